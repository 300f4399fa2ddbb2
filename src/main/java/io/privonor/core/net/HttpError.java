package io.privonor.core.net;

/**
 * An HTTP call that failed: a bad request, an error status with its body, or an exception.
 */
public class HttpError extends Exception {
	public String response;
	/**
	 * Set only by the three-argument constructor. Otherwise it is 0 and response is null.
	 */
	public int statusCode;

	public HttpError(String message) {
		super(message);
	}

	public HttpError(String message, String response, int statusCode) {
		super(message);
		this.response = response;
		this.statusCode = statusCode;
	}

	public HttpError(String message, Exception cause) {
		super(message, cause);
	}
}
