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
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the search screen's content server, which can't be had. From the data files beside
 * it, chosen by the request's country, it serves the sentence of the day, hotwords, top sites and
 * news as the app's DataParser reads them; it records the searches that the app reports, and its
 * hotwords rank them by how often they came, before the country's own.
 * Run: java stubs/contentserver/ContentServer.java [port [data folder]] (loopback; 8002, stubs/contentserver)
 */
public class ContentServer implements HttpHandler {
    private final File dir;
    private final Map<String, Integer> searches = new HashMap<>();

    private ContentServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8002, new File(args.length > 1 ? args[1] : "stubs/contentserver"));
    }

    /** Starts a server on loopback; port 0 takes a free one. */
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
            query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String country = query.getOrDefault("country", "");
        List<String> body = new ArrayList<>();
        switch (exchange.getRequestURI().getPath()) {
            case "/sentence/sentence.txt":
                List<String> sentences = rows("sentences.txt", null);
                body.add(sentences.get(LocalDate.now().getDayOfYear() % sentences.size()));
                break;
            case "/hotword/hotword.php":
                synchronized (searches) {
                    body.addAll(searches.keySet());
                    body.sort((a, b) -> searches.get(b) - searches.get(a));
                }
                for (String word : rows("hotwords.txt", country)) {
                    if (!body.contains(word)) {
                        body.add(word);
                    }
                }
                break;
            case "/hotsites/get_hotsites.php":
                body = rows("sites.txt", null);
                break;
            case "/news/news.php":
                // The data file gives minutes before now; the app reads the time it was published.
                for (String row : rows("news.txt", country)) {
                    String[] fields = row.split("\t", 2);
                    long published = System.currentTimeMillis() - Long.parseLong(fields[0]) * 60000;
                    body.add(country + "\t" + fields[1] + "\t" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(published)));
                }
                break;
            case "/search/str.php":
                synchronized (searches) {
                    searches.merge(query.getOrDefault("search_key", ""), 1, Integer::sum);
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] bytes = String.join("\n", body).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data file's lines; with a country, that country's lines less their first field. */
    private List<String> rows(String file, String country) throws IOException {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, file).toPath())) {
            if (country == null && !line.isEmpty()) {
                rows.add(line);
            } else if (country != null && line.startsWith(country + "\t")) {
                rows.add(line.substring(country.length() + 1));
            }
        }
        return rows;
    }
}
