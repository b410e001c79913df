/*
 * Runs the user account screens: sign-up, login, profile loading, profile editing and password
 * reset. Each action builds a Retrofit UserRequest service through ServiceGenerator and queues an
 * asynchronous call, and its callback fills views, shows toasts, or stores the session and opens
 * another activity. Each of the four constructors wires only the views one screen owns, so the
 * constructor chosen decides which methods have what they need. getProfile uses the text fields,
 * the RecyclerView and the progress dialog, which only the first constructor sets together. The
 * response fields are shared state that each new reply overwrites.
 */
package pe.belbetia.ocsaapp.presentation.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pe.belbetia.ocsaapp.data.entity.Cita;
import pe.belbetia.ocsaapp.data.entity.UserEditProfileResponse;
import pe.belbetia.ocsaapp.data.entity.UserLogin;
import pe.belbetia.ocsaapp.data.entity.UserProfile;
import pe.belbetia.ocsaapp.data.entity.UserRegister;
import pe.belbetia.ocsaapp.data.entity.UserResetPassword;
import pe.belbetia.ocsaapp.data.entity.UserResponse;
import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.data.repository.remote.ServiceGenerator;
import pe.belbetia.ocsaapp.data.repository.remote.request.UserRequest;
import pe.belbetia.ocsaapp.presentation.activity.LoginActivity;
import pe.belbetia.ocsaapp.presentation.activity.MainActivity;
import pe.belbetia.ocsaapp.presentation.adapter.CitaAdapter;
import pe.belbetia.ocsaapp.presentation.contract.UserContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds references to views supplied by the hosting screen and updates them from Retrofit
 * callbacks, which Retrofit on Android delivers on the main thread.
 */
public class UserPresenter implements UserContract {

    private Context context;

    private EditText etEmail;
    private SessionManager sessionManager;
    private TextView tvFullName;
    /**
     * Spinner dialog built by buildProgressDialog in every constructor except the list-only one;
     * only getProfile and editProfile show and hide it.
     */
    private ProgressDialog progress;
    private ProgressDialog resetProgress;

    private RecyclerView rvLastCitas;
    /**
     * Starts empty and is replaced by the list carried in the profile response when getProfile
     * succeeds.
     */
    private List<Cita> lastCitas;
    private CitaAdapter citaAdapter;
    private LinearLayoutManager manager;

    private EditText etName;
    private EditText etLastName;
    private EditText etPhone;
    private EditText etBirthday;

    private UserResponse userResponse;
    private UserProfile userProfile;
    private UserEditProfileResponse userEditProfileResponse;

    /**
     * Full profile-screen variant: sets the name fields, email, phone, birthday and the
     * recent-cita list, plus the progress dialog, so getProfile's whole success path has its
     * targets.
     */
    public UserPresenter(Context context, TextView tvFullName, EditText etName, EditText etLastName, EditText etEmail,
                         EditText etPhone, EditText etBirthday, RecyclerView rvLastCitas) {
        this.context = context;
        this.etEmail = etEmail;
        this.tvFullName = tvFullName;
        this.etName = etName;
        this.etLastName = etLastName;
        this.etPhone = etPhone;
        this.etBirthday = etBirthday;
        this.rvLastCitas = rvLastCitas;
        this.lastCitas = new ArrayList<>();
        this.userProfile = new UserProfile();
        buildProgressDialog("Cargando ...", false);
    }

    /**
     * Edit-profile variant: sets the same text fields and the dialog but no RecyclerView, so it
     * covers editProfile's updates and disableViews.
     */
    public UserPresenter(Context context, TextView tvFullName, EditText etName, EditText etLastName, EditText etEmail,
                         EditText etPhone, EditText etBirthday) {
        this.context = context;
        this.etEmail = etEmail;
        this.tvFullName = tvFullName;
        this.etName = etName;
        this.etLastName = etLastName;
        this.etPhone = etPhone;
        this.etBirthday = etBirthday;
        this.userEditProfileResponse = new UserEditProfileResponse();
        buildProgressDialog("Cargando ...", false);

    }

    /**
     * List-only variant that builds no progress dialog, so progress stays null and methods that
     * call progress.show() need a different constructor.
     */
    public UserPresenter(Context context, RecyclerView rvLastCitas) {
        this.context = context;
        this.rvLastCitas = rvLastCitas;
        this.lastCitas = new ArrayList<>();
    }

