/*
 * Tests catalogue browsing, disc details, and the adding and removal of discs that only the
 * administrator may do, all over HTTP. Each test starts with the four discs loaded by the database
 * script, so the next insert is expected to get id 5.
 */
package welraVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CatalogoTest extends Tienda {

    @Test
    public void inicioMuestraElFormularioDeBusqueda() throws Exception {
        String page = get("Inicio_Catalogo");
        assertTrue(page.contains("action=\"Ver_Catalogo\""));
        assertTrue(page.contains("VALUE=\"titulo\""));
    }

    @Test
    public void catalogoCompletoYBusquedas() throws Exception {
        String page = get("Ver_Catalogo?opcion=completo");
        // Counts disc links. split yields one more piece than there are links, so 4 links give 5
        // pieces.
        assertEquals(4, page.split("Datos_Disco\\?id=").length - 1);

        // The search text is percent-encoded UTF-8, so the accented letter reaches the servlet
        // intact.
        page = get("Ver_Catalogo?opcion=busqueda&campo=interprete&cadena=Luc%C3%ADa");
        assertTrue(page.contains("Entre dos aguas"));
        assertFalse(page.contains("Descanso dominical"));

        page = get("Ver_Catalogo?opcion=busqueda&campo=titulo&cadena=tiempo");
        assertTrue(page.contains("Camarón de la Isla"));
        assertFalse(page.contains("Entre dos aguas"));
    }

    @Test
    public void datosDelDiscoConPrecioYCaratula() throws Exception {
        String page = get("Datos_Disco?id=2");
        assertTrue(page.contains("La leyenda del tiempo"));
        assertTrue(page.contains("14.95 Euros"));
        assertTrue(page.contains("SRC=\"./img/la_leyenda_del_tiempo.jpg\""));
    }

    @Test
    public void bajaDiscoLoQuitaDelCatalogo() throws Exception {
        get("Baja_Disco?IdDisco=1");
        // Neither the request without a session above nor this customer's request may remove a
        // disc, so the count stays 4.
        post("Login", "username", "luis", "password", "luis");
        get("Baja_Disco?IdDisco=2");
        assertEquals(4, get("Ver_Catalogo?opcion=completo").split("Datos_Disco\\?id=").length - 1);

        // A new browser drops the customer session before the administrator logs in.
        client = navegador();
        post("Login", "username", "administrador", "password", "admin");
        assertTrue(get("Baja_Disco?IdDisco=3").contains("El Disco ha sido eliminado de la Base de Datos"));
        String page = get("Ver_Catalogo?opcion=completo");
        assertFalse(page.contains("Juan Perro"));
        assertTrue(page.contains("Entre dos aguas"));
    }

    @Test
    public void elAdministradorAnadeUnDisco() throws Exception {
        get("Add_Disco?interprete=Triana&titulo=Hijos%20del%20agobio&anno=1977&precio=11.95&archivo=");
        // Without a session Add_Disco answers 403, so the disc must not appear.
        assertFalse(get("Ver_Catalogo?opcion=completo").contains("Hijos del agobio"));
        post("Login", "username", "administrador", "password", "admin");
        assertTrue(get("Registro_Disco").contains("action=\"Add_Disco\""));
        String page = get("Add_Disco?interprete=Triana&titulo=El%20patio&anno=1975&precio=11.95&archivo=el_patio.jpg");
        assertTrue(page.contains("El Disco ha sido añadido al catálogo"));
        // The new disc follows the four from the script, so its id is 5.
        assertTrue(get("Ver_Catalogo?opcion=completo").contains("<A HREF=\"Datos_Disco?id=5\">El patio</A>"));
        page = get("Datos_Disco?id=5");
        assertTrue(page.contains("11.95 Euros"));
        assertTrue(page.contains("SRC=\"./img/el_patio.jpg\""));

        // An empty precio makes the price parse fail, so the page reports the error and nothing is
        // inserted.
        assertTrue(get("Add_Disco?interprete=Triana&titulo=Sombra&anno=1979&precio=&archivo=")
                .contains("el Disco no se ha añadido"));
        assertFalse(get("Ver_Catalogo?opcion=completo").contains("Sombra"));
    }
}
