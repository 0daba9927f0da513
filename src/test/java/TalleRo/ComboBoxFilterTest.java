/*
 * Tests the incremental search of ComboBoxFilter over four fruits. Each typed key adds to a search
 * text shown in one popup and selects the first item containing it. Matching is by substring, not
 * only by prefix, since "rr" selects cherry. mensajes() reads the popup text, which shows the
 * current search.
 */
package TalleRo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class ComboBoxFilterTest extends PruebaFx {

    private ComboBoxFilter<String> combo;
    private final Button otro = new Button("otro");

    /**
     * Builds a new combo on each call and gives it focus, because key events go to the focus
     * owner.
     */
    private void mostrarCombo(boolean desplegarMensaje) throws Exception {
        combo = new ComboBoxFilter<>(FXCollections.observableArrayList("apple", "banana", "cherry", "blueberry"));
        combo.setDesplegarMensaje(desplegarMensaje);
        mostrar(combo, otro);
        enFx(() -> combo.requestFocus());
    }

    /**
     * Types the text and expects both the selected value and exactly one popup showing the
     * accumulated search.
     */
    private void tecla(String texto, String seleccion, String mensaje) throws Exception {
        enFx(() -> escribir(texto));
        assertEquals(seleccion, combo.getValue());
        assertEquals(List.of(mensaje), mensajes());
    }

    @Test
    void seleccionaConCadaTecla() throws Exception {
        mostrarCombo(true);
        tecla("b", "banana", "b");
        tecla("l", "blueberry", "bl");
        // No item contains "blx", so the key is dropped: the search stays "bl" and blueberry stays
        // selected.
        tecla("x", "blueberry", "bl");

        // Backspace removes the last search character. Escape clears the search, but the popup
        // stays visible with empty text.
        enFx(() -> pulsar(KeyCode.BACK_SPACE));
        assertEquals(List.of("b"), mensajes());
        tecla("a", "banana", "ba");

        enFx(() -> pulsar(KeyCode.ESCAPE));
        assertEquals(List.of(""), mensajes());
        tecla("c", "cherry", "c");
    }

    @Test
    void alVolverEnseguidaAlComboElMensajeSigue() throws Exception {
        mostrarCombo(true);
        // Leaving and coming back right away must still end with one popup once the animations
        // finish, not none and not two.
        enFx(() -> otro.requestFocus());
        enFx(() -> combo.requestFocus());
        esperarAnimacion();
        assertEquals(1, mensajes().size());
    }

    @Test
    void sinDesplegarMensajeSigueBuscando() throws Exception {
        mostrarCombo(false);
        enFx(() -> escribir("rr"));
        assertEquals("cherry", combo.getValue());
        assertEquals(List.of(), mensajes());
    }
}
