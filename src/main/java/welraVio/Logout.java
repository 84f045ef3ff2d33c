/*
 * Ends the current session if there is one, then always sends the browser to index.html, so the
 * menus that depend on session attributes disappear.
 */
package welraVio;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Logout extends HttpServlet {
  
    protected void processRequest(HttpServletRequest req, HttpServletResponse resp)
  throws ServletException, IOException
  {
    HttpSession session = req.getSession(false);    // Cerramos la sesion, si la hay
    if (session != null)
      session.invalidate();
    // This runs whether or not a session existed, so logging out twice still lands on the entry
    // page.
    resp.sendRedirect("index.html");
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
