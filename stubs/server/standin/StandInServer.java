// Stand-in for the two web services the app calls, which can't be had here (not the real
// servers): the ad config server (https://www.adserver.example/product/getadnotifymyendict.php,
// on port 443) and the image search (http://imagesearch.example/bingsearch/showimage.php, on
// port 80, which also serves stubs/images/). stubs/hosts points both names at this machine; the
// HTTPS key is the trust store that the build makes (surefire's argLine names it).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	/** The config line that the ad server answers; null answers 404. start() sets stubs/adconfig.txt. */
	public static volatile String adConfig;
	private static boolean started = false;

	public static synchronized void start() throws Exception {
		adConfig = new String(Files.readAllBytes(new File("stubs/adconfig.txt").toPath()), StandardCharsets.UTF_8).trim();
		if (started) return;

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer adServer = HttpsServer.create(new InetSocketAddress(443), 0);
		adServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		adServer.createContext("/product/getadnotifymyendict.php",
				ex -> answer(ex, adConfig == null ? null : adConfig.getBytes(StandardCharsets.UTF_8)));
		adServer.start();

		HttpServer webServer = HttpServer.create(new InetSocketAddress(80), 0);
		webServer.createContext("/bingsearch/showimage.php", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			String word = URLDecoder.decode(query.substring(query.indexOf("word=") + 5), "UTF-8");
			String body = new File("stubs/images", word + ".png").isFile()
					? "Array ( [0] => Array ( [MediaUrl] => http://imagesearch.example/images/" + word + ".png ) )"
					: "Array ( )";
			answer(ex, body.getBytes(StandardCharsets.UTF_8));
		});
		webServer.createContext("/images/", ex -> {
			File file = new File("stubs/images", new File(ex.getRequestURI().getPath()).getName());
			answer(ex, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
		});
		webServer.start();
		started = true;
	}

	private static void answer(HttpExchange ex, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
