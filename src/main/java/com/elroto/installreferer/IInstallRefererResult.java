/*
 * Callback receiving the organic verdict and source string from initInstallReferer.
 */
package com.elroto.installreferer;

public interface IInstallRefererResult {

	void onReceiveRefererResult(boolean isOrganic, String source);
}
