package TalleRo;

import com.sun.javafx.scene.control.behavior.FocusTraversalInputMap;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

/**
 * AnchorPane wrapping the PasswordField campo, with an optional button beside it. Each feature
 * setter, when enabling, attaches a new listener or filter to campo or to this pane, and none of
 * them is ever removed.
 */
public class CustomPassword extends AnchorPane {

    /**
     * Estas propiedades sirven para trabajar con las mismas
     * propiedades del PasswordField
     * @return the promptText
     */
    public final String getPromptText() {
        return campo.getPromptText();
    }

    public final void setPromptText(String value) {
        campo.setPromptText(value);
    }

    public final String getText() {
        return campo.getText();
    }

    public final void setText(String value) {
        campo.setText(value);
    }

    /**
     * Esta propiedad también sirve de acceso al evento OnAction del PasswordField
     * que se le esté asociando, de esta forma es más sencillo trabajar con el invés
     * de llamar directamente al control.
     * @return the OnAction
     */
    public final EventHandler<ActionEvent> getOnAction() {
        return campo.getOnAction();
    }

    public final void setOnAction(EventHandler<ActionEvent> value) {
        campo.setOnAction(value);
    }

    /**
     * Define el Alineamiento del Texto del PasswordField
     * @param value
     */
    public final void setAlignment(Pos value) {
        campo.setAlignment(value);
    }

    public final Pos getAlignment() {
        return campo.getAlignment();
    }

    public final boolean isEditable() {
        return campo.isEditable();
    }

    public final void setEditable(boolean value) {
        campo.setEditable(value);
    }

    private boolean Obligatorio = false;

    /**
     * Esta es una propiedad para obligar al usuario a digitar texto o un valor
     * en el campo.
     * @return the Obligatorio
     */
    public boolean isObligatorio() {
        return Obligatorio;
    }

    /**
     * Esta es una propiedad para obligar al usuario a digitar texto o un valor
     * en el campo.
     * @param Obligatorio the Obligatorio to set
     */
    public void setObligatorio(boolean Obligatorio) {
        this.Obligatorio = Obligatorio;
        if (this.Obligatorio) {
            // The listeners added here never check Obligatorio, so they stay active after the
            // property is set back to false. Calling this with true again adds another pair.
            AgregarCampoObligatorio();
        }
    }

    private boolean Mayuscula = false;

    /**
     * Esta es una propiedad para forzar que el control trabaje mayusculas automaticamente.
     * @return the Mayuscula
     */
    public boolean isMayuscula() {
        return Mayuscula;
    }

    /**
     * Esta es una propiedad para forzar que el control trabaje mayusculas automaticamente.
     * @param Mayuscula the Mayuscula to set
     */
    public void setMayuscula(boolean Mayuscula) {
        this.Mayuscula = Mayuscula;
        if (this.Mayuscula) {
            // The listener never checks Mayuscula, so upper-casing continues after the property is
            // set back to false.
            AgregarMayuscula();
        }
    }

    private boolean TabPorEnter = false;

    /**
     * Esta propiedad permite tabular entre campos presionado la tecla enter.
     * @return the TabPorEnter
     */
    public boolean isTabPorEnter() {
        return TabPorEnter;
    }

    /**
     * Esta propiedad permite tabular entre campos presionado la tecla enter.
     * @param TabPorEnter the TabPorEnter to set
     */
    public void setTabPorEnter(boolean TabPorEnter) {
        this.TabPorEnter = TabPorEnter;
        if (this.TabPorEnter) {
            AgregarEventoTabEnter();
        }

    }

    /**
     * Agregar un valor aquí impide al usuario poder ingresar una mayor
     * cantidad de caracteres que la definida en este campo.
     */
    private int LongitudCampo = 0;

    public int getLongitudCampo() {
        return LongitudCampo;
    }

