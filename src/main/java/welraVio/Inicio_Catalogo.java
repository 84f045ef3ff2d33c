/*
 * Renders the catalogue start page as HTML: a menu chosen by the session's Username attribute,
 * then a search form whose choice goes to Ver_Catalogo. processRequest does all the work, and
 * doGet and doPost both delegate to it, so GET and POST give the same page. getSession(false)
 * never creates a session, so a visitor without one sees only the form. The form's parameter names
 * opcion, cadena and campo are the ones Ver_Catalogo reads, so renaming any of them here breaks
 * the search there.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Holds no per-request state besides the fixed image path, because the container may run one
 * instance for many requests at once; keep anything tied to a request in local variables.
 */
public class Inicio_Catalogo extends HttpServlet {

    //Ruta de las imágenes que se muestran en la página
    String imagespath = "./img/";

    /** Procesa las peticiones tanto de tipo GET como POST----------------------
     @param req servlet request
     @param resp servlet response
     @throws ServletException if a servlet-specific error occurs
     @throws IOException if an I/O error occurs */
    protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        //Comprueba que existe una sesión válida------------------------------
        HttpSession session = req.getSession(false);
        //---------------------------------------------------------------------

        //Ajusta el tipo de contenido al texto HTML---------------------------
        resp.setContentType("text/html");
        //---------------------------------------------------------------------

        //Devuelve un objeto PrintWriter para enviar caracteres al Cliente---------------
        PrintWriter toClient = resp.getWriter();
        //---------------------------------------------------------------------

        //Compone la página con el código HTML
        toClient.println("<html>");
        toClient.println("<title></title>");
        toClient.println("<body>");

        // Visitors without a session skip both menus and get only the heading and the search form.
        if (session != null) {
            String Usuario = (String) session.getAttribute("Username");
            // The literal "administrador" is the only username that selects the administrator
            // menu; every other logged-in user gets the client menu. The other servlets test the
            // same literal, so a change here must be made in all of them.
            if (Usuario.equals("administrador")) {
                //Menú del administrador
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                toClient.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\"" + imagespath + "Add_Disco.jpg\"></A>");
                toClient.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
            } else {
                //Menú del cliente
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                // The cart link carries the session's Id as IdCliente, but Ver_Carrito picks the
                // cart from the session's Id attribute, so this parameter does not decide which
                // cart is shown.
                toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\"" + imagespath + "Carrito.jpg\"></A>");
                toClient.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
            }
        }

        //Formualario de selección del catálogo-------------------------------
        toClient.println("<p align=\"center\"><font size=\"6\"><b>CATÁLOGO</b></font></p>");
        // GET places the choice in the query string, the same shape Ver_Carrito builds for its
        // performer links, e.g. Ver_Catalogo?opcion=busqueda&campo=interprete&cadena=....
        toClient.println("<FORM method=\"GET\" action=\"Ver_Catalogo\">");
        toClient.println("<p>&nbsp;</p>");
        // CHECKED makes "completo" the default, so sending the form untouched lists the whole
        // catalogue; Ver_Catalogo filters only when opcion equals "busqueda".
        toClient.println("<P><INPUT CHECKED TYPE=\"radio\" NAME=\"opcion\" VALUE=\"completo\"><B>Mostrar catálogo completo</B></P>");
        toClient.println("<P><INPUT TYPE=\"radio\" NAME=\"opcion\" VALUE=\"busqueda\"><B>Búsqueda selectiva:</B>");
        toClient.println("&nbsp;&nbsp;&nbsp; <input type=\"text\" name=\"cadena\" size=\"20\"> en &nbsp;");
        // campo must be "interprete" or "titulo": Ver_Catalogo maps each to its column and adds no
        // filter for any other value.
        toClient.println("<SELECT NAME=\"campo\"> &nbsp;");
        toClient.println("<OPTION VALUE=\"interprete\"> Intérprete");
        toClient.println("<OPTION VALUE=\"titulo\"> Título");
        toClient.println("</SELECT></P>");
        toClient.println("<P ALIGN=\"center\"><INPUT TYPE=\"submit\" value=\"Enviar\" name=\"buscar\"></P>");
        toClient.println("</FORM>");
        //--------------------------------------------------------------------

        toClient.println("</body>");
        toClient.println("</html>");

        //Cierra el stream del objeto PrintWriter--------------------------------
        toClient.close();
        //-----------------------------------------------------------------------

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
        // GET and POST follow the same path through processRequest.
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
