/*
 * Lists catalogue discs as an HTML table: either all of them, or those whose performer or title
 * contains a search text. init opens one database connection shared by all requests.
 * processRequest reads opcion, cadena and campo, builds a SELECT with at most one bound LIKE
 * parameter, prints a menu that depends on the session's Username, then writes one row per disc.
 * Each title links to Datos_Disco. Logged-in users also get, keyed by IdDisco, a cart link if they
 * are a client or a removal link if they are the administrator.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Ver_Catalogo extends HttpServlet {

    /**
     * Opened once in init and shared by every request; it stays null if the connection could not
     * be opened.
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
            // The exception is only printed, so the servlet still enters service.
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
        //------------------------------------------------------------------
        //Variables locales----------------------------------------------
        String Usuario = null;
        String Opcion = null;
        // sql and patron change together: patron is set only in the branches that append a ?
        // placeholder, and it is bound only when it is not null.
        String sql = null;
        //Patrón de búsqueda que se pasa como parámetro de la sentencia
        String patron = null;
        //------------------------------------------------------------------

        //Ajusta el tipo de contenido al texto HTML-------------------------
        resp.setContentType("text/html");
        //------------------------------------------------------------------

        //Devuelve un objeto PrintWriter para enviar caracteres al Cliente--
        PrintWriter toClient = resp.getWriter();
        //------------------------------------------------------------------

        //Obtiene el valor del parámetro 'opcion' que le llega por el método GET---------------------------------------
        Opcion = req.getParameter("opcion");

        //Construimos la sentencia SQL--------------------------------
        sql = "SELECT * FROM Discos";

        // Any opcion other than "busqueda", including "completo" or a missing parameter, keeps the
        // unfiltered SELECT * FROM Discos.
        if ("busqueda".equals(Opcion)) {
            // si la opción es búsqueda_selectiva recuperamos la cadena a buscar y lo añadimos a la sentencia SQL---------------------
            String filtro = req.getParameter("cadena");
            String campo = req.getParameter("campo");
            // A missing cadena leaves the query unfiltered. An empty one gives the pattern "%%",
            // which matches every non-null value in the column.
            if (filtro != null) {
                if (campo.equals("interprete")) {
                    sql = sql + " WHERE Interprete LIKE ?";
                    // The text is wrapped in % wildcards so it can match anywhere in the column.
                    // Example: cadena "rock" with campo "interprete" gives WHERE Interprete LIKE ?
                    // bound to "%rock%".
                    patron = "%" + filtro + "%";
                } else if (campo.equals("titulo")) {
                    sql = sql + " WHERE Titulo LIKE ?";
                    // A campo matching neither branch appends no WHERE and leaves patron null, so
                    // the full catalogue is listed.
                    patron = "%" + filtro + "%";
                }
            }
            //------------------------------------------------------------------------------------------------------------------------
        }

        //------------------------------------------------------------------

        //Compone la página con el código HTML----->
        toClient.println("<html>");
        toClient.println("<title></title>");
        toClient.println("<body>");

        //Mostramos que usuario está conectado y las opciones oportunas---------------------
        if (session != null) {
            //Utilizamos la variable local para evitar repetir la misma sentencia
            Usuario = (String) session.getAttribute("Username");
            // Usuario is kept in a local so each row below can test it again. It is set only when
            // a session exists, and the row code checks for a session the same way before reading
            // it.
            if (Usuario.equals("administrador")) {
                //Menú del administrador::::::::::::::::::::::::::::::::::::::::::::::::::
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                toClient.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\"" + imagespath + "Add_Disco.jpg\"></A>");
                toClient.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
                //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
            } else {
                //Menú del Cliente
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\"" + imagespath + "Carrito.jpg\"></A>");
                toClient.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
            }
        }
        //----------------------------------------------------------------------

        //Título de la relación de discos-------------------------------------------------
        toClient.println("<p align=\"center\"><font size=\"6\"><b>RELACIÓN DE DISCOS</b></font></p>");
        toClient.println("<p align=\"center\">");
        //Cabecera de la tabla------------------------------------------------------------
        toClient.println("<TABLE BORDER=1>");
        // The header has three columns; rows for logged-in users carry a fourth, unlabeled cell
        // holding the action link.
        toClient.println("<TR><TD><B>Interprete</B></TD><TD><B>Titulo</B></TD><TD><B>Año</B></TD></TR>");

        //Ejecutamos la sentencia SQL-----------------------------------------------------
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // Only the search branches add a placeholder, so the parameter is bound exactly when
            // sql contains one.
            if (patron != null) {
                statement.setString(1, patron);
            }
            // The ResultSet is closed together with the PreparedStatement when the try block ends.
            ResultSet result = statement.executeQuery();
            //Visualizamos los resultados----------------------------------------
            while (result.next()) {
                //Intérprete--------------------------------
                toClient.println("<tr><td>" + result.getString("Interprete"));
                //Título------------------------------------
                int IdDisco = result.getInt("IdDisco");
                // The title links to Datos_Disco with the disc's IdDisco; the same id keys the
                // cart and removal links below.
                toClient.println("</TD><TD><A HREF=\"Datos_Disco?id=" + IdDisco + "\">" + result.getString("Titulo") + "</A>");
                //Año---------------------------------------
                toClient.println("</td><td>" + result.getString("Anno"));
                //Opciones adicionales para el cliente------
                if (session != null) {
                    // Clients get a link to Add_Carrito and the administrator a link to
                    // Baja_Disco; visitors without a session get neither, and their rows keep
                    // three cells.
                    if (!Usuario.equals("administrador")) {
                        //Es un cliente. Enlace para añadir disco al carrito
                        toClient.println("</TD><TD><A HREF=\"Add_Carrito?IdDisco=" + IdDisco + "\">Añadir al carrito</A>");
                    } else {
                        //Es el administrador. Enlace para eliminar disco del catálogo
                        toClient.println("</TD><TD><A HREF=\"Baja_Disco?IdDisco=" + IdDisco + "\">Eliminar</A>");
                    }
                }
                //----------------------------------------------------------------------
                //Cierra la última línea de la tabla ----------------------------------
                toClient.println("</td></tr>");
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the error is logged with its SQL text and the table and page are still
            // closed, showing the rows printed before the error or only the header.
            System.out.println("Resulset: " + sql + " Excepcion: " + e);
        }
        //Cierra la tabla y la página HTML------------------------------------------------
        toClient.println("</TABLE></P>");
        toClient.println("</body>");
        toClient.println("</html>");
        //--------------------------------------------------------------------------------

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
        // POST returns the same listing as GET, reading the same parameters.
        processRequest(request, response);
    }

    /** Returns a short description of the servlet.
     @return a String containing servlet description */
    @Override
    public String getServletInfo() {
        return "Short description";
    }// </editor-fold>
}
