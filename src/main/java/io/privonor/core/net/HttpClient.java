package io.privonor.core.net;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * A class used to perform HTTPCalls
 */
public class HttpClient {

	/**
	 * Perform a HTTP call
	 *
	 * @param httpRequest , The request object
	 * @return The response object
	 * @throws IOException
	 */
	public static HttpResponse execute(HttpRequest httpRequest) throws IOException {

		HttpsURLConnection httpConnection = null;
		try {
			URLConnection connection = openConnection(httpRequest);

			// A plain http URL gives a non-HTTPS connection; this throws, and the catch below
			// turns it into a -998 response.
			if (!(connection instanceof HttpsURLConnection)) {
				throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
			}

			httpConnection = (HttpsURLConnection) connection;

			httpConnection.setRequestMethod(httpRequest.method);
			IoUtils.setHeaders(httpRequest, httpConnection);
			IoUtils.writeBody(httpRequest, httpConnection);

			httpConnection.connect();
			// The body is written before connect; getResponseCode sends the request if it has not
			// already been sent.
			final int statusCode = httpConnection.getResponseCode();

			if (statusCode >= 200 && statusCode < 300) {
				String responseBody = readBody(httpConnection);
				return new HttpResponse(statusCode, responseBody, null);
			} else {
				// Non-2xx responses return an error holding the error stream text instead of
				// throwing.
				HttpError httpError = new HttpError("Http Error", IoUtils.readString(httpConnection.getErrorStream()), statusCode);
				return new HttpResponse(statusCode, null, httpError);
			}
		} catch (Exception e) {
			// -998 is not an HTTP status; it marks any exception, so execute does not throw
			// IOException in practice.
			return new HttpResponse(-998, null, new HttpError("Exception", e));
		} finally {
			// Runs on every path, so the connection is released after a success, an HTTP error or
			// an exception.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}

	private static String readBody(HttpURLConnection connection) throws IOException {
		if ("gzip".equals(connection.getContentEncoding())) {
			return IoUtils.readString(new GZIPInputStream(connection.getInputStream()));
		} else {
			return IoUtils.readString(connection.getInputStream());
		}
	}

	/**
	 * CreateThe URLConnection with the method arguments.
	 *
	 * @param httpRequest The request object
	 * @return An instance of an URLConnection
	 * @throws IOException   Throws in case there is problem with the connection
	 * @throws HttpError Throws in case there is problem with the HttpRequest
	 */
	private static URLConnection openConnection(HttpRequest httpRequest) throws IOException, HttpError {

		// Only checks the prefix; "https" passes too, and the real scheme check is left to the
		// caller.
		if (!httpRequest.url.startsWith("http")) {
			throw new HttpError("There is no HOST for the provided url: " + httpRequest.url);
		}

		StringBuilder builder = new StringBuilder();
		builder.append(httpRequest.url);
		if (httpRequest.params != null && !httpRequest.params.isEmpty()) {
			int paramsAdded = 0;
			for (Map.Entry<String, String> entry : httpRequest.params.entrySet()) {
				try {
					// The first parameter is joined with "?", the rest with "&"; e.g. {a:"1 2"}
					// gives url?a=1+2. Keys are not encoded.
					if (paramsAdded == 0) {
						builder.append("?");
					} else {
						builder.append("&");
					}
					String encodedValue = URLEncoder.encode(entry.getValue(), "UTF-8");
					// A parameter that fails to encode is skipped without increasing paramsAdded,
					// so the next one still gets the right separator.
					builder.append(String.format("%s=%s", entry.getKey(), encodedValue));
					paramsAdded++;
				} catch (UnsupportedEncodingException e) {
					//Should not be the case
					Log.e("PrivonorNetwork", "Unable to encode params");
				}
			}
		}
		URL url = new URL(builder.toString());
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(httpRequest.connectTimeout);
		connection.setReadTimeout(httpRequest.readTimeout);
		connection.setDoInput(true);
		connection.setUseCaches(httpRequest.useCaches);
		return connection;
	}

	/**
	 * Download an URL to a specified folder and with a specified filename
	 *
	 * @param httpRequest     The request information
	 * @param downloadPath     Where to store the file
	 * @param fileName         The filename of the downloaded file
	 * @param progressListener using this class can be informed about the download progress
	 * @return The resul of the download
	 */
	public static HttpResponse download(HttpRequest httpRequest, String downloadPath, String fileName, ProgressListener progressListener) throws IOException {
		HttpsURLConnection httpConnection = null;
		File file;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			// The cast throws ClassCastException for a non-HTTPS URL, which the catch turns into a
			// -998 response.
			httpConnection = (HttpsURLConnection) openConnection(httpRequest);

			httpConnection.setRequestMethod(httpRequest.method);
			IoUtils.setHeaders(httpRequest, httpConnection);
			// This overrides the request's connect timeout with 1 second for downloads.
			httpConnection.setConnectTimeout(1000);
			IoUtils.writeBody(httpRequest, httpConnection);

			httpConnection.connect();
			final int statusCode = httpConnection.getResponseCode();

			// Only 200 counts as success here; other 2xx codes are reported as errors.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				File directory = new File(downloadPath);
				if (!directory.exists()) {
					directory.mkdirs();
				}
				file = new File(directory, fileName);
				outputStream = new FileOutputStream(file);
			} else {
				HttpError httpError = new HttpError("Http Error", IoUtils.readString(httpConnection.getErrorStream()), statusCode);
				return new HttpResponse(statusCode, null, httpError);
			}

			//Downloading file
			inputStream = httpConnection.getInputStream();
			byte[] data = new byte[32768];
			int count;
			int progress = 0;
			// getContentLength is -1 when the length is unknown, and is passed to the listener as
			// it is.
			int fileLength = httpConnection.getContentLength();
			while ((count = inputStream.read(data)) != -1) {
				outputStream.write(data, 0, count);
				progress += count;
				if (progressListener != null) {
					progressListener.onProgress(progress, fileLength);
				}
			}
			// The final report sends the bytes that arrived for both values, also when the length is
			// unknown.
			if (progressListener != null && progress > 0) {
				progressListener.onProgress(progress, progress);
			}
			outputStream.flush();

			// A successful download returns no body; the data exists only in the written file.
			return new HttpResponse(statusCode, null, null);
		} catch (Exception e) {
			return new HttpResponse(-998, null, new HttpError("Exception", e));
		} finally {
			// The streams are closed before the connection is disconnected, and on every path
			// including errors.
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(outputStream);
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}

}
