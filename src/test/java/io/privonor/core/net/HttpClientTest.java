package io.privonor.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpClientTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final MockWebServer server = new MockWebServer();
	private SSLSocketFactory defaultFactory;

	@Before
	public void startHttpsServer() throws Exception {
		// Naming both the IP and localhost lets hostname checks pass whichever host name
		// server.url puts in the URL.
		HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1")
				.addSubjectAlternativeName("localhost").build();
		HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
		HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder()
				.addTrustedCertificate(certificate.certificate()).build();
		// The default is saved before it is replaced, because teardown restores it.
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());
		server.useHttps(serverCertificates.sslSocketFactory());
		// Port 0 lets the system pick a free port.
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	@After
	public void stopHttpsServer() throws Exception {
		server.close();
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
	}

	/**
	 * Only the URL is set, so every other request field keeps its default.
	 */
	private HttpRequest request(String path) {
		HttpRequest request = new HttpRequest();
		request.url = server.url(path).toString();
		return request;
	}

	@Test
	public void executeSendsEncodedParamsAndReturnsBody() throws Exception {
		server.enqueue(new MockResponse.Builder().body("hello").build());
		HttpRequest request = request("/get");
		// LinkedHashMap keeps insertion order, so the query comes out as a then b. The space in "1
		// 2" is form-encoded as '+'.
		request.params = new LinkedHashMap<>();
		request.params.put("a", "1 2");
		request.params.put("b", "x");

		HttpResponse response = HttpClient.execute(request);

		assertEquals("/get?a=1+2&b=x", server.takeRequest().getTarget());
		assertEquals(200, response.status);
		assertEquals("hello", response.body);
		assertNull(response.error);
	}

	@Test
	public void executeUnpacksGzipBody() throws Exception {
		// The body is gzipped here and marked with Content-Encoding gzip, so execute has to unpack
		// it back to the text.
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write("packed text".getBytes("UTF-8"));
		}
		server.enqueue(new MockResponse.Builder().addHeader("Content-Encoding", "gzip")
				.body(new Buffer().write(packed.toByteArray())).build());

		assertEquals("packed text", HttpClient.execute(request("/gzip")).body);
	}

	@Test
	public void executeReportsErrorStatusAndExceptions() throws Exception {
		// On 404, status and error.statusCode are both 404, the body text moves to error.response,
		// and body stays null.
		server.enqueue(new MockResponse.Builder().code(404).body("not here").build());
		HttpResponse notFound = HttpClient.execute(request("/missing"));
		assertEquals(404, notFound.status);
		assertEquals("not here", notFound.error.response);
		assertEquals(404, notFound.error.statusCode);
		assertNull(notFound.body);

		// A plain HTTP request to the HTTPS port fails. execute returns status -998 with error
		// message "Exception" instead of throwing.
		HttpRequest plain = new HttpRequest();
		plain.url = "http://127.0.0.1:" + server.getPort() + "/";
		HttpResponse refused = HttpClient.execute(plain);
		assertEquals(-998, refused.status);
		assertEquals("Exception", refused.error.getMessage());
	}

	@Test
	public void downloadWritesFileAndReportsProgress() throws Exception {
		// The cast wraps the bytes through 0..255 over and over (i = 256 gives 0), so any
		// reordering or loss shows up in the file comparison.
		byte[] content = new byte[70000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		server.enqueue(new MockResponse.Builder().body(new Buffer().write(content)).build());
		final List<int[]> progress = new ArrayList<>();
		// This folder does not exist yet, so download has to create it.
		File dir = new File(folder.getRoot(), "downloads");

		HttpResponse response = HttpClient.download(request("/file"), dir.getPath(), "data.bin", new ProgressListener() {
			@Override
			public void onProgress(int done, int total) {
				progress.add(new int[]{done, total});
			}
		});

		assertEquals(200, response.status);
		assertArrayEquals(content, Files.readAllBytes(new File(dir, "data.bin").toPath()));
		// The last progress call must report done equal to total, both 70000.
		assertArrayEquals(new int[]{content.length, content.length}, progress.get(progress.size() - 1));
	}

	@Test
	public void downloadReportsNonOkStatusWithoutFile() throws Exception {
		// A 204 counts as a failure for download: the status goes into error, no file is written,
		// and a null listener is accepted.
		server.enqueue(new MockResponse.Builder().code(204).build());
		File dir = new File(folder.getRoot(), "none");

		HttpResponse response = HttpClient.download(request("/empty"), dir.getPath(), "data.bin", null);

		assertEquals(204, response.status);
		assertEquals(204, response.error.statusCode);
		assertEquals(false, new File(dir, "data.bin").exists());
	}
}
