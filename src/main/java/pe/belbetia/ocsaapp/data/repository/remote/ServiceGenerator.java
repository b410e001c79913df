/*
 * Builds a new Retrofit client with a Gson converter on every call and returns the implementation
 * of the given request interface.
 */
package pe.belbetia.ocsaapp.data.repository.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * The server's address is a setting: the system property "ocsa.api", this machine by default.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // The property is read on each call, so AppTest's later setting applies to every client
        // built after it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ocsa.api", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
