/*
 * Shows a bordered popup next to an owner node, with a key icon and a wrapped text message, and
 * fades it in and out. Callers set the text with Mensaje, place the popup with Posicion, then call
 * MostrarMensaje or OcultarMensaje. Both share the one fadeOut transition.
 */
package TalleRo;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.util.Duration;

class PasswordOutput extends PopupControl {

    private final double Alto = 40, Largo = 330;

    private final Label lblMensaje = new Label();

    private final ImageView ImagenMensaje = new ImageView();

    private final HBox hboxPanelMensaje = new HBox(ImagenMensaje, lblMensaje);

    private final FadeTransition fadeOut = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);

    private final Node NodoPropietario;

    public PasswordOutput(Node Nodo) {
        super();

        NodoPropietario = Nodo;

        lblMensaje.setWrapText(true);
        lblMensaje.setMinHeight(Alto);
        lblMensaje.setMaxWidth(Largo - 10);
        lblMensaje.setStyle("-fx-text-fill: #2779AA;");

        ImagenMensaje.setFitHeight(40);
        ImagenMensaje.setFitHeight(40);
        ImagenMensaje.setSmooth(true);
        ImagenMensaje.setPreserveRatio(true);
        // Loads the key icon from the classpath when the popup is built, so the icon is there
        // before any call to Imagen.
        ImagenMensaje.setImage(new Image("/TalleRo/Key.png"));

        hboxPanelMensaje.setSpacing(8);
        hboxPanelMensaje.setPadding(new Insets(5));
        hboxPanelMensaje.setAlignment(Pos.CENTER_LEFT);
        hboxPanelMensaje.setMinHeight(Alto);
        hboxPanelMensaje.setMinWidth(Largo);

        hboxPanelMensaje.setStyle("-fx-background-color:#ffffff;-fx-background-radius:5pt;"
                + " -fx-border-color:#3BAAE3; -fx-border-radius:5pt;-fx-border-width: 0.5 1.5 1.5 0.5;"
                + " -fx-radius-background:5pt; ");

        getScene().setRoot(hboxPanelMensaje);
    }

    public void Mensaje(String Texto) {
        lblMensaje.setText(Texto);
    }

    public void Imagen(Image imagen) {
        ImagenMensaje.setImage(imagen);
    }

    public void MostrarMensaje() {
        // Stopping the fade-out skips its onFinished handler, so a hide still pending from
        // OcultarMensaje does not close the popup that is being shown again.
        fadeOut.stop();
        if (!this.isShowing()) {
            // Opens at screen point (330, 40) until Posicion moves it, and needs the owner to be
            // in a scene that has a window.
            this.show(NodoPropietario.getScene().getWindow(), Largo, Alto);

            FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);
            fadeIn.setFromValue(0f);
            fadeIn.setToValue(1f);

            fadeIn.play();

        } else {
            FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);
            // Opacity restarts at 0 even when the popup is already visible, so each new message
            // fades in.
            fadeIn.setFromValue(0f);
            fadeIn.setToValue(1f);

            fadeIn.play();
        }
    }

    public void OcultarMensaje() {

        // Fades from the current opacity, so there is no jump if a fade-in is still running.
        fadeOut.setFromValue(hboxPanelMensaje.getOpacity());
        fadeOut.setToValue(0f);

        fadeOut.setOnFinished(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                PasswordOutput.this.hide();
            }
        });

        fadeOut.play();
    }

    public void Posicion() {
        Bounds Posicion = NodoPropietario.localToScreen(NodoPropietario.getBoundsInLocal());
        this.setX(Posicion.getWidth() + Posicion.getMinX() + 8);
        // Example: an owner whose bottom is at screen y 80 gives y 40, so the 40-high popup ends
        // level with the owner.
        this.setY((Posicion.getHeight() + Posicion.getMinY()) - Alto);
    }
}
