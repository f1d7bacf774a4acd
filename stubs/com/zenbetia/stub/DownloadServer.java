// Stand-in for the remote file server DownloadTask fetches from: serves one byte array over plain
// HTTP on 127.0.0.1 (ephemeral port) and answers "Range: bytes=N-" with 206 and the bytes from N on,
// unless ignoreRange is set; paths not ending in .apk get 404.
package com.zenbetia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class DownloadServer {
	private final HttpServer mServer;
	private final byte[] mBody;

	/** The Range header of the latest request, null when it had none. */
	public volatile String lastRange;
	/** Set to answer every request with 200 and the whole body, as servers without ranges do. */
	public volatile boolean ignoreRange;

	public DownloadServer(byte[] body) throws IOException {
		mBody = body;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::serve);
		mServer.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	public void stop() {
		mServer.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		lastRange = range;
		int from = 0;
		if (range != null && !ignoreRange && range.matches("bytes=\\d+-")) {
			from = Integer.parseInt(range.substring(6, range.length() - 1));
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (mBody.length - 1) + "/" + mBody.length);
		}
		try {
			if (!exchange.getRequestURI().getPath().endsWith(".apk")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, mBody.length - from);
			OutputStream out = exchange.getResponseBody();
			out.write(mBody, from, mBody.length - from);
			out.close();
		} catch (IOException e) {
			// The client stopped reading: a paused or cancelled download.
		} finally {
			exchange.close();
		}
	}
}
