/*
 * Lets the administrator add a disc to the catalogue from request parameters and reports the
 * outcome on a page with the admin menu. Access depends only on the session attribute Username
 * being equal to administrador, which Login copies from the Clientes row. Anyone else, with or
 * without a session, gets 403 before any SQL runs. Year and price are parsed inside an inner try,
 * so bad numbers change the message instead of ending the request, and the page is still written.
 * The INSERT lists no id column, so the new disc's id comes from the database.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Add_Disco extends HttpServlet {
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
    HttpSession session = req.getSession(false);    // Obtenermos los parametros de session
    String sql = "INSERT INTO Discos (Interprete, Titulo, Anno, Precio, Caratula) VALUES (?, ?, ?, ?, ?)";
    String mensaje = "El Disco ha sido añadido al catálogo";
    // The constant is on the left of equals, so a session without Username fails the check instead
    // of throwing.
    if (session == null || !"administrador".equals(session.getAttribute("Username")))
    {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN, "Solo para el administrador");
      return;
    }
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      statement.setString(1, req.getParameter("interprete"));
      statement.setString(2, req.getParameter("titulo"));
      // Order matters here. The year is parsed before the price, and executeUpdate comes last, so
      // if either parse throws, no row is inserted. For example, an empty precio makes new
      // BigDecimal("") throw, and the message changes.
      try {
        statement.setInt(3, Integer.parseInt(req.getParameter("anno")));
        // BigDecimal keeps the price exactly as typed, for example 11.95.
        statement.setBigDecimal(4, new BigDecimal(req.getParameter("precio")));
        // Only the name given is stored, for example el_patio.jpg. An empty archivo is stored as
        // an empty string.
        statement.setString(5, req.getParameter("archivo"));
        statement.executeUpdate();
      } catch(NumberFormatException e) {
        mensaje = "El año y el precio deben ser números: el Disco no se ha añadido";
      }

      resp.setContentType("text/html");
      PrintWriter toClient = resp.getWriter();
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
        else
        {
          toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
          toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\""+imagespath+"Carrito.jpg\"></A>");
          toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
          toClient.println("<HR>");
        }
      }
      // mensaje holds either the success text or the number error set above.
      toClient.println("<H2 align=\"center\">" + mensaje + "</H2>");

    } catch(SQLException e){
        e.printStackTrace();
        System.out.println("Resulset: " + sql + " Excepcion: " + e);
        return;
      }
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
