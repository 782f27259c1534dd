/*
 * Runs each older AsyncTask-based call twice, once built with its own screen and once with
 * HomeActivity, and checks that a newly shown toast contains the expected part of the server's
 * reply. The CALLS table pairs each task constructor with its screen, that expected text and the
 * string arguments given to execute. Further tests check that a saved biowaste record is stored by
 * the StubServer and then appears in the next list fetch and in the month's counts. They also
 * check that, with the url preference pointed at a closed port, the error is shown and nothing is
 * stored. An @After step puts the base address back.
 */
package uems.biowaste.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.activities.*;
import uems.biowaste.stub.StubServer;
import uems.biowaste.utils.Constants;
import uems.biowaste.vo.TResponse;

/** The older calls, run from the screen each names and from HomeActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderCallsTest {

    private static final String EMAIL = "auditor@uems.test";
    /**
     * The current month as an unpadded number from 1 to 12, for example "3" for March, given to
     * FetchCountTask as its first argument.
     */
    private static final String MONTH = String.valueOf(LocalDate.now().getMonthValue());

    /**
     * Wraps the given fields into a one-element JSON array that also carries FacilityCode UEMS01
     * and UserEmailID set to EMAIL. For example, entry("\"Weight\":\"2\"") yields
     * [{"FacilityCode":"UEMS01","UserEmailID":…,"Weight":"2"}].
     */
    private static String entry(String fields) {
        return "[{\"FacilityCode\":\"UEMS01\",\"UserEmailID\":\"" + EMAIL + "\"," + fields + "}]";
    }

    /** One call: how the screen builds it, the screen, what the shown reply holds, the arguments. */
    private record Call(Function<Context, AsyncTask<String, Void, TResponse<String>>> task,
                        Class<? extends Activity> screen, String shows, String... args) {}

    /**
     * The four calls whose expected text is "Saved successfully" are the saves, and only their
     * screens are expected to finish. The list calls take "0", EMAIL, "0" and the facility code,
     * the detail calls an item id and EMAIL, and FetchBioWasteValueTask takes no arguments.
     */
    private static final List<Call> CALLS = List.of(
            new Call(FetchCountTask::new, Dashboard.class,
                    "\"BioWasteCount\":\"1\",\"GWasteCount\":\"1\",\"PatientCount\":\"1\",\"RecycledCount\":\"1\"",
                    MONTH, EMAIL, "UEMS01"),
            new Call(FetchBioWasteListTask::new, BioWasteListActivity.class, "\"ItemID\":\"6002\"", "0", EMAIL, "0", "UEMS01"),
            new Call(FetchBioWasteValueTask::new, BioWasteListActivity.class,
                    "\"Category\":\"Yellow bag\",\"Count\":\"1\",\"Weight\":\"12.5\""),
            new Call(FetchBioWasteCreateTask::new, BiowasteCreateActivity.class, "Saved successfully",
                    entry("\"Category\":\"Red bag\",\"Weight\":\"2\"")),
            new Call(FetchBioWasteDetailsTask::new, BiowasteDetailsActivity.class, "\"Category\":\"Yellow bag\"", "6001", EMAIL),
            new Call(FetchGWasteListTask::new, GWasteListActivity.class, "\"ItemID\":\"6003\"", "0", EMAIL, "0", "UEMS01"),
            new Call(CreateGWasteTask::new, GwasteCreateActivity.class, "Saved successfully",
                    entry("\"Type\":\"Food\",\"Weight\":\"5\"")),
            new Call(FetchGWasteDetailsTask::new, GwasteDetailsActivity.class, "\"Type\":\"Food\"", "6003", EMAIL),
            new Call(FetchPatientListTask::new, PatientListActivity.class, "\"Patients\":\"42\"", "0", EMAIL, "0", "UEMS01"),
            new Call(CreatePatientTask::new, PatientCreateActivity.class, "Saved successfully",
                    entry("\"Ward\":\"Ward 1B\",\"Patients\":\"7\"")),
            new Call(CreateRecycledTask::new, RecycledCreateActivity.class, "Saved successfully",
                    entry("\"Item\":\"Glass\",\"Weight\":\"3\"")),
            new Call(FetchRecycledDetailsTask::new, RecycledDetailsActivity.class, "\"Item\":\"Cardboard\"", "6005", EMAIL));

    /**
     * Kept so the tests can read the records the server has stored.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.signIn();
    }

    @After
    public void restoreUrls() {
        // Removes the url preference the server-down test writes, so it cannot reach later tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().remove("url").commit();
        // The new Constants object is discarded; constructing it with SHORT_URL plus "api/" is how
        // the base address is set back.
        new Constants(Constants.SHORT_URL + "api/");
    }

    /** Runs the task as its screen does and waits until the screen shows a reply holding the text. */
    private static String run(Activity screen, AsyncTask<String, Void, TResponse<String>> task, String shows, String... args) {
        // Counting toasts first means an older toast with the same text cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        task.execute(args);
        // Waits for a newer toast that also contains the expected text, and fails through
        // idleUntil if none comes.
        idleUntil(() -> ShadowToast.shownToastCount() > shown && ShadowToast.getTextOfLatestToast().contains(shows));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachCallShowsTheStandInsReplyOnItsScreenAndOnHome() {
        // One HomeActivity serves every call, while each call below gets a fresh screen of its
        // own.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (Call call : CALLS) {
            Activity screen = Robolectric.buildActivity(call.screen()).setup().get();
            run(screen, call.task().apply(screen), call.shows(), call.args());
            // Uses the screen's simple name as the failure message: save screens must be
            // finishing, all others must not.
            assertEquals(call.screen().getSimpleName(), call.shows().equals("Saved successfully"), screen.isFinishing());
            // Run from HomeActivity, the same task shows its reply, but Home never finishes.
            run(home, call.task().apply(home), call.shows(), call.args());
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void aCreatedRecordIsInTheNextListAndTheMonthsCounts() {
        BiowasteCreateActivity create = Robolectric.buildActivity(BiowasteCreateActivity.class).setup().get();
        String saved = run(create, new FetchBioWasteCreateTask(create), "Saved successfully",
                entry("\"Category\":\"Sharps bin\",\"Weight\":\"1.5\""));
        assertTrue(create.isFinishing());
        List<Map<String, Object>> stored = server.records("ListBioWasteDisposal");
        // The last stored record is taken as the one just saved, and its Weight of 1.5 confirms
        // it.
        Map<String, Object> record = stored.get(stored.size() - 1);
        assertEquals("1.5", record.get("Weight"));
        // The save reply's Data field carries the new record's ItemID.
        assertTrue(saved, saved.contains("\"Data\":\"" + record.get("ItemID") + "\""));

        BioWasteListActivity list = Robolectric.buildActivity(BioWasteListActivity.class).setup().get();
        run(list, new FetchBioWasteListTask(list), "\"ItemID\":\"" + record.get("ItemID") + "\"", "0", EMAIL, "0", "UEMS01");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The table expects a BioWasteCount of 1 for this month, so 2 counts the record just
        // saved.
        run(dashboard, new FetchCountTask(dashboard), "\"BioWasteCount\":\"2\"", MONTH, EMAIL, "UEMS01");
    }

    @Test
    public void withTheServerDownTheErrorIsShownAndTheSaveScreenStays() throws Exception {
        int closedPort;
        // Port 0 gets a free port from the system; closing the socket leaves nothing listening
        // there, so a connection should be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Tasks are sent to this url instead of the usual base address for the rest of the test.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("url", "http://localhost:" + closedPort + "/api/").commit();
        int before = server.records("ListSaveMonthlypatients").size();
        PatientCreateActivity screen = Robolectric.buildActivity(PatientCreateActivity.class).setup().get();
        // The shown error text contains ConnectException.
        run(screen, new CreatePatientTask(screen), "ConnectException", entry("\"Ward\":\"Ward 1A\",\"Patients\":\"3\""));
        assertFalse(screen.isFinishing());
        // The failed save left the server's patient records unchanged.
        assertEquals(before, server.records("ListSaveMonthlypatients").size());
    }
}
