package mdr.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HTTPUtil {

    /**
     * GETs the url and returns the body as text. headers, when not null, are set on the request.
     * Throws when the request fails or the server answers with an error.
     */
    public static String getStringFromWeb(String url, Map<String,String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if(headers!=null) {
                for(Map.Entry<String,String> header : headers.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
