package io.privonor.core.net;

/**
 * Hears how many bytes of a download have arrived, out of the whole length.
 */
public interface ProgressListener {
	void onProgress(int progress, int total);
}
