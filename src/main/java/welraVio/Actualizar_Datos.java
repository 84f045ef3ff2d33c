/*
 * Renders an HTML form pre-filled with the logged-in customer's own Clientes row, and the form
 * posts to Ejecutar_Actualizacion. init opens one ODBC connection, which every request then
 * shares. processRequest sends visitors without a session to index.html. Otherwise it reads the
 * row keyed by the session's Id attribute and writes a header, the editable fields and the two
 * password boxes. Card fields are written only when the table actually has a Tipo_Tarjeta column.
 * GET and POST both go through processRequest.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Actualizar_Datos extends HttpServlet {
  /**
   * One connection, opened in init and used by every request and thread for the servlet's
   * lifetime; it stays null when loading the driver or connecting fails.
   */
  Connection conn = null;
  /**
   * Relative prefix for the header icons, which the browser resolves against the page URL.
   */
  String imagespath = "./img/";


  /**
   * Loads the JDBC-ODBC bridge driver, then connects to the tienda data source with an empty user
   * and password. Both failures are only printed to standard output and not rethrown, so the
   * servlet still starts.
   */
  public void init(ServletConfig config) throws ServletException {
    super.init(config);

    String url = "jdbc:odbc:tienda";
    String user = "";
    String pass = "";
    try{Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");}
    catch(ClassNotFoundException ex){System.out.println("Error al cargar el driver"); System.out.println(ex.getMessage());}
    try {conn = DriverManager.getConnection(url,user,pass);}
    catch(SQLException sqlEx){System.out.println("Se ha producido un error al establecer la conexión con: " + url); System.out.println(sqlEx.getMessage());}
  }

  
   protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
  throws ServletException, IOException
  {
    // getSession(false) never creates a session, so null here means the visitor has not logged in.
    HttpSession session = req.getSession(false);    // Obtenermos los parametros de session
    Statement stmt = null;
    ResultSet rs = null;
    if (session == null)
    {
      resp.sendRedirect("index.html");   // Sin sesion no hay cliente: a la pagina de entrada
      return;
    }
    
    try {
      stmt = conn.createStatement(); // Obtenemos el Statement

      // The key comes from the session's Id attribute, not from the request, and its string form
      // is written directly into the SQL text.
      rs = stmt.executeQuery("SELECT * FROM Clientes WHERE IdCliente=" + session.getAttribute("Id"));
      // The schema is checked through column metadata, so the card rows are written only when
      // Tipo_Tarjeta exists, and the page still renders against a table without it.
      boolean existe = false;
      ResultSetMetaData metadata = rs.getMetaData();
      int ncolumns = metadata.getColumnCount();
      for(int i=1;i<=ncolumns;i++){ 
        String nombre_columna = metadata.getColumnName(i);
        if(nombre_columna.equals("Tipo_Tarjeta"))
          existe = true;
      }
      // The return value is not checked. With no matching row, the first getString below throws
      // SQLException, which the catch handles after the page start has already been written.
      rs.next();
     
      resp.setContentType("text/html");
      PrintWriter toClient = resp.getWriter();
      toClient.println("<html>");
      toClient.println("<title></title>");
      toClient.println("<body>");
      if (session != null)
      {
          toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
          toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\""+imagespath+"Carrito.jpg\"></A>");
          toClient.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\""+imagespath+"Clientes.jpg\"></A>");
          toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
          toClient.println("<HR>");
      }
      toClient.println("<p align=\"center\"><font size=\"6\"><b>ACTUALIZAR DATOS DEL CLIENTE</b></font></p>");
      toClient.println("<FORM method=\"POST\" action=\"Ejecutar_Actualizacion\">");
      toClient.println("<p>&nbsp;</p>");
      toClient.println("<P ALIGN=\"center\"><TABLE BORDER=0>");
      toClient.println("<TR><TD><B>Nombre:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"nombre\" VALUE=\""+rs.getString("Nombre")+"\"></TD></TR>");
      toClient.println("<TR><TD><B>Primer Apellido:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"apellido1\" VALUE=\""+rs.getString("Apellido1")+"\"></TD></TR>");
      toClient.println("<TR><TD><B>Segundo Apellido:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"apellido2\" VALUE=\""+rs.getString("Apellido2")+"\"></TD></TR>");
      toClient.println("<TR><TD><B>Teléfono de Contacto:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"telefono\" VALUE=\""+rs.getString("Telefono")+"\"></TD></TR>");
      toClient.println("<TR><TD><B>E-mail:</B></TD><TD><INPUT TYPE=\"text\" NAME=\"email\" VALUE=\""+rs.getString("Email")+"\"></TD></TR>");
      // Tipo_Tarjeta 1 preselects Visa, and any other value, such as 2 or 0, preselects
      // MasterCard.
      if(existe){
        if(rs.getInt("Tipo_Tarjeta") == 1)
          toClient.println("<TR><TD><B>Tipo de tarjeta:</B></TD><TD><SELECT name=\"tipo_tarjeta\"><OPTION selected VALUE=1> 1. Visa<OPTION VALUE=2> 2. MasterCard</SELECT></TD></TR>");
        else
          toClient.println("<TR><TD><B>Tipo de tarjeta:</B></TD><TD><SELECT name=\"tipo_tarjeta\"><OPTION VALUE=1> 1. Visa<OPTION selected VALUE=2> 2. MasterCard</SELECT></TD></TR>");
        toClient.println("<TR><TD><B>Numero de Tarjeta:</B></TD><TD><INPUT type=\"text\" name=\"num_tarjeta\" SIZE=16 MAXLENGTH=16 VALUE=\""+rs.getString("Num_Tarjeta")+"\"></TD></TR>");
      }
      // Browsers do not submit disabled inputs, so the POST to Ejecutar_Actualizacion carries no
      // username, and this form cannot change it.
      toClient.println("<TR><TD><B>Nombre de Usuario:</B></TD><TD><INPUT disabled TYPE=\"text\" NAME=\"username\" VALUE=\""+rs.getString("Username")+"\"></TD></TR>");
      // Both password boxes start with the same stored value, so they match unless the user edits
      // one of them.
      String Password = rs.getString("Password");
      toClient.println("<TR><TD><B>Contraseña:</B></TD><TD><INPUT TYPE=\"password\" NAME=\"password\" VALUE=\""+Password+"\"></TD></TR>");
      toClient.println("<TR><TD><B>Verificar Contraseña:</B></TD><TD><INPUT TYPE=\"password\" NAME=\"password2\" VALUE=\""+Password+"\"></TD></TR>");
      toClient.println("</TABLE></P>");
      toClient.println("<P ALIGN=\"center\"><INPUT TYPE=\"submit\" value=\"Enviar\">");
      toClient.println("<INPUT TYPE=\"reset\" value=\"Borrar\"></P>");
      toClient.println("</FORM>");
      toClient.println("</body>");
      toClient.println("</html>");
      // Closing the writer finishes and commits the response body.
      toClient.close();

    } catch(SQLException sql){
        System.out.println("Se produjo un error al crear el Statement");
        System.out.println(sql.getMessage());
        return;
    } finally {
      // Closing the Statement also closes the ResultSet it produced, as JDBC requires.
      try { if (stmt != null) stmt.close(); } catch(SQLException e) { System.out.println(e.getMessage()); }
    }
  }

  /**
   * GET and POST behave the same, which lets plain links and the form both reach this page.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    processRequest(request, response);
  }
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    processRequest(request, response);
  }
  public String getServletInfo() {
    return "Short description";
  }
}
