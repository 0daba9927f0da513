/*
 * Shows a small popup holding a search icon and a text label beside an owner node. Callers set the
 * text with Mensaje, show it with a fade-in through MostrarMensaje, then call Posicion to place it
 * next to the owner, and close it with a fade-out through OcultarMensaje. The single fadeOut
 * transition is shared state between showing and hiding.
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

class FilterOutput extends PopupControl {

    /**
     * Alto and Largo set the panel's minimum size in pixels; the label is capped at Largo - 10 =
     * 140 so longer text wraps.
     */
    private final double Alto = 25;
    private final double Largo = 150;
    private final Label lblMensaje = new Label();
    private final ImageView ImagenMensaje = new ImageView();
    private final HBox hboxPanelMensaje = new HBox(ImagenMensaje, lblMensaje);
    /**
     * Reused on every hide, so MostrarMensaje stops it first; otherwise its onFinished hide could
     * close a popup that is being shown again.
     */
    private final FadeTransition fadeOut = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);
    private final Node NodoPropietario;

    public FilterOutput(Node nodo) {

        NodoPropietario = nodo;
        ImagenMensaje.setImage(new Image("/TalleRo/Buscar.png"));

        lblMensaje.setWrapText(true);
        lblMensaje.setMinHeight(Alto);
        lblMensaje.setMaxWidth(Largo - 10);
        lblMensaje.setStyle("-fx-text-fill: #2779AA;");
        ImagenMensaje.setFitHeight(Alto + 4);
        ImagenMensaje.setFitHeight(Alto + 4);
        ImagenMensaje.setSmooth(true);
        ImagenMensaje.setPreserveRatio(true);

        hboxPanelMensaje.setSpacing(8);
        hboxPanelMensaje.setPadding(new Insets(5));
        hboxPanelMensaje.setAlignment(Pos.CENTER_LEFT);
        hboxPanelMensaje.setMinHeight(Alto);
        hboxPanelMensaje.setMinWidth(Largo);
        hboxPanelMensaje.setStyle("-fx-background-color:#ffffff;-fx-background-radius:5pt; -fx-border-color:#3BAAE3; -fx-border-radius:5pt;-fx-border-width: 0.5 1.5 1.5 0.5; -fx-radius-background:5pt; ");

        // The panel replaces the popup scene's root, so it is the only content displayed.
        getScene().setRoot(hboxPanelMensaje);
        setHideOnEscape(false);
    }

    public void Mensaje(String Texto) {
        lblMensaje.setText(Texto);
    }

    public void MostrarMensaje() {
        fadeOut.stop();
        if (!isShowing()) {
            // Opens at screen coordinates (150, 25), so Posicion must follow to move it next to
            // the owner.
            show(NodoPropietario.getScene().getWindow(), Largo, Alto);

            FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);
            fadeIn.setFromValue(0);
            fadeIn.setToValue(1);
            fadeIn.play();
        } else {
            FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);
            fadeIn.setFromValue(0);
            fadeIn.setToValue(1);
            fadeIn.play();
        }

    }

    public void OcultarMensaje() {

        // Fades out from the current opacity, so an unfinished fade-in does not jump; hide runs
        // only when the fade ends.
        fadeOut.setFromValue(hboxPanelMensaje.getOpacity());
        fadeOut.setToValue(0);
        fadeOut.setOnFinished(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                hide();
            }
        });
        fadeOut.play();

    }

    /**
     * Worked example: an owner at screen x 100, width 200, y 300, height 25 puts the popup at x
     * 308, y 290.
     */
    public void Posicion() {
        Bounds Posicion = NodoPropietario.localToScreen(NodoPropietario.getBoundsInLocal());

        setX((Posicion.getWidth()) + Posicion.getMinX() + 8);
        setY((Posicion.getHeight() + Posicion.getMinY()) - 35);
    }
}
