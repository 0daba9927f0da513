/*
 * Extends the JavaFX TextArea with optional input rules: a required value, upper-case text, a
 * maximum length, Tab/Enter focus movement and format checks. Each rule is switched on by its
 * setter, which attaches a listener or key filter to the control. Format listeners run when the
 * field loses focus. On failure they color the text with ColorAlerta, show a shared MessageOutput
 * popup and pull focus back, deferring that work with Platform.runLater. The popup is created
 * lazily by whichever listener or EvaluarCampo runs first, and its icon comes from TipoAlerta at
 * that moment. EvaluarCampo runs the required and format checks on demand and stores the outcome
 * in Resultado.
 */
package TalleRo;

import com.sun.javafx.scene.control.behavior.FocusTraversalInputMap;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * The listeners read the state fields when an event fires, so a color, message, pattern or length
 * changed after its listener is attached takes effect on the next event.
 */
public class CustomTextArea extends TextArea {

    /**
     * Outcome of the most recent EvaluarCampo call. It starts true, so isResultado reports success
     * until a check has failed.
     */
    private boolean Resultado = true;
    private boolean Obligatorio = false;
    private boolean Mayuscula = false;
    private boolean DesplegarMensaje = true;
    private boolean PermitirTabulacion = false;
    /**
     * NINGUNO is the default: no format listener is attached and EvaluarFormato accepts any text.
     */
    private FormatoTexto FormatoCampo = FormatoTexto.NINGUNO;
    /**
     * Zero means no limit; only a positive value makes setLongitudCampo attach the truncating
     * listener.
     */
    private int LongitudCampo = 0;
    /**
     * Used only with PERSONALIZADO, as a whole-string pattern for String.matches; null until set.
     */
    private String ExpresionRegular;
    /**
     * Both colors are concatenated into an -fx-text-fill inline style, so they must be valid CSS
     * color strings; each setStyle call replaces the control's whole inline style.
     */
    private String ColorNormal = "#000000";
    private String ColorAlerta = "#FF0000";
    private String MensajeAlerta = "No coincide el valor con el tipo de campo.";
    private TipoMensaje TipoAlerta = TipoMensaje.ADVERTENCIA;
    /**
     * Shared popup for every rule, created on first use by any listener or by EvaluarCampo; null
     * until then.
     */
    private MessageOutput Mensaje;

    /**
     * Indica si este campo es obligatorio para poder continuar el proceso de Datos
     *
     * @return Si o No
     */
    public boolean isObligatorio() {
        return Obligatorio;
    }

    /**
     * Marca un campo como Obligatorio para continuar con el proceso de captura de datos
     *
     * @param Obligatorio Si o No
     */
    public void setObligatorio(boolean Obligatorio) {
        // Each true call attaches another text listener and focus listener. Passing false only
        // clears the flag, which the private OcultarMensaje and EvaluarCampo read; listeners
        // attached earlier stay in place.
        this.Obligatorio = Obligatorio;
        if (this.Obligatorio) {
            AgregarCampoObligatorio();
        }
    }

    /**
     * Indica si el campo será todo en mayuscula
     *
     * @return Si o No
     */
    public boolean isMayuscula() {
        return Mayuscula;
    }

    /**
     * Marca un campo para que sea todo en mayuscula
     *
     * @param Mayuscula Si o No
     */
    public void setMayuscula(boolean Mayuscula) {
        // Once added, the upper-casing listener does not read this flag, so a later false leaves
        // the conversion active.
        this.Mayuscula = Mayuscula;
        if (this.Mayuscula) {
            AgregarMayuscula();
        }
    }

    /**
     * Indica si inhabilita o no la tecla TAB
     *
     * @return Si o No
     */
    public boolean isPermitirTabulacion() {
        return PermitirTabulacion;
    }

    /**
     * Permite habilitar o deshabilitar el uso de la tecla TAB
     *
     * @param PermitirTabulacion Si o No
     */
    public void setPermitirTabulacion(boolean PermitirTabulacion) {
        // The key filter rechecks this flag on every key press, so setting it back to false stops
        // Tab and Enter from moving focus even though the filter stays attached.
        this.PermitirTabulacion = PermitirTabulacion;
        if (this.PermitirTabulacion) {
            AgregarEventoTabulacion();
        }
    }

