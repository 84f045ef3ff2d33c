/*
 * Takes the cart form and writes a new quantity for each disc in the session customer's cart, then
 * redirects to Ver_Carrito to show the result. Every request parameter is read as a disc id, and
 * its value is the new quantity. The customer comes from the session attribute Id that Login sets,
 * so a request without a session never reaches the table. One prepared UPDATE is reused for all
 * parameters, and its three placeholders are set again on each pass.
 */
package welraVio;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Actualizar extends HttpServlet {
  Connection connection;
  
  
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
    
    String sql = "UPDATE Carrito SET Cantidad=? WHERE IdCliente=? AND IdDisco=?";
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      // El formulario de Ver_Carrito envia un campo por disco: su IdDisco y su cantidad
      Enumeration<String> discos = req.getParameterNames();
      while (discos.hasMoreElements())
      {
        String IdDisco = discos.nextElement();
        try {
          // Any integer is written as given, zero and negatives included. For example,
          // Actualizar?1=3&2=dos sets disc 1 to 3 and skips disc 2.
          statement.setInt(1, Integer.parseInt(req.getParameter(IdDisco)));
        } catch(NumberFormatException e) {
          continue;   // Una cantidad que no es un numero deja la linea como estaba
        }
        statement.setString(2, (String)session.getAttribute("Id"));
        statement.setString(3, IdDisco);
        // A disc that is not already in this customer's cart matches no row, so nothing is added.
        statement.executeUpdate();
      }
      // The redirect comes only after the loop, so the cart page shows every change.
      resp.sendRedirect("Ver_Carrito?IdCliente=" + session.getAttribute("Id"));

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
