/*
 * Helpers HttpClient uses around a URLConnection: they copy the request headers, write an optional
 * UTF-8 body, read a response stream fully into a UTF-8 string and close streams without throwing.
 * Request properties must be set before the connection connects, and getOutputStream connects it,
 * so setHeaders has to run before writeBody.
 */
package io.privonor.core.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stream and header helpers for HttpClient.
 */
class IoUtils {

	static void setHeaders(HttpRequest httpRequest, URLConnection connection) {
		if (httpRequest.headers != null) {
			for (Map.Entry<String, String> header : httpRequest.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
	}

	static void writeBody(HttpRequest httpRequest, URLConnection connection) throws IOException {
		if (httpRequest.body != null) {
			// getOutputStream needs doOutput set first. Without a body neither call happens, so a
			// GET stays without output.
			connection.setDoOutput(true);
			OutputStream outputStream = connection.getOutputStream();
			try {
				outputStream.write(httpRequest.body.getBytes(StandardCharsets.UTF_8));
				outputStream.flush();
			} finally {
				closeQuietly(outputStream);
			}
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it; a null stream gives null.
	 */
	static String readString(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The stream is read in 8 KB chunks and decoded only once all bytes are gathered, so a
			// multi-byte UTF-8 character split across two chunks still decodes whole.
			byte[] data = new byte[8192];
			int count;
			while ((count = inputStream.read(data)) != -1) {
				buffer.write(data, 0, count);
			}
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			closeQuietly(inputStream);
		}
	}

	/**
	 * Close failures are swallowed so that cleanup in a finally block never hides the write's or
	 * read's own exception.
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
