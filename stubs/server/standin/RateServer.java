/* Stand-in for the servers the app fetches from, which can't be had here: the bullion rate broadcasters named in
   RateSource (JK, Aarav and SPN families, each in the format its parser in MetalRateMain reads), the announcement
   at Common.sURL and the store page that AppUpdater asks. Everything served is built from a key=value rates file
   that is read again on each request. The URLs' host names reach it through stubs/server/hosts; https uses a
   self-signed key store that it makes in target/ when missing.
   Run: java stubs/server/standin/RateServer.java [rates file, default stubs/server/rates.txt] (as root: ports 80, 443) */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RateServer {
    public static final File KEY_STORE = new File("target/stand-in-server.p12");
    public static final String PASSWORD = "changeit";
    private static final int[] HTTP_PORTS = {3000, 7767, 7777, 7677, 8888, 80};
    private static final String VOTS = "/VOTSBroadcastStreaming/Services/xml/";

    /* Rows of each family: the name the broadcaster gives a rate, and the key of its value in the rates file.
       Row order is the order the sources' indices in RateSource expect. */
    private static final String[][] JK = {{"GOLD($)", "gold_usd"}, {"SILVER($)", "silver_usd"}, {"USD-INR", "usd_inr"},
            {"GOLD AHMEDABAD", "gold_ahmedabad"}, {"GOLD SURAT", "gold_surat"}, {"GOLD RAJKOT", "gold_rajkot"},
            {"GOLD SPOT", "gold_spot"}, {"GOLD MUMBAI", "gold_mumbai"}, {"SILVER", "silver"}};
    private static final String[][] AARAV = {{"Gold", "gold_usd"}, {"Silver", "silver_usd"}, {"USD", "usd_inr"},
            {"GOLD 999 IMP (SURAT) RTGS", "gold_surat"}, {"GOLD 999 IMP (MUMBAI) RTGS", "gold_mumbai"},
            {"GOLD 999 IMP (AMD) RTGS", "gold_ahmedabad"}, {"GOLD 999 IMP (RAJKOT) RTGS", "gold_rajkot"},
            {"GOLD 999 (AMD) IMP RETAIL", "gold_spot"}, {"SILVER PETI RTGS", "silver"}};
    private static final String[][] SPN_TABLE = {{"AHAMBADAB RTGS 999", "gold_ahmedabad"},
            {"SURAT RTGS 999", "gold_surat"}, {"GOLD MUMBAI 99.50 WITH GST RTGS", "gold_mumbai"},
            {"RAJKOT RTGS 999", "gold_rajkot"}, {"SPOT RTGS 999", "gold_spot"},
            {"SILVER MUMBAI 99.9 RTGS 30KG", "silver"}, {"DELHI RTGS 995", "gold_delhi"},
            {"INDOR RTGS 995", "gold_indore"}, {"JAIPUR RTGS 995", "gold_jaipur"}};
    private static final String[][] SPN_SPOT = {{"SPOT GOLD", "gold_usd"}, {"SPOT SILVER", "silver_usd"},
            {"MUSDINR", "usd_inr"}};

    private static final List<HttpServer> servers = new ArrayList<>();
    private static File rates;

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/server/rates.txt"));
        System.out.println("Serving rates from " + rates + "; stop with Ctrl-C");
    }

    /** Binds every port; when the first port is in use the server is taken to be running already. */
    public static synchronized void start(File ratesFile) throws Exception {
        rates = ratesFile;
        if (!servers.isEmpty())
            return;
        try {
            for (int port : HTTP_PORTS)
                serve(HttpServer.create(new InetSocketAddress(port), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https);
        } catch (BindException e) {
            if (servers.isEmpty())
                return;
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers)
            server.stop(0);
        servers.clear();
    }

    private static void serve(HttpServer server) {
        server.createContext("/", RateServer::handle);
        server.start();
        servers.add(server);
    }

    private static SSLContext sslContext() throws Exception {
        if (!KEY_STORE.isFile()) {
            KEY_STORE.getAbsoluteFile().getParentFile().mkdirs();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", KEY_STORE.getPath(), "-storetype",
                    "PKCS12", "-storepass", PASSWORD, "-alias", "server", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=stand-in", "-ext", "SAN=dns:updates.example,dns:play.google.com")
                    .inheritIO().start();
            if (p.waitFor() != 0)
                throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        String body = null;
        try {
            Properties p = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(rates), StandardCharsets.UTF_8)) {
                p.load(in);
            }
            if (path.equals("/pro") || path.equals("/createjson.php"))
                body = jk(p);
            else if (path.equals(VOTS + "GetLiveRateByTemplateID/aarav"))
                body = aarav(p, 2);
            else if (path.equals(VOTS + "GetLiveRate"))
                body = aarav(p, 1);
            else if (path.equals("/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"))
                body = spnTable(p);
            else if (path.equals(VOTS + "GetLiveRateByTemplateID/other"))
                body = spnRows(p, SPN_SPOT);
            else if (path.equals(VOTS + "GetLiveRateByTemplateID/city"))
                body = spnRows(p, SPN_TABLE);
            else if (path.equals("/ann.txt"))
                body = "en, " + p.getProperty("announcement_en") + "\ngu, " + p.getProperty("announcement_gu") + "\n";
            else if (path.equals("/store/apps/details") && query != null
                    && query.startsWith("id=" + p.getProperty("app_package") + "&"))
                body = p.getProperty("app_version") + "\n" + p.getProperty("app_release_note") + "\n";
        } catch (IOException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String value(Properties p, String key) {
        return p.getProperty(key, "").trim();
    }

    /** A JSON object of rows keyed by their 1-based ID: {"1":{"ID":"1","NAME":"GOLD($)","PRICE":"2350.5"},...}. */
    private static String jk(Properties p) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < JK.length; i++)
            sb.append(i == 0 ? "" : ",").append('"').append(i + 1).append("\":{\"ID\":\"").append(i + 1)
                    .append("\",\"NAME\":\"").append(JK[i][0]).append("\",\"PRICE\":\"").append(value(p, JK[i][1]))
                    .append("\"}");
        return sb.append('}').toString();
    }

    /** Tab-separated rows: id, symbol, name, bid, ask; the older template has no symbol column. */
    private static String aarav(Properties p, int nameColumn) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < AARAV.length; i++) {
            String v = value(p, AARAV[i][1]);
            sb.append(i + 1).append('\t').append(nameColumn == 2 ? "A" + (i + 1) + "\t" : "").append(AARAV[i][0])
                    .append('\t').append(v).append('\t').append(v).append(nameColumn == 2 ? "" : "\t" + v).append('\n');
        }
        return sb.toString();
    }

    /** "|"-separated records of name, bid, ask, last. */
    private static String spnTable(Properties p) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : SPN_TABLE) {
            String v = value(p, row[1]);
            sb.append(row[0]).append(',').append(v).append(',').append(v).append(',').append(v).append('|');
        }
        return sb.toString();
    }

    /** Tab-separated rows: id, symbol, name, bid, ask. */
    private static String spnRows(Properties p, String[][] rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            String v = value(p, rows[i][1]);
            sb.append(i + 1).append("\tS").append(i + 1).append('\t').append(rows[i][0]).append('\t').append(v)
                    .append('\t').append(v).append('\n');
        }
        return sb.toString();
    }
}
