/*
 * Removes one disc from the logged-in customer's cart and writes a confirmation page. A request
 * without a session is redirected to index.html. Otherwise the Carrito rows matching the session's
 * Id and the IdDisco request parameter are deleted through a prepared statement on the connection
 * opened in init.
 */
package welraVio;

import java.io.IOException;
import java.io.PrintWriter;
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

public class Eliminar extends HttpServlet {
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
    if (session == null)
    {
      resp.sendRedirect("index.html");   // Sin sesion no hay carrito: a la pagina de entrada
      return;
    }
    
    // The customer key comes from the session, and only the disc is bound from the request. With
    // Id 5 and IdDisco 12, every row with IdCliente 5 and IdDisco 12 is deleted, including
    // duplicate entries of the same disc.
    String sql = "DELETE FROM Carrito WHERE IdCliente=" + session.getAttribute("Id") + " AND IdDisco=?";
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      statement.setString(1, req.getParameter("IdDisco"));
      // The affected row count is not checked, so the confirmation is shown even when nothing was
      // deleted.
      statement.executeUpdate();

      resp.setContentType("text/html");
      PrintWriter toClient = resp.getWriter();
      toClient.println("<html>");
      toClient.println("<title>Carrito de la compra</title>");
      toClient.println("<body>");
      if (session != null)
      {
          toClient.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
          toClient.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\""+imagespath+"Carrito.jpg\"></A>");
          toClient.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\""+imagespath+"Clientes.jpg\"></A>");
          toClient.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
          toClient.println("<HR>");
      }
      toClient.println("<H2 align=\"center\">El Disco ha sido eliminado del carrito</H2>");

    } catch(SQLException e){
        // On an SQL error the trace and query text are logged, and the method returns without
        // writing a page.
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
