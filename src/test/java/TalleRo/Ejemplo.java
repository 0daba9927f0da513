/*
 * Shows every control in one vertical panel, each configured as the tests configure it. The
 * Evaluar button runs the fields' checks in panel order and reports the outcome in a PopAlert
 * placed next to the button. Enter moves focus forward through the combo, the fields and the text
 * area, as TabulacionPorEnterTest checks.
 */
package TalleRo;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Ventana de ejemplo con los controles de TalleRo: se inicia con
 * mvn -q test-compile exec:java
 */
public class Ejemplo extends Application {

    @Override
    public void start(Stage ventana) {

        ComboBoxFilter<String> cmbFruta = new ComboBoxFilter<>(FXCollections.observableArrayList(
                "Manzana", "Banano", "Cereza", "Mora", "Pera", "Uva"));
        cmbFruta.setPromptText("Fruta");
        // The combo uses setTabulacionPorEnter, while the text fields use setTabPorEnter and the
        // text area uses setPermitirTabulacion for the same Enter behavior.
        cmbFruta.setTabulacionPorEnter(true);

        CustomField txtNombre = new CustomField();
        txtNombre.setPromptText("Nombre (obligatorio)");
        // Only the name is obligatory; the other fields may stay empty unless their format rejects
        // the text.
        txtNombre.setObligatorio(true);
        txtNombre.setTabPorEnter(true);

        CustomField txtCorreo = new CustomField();
        txtCorreo.setPromptText("Correo");
        txtCorreo.setFormatoCampo(CustomField.FormatoTexto.CORREO);
        txtCorreo.setTabPorEnter(true);

        CustomField txtNit = new CustomField();
        txtNit.setPromptText("NIT");
        txtNit.setFormatoCampo(CustomField.FormatoTexto.NIT);
        txtNit.setTabPorEnter(true);

        CustomPassword txtClave = new CustomPassword();
        txtClave.setPromptText("Contraseña: letras y números, 6 o más");
        txtClave.setBoton(true);
        txtClave.AgregarImagen(true);
        // Lookaheads require at least one digit and one letter, and .{6,} requires six or more
        // characters; for example, "abc12" fails on length and "abcdef" fails for having no digit.
        txtClave.setExpresionRegular("^(?=.*[0-9])(?=.*[a-zA-Z]).{6,}$");
        txtClave.setTabPorEnter(true);

        CustomTextArea txtObservaciones = new CustomTextArea();
        txtObservaciones.setPromptText("Observaciones");
        txtObservaciones.setPrefRowCount(3);
        txtObservaciones.setPermitirTabulacion(true);

        Button btnEvaluar = new Button("Evaluar");
        // One alert is anchored to the button and reused for every click; only its type and text
        // change.
        PopAlert alerta = new PopAlert(btnEvaluar);
        btnEvaluar.setOnAction(event -> {
            // Se evaluan en orden y se detiene en el primer campo que no cumple.
            boolean resultado = txtNombre.EvaluarCampo() && txtCorreo.EvaluarCampo() && txtNit.EvaluarCampo()
                    && txtClave.EvaluarCampo() && txtObservaciones.EvaluarCampo();
            if (resultado) {
                alerta.setTipo(PopAlert.TipoAlerta.INFORMACION);
                alerta.Mensaje("Todos los campos son validos.");
            } else {
                alerta.setTipo(PopAlert.TipoAlerta.ERROR);
                alerta.Mensaje("Hay campos que no cumplen con su validacion.");
            }
            // Type and text are set before the alert is shown, so the popup opens with the current
            // outcome.
            alerta.MostrarMensaje();
        });

        VBox panel = new VBox(10, cmbFruta, txtNombre, txtCorreo, txtNit, txtClave, txtObservaciones, btnEvaluar);
        panel.setPadding(new Insets(15));
        panel.setPrefWidth(320);

        ventana.setTitle("TalleRo - Ejemplo");
        ventana.setScene(new Scene(panel));
        ventana.show();
    }

    public static void main(String[] args) {
        // Starts the JavaFX runtime, which calls start with the main window.
        launch(args);
    }
}
