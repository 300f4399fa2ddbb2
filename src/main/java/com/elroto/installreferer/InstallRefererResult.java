/*
 * Plain mutable holder pairing an organic flag with a referrer source string.
 */
package com.elroto.installreferer;

public class InstallRefererResult {
	   public boolean isOrganic;
	   public String  source;
}
