/*
 * Checks that PopAlert, once given a type, a size and a message, appears next to its anchor node
 * and hides again. The expected position is worked out from the node's screen bounds.
 */
package TalleRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.control.Button;

import org.junit.jupiter.api.Test;

class PopAlertTest extends PruebaFx {

    @Test
    void muestraElMensajeJuntoASuNodoYLoOculta() throws Exception {
        Button nodo = new Button("nodo");
        mostrar(nodo);
        // Without this wait, the node's screen bounds could change after the alert has been
        // positioned.
        esperarAnimacion(); // que la ventana termine de acomodar el nodo antes de ubicar el mensaje
        PopAlert alerta = valorFx(() -> {
            PopAlert nueva = new PopAlert(nodo);
            nueva.setTipo(PopAlert.TipoAlerta.ERROR);
            nueva.setAlto(60);
            nueva.setLargo(200);
            nueva.Mensaje("Hay campos que no cumplen con su validacion.");
            nueva.MostrarMensaje();
            return nueva;
        });
        assertEquals(List.of("Hay campos que no cumplen con su validacion."), mensajes());
        Bounds limites = valorFx(() -> nodo.localToScreen(nodo.getBoundsInLocal()));
        // The alert is expected 8 pixels to the right of the node's right edge and 50 pixels above
        // its bottom edge, in screen coordinates.
        assertEquals(limites.getMaxX() + 8, alerta.getX());
        assertEquals(limites.getMaxY() - 50, alerta.getY());
        // Only a lower bound is checked, since the window may be larger than the requested 200 by
        // 60.
        assertTrue(alerta.getWidth() >= 200 && alerta.getHeight() >= 60);

        // Hiding runs an exit animation, so the popup is still counted until the wait ends.
        enFx(alerta::OcultarMensaje);
        esperarAnimacion();
        assertEquals(List.of(), mensajes());
    }
}
