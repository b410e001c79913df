/*
 * Reply to creating a purchase; Gson sets its single codigo field.
 */
package pe.belbetia.ocsaapp.data.entity;

public class Compra {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
