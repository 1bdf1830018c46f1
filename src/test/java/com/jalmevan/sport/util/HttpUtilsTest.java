/*
 * Runs HttpUtils against a local com.sun HttpServer that is started on a free port before each
 * test and stopped after it. The /echo context records the "token" header and the request body,
 * then answers 200 with that body, or with "ok" when the body is empty. The /fail context answers
 * 500. The tests check that success returns the body and sends Constants.token, that a failure
 * status or a refused connection gives null, and that a multipart upload reports progress.
 */
package com.jalmevan.sport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalmevan.sport.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * These are AtomicReference because the server's handler thread writes them and the test
     * thread reads them.
     */
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<String> requestBody = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers 200 with the request body (or "ok" for a GET); /fail answers 500.
        server.createContext("/echo", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("token"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestBody.set(body);
            reply(exchange, 200, body.isEmpty() ? "ok" : body);
        });
        server.createContext("/fail", exchange -> reply(exchange, 500, "error"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Constants.token is static, so it is cleared here to keep the value set in a test out of
        // later ones.
        Constants.token = "";
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact length is sent with the headers, and closing the body stream ends the
        // exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void bodyAndTokenOnSuccessNullOnFailure() throws IOException {
        Constants.token = "tok-1";
        assertEquals("ok", HttpUtils.get(base + "echo"));
        // get sends Constants.token in the "token" request header.
        assertEquals("tok-1", token.get());
        assertEquals("{\"a\":1}", HttpUtils.post(base + "echo", "{\"a\":1}"));
        assertEquals("ok", HttpUtils.quickGet(base + "echo"));

        // A 500 status gives null, not the "error" body.
        assertNull(HttpUtils.get(base + "fail"));
        assertNull(HttpUtils.post(base + "fail", "{}"));

        int closedPort;
        // Binds a free port and closes it at once, so connecting there is refused. get returns
        // null instead of throwing.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(HttpUtils.get("http://127.0.0.1:" + closedPort + "/"));
    }

    @Test
    public void uploadSendsFileAndJsonPartsAndReportsProgress() throws IOException {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
        AtomicLong total = new AtomicLong();
        AtomicLong sent = new AtomicLong();

        // The callback keeps only the latest total and processed lengths it was given.
        String result = HttpUtils.progressUploadFile(base + "echo", file.getPath(), "{\"k\":\"v\"}", (totalLength, processLength) -> {
            total.set(totalLength);
            sent.set(processLength);
        });

        // /echo returns the raw multipart body, so the part headers and contents can be searched
        // as text.
        assertTrue(result.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(result.contains("file content"));
        assertTrue(result.contains("name=\"json\""));
        assertTrue(result.contains("{\"k\":\"v\"}"));
        // Both totals equal the file length, so progress counts only the file's bytes, not the
        // JSON part or the multipart headers.
        assertEquals(file.length(), total.get());
        assertEquals(file.length(), sent.get());
        file.delete();
    }
}
