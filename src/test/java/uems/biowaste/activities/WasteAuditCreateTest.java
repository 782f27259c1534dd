/*
 * Covers WasteAuditCreate from both ways in. fromLocation picks position 1 on each
 * WasteAuditLocation spinner, and fromListRow clicks the audit list row with schedule count "1/3";
 * either gives the intent that open starts the screen with. Tests answer questions by tapping the
 * rendered option buttons, pass the permission step through TedPermissionActivity, feed picker
 * results back, sign on the signature pad and submit. The server's seed already holds three
 * inspections, so a successful submit shows up as a fourth entry, and a refused one leaves the
 * count at three.
 */
package uems.biowaste.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.ListBioWasteDatum;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList.WasteAuditList;
import uems.biowaste.stub.StubServer;

/** Conducting and submitting an audit in WasteAuditCreate, opened as the list or the location screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class WasteAuditCreateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private WasteAuditCreate create;
    /**
     * The question list, set by open and used by question, row and answer.
     */
    private ExpandableListView questions;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /** The intent WasteAuditLocation hands over once Block A, Level 1, Ward 1A and Room 101 are picked. */
    private Intent fromLocation() {
        WasteAuditLocation location = Robolectric.buildActivity(WasteAuditLocation.class).setup().get();
        int[] spinners = {R.id.blockspinner, R.id.levelSpinner, R.id.areaSpinner, R.id.roomSpinner};
        // Each spinner's entries arrive asynchronously, so each one is awaited until it has more
        // than one entry before position 1 is selected.
        for (int id : spinners) {
            Spinner spinner = location.findViewById(id);
            idleUntil(() -> spinner.getCount() > 1);
            spinner.setSelection(1);
        }
        location.findViewById(R.id.proceedButton).performClick();
        // The next started activity is the intent built by the proceed button, which open then
        // starts WasteAuditCreate with.
        return shadowOf(location).getNextStartedActivity();
    }

    /** The intent the audit list hands over for its pending row "1/3" (Ward 1A). */
    private Intent fromListRow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listView1);
        // The seeded list has five rows, and waiting for all of them ensures the row searched for
        // is present.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matched by schedule count rather than by position, so the click does not depend on
            // row order.
            if (((WasteAuditList) list.getAdapter().getItem(i)).getScheduleCount().equals("1/3")) {
                shadowOf(list).performItemClick(i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    private void open(Intent intent) {
        create = Robolectric.buildActivity(WasteAuditCreate.class, intent).setup().get();
        questions = create.findViewById(R.id.wa_expandableList);
        // Both the adapter and ScheduledID are filled asynchronously, so the test waits for both
        // before touching the screen.
        idleUntil(() -> questions.getExpandableListAdapter() != null && create.ScheduledID != null);
    }

    private ListBioWasteDatum question(int group, int child) {
        // Returns the adapter's model object, so changes made by the screen and by the test both
        // show up through it.
        return (ListBioWasteDatum) questions.getExpandableListAdapter().getChild(group, child);
    }

    /** A question's row as the list shows it. */
    private View row(int group, int child) {
        // The adapter builds a fresh row view here, and clicks on it still reach the screen's
        // handlers, which the tests rely on.
        return questions.getExpandableListAdapter().getChildView(group, child, false, null, questions);
    }

    /** Taps the option with that label on a question's SegmentedGroup. */
    private void answer(int group, int child, String option) {
        RadioGroup options = row(group, child).findViewById(R.id.segmented3);
        // Matched by label text, so callers name an option as it is shown rather than by its
        // index.
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            if (button.getText().toString().equals(option)) {
                button.performClick();
            }
        }
        // Idles so dialogs and other work posted by the click run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit() {
        create.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the permissions, lets TedPermissionActivity report them granted, and gives the picker started for a result. */
    private Intent grantAndGetPicker(View button) {
        // Sets up the library's content provider under the authority built from the package name.
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        // The permissions are granted in advance, so the permission activity finds them granted
        // instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the permission activity started by the click is what reports back to the screen
        // and lets it start its picker.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result, so its intent is taken from the started-for-result
        // record, which receiveResult later answers.
        return shadowOf(create).getNextStartedActivityForResult().intent;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are the same instant, and the final 0 is the meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void oneFailWithCommentAndPhotosRestNaIsSignedAndSubmitted() {
        open(fromLocation());
        // The seed's four questions, grouped by their two sections.
        ExpandableListAdapter shown = questions.getExpandableListAdapter();
        // Two sections holding four questions in all.
        assertEquals(2, shown.getGroupCount());
        assertEquals(4, shown.getChildrenCount(0) + shown.getChildrenCount(1));
        String failedId = question(0, 0).getQnID();
        // Choosing Fail opens the comment dialog, which is the latest dialog right afterwards.
        answer(0, 0, "Fail");
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.commentedtxt)).setText("Bin over the fill line");
        comment.findViewById(R.id.comment_savebtn).performClick();

        // First photo from the camera: a bitmap in the "data" extra.
        row(0, 0).findViewById(R.id.wa_create_camera).performClick();
        // The camera option goes through the permission step and yields an image-capture intent.
        Intent camera = grantAndGetPicker(ShadowDialog.getLatestDialog().findViewById(R.id.select_camera));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result carries its photo as a bitmap under the "data" extra.
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Second photo from the gallery: a content Uri.
        row(0, 0).findViewById(R.id.wa_create_camera).performClick();
        // This time takeImage is tapped first, and the gallery option is taken from the dialog
        // that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.takeImage).performClick();
        Intent gallery = grantAndGetPicker(ShadowDialog.getLatestDialog().findViewById(R.id.select_gallery));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The resolver is given three bytes for the Uri, so reading the picked image succeeds
        // without real media.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Each photo fills its own slot: the camera photo first, the gallery photo second.
        assertNotNull(question(0, 0).getImage1());
        assertNotNull(question(0, 0).getImage2());

        submit();
        // With the Fail commented, submit opens the acknowledgement dialog.
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.designation)).setText("Ward manager");
        ((EditText) sign.findViewById(R.id.corrective)).setText("Bin emptied");
        ((EditText) sign.findViewById(R.id.signature)).setText("AT");
        View pad = sign.findViewById(R.id.signatureView);
        // Down, move and up give the pad one stroke, so it counts as signed.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        sign.findViewById(R.id.acknowledgeButton).performClick();

        // Waits until the screen finishes and the fourth inspection holds all four answers, not
        // only the answered one.
        idleUntil(() -> create.isFinishing() && server.inspections().size() == 4
                && ((List<?>) server.inspections().get(3).get("Answers")).size() == 4);
        assertEquals(create.getString(R.string.All_questions_saved_successfully), ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.inspections().get(3);
        // The schedule and location behind the spinner picks, taken from the seed.
        assertEquals("501", saved.get("ScheduleID"));
        assertEquals("1111", saved.get("LocationID"));
        assertEquals("auditor@uems.test", saved.get("EmailId"));
        assertEquals("UEMS01", saved.get("FacilityCode"));
        assertEquals("AT", saved.get("Addinitial"));
        assertEquals("Bin emptied", saved.get("CorrectiveAction"));
        assertEquals("Ward manager", saved.get("Acknowledge"));
        // Each stored file name must match an upload the server received.
        assertNotNull(server.upload((String) saved.get("ACKSignature")));
        for (Map<String, Object> answer : (List<Map<String, Object>>) saved.get("Answers")) {
            if (answer.get("QuestionID").equals(failedId)) {
                assertEquals("Fail", answer.get("Answer"));
                // Fail carries the value "0", just as Pass carries "100" in answerRules.
                assertEquals("0", answer.get("AnswerValue"));
                assertEquals("Bin over the fill line", answer.get("Comments"));
                assertNotNull(server.upload((String) answer.get("fileName1")));
                assertNotNull(server.upload((String) answer.get("fileName2")));
            } else {
                // Unanswered questions stay at NA with an empty value and an empty file name.
                assertEquals("NA", answer.get("Answer"));
                assertEquals("", answer.get("AnswerValue"));
                assertEquals("", answer.get("fileName1"));
            }
        }
    }

    @Test
    public void submitRefusesWithoutAnAnswerAndAFailWithoutComment() {
        open(fromLocation());
        // With no question answered, submit is refused with a toast.
        submit();
        assertEquals(create.getString(R.string.please_add_atleast_one_qus), ShadowToast.getTextOfLatestToast());

        answer(0, 0, "Fail");
        // Closing the comment dialog without saving leaves the Fail without a comment.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_closebtn).performClick();
        submit();
        assertEquals(create.getString(R.string.give_rectification_for_failed_selection), ShadowToast.getTextOfLatestToast());
        // Still three, because neither refusal sent anything.
        assertEquals(3, server.inspections().size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void listRowLimitsTheAnswersToTheAuditsLeft() {
        open(fromListRow());
        Spinner rooms = create.findViewById(R.id.wasteaudit_roompinner);
        // Opened from a list row, the room picker is shown, and its rooms load asynchronously.
        assertEquals(View.VISIBLE, create.findViewById(R.id.wa_roomSpinner).getVisibility());
        idleUntil(() -> rooms.getCount() == 3);
        rooms.setSelection(1);
        answer(0, 0, "Pass");
        answer(0, 1, "Pass");
        answer(1, 0, "Pass");
        submit();
        // Row "1/3": two audits are left.
        assertEquals("Please answer only 2 question", ShadowToast.getTextOfLatestToast());
        // The count check refuses the submit before any signature dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, server.inspections().size());
    }

    @Test
    public void answerRules() {
        ListBioWasteDatum options = new ListBioWasteDatum();
        // A hand-made question with bracketed option lists.
        options.setQnAnswerName("[A,B,C]");
        options.setQnAnswerValue("[10,20,30]");
        open(fromLocation());
        // With these lists it ends on the last option: C at index 2 with value 30.
        create.setDefaultSelectionAsNA(List.of(options));
        assertEquals("C", options.getAnswerSelection());
        assertEquals("30", options.getAnswerValueSelection());
        assertEquals(2, options.getSelectionPosition());

        // Loaded questions start at NA: nothing fails and nothing counts as answered.
        assertEquals("NA", question(0, 0).getAnswerSelection());
        // Only a Fail breaks all-pass, and NA does not count as answered.
        assertTrue(create.checkIfAllQuestionsArePass());
        assertFalse(create.checkansweredcount());

        // The arguments are option index, group and child; option 0 gives Pass with value 100.
        create.setAnswer(0, 0, 0);
        assertEquals("Pass", question(0, 0).getAnswerSelection());
        assertEquals("100", question(0, 0).getAnswerValueSelection());
        assertTrue(question(0, 0).getCountanswered());
        assertTrue(create.checkIfAllQuestionsArePass());
        // Opened from a location there is no count from the list, so one answer is over it.
        assertTrue(create.checkansweredcount());

        // Counted beforehand, so the check below sees exactly one new dialog, the comment prompt
        // opened by Fail.
        int dialogs = ShadowDialog.getShownDialogs().size();
        create.setAnswer(1, 0, 0);
        assertEquals("0", question(0, 0).getAnswerValueSelection());
        assertFalse(create.checkIfAllQuestionsArePass());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // Option 2 is NA: it clears the answered flag and restores all-pass.
        create.setAnswer(2, 0, 0);
        assertEquals(2, question(0, 0).getSelectionPosition());
        assertFalse(question(0, 0).getCountanswered());
        assertTrue(create.checkIfAllQuestionsArePass());

        // Options wrapped in brackets: the first one is taken without its bracket.
        question(0, 1).setQnAnswerName("[Pass,Fail,NA]");
        question(0, 1).setQnAnswerValue("[100,0,1000]");
        // Option 0 of child 1 also loses its bracket in the value, giving 100.
        create.setAnswer(0, 0, 1);
        assertEquals("Pass", question(0, 1).getAnswerSelection());
        assertEquals("100", question(0, 1).getAnswerValueSelection());
    }
}
