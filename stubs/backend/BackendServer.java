/*
 * Stand-in for the app's own backend server (the host that config.json's "cyvotia_host" and module
 * URLs name), for starting the app by hand and for the tests. A small JDK HttpServer that:
 *  - serves files under its root directory (feeds, images, and the per-build live config that
 *    CachingConfigSource asks for as ".../get_app_config/?build=PK", served from that folder's PK.json);
 *  - answers the login form (POST /login, url-encoded username/password) from root/users.properties
 *    (username=password) with {"authenticated":true|false};
 *  - stores the multipart messages posted to /messages (device_id, application_id, application_name,
 *    message, optional photo) in root/received/message_N.properties (+ message_N.photo);
 *  - records GET /analytics/log_application_download?udid&app&build&k in root/received/sessions.log
 *    when k is MD5("SESSION_KEY_SALT" + udid + app) in upper-case hex (200), else answers 403.
 * Run by hand: java backend.BackendServer [port=8351] [root=stubs/backend/www]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8351;
    public static final String DEFAULT_ROOT = "stubs/backend/www";
    public static final String LOGIN_PATH = "/login";
    public static final String MESSAGE_PATH = "/messages";
    public static final String SESSION_PATH = "/analytics/log_application_download";
    public static final String SESSION_KEY_SALT = "SESSION_KEY_SALT";
    public static final String USERS_FILE = "users.properties";
    public static final String RECEIVED_DIR = "received";
    public static final String SESSIONS_LOG = "sessions.log";

    private static final Pattern DISPOSITION_PARAM = Pattern.compile(";\\s*(name|filename)=(\"([^\"]*)\"|[^;\\s]*)");

    private final File root;
    private final File received;
    private final HttpServer server;
    private final ExecutorService executor;

    public BackendServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        this.received = new File(this.root, RECEIVED_DIR);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
    }

    /** Creates and starts a server; port 0 picks a free port (see getPort). */
    public static BackendServer start(int port, File root) throws IOException {
        BackendServer s = new BackendServer(port, root);
        s.start();
        return s;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://localhost:PORT, the value for config.json's cyvotia_host. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    public File getRoot() {
        return root;
    }

    public File getReceivedDir() {
        return received;
    }

    /** The stored messages in arrival order; a message with a photo names its bytes' file under "photo_file". */
    public synchronized List<Properties> getMessages() throws IOException {
        List<Properties> ret = new ArrayList<Properties>();
        for (int n = 1; messageFile(n, ".properties").exists(); n++) {
            Properties p = new Properties();
            InputStream in = new FileInputStream(messageFile(n, ".properties"));
            try {
                p.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            ret.add(p);
        }
        return ret;
    }

    /** The recorded sessions, one "udid=..&app=..&build=.." line each, in arrival order. */
    public synchronized List<String> getSessions() throws IOException {
        List<String> ret = new ArrayList<String>();
        File log = new File(received, SESSIONS_LOG);
        if (log.exists()) {
            for (String line : new String(readAll(new FileInputStream(log)), "UTF-8").split("\n")) {
                if (line.length() > 0) {
                    ret.add(line);
                }
            }
        }
        return ret;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (LOGIN_PATH.equals(path)) {
                if (!"POST".equals(method)) {
                    reply(ex, 405, "text/plain", "POST only");
                } else {
                    login(ex);
                }
            } else if (MESSAGE_PATH.equals(path)) {
                if (!"POST".equals(method)) {
                    reply(ex, 405, "text/plain", "POST only");
                } else {
                    message(ex);
                }
            } else if (SESSION_PATH.equals(path)) {
                session(ex);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                file(ex, path);
            } else {
                reply(ex, 405, "text/plain", "method not allowed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "text/plain", "server error: " + e);
            } catch (IOException alreadySent) {
                // the headers went out before the failure
            }
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseUrlEncoded(new String(readBody(ex), "ISO-8859-1"));
        Properties users = new Properties();
        File usersFile = new File(root, USERS_FILE);
        if (usersFile.exists()) {
            InputStream in = new FileInputStream(usersFile);
            try {
                users.load(in);
            } finally {
                in.close();
            }
        }
        String username = form.get("username");
        String password = form.get("password");
        boolean ok = username != null && password != null && password.equals(users.getProperty(username));
        reply(ex, 200, "application/json", "{\"authenticated\":" + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        String boundary = headerParam(ex.getRequestHeaders().getFirst("Content-Type"), "boundary");
        if (boundary == null) {
            reply(ex, 400, "text/plain", "multipart/form-data expected");
            return;
        }
        byte[] body = readBody(ex);
        Properties fields = new Properties();
        byte[] photo = null;
        byte[] dashes = ("--" + boundary).getBytes("ISO-8859-1");
        byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        byte[] crlf = "\r\n".getBytes("ISO-8859-1");
        // pos is just past a delimiter: "--" there closes the body, else a CRLF, the part's headers,
        // a blank line and its data run up to the next delimiter
        int pos = indexOf(body, dashes, 0);
        pos = pos < 0 ? -1 : pos + dashes.length;
        while (pos >= 0 && pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = indexOf(body, crlf, pos) + 2;
            int end = indexOf(body, delimiter, start);
            int headersEnd = end < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (end < 0 || headersEnd < 0 || headersEnd + 4 > end) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, "UTF-8");
            byte[] data = new byte[end - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            String name = null, fileName = null, charset = "UTF-8";
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = DISPOSITION_PARAM.matcher(header);
                    while (m.find()) {
                        String value = m.group(3) != null ? m.group(3) : m.group(2);
                        if ("name".equalsIgnoreCase(m.group(1))) {
                            name = value;
                        } else {
                            fileName = value;
                        }
                    }
                } else if (lower.startsWith("content-type:") && headerParam(header, "charset") != null) {
                    charset = headerParam(header, "charset");
                }
            }
            if ("photo".equals(name)) {
                photo = data;
                fields.setProperty("photo", fileName != null ? fileName : "");
            } else if (name != null) {
                fields.setProperty(name, new String(data, charset));
            }
            pos = end + delimiter.length;
        }
        if (fields.getProperty("message") == null) {
            reply(ex, 400, "text/plain", "no message part");
            return;
        }
        storeMessage(fields, photo);
        reply(ex, 200, "text/plain", "OK");
    }

    private synchronized void storeMessage(Properties fields, byte[] photo) throws IOException {
        received.mkdirs();
        int n = 1;
        while (messageFile(n, ".properties").exists()) {
            n++;
        }
        if (photo != null) {
            File photoFile = messageFile(n, ".photo");
            write(photoFile, photo);
            fields.setProperty("photo_file", photoFile.getName());
        }
        Writer w = new OutputStreamWriter(new FileOutputStream(messageFile(n, ".properties")), "UTF-8");
        try {
            fields.store(w, "message received " + new Date());
        } finally {
            w.close();
        }
    }

    private File messageFile(int n, String suffix) {
        return new File(received, "message_" + n + suffix);
    }

    private void session(HttpExchange ex) throws IOException {
        Map<String, String> q = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String udid = q.get("udid"), app = q.get("app"), build = q.get("build"), k = q.get("k");
        if (udid == null || app == null || k == null || !k.equals(md5Hex(SESSION_KEY_SALT + udid + app).toUpperCase())) {
            reply(ex, 403, "text/plain", "bad key");
            return;
        }
        synchronized (this) {
            received.mkdirs();
            OutputStream out = new FileOutputStream(new File(received, SESSIONS_LOG), true);
            try {
                out.write(("udid=" + udid + "&app=" + app + "&build=" + build + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        reply(ex, 200, "text/plain", "OK");
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String build = parseUrlEncoded(ex.getRequestURI().getRawQuery()).get("build");
        if (path.endsWith("/") && build != null) {
            // live config: ".../get_app_config/?build=PK" is that folder's PK.json
            path = path + build + ".json";
        }
        File f = new File(root, path).getCanonicalFile();
        boolean inside = f.getPath().startsWith(root.getPath() + File.separator);
        boolean hidden = f.equals(new File(root, USERS_FILE)) || f.getPath().startsWith(received.getPath() + File.separator);
        if (!inside || hidden || !f.isFile()) {
            reply(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, f.length());
        InputStream in = new FileInputStream(f);
        try {
            copy(in, ex.getResponseBody());
        } finally {
            in.close();
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".xml") || n.endsWith(".rss")) {
            return "text/xml; charset=utf-8";
        } else if (n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (n.endsWith(".txt") || n.endsWith(".properties")) {
            return "text/plain; charset=utf-8";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type.indexOf("charset") < 0 ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** MD5 of the string in lower-case hex, 32 digits (the caller upper-cases it, as SessionUploader does). */
    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseUrlEncoded(String s) throws IOException {
        Map<String, String> ret = new HashMap<String, String>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.length() > 0) {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    ret.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return ret;
    }

    /** A parameter of a header value such as "multipart/form-data; boundary=xyz" (quotes removed). */
    static String headerParam(String header, String param) {
        if (header != null) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(param)) {
                    String v = part.substring(eq + 1).trim();
                    return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        return readAll(ex.getRequestBody());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static void write(File f, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_ROOT);
        BackendServer s = start(port, dir);
        System.out.println("Backend stand-in on " + s.getBaseUrl() + " serving " + s.getRoot());
    }
}
