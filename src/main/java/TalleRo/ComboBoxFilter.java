package TalleRo;

import com.sun.javafx.scene.control.behavior.FocusTraversalInputMap;
import javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * ComboBox that searches its items as the user types. Keystrokes build up in CadenaBuffer, and the
 * first item whose toString() contains that text, ignoring case, is selected in the popup list.
 */
public class ComboBoxFilter<T> extends ComboBox<T> {

    private FilterOutput Filtro;
    private boolean DesplegarMensaje = true;
    private boolean TabulacionPorEnter = false;
    /**
     * Holds the search text. It is emptied on Escape and when the combo loses focus, and never
     * keeps a character that produced no match.
     */
    private final StringBuilder CadenaBuffer = new StringBuilder();

    /**
     * Esta propiedad sirve para mostrar el Mensaje de caracteres del texto que se está
     * filtrando el ComboBox.
     * @return the DesplegarMensaje
     */
    public boolean isDesplegarMensaje() {
        return DesplegarMensaje;
    }

    /**
     * Esta propiedad sirve para mostrar el Mensaje de caracteres del texto que se está
     * filtrando el ComboBox.
     * @param DesplegarMensaje the DesplegarMensaje to set
     */
    public void setDesplegarMensaje(boolean DesplegarMensaje) {
        this.DesplegarMensaje = DesplegarMensaje;
    }

    /**
     * Cuando esta propiedad es activada permitirá tabular el componente presionando la tecla enter
    * @return the TabulacionPorEnter
     */
    public boolean isTabulacionPorEnter() {
        return TabulacionPorEnter;
    }

    /**
     * Cuando esta propiedad es activada permitirá tabular el componente presionando la tecla enter
    * @param TabulacionPorEnter the TabulacionPorEnter to set
     */
    public void setTabulacionPorEnter(boolean TabulacionPorEnter) {
        this.TabulacionPorEnter = TabulacionPorEnter;
        // Each call with true adds another key filter, and none is ever removed. Setting the flag
        // back to false still disables the behavior, because the filter checks the flag on every
        // key press.
        if (TabulacionPorEnter) {
            AgregarEventoTabEnter();
        }
    }

    public ComboBoxFilter() {
        GenerarBufferCadena();
    }

    public ComboBoxFilter(ObservableList<T> items) {
        super(items);
        GenerarBufferCadena();
    }

