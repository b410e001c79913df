/*
 * Retrofit interface for the account endpoints. signUp and login send no header and return a
 * UserResponse carrying the token. getProfile and editProfile need the session's Authorization
 * value. resetPassword carries a code in the form instead of any header.
 */
package pe.belbetia.ocsaapp.data.repository.remote.request;

import pe.belbetia.ocsaapp.data.entity.UserEditProfileResponse;
import pe.belbetia.ocsaapp.data.entity.UserProfile;
import pe.belbetia.ocsaapp.data.entity.UserResetPassword;
import pe.belbetia.ocsaapp.data.entity.UserResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * token is the whole Authorization header value.
 */
public interface UserRequest {

    /**
     * Every argument goes as a form field under the name shown, and these names must match what
     * the server reads; birthDay is sent in whatever text form the user typed.
     */
    @FormUrlEncoded
    @POST("users/signup")
    Call<UserResponse> signUp(@Field("email") String email, @Field("password") String password,
                              @Field("firstName") String firstName, @Field("lastName") String lastName,
                              @Field("phone") String phone, @Field("birthDay") String birthDay);

    @FormUrlEncoded
    @POST("users/login")
    Call<UserResponse> login(@Field("email") String email, @Field("password") String password);

    /**
     * The reply type is UserProfile, so besides the profile fields it carries the citas list.
     */
    @GET("users/profile")
    Call<UserProfile> getProfile(@Header("Authorization") String token);

    /**
     * A PUT with the full set of five fields; the reply type is the profile alone, without citas.
     */
    @FormUrlEncoded
    @PUT("users/profile")
    Call<UserEditProfileResponse> editProfile(@Header("Authorization") String token, @Field("email") String email,
                                              @Field("firstName") String firstName,
                                              @Field("lastName") String lastName, @Field("phone") String phone,
                                              @Field("birthDay") String birthDay);

    /**
     * No header: the code alone selects the account whose password changes.
     */
    @FormUrlEncoded
    @POST("users/reset")
    Call<UserResetPassword> resetPassword(@Field("code") String code, @Field("password") String password);
}
