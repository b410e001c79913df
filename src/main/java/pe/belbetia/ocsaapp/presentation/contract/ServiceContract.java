package pe.belbetia.ocsaapp.presentation.contract;

/**
 * token is the full header value; the presenter loads categories with their services.
 */
public interface ServiceContract  {

    /*
      MOSTRAR TODOS LOS SERVICIOS
   */
    void getAll(String token);

}
