/*
 * Shows one customer's card type, card number, user name and password to the administrator. The
 * same Username check as the other admin pages answers 403 first. It then writes the admin header,
 * reads Clientes by the id request parameter, and writes one block per matching row. Database
 * values pass through the OWASP encoder's Encode.forHtml before being printed. The closing tags
 * are written after the query block either way, so the page ends even when the query fails.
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

import org.owasp.encoder.Encode;

public class Datos_Cliente extends HttpServlet {

  /**
   * Connection opened once in init and shared by all requests; it stays null if init failed.
   */
  Connection connection;
  String imagespath = "./img/";
  
  
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    try {
	Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	String url = "jdbc:odbc:tienda";
        connection = DriverManager.getConnection(url);
      } 
    catch (Exception e) {
	e.printStackTrace();
      }
  }
  
    protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
  throws ServletException, IOException
  {
    HttpSession session = req.getSession(false);
    String sql = null;
    // Only an existing session whose Username equals "administrador" gets past this point;
    // everyone else receives 403 with no page.
    if (session == null || !"administrador".equals(session.getAttribute("Username")))
    {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN, "Solo para el administrador");
      return;
    }
    
    // The content type is set before getWriter so the writer is created for an HTML response.
    resp.setContentType("text/html");
    PrintWriter toClient = resp.getWriter();
    
    sql = "SELECT * FROM Clientes WHERE IdCliente = ?";

    toClient.println("<html>");
    toClient.println("<title></title>");
    toClient.println("<body>");
    if (session != null)
    {
      String Usuario = (String)session.getAttribute("Username");
      if(Usuario.equals("administrador"))
      {
        toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
        toClient.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\""+imagespath+"Add_Disco.jpg\"></A>");
        toClient.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\""+imagespath+"Clientes.jpg\"></A>");
        toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
        toClient.println("<HR>");
      }
    }
    
    try (PreparedStatement statement = connection.prepareStatement(sql))
    {
      // The id parameter is bound as a string. A missing parameter binds null, which matches no
      // row.
      statement.setString(1, req.getParameter("id"));
      ResultSet result = statement.executeQuery();
      // IdCliente is expected to match at most one row. When nothing matches, the loop body never
      // runs and only the closing tags follow.
      while(result.next()) 
      { 
          toClient.println("<p align=\"center\"><font size=\"6\"><b>DATOS CONFIDENCIALES DE</b></font></p>");
          // The three name parts are joined with spaces before encoding. A null part shows as the
          // text "null", so Nombre "Ana" with a null Apellido2 prints "Ana Perez null".
          toClient.println("<p align=\"center\"><font size=\"5\"><b>" + Encode.forHtml(result.getString("Nombre") + " " + result.getString("Apellido1") + " " + result.getString("Apellido2")) + "</b></font></p>");
          toClient.println("<p align=\"center\">");
          toClient.println("<TABLE BORDER=1>");
          toClient.println("<TR><TD><B>Tipo de Tarjeta:</B></TD>");
          // Tipo_Tarjeta 1 prints VISA, and every other value prints MasterCard.
          if(result.getInt("Tipo_Tarjeta")==1)
          {
            toClient.println("<td>VISA</TD></TR>");
          }
          else
          {
            toClient.println("<td>MasterCard</TD></TR>");
          }
          toClient.println("<TR><TD><B>Número de Tarjeta:</B></TD>");
          toClient.println("</td><td>" + Encode.forHtml(result.getString("Num_Tarjeta")));
          toClient.println("</td><TR><TD><B>Nombre de Usuario:</B></TD>");
          toClient.println("<td>" + Encode.forHtml(result.getString("Username")));
          toClient.println("</td><TR><TD><B>Contraseña:</B></TD>");
          toClient.println("<td>" + Encode.forHtml(result.getString("Password")));
          toClient.println("</td></tr>");
      }
    } catch(SQLException e){
        e.printStackTrace();
        System.out.println("Resulset: " + sql + " Excepcion: " + e);
      }

    // Closing the writer ends the response, so nothing can be written after this.
    toClient.println("</TABLE></P>");
    toClient.println("</body>");
    toClient.println("</html>");
    toClient.close();

  }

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
