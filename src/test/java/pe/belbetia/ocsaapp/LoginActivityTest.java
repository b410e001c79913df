/*
 * Drives the login, sign-up and password-reset screens against the stub server. For each flow it
 * checks which activity starts next, which toast remains and whether a session token was stored.
 * Each test uses its own email, so the tests can share the one server per class without colliding.
 */
package pe.belbetia.ocsaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.activity.LoginActivity;
import pe.belbetia.ocsaapp.presentation.activity.MainActivity;

public class LoginActivityTest extends AppTest {

    /**
     * Compared by class name, because a started intent carries only its component.
     */
    private static final String MAIN = MainActivity.class.getName();

    @Test
    public void launcherShowsLoginForm() {
        // setupActivity runs the full lifecycle; no server call is made until a button is pressed.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Email", ((TextView) activity.findViewById(R.id.etEmail)).getHint().toString());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void loginSavesSessionAndOpensMain() throws Exception {
        register("ana@mail.pe");
        // Clears the token that register stored, so the later assertNotNull proves that login
        // itself stored one.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).loginUser(null, null);
        LoginActivity activity = login("ana@mail.pe", "secreto");
        // awaitNext waits for the reply, so the toast is read only once MainActivity has been
        // started.
        assertEquals(MAIN, awaitNext(activity).getComponent().getClassName());
        assertEquals("Acceso correcto", ShadowToast.getTextOfLatestToast());
        assertNotNull(SessionManager.getInstance(activity).getToken());
    }

    @Test
    public void loginErrorsShowToasts() throws Exception {
        register("eva@mail.pe");
        // Each row is email, password and expected toast: an empty email, an unknown email and a
        // wrong password.
        String[][] cases = {{"", "secreto", "Faltan completar datos"},
                {"nadie@mail.pe", "secreto", "Usuario no registrado"}, {"eva@mail.pe", "otra", "Contraseña incorrecta"}};
        for (String[] c : cases) {
            LoginActivity activity = login(c[0], c[1]);
            // Each case gets a fresh activity and waits for its own toast text, because none of
            // them starts an activity to wait on.
            await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            // Checked after the toast, so a failed login is seen never to leave the screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void signUpOpensMainAndRefusesTakenEmail() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The click only records the intent; open builds the activity, since Robolectric does not
        // start it.
        login.findViewById(R.id.tvSignUp).performClick();
        Activity signUp = open(shadowOf(login).getNextStartedActivity());
        type(signUp, R.id.etEmail, "luz@mail.pe");
        type(signUp, R.id.etPassword, "clave");
        type(signUp, R.id.etName, "Luz");
        type(signUp, R.id.etLastName, "Mamani");
        type(signUp, R.id.etPhone, "912345678");
        type(signUp, R.id.etBirthday, "1995-02-03");
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertEquals(MAIN, awaitNext(signUp).getComponent().getClassName());
        assertEquals("Registrado correctamente", ShadowToast.getTextOfLatestToast());
        assertNotNull(SessionManager.getInstance(signUp).getToken());

        // Same activity with its fields still filled, so this second request repeats the email
        // just registered.
        signUp.findViewById(R.id.btnSignUp).performClick();
        await(() -> "El email ya está registrado".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetCodeChangesPasswordOnce() throws Exception {
        register("rosa@mail.pe");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvReset).performClick();
        Activity reset = open(shadowOf(login).getNextStartedActivity());
        // The code comes straight from the server object, not through the app.
        type(reset, R.id.etCode, server.issueCode("rosa@mail.pe"));
        type(reset, R.id.etPassword, "nueva");
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals(LoginActivity.class.getName(), awaitNext(reset).getComponent().getClassName());
        assertEquals("Contraseña cambiada correctamente", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the change took effect.
        assertEquals(MAIN, awaitNext(login("rosa@mail.pe", "nueva")).getComponent().getClassName());

        // Reusing the same code must be refused, which is the single use the test name refers to.
        reset.findViewById(R.id.btnReset).performClick();
        await(() -> "Error! El código no existe o ya fue usado".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills both fields and clicks, then returns before any reply arrives, so callers must wait
     * with await or awaitNext.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }
}
