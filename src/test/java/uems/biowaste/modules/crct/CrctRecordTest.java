/*
 * Robolectric tests that open CRCT records through CrctListTest's list helpers and build each
 * detail screen from the intent the row click started. The pending-record test adds and deletes
 * items, goes through the two-signature acknowledgment dialog, and then checks what the stub
 * server stored: the record's status, its items and the uploaded signatures. The second test
 * removes the stored facility code and expects the acknowledgment to be refused. The last test
 * reads back the items of a completed record. All server-side checks go through the StubServer
 * kept in the server field.
 */
package uems.biowaste.modules.crct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static uems.biowaste.AppTestSupport.idleUntil;
import static uems.biowaste.modules.crct.CrctListTest.clickRow;
import static uems.biowaste.modules.crct.CrctListTest.openList;
import static uems.biowaste.modules.crct.CrctListTest.texts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.modules.crct.completed.CRCTCompletedDetailsScreen;
import uems.biowaste.modules.crct.pending.CRCTPendingDetailsScreen;
import uems.biowaste.stub.StubServer;

/** A pending record (items, acknowledgment, submit) and a completed record, opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class CrctRecordTest {

    /**
     * Set in setUp before each test. record() and the upload checks read the stored state through
     * it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /**
     * Opens the item dialog with the screen's fab, fills weight, tag and remark, then submits. On
     * a validation toast the test after this one reuses the same dialog through getLatestDialog,
     * so it stays the latest dialog.
     */
    private static void addItem(CRCTPendingDetailsScreen screen, String weight, String tag, String remark) {
        screen.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editwastecollected)).setText(weight);
        ((EditText) dialog.findViewById(R.id.edittagno)).setText(tag);
        ((EditText) dialog.findViewById(R.id.remark)).setText(remark);
        dialog.findViewById(R.id.submitButton).performClick();
    }

    /**
     * A DOWN, MOVE, UP sequence across three points with rising event times (t, t+10, t+20) draws
     * one stroke on the signature view.
     */
    private static void sign(View signatureView) {
        long t = SystemClock.uptimeMillis();
        signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signatureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 30, 0));
    }

    /**
     * Finds the stored record by RefNo. Throwing AssertionError makes a missing record fail the
     * test and name the number it looked for.
     */
    private Map<String, Object> record(String refNo) {
        for (Map<String, Object> record : server.crctRecords()) {
            if (refNo.equals(record.get("RefNo"))) {
                return record;
            }
        }
        throw new AssertionError("no record " + refNo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pendingRecordCollectsItemsAndIsSubmittedWithTwoSignatures() {
        ActivityController<HomeActivity> home = openList();
        Intent intent = clickRow(home.get(), "Block A-Level 1-Ward 1A");
        assertEquals(CRCTPendingDetailsScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(111, intent.getIntExtra("locationID", 0));
        assertEquals("CC-4111", intent.getStringExtra("costcentercode"));
        assertEquals("7001", intent.getStringExtra("ID"));
        assertEquals("pending", intent.getStringExtra("type"));

        // Built with the row's intent, so the screen gets locationID, costcentercode, ID and type
        // from it.
        CRCTPendingDetailsScreen screen = Robolectric.buildActivity(CRCTPendingDetailsScreen.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("Enter atleast one item collected", ShadowToast.getTextOfLatestToast());

        // An empty weight is refused. The next two lines put 2.5 into the same dialog and submit
        // it again.
        addItem(screen, "", "T-1", "");
        assertEquals("Enter waste collected", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editwastecollected)).setText("2.5");
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        addItem(screen, "9", "T-2", "wrong bag");
        addItem(screen, "3", "T-3", "sharps");
        assertEquals(List.of("T-1", "T-2", "T-3"), texts(list, R.id.edittagno));
        // Deleting through a freshly built row view at position 1 removes T-2, the second item
        // added.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        assertEquals(List.of("T-1", "T-3"), texts(list, R.id.edittagno));

        screen.findViewById(R.id.submitButton).performClick();
        Dialog ack = ShadowDialog.getLatestDialog();
        ((EditText) ack.findViewById(R.id.housekeepername)).setText("Ben Lim");
        // Only the housekeeper name is filled at this point, so the missing first signature is
        // reported.
        ack.findViewById(R.id.acknowledgeButton).performClick();
        assertEquals("Enter signature for housekeeper", ShadowToast.getTextOfLatestToast());
        sign(ack.findViewById(R.id.signatureView1));
        // showack2 reveals the second section, which holds the user name and signatureView2.
        ack.findViewById(R.id.showack2).performClick();
        assertEquals(View.VISIBLE, ack.findViewById(R.id.ack2show).getVisibility());
        ((EditText) ack.findViewById(R.id.username)).setText("Alice Tan");
        sign(ack.findViewById(R.id.signatureView2));
        // A second tap while the uploads run sends nothing twice.
        ack.findViewById(R.id.acknowledgeButton).performClick();
        ack.findViewById(R.id.acknowledgeButton).performClick();
        // The screen finishes only after its uploads are answered. The success toast is checked
        // after that.
        idleUntil(screen::isFinishing);
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());

        Map<String, Object> record = record("7001");
        assertEquals("Completed", record.get("Status"));
        List<Map<String, Object>> items = (List<Map<String, Object>>) record.get("Items");
        // Two items are stored, so the deleted T-2 was never sent.
        assertEquals(2, items.size());
        String[][] expected = {{"2.5", "T-1", ""}, {"3", "T-3", "sharps"}};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> item = items.get(i);
            // Each item carries its own weight, tag and remark (T-1's empty remark as ""), plus
            // the same facility code, inspector e-mail and both typed names.
            assertEquals(List.of(expected[i][0], expected[i][1], expected[i][2], "UEMS01", "auditor@uems.test", "Ben Lim", "Alice Tan"),
                    List.of(item.get("WeightCollected"), item.get("TagNo"), item.get("Remarks"), item.get("FacilityCode"),
                            item.get("InspectedEmailID"), item.get("HousekeeperInirial"), item.get("UserInitial")));
            // Each item stores the names of its signature uploads, and server.upload finds the
            // file by that name.
            assertNotNull(server.upload((String) item.get("HousekeeperSignature")));
            assertNotNull(server.upload((String) item.get("UserSignature")));
        }

        home.pause().resume();
        // After the pause and resume, the test expects the first row of the home list to show
        // Completed.
        idleUntil(() -> texts(home.get().findViewById(R.id.newlistview), R.id.status).get(0).equals("Completed"));
    }

    @Test
    public void acknowledgmentIsRefusedWithoutTheStoredFacilityCode() {
        Intent intent = clickRow(openList().get(), "Block B-Level 1-Clinic B1");
        // The facility code is removed after the list has loaded but before the screen is built.
        // commit() writes it at once, so the screen sees it already gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().remove("mypref_facility_code").commit();
        CRCTPendingDetailsScreen screen = Robolectric.buildActivity(CRCTPendingDetailsScreen.class, intent).setup().get();
        addItem(screen, "1", "T-9", "");
        screen.findViewById(R.id.submitButton).performClick();
        Dialog ack = ShadowDialog.getLatestDialog();
        ((EditText) ack.findViewById(R.id.housekeepername)).setText("Ben Lim");
        sign(ack.findViewById(R.id.signatureView1));
        ((EditText) ack.findViewById(R.id.username)).setText("Alice Tan");
        sign(ack.findViewById(R.id.signatureView2));
        ack.findViewById(R.id.acknowledgeButton).performClick();
        assertEquals("Facility code not found", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refusal leaves the screen open, and record 7003 stays Pending on the server.
        assertEquals("Pending", record("7003").get("Status"));
    }

    @Test
    public void completedRecordListsItsStoredItems() {
        HomeActivity home = openList().get();
        Intent intent = clickRow(home, "Block A-Level 2-Pantry 2");
        assertEquals(CRCTCompletedDetailsScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(121, intent.getIntExtra("locationID", 0));
        // A completed row hands over "refno" rather than the pending screen's ID and type extras.
        assertEquals("7002", intent.getStringExtra("refno"));

        CRCTCompletedDetailsScreen screen = Robolectric.buildActivity(CRCTCompletedDetailsScreen.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The adapter is set only once the record's details have loaded. After that, tags, weights
        // and remarks are read in the same row order.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(List.of("T-1001", "T-1002"), texts(list, R.id.edittagno));
        assertEquals(List.of("12.5", "4"), texts(list, R.id.editwastecollected));
        assertEquals(List.of("Two bags", "Sharps bin"), texts(list, R.id.listremark));
    }
}