    /**
     * Define el formato del texto permitido en este campo
     *
     * @return (ALFANUMERICO,CARACTERES,ENTERO,DECIMAL,TELEFONO,PERSONALIZADO)
     */
    public FormatoTexto getFormatoCampo() {
        return FormatoCampo;
    }

    /**
     * Define el formato del texto permitido en este campo
     *
     * @param FormatoCampo (ALFANUMERICO,CARACTERES,ENTERO,DECIMAL,TELEFONO,PERSONALIZADO)
     */
    public void setFormatoCampo(FormatoTexto FormatoCampo) {
        // Each call with a format other than NINGUNO adds a focus listener for that format.
        // Listeners added for earlier formats are not removed, so they still validate on focus
        // loss.
        this.FormatoCampo = FormatoCampo;
        if (this.FormatoCampo != FormatoTexto.NINGUNO) {
            AgregarFormatoCampo();
        }
    }

    /**
     * Indica la longitud máxima que permite este campo
     */
    public int getLongitudCampo() {
        return LongitudCampo;
    }

    /**
     * Define la longitud máxima de texto que permite este campo
     *
     * @param LongitudCampo
     */
    public void setLongitudCampo(int LongitudCampo) {
        // The truncating listener reads LongitudCampo whenever the text changes, so a later
        // positive value changes the limit that is in force; each positive call also attaches one
        // more listener.
        this.LongitudCampo = LongitudCampo;
        if (this.LongitudCampo > 0) {
            AgregarLimiteCaracteres();
        }
    }

    /**
     * Obtiene la Expresión Regular para evaluar formato personalizado
     *
     * @return Expresion Evaluada por expresion regular
     */
    public String getExpresionRegular() {
        return ExpresionRegular;
    }

    /**
     * Define la Expresión regular que se evaluara con el valor ingresado por el usuario
     *
     * @param ExpresionRegular
     */
    public void setExpresionRegular(String ExpresionRegular) {
        this.ExpresionRegular = ExpresionRegular;
        // The two setters can be called in either order and attach the pattern listener once.
        // setFormatoCampo(PERSONALIZADO) skips it while the pattern is null or blank, and this
        // call adds it once the format is PERSONALIZADO.
        if (this.FormatoCampo == FormatoTexto.PERSONALIZADO) {
            AgregarFormatoCampo();
        }
    }

    /**
     * Color del texto cuando es NORMAL
     *
     * @return Este Color siempre debe obtenerse en Hexadecimal #000000 (tone HTML)
     */
    public String getColorNormal() {
        return ColorNormal;
    }

    /**
     * Define un Color Normal Hexadecimal para el texto de este campo
     *
     * @param ColorNormal Este Color siempre debe obtenerse en Hexadecimal #000000 (tone HTML)
     */
    public void setColorNormal(String ColorNormal) {
        this.ColorNormal = ColorNormal;
    }

    /**
     * Color del texto cuando es ALERTA
     *
     * @return Este Color siempre debe obtenerse en Hexadecimal #000000 (tone HTML)
     */
    public String getColorAlerta() {
        return ColorAlerta;
    }

    /**
     * Define un Color Alerta Hexadecimal para el texto de este campo cuando tenga un problema
     *
     * @param ColorAlerta Este Color siempre debe obtenerse en Hexadecimal #000000 (tone HTML)
     */
    public void setColorAlerta(String ColorAlerta) {
        this.ColorAlerta = ColorAlerta;
    }

    /**
     * Obtiene el Mensaje de Alerta que se mostrara cuando hay un problema con el valor del campo
     *
     * @return Texto con informacion del problema
     */
    public String getMensajeAlerta() {
        return MensajeAlerta;
    }

