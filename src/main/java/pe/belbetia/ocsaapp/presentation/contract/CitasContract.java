package pe.belbetia.ocsaapp.presentation.contract;

/**
 * token is the full header value, e.g. "Bearer " plus the session token.
 */
public interface CitasContract {

    /*
        MOSTRAR TODAS LAS CITAS
     */
    void getAll(String token);

    /*
        CREAR COMPRA Y CITA
     */
    void create(String token, String tokenCard, String email, String price);
}
