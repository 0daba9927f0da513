/*
 * Checks that Enter moves focus forward and Shift+Enter moves it back through all four controls.
 * All key presses happen in one JavaFX task, and each assertion reads the focus owner right after
 * a key.
 */
package TalleRo;

import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class TabulacionPorEnterTest extends PruebaFx {

    @Test
    void enterPasaAlSiguienteYShiftEnterAlAnterior() throws Exception {
        ComboBoxFilter<String> combo = new ComboBoxFilter<>(FXCollections.observableArrayList("uno", "dos"));
        combo.setTabulacionPorEnter(true);
        CustomField campo = new CustomField();
        campo.setTabPorEnter(true);
        CustomPassword clave = new CustomPassword();
        clave.setTabPorEnter(true);
        CustomTextArea area = new CustomTextArea();
        area.setPermitirTabulacion(true);
        Button boton = new Button("fin");
        mostrar(combo, campo, clave, area, boton);

        enFx(() -> {
            combo.requestFocus();
            // Called with no text, so only KEY_PRESSED and KEY_RELEASED are fired, with no
            // KEY_TYPED.
            pulsar(KeyCode.ENTER);
            assertSame(campo, foco());
            pulsar(KeyCode.ENTER);
            // For the password control, focus lands on its inner field, not on the wrapper.
            assertSame(clave.campo, foco());
            pulsar(KeyCode.ENTER);
            assertSame(area, foco());
            pulsar(KeyCode.ENTER);
            assertSame(boton, foco());

            // Focus is set on the area directly, because the button has no Enter handling to go
            // back from.
            area.requestFocus();
            pulsar(KeyCode.ENTER, "", true);
            assertSame(clave.campo, foco());
            pulsar(KeyCode.ENTER, "", true);
            assertSame(campo, foco());
            pulsar(KeyCode.ENTER, "", true);
            assertSame(combo, foco());
        });
    }
}