    public void setLongitudCampo(int LongitudCampo) {
        this.LongitudCampo = LongitudCampo;
        // Zero or a negative value installs no limit. A limit installed earlier keeps reading the
        // current field value.
        if (this.LongitudCampo > 0) {
            AgregarLimiteCaracteres();
        }
    }

    private String ExpresionRegular;

    /**
     * Este Propiedad sirve para evaluar el texto ingresado por el usuario con la
     * expresión regular ingresada en este campo, y lanzará una alerta en caso de
     * que no cumpla.
     * @return the ExpresionRegular
     */
    public String getExpresionRegular() {
        return ExpresionRegular;
    }

    /**
     * Este Propiedad sirve para evaluar el texto ingresado por el usuario con la
     * expresión regular ingresada en este campo, y lanzará una alerta en caso de
     * que no cumpla.
     * @param ExpresionRegular the ExpresionRegular to set
     */
    public void setExpresionRegular(String ExpresionRegular) {
        this.ExpresionRegular = ExpresionRegular;
        // A null or blank expression installs no focus listener. EvaluarCampo still uses any
        // non-null value.
        if (this.ExpresionRegular != null && !this.ExpresionRegular.trim().isEmpty()) {
            AgregarValidacionCampo();
        }
    }

    /**
     * Color strings are concatenated directly into an -fx-text-fill style, so they must be valid
     * CSS color values.
     */
    private String ColorNormal = "#000000";

    /**
     * Esta propiedad sirve para definir el Color del texto del campo.
     * @return the ColorNormal
     */
    public String getColorNormal() {
        return ColorNormal;
    }

    /**
     * Esta propiedad sirve para definir el Color del texto del campo.
     * @param ColorNormal the ColorNormal to set
     */
    public void setColorNormal(String ColorNormal) {
        this.ColorNormal = ColorNormal;
    }

    private String ColorAlerta = "#FF0000";

    /**
     * Esta propiedad sirve para definir el Color del texto que se usa al mostrar
     * la alerta cargada en la propiedad MensajeAlerta.
     * @return the ColorAlerta
     */
    public String getColorAlerta() {
        return ColorAlerta;
    }

    /**
     * Esta propiedad sirve para definir el Color del texto que se usa al mostrar
     * la alerta cargada en la propiedad MensajeAlerta.
     * @param ColorAlerta the ColorAlerta to set
     */
    public void setColorAlerta(String ColorAlerta) {
        this.ColorAlerta = ColorAlerta;
    }
    private String MensajeAlerta = "La contraseña no tiene un formato valido";

    public String getMensajeAlerta() {
        return MensajeAlerta;
    }

    public void setMensajeAlerta(String MensajeAlerta) {
        this.MensajeAlerta = MensajeAlerta;
    }

    private boolean Boton = false;

    public boolean isBoton() {
        return Boton;
    }

    public void setBoton(boolean Boton) {
        this.Boton = Boton;
        // Always rebuilds. Any existing button is removed first, so repeated calls leave at most
        // one button.
        AgregarBoton();
    }

    private boolean Resultado;

    /**
     * Esta propiedad guarda el resultado de la última evaluación hecha con
     * el método EvaluarCampo.
     * @return the Resultado
     */
    public boolean isResultado() {
        return Resultado;
    }
    /**
     * Created lazily by whichever path runs first, either with this pane or with boton as its
     * owner. The first owner decides where every later message is placed.
     */
    private PasswordOutput Mensaje;
    /**
     * Stays null until setBoton(true), so AgregarImagen requires that call first.
     */
    public Button boton;
    public PasswordField campo = new PasswordField();

    public CustomPassword() {

        AnchorPane.setBottomAnchor(campo, 0.0);
        AnchorPane.setLeftAnchor(campo, 0.0);
        AnchorPane.setTopAnchor(campo, 0.0);
        AnchorPane.setRightAnchor(campo, 0.0);

        getChildren().add(campo);

    }

