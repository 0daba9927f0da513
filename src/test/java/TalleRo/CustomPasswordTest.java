/*
 * Tests CustomPassword through its inner text field campo and its button boton. The control checks
 * obligatory and expression rules when focus leaves, and again through EvaluarCampo. Typing
 * applies uppercase and a length limit, and holding the button down shows the password in a popup.
 * Text and style checks read the inner field, since that is the node that holds focus.
 */
package TalleRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class CustomPasswordTest extends PruebaFx {

    /**
     * Message expected for an empty obligatory password, both on exit and when the text is
     * cleared.
     */
    private static final String OBLIGATORIO = "Este campo no puede contener valores nulos o vacíos.";
    private final CustomPassword clave = new CustomPassword();
    private final Button otro = new Button("otro");

    @Test
    void obligatorioNoDejaSalirVacio() throws Exception {
        clave.setObligatorio(true);
        mostrar(clave, otro);
        // Entering the empty field shows nothing; the message only appears once focus leaves.
        enFx(() -> clave.campo.requestFocus());
        assertEquals(List.of(), mensajes());

        enFx(() -> otro.requestFocus());
        assertSame(clave.campo, foco());
        assertEquals(List.of(OBLIGATORIO), mensajes());

        // Setting text hides the message only after its animation, but clearing the text shows it
        // again at once, without any focus change.
        enFx(() -> clave.setText("abc"));
        esperarAnimacion();
        assertEquals(List.of(), mensajes());
        enFx(() -> clave.setText(""));
        assertEquals(List.of(OBLIGATORIO), mensajes());
    }

    @Test
    void expresionRegularAlSalirSinBoton() throws Exception {
        clave.setExpresionRegular("^[a-z]+[0-9]+$");
        mostrar(clave, otro);
        enFx(() -> {
            clave.campo.requestFocus();
            clave.setText("abc");
            otro.requestFocus();
        });
        // The alert text and the colors come from the control's own getters, so this test does not
        // depend on their values.
        assertEquals(List.of(clave.getMensajeAlerta()), mensajes());
        assertEquals("-fx-text-fill:" + clave.getColorAlerta(), clave.campo.getStyle());
        assertSame(clave.campo, foco());

        enFx(() -> {
            clave.setText("abc1");
            otro.requestFocus();
        });
        esperarAnimacion();
        assertEquals(List.of(), mensajes());
        assertEquals("-fx-text-fill:" + clave.getColorNormal(), clave.campo.getStyle());
        assertSame(otro, foco());
    }

    @Test
    void evaluarCampo() throws Exception {
        clave.setObligatorio(true);
        clave.setExpresionRegular("^[a-z]+[0-9]+$");
        mostrar(clave, otro);
        assertFalse(valorFx(clave::EvaluarCampo));
        assertFalse(clave.isResultado());
        // This message has a space after the asterisk, unlike the one CustomField and
        // CustomTextArea show.
        assertEquals(List.of("* Complete el Campo obligatorio antes de Continuar"), mensajes());

        enFx(() -> clave.setText("abc1"));
        assertTrue(valorFx(clave::EvaluarCampo));
        assertTrue(clave.isResultado());

        // Focus is moved away before the invalid text is set, so the later focus check shows that
        // a failed EvaluarCampo pulls focus back into the inner field.
        enFx(() -> {
            otro.requestFocus();
            clave.setText("abc");
        });
        assertFalse(valorFx(clave::EvaluarCampo));
        assertFalse(clave.isResultado());
        esperarAnimacion();
        assertEquals(List.of(clave.getMensajeAlerta()), mensajes());
        assertSame(clave.campo, foco());
    }

    @Test
    void mayusculaYLongitudAlEscribir() throws Exception {
        clave.setMayuscula(true);
        clave.setLongitudCampo(4);
        mostrar(clave);
        enFx(() -> {
            clave.campo.requestFocus();
            escribir("abcdef");
        });
        // The limit of 4 and uppercase turn the typed "abcdef" into "ABCD".
        assertEquals("ABCD", clave.getText());
    }

    @Test
    void botonMuestraLaClaveMientrasSePresiona() throws Exception {
        clave.setBoton(true);
        clave.AgregarImagen(true);
        mostrar(clave);
        enFx(() -> {
            clave.campo.requestFocus();
            escribir("secreto1");
            // The popup shows the typed password while the button is pressed. The release hides
            // it, and the test waits for the exit animation before checking.
            Event.fireEvent(clave.boton, raton(MouseEvent.MOUSE_PRESSED));
        });
        assertEquals(List.of("secreto1"), mensajes());

        enFx(() -> Event.fireEvent(clave.boton, raton(MouseEvent.MOUSE_RELEASED)));
        esperarAnimacion();
        assertEquals(List.of(), mensajes());
    }

    /**
     * Builds a synthetic mouse event at local and screen point 5,5 with the primary button, one
     * click, the primary-button-down flag set and no pick result. The same flags are used for both
     * press and release.
     */
    private static MouseEvent raton(EventType<MouseEvent> tipo) {
        return new MouseEvent(tipo, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null);
    }
}
