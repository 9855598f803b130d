/*
 * Stand-in for the app's own server, which can't be had: Constant.ROOTURL (/api) and the police URL
 * the index call hands back as "emergency" (/police), every call dispatched on interfaceId. It also
 * stands in, plainly, for WeChat's sign-in endpoints (/wechat/sns/...) and serves a placeholder file
 * for every picture (/img/..., a tiny solid PNG) and page (/h5/...) the data names. The catalogue is
 * read from stubs/resources/server/quanyu.json; what the app sends is kept in memory (QuanyuApi).
 */
package com.dravevel.android.quanyu.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class QuanyuServer {
    private final HttpServer http;

    private QuanyuServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static QuanyuServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            QuanyuApi api = new QuanyuApi("http://127.0.0.1:" + http.getAddress().getPort());
            http.createContext("/api", ex -> json(ex, api::call));
            http.createContext("/police", ex -> json(ex, api::call));
            http.createContext("/wechat/sns/oauth2/access_token", ex -> json(ex, api::wechatToken));
            http.createContext("/wechat/sns/userinfo", ex -> json(ex, api::wechatUser));
            http.createContext("/img/", ex -> reply(ex, "image/png", png(ex.getRequestURI().getPath().hashCode())));
            http.createContext("/h5/", QuanyuServer::page);
            http.start();
            return new QuanyuServer(http);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("quanyu.port", "8090"));
        start(port);
        System.out.println("Quanyu server: http://127.0.0.1:" + port + "/api");
    }

    /** Always HTTP 200 with a JSON object; a fault in a call comes back as success false. */
    private static void json(HttpExchange ex, Function<Map<String, String>, JsonObject> call) throws IOException {
        JsonObject out;
        try {
            out = call.apply(params(ex));
        } catch (RuntimeException e) {
            out = new JsonObject();
            out.addProperty("success", false);
            out.addProperty("message", e.toString());
        }
        reply(ex, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
    }

    /** Query string and form body alike, UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), UTF_8)}) {
            if (s == null || s.isEmpty()) continue;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    /** A minimal page for every .html path (or folder); other files (audio, video) come back empty. */
    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || name.endsWith(".html") || !name.contains(".")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>全域旅游</title></head><body><p>"
                    + path.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
            reply(ex, "text/html; charset=utf-8", html.getBytes(UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            reply(ex, type == null ? "application/octet-stream" : type, new byte[0]);
        }
    }

    private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)) | 0x40);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
