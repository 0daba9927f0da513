/*
 * Runs one shared set of validation tests against the two text controls. Each concrete subclass
 * ties the abstract hooks to its control's setters. Each test builds controls through crear, sets
 * them up through the hooks, and shows them with mostrar. It then drives focus and text on the
 * JavaFX thread and checks the visible popup texts, the text style, the focus owner and the
 * evaluation result. Because JUnit makes a new instance per test, the campo and otro fields are
 * fresh in every test.
 */
package TalleRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Las mismas pruebas para CustomField y CustomTextArea, que tienen los mismos miembros
 * (y cada uno su propia copia de las validaciones) sin un tipo en comun.
 */
abstract class CampoValidadoTest<C extends TextInputControl> extends PruebaFx {

    /**
     * Alert text the tests expect whenever the text does not match the field's format or
     * expression.
     */
    static final String ALERTA = "No coincide el valor con el tipo de campo.";

    /**
     * Calls the abstract crear while the base class is being built; this works because both
     * subclass implementations only call a constructor and read no fields of their own.
     */
    final C campo = crear();
    /**
     * A plain button that acts only as a focus target, so that moving focus to it makes the field
     * run its exit validation.
     */
    final Button otro = new Button("otro");

    abstract C crear();

    /** setFormatoCampo con el valor del enum FormatoTexto de la clase. */
    abstract void formato(C control, String nombre);

    abstract void expresionRegular(C control, String expresion);

    abstract void obligatorio(C control);

    abstract void mayuscula(C control);

    abstract void longitud(C control, int longitud);

    abstract void desplegarMensaje(C control, boolean desplegar);

    /**
     * Returns what the control's EvaluarCampo returns; each test then checks resultado right
     * after, expecting the stored result to agree.
     */
    abstract boolean evaluarCampo(C control);

    abstract boolean resultado(C control);

    /**
     * Focuses the control, sets the text and moves focus to otro in a single JavaFX task, which
     * imitates typing and leaving. A failing field is expected to take the focus back.
     */
    private void salirCon(C control, String texto) throws Exception {
        enFx(() -> {
            control.requestFocus();
            control.setText(texto);
            otro.requestFocus();
        });
    }

    @Test
    void formatoAlSalirDelCampo() throws Exception {
        C siNo = crear();
        formato(siNo, "SI_NO");
        C nit = crear();
        formato(nit, "NIT");
        formato(campo, "CORREO");
        C propio = crear();
        formato(propio, "PERSONALIZADO"); // la expresion despues del formato
        expresionRegular(propio, "^[0-9]+$");
        // All controls share one window, so focus can move between them.
        mostrar(campo, nit, siNo, propio, otro);

        // An address with no dot after the @ fails on exit: one alert, red text fill (#FF0000),
        // and focus kept on the field.
        salirCon(campo, "ana@correo");
        assertEquals(List.of(ALERTA), mensajes());
        assertEquals("-fx-text-fill:#FF0000", campo.getStyle());
        assertSame(campo, foco());

        salirCon(campo, "ana@correo.com");
        // The earlier alert only disappears after its exit animation, so the empty-list check has
        // to wait.
        esperarAnimacion();
        assertEquals(List.of(), mensajes());
        assertEquals("-fx-text-fill:#000000", campo.getStyle());
        assertSame(otro, foco());

        // An empty NIT field is filled with "CF" when the user leaves it, and "si" becomes "S" in
        // the SI_NO field.
        salirCon(nit, "");
        assertEquals("CF", nit.getText());
        salirCon(siNo, "si");
        assertEquals("S", siNo.getText());
        // The PERSONALIZADO field uses only its own expression, so "abc" fails against ^[0-9]+$.
        salirCon(propio, "abc");
        assertEquals(List.of(ALERTA), mensajes());
        assertSame(propio, foco());
    }

