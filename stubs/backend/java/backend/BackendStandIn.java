/*
 * Stand-in for the app's backend server (WebService.SERVICE_BASE_URL, a placeholder host that
 * can't be had here) and for its SMS gateway. A small HTTP server on 127.0.0.1 that answers
 * POST /service/index.php by action and step for every endpoint ServiceHelper calls, from what
 * the app has sent it (kept in memory, see Api) and from data.json beside it. Uploaded files are
 * kept in a temporary folder and served by GET under /files/. SMS codes are printed
 * ("SMS to <mobile>: <code>"), not sent. The app is pointed at it with the JVM system property
 * aghigh.service.url set to baseUrl(). Not part of the app: a test source root.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Loads the JSON data file, copies any files from the files folder beside it into a new temporary
 * directory and serves two contexts from an HttpServer on loopback. service reads the whole body,
 * parses it as multipart/form-data (parts with a filename become Api.Upload) or else as
 * url-encoded form, and writes Api.answer's result as JSON with status 200, or, on a
 * RuntimeException, a map of Api.NODATA and the exception text. file serves only names of letters,
 * digits, dots, underscores and hyphens that exist in that directory, else 404. stop halts server
 * and executor, then deletes the directory, children before parents.
 */
public final class BackendStandIn {
    private static final Path DATA = Paths.get("stubs", "backend", "data.json");
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path files;
    private final String baseUrl;
    private final Api api;

    /** Starts it on a free port with stubs/backend/data.json (relative to the working directory). */
    public static BackendStandIn start() throws IOException {
        return start(0, DATA);
    }

    /** Starts it on the port (0: a free one) with the given data file. */
    public static BackendStandIn start(int port, Path dataFile) throws IOException {
        return new BackendStandIn(port, dataFile);
    }

    private BackendStandIn(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        files = Files.createTempDirectory("aghigh-backend");
        Path images = dataFile.toAbsolutePath().getParent().resolve("files");
        if (Files.isDirectory(images)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(images)) {
                for (Path image : stream) Files.copy(image, files.resolve(image.getFileName()));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        api = new Api(data, files, baseUrl);
        server.createContext("/service/index.php", this::service);
        server.createContext("/files/", this::file);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** "http://127.0.0.1:PORT", the value for aghigh.service.url. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The code last "sent by SMS" to the mobile number (typed with or without its leading 0), or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** Arguments: [port [data.json]]; prints the base URL and runs until stopped. */
    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Paths.get(args[1]) : DATA);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in at " + backend.baseUrl()
                + " (run the app with -Daghigh.service.url=" + backend.baseUrl() + ")");
    }

    private void service(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            byte[] body = readAll(exchange);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new HashMap<>();
            Map<String, Api.Upload> uploads = new HashMap<>();
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), fields, uploads);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            answer = api.answer(fields, uploads);
        } catch (RuntimeException e) {
            Map<String, Object> failure = new HashMap<>();
            failure.put("result", Api.NODATA);
            failure.put("error", String.valueOf(e));
            answer = failure;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        readAll(exchange);
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = files.resolve(name);
        if (!name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType(name), Files.readAllBytes(file));
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "amr": return "audio/amr";
            case "flac": return "audio/flac";
            default: return "application/octet-stream";
        }
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    private static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String parameter : contentType.split(";")) {
            String trimmed = parameter.trim();
            if (trimmed.toLowerCase(Locale.ROOT).startsWith("boundary=")) return trimmed.substring(9).replace("\"", "");
        }
        throw new IllegalArgumentException("multipart body without a boundary");
    }

    /** multipart/form-data: parts with a file name are uploads, the others text fields (UTF-8). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Api.Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
            Matcher name = NAME.matcher(headers), fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    uploads.put(name.group(1), new Api.Upload(fileName.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
