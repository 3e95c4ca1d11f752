/*
 * Stand-in for the word service at http://www.wordservice.example, which can't be had here. It
 * answers the one path the app posts to, /dict/insertWord.php: each requested word is kept, with
 * its level and country code, as a line "word<TAB>level<TAB>country_code" of a file, and the reply
 * is a JSON object that echoes them. The app's JVM reaches it as its HTTP proxy (http.proxyHost
 * and http.proxyPort), so the app's URL stays as it is.
 *
 * Start it beside the app: java stubs/wordservice/WordService.java [port] [file]
 * (port 8089 and file wordservice-words.tsv in the current folder by default).
 */
package wordservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WordService {
    public static final String PATH = "/dict/insertWord.php";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File words = new File(args.length > 1 ? args[1] : "wordservice-words.tsv").getAbsoluteFile();
        start(port, words);
        System.out.println("Word service stand-in on port " + port + ", keeping the words in " + words);
    }

    /**
     * Listens on this machine's loopback address only.
     */
    public static HttpServer start(int port, final File words) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "{\"error\":\"POST only\"}");
                    return;
                }
                Map<String, String> fields = formFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String word = fields.getOrDefault("word", "");
                String level = fields.getOrDefault("level", "");
                String countryCode = fields.getOrDefault("country_code", "");
                if (word.isEmpty()) {
                    reply(exchange, 400, "{\"error\":\"no word\"}");
                    return;
                }
                synchronized (WordService.class) {
                    try (Writer writer = new OutputStreamWriter(new FileOutputStream(words, true), StandardCharsets.UTF_8)) {
                        writer.write(word + "\t" + level + "\t" + countryCode + "\n");
                    }
                }
                reply(exchange, 200, "{\"status\":\"added\",\"word\":" + quote(word) + ",\"level\":" + quote(level)
                        + ",\"country_code\":" + quote(countryCode) + "}");
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8).replaceAll("[\t\n]", " "));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
