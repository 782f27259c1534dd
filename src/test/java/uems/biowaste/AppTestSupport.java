package uems.biowaste;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import uems.biowaste.stub.StubServer;

/** What the app's tests share: the stand-in server, a signed-in user, waiting for replies. */
public final class AppTestSupport {

    private AppTestSupport() {}

    /** The stand-in server at the biowaste.server setting, back at its seed. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Stores the seeded auditor as the signed-in user, as LoginActivity does. */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("mypref_facility_code", "UEMS01")
                .putString("mypref_useremail", "auditor@uems.test")
                .putString("mypref_username", "Alice Tan")
                .commit();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
