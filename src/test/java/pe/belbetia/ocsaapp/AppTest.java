/*
 * Base class for the Robolectric tests. Before the class runs, it starts a SalonServer and points
 * the app at it through the "ocsa.api" property that ServiceGenerator reads; after the class, it
 * stops that server. The helpers register a user directly through UserRequest, idle the main
 * looper until network replies land, start the activity an intent names, type into fields and
 * search a view tree for visible text.
 */
package pe.belbetia.ocsaapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.data.repository.remote.ServiceGenerator;
import pe.belbetia.ocsaapp.data.repository.remote.request.UserRequest;
import salon.SalonServer;

/**
 * Runs the app against the stub server, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and protected so subclasses can ask the server for data directly, as
     * LoginActivityTest does with issueCode.
     */
    protected static SalonServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit delivers its callbacks on the main looper only on the Android VM.
        System.setProperty("java.vm.name", "Dalvik");
        // getPort gives the port actually taken, which the base URL below needs.
        server = new SalonServer(0);
        // Must be set before any client is built, since ServiceGenerator reads the property on
        // each call.
        System.setProperty("ocsa.api", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Signs the user up on the server and keeps the session, as a sign-up on the app does.
     */
    protected static void register(String email) throws Exception {
        // execute blocks the test thread, unlike the app's own calls, and body() is null for a
        // non-2xx reply, which would fail the test here.
        String token = ServiceGenerator.createService(UserRequest.class)
                .signUp(email, "secreto", "Ana", "Quispe", "987654321", "1990-05-12").execute().body().getToken();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).loginUser(email, token);
    }

    /**
     * Replies land on the main looper: idles it until the condition holds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checked once first, so a condition that already holds costs no wait.
        boolean holds = condition.getAsBoolean();
        // At most 500 rounds of 20 ms, about ten seconds. Each round sleeps so the network thread
        // can answer, then runs the callbacks posted to the main looper. The assertion fails if
        // the condition never held.
        for (int i = 0; i < 500 && !holds; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    protected static Intent awaitNext(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees a later start.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the activity that the intent names, as the system does.
     */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; for an implicit intent getComponent returns null.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, as a real launch would.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The shown TextView under root whose text is the given one, or null.
     */
    protected static TextView find(View root, String text) {
        // Depth first, children in order, returning the first match; isShown also rejects views
        // whose ancestors are hidden.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
