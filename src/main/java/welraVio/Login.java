/*
 * Checks a username and password against the Clientes table and, on a match, starts the session
 * that the other servlets rely on. The session gets Username, Nombre and Id from the matching row.
 * Add_Disco tests Username for the administrator, the menus print Nombre, and the cart and profile
 * servlets key their SQL on Id. A match redirects to Inicio_Catalogo. No match writes an error
 * page with a link back to index.html and creates no session.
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

public class Login extends HttpServlet {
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
    // Both values must match in the same row, and only the first matching row is read.
    String sql = "SELECT * FROM Clientes WHERE Username=? AND Password=?";
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      statement.setString(1, req.getParameter("username"));
      statement.setString(2, req.getParameter("password"));
      ResultSet result = statement.executeQuery();
      if (result.next())
      {
        // Usuario correcto: creamos la sesion con sus datos y vamos al catalogo
        HttpSession session = req.getSession(true);
        session.setAttribute("Username", result.getString("Username"));
        session.setAttribute("Nombre", result.getString("Nombre"));
        // IdCliente is read as a string because the other servlets bind it with setString.
        session.setAttribute("Id", result.getString("IdCliente"));
        // The page is a redirect rather than rendered here, so the catalogue page is built by its
        // own servlet with the new session.
        resp.sendRedirect("Inicio_Catalogo");
        return;
      }

      resp.setContentType("text/html");
      PrintWriter toClient = resp.getWriter();
      toClient.println("<html>");
      toClient.println("<title></title>");
      toClient.println("<body>");
      toClient.println("<H2 align=\"center\">El nombre de usuario o la contraseña no son correctos</H2>");
      toClient.println("<P align=\"center\"><A HREF=\"index.html\">Volver</A></P>");
      toClient.println("</body>");
      toClient.println("</html>");
      toClient.close();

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
