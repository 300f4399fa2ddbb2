package io.privonor.core.net;

import java.util.Map;

/**
 * The description of one HTTP call, read by HttpClient.
 */
public class HttpRequest {
	public String url;
	public String method = "GET";
	public Map<String, String> params;
	public Map<String, String> headers;
	/**
	 * writeBody sends a body only when this is non-null.
	 */
	public String body;
	public int connectTimeout = 10000;
	public int readTimeout = 10000;
	public boolean useCaches;
}