    private void GenerarBufferCadena() {

        // Agregar el evento Key_Released al componente.
        setOnKeyReleased(event -> {

            // Si el usuario presiono otra tecla que no sea alguna de los teclas listadas en la condición if entonces el método realiza la busqueda.
            if (event.getCode() == KeyCode.DOWN || event.getCode() == KeyCode.UP || event.getCode() == KeyCode.TAB || event.getCode() == KeyCode.ENTER) {
                // Navigation and confirm keys leave the buffer and the selection untouched, so
                // arrow movement is not taken as search text.
                return;
            }

            // Si la tecla presionada fue la tecla BackSpace el método borra el ultimo carácter de la cadena de BuffeCadena.
            if (event.getCode() == KeyCode.BACK_SPACE && CadenaBuffer.length() > 0) {
                // Backspace only shortens the buffer and refreshes the message. It returns before
                // the search, so the current selection stays.
                CadenaBuffer.deleteCharAt(CadenaBuffer.length() - 1);
                Platform.runLater(() -> {
                    Filtro.Mensaje(CadenaBuffer.toString());
                });
                return;
            } else {
                // Agregar el caracter de la tecla presionada a la cadena BufferCadena.
                CadenaBuffer.append(event.getText());
                Platform.runLater(() -> {
                    Filtro.Mensaje(CadenaBuffer.toString());
                });
            }

            // Si la cadena de BuffeCadena se encuentra vacia, el método sale de el.
            if (CadenaBuffer.length() == 0) {
                return;
            }

            // Haciendo la busqueda del texto ingresado entre las opciones
            // del componente.
            boolean encontrado = false;
            ObservableList<?> items = getItems();

            for (int i = 0; i < items.size(); i++) {

                // Omitir el if si fue presionada la tecla BackSpace 
                if (event.getCode() != KeyCode.BACK_SPACE) {

                    // Omitir las opciones que no contienen el texto y seleccionar la primera que lo contenga,
                    // ignorando mayusculas y minusculas.
                    if (!items.get(i).toString().toLowerCase().contains(CadenaBuffer.toString().toLowerCase())) {
                        continue;
                    }

                    // Seleccionar la opción que coincidio con la búsqueda del 
                    // usuario y haciendo scroll hasta esta y terminando el método.
                    ListView<?> lv = (ListView<?>) ((ComboBoxListViewSkin<?>) getSkin()).getPopupContent();
                    lv.getSelectionModel().clearAndSelect(i);
                    lv.scrollTo(lv.getSelectionModel().getSelectedIndex());

                    encontrado = true;
                    break;
                }

            }

            // Condición que indica si el texto ingresado no coincide con ninguna de las opciones disponibles.
            if (!encontrado) {
                // With no match, the character just typed is dropped, so the buffer keeps the last
                // text that matched. For example, "ju" plus "x" gives "jux", which finds nothing
                // and goes back to "ju".
                if (CadenaBuffer.length() > 0) {
                    CadenaBuffer.deleteCharAt(CadenaBuffer.length() - 1);
                    Platform.runLater(() -> {
                        Filtro.Mensaje(CadenaBuffer.toString());
                    });
                }

            }
        });

        // Agregar el evento Key_Released al componente (EventFilter) y Limpiar el BufferCadena cuando el usuario presione la tecla escape.
        addEventFilter(KeyEvent.KEY_RELEASED, event -> {

            // Limpiando la cadena de Búsqueda.
            if (event.getCode() == KeyCode.ESCAPE) {
                if (CadenaBuffer.length() > 0) {
                    CadenaBuffer.delete(0, CadenaBuffer.length());
                }
            }
        });

        focusedProperty().addListener((observable, oldValue, newValue) -> {
            // The popup is created on first focus or click and is tied to this combo for
            // positioning.
            if (Filtro == null) {
                Filtro = new FilterOutput(this);
            }
            if (newValue) {
                // Deferred until the current focus event has finished, so the popup is shown,
                // placed and scrolled afterwards.
                Platform.runLater(() -> {
                    if (DesplegarMensaje) {
                        Filtro.MostrarMensaje();
                    }
                    Filtro.Posicion();

                    // Hacer scroll hasta el item seleccionado e la lista del ComboBox.
                    ListView<?> lv = (ListView<?>) ((ComboBoxListViewSkin<?>) getSkin()).getPopupContent();
                    lv.scrollTo(lv.getSelectionModel().getSelectedIndex());
                });

            } else {

                // Leaving the combo discards the search text and hides the popup, so the next
                // visit starts a fresh search.
                Platform.runLater(() -> {
                    // Limpiar el el objeto StringBuilder y mensaje de alerta.
                    CadenaBuffer.delete(0, CadenaBuffer.length());
                    Filtro.Mensaje(null);
                    Filtro.OcultarMensaje();
                });

            }
        });

        // A click repeats the focus-gain steps, so the message reappears even if the combo already
        // had focus.
        setOnMouseClicked(event -> {
            if (Filtro == null) {
                Filtro = new FilterOutput(this);
            }
            Platform.runLater(() -> {
                if (DesplegarMensaje) {
                    Filtro.MostrarMensaje();
                }
                Filtro.Posicion();
                // Hacer scroll hasta el item seleccionado e la lista del ComboBox.
                ListView<?> lv = (ListView<?>) ((ComboBoxListViewSkin<?>) getSkin()).getPopupContent();
                lv.scrollTo(lv.getSelectionModel().getSelectedIndex());
            });
        });
    }

    private void AgregarEventoTabEnter() {
        // KEY_PRESSED filter, so Enter is handled before the control sees it. Shift+Enter moves
        // focus backwards.
        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (TabulacionPorEnter && event.getCode() == KeyCode.ENTER) {
                if (event.isShiftDown()) {
                    FocusTraversalInputMap.traversePrevious(event);
                } else {
                    FocusTraversalInputMap.traverseNext(event);
                }
            }
        });
    }

}
