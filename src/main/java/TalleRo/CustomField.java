/*
 * Extends a JavaFX text field with input rules that its setters switch on. Each setter that
 * enables a rule attaches, at the moment it is called, a listener to the text or focus property,
 * or a key filter. Text listeners uppercase or truncate the text as the user types. Focus
 * listeners run the chosen format validator when focus leaves and, on failure, recolor the text,
 * show a message through a shared MessageOutput and pull focus back. EvaluarCampo repeats the
 * mandatory and format checks on demand and records the outcome in Resultado; UI changes are
 * queued with Platform.runLater, so they apply after the current event.
 */
package TalleRo;

import com.sun.javafx.scene.control.behavior.FocusTraversalInputMap;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class CustomField extends TextField {

    /**
     * Chooses the icon that SeleccionarIcono gives the message; NINGUNO passes a null image.
     */
    public enum TipoMensaje {
        ADVERTENCIA,
        ERROR,
        CONFIRMAR,
        INFORMACION,
        NINGUNO,
        SUGERENCIA
    }

    /**
     * Selects which validator the focus listener and EvaluarFormato apply; NINGUNO attaches no
     * listener and always passes, and PERSONALIZADO uses ExpresionRegular.
     */
    public enum FormatoTexto {
        ALFANUMERICO,
        CARACTERES,
        CORREO,
        DECIMAL,
        ENTERO,
        NINGUNO,
        NIT,
        NOMBRE,
        SI_NO,
        TARJETA_CREDITO,
        TELEFONO,
        PERSONALIZADO
    }

    /**
     * Outcome of the last EvaluarCampo call, read through isResultado; it starts true, and the
     * focus listeners never change it.
     */
    private boolean Resultado = true;
    private boolean Obligatorio = false;
    private boolean Mayuscula = false;
    /**
     * Gates only the MostrarMensaje call; the message text and position are still set when this is
     * false.
     */
    private boolean DesplegarMensaje = true;
    private boolean TabPorEnter = false;

    private FormatoTexto FormatoCampo = FormatoTexto.NINGUNO;
    /**
     * Zero or less means no limit is attached; the truncating listener reads this field on each
     * change, so a later value also applies to listeners already added.
     */
    private int LongitudCampo = 0;
    /**
     * Whole-string pattern for PERSONALIZADO, applied with String.matches, so it needs no anchors
     * of its own.
     */
    private String ExpresionRegular;
    /**
     * Both colors are written into an inline -fx-text-fill style, so each must be a valid JavaFX
     * CSS color.
     */
    private String ColorNormal = "#000000";
    private String ColorAlerta = "#FF0000";
    /**
     * Shown on every format failure; the mandatory-field checks use their own fixed texts instead.
     */
    private String MensajeAlerta = "No coincide el valor con el tipo de campo.";
    /**
     * Read only when the message object is first created, so changing it after that leaves the
     * icon as it was.
     */
    private TipoMensaje TipoAlerta = TipoMensaje.ADVERTENCIA;

    /**
     * Created on first use by whichever listener fires first, or by EvaluarCampo, and then shared
     * by all of them.
     */
    private MessageOutput Mensaje;

    // Getter y Setter

    public boolean isObligatorio() {
        return Obligatorio;
    }

    /**
     * Enabling adds a text listener and a focus listener; each true call adds another pair, and
     * passing false later does not remove the ones already attached.
     */
    public void setObligatorio(boolean Obligatorio) {
        this.Obligatorio = Obligatorio;
        if (this.Obligatorio) {
            AgregarCampoObligatorio();
        }
    }

    public boolean isMayuscula() {
        return Mayuscula;
    }

    /**
     * Each true call adds one more uppercasing listener; passing false leaves existing ones
     * active.
     */
    public void setMayuscula(boolean Mayuscula) {
        this.Mayuscula = Mayuscula;
        if (this.Mayuscula) {
            AgregarMayuscula();
        }
    }

    public boolean isTabPorEnter() {
        return TabPorEnter;
    }

    /**
     * The key filter checks TabPorEnter on every press, so passing false later turns off the Enter
     * handling even though the filter stays attached.
     */
    public void setTabPorEnter(boolean TabPorEnter) {
        this.TabPorEnter = TabPorEnter;
        if (this.TabPorEnter) {
            AgregarEventoTabEnter();
        }
    }

    public FormatoTexto getFormatoCampo() {
        return FormatoCampo;
    }

    /**
     * Adds the listener for the new format; a listener added for an earlier format stays attached
     * and keeps validating.
     */
    public void setFormatoCampo(FormatoTexto FormatoCampo) {
        this.FormatoCampo = FormatoCampo;
        if (this.FormatoCampo != FormatoTexto.NINGUNO) {
            AgregarFormatoCampo();
        }
    }

    public int getLongitudCampo() {
        return LongitudCampo;
    }

    /**
     * Only positive values attach the truncating listener; the SI_NO format calls this with 2.
     */
    public void setLongitudCampo(int LongitudCampo) {
        this.LongitudCampo = LongitudCampo;
        if (this.LongitudCampo > 0) {
            AgregarLimiteCaracteres();
        }
    }

    public String getExpresionRegular() {
        return ExpresionRegular;
    }

    /**
     * Together with setFormatoCampo, this lets the two setters run in either order: whichever runs
     * last attaches the listener, once the format is PERSONALIZADO and the pattern is non-blank.
     * Setting a new pattern later adds another listener, but every listener reads the current
     * field value.
     */
    public void setExpresionRegular(String ExpresionRegular) {
        this.ExpresionRegular = ExpresionRegular;
        if (this.FormatoCampo == FormatoTexto.PERSONALIZADO) {
            AgregarFormatoCampo();
        }
    }

    public String getColorNormal() {
        return ColorNormal;
    }

    public void setColorNormal(String ColorNormal) {
        this.ColorNormal = ColorNormal;
    }

    public String getColorAlerta() {
        return ColorAlerta;
    }

    public void setColorAlerta(String ColorAlerta) {
        this.ColorAlerta = ColorAlerta;
    }

    public String getMensajeAlerta() {
        return MensajeAlerta;
    }

    public void setMensajeAlerta(String MensajeAlerta) {
        this.MensajeAlerta = MensajeAlerta;
    }

    public TipoMensaje getTipoAlerta() {
        return TipoAlerta;
    }

    public void setTipoAlerta(TipoMensaje TipoAlerta) {
        this.TipoAlerta = TipoAlerta;
    }

    public boolean isDesplegarMensaje() {
        return DesplegarMensaje;
    }

    public void setDesplegarMensaje(boolean DesplegarMensaje) {
        this.DesplegarMensaje = DesplegarMensaje;
    }

    /**
     * Reflects only EvaluarCampo, not the validation done by the focus listeners.
     */
    public boolean isResultado() {
        return Resultado;
    }

    // Constructores
    public CustomField() {

    }

    /**
     * The initial text is set before any rule listener exists, so it is not uppercased, truncated
     * or validated until it changes or focus leaves.
     */
    public CustomField(String text) {
        super(text);
    }

    //Metodos
    private void AgregarMayuscula() {
        // The nested change caused by setText finds the text already in uppercase, so it sets the
        // same value again instead of changing it further.
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (getText() != null && !getText().isEmpty()) {
                setText(getText().toUpperCase());
            }

        });
    }

    private void AgregarLimiteCaracteres() {
        // Keeps the first LongitudCampo characters; with a limit of 2, typing "SIX" leaves "SI".
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (getText() != null && !getText().isEmpty()
                    && getText().length() > LongitudCampo) {
                setText(getText().substring(0, LongitudCampo));
            }

        });
    }

    /**
     * Shows the mandatory-field message while the text is blank, and keeps focus in the field if
     * the user tries to leave it blank.
     */
    private void AgregarCampoObligatorio() {
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (Mensaje == null) {
                Mensaje = new MessageOutput(this);
                SeleccionarIcono();
            }
            // Whitespace-only text counts as empty; non-blank text hides the message but does not
            // restore the text color.
            if (getText() != null) {
                if (getText().trim().isEmpty()) {
                    Platform.runLater(() -> {
                        Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                        MostrarMensaje();
                        Mensaje.Posicion();
                    });

                } else {
                    Platform.runLater(() -> {
                        Mensaje.OcultarMensaje();
                    });
                }
            }
        });

        // Fires on both gaining and losing focus, but acts only on a loss with blank text; the
        // deferred requestFocus returns focus after the current focus change has finished.
        this.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (Mensaje == null) {
                Mensaje = new MessageOutput(this);
                SeleccionarIcono();
            }
            if (!newValue && getText() != null && getText().trim().isEmpty()) {
                Platform.runLater(() -> {
                    Mensaje.Mensaje("Este campo no puede contener valores nulos o vacíos.");
                    MostrarMensaje();
                    Mensaje.Posicion();
                    requestFocus();
                });
            }
        });
    }

    /**
     * Attaches one focus listener for the current FormatoCampo. Each branch validates only when
     * focus is lost, hides the message on success and, on failure, recolors the text, shows
     * MensajeAlerta and requests focus back. The validators treat blank text as valid, so leaving
     * an empty optional field raises nothing.
     */
    private void AgregarFormatoCampo() {

        switch (FormatoCampo) {
            case ALFANUMERICO:
                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    // Gaining focus only ensures that the message object exists.
                    if (!newValue) {
                        if (validarAlfaNumerico(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                // setStyle replaces the whole inline style, so the alert color
                                // overrides any other inline style until OcultarMensaje writes the
                                // normal color.
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                requestFocus();
                            });
                        }
                    }
                });
                break;
            case CARACTERES:

                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validarCaracteres(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                // Some branches request focus for the window before the field; the
                                // others request it only for the field.
                                this.getScene().getWindow().requestFocus();
                                requestFocus();
                            });
                        }
                    }
                });

                break;

            case CORREO:
                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaEmail(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                this.getScene().getWindow().requestFocus();
                                requestFocus();
                            });
                        }
                    }
                });

                break;

            case DECIMAL:

                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaDecimales(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                requestFocus();
                            });
                        }
                    }
                });

                break;

            case ENTERO:

                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaEntero(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                requestFocus();
                            });
                        }
                    }
                });
                break;

            case NIT:

                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        // A blank NIT is replaced with "CF" on focus loss instead of being
                        // rejected, and validaNit accepts that value.
                        if (!getText().trim().isEmpty()) {
                            if (validaNit(getText())) {
                                OcultarMensaje();
                            } else {
                                Platform.runLater(() -> {
                                    this.setStyle("-fx-text-fill:" + ColorAlerta);
                                    Mensaje.Mensaje(MensajeAlerta);
                                    MostrarMensaje();
                                    Mensaje.Posicion();
                                    this.getScene().getWindow().requestFocus();
                                    requestFocus();
                                });
                            }
                        } else {
                            setText("CF");
                        }
                    }
                });

                break;

            case NOMBRE:

                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaNombre(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                this.getScene().getWindow().requestFocus();
                                requestFocus();
                            });
                        }
                    }
                });

                break;

            case PERSONALIZADO:
                // Without a non-blank pattern nothing is attached here; setExpresionRegular calls
                // this again once the pattern is set.
                if (ExpresionRegular != null && !ExpresionRegular.trim().isEmpty()) {
                    this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                        if (Mensaje == null) {
                            Mensaje = new MessageOutput(this);
                            SeleccionarIcono();
                        }
                        if (!newValue) {
                            if (!getText().trim().isEmpty()) {
                                if (getText().matches(ExpresionRegular)) {
                                    OcultarMensaje();
                                } else {
                                    Platform.runLater(() -> {
                                        this.setStyle("-fx-text-fill:" + ColorAlerta);
                                        Mensaje.Mensaje(MensajeAlerta);
                                        MostrarMensaje();
                                        Mensaje.Posicion();
                                        this.getScene().getWindow().requestFocus();
                                        requestFocus();
                                    });

                                }
                            } else {
                                // Blank text skips the pattern and only restores the normal color,
                                // leaving any shown message as it is.
                                this.setStyle("-fx-text-fill:" + ColorNormal);
                            }
                        }
                    });
                }
                break;
            case SI_NO:
                // Limits input to two characters, enough for S, N, SI or NO.
                setLongitudCampo(2);
                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaSI_NO(getText())) {
                            OcultarMensaje();
                            // Normalises accepted answers to one uppercase letter: "si" or "Si"
                            // becomes "S", and "no" becomes "N".
                            if ((getText().toLowerCase().equals("s") || getText().toLowerCase().equals("si"))) {
                                setText("S");
                            } else if ((getText().toLowerCase().equals("n") || getText().toLowerCase().equals("no"))) {
                                setText("N");
                            }
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                requestFocus();
                            });
                        }
                    }
                });
                break;

            case TARJETA_CREDITO:
                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaTarjeta(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                this.getScene().getWindow().requestFocus();
                                requestFocus();
                            });
                        }
                    }
                });
                break;

            case TELEFONO:
                this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    if (Mensaje == null) {
                        Mensaje = new MessageOutput(this);
                        SeleccionarIcono();
                    }
                    if (!newValue) {
                        if (validaTelefono(getText())) {
                            OcultarMensaje();
                        } else {
                            Platform.runLater(() -> {
                                this.setStyle("-fx-text-fill:" + ColorAlerta);
                                Mensaje.Mensaje(MensajeAlerta);
                                MostrarMensaje();
                                Mensaje.Posicion();
                                this.getScene().getWindow().requestFocus();
                                requestFocus();
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sets the message icon from the current TipoAlerta; it is called only right after the message
     * object is created. Images load from the TalleRo package on the classpath.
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

    /**
     * Enter moves focus to the next focusable control and Shift+Enter to the previous one; as an
     * event filter, it runs before the field's own key handling.
     */
    private void AgregarEventoTabEnter() {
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

    private void MostrarMensaje() {
        if (DesplegarMensaje) {
            Mensaje.MostrarMensaje();
        }
    }

    /**
     * Clears the alert after a format check passes. When the field is mandatory, it leaves the
     * message and color alone while the text is blank, so a format check that accepts blank text
     * cannot hide the mandatory-field message shown by the other listeners.
     */
    private void OcultarMensaje() {
        if (Obligatorio) {
            Platform.runLater(() -> {
                if (!getText().trim().isEmpty()) {
                    this.setStyle("-fx-text-fill:" + ColorNormal);
                    Mensaje.OcultarMensaje();
                }
            });
        } else {
            Platform.runLater(() -> {
                this.setStyle("-fx-text-fill:" + ColorNormal);
                Mensaje.OcultarMensaje();
            });
        }

    }

    // Metodos Bool
    private boolean validarAlfaNumerico(String valor) {
        // Blank input passes; otherwise only ASCII letters and digits are allowed, with no spaces
        // or accented letters, so "Abc123" passes and "Abc 123" fails.
        if (valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            return valor.matches("^[a-zA-Z0-9]+$");
        } else {
            return true;
        }
    }

    /**
     * Blank input passes; otherwise only ASCII letters are allowed, so a space, digit or accented
     * letter fails.
     */
    private boolean validarCaracteres(String valor) {
        if (valor.trim().length() > 0) {
            valor = valor.toUpperCase();
            return valor.matches("^[a-zA-Z]+$");
        } else {
            return true;
        }
    }

    /**
     * Null or blank input passes; otherwise only digits are allowed, with no sign or separator, so
     * "-5" fails.
     */
    private boolean validaEntero(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        valor = valor.toUpperCase();
        return valor.matches("^[0-9]*$");
    }

    private boolean validaEmail(String email) {
        // The local part allows lowercase letters, digits, underscore and hyphen, with dots
        // between segments; the domain allows letters, digits and hyphen and must end in a label
        // of two or more letters.
        String Expr = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,})$";
        boolean respuesta = false;
        if (email == null || email.trim().length() <= 0) {
            return true;
        }
        email = email.toLowerCase().trim();
        if (email.contains(";")) {
            String[] emails = email.split(";");
            for (String emailx : emails) {
                respuesta = emailx.trim().matches(Expr);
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
    }

    /**
     * Blank input passes; otherwise the value must be digits only, with no spaces or dashes, and
     * match one of the prefix and length pairs in the pattern: for example, a leading 4 with 13 or
     * 16 digits in total, or 34 or 37 with 15 digits.
     */
    private boolean validaTarjeta(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        valor = valor.toUpperCase();
        return valor.matches("^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6011[0-9]{12}|3(?:0[0-5]|[68][0-9])[0-9]{11}|3[47][0-9]{13})$");
    }

    /**
     * Blank input passes; the lookahead requires at least one digit, at most one dot is allowed
     * and no sign is allowed: "12.50", "3." and ".5" pass, while "." and "1.2.3" fail.
     */
    private boolean validaDecimales(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        valor = valor.toUpperCase();
        return valor.matches("^(?=.*[0-9])[0-9]*\\.?[0-9]*$");
    }

    /**
     * Blank input passes; each word must be one uppercase letter followed by at least one
     * lowercase letter, with at most one whitespace after it. "Ana María" passes, while "ana",
     * "ANA", "A" and words split by two spaces fail.
     */
    private boolean validaNombre(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        return valor.matches("^((\\p{Lu}{1}\\p{Ll}+)(\\s)?)+");
    }

    /**
     * Uppercased before matching, so "s", "Si" and "no" pass; anything else fails, including
     * surrounding spaces.
     */
    private boolean validaSI_NO(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        valor = valor.toUpperCase();
        return valor.matches("^(S|N|SI|NO){1}");
    }

    /**
     * Dashes are stripped first, so "5555-1234" is checked as "55551234": two digits, then five
     * from the repeated group, then the final digit. After an optional prefix of up to five digits
     * with an optional plus sign, seven to eleven digits are required, with single spaces allowed
     * inside the repeated part.
     */
    private boolean validaTelefono(String valor) {
        if (valor == null || valor.trim().length() <= 0) {
            return true;
        }
        valor = valor.toLowerCase().trim().replace("-", "");
        return valor.matches("^(?:[+]?(?:[0-9]{1,5}|\\x28[+]?[0-9]{1,5}\\x29)[ ]?)?[0-9]{2}(?:[0-9][ ]?){4,8}[0-9]");
    }

    /**
     * Modulus-11 check of a NIT after dashes are removed. The value passes when it is "CF" or when
     * every character but the last is a digit and the last is the matching check digit or K. Blank
     * input fails; "0" passes and "5" fails, because an empty body gives check digit 0.
     */
    private boolean validaNit(String valor) {

        String xnit = valor.replace("-", "");
        int xinvalido = 0;
        int xvalido = 0;
        int xlen = 0;
        int xnumero = 0;
        int wDV = 0;
        int wSum = 0;
        int wleng = 0;
        int wNumberOne = 0;

        // Characters allowed in the body; lista2 adds K for the check position.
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

        // Slashes are dropped only for this comparison, so "C/F" in any case counts, while slashes
        // anywhere else fail the digit scan.
        if (xnit.replace("/", "").toUpperCase().equals("CF")) {
            xvalido = 1;
        }

        if (xnit.trim().length() <= 0) {
            xinvalido = 1;
        }

        if (xvalido == 0 && xinvalido == 0) {
            xlen = xnit.length();
            // Scans every character except the last, which is checked separately against lista2.
            for (int a = 0; a < xlen - 1; a++) {
                String re = xnit.substring(a, a + 1);
                boolean encontrado = false;
                for (String letra : lista) {
                    if (letra.equals(re)) {
                        xnumero = 0;
                        encontrado = true;
                    }
                }

                if (encontrado == false) {
                    xinvalido = 1;
                }

            }
        }

        if (xvalido == 0 && xinvalido == 0) { //Hallar su modulo
            wDV = 0;
            wSum = 0;
            wleng = xnit.length();
            // Weights start at the full length, check digit included, and drop by one per digit:
            // for "1234" the body digits 1, 2, 3 get weights 4, 3, 2, giving a sum of 16.
            for (int b = 0; b < xlen - 1; b++) {
                xnumero = 0;
                String val = xnit.substring(b, b + 1);
                xnumero = Integer.parseInt(val);
                wNumberOne = xnumero * wleng;
                wSum += wNumberOne;
                wleng--;
            }
            // 16 % 11 = 5 and 11 - 5 = 6, so "123-6" passes. The final % 11 turns a remainder of 0
            // into 0 instead of 11, and a remainder of 1 gives 10, written as K: "6-K" passes
            // because 6*2 = 12 leaves remainder 1.
            wDV = wSum % 11;
            wDV = 11 - wDV;
            wDV = wDV % 11;

            //comprobando ultimo caracter
            String re = xnit.toUpperCase().substring(xnit.length() - 1, xnit.length());
            boolean encontrado = false;
            for (String letra : lista2) {
                if (letra.equals(re)) {
                    encontrado = true;
                }
            }

            if (encontrado == false) {
                xinvalido = 1;
            }

        }

        if (xvalido == 0 && xinvalido == 0) {
            // K matches only a check value of 10, and a digit must equal wDV, so a digit never
            // matches 10.
            if (xnit.toUpperCase().substring(xnit.length() - 1, xnit.length()).equals("K")) {
                if (wDV == 10) {
                    xvalido = 1;
                } else {
                    xinvalido = 1;
                }
            } else {
                if ((wDV == Integer.parseInt(xnit.substring(xnit.length() - 1, xnit.length())))) {
                    xvalido = 1;
                } else {
                    xinvalido = 1;
                }
            }
        }

        // The answer is read from xinvalido alone; xvalido only stops the later steps once "CF" or
        // a match is found.
        return xinvalido != 1;
}

    /**
     * Runs the validator for the current format on the field text without touching the UI;
     * EvaluarCampo calls it only for non-blank text.
     */
    private boolean EvaluarFormato(){
        switch (FormatoCampo) {
            case ALFANUMERICO:
                return validarAlfaNumerico(this.getText());
            case CARACTERES:
                return validarCaracteres(this.getText());
            case CORREO:
                return validaEmail(this.getText());
            case DECIMAL:
                return validaDecimales(this.getText());
            case ENTERO:
                return validaEntero(this.getText());
            case NIT:
                return validaNit(this.getText());
            case NOMBRE:
                return validaNombre(this.getText());
            case PERSONALIZADO:
                // Applies the pattern as a whole-string match, as the PERSONALIZADO focus listener
                // does.
                return (this.getText().matches(ExpresionRegular));
            case SI_NO:
                return validaSI_NO(this.getText());
            case TARJETA_CREDITO:
                return validaTarjeta(this.getText());
            case TELEFONO:
                return validaTelefono(this.getText());
            case NINGUNO:
                return true;
        }
        return true;
    }
    
        /**
         * Validates on demand. A blank mandatory field shows the fixed prompt and fails; otherwise
         * the message is hidden, and non-blank text that fails EvaluarFormato is recolored, shows
         * MensajeAlerta and takes focus. The returned value is decided immediately, while the UI
         * changes run later on the FX thread in the order they were queued.
         */
        public boolean EvaluarCampo() {
        if (Mensaje == null) {
            Mensaje = new MessageOutput(this);
            SeleccionarIcono();
        }
        // Blank mandatory text fails before any format check, and unlike the format path it
        // neither recolors the text nor requests focus.
        if (Obligatorio && this.getText().trim().isEmpty()) {
            Platform.runLater(() -> {
                Mensaje.Mensaje("*Complete el Campo obligatorio antes de Continuar");
                MostrarMensaje();
                Mensaje.Posicion();
            });
            Resultado = false;
            return false;

        } else {
            // Queued before the alert below, so the hide runs first and cannot cancel a message
            // shown for a format failure.
            Platform.runLater(() -> {
                Mensaje.OcultarMensaje();
            });
            if (!this.getText().trim().isEmpty() && !EvaluarFormato()) {
                Platform.runLater(() -> {
                    this.setStyle("-fx-text-fill:" + ColorAlerta);
                    Mensaje.Mensaje(MensajeAlerta);
                    MostrarMensaje();
                    Mensaje.Posicion();
                    requestFocus();
                });
                Resultado = false;
                return false;

            }else
            {
                Platform.runLater(() -> {
                    this.setStyle("-fx-text-fill:" + ColorNormal);
                    Mensaje.OcultarMensaje();
                });
                Resultado =  true;
            return true;
            }           
        }

    }

}
