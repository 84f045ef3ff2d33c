/*
 * Checks the administrator's client pages. Ver_Clientes must group each customer's details under
 * that customer's name, and Datos_Cliente must show one customer. Other users must not see card
 * numbers, and a name containing markup characters must be printed escaped.
 */
package welraVio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClientesTest extends Tienda {

    @Test
    public void verClientesPoneCadaNombreSobreSusDatos() throws Exception {
        post("Login", "username", "administrador", "password", "admin");
        String page = get("Ver_Clientes");
        // indexOf gives -1 when a name is missing, and the checks below reject that.
        int ana = page.indexOf("Ana García López"), luis = page.indexOf("Luis Pérez Martín");
        // la tabla de Ana se cierra antes del nombre de Luis, y la de Luis lleva su tarjeta
        int cierre = page.indexOf("</TABLE>", ana);
        assertTrue(ana > 0 && cierre > 0 && cierre < luis);
        // The text between the first name and the end of its table must hold that customer's card
        // number.
        assertTrue(page.substring(ana, cierre).contains("4111111111111111"));
        assertTrue(page.substring(luis).contains("MasterCard"));
    }

    @Test
    public void datosDeUnCliente() throws Exception {
        post("Login", "username", "administrador", "password", "admin");
        String page = get("Datos_Cliente?id=3");
        assertTrue(page.contains("Luis Pérez Martín"));
        assertTrue(page.contains("5500000000000004"));
        assertFalse(page.contains("Ana"));
    }

    @Test
    public void soloElAdministradorVeLosDatosDeLosClientes() throws Exception {
        // With no session, and then as a plain customer, the card number must never appear.
        assertFalse(get("Ver_Clientes").contains("4111111111111111"));
        post("Login", "username", "luis", "password", "luis");
        assertFalse(get("Ver_Clientes").contains("4111111111111111"));
        assertFalse(get("Datos_Cliente?id=2").contains("4111111111111111"));
    }

    @Test
    public void elNombreDelClienteSeMuestraComoTexto() throws Exception {
        post("Login", "username", "ana", "password", "ana");
        // A customer saves a name containing angle brackets through the normal profile form.
        post("Ejecutar_Actualizacion", "nombre", "Ana <Anita>", "apellido1", "García", "apellido2", "López",
                "telefono", "", "email", "", "tipo_tarjeta", "1", "num_tarjeta", "4111111111111111",
                "password", "ana", "password2", "ana");
        // A fresh browser keeps the administrator's login apart from the customer's session.
        client = navegador();
        post("Login", "username", "administrador", "password", "admin");
        // The brackets must come back as &lt; and &gt;, so they are printed as text rather than
        // read as a tag.
        assertTrue(get("Ver_Clientes").contains("<b>Ana &lt;Anita&gt; García López</b>"));
        assertTrue(get("Datos_Cliente?id=2").contains("<b>Ana &lt;Anita&gt; García López</b>"));
    }
}