    @Test
    void evaluarCampo() throws Exception {
        C opcional = crear();
        // The NIT field is not obligatory, so an empty value passes with no message.
        formato(opcional, "NIT");
        formato(campo, "CORREO");
        obligatorio(campo);
        mostrar(campo, opcional, otro);
        assertTrue(valorFx(() -> evaluarCampo(opcional)));
        assertTrue(resultado(opcional));
        assertEquals(List.of(), mensajes());

        // An empty obligatory field fails with the "complete the field" message, not with ALERTA.
        assertFalse(valorFx(() -> evaluarCampo(campo)));
        assertFalse(resultado(campo));
        assertEquals(List.of("*Complete el Campo obligatorio antes de Continuar"), mensajes());

        enFx(() -> campo.setText("ana@correo.com"));
        assertTrue(valorFx(() -> evaluarCampo(campo)));
        assertTrue(resultado(campo));

        enFx(() -> campo.setText("ana@"));
        assertFalse(valorFx(() -> evaluarCampo(campo)));
        assertFalse(resultado(campo));
        // The format alert shows through an animation, so the test waits before reading the
        // messages.
        esperarAnimacion();
        assertEquals(List.of(ALERTA), mensajes());
    }

    @Test
    void obligatorioMayusculaYLongitud() throws Exception {
        C requerido = crear();
        obligatorio(requerido);
        // With uppercase on and a length of 4, typing "abcdef" keeps only the first four letters,
        // uppercased, giving "ABCD".
        mayuscula(campo);
        longitud(campo, 4);
        mostrar(campo, requerido);
        enFx(() -> {
            campo.requestFocus();
            escribir("abcdef");
        });
        assertEquals("ABCD", campo.getText());

        // Typing one letter and erasing it leaves the obligatory field empty, and the empty-value
        // message appears at once without the field losing focus.
        enFx(() -> {
            requerido.requestFocus();
            escribir("a");
            pulsar(KeyCode.BACK_SPACE);
        });
        assertEquals(List.of("Este campo no puede contener valores nulos o vacíos."), mensajes());
    }

    /**
     * With desplegarMensaje false, the red style, the focus hold and the false result stay the
     * same, but no popup is shown.
     */
    @Test
    void sinDesplegarMensajeValidaSinMostrarlo() throws Exception {
        formato(campo, "CORREO");
        desplegarMensaje(campo, false);
        mostrar(campo, otro);
        salirCon(campo, "ana@correo");
        assertEquals("-fx-text-fill:#FF0000", campo.getStyle());
        assertSame(campo, foco());
        assertFalse(valorFx(() -> evaluarCampo(campo)));
        assertFalse(resultado(campo));
        assertEquals(List.of(), mensajes());
    }

    /**
     * Each row gives a format name, a value that must pass and a value that must fail. CORREO
     * accepts several addresses separated by a comma, or by a semicolon and space, and fails if
     * any one of them is bad. NOMBRE needs capitalized words and allows accents. For NIT the same
     * digits pass or fail depending on the character after the dash, and for TARJETA_CREDITO a
     * 16-digit number can still fail.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "ALFANUMERICO    | abc123                        | abc-123",
        "CARACTERES      | abc                           | abc1",
        "CORREO          | ana@correo.com,luis@correo.gt | malo;ana@correo.com",
        "CORREO          | ana@correo.info; luis@correo.gt | ana@correo.info; luis@",
        "DECIMAL         | 12.50                         | 12.5.0",
        "ENTERO          | 123                           | 12a",
        "NIT             | 1234567-9                     | 1234567-8",
        "NIT             | 576937-K                      | 1234567-K",
        "NIT             | CF                            | CFX",
        "NOMBRE          | Ana Maria                     | ana maria",
        "NOMBRE          | José Muñoz                    | josé muñoz",
        "SI_NO           | no                            | x",
        "TARJETA_CREDITO | 4111111111111111              | 1234567890123456",
        "TELEFONO        | +502 2345-6789                | 12ab",
        "TELEFONO        | 2345-6789                     | 234",
        "PERSONALIZADO   | ABC-123                       | AB-12"
    })
    void reglasDeCadaFormato(String nombre, String pasa, String falla) throws Exception {
        // Set before the format here, while formatoAlSalirDelCampo sets it after, so the
        // PERSONALIZADO row checks that setFormatoCampo keeps it. Other formats ignore it:
        // "abc123" passes ALFANUMERICO although it does not match.
        expresionRegular(campo, "^[A-Z]{3}-[0-9]{3}$");
        formato(campo, nombre);
        mostrar(campo);
        enFx(() -> campo.setText(pasa));
        // The value is passed as the assertion message, so a failing row names the value that
        // caused it.
        assertTrue(valorFx(() -> evaluarCampo(campo)), pasa);
        enFx(() -> campo.setText(falla));
        assertFalse(valorFx(() -> evaluarCampo(campo)), falla);
    }
}