    /**
     * Este método coloca la imagen de un ojo como valor del botón del campo.
     * @param agregar
     */
    public void AgregarImagen(boolean agregar) {
        if (agregar) {
            // Loaded from the classpath, so Eye.png must sit in the TalleRo resource folder.
            ImageView img = new ImageView("/TalleRo/Eye.png");

            img.setFitHeight(20.0);
            img.setFitWidth(20.0);

            boton.setGraphic(img);
            boton.setText(null);
        }

    }

    /**
     * Este método enlaza el parametro "image" que es un objeto de tipo ImageView
     * al valor del boton del campo.
     * @param image
     */
    public void AgregarImagen(ImageView image) {
        boton.setGraphic(image);
        boton.setText(null);
    }

    /**
     * Cuando el campo tenga un código de validación con la propiedad de ExpresionRegular
     * este método permite obtener un resultado de validación.
     * @return un valor verdadero o falso dependiendo del resultado de la validación del texto
     */
    public boolean EvaluarCampo() {

        // The validation result is returned at once, while all visual changes are deferred with
        // runLater. Resultado always mirrors the returned value.
        if (Mensaje == null) {
            Mensaje = new PasswordOutput(this);
        }

        // The required-field check runs before the expression check, so an empty required field
        // reports the required-field message, not MensajeAlerta.
        if (Obligatorio && campo.getText().trim().isEmpty()) {

            Platform.runLater(() -> {
                Mensaje.Mensaje("* Complete el Campo obligatorio antes de Continuar");
                Mensaje.MostrarMensaje();
                Mensaje.Posicion();
            });

            Resultado = false;
            return false;

        }
        // Ocultar el mensaje y continuar.
        Platform.runLater(() -> {
            Mensaje.OcultarMensaje();
        });

        // Empty or whitespace-only text skips the expression and counts as valid.
        if (ExpresionRegular != null && !campo.getText().trim().isEmpty()) {

            // Analizar el texto con la expresión regular ingresada.
            if (!campo.getText().matches(ExpresionRegular)) {
                Platform.runLater(() -> {
                    campo.setStyle("-fx-text-fill:" + ColorAlerta);
                    Mensaje.Mensaje(MensajeAlerta);
                    Mensaje.MostrarMensaje();
                    Mensaje.Posicion();
                    campo.requestFocus();
                });

                Resultado = false;
                return false;
            } else {

                Platform.runLater(() -> {
                    campo.setStyle("-fx-text-fill:" + ColorNormal);
                    Mensaje.OcultarMensaje();
                });

                Resultado = true;
                return true;
            }
        } else {
            Resultado = true;
            return true;
        }

    }

    private void AgregarBoton() {

        // Clearing the right anchor first lets the field fill the pane when the button is turned
        // off.
        getChildren().remove(boton);
        AnchorPane.setRightAnchor(campo, 0.0);
        if (Boton) {
            boton = new Button("...");
            boton.setPrefWidth(30);
            boton.setMinWidth(30);
            boton.setFocusTraversable(false);
            // The password is shown in the popup only while the mouse button is held down, and
            // hidden again on release.
            boton.setOnMousePressed(event -> {

                if (Mensaje == null) {
                    Mensaje = new PasswordOutput(boton);
                }

                Platform.runLater(() -> {
                    Mensaje.Mensaje(campo.getText());
                    Mensaje.MostrarMensaje();
                    Mensaje.Posicion();
                });
            });
            boton.setOnMouseReleased(event -> {
                if (Mensaje != null) {
                    Mensaje.OcultarMensaje();
                }
            });
            getChildren().add(boton);
            AnchorPane.setBottomAnchor(campo, 0.0);
            AnchorPane.setLeftAnchor(campo, 0.0);
            AnchorPane.setTopAnchor(campo, 0.0);
            // The 30 px right anchor leaves room for the button, whose width is fixed at 30.
            AnchorPane.setRightAnchor(campo, 30.0);

            AnchorPane.setBottomAnchor(boton, 0.0);
            AnchorPane.setTopAnchor(boton, 0.0);
            AnchorPane.setRightAnchor(boton, 0.0);
        }

    }

