package TalleRo;

/**
 * Ties each hook of the shared tests to the matching CustomTextArea member. Format names are
 * turned into CustomTextArea.FormatoTexto with valueOf, so a name missing from the enum throws
 * IllegalArgumentException.
 */
class CustomTextAreaTest extends CampoValidadoTest<CustomTextArea> {

    @Override
    CustomTextArea crear() {
        return new CustomTextArea();
    }

    @Override
    void formato(CustomTextArea control, String nombre) {
        control.setFormatoCampo(CustomTextArea.FormatoTexto.valueOf(nombre));
    }

    @Override
    void expresionRegular(CustomTextArea control, String expresion) {
        control.setExpresionRegular(expresion);
    }

    @Override
    void obligatorio(CustomTextArea control) {
        control.setObligatorio(true);
    }

    @Override
    void mayuscula(CustomTextArea control) {
        control.setMayuscula(true);
    }

    @Override
    void longitud(CustomTextArea control, int longitud) {
        control.setLongitudCampo(longitud);
    }

    @Override
    void desplegarMensaje(CustomTextArea control, boolean desplegar) {
        control.setDesplegarMensaje(desplegar);
    }

    @Override
    boolean evaluarCampo(CustomTextArea control) {
        // The text area's method is named EvaluarCampo, with a capital letter; this hook only
        // forwards to it.
        return control.EvaluarCampo();
    }

    @Override
    boolean resultado(CustomTextArea control) {
        return control.isResultado();
    }
}
