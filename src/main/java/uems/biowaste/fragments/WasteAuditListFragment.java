/*
 * Shows the waste audits of one month for the facility code stored in shared preferences, and lets
 * the user search them, switch between this and last month, and open an audit. Every change of
 * month, search text, swipe refresh or resume calls getWasteAuditList with the month, year and
 * search held in fields, so these three fields are the shared state that all reloads read. Each
 * reply replaces the list adapter and installs a row click handler. That handler sends pending
 * audits to WasteAuditCreate and finished ones to WasteAuditDetailsActivity. onAttach must run
 * before the first fetch so that facilityCode is set.
 */
package uems.biowaste.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList.GetWasteAuditList;
import uems.biowaste.activities.WasteAuditCreate;
import uems.biowaste.activities.WasteAuditDetailsActivity;
import uems.biowaste.activities.WasteAuditLocation;
import uems.biowaste.adapter.WasteAuditListAdapter;
import uems.biowaste.utils.DateUtil;
import uems.biowaste.utils.Utils;

public class WasteAuditListFragment extends Fragment{

    //FAB
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    private EditText etSearch;
    private ImageView imSearch;

    /**
     * Search term sent to the server; the code sends "0" whenever no search text is in force.
     */
    String wasteAuditSearch;
    private WasteAuditListAdapter wasteAuditListAdapter;
    // WasteAudit List Adapter
    private WasteAuditListAdapter adapter;
    //AUDIT LIST
    private ListView listView;
    String wasteAuditYear;
    String wasteAuditMonth;
    /**
     * Paging trigger: EndlessScrollListener acts once the unseen rows below the visible ones drop
     * to this many or fewer.
     */
    private int visibleThreshold = 10;
    /**
     * Audit ID of the last row seen by the scroll listener, starting at "0".
     */
    private String lastItem = "0";
    private int previousTotal = 0;
    /**
     * Starts true, so the first onScroll that sees rows records their total as previousTotal
     * instead of treating it as a paging point.
     */
    private boolean loading = true;
    Context context;
    String useremailid;
    String TAG = getClass().getName();
    TextView itemTextViewMonth;
    private Calendar startDate;
    /**
     * Intent extra keys read by WasteAuditCreate for a row opened from this list.
     */
    public static String INTENT_LIST_SCHEDULED_ID = "scheduleidfromlistfragment";
    public static String INTENT_LIST_ROOM_ID = "locationidfromlistfragment";
    public static String INTENT_LIST_FIRSTVALUE = "FirstValue";
    public static String INTENT_LIST_SECONDVALUE = "SecondValue";
    public static String INTENT_LIST_EXISTINGRECORD = "oldrecord";
    SharedPreferences sharedpreferences;
    //FACILITY CODE
    String facilityCode;
    private String searchKey = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The request still under way, kept so the next fetch can cancel it.
     */
    private Call<GetWasteAuditList> listCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waste_audit_list, container, false);

        Timber.d( "onCreate");
        // The application context outlives the fragment and is what the response callbacks use for
        // adapters, intents and resources.
        context = getActivity().getApplicationContext();
        this.startDate = Calendar.getInstance();

        etSearch = view.findViewById(R.id.etSearch);
        imSearch = view.findViewById(R.id.imSearch);
        listView = view.findViewById(R.id.listView1);
        progressBar = view.findViewById(R.id.progressBar1);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        initLayout(view);

        final Calendar calendar = Calendar.getInstance();

        // The year and month default to today, so the list first opens on the current month.
        final String yearText = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        // Pattern "M" gives the month number without padding, from 1 to 12, for example "7" for
        // July, which is the form sent to the server.
        final SimpleDateFormat monthText = new SimpleDateFormat("M");

        wasteAuditMonth = monthText.format(calendar.getTime());
        wasteAuditYear = yearText;
        wasteAuditSearch = "0";

        // onResume runs after this and sends the same request, so that later call cancels this one
        // through listCall.
        getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);

        return view;
    }

    /**
     * Initializes the layout
     */
    private void initLayout(View view) {

        //fab button declaration
        fab = view.findViewById(R.id.fab);
        startDate = Calendar.getInstance();

        // Pattern "MMMM" gives the full month name shown on the month label; tapping the label
        // opens the month menu.
        String monthName = (String) DateFormat.format("MMMM", startDate.getTime());

        itemTextViewMonth = view.findViewById(R.id.itemTextViewMonth);
        itemTextViewMonth.setText(monthName);
        itemTextViewMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthMenu(view);
            }
        });

        // Floating action button click
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), WasteAuditLocation.class));
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // An emptied box drops the search and sends "0" again for the chosen month.
                // Exactly one character matches neither branch, so the shown list stays as it was.
                if ((s == null) || (s.length() < 1)) {
                    searchKey = "";
                    wasteAuditListAdapter = null;
                    progressBar.setVisibility(View.INVISIBLE);
                    imSearch.setVisibility(View.VISIBLE);
                    wasteAuditSearch = "0";
                    getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);

                } else if (s.length() > 1) {
                    searchKey = s.toString();
                    wasteAuditListAdapter = null;
                    progressBar.setVisibility(View.INVISIBLE);
                    imSearch.setVisibility(View.VISIBLE);

                    wasteAuditSearch = searchKey;
                    getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        /*
         * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture.
         * */
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);
                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The facility code must be read here, before onCreateView makes the first request. If the
        // key is missing, only a toast is shown and facilityCode stays null for every request.
        sharedpreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("mypref_facility_code")) {
            facilityCode = sharedpreferences.getString("mypref_facility_code", "");
        } else {
            Toast.makeText(getActivity(), "Facility code not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);

    }


    /**
     * Retrofit API for WASTE AUDIT list
     *
     */
    private void getWasteAuditList(String month, String year, String search) {
        // Shown while the request runs and hidden again in both onResponse and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // The arguments go to the API in the order facility, month, year, search.
        Call<GetWasteAuditList> call = api.getwasteauditList(facilityCode, month, year,search);
        // A newer fetch cancels the one still under way, so a late reply can't show an older list.
        if (listCall != null) {
            listCall.cancel();
        }
        listCall = call;
        call.enqueue(new Callback<GetWasteAuditList>() {
            @Override
            public void onResponse(Call<GetWasteAuditList> call, Response<GetWasteAuditList> response) {
                progressBar.setVisibility(View.GONE);

                // Retrofit gives a null body for a non-2xx reply, so this branch covers server
                // errors as well as empty replies.
                if ((response.body() != null)) {

                    List wasteAuditList = response.body().
                            getWasteAuditList();

                    Log.d(TAG, "Waste Audit RESPONSE = " + new Gson().toJson(wasteAuditList));

                    // Stops the swipe spinner started by onRefresh; a null body or a failure stops
                    // it too.
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    imSearch.setVisibility(View.VISIBLE);

                    try {
                        if (wasteAuditList == null || wasteAuditList.isEmpty()) {

                            // An empty adapter clears the rows of the previous month or search
                            // before the no-data message is shown.
                            WasteAuditListAdapter adapter = new WasteAuditListAdapter(context, new ArrayList<>());
                            listView.setAdapter(adapter);
                            Utils.showError(context.getResources().getString(R.string.no_data_available), listView);

                        } else {

                            // New Audits Adapter
                            wasteAuditListAdapter = new WasteAuditListAdapter(context,(ArrayList) wasteAuditList);
                            Log.d(TAG, "waste audit List =" + new Gson().toJson(wasteAuditList));
                            wasteAuditListAdapter.notifyDataSetChanged();

                            listView.setAdapter(wasteAuditListAdapter);
                            // Each successful reply installs a new scroll listener. Its loading
                            // and previousTotal state lives in fragment fields, so that state
                            // carries across lists.
                            listView.setOnScrollListener(new EndlessScrollListener());

                            // New Waste Audit onClick
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The shown rows; the field is cleared as soon as a new search starts.
                                    WasteAuditListAdapter wasteAuditListAdapter = (WasteAuditListAdapter) adapterView.getAdapter();


                                    // Rows whose schedule count is "-1" or whose compared value is
                                    // "true" are done audits; they open WasteAuditDetailsActivity.
                                    if (!wasteAuditListAdapter.getProduct(i).getScheduleCount().equals("-1") && !wasteAuditListAdapter.getProduct(i).getcomparedValues().equalsIgnoreCase("true")) {
                                        // Every value the create screen needs is passed as an
                                        // extra, and INTENT_LIST_EXISTINGRECORD is set to "1" for
                                        // a row that comes from this list.
                                        Intent intent = new Intent(context, WasteAuditCreate.class);
                                        intent.putExtra("ID", wasteAuditListAdapter.getProduct(i).getAuditID());
                                        intent.putExtra("date",wasteAuditListAdapter.getProduct(i).getAuditDate());
                                        intent.putExtra("doneBy",wasteAuditListAdapter.getProduct(i).getEmployeeName());
                                        intent.putExtra("location",wasteAuditListAdapter.getProduct(i).getLocationName());
                                        intent.putExtra(INTENT_LIST_ROOM_ID, wasteAuditListAdapter.getProduct(i).getLocationID().toString());
                                        intent.putExtra(INTENT_LIST_SCHEDULED_ID, wasteAuditListAdapter.getProduct(i).getScheduleID());
                                        intent.putExtra(INTENT_LIST_FIRSTVALUE, wasteAuditListAdapter.getProduct(i).getFirstValue());
                                        intent.putExtra(INTENT_LIST_SECONDVALUE, wasteAuditListAdapter.getProduct(i).getSecondValue());
                                        intent.putExtra(INTENT_LIST_EXISTINGRECORD, "1");
                                        Timber.d("SCHEDULED ID = " +wasteAuditListAdapter.getProduct(i).getScheduleID() );
                                        Timber.d("AREA ID = " +wasteAuditListAdapter.getProduct(i).getLocationID() );
                                        startActivity(intent);
                                        Timber.d( "Intent To WasteAuditCreate= " + intent);

                                    } else {
                                        Log.d(TAG, "GetComparedValues =" + wasteAuditListAdapter.getProduct(i).getcomparedValues());
                                        // A finished audit is opened by its audit ID alone.
                                        startActivity(new Intent(context, WasteAuditDetailsActivity.class).putExtra("ID", wasteAuditListAdapter.getProduct(i).getAuditID()));
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        Utils.showError(context.getResources().getString(R.string.no_data_available), listView);
                        Log.e("parse order", ex.toString());
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetWasteAuditList> call, Throwable t) {
                // Network failure only hides the progress bar and the swipe spinner. No message is
                // shown.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Tracks when the user scrolls near the end of the list. The loading flag switches between
     * waiting for the row count to grow and waiting for the reader to reach the threshold.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (loading) {
                // A larger total means new rows have arrived, so the flag is cleared and the new
                // total becomes the baseline for the next trigger.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // With 30 rows, 8 of them visible and a threshold of 10, this fires once the first
            // visible row reaches index 12, because 30 - 8 = 22 <= 12 + 10.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                if (adapter != null) {
                    // Records the audit ID of the current last row, which is the point a further
                    // page would start from.
                    lastItem = adapter.getItem(adapter.getCount() - 1).getAuditID();
                    progressBar.setVisibility(View.INVISIBLE);
                    imSearch.setVisibility(View.VISIBLE);
                }

                // Setting the flag again blocks further triggers until totalItemCount grows past
                // previousTotal.
                loading = true;
            }


        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    public void reload(Context context) {
        String currentDateString = DateUtil.dateToString(Calendar.getInstance().getTime(), "dd/MM/yyyy");



    }

    private void showMonthMenu(View menuItemView) {

        // The "M" format minus one gives a zero-based month index from 0 to 11, for example 2 for
        // March, which is the index Utils.getMonths takes.
        int crtMonth = Integer.parseInt((String) android.text.format.DateFormat.format("M", new Date()))-1;

        // If the fragment has been detached there is no context for the popup, so nothing is
        // shown.
        if(getContext() == null){
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), menuItemView);
        // The menu offers only the previous and the current month. In January the previous month
        // wraps to index 11, December of last year.
        if (crtMonth > 0){
            popupMenu.getMenu().add(Utils.getMonths(crtMonth-1));
        }else {
            popupMenu.getMenu().add(Utils.getMonths(11));
        }
        popupMenu.getMenu().add(Utils.getMonths(crtMonth));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The label changes before the title is parsed. If parsing fails, the exception is
                // ignored, and the fields and the list keep the previous month.
                itemTextViewMonth.setText(menuItem.getTitle().toString());

                try {
                    // A title of "select" changes only the label and does not reload.
                    if (!menuItem.getTitle().toString().equalsIgnoreCase("select")) {

                        final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM");
                        final Calendar calendar = Calendar.getInstance();

                        // Parsing with "MMMM" fills only the month, and the other fields take
                        // SimpleDateFormat's defaults, so the code reads only Calendar.MONTH from
                        // this calendar.
                        calendar.setTime(monthYearFormat.parse(menuItem.getTitle().toString()));
                        // The year is today's, or last year's for a month after today's (December
                        // chosen in January).
                        final String yearText = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
                                - (calendar.get(Calendar.MONTH) > Calendar.getInstance().get(Calendar.MONTH) ? 1 : 0));

                        final SimpleDateFormat monthText = new SimpleDateFormat("M");

                        // The chosen month is sent in the same unpadded form as at start-up, for
                        // example "12" for December.
                        wasteAuditMonth = monthText.format(calendar.getTime());
                        wasteAuditYear = yearText;
                        // A change of month drops any search and reloads the month with "0", even
                        // though the text in the search box stays.
                        wasteAuditSearch = "0";
                        getWasteAuditList(wasteAuditMonth,wasteAuditYear,wasteAuditSearch);

                    }
                } catch (Exception e) {

                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

}
