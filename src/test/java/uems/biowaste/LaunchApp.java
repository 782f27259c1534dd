/*
 * Opens the app's first screen and, optionally, signs in, printing each activity shown as an
 * indented tree of its visible views. launch resolves the launcher activity from the package
 * manager and builds it through Robolectric's lifecycle. If an email property is set, it fills the
 * form, clicks login, and runs the main looper until the screen finishes, starts another activity
 * or shows a toast. A started activity is opened the same way and given two seconds of looper time
 * before printing, so replies it requested can fill its views.
 */
package uems.biowaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app (not a test; the README runs it by name): Robolectric opens the activity of the
 * manifest's MAIN/LAUNCHER filter against the running stand-in server and prints what it shows.
 * With -Demail and -Dpassword it signs in and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved through the manifest rather than a fixed class, so whatever activity holds the
        // launcher filter is the one opened.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        print(activity);
        String email = System.getProperty("email");
        if (email != null) {
            ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
            ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.btnLogin).performClick();
            // Any one of the three outcomes ends the wait; if none occurs within 10 s, idleUntil
            // fails.
            AppTestSupport.idleUntil(() -> activity.isFinishing() || shadowOf(activity).getNextStartedActivity() != null
                    || ShadowToast.getLatestToast() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                Activity home = open(next);
                long shown = System.currentTimeMillis() + 2_000;
                AppTestSupport.idleUntil(() -> System.currentTimeMillis() > shown);
                print(home);
            }
        }
    }

    private static Activity open(Intent intent) {
        try {
            // Only the class name from the intent's component is used, and asSubclass throws if
            // that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested first, so EditText and Button, which extend it, print their text and
        // any hint rather than their id.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        } else if (view.getId() != View.NO_ID) {
            // Any other leaf view is printed only when it carries an id, shown by its resource
            // entry name.
            System.out.println(indent + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId()));
        }
    }
}