    private void AgregarCampoObligatorio() {

        if (Mensaje == null) {
            Mensaje = new PasswordOutput(this);
        }

        // Evaluar el texto del campo mientras se está digitando.
        campo.textProperty().addListener((observable, oldValue, newValue) -> {

            // Runs on every edit, so the message appears as soon as the text becomes blank and
            // hides once a non-blank character is typed.
            if (campo.getText() != null && campo.getText().trim().isEmpty()) {
                Platform.runLater(() -> {
                    Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                    Mensaje.MostrarMensaje();
                    Mensaje.Posicion();
                });
            } else {
                Platform.runLater(() -> {
                    Mensaje.OcultarMensaje();
                });
            }

        });

        // Evaluar texto ingresado con las validaciones.
        campo.focusedProperty().addListener((observable, oldValue, newValue) -> {

            if (!newValue) {
                if (campo.getText() != null && campo.getText().trim().isEmpty()) {

                    Platform.runLater(() -> {
                        Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                        Mensaje.MostrarMensaje();
                        Mensaje.Posicion();
                        // Focus is taken back while the field is blank, so the user cannot leave a
                        // required field empty.
                        campo.requestFocus();
                    });

                }
            }
        });
    }

    private void AgregarLimiteCaracteres() {

        campo.textProperty().addListener((observable, oldValue, newValue) -> {

            if (campo.getText() != null && campo.getText().length() > LongitudCampo) {
                // setText inside the listener fires it once more with the shortened text, which is
                // then within the limit. For example, a limit of 4 turns a pasted "abcdef" into
                // "abcd".
                campo.setText(campo.getText().substring(0, LongitudCampo));
            }

        });

    }

    private void AgregarValidacionCampo() {

        campo.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (Mensaje == null) {
                Mensaje = new PasswordOutput(this);
            }
            if (!newValue) {
                if (ExpresionRegular != null && !campo.getText().trim().isEmpty()) {
                    if (campo.getText().matches(ExpresionRegular)) {
                        // Ocultar el mensaje y continuar.
                        OcultarMensaje();
                    } else {
                        Platform.runLater(() -> {
                            campo.setStyle("-fx-text-fill:" + ColorAlerta);
                            Mensaje.Mensaje(MensajeAlerta);
                            Mensaje.MostrarMensaje();
                            Mensaje.Posicion();
                            getScene().getWindow().requestFocus();
                            campo.requestFocus();
                        });
                    }
                } else {
                    // Blank text only resets the color, with no message, leaving the
                    // required-field check to its own listener.
                    campo.setStyle("-fx-text-fill:" + ColorNormal);
                }
            }
        });
    }

    private void OcultarMensaje() {
        // For a required field that is blank, the message stays visible, because it carries the
        // required-field warning.
        if (Obligatorio) {
            Platform.runLater(() -> {
                if (!campo.getText().trim().isEmpty()) {
                    campo.setStyle("-fx-text-fill:" + ColorNormal);
                    Mensaje.OcultarMensaje();
                }
            });

        } else {
            Platform.runLater(() -> {
                campo.setStyle("-fx-text-fill:" + ColorNormal);
                Mensaje.OcultarMensaje();

            });
        }
    }

    private void AgregarMayuscula() {

        campo.textProperty().addListener((observable, oldValue, newValue) -> {
            // The nested setText fires this listener once more, but the text is already upper
            // case. Change listeners only fire when the value differs, so it stops there.
            campo.setText(campo.getText().toUpperCase());
        });

    }

    private void AgregarEventoTabEnter() {
        // Shift+Enter moves focus backwards. The filter checks TabPorEnter on every press, so
        // turning it off takes effect.
        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (TabPorEnter && event.getCode() == KeyCode.ENTER) {
                if (event.isShiftDown()) {
                    FocusTraversalInputMap.traversePrevious(event);
                } else {
                    FocusTraversalInputMap.traverseNext(event);
                }
            }
        });
    }

}
