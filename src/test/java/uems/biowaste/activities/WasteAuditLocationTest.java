/*
 * Drives WasteAuditLocation under Robolectric, reaching it the way a user does: a click on
 * HomeActivity's FAB, then the activity built from the intent that click started. A location is
 * chosen either through the four cascading spinners (block, level, area, room) or through a
 * simulated QR scan. pick waits for each choice to load the next tier. scan pushes a decoded code
 * through the permission activity and SimpleScannerActivity, back into the screen's result
 * handling. proceedHandsOver checks what is passed on to WasteAuditCreate, and toast checks cover
 * a missing tier and an unmatched code.
 */
package uems.biowaste.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;

/** WasteAuditLocation, opened from the audit list's FAB, by spinners and by QR code. */
@RunWith(RobolectricTestRunner.class)
public class WasteAuditLocationTest {

    /**
     * The screen under test and its four spinners, rebuilt in setUp for each test.
     */
    private WasteAuditLocation screen;
    private Spinner block, level, area, room;

    @Before
    public void setUp() {
        // The server and the signed-in user are set up before any activity is built, so the
        // screens' first fetches have a server to answer them.
        AppTestSupport.server();
        AppTestSupport.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fab).performClick();
        // The FAB's intent is taken from HomeActivity's shadow, so the location screen is built
        // with whatever extras the FAB set.
        Intent fab = shadowOf(home).getNextStartedActivity();
        assertEquals(WasteAuditLocation.class.getName(), fab.getComponent().getClassName());
        screen = Robolectric.buildActivity(WasteAuditLocation.class, fab).setup().get();
        block = screen.findViewById(R.id.blockspinner);
        level = screen.findViewById(R.id.levelSpinner);
        area = screen.findViewById(R.id.areaSpinner);
        room = screen.findViewById(R.id.roomSpinner);
        // The block list arrives asynchronously, and three entries mean it has loaded before any
        // test picks or scans.
        idleUntil(() -> block.getCount() == 3);
    }

    /**
     * Selects the entry whose text equals name by scanning every position, then waits until the
     * selection holds and the next spinner has nextCount entries, which shows the child tier's
     * reply has loaded. For example, pick(block, "Block A", level, 3) returns once level holds
     * three entries; pass null for the last tier.
     */
    private static void pick(Spinner spinner, String name, Spinner next, int nextCount) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(name)) {
                // The loop does not break, so if the name occurs twice the later position is
                // selected; if it never occurs nothing is selected and the wait below is never
                // met.
                spinner.setSelection(i);
            }
        }
        idleUntil(() -> name.equals(spinner.getSelectedItem()) && (next == null || next.getCount() == nextCount));
    }

    /** Proceed, and the hand-over to WasteAuditCreate: the room id, the area id and the joined names. */
    private void proceedHandsOver(String roomId, String areaId, String location) {
        screen.findViewById(R.id.proceedButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WasteAuditCreate.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, intent.getStringExtra(WasteAuditLocation.INTENT_LOCATION_ID));
        assertEquals(areaId, intent.getStringExtra(WasteAuditLocation.INTENT_AREA_ID));
        assertEquals(location, intent.getStringExtra(WasteAuditLocation.INTENT_LOCATION_NAME));
        // Handing over also finishes the location screen.
        assertTrue(screen.isFinishing());
    }

    /** The QR button: permissions, then SimpleScannerActivity, whose decoded text comes back as "result". */
    private void scan(String text) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up TedPermissionProvider under the package name plus ".tedpermissionprovider"
        // before the QR button starts the permission flow.
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        // All five permissions are granted beforehand, so the permission check finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.getlocationbyqr).performClick();
        // Runs the click's queued work on the main looper, so the permission activity's intent has
        // been started.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the permission activity from that intent; its check then lets the screen go on to
        // the scanner.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner is started for a result, so its request intent is the one the result must be
        // matched with below.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SimpleScannerActivity.class.getName(), started.getComponent().getClassName());
        // Only created, not resumed; handleResult is called directly with a QR_CODE Result
        // carrying text, as if the camera had decoded it.
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, started).create().get();
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Delivers the scanner's RESULT_OK and result intent back to the screen, which then looks
        // up the code and sets the spinners.
        shadowOf(screen).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void spinnerCascadeFillsFromTheServerAndProceedHandsOverTheRoom() {
        // With nothing chosen, proceed is refused with the select_block toast and starts no
        // activity.
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals(screen.getString(R.string.select_block), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Each pick waits for the child tier, and the position-2 checks confirm the child lists
        // belong to the chosen parent.
        pick(block, "Block A", level, 3);
        assertEquals("Level 2", level.getItemAtPosition(2));
        pick(level, "Level 1", area, 3);
        assertEquals("Ward 1B", area.getItemAtPosition(2));
        pick(area, "Ward 1A", room, 3);
        assertEquals("Room 102", room.getItemAtPosition(2));
        // Block, level and area are chosen but the room is not, so proceed asks for the room.
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals(screen.getString(R.string.select_room), ShadowToast.getTextOfLatestToast());
        pick(room, "Room 101", null, 0);
        // The hand-over carries room id 1111, area id 111, and the four names joined with hyphens
        // in tier order.
        proceedHandsOver("1111", "111", "Block A-Level 1-Ward 1A-Room 101");
    }

    @Test
    public void scannedRoomCodeFillsTheSpinners() {
        // QR-1111 matches Room 101, and the scan sets all four spinners to its tiers; room is set
        // last, so the wait is on room alone.
        scan("QR-1111");
        idleUntil(() -> "Room 101".equals(room.getSelectedItem()));
        assertEquals("Block A", block.getSelectedItem());
        assertEquals("Level 1", level.getSelectedItem());
        assertEquals("Ward 1A", area.getSelectedItem());
        proceedHandsOver("1111", "111", "Block A-Level 1-Ward 1A-Room 101");
    }

    @Test
    public void codeOfTwoRoomsHandsOverTheRoomShownOrPicked() {
        // Consult 1 and Consult 2 share this code; the spinners show the first record.
        scan("QR-2111");
        idleUntil(() -> room.getCount() == 2 && "Consult 1".equals(room.getSelectedItem()));
        // After the scan, roomintentId holds 2111, the first record's id.
        assertEquals("2111", screen.roomintentId);
        // Picking the other room makes the hand-over carry 2112, the picked room, rather than the
        // scanned 2111.
        pick(room, "Consult 2", null, 0);
        proceedHandsOver("2112", "211", "Block B-Level 1-Clinic B1-Consult 2");
    }

    @Test
    public void blockPickedAfterAScanAsksForTheTiersBelowAgain() {
        scan("QR-2111");
        // After this scan, block holds two entries, where it held three before.
        idleUntil(() -> block.getCount() == 2 && "Consult 1".equals(room.getSelectedItem()));
        // Re-picking Block B reloads its single level, and the tiers the scan had filled no longer
        // count as chosen: proceed asks for a level and the screen stays open.
        block.setSelection(1);
        // Block B's one level, not those of the server's first block.
        idleUntil(() -> level.getCount() == 2);
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals(screen.getString(R.string.select_level), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pick(level, "Level 1", area, 2);
        pick(area, "Clinic B1", room, 3);
        pick(room, "Consult 2", null, 0);
        proceedHandsOver("2112", "211", "Block B-Level 1-Clinic B1-Consult 2");
    }

    @Test
    public void scannedAreaCodeAfterARoomAsksForTheRoomAgain() {
        // A full manual pick first, so the scan below has a chosen room to replace.
        pick(block, "Block A", level, 3);
        pick(level, "Level 1", area, 3);
        pick(area, "Ward 1A", room, 3);
        pick(room, "Room 101", null, 0);
        // QR-112 matches an area: Ward 1B is selected and its two-entry room list loaded, and the
        // earlier room choice is dropped.
        scan("QR-112");
        idleUntil(() -> "Ward 1B".equals(area.getSelectedItem()) && room.getCount() == 2);
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals(screen.getString(R.string.select_room), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pick(room, "Room 103", null, 0);
        // The hand-over now carries Ward 1B's area id 112 and the newly picked room 1121.
        proceedHandsOver("1121", "112", "Block A-Level 1-Ward 1B-Room 103");
    }

    @Test
    public void unknownCodeShowsInvalidQrCode() {
        // No record matches, so a single invalid_QR_code toast is shown, the block list keeps its
        // three entries and the screen stays open.
        scan("QR-0000");
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.invalid_QR_code), ShadowToast.getTextOfLatestToast());
        assertEquals(3, block.getCount());
        assertFalse(screen.isFinishing());
    }
}