    /**
     * Establece el Mensaje de alertar para cuando el campo no cumpla con las validacion.
     *
     * @param MensajeAlerta
     */
    public void setMensajeAlerta(String MensajeAlerta) {
        this.MensajeAlerta = MensajeAlerta;
    }

    /**
     * Indica el color o tipo de mensaje que se mostrara cuando un valor ingresado no coincide con la validacion
     * del campo
     *
     * @return ERROR, ADVERTENCIA, SUGERENCIA, CONFIRMAR, INFORMACION, NINGUNO
     */
    public TipoMensaje getTipoAlerta() {
        return TipoAlerta;
    }

    /**
     * Establece El tipo de mensaje de alerta que se mostrara cuando un valor ingresado no cumpla con las
     * validaciones del campo
     *
     * @param TipoAlerta ERROR, ADVERTENCIA, SUGERENCIA, CONFIRMAR, INFORMACION, NINGUNO
     */
    public void setTipoAlerta(TipoMensaje TipoAlerta) {
        // The icon is chosen from this value only when the shared popup is first created, so set
        // it before the field gets events or EvaluarCampo is called.
        this.TipoAlerta = TipoAlerta;
    }

    /**
     * Indica si se mostrara o no los mensajes de alerta cuando los campos o valores ingresados
     * no coincidan con el tipo de validacion
     *
     * @return Si o No
     */
    public boolean isDesplegarMensaje() {
        return DesplegarMensaje;
    }

    /**
     * Controla si se mostraran o no los mensajes de alerta cuando los campos presenten problemas de
     * validacion
     *
     * @param DesplegarMensaje Si o No
     */
    public void setDesplegarMensaje(boolean DesplegarMensaje) {
        // Only gates MostrarMensaje. With false, the text still turns ColorAlerta and Posicion is
        // still called on the hidden popup.
        this.DesplegarMensaje = DesplegarMensaje;
    }

    /**
     * Indica la correcta captura de datos cuando se realiza una evaluación del campo
     *
     * @return Si o No
     */
    public boolean isResultado() {
        // Not recomputed here; it returns whatever the last EvaluarCampo call stored.
        return Resultado;
    }

    /**
     * Tipo de Texto que se definira para la validacion
     * ALFANUMERICO,CARACTERES,CORREO,ENTERO,DECIMAL,TELEFONO,NIT/DPI,TARJETA_CREDITO,PERSONALIZADO
     */
    public enum FormatoTexto {

        /**
         * The trailing comma after the last constant is legal Java.
         */
        ALFANUMERICO,CARACTERES,CORREO,DECIMAL,ENTERO,NINGUNO,NIT,NOMBRE,SI_NO,TARJETA_CREDITO,TELEFONO,PERSONALIZADO,
    }

    /**
     * Indica el Tipo de Mensaje que se mostrara al ocurrir errores de captura (ERROR,ADVERTENCIA,CONFIRMAR,INFORMACION)
     */
    public enum TipoMensaje {

        /**
         * NINGUNO makes SeleccionarIcono pass null as the popup image instead of loading an icon.
         */
        ADVERTENCIA,ERROR,CONFIRMAR,INFORMACION,NINGUNO,SUGERENCIA
    }

    /**
     * No rule is active after construction; each behavior is attached later by its setter.
     */
    public CustomTextArea() {
    }

    public CustomTextArea(String text) {
        super(text);
    }

