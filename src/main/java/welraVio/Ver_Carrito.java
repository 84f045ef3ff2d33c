/*
 * Shows the logged-in client's shopping cart as an editable HTML table, read from Carrito joined
 * with Discos on IdDisco. init opens one database connection that every request then shares.
 * processRequest redirects visitors without a session, builds the query from the session's Id
 * attribute, and prints the client menu. It then writes one row per cart line with unit price, a
 * quantity box, the line amount and a remove link, and ends with the total. The quantity boxes sit
 * inside a form sent to Actualizar, and each remove link calls Eliminar with the disc's IdDisco.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Ver_Carrito extends HttpServlet {

    /**
     * Set once in init and used by every request; it stays null if opening it failed.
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
            // Loads the JDBC-ODBC bridge driver so DriverManager can resolve the jdbc:odbc URL
            // below, where "tienda" is the ODBC data source name.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            String url = "jdbc:odbc:tienda";
            connection = DriverManager.getConnection(url);
        } catch (Exception e) {
            // The failure is only printed and init returns normally, so the servlet enters service
            // with connection still null.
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
        if (session == null) {
            // This check runs before getWriter or any output, which is what lets sendRedirect
            // still replace the response.
            resp.sendRedirect("index.html");   // Sin sesion no hay carrito: a la pagina de entrada
            return;
        }
        //------------------------------------------------------------------

        //Formato decimal de los importes-----------------------------------
        DecimalFormat myFormatter = new DecimalFormat("###.00");
        // Running sum of the line amounts. It stays 0 when the cart is empty or the query fails,
        // and the total row is printed in every case.
        float Importe_Total = 0;
        //------------------------------------------------------------------

        //Ajusta el tipo de contenido al texto HTML-------------------------
        resp.setContentType("text/html");
        //------------------------------------------------------------------

        //Devuelve un objeto PrintWriter para enviar caracteres al Cliente--
        PrintWriter toClient = resp.getWriter();
        //------------------------------------------------------------------

        //Construimos la sentencia SQL--------------------------------------
        String sql = "SELECT Carrito.IdCliente, Discos.IdDisco, Discos.Interprete, Discos.Titulo, Discos.Anno, Discos.Precio, Carrito.Cantidad FROM Discos INNER JOIN Carrito ON Discos.IdDisco = Carrito.IdDisco ";
        // The session's Id attribute, not the IdCliente request parameter, picks the cart. When
        // the attribute is absent no WHERE clause is added and the join returns the lines of every
        // client.
        String filtro = (String) session.getAttribute("Id");
        if (filtro != null) {
            // Example: with Id "7" the query ends in WHERE ((Carrito.IdCliente)=7). The value is
            // inserted unquoted, so it must be numeric text matching the column.
            sql = sql + " WHERE ((Carrito.IdCliente)=" + filtro + ")";
        }
        //------------------------------------------------------------------

        //Compone la página con el código HTML----->

        toClient.println("<html>");
        toClient.println("<title>Carrito de la compra</title>");
        toClient.println("<body>");

        //Opciones adicionales para el cliente----------------------------------
        if (session != null) {
            //Menú del cliente::::::::::::::::::::::::::::::::::::::::::::::::
            toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
            toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\"" + imagespath + "Carrito.jpg\"></A>");
            toClient.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
            toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
            toClient.println("<HR>");
            //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
        }
        //----------------------------------------------------------------------

        //Formulario para recoger la cantidades-------------------------------------------
        toClient.println("<FORM ACTION = \"Actualizar\" METHOD=\"GET\">");
        toClient.println("<p align=\"center\"><font size=\"6\"><b>RELACIÓN DE DISCOS</b></font></p>");
        toClient.println("<p align=\"center\">");
        //Cabecera de la tabla------------------------------------------------------------
        toClient.println("<TABLE BORDER=1>");
        toClient.println("<TR><TD><B>Intérprete</B></TD><TD><B>Título</B></TD><TD><B>Año</B></TD><TD><B>Precio</B></TD><TD><B>Cantidad</B></TD><TD><B>Importe</B></TD></TR>");

        //Ejecutamos la sentencia SQL-----------------------------------------------------
        try (Statement statement = connection.createStatement()) {
            // Closing the Statement at the end of the try block also closes this ResultSet.
            ResultSet result = statement.executeQuery(sql);
            //Visualizamos los resultados----------------------------------------
            while (result.next()) {
                //Intérprete--------------------------------
                String Interprete = result.getString("Interprete");
                // Each performer name links to a catalogue search by performer, using the same
                // parameter names as the start page form.
                toClient.println("<tr><td><A HREF=\"Ver_Catalogo?opcion=busqueda&campo=interprete&cadena=" + Interprete + "\">" + Interprete);
                //Título------------------------------------
                toClient.println("</td><td>" + result.getString("Titulo"));
                //Año---------------------------------------
                toClient.println("</td><td>" + result.getString("Anno"));
                //Precio------------------------------------
                float Precio = result.getFloat("Precio");
                // The pattern "###.00" always prints two decimals with half-even rounding, so 12.5
                // becomes "12.50". Because no integer digit is required, a value below one loses
                // its leading zero, e.g. 0.5 becomes ".50".
                String output = myFormatter.format(Precio);
                toClient.println("</td><td>" + output + " &#8364;");
                //Cantidad----------------------------------
                int IdDisco = result.getInt("IdDisco");
                int Cantidad = result.getInt("Cantidad");
                // The box's name is the disc's IdDisco and its value the current quantity, so
                // Actualizar gets one parameter per disc, e.g. 12=3 for three copies of disc 12.
                toClient.println("</td><td><INPUT NAME=\"" + IdDisco + "\" SIZE=3 VALUE=" + Cantidad);
                //Importe-----------------------------------
                float Importe = Cantidad * Precio;
                output = myFormatter.format(Importe);
                // The total adds the unrounded float amounts, not the rounded texts printed in
                // each row.
                Importe_Total = Importe_Total + Importe;
                toClient.println("</td><td>" + output + " &#8364;");
                //Opción eliminar disco del carrito---------
                toClient.println("</TD><TD><A HREF=\"Eliminar?IdDisco=" + IdDisco + "\"><IMG BORDER=0 SRC=\"" + imagespath + "Eliminar.jpg\"></A>");

                //Cierra la última línea de la tabla ----------------------------------
                toClient.println("</td></tr>");
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query is logged together with its SQL text and the page carries on. The
            // table then holds the rows printed before the error, and the total accumulated up to
            // that point, or ".00" when nothing was read.
            System.out.println("Resulset: " + sql + " Excepcion: " + e);
        }
        //Muestra el precio total---------------------------------------------------------
        String output = myFormatter.format(Importe_Total);
        // COLSPAN=5 spans the performer, title, year, price and quantity columns, so the total
        // lines up under Importe.
        toClient.println("<TR><TD COLSPAN=5 ALIGN=\"right\"><B>TOTAL:</B></TD><TD><B>" + output + " &#8364;</B></TD>");
        //Cierra la tabla-----------------------------------------------------------------
        toClient.println("</TABLE><P>");

        //Muestra el botón Actualizar-----------------------------------------------------
        toClient.println("<P ALIGN=\"center\"><TABLE><TR><TD>Si ha cambiado alguna cantidad, por favor pulse </TD>");
        // Changed quantities are sent only when this button is pressed; editing a box alone
        // changes nothing.
        toClient.println("<TD><INPUT Type=\"submit\" Value=\"Actualizar\"></TD></TR></TABLE></P>");
        toClient.println("</FORM>");
        toClient.println("</body>");
        toClient.println("</html>");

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
        processRequest(request, response);
    }

    /** Returns a short description of the servlet.
     @return a String containing servlet description */
    @Override
    public String getServletInfo() {
        return "Short description";
    }// </editor-fold>
}
