/*
 * Robolectric tests that open HomeActivity's CRCT list from its button and check the rows, the
 * status column, the block filter, the search suggestions and the new-record popup. openList,
 * rows, texts, items, clickRow and settle are static so CrctRecordTest can reuse them. The row
 * helpers build each row view from the adapter rather than reading the screen. Every wait is an
 * idleUntil call on a view condition, and settle then runs the main looper for a fixed time so
 * that late replies are applied before any assertion.
 */
package uems.biowaste.modules.crct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uems.biowaste.AppTestSupport.idleUntil;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import uems.biowaste.AppTestSupport;
import uems.biowaste.R;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.modules.crct.pending.CRCTPendingDetailsScreen;

/** The CRCT list and the new-record popup, from HomeActivity's CRCT button. */
@RunWith(RobolectricTestRunner.class)
public class CrctListTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /** Home with the CRCT list shown and its first loads (all blocks) answered. */
    static ActivityController<HomeActivity> openList() {
        // setup() takes the activity through create, start and resume, so the CRCT button's click
        // handler is ready when it is clicked below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.btnCrct).performClick();
        // The null check must come first, because rows() reads the adapter of newlistview and
        // would fail if the list view were not there yet. Three rows and three spinner entries
        // mark the unfiltered first load as answered.
        idleUntil(() -> home.get().findViewById(R.id.newlistview) != null
                && rows(home.get()).size() == 3 && items(home.get().findViewById(R.id.blocklistspinner)).size() == 3);
        // Several list loads can be in flight at once. Without settle, a late reply could replace
        // the rows after a test has started asserting on them.
        settle();
        return home;
    }

    /** The location names the list shows. */
    static List<String> rows(HomeActivity home) {
        ListView list = home.findViewById(R.id.newlistview);
        // Gives an empty list before the adapter is set, so the size checks in the idleUntil
        // conditions need no null test.
        return list.getAdapter() == null ? new ArrayList<>() : texts(list, R.id.location);
    }

    /**
     * Builds each position fresh with getView(i, null, list), so it reads every adapter entry, not
     * only rows laid out on screen. textId must name a TextView in the row layout, and the adapter
     * must already be set.
     */
    static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Spinner and ListView are both AdapterViews, so one helper reads both. A null adapter stops
     * the loop at once and gives an empty list.
     */
    static List<String> items(View spinnerOrList) {
        Adapter adapter = ((AdapterView<?>) spinnerOrList).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Clicks the row of the named location and returns the screen it starts. */
    static Intent clickRow(HomeActivity home, String location) {
        ListView list = home.findViewById(R.id.newlistview);
        // location must be one of the shown rows. indexOf gives -1 otherwise, and getView would
        // then be asked for position -1.
        int position = rows(home).indexOf(location);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Gives the intent of the next activity the click started, or null when none was started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Lets replies to requests already sent arrive (several list loads may be in flight). */
    static void settle() {
        // Waits on the wall clock for 700 ms, idling the main looper every 20 ms. Replies arriving
        // on other threads can post their results during the sleeps.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupted flag so the interrupt is not lost.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void listLoadsAndFilterAndPickedSuggestionRefetch() {
        HomeActivity home = openList().get();
        assertEquals(List.of("Block A-Level 1-Ward 1A", "Block A-Level 2-Pantry 2", "Block B-Level 1-Clinic B1"), rows(home));
        assertEquals(List.of("Pending", "Completed", "Pending"), texts(home.findViewById(R.id.newlistview), R.id.status));
        assertEquals(List.of("All Blocks", "Block A", "Block B"), items(home.findViewById(R.id.blocklistspinner)));

        AutoCompleteTextView search = home.findViewById(R.id.etSearch);
        search.setText("Block A");
        // Typing "Block A" fills the suggestions adapter. The wait is for its two matching
        // locations.
        idleUntil(() -> search.getAdapter().getCount() == 2);
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(List.of("Block A-Level 1-Ward 1A", "Block A-Level 2-Pantry 2"), items(suggestions));
        // Picking suggestion 1, "Block A-Level 2-Pantry 2", makes the list load again, narrowed to
        // that single area.
        suggestions.performItemClick(suggestions.getAdapter().getView(1, null, suggestions), 1, 0);
        idleUntil(() -> rows(home).equals(List.of("Block A-Level 2-Pantry 2")));

        ((Spinner) home.findViewById(R.id.blocklistspinner)).setSelection(2);
        // Selection 2 is "Block B" in the spinner order checked above. The list then shows only
        // that block's one row.
        idleUntil(() -> rows(home).equals(List.of("Block B-Level 1-Clinic B1")));
    }

    @Test
    public void popupFillsFromServerAndProceedHandsOverTheArea() {
        HomeActivity home = openList().get();
        home.findViewById(R.id.fab).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Spinner block = popup.findViewById(R.id.issueblockspinner);
        Spinner level = popup.findViewById(R.id.issuewardspinner);
        Spinner area = popup.findViewById(R.id.issuelocationspinner);
        ProgressBar progress = popup.findViewById(R.id.progressbar);

        // Proceed is tapped before any block is picked, and here before the block spinner has even
        // loaded, so it gives the select_block toast.
        popup.findViewById(R.id.issueproceedButton).performClick();
        assertEquals(home.getString(R.string.select_block), ShadowToast.getTextOfLatestToast());

        // Each spinner fills with a prompt entry first, so index 1 is the first real block, level
        // or area.
        idleUntil(() -> items(block).size() == 3);
        assertEquals(List.of("Select block", "Block A", "Block B"), items(block));
        block.setSelection(1);
        idleUntil(() -> items(level).size() == 3);
        assertEquals(List.of("Select level", "Level 1", "Level 2"), items(level));
        level.setSelection(1);
        idleUntil(() -> items(area).size() == 3);
        assertEquals(List.of("Select area", "Ward 1A", "Ward 1B"), items(area));
        area.setSelection(2);
        // Picking Ward 1B starts a lookup that shows the progress bar. Waiting until it is GONE
        // means that lookup has been answered.
        idleUntil(() -> progress.getVisibility() == View.GONE);
        // Ward 1A picked and Proceed tapped before its lookup answers: Ward 1B's values don't go with it.
        area.setSelection(1);
        popup.findViewById(R.id.issueproceedButton).performClick();
        // Proceed during the Ward 1A lookup starts no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
        idleUntil(() -> progress.getVisibility() == View.GONE);

        popup.findViewById(R.id.issueproceedButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CRCTPendingDetailsScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Block A-Level 1-Ward 1A", intent.getStringExtra("locationame"));
        assertEquals(111, intent.getIntExtra("locationID", 0));
        assertEquals("CC-4111", intent.getStringExtra("costcentercode"));
        // The ID matches the one the pending list row for area 111 carries in CrctRecordTest,
        // while "type" here is "new".
        assertEquals("7001", intent.getStringExtra("ID"));
        assertEquals("new", intent.getStringExtra("type"));
    }
}
