package pe.belbetia.ocsaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.activity.LoginActivity;
import pe.belbetia.ocsaapp.presentation.activity.MainActivity;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsLoginForm() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Email", ((TextView) activity.findViewById(R.id.etEmail)).getHint().toString());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void loginSavesSessionAndOpensMain() throws Exception {
        register("ana@mail.pe");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).loginUser(null, null);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.etEmail, "ana@mail.pe");
        type(activity, R.id.etPassword, "secreto");
        activity.findViewById(R.id.btnLogin).performClick();
        Intent next = awaitNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Acceso correcto", ShadowToast.getTextOfLatestToast());
        assertNotNull(SessionManager.getInstance(activity).getToken());
    }

    private static Intent awaitNext(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
