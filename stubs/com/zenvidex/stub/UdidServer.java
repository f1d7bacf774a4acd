// Stand-in for the UDID server's account/v2/getUdidByToken on 127.0.0.1 (ephemeral port): checks
// sign = md5("oauth_token=<t>&req_time=<ms>") and answers {"code":0,"data":{"udid":...}} with a
// UDID derived from the token; a missing or wrong sign gets {"code":1,"msg":"bad sign"}.
package com.zenvidex.stub;

import com.s1.lib.server.AccountServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class UdidServer {
	private final HttpServer mServer;

	public UdidServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/account/v2/getUdidByToken", this::serve);
		mServer.start();
	}

	/** The scheme, host and port to point the HTTP wrapper at. */
	public String base() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The UDID this server gives a token. */
	public static String udidFor(String token) {
		return UUID.nameUUIDFromBytes(("udid:" + token).getBytes(StandardCharsets.UTF_8)).toString();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> q = AccountServer.params(exchange);
		String token = q.get("oauth_token");
		String expected = md5("oauth_token=" + token + "&req_time=" + q.get("req_time"));
		String answer = token != null && expected.equals(q.get("sign"))
				? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"udid\":\"" + udidFor(token) + "\"}}"
				: "{\"code\":1,\"msg\":\"bad sign\"}";
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
