/*
 * Drives LoginActivity from the real launcher intent, and checks HomeActivity's fragment
 * switching, against the seeded server. setUp resets the server and clears the "mypref"
 * preferences before each test, so a user stored by one sign-in never carries into the next.
 * signIn only fills the form and clicks; each test then waits on the main looper for the outcome
 * it expects, since replies are delivered there.
 */
package uems.biowaste.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;
import uems.biowaste.fragments.WasteAuditListFragment;
import uems.biowaste.modules.crct.WastePartFragment;

/** Signing in from the launcher, and HomeActivity's two lists. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        AppTestSupport.server();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Cleared and committed synchronously, so the contains checks start from an empty store.
        preferences.edit().clear().commit();
    }

    private LoginActivity signIn(String email, String password) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Confirms the manifest's launcher filter points at LoginActivity, so the flow tested is
        // the one a user starts with.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        LoginActivity activity = signIn("auditor@uems.test", "audit123");
        // The activity finishing is the signal that sign-in completed, so the stored values are
        // read only after it.
        idleUntil(activity::isFinishing);
        assertEquals("UEMS01", preferences.getString("mypref_facility_code", null));
        assertEquals("auditor@uems.test", preferences.getString("mypref_useremail", null));
        assertEquals("Alice Tan", preferences.getString("mypref_username", null));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsTheServersMessage() {
        LoginActivity empty = signIn("auditor@uems.test", "");
        // No wait is needed because the missing password is caught without any reply, so the toast
        // is already shown.
        assertEquals(empty.getString(R.string.please_enter_email_and_password), ShadowToast.getTextOfLatestToast());

        LoginActivity refused = signIn("auditor@uems.test", "wrong");
        // The empty-field toast was the first, so the server's refusal is the second.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(refused.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertNull(shadowOf(refused).getNextStartedActivity());
        // A refused sign-in stores nothing, which the cleared preferences make visible.
        assertFalse(preferences.contains("mypref_facility_code"));
    }

    @Test
    public void homeShowsTheAuditListAndSwitchesToCrct() {
        // The seeded user is stored before Home is built.
        AppTestSupport.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WasteAuditListFragment);
        home.findViewById(R.id.btnCrct).performClick();
        // Fragment transactions commit asynchronously, so the test waits until the container holds
        // the new fragment.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WastePartFragment);
        home.findViewById(R.id.btnAudits).performClick();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WasteAuditListFragment);
    }
}
