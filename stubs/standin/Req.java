// Stand-in for the program's server and the outside HTTP APIs it calls: one request as the
// stand-in server reads it (query, url-encoded form, multipart parts, raw body, headers).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** One multipart part that carried a file name. */
    static final class Part {
        final String fileName, type;
        final byte[] data;

        Part(String fileName, String type, byte[] data) {
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    final HttpExchange ex;
    final String path;
    final byte[] body;
    /** Query parameters, then form fields and multipart text fields (a later value wins). */
    final Map<String, String> params = new HashMap<>();
    final Map<String, List<Part>> files = new HashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) parseMultipart(type.substring(at + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    int intParam(String name) {
        try {
            return Math.max(0, Integer.parseInt(params.getOrDefault(name, "0").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The token of an "Authorization: Bearer ..." header, or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null) return null;
        int space = auth.indexOf(' ');
        String token = (space >= 0 ? auth.substring(space + 1) : auth).trim();
        return token.isEmpty() || token.equals("null") ? null : token;
    }

    /** This server as the client reached it, e.g. http://127.0.0.1:40123 (for URLs in answers). */
    String base() {
        String host = header("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length;
            if (headStart + 2 > body.length || (body[headStart] == '-' && body[headStart + 1] == '-')) break;
            headStart += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attribute(head, "name"), fileName = attribute(head, "filename"), type = null;
            for (String line : head.split("\r\n")) {
                if (line.regionMatches(true, 0, "Content-Type:", 0, 13)) type = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName == null) params.put(name, new String(data, StandardCharsets.UTF_8));
                else files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(fileName, type, data));
            }
            start = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
