/*
 * Base class for the HTTP tests. Before each test it starts the web application in an embedded
 * Jetty on a free port, backed by a new in-memory H2 database, and stops it afterwards. The
 * servlets' jdbc:odbc:tienda URL reaches that database through the system property odbc.tienda.
 * Tests talk to the server with get and post through client, which keeps cookies, so a login lasts
 * across calls until client is replaced.
 */
package welraVio;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;

/** La tienda tal como se despliega (web.xml de src/main/webapp), sobre una base de datos H2 nueva en memoria */
public abstract class Tienda {
    /**
     * Static, so each test gets a new database name (tienda1, tienda2 and so on) and starts from
     * the script's data alone.
     */
    static int bases = 0;
    Server server;
    String base;
    HttpClient client = navegador();

    /** Un navegador nuevo, con sus propias cookies */
    static HttpClient navegador() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
    }

    @Before
    public void arrancar() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open.
        // DATABASE_TO_UPPER=FALSE keeps table and column names exactly as the servlets write them.
        System.setProperty("odbc.tienda", "jdbc:h2:mem:tienda" + (++bases)
                + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'classpath:tienda.sql'");
        // Port 0 lets the operating system choose a free port, which is read back below.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading lets the web app use the driver classes from the test class path.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @After
    public void parar() throws Exception {
        server.stop();
    }

    String get(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Envía un formulario por POST; campos: nombre, valor, nombre, valor... */
    String post(String path, String... campos) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < campos.length; i += 2) {
            // Only values are URL-encoded, and names are sent as given. campos must have an even
            // length.
            form.append(i == 0 ? "" : "&").append(campos[i]).append('=')
                    .append(URLEncoder.encode(campos[i + 1], StandardCharsets.UTF_8));
        }
        return client.send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
