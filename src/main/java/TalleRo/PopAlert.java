package TalleRo;

import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.event.ActionEvent;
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

/**
 * Pop up que muestra los mensajes temporales, ya sea con iconos
 */
public class PopAlert extends PopupControl {

    /**
     * Define los tipos de iconos que tendrá el mensaje
     */
    public enum TipoAlerta {
        ADVERTENCIA, ERROR, INFORMACION, NINGUNO, PREGUNTA, SUGERENCIA
    }

    private TipoAlerta Tipo = TipoAlerta.ADVERTENCIA;

    /**
     * These fields are not final because the setters change them; height has a floor of 40 and
     * width a floor of 100.
     */
    private double Alto = 40, Largo = 330;

    private final Label lblMensaje = new Label();

    private final ImageView ImagenMensaje = new ImageView();

    private final HBox hboxPanelMensaje = new HBox(ImagenMensaje, lblMensaje);

    private final FadeTransition fadeOut = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);

    private final Node NodoPropietario;

    /**
     * Each call loads a new Image from the classpath; NINGUNO leaves no icon.
     */
    private void SeleccionarImagen() {
        switch (Tipo) {
            case ADVERTENCIA:
                ImagenMensaje.setImage(new Image("/TalleRo/Advertencia.png"));
                break;
            case ERROR:
                ImagenMensaje.setImage(new Image("/TalleRo/Error.png"));
                break;
            case INFORMACION:
                ImagenMensaje.setImage(new Image("/TalleRo/Informacion.png"));
                break;
            case NINGUNO:
                ImagenMensaje.setImage(null);
                break;
            case PREGUNTA:
                ImagenMensaje.setImage(new Image("/TalleRo/Pregunta.png"));
                break;
            case SUGERENCIA:
                ImagenMensaje.setImage(new Image("/TalleRo/Idea.png"));
                break;
        }
    }

    /**
     * Define los tipos de iconos que tendrá el mensaje
     */
    public TipoAlerta getTipo() {
        return Tipo;
    }

    /**
     * Define los tipos de iconos que tendrá el mensaje
     */
    public void setTipo(TipoAlerta Tipo) {
        // A null type throws NullPointerException in the switch.
        this.Tipo = Tipo;
        SeleccionarImagen();
    }

    /**
     * Determina el alto del pop up
     */
    public double getAlto() {
        return Alto;
    }

    /**
     * Determina el alto del pop up
     */
    public void setAlto(double Alto) {
        // Heights under 40 are ignored and the previous height is kept.
        if (Alto >= 40) {
            this.Alto = Alto;
            lblMensaje.setMinHeight(Alto);
            hboxPanelMensaje.setMinHeight(Alto);
        }

        // The icon follows the height only above 40 and up to 100, at Alto - 10, so 60 gives 50 x
        // 50. Above 100 it keeps its last size.
        if (this.Alto > 40 && this.Alto <= 100 && Largo >= 100) {
            ImagenMensaje.setFitHeight(this.Alto - 10);
            ImagenMensaje.setFitWidth(this.Alto - 10);
        }

    }

    /**
     * Determina el largo del pop up
     */
    public double getLargo() {
        return Largo;
    }

    /**
     * Determina el largo del pop up
     */
    public void setLargo(double Largo) {
        // Widths under 100 are ignored; the label gets 10 px less, so 400 gives 390.
        if (Largo >= 100) {
            this.Largo = Largo;
            lblMensaje.setMaxWidth(Largo - 10);
            hboxPanelMensaje.setMinWidth(Largo);
        }
    }

    public PopAlert(Node Nodo) {
        super();

        NodoPropietario = Nodo;

        lblMensaje.setWrapText(true);
        lblMensaje.setMinHeight(Alto);
        lblMensaje.setMaxWidth(Largo - 10);
        lblMensaje.setStyle("-fx-text-fill: #2779AA;");

        ImagenMensaje.setFitHeight(Alto - 10);
        ImagenMensaje.setFitHeight(Alto - 10);
        ImagenMensaje.setSmooth(true);
        ImagenMensaje.setPreserveRatio(true);

        // This applies the icon of the default ADVERTENCIA type.
        SeleccionarImagen();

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

    /**
     * Define el mensaje que se desplegará dentro del panel
     */
    public void Mensaje(String Texto) {
        lblMensaje.setText(Texto);
    }

    /**
     * Define la imagen que fue desplegar el mensaje
     */
    public void Imagen(Image imagen) {
        // This image replaces the type's icon until setTipo is called again.
        ImagenMensaje.setImage(imagen);
    }

    /**
     * Muestra el mensaje el mensaje con un efecto Fade In al hacerse visible
     */
    public void MostrarMensaje() {
        // The UI work is queued on the FX thread, and queued runnables run in order, so this stop
        // runs before the fade-in below. isShowing is read on the calling thread.
        Platform.runLater(() -> fadeOut.stop());
        if (!this.isShowing()) {
            final FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);

            Platform.runLater(() -> {
                this.show(NodoPropietario.getScene().getWindow(), Largo, Alto);
                fadeIn.setFromValue(0f);
                fadeIn.setToValue(1f);
                fadeIn.play();
                // The popup is repositioned on every call, so it follows the owner node.
                Posicion();
            });
        } else {
            final FadeTransition fadeIn = new FadeTransition(Duration.seconds(0.2), hboxPanelMensaje);

            Platform.runLater(() -> {
                fadeIn.setFromValue(0f);
                fadeIn.setToValue(1f);
                fadeIn.play();
                Posicion();
            });
        }
    }

    /**
     * Oculta el mensaje con un efecto Fade Out de salida
     */
    public void OcultarMensaje() {
        // Opacity is read on the calling thread, before the queued play runs.
        fadeOut.setFromValue(hboxPanelMensaje.getOpacity());
        fadeOut.setToValue(0f);
        fadeOut.setOnFinished((ActionEvent event) -> {
            hide();
        });

        Platform.runLater(() -> fadeOut.play());
    }

    /**
     * Posiciona el objeto pop up en relación a las coordenadas de su nodo
     * padre.
     */
    public void Posicion() {
        Bounds Posicion = NodoPropietario.localToScreen(NodoPropietario.getBoundsInLocal());
        this.setX(Posicion.getWidth() + Posicion.getMinX() + 8);
        // This uses a fixed 50 rather than Alto; at the default height of 40 the popup bottom sits
        // 10 px above the node bottom.
        this.setY((Posicion.getHeight() + Posicion.getMinY()) - 50);
    }
}
