/*
 * Checks login for a customer and for the administrator, rejection of a wrong password, and that
 * client pages send a visitor without a session back to the entry page.
 */
package welraVio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends Tienda {

    @Test
    public void elClienteVeSuMenu() throws Exception {
        // post follows the redirect to Inicio_Catalogo, so page is the catalogue start page with
        // the customer menu.
        String page = post("Login", "username", "ana", "password", "ana");
        assertTrue(page.contains("Ana"));
        assertTrue(page.contains("Ver_Carrito?IdCliente=2"));
        assertFalse(page.contains("Registro_Disco"));
    }

    @Test
    public void elAdministradorVeSuMenu() throws Exception {
        post("Login", "username", "administrador", "password", "admin");
        String page = get("Ver_Catalogo?opcion=completo");
        // Only the administrator menu links to Registro_Disco and Baja_Disco, and it has no cart
        // link.
        assertTrue(page.contains("HREF=\"Registro_Disco\""));
        assertTrue(page.contains("Baja_Disco?IdDisco=1"));
        assertFalse(page.contains("Ver_Carrito"));
    }

    @Test
    public void unaContrasenaErroneaNoAbreSesion() throws Exception {
        assertTrue(post("Login", "username", "ana", "password", "luis").contains("no son correctos"));
        assertFalse(get("Inicio_Catalogo").contains("Logout"));
    }

    @Test
    public void sinSesionLasPaginasDelClienteLlevanALaEntrada() throws Exception {
        for (String pagina : new String[] {"Ver_Carrito", "Eliminar?IdDisco=1", "Add_Carrito?IdDisco=1",
                "Actualizar?1=2", "Actualizar_Datos", "Ejecutar_Actualizacion?password=a&password2=a"}) {
            // Each page should redirect to index.html, whose form posts to Login. The path is the
            // assertion message, so a failure names the page.
            assertTrue(pagina, get(pagina).contains("action=\"Login\""));
        }
    }

    @Test
    public void trasSalirNoHayMenu() throws Exception {
        post("Login", "username", "luis", "password", "luis");
        // Logout redirects to index.html, so the followed response is the login form.
        assertTrue(get("Logout").contains("action=\"Login\""));
        assertFalse(get("Inicio_Catalogo").contains("Logout"));
    }
}
