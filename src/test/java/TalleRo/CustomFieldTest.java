package TalleRo;

/**
 * Ties each hook of the shared tests to the matching CustomField member. Format names are turned
 * into CustomField.FormatoTexto with valueOf, so a name missing from the enum throws
 * IllegalArgumentException.
 */
class CustomFieldTest extends CampoValidadoTest<CustomField> {

    @Override
    CustomField crear() {
        return new CustomField();
    }

    @Override
    void formato(CustomField control, String nombre) {
        control.setFormatoCampo(CustomField.FormatoTexto.valueOf(nombre));
    }

    @Override
    void expresionRegular(CustomField control, String expresion) {
        control.setExpresionRegular(expresion);
    }

    @Override
    void obligatorio(CustomField control) {
        control.setObligatorio(true);
    }

    @Override
    void mayuscula(CustomField control) {
        control.setMayuscula(true);
    }

    @Override
    void longitud(CustomField control, int longitud) {
        control.setLongitudCampo(longitud);
    }

    @Override
    void desplegarMensaje(CustomField control, boolean desplegar) {
        control.setDesplegarMensaje(desplegar);
    }

    @Override
    boolean evaluarCampo(CustomField control) {
        // The control's method is named EvaluarCampo, with a capital letter; this hook only
        // forwards to it.
        return control.EvaluarCampo();
    }

    @Override
    boolean resultado(CustomField control) {
        return control.isResultado();
    }
}