    private void AgregarMayuscula() {
        // Runs after every text change, including setText calls made by the other listeners, and
        // replaces the text with its upper-case form. The null check covers text set to null.
        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (CustomTextArea.this.getText() != null) {
                    CustomTextArea.this.setText(CustomTextArea.this.getText().toUpperCase());
                }
            }
        });
    }

    private void AgregarLimiteCaracteres() {
        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (CustomTextArea.this.getText() != null) {
                    // Applies the limit read at change time to the whole text, so overflow is cut
                    // from the end and not at the caret. Example: with a limit of 5, pasting
                    // abcdefg leaves abcde.
                    if (CustomTextArea.this.getText().length() > LongitudCampo) {
                        CustomTextArea.this.setText(CustomTextArea.this.getText().substring(0, LongitudCampo));
                    }
                }
            }
        });
    }

    private void AgregarCampoObligatorio() {
        // Re-evaluates on every text change. Blank text, including text of only spaces, shows the
        // fixed required-field message, and any other text hides the popup. This listener never
        // changes the text color.
        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Every listener builds the popup lazily in the same way. SeleccionarIcono must
                // follow the assignment because it calls Imagen on Mensaje.
                if (Mensaje == null) {
                    Mensaje = new MessageOutput(CustomTextArea.this);
                    SeleccionarIcono();
                }
                if (CustomTextArea.this.getText() != null && CustomTextArea.this.getText().trim().isEmpty()) {
                    // Deferred to the FX event queue, so the popup is updated after the current
                    // property change has finished.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                            MostrarMensaje();
                            Mensaje.Posicion();
                        }
                    });
                } else {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            Mensaje.OcultarMensaje();
                        }
                    });
                }
            }
        });

        // Handles a field left blank without any typing. On focus loss with blank text, the
        // message is shown and focus is requested back into this field.
        focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (Mensaje == null) {
                    Mensaje = new MessageOutput(CustomTextArea.this);
                    SeleccionarIcono();
                }
                // Null text is skipped, so only empty or whitespace-only text triggers the alert.
                if (!newValue && CustomTextArea.this.getText() != null && CustomTextArea.this.getText().trim().isEmpty()) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                            MostrarMensaje();
                            Mensaje.Posicion();
                            // Requested inside the deferred runnable, after the focus change that
                            // fired this listener has been processed.
                            CustomTextArea.this.requestFocus();
                        }
                    });
                }
            }
        });
    }

    private void MostrarMensaje() {
        // Callers still set the message text and position; only the call that makes the popup
        // visible is skipped.
        if (DesplegarMensaje) {
            Mensaje.MostrarMensaje();
        }
    }

    private void OcultarMensaje() {
        // Called by format listeners after a check passes. For a required field, the color is
        // reset and the popup hidden only when the text is not blank, so a blank required field
        // keeps its required-field message. Otherwise both happen every time. Both branches run
        // later on the FX queue.
        if (Obligatorio) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (!CustomTextArea.this.getText().trim().isEmpty()) {
                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorNormal);
                        Mensaje.OcultarMensaje();
                    }
                }
            });
        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    CustomTextArea.this.setStyle("-fx-text-fill:" + ColorNormal);
                    Mensaje.OcultarMensaje();
                }
            });
        }

    }

    private void AgregarFormatoCampo() {
        // Attaches one focus listener for the current FormatoCampo. Each listener acts only on
        // focus loss (newValue false). A failure, run later, sets ColorAlerta, loads
        // MensajeAlerta, shows it, positions the popup and requests focus back.
        switch (FormatoCampo) {
            case ALFANUMERICO:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            // The validators treat blank text as valid, so an empty field passes
                            // here; emptiness is handled by the Obligatorio listeners.
                            if (validarAlfaNumerico(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case CARACTERES:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validarCaracteres(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        // Asks the containing window for focus before the field
                                        // itself. getScene() is called inside the deferred
                                        // runnable, so the field must still belong to a scene when
                                        // it runs.
                                        CustomTextArea.this.getScene().getWindow().requestFocus();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case CORREO:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validaEmail(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.getScene().getWindow().requestFocus();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case DECIMAL:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validaDecimales(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        // This branch, like ALFANUMERICO, ENTERO and SI_NO,
                                        // requests focus only for the field, without the window
                                        // step that the other formats use.
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case ENTERO:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validaEntero(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case NIT:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            // Blank text is not validated. It is replaced by CF, which validaNit
                            // accepts, and that setText fires the text listeners again.
                            if (!CustomTextArea.this.getText().trim().isEmpty()) {
                                if (validaNit(CustomTextArea.this.getText())) {
                                    OcultarMensaje();
                                } else {
                                    Platform.runLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                            Mensaje.Mensaje(MensajeAlerta);
                                            MostrarMensaje();
                                            Mensaje.Posicion();
                                            CustomTextArea.this.getScene().getWindow().requestFocus();
                                            CustomTextArea.this.requestFocus();
                                        }
                                    });
                                }
                            } else {
                                CustomTextArea.this.setText("CF");
                            }
                        }
                    }
                });
                break;
            case NOMBRE:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validaNombre(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.getScene().getWindow().requestFocus();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case PERSONALIZADO:
                // Nothing is attached while the pattern is null or blank; setExpresionRegular
                // repeats this call once a pattern is set.
                if (ExpresionRegular != null && !ExpresionRegular.trim().isEmpty()) {
                    focusedProperty().addListener(new ChangeListener<Boolean>() {
                        @Override
                        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                            if (Mensaje == null) {
                                Mensaje = new MessageOutput(CustomTextArea.this);
                                SeleccionarIcono();
                            }
                            if (!newValue) {
                                if (!CustomTextArea.this.getText().trim().isEmpty()) {
                                    // String.matches requires the whole text to match: a pattern
                                    // of [0-9]{3} accepts 123 but rejects 1234.
                                    if (CustomTextArea.this.getText().matches(ExpresionRegular)) {
                                        OcultarMensaje();
                                    } else {
                                        Platform.runLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                                Mensaje.Mensaje(MensajeAlerta);
                                                MostrarMensaje();
                                                Mensaje.Posicion();
                                                CustomTextArea.this.getScene().getWindow().requestFocus();
                                                CustomTextArea.this.requestFocus();
                                            }
                                        });
                                    }
                                } else {
                                    // Blank text is accepted by restoring ColorNormal; the popup
                                    // is left as it was.
                                    CustomTextArea.this.setStyle("-fx-text-fill:" + ColorNormal);
                                }
                            }
                        }
                    });
                }
                break;
            case SI_NO:
                // Caps the field at two characters, enough for SI or NO, by attaching the length
                // listener through the public setter.
                setLongitudCampo(2);
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            // Unlike most formats, success is handled immediately and hides the
                            // popup directly, without the Obligatorio check in the private
                            // OcultarMensaje.
                            if (validaSI_NO(CustomTextArea.this.getText())) {
                                CustomTextArea.this.setStyle("-fx-text-fill:" + ColorNormal);
                                Mensaje.OcultarMensaje();
                                // Normalizes accepted input: s or si in any case becomes S, and n
                                // or no becomes N. Blank text passes validaSI_NO but matches
                                // neither branch, so it is left unchanged.
                                if (CustomTextArea.this.getText().toLowerCase().equals("s") || CustomTextArea.this.getText().toLowerCase().equals("si")) {
                                    CustomTextArea.this.setText("S");
                                } else if (CustomTextArea.this.getText().toLowerCase().equals("n") || CustomTextArea.this.getText().toLowerCase().equals("no")) {
                                    CustomTextArea.this.setText("N");
                                }
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case TARJETA_CREDITO:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (validaTarjeta(CustomTextArea.this.getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.getScene().getWindow().requestFocus();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case TELEFONO:
                focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(CustomTextArea.this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            // Success is handled immediately and hides the popup directly, as in
                            // SI_NO, without the Obligatorio check.
                            if (validaTelefono(CustomTextArea.this.getText())) {
                                CustomTextArea.this.setStyle("-fx-text-fill:" + ColorNormal);
                                Mensaje.OcultarMensaje();
                            } else {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomTextArea.this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        CustomTextArea.this.getScene().getWindow().requestFocus();
                                        CustomTextArea.this.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Called only right after Mensaje is created, so the icon reflects TipoAlerta at that moment.
     * Image paths without a URL scheme are resolved on the classpath, here under the TalleRo
     * package.
     */
    private void SeleccionarIcono() {
        switch (getTipoAlerta()) {
            case ADVERTENCIA:
                Mensaje.Imagen(new Image("/TalleRo/Advertencia.png"));
                break;
            case CONFIRMAR:
                Mensaje.Imagen(new Image("/TalleRo/Pregunta.png"));
                break;
            case ERROR:
                Mensaje.Imagen(new Image("/TalleRo/Error.png"));
                break;
            case INFORMACION:
                Mensaje.Imagen(new Image("/TalleRo/Informacion.png"));
                break;
            case SUGERENCIA:
                Mensaje.Imagen(new Image("/TalleRo/Idea.png"));
                break;
            case NINGUNO:
                Mensaje.Imagen(null);
                break;
        }
    }

    private void AgregarEventoTabulacion() {
        // Registered as an event filter, so it sees KEY_PRESSED before the TextArea's own key
        // handling, which would insert a tab or a line break. Consuming the event after moving
        // focus prevents that insertion.
        addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (PermitirTabulacion && (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB)) {
                    // Shift reverses the direction, so Shift+Tab and Shift+Enter move to the
                    // previous control.
                    if (event.isShiftDown()) {
                        FocusTraversalInputMap.traversePrevious(event);
                    } else {
                        FocusTraversalInputMap.traverseNext(event);
                    }
                    event.consume();
                }
            }
        });
    }

    //<editor-fold defaultstate="collapsed" desc="Validacion">
    private boolean validarAlfaNumerico(String valor) {
        // Blank text counts as valid. Otherwise only ASCII letters and digits pass: Abc123 passes,
        // while Abc 123 and Peña fail.
        if (valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            return valor.matches("^[a-zA-Z0-9]+$");
        } else {
            return true;
        }
    }

    private boolean validarCaracteres(String valor) {
        // Same rule as validarAlfaNumerico without digits: Hola passes, Hola1 fails.
        if (valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            return valor.matches("^[a-zA-Z]+$");
        } else {
            return true;
        }
    }

    private boolean validaEntero(String valor) {
        // Digits only, with no sign, separator or space: 0042 passes, while -5 and 1,000 fail.
        if (valor != null && valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            return valor.matches("^[0-9]*$");
        } else {
            return true;
        }
    }

    private boolean validaEmail(String email) {
        // Each dot-separated part may hold lower-case letters, digits, underscore and hyphen, and
        // the domain must end in a dot followed by at least two letters. The input is lower-cased
        // first, so capitals are accepted.
        String Expr = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,})$";
        boolean respuesta = false;
        if (email != null && email.trim().length() > 0) {
            email = email.toLowerCase().trim();
            if (email.contains(";")) {
                String[] emails = email.split(";");
                for (String emailx : emails) {
                    respuesta = emailx.trim().matches(Expr);
                    // Stops at the first failing address, leaving respuesta false.
                    if (!respuesta) {
                        break;
                    }
                }
            } else if (email.contains(",")) {
                String[] emails = email.split(",");
                for (String emailx : emails) {
                    respuesta = emailx.trim().matches(Expr);
                    if (!respuesta) {
                        break;
                    }
                }
            } else {
                respuesta = email.matches(Expr);
            }
            return respuesta;
        } else {
            return true;
        }

    }

    private boolean validaTarjeta(String valor) {
        if (valor != null && valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            // Accepts only unbroken digit strings with these prefixes and lengths: 4 with 13 or 16
            // digits; 51 to 55 with 16; 6011 with 16; 300 to 305, 36 or 38 with 14; and 34 or 37
            // with 15. Spaces or hyphens between groups make it fail, and no checksum is computed.
            return valor.matches("^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6011[0-9]{12}|3(?:0[0-5]|[68][0-9])[0-9]{11}|3[47][0-9]{13})$");
        } else {
            return true;
        }
    }

    private boolean validaDecimales(String valor) {
        if (valor != null && valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            // The lookahead requires at least one digit, and at most one dot is allowed: 12.50, .5
            // and 3. pass, while . and 1.2.3 fail. Signs and comma separators are rejected.
            return valor.matches("^(?=.*[0-9])[0-9]*\\.?[0-9]*$");
        } else {
            return true;
        }

    }

    private boolean validaNombre(String valor) {
        if (valor != null && valor.trim().length() > 0) {
            // Each word must be one upper-case letter followed by at least one lower-case letter,
            // optionally followed by one whitespace character; the Unicode letter classes allow
            // accented letters. Ana María passes, while ana, A, ANA and a double space between
            // words fail.
            return valor.matches("^((\\p{Lu}{1}\\p{Ll}+)(\\s)?)+");
        } else {
            return true;
        }

    }

    private boolean validaSI_NO(String valor) {
        if (valor != null && valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            // After upper-casing, the whole text must be exactly S, N, SI or NO, so Si and no pass
            // but SIN or a padded S fail.
            return valor.matches("^(S|N|SI|NO){1}");
        } else {
            return true;
        }

    }

    private boolean validaTelefono(String valor) {
        if (valor != null && valor.trim().length() > 0) {
            // Hyphens are removed and outer spaces trimmed before matching. An optional prefix of
            // up to five digits, with an optional + and optional parentheses, may come first. The
            // main number then needs 7 to 11 digits, with single spaces allowed between them.
            // Example: 5555-1234 becomes 55551234 and passes, while 12345 fails.
            valor = valor.toLowerCase().trim().replace("-", "");
            return valor.matches("^(?:[+]?(?:[0-9]{1,5}|\\x28[+]?[0-9]{1,5}\\x29)[ ]?)?[0-9]{2}(?:[0-9][ ]?){4,8}[0-9]");
        } else {
            return true;
        }
    }

    private boolean validaNit(String valor) {
        // Accepts CF in any case, with slashes ignored so C/F also passes, or a digit string whose
        // last character is a check digit. Hyphens are removed first; blank text is rejected.
        String xnit = valor.replace("-", "");
        int xinvalido = 0;
        int xvalido = 0;
        int xlen = 0;
        int xnumero = 0;
        int wDV = 0;
        int wSum = 0;
        int wleng = 0;
        int wNumberOne = 0;

        // Characters allowed in every position except the last; lista2 adds K, which is accepted
        // only in the last position.
        List<String> lista = new LinkedList<>();
        lista.add("0");
        lista.add("1");
        lista.add("2");
        lista.add("3");
        lista.add("4");
        lista.add("5");
        lista.add("6");
        lista.add("7");
        lista.add("8");
        lista.add("9");

        List<String> lista2 = new LinkedList<>();
        lista2.add("0");
        lista2.add("1");
        lista2.add("2");
        lista2.add("3");
        lista2.add("4");
        lista2.add("5");
        lista2.add("6");
        lista2.add("7");
        lista2.add("8");
        lista2.add("9");
        lista2.add("K");

        if (xnit.replace("/", "").toUpperCase().equals("CF")) {
            xvalido = 1;
        }
        if (xnit.trim().length() <= 0) {
            xinvalido = 1;
        }
        if (xvalido == 0 && xinvalido == 0) {
            // A single character skips both loops and leaves the weighted sum at 0, so only 0
            // passes.
            xlen = xnit.length();
            // Every character except the last must be a digit. A space, letter or other sign marks
            // the value invalid before any arithmetic, which keeps Integer.parseInt below from
            // failing.
            for (int a = 0; a < xlen - 1; a++) {
                String re = xnit.substring(a, a + 1);
                boolean encontrado = false;
                for (String letra : lista) {
                    if (letra.equals(re)) {
                        xnumero = 0;
                        encontrado = true;
                    }
                }
                if (!encontrado) {
                    xinvalido = 1;
                }
            }
        }
        if (xvalido == 0 && xinvalido == 0) {
            wDV = 0;
            wSum = 0;
            wleng = xnit.length();
            // Weighted sum: the first digit is multiplied by the full length and each following
            // digit by one less, so the digit just before the check character has weight 2. For
            // 1236 the sum is 1×4 + 2×3 + 3×2 = 16.
            for (int b = 0; b < xlen - 1; b++) {
                xnumero = 0;
                String val = xnit.substring(b, b + 1);
                xnumero = Integer.parseInt(val);
                wNumberOne = xnumero * wleng;
                wSum = wSum + wNumberOne;
                wleng--;
            }
            // The check value is (11 − sum mod 11) mod 11, giving 0 to 10. Example: 16 mod 11 = 5,
            // and 11 − 5 = 6, so 1236 and 123-6 pass. A sum divisible by 11 gives 0, and a
            // remainder of 1 gives 10, which must be written as K.
            wDV = wSum % 11;
            wDV = 11 - wDV;
            wDV = wDV % 11;
            // The last character must be a digit or K; a lower-case k is accepted because of the
            // upper-casing.
            String re = xnit.toUpperCase().substring(xnit.length() - 1, xnit.length());
            boolean encontrado = false;
            for (String letra : lista2) {
                if (letra.equals(re)) {
                    encontrado = true;
                }
            }
            if (!encontrado) {
                xinvalido = 1;
            }
        }
        if (xvalido == 0 && xinvalido == 0) {
            if (xnit.toUpperCase().substring(xnit.length() - 1, xnit.length()).equals("K")) {
                if (wDV == 10) {
                    xvalido = 1;
                } else {
                    xinvalido = 1;
                }
            } else {
                if (wDV == Integer.parseInt(xnit.substring(xnit.length() - 1, xnit.length()))) {
                    xvalido = 1;
                } else {
                    xinvalido = 1;
                }
            }
        }
        // Only xinvalido decides the result; xvalido just skips the remaining steps once CF has
        // been recognized.
        return xinvalido != 1;
    }
    //</editor-fold>

    private boolean EvaluarFormato() {
        // Repeats the focus-loss checks without touching style, popup or focus. PERSONALIZADO uses
        // a whole-string match against ExpresionRegular, and NINGUNO accepts any text.
        switch (FormatoCampo) {
            case ALFANUMERICO:
                return validarAlfaNumerico(getText());
            case CARACTERES:
                return validarCaracteres(getText());
            case CORREO:
                return validaEmail(getText());
            case DECIMAL:
                return validaDecimales(getText());
            case ENTERO:
                return validaEntero(getText());
            case NIT:
                return validaNit(getText());
            case NOMBRE:
                return validaNombre(getText());
            case PERSONALIZADO:
                return getText().matches(ExpresionRegular);
            case SI_NO:
                return validaSI_NO(getText());
            case TARJETA_CREDITO:
                return validaTarjeta(getText());
            case TELEFONO:
                return validaTelefono(getText());
            case NINGUNO:
                return true;
        }
        return true;
    }

    /**
     * Evalua el campo y crea un mensaje de alerta cuando un campo este mal diligenciado
     *
     * @return Verdero Si campo esta bien o Falso cuando este mal diligenciado
     */
    public boolean EvaluarCampo() {
        // Runs immediately on the caller's thread, unlike the listeners, which defer their work
        // through Platform.runLater.
        if (Mensaje == null) {
            Mensaje = new MessageOutput(this);
            SeleccionarIcono();
        }
        // A blank required field fails first with its own message. The text color is left
        // unchanged, and the format check is skipped.
        if (Obligatorio && super.getText().trim().isEmpty()) {
            Mensaje.Mensaje("*Complete el Campo obligatorio antes de Continuar");
            MostrarMensaje();
            Mensaje.Posicion();
            Resultado = false;
            return false;
        } else {
            // Hiding here clears a required-field message left by an earlier call before the
            // format check decides what to show.
            Mensaje.OcultarMensaje();
        }
        // Blank optional text skips the format check and counts as valid, matching the validators'
        // own blank rule.
        if (!super.getText().trim().isEmpty() && !EvaluarFormato()) {
            setStyle("-fx-text-fill:" + ColorAlerta);
            Mensaje.Mensaje(MensajeAlerta);
            MostrarMensaje();
            Mensaje.Posicion();
            // Focus returns to the failing field, as the focus-loss listeners do.
            requestFocus();
            Resultado = false;
            return false;
        } else {
            setStyle("-fx-text-fill:" + ColorNormal);
            Mensaje.OcultarMensaje();
            Resultado = true;
        }
        return true;
    }

}
