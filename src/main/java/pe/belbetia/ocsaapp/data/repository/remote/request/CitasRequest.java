/*
 * Retrofit interface for the appointment endpoints: getAll reads the user's citas with GET, and
 * create posts a purchase to compras as form fields.
 */
package pe.belbetia.ocsaapp.data.repository.remote.request;

import java.util.List;

import pe.belbetia.ocsaapp.data.entity.Cita;
import pe.belbetia.ocsaapp.data.entity.Compra;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CitasRequest {

    @GET("citas")
    Call<List<Cita>> getAll(@Header("Authorization") String token);

    /**
     * price travels as text; PayActivity passes String.valueOf of the charged amount, so 45 goes
     * as "45.0".
     */
    @FormUrlEncoded
    @POST("compras")
    Call<Compra> create(@Header("Authorization") String token, @Field("tokenCard") String tokenCard,
                        @Field("email") String email, @Field("price") String price);
}
