/*
 * Asks the package manager for the package's launch intent and starts the activity it names
 * through the full Robolectric lifecycle. It then prints that class name with the "ocsa.api"
 * value, followed by every visible TextView of the window, depth first.
 */
package pe.belbetia.ocsaapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from its launcher activity and prints what its first screen shows.
 * Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pe.belbetia.ocsaapp");
        // getLaunchIntentForPackage returns null when the manifest declares no launcher, and this
        // line then throws.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // Prints null for the address when nothing set the property, since this class starts no
        // server.
        System.out.println(start.getSimpleName() + ", server " + System.getProperty("ocsa.api"));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so an empty email field with hint Email
            // prints [Email].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // Parents print before their children, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
