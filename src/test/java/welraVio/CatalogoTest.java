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
        assertEquals(4, page.split("Datos_Disco\\?id=").length - 1);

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
        assertTrue(get("Baja_Disco?IdDisco=3").contains("El Disco ha sido eliminado de la Base de Datos"));
        String page = get("Ver_Catalogo?opcion=completo");
        assertFalse(page.contains("Juan Perro"));
        assertTrue(page.contains("Entre dos aguas"));
    }
}
