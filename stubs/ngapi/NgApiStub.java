/*
 * Stand-in for the NG web API, which can't be had here: a small HTTP and HTTPS server on 127.0.0.1
 * that holds employees, manifests, dockets, bills and banks in memory, loaded from ng-data.json
 * beside it, and changes them as the app's posts ask. start() points this JVM's http.proxyHost and
 * http.proxyPort at it, so every http:// request of the app reaches it, whatever host the URL names,
 * and https.proxyHost and https.proxyPort at its tunnel, which carries every https:// request to its
 * HTTPS side; that side shows a certificate for the API's host, made by the JDK's keytool, which
 * start() has this JVM trust. It answers by the last segment of the path.
 */
package ngapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.ngsolution.MyConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NgApiStub {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final char[] PASSWORD = "ng-stand-in".toCharArray();
    private static SSLContext tls;

    /** What the stand-in holds now, as the app's posts have changed it. */
    public final JsonObject data;
    /** Uploaded files, kept as uploads/&lt;type&gt;/&lt;id&gt;/&lt;file name&gt;. */
    public final File uploads;
    /** The requests, by the last segment of their path, that came over HTTPS. */
    public final Set<String> secure = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;

    private NgApiStub() throws Exception {
        data = JsonParser.parseReader(new InputStreamReader(
                NgApiStub.class.getResourceAsStream("ng-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("ng-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer side : new HttpServer[]{server, secureServer}) {
            side.createContext("/", this::handle);
            side.start();
        }
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(this::tunnel);
    }

    public static NgApiStub start() throws Exception {
        NgApiStub stub = new NgApiStub();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(stub.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return stub;
    }

    public void stop() throws IOException {
        server.stop(0);
        secureServer.stop(0);
        tunnel.close();
    }

    /** A key and a certificate for the API's host, made once by the JDK's keytool, and trust in it. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            String host = URI.create(MyConstant.WebUrls.BASEURL).getHost();
            File store = new File(Files.createTempDirectory("ng-tls").toFile(), "ng.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "ng", "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-validity", "2", "-keystore", store.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    /** The proxy's side for https://: takes each CONNECT on a thread of its own. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket app = tunnel.accept();
                daemon(() -> connect(app));
            } catch (IOException e) {
                // stop() closed the tunnel
            }
        }
    }

    /** Answers the CONNECT, then carries its bytes to the HTTPS side and back; closes it if that side is gone. */
    private void connect(Socket app) {
        try {
            InputStream in = app.getInputStream();
            // The CONNECT request ends at its first empty line; whatever host it names, this side answers.
            for (int endings = 0, c = 0; endings < 4 && c >= 0; endings = c == '\r' || c == '\n' ? endings + 1 : 0) {
                c = in.read();
            }
            Socket api = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort());
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> carry(in, api));
            carry(api.getInputStream(), app);
        } catch (IOException e) {
            try {
                app.close();
            } catch (IOException closed) {
                // already closed
            }
        }
    }

    private static void carry(InputStream from, Socket to) {
        try (Socket closing = to) {
            from.transferTo(closing.getOutputStream());
        } catch (IOException e) {
            // the other side has gone
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (exchange instanceof HttpsExchange) {
            secure.add(name);
        }
        int status = 200;
        String answer;
        try {
            synchronized (data) {
                answer = answer(name, query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (NoSuchElementException | NullPointerException e) {
            status = 404;
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String name, Map<String, String> query, byte[] body, String contentType) throws IOException {
        switch (name) {
            case "Getlogin": {
                JsonObject in = json(body);
                for (JsonElement employee : data.getAsJsonArray("employees")) {
                    JsonObject login = employee.getAsJsonObject();
                    if (login.get("login").equals(in.get("login")) && login.get("pass").equals(in.get("pass"))) {
                        JsonArray out = new JsonArray();
                        out.add(login.get("record"));
                        return out.toString();
                    }
                }
                // A pair it doesn't know matches no employee.
                return "[]";
            }
            case "GetManifestdata": {
                // id=0: manifests with a docket not yet delivered (status 4); id=1: all delivered.
                boolean delivered = query.get("id").equals("1");
                JsonArray out = new JsonArray();
                for (JsonElement manifest : owned(data.getAsJsonArray("manifests"), query.get("empid"))) {
                    boolean allDelivered = true;
                    for (JsonElement docket : dockets(manifest.getAsJsonObject().get("MapID").getAsString())) {
                        allDelivered &= docket.getAsJsonObject().get("SID").getAsString().equals("4");
                    }
                    if (allDelivered == delivered) {
                        out.add(manifest);
                    }
                }
                return out.toString();
            }
            case "GetDocketData":
                return dockets(query.get("id")).toString();
            case "Updatemanifestdtl": {
                JsonObject in = json(body);
                JsonObject docket = find(dockets(in.get("MapID").getAsString()), "DOCKET_NO", in.get("DOCKET_NO"));
                docket.add("SID", in.get("statusid"));
                docket.add("StatusName", in.get("text"));
                docket.add("StatusDate", in.get("date"));
                return "1";
            }
            case "MediaUpload":
                saveUpload(body, contentType);
                return "1";
            case "GetPaymentdata":
                return owned(data.getAsJsonArray("bills"), query.get("empid")).toString();
            case "GetEmpDtl": {
                JsonArray out = new JsonArray();
                for (JsonElement employee : data.getAsJsonArray("employees")) {
                    JsonObject record = employee.getAsJsonObject().getAsJsonObject("record");
                    JsonObject row = new JsonObject();
                    row.add("EmpId", record.get("EmpId"));
                    row.add("EmpName", record.get("EmpName"));
                    out.add(row);
                }
                return out.toString();
            }
            case "GetBankDtl":
                return data.getAsJsonArray("banks").toString();
            case "Saveamtcash":
                return recordPayment(json(body), "1");
            case "SaveamtChq":
                return recordPayment(json(body), "2");
            default:
                throw new NoSuchElementException(name);
        }
    }

    /** Records every posted field but dtid on the bill dtid names, with the payment's MODE. */
    private String recordPayment(JsonObject in, String mode) {
        JsonObject bill = find(data.getAsJsonArray("bills"), "DTID", in.get("dtid"));
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            if (!field.getKey().equals("dtid")) {
                bill.add(field.getKey(), field.getValue());
            }
        }
        bill.addProperty("MODE", mode);
        return "1";
    }

    /** Keeps the multipart form's file under uploads/type/id, by the file name it came with. */
    private void saveUpload(byte[] body, String contentType) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            Matcher name = NAME.matcher(head);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                fileName = file.group(1);
            }
            if (name.find()) {
                fields.put(name.group(1), value);
            }
        }
        File dir = new File(uploads, fields.get("type") + "/" + fields.get("id"));
        dir.mkdirs();
        Files.write(new File(dir, fileName).toPath(), fields.get("image").getBytes(StandardCharsets.ISO_8859_1));
    }

    private JsonArray dockets(String mapId) {
        JsonArray dockets = data.getAsJsonObject("dockets").getAsJsonArray(mapId);
        if (dockets == null) {
            throw new NoSuchElementException(mapId);
        }
        return dockets;
    }

    private static JsonArray owned(JsonArray rows, String empId) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("EmpId").getAsString().equals(empId)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray rows, String key, JsonElement value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        throw new NoSuchElementException(key + "=" + value);
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
