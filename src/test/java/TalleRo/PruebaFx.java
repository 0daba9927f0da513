package TalleRo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;

/**
 * Base de las pruebas: arranca JavaFX (Monocle, sin pantalla), muestra los controles en una
 * ventana y envia las teclas al control que tiene el foco, como lo hace la escena.
 */
abstract class PruebaFx {

    /**
     * The FX thread's exception handler fills this list, and valorFx drains it one error per call.
     */
    private static final List<Throwable> Errores = new ArrayList<>();

    static {
        // The handler is installed from inside the FX thread. Otherwise an exception thrown in a
        // runLater task would only be printed and the test would still pass.
        Platform.startup(() -> Thread.currentThread().setUncaughtExceptionHandler((hilo, error) -> Errores.add(error)));
        // cerrar hides every window after each test. Without this, that would end the platform and
        // later tests could not run.
        Platform.setImplicitExit(false);
    }

    protected Stage ventana;

    /**
     * Ejecuta la accion en el hilo de JavaFX y espera a que terminen los Platform.runLater que deje;
     * un error lanzado dentro de ellos hace fallar la prueba.
     */
    static <T> T valorFx(Callable<T> accion) throws Exception {
        FutureTask<T> tarea = new FutureTask<>(accion);
        Platform.runLater(tarea);
        T valor;
        try {
            // The 5-second limit turns a blocked FX thread into a TimeoutException instead of a
            // hang.
            valor = tarea.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException ex) {
            // Rethrows the cause so the report shows the real failure, not the ExecutionException
            // wrapper.
            throw new AssertionError(ex.getCause());
        }
        // runLater runs tasks in order, so three empty tasks let runLater calls left by the action
        // run first, nested up to a few levels.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> vacia = new FutureTask<>(() -> null);
            Platform.runLater(vacia);
            vacia.get(5, TimeUnit.SECONDS);
        }
        if (!Errores.isEmpty()) {
            // Only one error is reported per call. Any others stay for the next call.
            throw new AssertionError(Errores.remove(0));
        }
        return valor;
    }

    static void enFx(Runnable accion) throws Exception {
        valorFx(() -> {
            accion.run();
            return null;
        });
    }

    /** Deja correr las animaciones de entrada y salida de los mensajes. */
    static void esperarAnimacion() throws Exception {
        // 500 ms has to outlast the popups' show and hide animations. The empty enFx then drains
        // what they queued.
        Thread.sleep(500);
        enFx(() -> { });
    }

    void mostrar(Node... nodos) throws Exception {
        enFx(() -> {
            // Each call makes a new Stage, and foco() only looks at the latest one.
            ventana = new Stage();
            ventana.setScene(new Scene(new VBox(10, nodos), 400, 400));
            ventana.show();
        });
    }

    @AfterEach
    void cerrar() throws Exception {
        // Copies the list first because hiding removes windows from Window.getWindows(). Open
        // popups are hidden too.
        enFx(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }

    Node foco() {
        return ventana.getScene().getFocusOwner();
    }

    /** Pulsa y suelta una tecla sobre el control con el foco; el texto se escribe con KEY_TYPED. */
    void pulsar(KeyCode codigo, String texto, boolean shift) {
        // Each event goes to the current focus owner. If a handler moves the focus on KEY_PRESSED,
        // the rest of the keystroke reaches the new owner.
        Event.fireEvent(foco(), new KeyEvent(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, texto, codigo, shift, false, false, false));
        if (!texto.isEmpty()) {
            Event.fireEvent(foco(), new KeyEvent(KeyEvent.KEY_TYPED, texto, "", KeyCode.UNDEFINED, shift, false, false, false));
        }
        Event.fireEvent(foco(), new KeyEvent(KeyEvent.KEY_RELEASED, KeyEvent.CHAR_UNDEFINED, texto, codigo, shift, false, false, false));
    }

    void pulsar(KeyCode codigo) {
        pulsar(codigo, "", false);
    }

    void escribir(String texto) {
        for (char letra : texto.toCharArray()) {
            // Looks the key up by name. Characters without a key of that name are sent as
            // UNDEFINED with their text.
            KeyCode codigo = KeyCode.getKeyCode(String.valueOf(letra).toUpperCase());
            pulsar(codigo == null ? KeyCode.UNDEFINED : codigo, String.valueOf(letra), false);
        }
    }

    /** Textos de los mensajes (MessageOutput, PasswordOutput, FilterOutput, PopAlert) que estan a la vista. */
    static List<String> mensajes() throws Exception {
        return valorFx(() -> {
            List<String> textos = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                // Message popups are recognised by their HBox root, with the text in the Label at
                // index 1. Any other popup with an HBox root would break this cast.
                if (w instanceof PopupControl && w.isShowing() && w.getScene().getRoot() instanceof HBox) {
                    textos.add(((Label) ((HBox) w.getScene().getRoot()).getChildren().get(1)).getText());
                }
            }
            return textos;
        });
    }
}
