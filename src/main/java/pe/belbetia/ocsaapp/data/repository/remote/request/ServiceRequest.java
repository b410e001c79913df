/*
 * One GET of the whole catalogue, grouped into categories with their services and authorised by
 * the session header.
 */
package pe.belbetia.ocsaapp.data.repository.remote.request;

import java.util.List;

import pe.belbetia.ocsaapp.data.entity.Category;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ServiceRequest {

    @GET("services")
    Call<List<Category>> getAll(@Header("Authorization") String token);
}