    /**
     * Context-only variant for sign-up, login and password reset, which touch no views beyond
     * toasts and navigation; it still builds the progress dialog.
     */
    public UserPresenter(Context context) {
        this.context = context;
        this.userResponse = new UserResponse();
        buildProgressDialog("Cargando ...", false);
    }

    /**
     * Sends the registration fields as separate request parameters; the reply's status field, not
     * the HTTP code alone, decides success.
     */
    @Override
    public void signUp(final UserRegister userRegister) {
        UserRequest userRequest = ServiceGenerator.createService(UserRequest.class);
        Call<UserResponse> call = userRequest.signUp(userRegister.getEmail(), userRegister.getPassword(),
                userRegister.getFirstName(), userRegister.getLastName(), userRegister.getPhone(), userRegister.getBirthDay());

        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Only 2xx responses are read; other HTTP codes fall through with no action, and
                // the failure callback below does nothing.
                if(response.isSuccessful()){
                    userResponse = response.body();
                    int status = userResponse.getStatus();
                    // Status 10 means registered: the email and returned token open the session.
                    // Any other code goes to signUpError, e.g. 2 shows the already-registered
                    // message.
                    if (status == 10){
                        signUpSuccess(userRegister.getEmail(), userResponse.getToken());
                    }else {
                        signUpError(status);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Saves email and token in the SessionManager singleton before navigating, so MainActivity
     * starts with the session already stored.
     */
    private void signUpSuccess(String email, String token) {
        Toast.makeText(context, "Registrado correctamente", Toast.LENGTH_SHORT).show();
        sessionManager = SessionManager.getInstance(context);
        sessionManager.loginUser(email, token);
        openNextActivity(context, MainActivity.class);
    }

    private void openNextActivity(Context origen, Class destino) {
        Intent intent = new Intent(origen, destino);
        // CLEAR_TASK with NEW_TASK removes the existing back stack, making the target the only
        // activity, so Back cannot return to the login or reset screen; NEW_TASK also allows
        // starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void signUpError(int status) {
        // Maps server status codes to messages; codes other than 1, 2 and 3 show nothing.
        switch (status){
            case 1:
                Toast.makeText(context, "Error del servidor", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, "El email ya está registrado", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, "Faltan completar datos", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Same pattern as signUp: status 10 opens the session and goes to MainActivity, any other
     * status goes to loginError.
     */
    @Override
    public void login(final UserLogin userLogin) {
        UserRequest userRequest = ServiceGenerator.createService(UserRequest.class);
        Call<UserResponse> call = userRequest.login(userLogin.getEmail(), userLogin.getPassword());
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()){
                    userResponse = response.body();
                    int status = userResponse.getStatus();
                    if (status == 10){
                        loginSuccess(userLogin.getEmail(), userResponse.getToken());
                    }else {
                        loginError(status);
                    }
                }

            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void getProfile(String token) {
        // Shown before the call is queued; every branch of both callbacks hides it again.
        progress.show();
        UserRequest userRequest = ServiceGenerator.createService(UserRequest.class);
        Call<UserProfile> call = userRequest.getProfile(token);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                if(response.isSuccessful()){

                    // A successful response with an empty body skips all view updates but still
                    // reaches the hide below.
                    if(response.body() != null) {

                        userProfile = response.body();
                        tvFullName.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
                        etName.setText(userProfile.getFirstName());
                        etLastName.setText(userProfile.getLastName());
                        etEmail.setText(userProfile.getEmail());
                        etPhone.setText(userProfile.getPhone());
                        etBirthday.setText(userProfile.getBirthDay());

                        // The cita list comes from the same profile body; a new layout manager and
                        // adapter are attached on every successful load, replacing any earlier
                        // ones.
                        lastCitas = response.body().getCitas();
                        manager = new LinearLayoutManager(context);
                        rvLastCitas.setLayoutManager(manager);
                        citaAdapter = new CitaAdapter(lastCitas, context);
                        rvLastCitas.setAdapter(citaAdapter);
                        progress.hide();
                    }

                    // Runs for both null and non-null bodies, so the dialog closes either way.
                    progress.hide();

                }else{
                    progress.hide();
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                progress.hide();
            }
        });
    }

    @Override
    public void editProfile(String token, String email, String name, String lastName, String phone, String birthday) {
        progress.show();
        UserRequest userRequest = ServiceGenerator.createService(UserRequest.class);
        Call<UserEditProfileResponse> call = userRequest.editProfile(token, email, name, lastName, phone, birthday);
        call.enqueue(new Callback<UserEditProfileResponse>() {
            @Override
            public void onResponse(Call<UserEditProfileResponse> call, Response<UserEditProfileResponse> response) {
                if(response.isSuccessful()){
                    // The fields are refilled from the values the server returns, so after saving
                    // they show what the server stored rather than only what was typed.
                    userEditProfileResponse = response.body();
                    tvFullName.setText(userEditProfileResponse.getFirstName() + " " + userEditProfileResponse.getLastName());
                    etName.setText(userEditProfileResponse.getFirstName());
                    etLastName.setText(userEditProfileResponse.getLastName());
                    etEmail.setText(userEditProfileResponse.getEmail());
                    etBirthday.setText(userEditProfileResponse.getBirthDay());
                    etPhone.setText(userEditProfileResponse.getPhone());

                    Toast.makeText(context, "Datos editados correctamente", Toast.LENGTH_SHORT).show();
                    // Sets the fields back to read-only after a successful save; nothing here
                    // enables them again.
                    disableViews();
                    progress.hide();
                }else{
                    progress.hide();
                }
            }

            @Override
            public void onFailure(Call<UserEditProfileResponse> call, Throwable t) {
                progress.hide();
            }
        });
    }

    /**
     * Disables the five profile inputs; the name label is left as it is.
     */
    private void disableViews(){
        etName.setEnabled(false);
        etLastName.setEnabled(false);
        etEmail.setEnabled(false);
        etBirthday.setEnabled(false);
        etPhone.setEnabled(false);
    }

    @Override
    public void resetPassword(String code, String password) {
        UserRequest userRequest = ServiceGenerator.createService(UserRequest.class);
        Call<UserResetPassword> call = userRequest.resetPassword(code, password);
        call.enqueue(new Callback<UserResetPassword>() {
            @Override
            public void onResponse(Call<UserResetPassword> call, Response<UserResetPassword> response) {
                if(response.isSuccessful()){
                    // Status 2 means the code is unknown or already used; every other status is
                    // treated as success and sends the user to LoginActivity with a cleared back
                    // stack.
                    if (response.body().getStatus() == 2){
                        Toast.makeText(context, "Error! El código no existe o ya fue usado", Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(context, "Contraseña cambiada correctamente", Toast.LENGTH_SHORT).show();
                        openNextActivity(context, LoginActivity.class);
                    }
                }

            }

            @Override
            public void onFailure(Call<UserResetPassword> call, Throwable t) {
                // resetProgress is only created by buildResetProgressDialog
                if (resetProgress != null) {
                    resetProgress.hide();
                }
            }
        });
    }

    /**
     * Login status codes 1 to 5 each get a message; any other non-10 code shows nothing.
     */
    private void loginError(int status) {
        switch (status){
            case 1:
                Toast.makeText(context, "Error del servidor", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, "Usuario no registrado", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, "Faltan completar datos", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(context, "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(context, "Cuenta inhabilitada o bloqueada", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Same steps as signUpSuccess with a different toast: store email and token, then replace the
     * task with MainActivity.
     */
    private void loginSuccess(String email, String token) {
        Toast.makeText(context, "Acceso correcto", Toast.LENGTH_SHORT).show();
        sessionManager = SessionManager.getInstance(context);
        sessionManager.loginUser(email, token);
        openNextActivity(context, MainActivity.class);
    }

    /**
     * Builds the shared spinner dialog; the constructors pass false, so the user cannot dismiss it
     * and it stays until a callback hides it.
     */
    private void buildProgressDialog(String message, boolean cancelable) {
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Builds a separate spinner for the reset flow; resetPassword's failure callback hides it only
     * when it has been built.
     */
    private void buildResetProgressDialog(String message, boolean cancelable) {
        resetProgress = new ProgressDialog(context);
        resetProgress.setMessage(message);
        resetProgress.setCancelable(cancelable);
        resetProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
