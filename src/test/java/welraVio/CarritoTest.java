/*
 * Exercises adding to, updating and removing from the cart over HTTP, including that one
 * customer's changes leave another customer's cart alone.
 */
package welraVio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.Test;

public class CarritoTest extends Tienda {

    /** Ver_Carrito con los importes en punto decimal, sea cual sea la configuración regional */
    String carrito() throws Exception {
        // Prices may print with a decimal comma under some locales, so commas become points before
        // comparing.
        return get("Ver_Carrito").replace(',', '.');
    }

    @Test
    public void anadirDiscosAlCarrito() throws Exception {
        post("Login", "username", "ana", "password", "ana");
        assertTrue(get("Add_Carrito?IdDisco=1").contains("El Disco ha sido añadido al carrito"));
        get("Add_Carrito?IdDisco=1");
        get("Add_Carrito?IdDisco=2");
        String page = carrito();
        // Disc 1 was added twice, so quantity 2 at 12.50 gives 25.00. With disc 2 at 14.95, the
        // total is 39.95.
        assertTrue(page.contains("NAME=\"1\" SIZE=3 VALUE=2\n</td><td>25.00"));
        assertTrue(page.contains("NAME=\"2\" SIZE=3 VALUE=1\n</td><td>14.95"));
        assertTrue(page.contains("<B>39.95 &#8364;</B>"));
    }

    @Test
    public void actualizarCambiaSoloLasCantidadesQueSonNumeros() throws Exception {
        post("Login", "username", "ana", "password", "ana");
        get("Add_Carrito?IdDisco=1");
        get("Add_Carrito?IdDisco=2");
        // dos is not a number, so Actualizar leaves disc 2 at 1. Then 3 × 12.50 = 37.50, plus
        // 14.95, gives 52.45.
        String page = get("Actualizar?1=3&2=dos").replace(',', '.');
        assertTrue(page.contains("NAME=\"1\" SIZE=3 VALUE=3\n</td><td>37.50"));
        assertTrue(page.contains("NAME=\"2\" SIZE=3 VALUE=1\n</td><td>14.95"));
        assertTrue(page.contains("<B>52.45 &#8364;</B>"));
    }

    @Test
    public void elCarritoDeOtroClienteNoCambia() throws Exception {
        // Keeps the first browser so that its cookies, and with them its session, can be used
        // again later.
        HttpClient luis = client;
        post("Login", "username", "luis", "password", "luis");
        get("Add_Carrito?IdDisco=1");

        // A new client has no cookies, so this login opens a second, separate session.
        client = navegador();
        post("Login", "username", "ana", "password", "ana");
        get("Add_Carrito?IdDisco=1");
        get("Add_Carrito?IdDisco=2");
        get("Actualizar?1=5");
        assertTrue(get("Eliminar?IdDisco=1").contains("El Disco ha sido eliminado del carrito"));
        String page = carrito();
        assertFalse(page.contains("NAME=\"1\""));
        assertTrue(page.contains("NAME=\"2\" SIZE=3 VALUE=1"));

        client = luis;
        page = carrito();
        // The other customer's disc 1 survives the update and the removal done in the first
        // session.
        assertTrue(page.contains("NAME=\"1\" SIZE=3 VALUE=1"));
        assertTrue(page.contains("<B>12.50 &#8364;</B>"));
    }
}
