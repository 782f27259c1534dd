/*
 * Tests WasteAuditListFragment inside HomeActivity, and WasteAuditListAdapter on its own. It
 * covers the rows shown in listView1, the month popup and search box that refetch them, the
 * intents a tapped row starts and the WasteAuditDetailsActivity a done row opens. replies counts
 * the fragment's "Waste Audit RESPONSE" log lines, so each wait can tell one fetch's reply from
 * the next. counts reads the schedule counts of the adapter's rows. click finds a row by schedule
 * count and location name and returns the intent its tap starts.
 */
package uems.biowaste.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList.WasteAuditList;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.activities.WasteAuditCreate;
import uems.biowaste.activities.WasteAuditDetailsActivity;
import uems.biowaste.adapter.WasteAuditListAdapter;

/** The audit list inside HomeActivity, and the done-audit view it opens. */
@RunWith(RobolectricTestRunner.class)
public class WasteAuditListTest {

    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.listView1);
        // onResume's fetch answered; it cancels onCreateView's, so no late reply overwrites a later list.
        idleUntil(() -> replies() == 1 && counts().size() == 5);
    }

    /**
     * Filters ShadowLog entries under the fragment's class name as tag by their message prefix,
     * giving the number of replies handled so far.
     */
    private long replies() {
        return ShadowLog.getLogsForTag(WasteAuditListFragment.class.getName()).stream()
                .filter(log -> log.msg.startsWith("Waste Audit RESPONSE")).count();
    }

    /** The schedule counts of the shown rows, in order. */
    private List<String> counts() {
        List<String> counts = new ArrayList<>();
        // The adapter is null until the first reply, and then the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            counts.add(((WasteAuditList) list.getAdapter().getItem(i)).getScheduleCount());
        }
        return counts;
    }

    private Intent click(String scheduleCount, String locationName) {
        // Stops at the first row matching both values, taps it through the list's item listener,
        // and returns the intent that tap started, or null if none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            WasteAuditList row = (WasteAuditList) list.getAdapter().getItem(i);
            if (row.getScheduleCount().equals(scheduleCount) && row.getLocationName().equals(locationName)) {
                shadowOf(list).performItemClick(i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + scheduleCount + " " + locationName);
    }

    @Test
    public void listShowsThisMonthsSchedulesAndDoneAudits() {
        // Pending schedules show a done/total count, and done audits show "-1".
        assertEquals(List.of("1/3", "0/1", "1/1", "-1", "-1"), counts());
        TextView location = list.getChildAt(0).findViewById(R.id.location);
        // The shown location drops the spaces of "Block A-Level 1-Ward 1A".
        assertEquals("BlockA-Level1-Ward1A", location.getText().toString());
    }

    @Test
    public void monthMenuAndSearchRefetch() {
        // Tapping the month label opens a popup with two entries; the first entry's listener is
        // invoked directly.
        home.findViewById(R.id.itemTextViewMonth).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The previous month; in January, December of last year.
        idleUntil(() -> replies() == 2 && counts().equals(List.of("1/2", "-1")));
        // The label takes the chosen entry's title.
        assertEquals(menu.getMenu().getItem(0).getTitle(), ((TextView) home.findViewById(R.id.itemTextViewMonth)).getText());

        // The search keeps the chosen month. A row tapped before the reply is the row still shown.
        EditText search = home.findViewById(R.id.etSearch);
        // Typing starts a third fetch for the chosen month.
        search.setText("Ward1A");
        // The list still shows the previous month's rows, so the tapped Ward 1B row's intent
        // carries that row's location.
        assertEquals("Block A-Level 1-Ward 1B", click("1/2", "Block A-Level 1-Ward 1B").getStringExtra("location"));
        // No rows that month match "Ward1A".
        idleUntil(() -> replies() == 3 && counts().isEmpty());
        // Clearing the search fetches again and brings back the month's two rows.
        search.setText("");
        idleUntil(() -> replies() == 4 && counts().equals(List.of("1/2", "-1")));
    }

    @Test
    public void pendingRowOpensTheAuditWithItsExtras() {
        // The "1/3" row splits into FIRSTVALUE "1" and SECONDVALUE "3", alongside its ids and the
        // flag for an existing record.
        Intent intent = click("1/3", "Block A-Level 1-Ward 1A");
        assertEquals(WasteAuditCreate.class.getName(), intent.getComponent().getClassName());
        assertEquals("9001", intent.getStringExtra("ID"));
        assertEquals("Block A-Level 1-Ward 1A", intent.getStringExtra("location"));
        assertEquals("111", intent.getStringExtra(WasteAuditListFragment.INTENT_LIST_ROOM_ID));
        assertEquals("501", intent.getStringExtra(WasteAuditListFragment.INTENT_LIST_SCHEDULED_ID));
        assertEquals("1", intent.getStringExtra(WasteAuditListFragment.INTENT_LIST_FIRSTVALUE));
        assertEquals("3", intent.getStringExtra(WasteAuditListFragment.INTENT_LIST_SECONDVALUE));
        assertEquals("1", intent.getStringExtra(WasteAuditListFragment.INTENT_LIST_EXISTINGRECORD));
    }

    @Test
    public void doneRowsOpenTheDoneAudit() {
        // A complete "1/1" row opens the details screen, not WasteAuditCreate.
        Intent full = click("1/1", "Block B-Level 1-Clinic B1");
        assertEquals(WasteAuditDetailsActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("9002", full.getStringExtra("ID"));

        Intent done = click("-1", "Block A-Level 1-Ward 1A-Room 101");
        assertEquals(WasteAuditDetailsActivity.class.getName(), done.getComponent().getClassName());
        WasteAuditDetailsActivity details = Robolectric.buildActivity(WasteAuditDetailsActivity.class, done).setup().get();
        ExpandableListView sections = details.findViewById(R.id.wa_details_expandableList);
        // The adapter is set only once the details reply has been handled.
        idleUntil(() -> sections.getExpandableListAdapter() != null);
        assertEquals("Segregation", sections.getExpandableListAdapter().getGroup(0));
        assertEquals(2, sections.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Storage", sections.getExpandableListAdapter().getGroup(1));
        assertEquals(2, sections.getExpandableListAdapter().getChildrenCount(1));

        // A recycled row view shows each row's own photo and comment buttons and its answer, if any.
        View row = sections.getExpandableListAdapter().getChildView(0, 0, false, null, sections);
        // The first child hides its camera button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.camera).getVisibility());
        // Redrawn into the same view, the second child shows the camera and comment buttons and
        // the answer "Fail", so nothing carries over from the first child.
        row = sections.getExpandableListAdapter().getChildView(0, 1, false, row, sections);
        assertEquals(View.VISIBLE, row.findViewById(R.id.camera).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_show).getVisibility());
        assertEquals("Fail", ((TextView) row.findViewById(R.id.answer)).getText().toString());
        row = sections.getExpandableListAdapter().getChildView(1, 1, false, row, sections);
        // Child (1,1) has no answer, so the "Fail" from the reused view is cleared.
        assertEquals("", ((TextView) row.findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void rowStatusFollowsTheScheduleCount() {
        // Three rows are built by hand, without the server: a done audit, a partial schedule and a
        // full one.
        ArrayList<WasteAuditList> rows = new ArrayList<>();
        for (String count : new String[] {"-1", "3/5", "5/5"}) {
            WasteAuditList row = new WasteAuditList();
            row.setScheduleCount(count);
            row.setLocationName("Block A-Ward 1A");
            row.setEmployeeName("Alice Tan");
            rows.add(row);
        }
        WasteAuditListAdapter adapter = new WasteAuditListAdapter(RuntimeEnvironment.getApplication(), rows);
        // Each triple holds the status text, the wapercent text and the arrow's visibility. "-1"
        // shows Completed with the employee name and no arrow. "3/5" shows Pending with the count
        // and an arrow. "5/5" shows Completed with the count and no arrow.
        String[][] expected = {{"Completed", "Alice Tan", "" + View.GONE}, {"Pending", "3/5", "" + View.VISIBLE},
                {"Completed", "5/5", "" + View.GONE}};
        for (int i = 0; i < 3; i++) {
            // With a null convertView, each row view is inflated anew.
            View view = adapter.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) view.findViewById(R.id.complete)).getText().toString());
            assertEquals(expected[i][1], ((TextView) view.findViewById(R.id.wapercent)).getText().toString());
            assertEquals(Integer.parseInt(expected[i][2]), view.findViewById(R.id.arrowright).getVisibility());
            assertEquals("BlockA-Ward1A", ((TextView) view.findViewById(R.id.location)).getText().toString());
        }
        // getView writes values back into the rows. "-1" gives a firstValue of "-1" and leaves
        // comparedValues unset. "3/5" splits into 3 and 5, and since they differ, comparedValues
        // is "false". "5/5" gives "true".
        assertEquals("-1", rows.get(0).getFirstValue());
        assertEquals("false", rows.get(1).getcomparedValues());
        assertEquals("3", rows.get(1).getFirstValue());
        assertEquals("5", rows.get(1).getSecondValue());
        assertEquals("true", rows.get(2).getcomparedValues());
        assertTrue(rows.get(0).getcomparedValues() == null || rows.get(0).getcomparedValues().isEmpty());
    }
}
