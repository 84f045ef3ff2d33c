/*
 * Shows every stored client record to the administrator only, one table per client. init opens one
 * database connection shared by all requests. processRequest first answers 403 to anyone whose
 * session Username is not "administrador", then prints the administrator menu and reads the whole
 * Clientes table. Each row becomes a heading with the client's full name, followed by card type,
 * card number, username and password. Text values pass through Encode.forHtml before being
 * written.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.owasp.encoder.Encode;

public class Ver_Clientes extends HttpServlet {

    /**
     * Opened in init and shared by every request; it stays null if the connection failed.
     */
    Connection connection;
    //Ruta de las imágenes que se muestran en la página
    String imagespath = "./img/";

    /** Called by the servlet container to indicate to a servlet that the servlet is being placed into service------
     @param config
     @throws ServletException */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        //Establecemos la conexión con la base de datos---------------------------
        try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            String url = "jdbc:odbc:tienda";
            connection = DriverManager.getConnection(url);
        } catch (Exception e) {
            // The failure is only printed; init completes and the servlet enters service either
            // way.
            e.printStackTrace();
        }
        //------------------------------------------------------------------------
    }

    /** Procesa las peticiones tanto de tipo GET como POST----------------------
     @param req servlet request
     @param resp servlet response
     @throws ServletException if a servlet-specific error occurs
     @throws IOException if an I/O error occurs */
    protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        //Comprueba que existe una sesión válida----------------------------
        HttpSession session = req.getSession(false);
        // This check runs before any output so sendError can still set the status. A missing
        // session, a missing Username or any other name all get 403 Forbidden, and calling equals
        // on the literal means a null attribute is never dereferenced.
        if (session == null || !"administrador".equals(session.getAttribute("Username"))) {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN, "Solo para el administrador");
            return;
        }
        //------------------------------------------------------------------
        String sql = null;
        //------------------------------------------------------------------

        //Ajusta el tipo de contenido al texto HTML-------------------------
        resp.setContentType("text/html");
        //------------------------------------------------------------------

        //Devuelve un objeto PrintWriter para enviar caracteres al Cliente--
        PrintWriter toClient = resp.getWriter();
        //------------------------------------------------------------------

        //Construimos la sentencia SQL--------------------------------
        sql = "SELECT * FROM Clientes";
        //------------------------------------------------------------------

        //Compone la página con el código HTML----->
        toClient.println("<html>");
        toClient.println("<title></title>");
        toClient.println("<body>");

        //Mostramos el menú del administrador (si es el caso)------------------------
        if (session != null) {
            String Usuario = (String) session.getAttribute("Username");
            // Only the administrator gets past the guard above, so this branch always runs, and
            // the menu matches the administrator menu the other pages print.
            if (Usuario.equals("administrador")) {
                //Menú del administrador::::::::::::::::::::::::::::::::::::::::::::::::::
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                toClient.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\"" + imagespath + "Add_Disco.jpg\"></A>");
                toClient.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
                //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
            }
        }
        //----------------------------------------------------------------------

        //Muestra los datos del cliente-------------------------------------------------
        //Ejecutamos la sentencia SQL-----------------------------------------------------
        try (Statement statement = connection.createStatement()) {
            // There is no WHERE clause: every client row is listed, in whatever order the database
            // returns them.
            ResultSet result = statement.executeQuery(sql);
            //Visualizamos los resultados----------------------------------------
            while (result.next()) {
                // The heading is printed inside the loop, so it repeats for each client and
                // nothing is printed when the table has no rows.
                toClient.println("<p align=\"center\"><font size=\"6\"><b>DATOS CONFIDENCIALES DE</b></font></p>");
                // The three name parts are joined with spaces before escaping, so one
                // Encode.forHtml call covers the whole name; a null part is concatenated as the
                // text "null".
                toClient.println("<p align=\"center\"><font size=\"5\"><b>" + Encode.forHtml(result.getString("Nombre") + " " + result.getString("Apellido1") + " " + result.getString("Apellido2")) + "</b></font></p>");

                //Cabecera de la tabla------------------------------------------------------------------------
                toClient.println("<p align=\"center\">");
                toClient.println("<TABLE BORDER=1>");
                //Primera línea-------------------------------------------------------------------------------
                toClient.println("<TR><TD><B>Tipo de Tarjeta:</B></TD>");
                // Tipo_Tarjeta 1 prints the first card label; any other value prints the second,
                // including the 0 that getInt returns for a SQL NULL.
                if (result.getInt("Tipo_Tarjeta") == 1) {
                    //Es una tarjeta VISA
                    toClient.println("<td>VISA</TD></TR>");
                } else {
                    //Es una tarjeta MasterCard
                    toClient.println("<td>MasterCard</TD></TR>");
                }
                //Segunda línea-------------------------------------------------------------------------------
                toClient.println("<TR><TD><B>Número de Tarjeta:</B></TD>");
                // Escaping here and on the lines below makes the browser show stored text as text
                // rather than read it as markup.
                toClient.println("</td><td>" + Encode.forHtml(result.getString("Num_Tarjeta")));
                //Tercera línea-------------------------------------------------------------------------------
                toClient.println("</td><TR><TD><B>Nombre de Usuario:</B></TD>");
                toClient.println("<td>" + Encode.forHtml(result.getString("Username")));
                //Cuarta línea--------------------------------------------------------------------------------
                toClient.println("</td><TR><TD><B>Contraseña:</B></TD>");
                toClient.println("<td>" + Encode.forHtml(result.getString("Password")));
                //Cierra la última línea de la tabla ---------------------------------------------------------
                toClient.println("</td></tr>");
                //Cierra la tabla del cliente -----------------------------------------------------------------
                toClient.println("</TABLE></P>");
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // A query failure is logged with its SQL text; the page is still closed, showing the
            // clients printed before the error or none at all.
            System.out.println("Resulset: " + sql + " Excepcion: " + e);
        }
        //Cierra la página HTML------------------------------------------------
        toClient.println("</body>");
        toClient.println("</html>");
        //-----------------------------------------------------------------------------------------------------------

        //Cierra el stream del objeto PrintWriter
        toClient.close();

    }

    // <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
    /** Handles the HTTP <code>GET</code> method.
     @param request servlet request
     @param response servlet response
     @throws ServletException if a servlet-specific error occurs
     @throws IOException if an I/O error occurs */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /** Handles the HTTP <code>POST</code> method.
     @param request servlet request
     @param response servlet response
     @throws ServletException if a servlet-specific error occurs
     @throws IOException if an I/O error occurs */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST is handled exactly like GET, including the administrator check.
        processRequest(request, response);
    }

    /** Returns a short description of the servlet.
     @return a String containing servlet description */
    @Override
    public String getServletInfo() {
        return "Short description";
    }// </editor-fold>
}
