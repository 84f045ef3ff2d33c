package welraVio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClientesTest extends Tienda {

    @Test
    public void verClientesPoneCadaNombreSobreSusDatos() throws Exception {
        String page = get("Ver_Clientes");
        int ana = page.indexOf("Ana García López"), luis = page.indexOf("Luis Pérez Martín");
        // la tabla de Ana se cierra antes del nombre de Luis, y la de Luis lleva su tarjeta
        int cierre = page.indexOf("</TABLE>", ana);
        assertTrue(ana > 0 && cierre > 0 && cierre < luis);
        assertTrue(page.substring(ana, cierre).contains("4111111111111111"));
        assertTrue(page.substring(luis).contains("MasterCard"));
    }

    @Test
    public void datosDeUnCliente() throws Exception {
        String page = get("Datos_Cliente?id=3");
        assertTrue(page.contains("Luis Pérez Martín"));
        assertTrue(page.contains("5500000000000004"));
        assertFalse(page.contains("Ana"));
    }
}
