// Stand-in for the payment framework's server, on this machine: GET /change_mm_deploies answers
// the stop windows set with stop(), as a JSON array; each request's query is kept.
package com.ixlavik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class MMDeployServer {
    private final HttpServer server;
    private final StringBuilder stops = new StringBuilder();
    public final List<String> queries = new ArrayList<String>();

    public MMDeployServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/change_mm_deploies", this::answer);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stops the company'th channel from startTime to endTime (epoch seconds). */
    public synchronized void stop(int company, long startTime, long endTime) {
        stops.append(stops.length() == 0 ? "" : ",").append("{\"company\":").append(company)
                .append(",\"startTime\":").append(startTime).append(",\"endTime\":").append(endTime).append('}');
    }

    public void close() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        queries.add(exchange.getRequestURI().getRawQuery());
        byte[] body = ("[" + stops + "]\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
