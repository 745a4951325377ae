// A local stand-in for the quotes page server, which can't be reached here. Start it with
// `java stubs/QuoteServer.java <port>` from the project's root and point the app at it with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. For each comma-separated symbol in
// /quotes/<symbols> it writes one row of the quotes table from quotes.csv beside it (root, price,
// change, percent); a symbol whose root is not there gets no row, and a page without rows no table.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class QuoteServer {

    private static final Path DATA = Path.of("stubs", "quotes.csv");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    // Port 0 takes a free port; the returned server tells which.
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/quotes/", QuoteServer::page);
        server.start();
        return server;
    }

    private static void page(HttpExchange exchange) throws IOException {
        Map<String, String[]> data = new HashMap<>();
        for (String line : Files.readAllLines(DATA)) {
            String[] fields = line.split(",");
            data.put(fields[0], fields);
        }

        StringBuilder rows = new StringBuilder();
        for (String symbol : exchange.getRequestURI().getPath().substring("/quotes/".length()).split(",")) {
            // the root stands before the month letter and the two-digit year
            int end = (symbol.contains(".") ? symbol.indexOf('.') : symbol.length()) - 3;
            String[] quote = end > 0 ? data.get(symbol.substring(0, end)) : null;
            if (quote != null)
                rows.append("<tr><td><a href=\"/q?s=").append(symbol).append("\">").append(symbol)
                        .append("</a></td><td></td>").append(datum(quote[1])).append(datum(quote[2]))
                        .append(datum(quote[3])).append("</tr>");
        }
        String table = rows.length() == 0 ? "<p>No quotes</p>"
                : "<table class=\"yfi_portfolios_multiquote\"><tbody>" + rows + "</tbody></table>";
        byte[] body = ("<html><body>" + table + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String datum(String value) {
        return "<td><span class=\"streaming-datum\">" + value + "</span></td>";
    }
}
