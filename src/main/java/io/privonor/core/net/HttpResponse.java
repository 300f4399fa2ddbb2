package io.privonor.core.net;

/**
 * The result of an HttpClient call: the status, the body of a success, or the error.
 */
public class HttpResponse {
	public final int status;
	public final String body;
	/**
	 * All fields are final, so a response never changes after it is built.
	 */
	public final HttpError error;

	public HttpResponse(int status, String body, HttpError error) {
		this.status = status;
		this.body = body;
		this.error = error;
	}
}
