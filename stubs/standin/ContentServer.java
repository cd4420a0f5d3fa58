/*
 * Stand-in for the app's content service, which can't be had here: a small server on this machine
 * (the JDK's HttpServer) over a folder. It answers the SOAP 1.1 call GetAppsData with the .png names
 * in <root>/<PackageId>/<FolderName>, or with the single item "Invalid user" for any account but
 * AccountConfig's, and serves GET /admin/apps/<PackageId>/<Folder>/<file> from
 * <root>/<PackageId>/<Folder>/<file>. The app reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, so the request lines hold the absolute URLs of the hosts it names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import harry.videofx.selficamera.utility.AccountConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class ContentServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String FILES = "/admin/apps/";

    private final File root;
    /** The account it accepts: AccountConfig's as it was when the server was made. */
    private final String email = AccountConfig.email;
    private final String password = AccountConfig.password;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ContentServer(int port, File root) {
        this.root = root;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(executor);
        server.createContext("/AppDataAccessService.asmx", this::answerSoap);
        server.createContext(FILES, this::serveFile);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void answerSoap(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Node node = request.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
            while (node.getNodeType() != Node.ELEMENT_NODE)
                node = node.getNextSibling();
            Element method = (Element) node;
            if (!"GetAppsData".equals(method.getLocalName()))
                throw new IllegalArgumentException("Unknown method " + method.getLocalName());
            StringBuilder items = new StringBuilder();
            if (!email.equals(parameter(method, "UserId")) || !password.equals(parameter(method, "Password"))) {
                items.append("<string>Invalid user</string>");
            } else {
                File folder = new File(root, parameter(method, "PackageId") + "/" + parameter(method, "FolderName"));
                String[] names = folder.list();
                if (names != null) {
                    Arrays.sort(names);
                    for (String name : names)
                        if (name.endsWith(".png"))
                            items.append("<string>").append(escape(name)).append("</string>");
                }
            }
            body = "<GetAppsDataResponse xmlns=\"" + escape(method.getNamespaceURI()) + "\"><GetAppsDataResult>"
                    + items + "</GetAppsDataResult></GetAppsDataResponse>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static String parameter(Element method, String name) {
        return method.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path.substring(FILES.length()));
        if (!"GET".equals(exchange.getRequestMethod()) || path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        Files.copy(file.toPath(), exchange.getResponseBody());
        exchange.close();
    }

    /** Starts the server by hand: args are the port and the folder. */
    public static void main(String[] args) {
        ContentServer server = new ContentServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Content service on 127.0.0.1:" + server.getPort() + " over " + new File(args[1]).getAbsolutePath());
    }
}
