/*
 * Saves the session customer's edited details from the Actualizar_Datos form and answers with a
 * page saying whether they were saved. The form's two passwords must match. If they differ,
 * nothing is written and only the message changes. On success the session's Nombre is replaced as
 * well, so the menu header on this page and later ones shows the new name without a new login. The
 * customer row is chosen by the session attribute Id, never by a request parameter.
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

public class Ejecutar_Actualizacion extends HttpServlet {
  /**
   * Opened once in init with an empty user and password. If the connection fails it stays null,
   * because the error is only printed.
   */
  Connection conn = null;
  String imagespath = "./img/";
  // Campos del formulario de Actualizar_Datos, en el orden de la sentencia UPDATE
  String[] campos = {"nombre", "apellido1", "apellido2", "telefono", "email", "tipo_tarjeta", "num_tarjeta", "password"};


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
    HttpSession session = req.getSession(false);    // Obtenermos los parametros de session
    PreparedStatement stmt = null;
    String mensaje = null;
    if (session == null)
    {
      resp.sendRedirect("index.html");   // Sin sesion no hay cliente: a la pagina de entrada
      return;
    }
    
    try {
      // password2 is only compared here and is never stored.
      if (req.getParameter("password").equals(req.getParameter("password2")))
      {
        stmt = conn.prepareStatement("UPDATE Clientes SET Nombre=?, Apellido1=?, Apellido2=?, Telefono=?, Email=?, Tipo_Tarjeta=?, Num_Tarjeta=?, Password=? WHERE IdCliente=?");
        // Parameter i+1 takes campos[i]. Reordering campos or the SET list without changing the
        // other puts values in the wrong columns.
        for(int i=0;i<campos.length;i++)
          stmt.setString(i+1, req.getParameter(campos[i]));
        // With eight fields, the WHERE placeholder is number 9, one past the last field.
        stmt.setString(campos.length+1, (String)session.getAttribute("Id"));
        stmt.executeUpdate();
        stmt.close();
        // This runs only after the update has succeeded, so a SQL error leaves the old name in the
        // session.
        session.setAttribute("Nombre", req.getParameter("nombre"));
        mensaje = "Sus datos han sido actualizados";
      }
      else
        mensaje = "Las dos contraseñas no coinciden: sus datos no se han cambiado";
     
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
      toClient.println("<H2 align=\"center\">" + mensaje + "</H2>");
      toClient.println("</body>");
      toClient.println("</html>");
      toClient.close();

    } catch(SQLException sql){
        System.out.println("Se produjo un error al crear el Statement");
        System.out.println(sql.getMessage());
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
