/*
 * Checks over HTTP that a logged-in customer can save new details through Ejecutar_Actualizacion,
 * and that mismatched passwords change nothing. Each test starts from the fresh database that
 * Tienda sets up.
 */
package welraVio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActualizarDatosTest extends Tienda {

    /**
     * Posts the full form with fixed new details and the given confirmation. Passing nueva makes
     * both passwords equal.
     */
    String guardar(String password2) throws Exception {
        return post("Ejecutar_Actualizacion", "nombre", "José María", "apellido1", "de la Vega", "apellido2", "Peña",
                "telefono", "611 000 111", "email", "jm@correo.es", "tipo_tarjeta", "2",
                "num_tarjeta", "5500111122223333", "password", "nueva", "password2", password2);
    }

    @Test
    public void elClienteGuardaSusDatos() throws Exception {
        post("Login", "username", "ana", "password", "ana");
        assertTrue(get("Actualizar_Datos").contains("NAME=\"apellido1\" VALUE=\"García\""));
        String page = guardar("nueva");
        assertTrue(page.contains("Sus datos han sido actualizados"));
        // The new name in the header shows that the session's Nombre was replaced.
        assertTrue(page.contains("<H2 align=\"center\">José María"));

        page = get("Actualizar_Datos");
        assertTrue(page.contains("NAME=\"nombre\" VALUE=\"José María\""));
        assertTrue(page.contains("NAME=\"apellido1\" VALUE=\"de la Vega\""));
        assertTrue(page.contains("NAME=\"apellido2\" VALUE=\"Peña\""));
        assertTrue(page.contains("NAME=\"telefono\" VALUE=\"611 000 111\""));
        // tipo_tarjeta 2 must come back as the selected option.
        assertTrue(page.contains("<OPTION selected VALUE=2>"));
        assertTrue(page.contains("VALUE=\"5500111122223333\""));

        get("Logout");
        // Logging in with the new password proves that the Password column was written.
        assertTrue(post("Login", "username", "ana", "password", "nueva").contains("José María"));
    }

    @Test
    public void contrasenasDistintasNoCambianNada() throws Exception {
        post("Login", "username", "ana", "password", "ana");
        assertTrue(guardar("otra").contains("Las dos contraseñas no coinciden"));
        String page = get("Actualizar_Datos");
        assertTrue(page.contains("NAME=\"nombre\" VALUE=\"Ana\""));
        assertFalse(page.contains("Vega"));
    }
}
