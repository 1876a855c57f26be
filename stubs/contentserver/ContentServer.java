package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the search screen's content server, which can't be had. It serves the sentence of
 * the day, hotwords, top sites and news, in the format that the app's DataParser reads, from the
 * data files beside it, and records the searches that the app reports: its hotwords rank those
 * searches by how often they came, before the country's own hotwords.
 * Run it with: java stubs/contentserver/ContentServer.java [port [data folder]]
 * (loopback, port 8002 and stubs/contentserver by default).
 */
public class ContentServer implements HttpHandler {
    private final File dir;
    private final Map<String, Integer> searches = new HashMap<>();

    private ContentServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8002,
                new File(args.length > 1 ? args[1] : "stubs/contentserver"));
        System.out.println("content server on " + server.getAddress());
    }

    /**
     * Starts a server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ContentServer(dir));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String country = query.get("country");
        int status = 200;
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/sentence/sentence.txt":
                List<String> sentences = rows("sentences.txt", null);
                body = sentences.get(LocalDate.now().getDayOfYear() % sentences.size());
                break;
            case "/hotword/hotword.php":
                body = hotwords(country);
                break;
            case "/hotsites/get_hotsites.php":
                body = String.join("\n", rows("sites.txt", null));
                break;
            case "/news/news.php":
                body = news(country);
                break;
            case "/search/str.php":
                synchronized (searches) {
                    searches.merge(query.getOrDefault("search_key", ""), 1, Integer::sum);
                }
                body = "ok";
                break;
            default:
                status = 404;
                body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The data file's lines; with a country, only that country's, less their first field.
     */
    private List<String> rows(String file, String country) throws IOException {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty()) {
                continue;
            }
            if (country == null) {
                rows.add(line);
            } else if (line.startsWith(country + "\t")) {
                rows.add(line.substring(country.length() + 1));
            }
        }
        return rows;
    }

    /**
     * The searches, most frequent first, then the country's hotwords that were not searched.
     */
    private String hotwords(String country) throws IOException {
        List<String> words = new ArrayList<>();
        synchronized (searches) {
            words.addAll(searches.keySet());
            words.remove("");
            words.sort((a, b) -> searches.get(b) - searches.get(a));
        }
        for (String word : rows("hotwords.txt", country == null ? "" : country)) {
            if (!words.contains(word)) {
                words.add(word);
            }
        }
        return String.join("\n", words);
    }

    /**
     * The country's news, each as: country, title, url, source, and the time it was published,
     * which the data file gives in minutes before now.
     */
    private String news(String country) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<String> news = new ArrayList<>();
        for (String row : rows("news.txt", country == null ? "" : country)) {
            String[] fields = row.split("\t");
            long published = System.currentTimeMillis() - Long.parseLong(fields[0]) * 60000;
            news.add(country + "\t" + fields[1] + "\t" + fields[2] + "\t" + fields[3] + "\t"
                    + format.format(new Date(published)));
        }
        return String.join("\n", news);
    }
}
