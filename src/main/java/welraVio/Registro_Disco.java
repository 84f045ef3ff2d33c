/*
 * Renders the form used to add a disc, sending interprete, titulo, anno, precio and archivo by GET
 * to Add_Disco. processRequest builds the whole page, and doGet and doPost both delegate to it.
 * The session is read only to decide whether to print the administrator menu; it does not decide
 * whether the form is shown.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Registro_Disco extends HttpServlet {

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

        // With no session, or with any Username other than "administrador", no menu is written and
        // the page starts directly at the form heading.
        if (session != null) {
            String Usuario = (String) session.getAttribute("Username");
            if (Usuario.equals("administrador")) {
                //Menú del administrador
                toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
                toClient.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\"" + imagespath + "Add_Disco.jpg\"></A>");
                toClient.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\"" + imagespath + "Clientes.jpg\"></A>");
                toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\"" + imagespath + "Salir.jpg\"></A></H2>");
                toClient.println("<HR>");
            }
        }

        //Formulario para añadir un disco al catálogo-------------------------
        toClient.println("<p align=\"center\"><font size=\"6\"><b>AÑADIR DISCO AL CATÁLOGO</b></font></p>");
        // With GET every field ends up in the query string of the Add_Disco request, and the NAME
        // attributes below are the parameter names Add_Disco receives.
        toClient.println("<FORM method=\"GET\" action=\"Add_Disco\">");
        toClient.println("<p>&nbsp;</p>");
        //Datos del disco-------------------------------------------------------
        toClient.println("<P ALIGN=\"center\"><TABLE BORDER=0>");
        toClient.println("<TR><TD><B>Interprete:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"interprete\"></TD></TR>");
        toClient.println("<TR><TD><B>Titulo:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"titulo\"></TD></TR>");
        // MAXLENGTH=4 limits typing in the browser to four characters; the value still arrives as
        // plain text, and nothing on this page checks that it is a number.
        toClient.println("<TR><TD><B>Año:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"anno\" SIZE=4 MAXLENGTH=4></TD></TR>");
        // The price is free text; &#8364; only prints the euro sign beside the box and is not part
        // of the submitted value.
        toClient.println("<TR><TD><B>Precio:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"precio\" SIZE=5>  &#8364;</TD></TR>");
        // archivo is a file name typed as text, not an upload: the form has no file input and no
        // multipart encoding.
        toClient.println("<TR><TD><B>Archivo caratula:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"archivo\"></TD></TR>");
        toClient.println("</TABLE></P>");
        toClient.println("<P ALIGN=\"center\"><INPUT TYPE=\"submit\" value=\"Enviar\">");
        // Reset restores the empty starting values in the browser without a request to the server.
        toClient.println("<INPUT TYPE=\"reset\" value=\"Borrar\"></P>");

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
        // Both HTTP methods produce the same form page.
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
