/*
 * Shows the detail page of one disc, read from Discos by the id request parameter. init opens a
 * shared connection, and destroy closes it. processRequest looks up the row and, when it exists,
 * passes the still-open ResultSet to DevolverHTML, which writes the page. What appears around the
 * disc data depends on the session. The administrator gets management links, other logged-in users
 * get cart and account links plus an Add_Carrito link, and visitors with no session see only the
 * disc itself.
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

public class Datos_Disco extends HttpServlet {

  /**
   * Shared connection for all requests, from init until destroy.
   */
  Connection conn = null;
  String imagespath = "./img/";
  
  /**
   * Loads the bridge driver and connects to tienda with an empty user and password. Failures are
   * printed, not rethrown.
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
  /**
   * Called once when the container retires the servlet; the shared connection is closed here,
   * after which no request may use it.
   */
  public void destroy(){
    
    super.destroy();
    
    System.out.println("Cerrando conexion...");
    
    try{
      conn.close();
    }catch(SQLException ex){
      System.out.println("No se pudo cerrar la conexion");
      System.out.println(ex.getMessage());
    }
  }
  
  protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
  throws ServletException, IOException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String Id_Disco = null;
    
    // A request to Datos_Disco?id=7 binds "7" into the prepared query below.
    Id_Disco = req.getParameter("id");  // Recogemos el parametro (Id_Disco) con el que se invoca al servlet *...id=X
    
    try {
      // Creamos la sentencia
      stmt = conn.prepareStatement("SELECT * FROM Discos WHERE IdDisco = ?");
      stmt.setString(1, Id_Disco);
      rs = stmt.executeQuery();
      // Obtenemos el resultado de la consulta
      if (!rs.next()) {
        System.out.println("El Disco no existe");
      return;
      }
      // DevolverHTML must finish before the finally block closes stmt, because closing the
      // statement also closes the rs it reads.
      DevolverHTML(req, resp, rs);
      
    } catch(SQLException sql){
        System.out.println("Se produjo un error al crear el Statement");
        System.out.println(sql.getMessage());
        return;
    } finally {
      // The finally block always runs, including after the early returns above, so the statement
      // is closed on every path.
      if(stmt!=null){
        try{
          stmt.close();
        }catch(SQLException e){
          System.out.println("Error al cerrar el Statement");
          System.out.println(e.getMessage());
          return;
        }
      } 
    }
  }
 
  /**
   * Expects rs to be positioned on a row already, as processRequest guarantees by calling next.
   * Any SQLException raised while reading columns reaches processRequest's catch.
   */
  private void DevolverHTML(HttpServletRequest req, HttpServletResponse resp, ResultSet rs) throws SQLException
  {
    // getSession(false) does not create a session, so anonymous visitors get the page without a
    // header or cart link.
    HttpSession session = req.getSession(false);    // Obtenermos los parametros de session
    
    // Especificar tipo de respuesta, obtener objeto para output
    resp.setContentType("text/html");
    PrintWriter out = null;
    try{ // Obtenemos el objeto para pasar el doc. html al cliente
      out = resp.getWriter();
    }catch(IOException io){
      System.out.println("Se ha producido una excepcion");
    }
    
    out.println("<html>");
    out.println("<head>");
    out.println("<title>Tienda de Discos</title>"); 
    out.println("</head>");
    out.println("<body>");
    if (session != null)
    {
      String Usuario = (String)session.getAttribute("Username");
      // Any session that exists is expected to hold a Username attribute; only the exact string
      // "administrador" selects the admin header.
      if(Usuario.equals("administrador"))
      {
        out.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
        out.println("<A HREF=\"Registro_Disco\"><IMG BORDER=0 SRC=\""+imagespath+"Add_Disco.jpg\"></A>");
        out.println("<A HREF=\"Ver_Clientes\"><IMG BORDER=0 SRC=\""+imagespath+"Clientes.jpg\"></A>");
        out.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
        out.println("<HR>");
      }
      else
      {
        out.println("<H2 align=\"center\">" + session.getAttribute("Nombre"));
        out.println("<A HREF=\"Ver_Carrito?IdCliente=" + session.getAttribute("Id") + "\"><IMG BORDER=0 SRC=\""+imagespath+"Carrito.jpg\"></A>");
        out.println("<A HREF=\"Actualizar_Datos\"><IMG BORDER=0 SRC=\""+imagespath+"Clientes.jpg\"></A>");
        out.println("<A HREF=\"Logout\"><IMG BORDER=0 SRC=\""+imagespath+"Salir.jpg\"></A></H2>");
        out.println("<HR>");
      }
    }
    
    out.println("<p align=\"center\"><font size=\"6\"><b>DATOS DEL DISCO</b></font></p>");
    out.println("<p align=\"center\">");
    out.println("<TABLE BORDER=2>");
    out.println("<TR><TD><P><B>Intérprete: </B>" + rs.getString("Interprete") + "</P>");
    out.println("<P><B>Título: </B>" + rs.getString("Titulo") + "</P>");
    out.println("<P><B>Año: </B>" + rs.getString("Anno") + "</P>");
    // Precio is read as a float and printed in Java's float form, so a stored price of 12.5 shows
    // as "12.5 Euros".
    out.println("<P><B>Precio: </B>" + rs.getFloat("Precio") + " Euros </P></TD>");
    // Caratula holds the cover file name, which is appended to imagespath; "a.jpg" becomes
    // ./img/a.jpg.
    out.println("<TD><IMG BORDER=0 SRC=\"" + imagespath + rs.getString("Caratula") + "\"></TD>");
    out.println("</TR></TABLE>");
    if (session != null)
    {
      String Usuario = (String)session.getAttribute("Username");
      // The add-to-cart link is written only for logged-in users other than the administrator.
      if(!Usuario.equals("administrador"))
      {
        // IdDisco is read as an int, so the link carries the numeric key, for example
        // Add_Carrito?IdDisco=7.
        out.println("<P align=\"center\"><B><A HREF=\"Add_Carrito?IdDisco=" + rs.getInt("IdDisco") + "\">Añadir</A> al Carrito de la compra.</B></P>");
      }
    }
    out.println("</body>");
    out.println("</html>");
    // Flushing and then closing sends the whole buffered page and ends the response.
    out.flush();
    out.close();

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
