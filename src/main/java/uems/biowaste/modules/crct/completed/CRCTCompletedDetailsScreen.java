/*
 * Shows the read-only detail rows of one completed CRCT record. onCreate reads the facility code,
 * user email and user name from the "mypref" shared preferences. It takes the location name,
 * location ID and reference number from the launching intent and starts getCRCTDetails. That
 * method fetches the rows asynchronously through Retrofit and hands a non-empty result to
 * CompletedListAdapter. The progress bar shown before the request is hidden again in both
 * callbacks, and the submit and floating buttons are hidden so the screen offers no editing.
 */
package uems.biowaste.modules.crct.completed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.modules.crct.completed.adapter.CompletedListAdapter;
import uems.biowaste.modules.crct.completed.pojo.CrctDetailsListItem;
import uems.biowaste.modules.crct.completed.pojo.GetCrctDetailsListResponse;
import uems.biowaste.modules.crct.pending.pojo.WasteDatum;

public class CRCTCompletedDetailsScreen extends AppCompatActivity {


    /** SharedPreferencesVariables **/
    SharedPreferences sharedpreferences;
    /**
     * Each is filled in onCreate only when its key exists; a missing key leaves the field null and
     * shows a toast instead.
     */
    String facilityCode, useremail, username;

    ImageView backImageView2;
    TextView locationTextView, costcentercodetext;
    Button cancel, submitButton;
    String locationtext, costcentercodestringtext;

    /**
     * Read from the "locationID" extra, defaulting to 0 when the extra is missing.
     */
    int LocationID;
    /**
     * Read from the "refno" extra and sent with the request to pick the record.
     */
    String refNo;

    FloatingActionButton fab;
    Context context;
    ListView listView;
    CompletedListAdapter listAdapter;
    ArrayList<WasteDatum> listItems;
    ProgressBar progressBar;
    boolean flag = false;
    boolean flag1 = false;
    String TAG = getClass().getName();
    int apiCallNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        setContentView(R.layout.activity_c_r_c_t_details_screen);
        listItems = new ArrayList<>();
        context = this;

        backImageView2 = findViewById(R.id.backImageView2);
        locationTextView = findViewById(R.id.locationTextView);
        costcentercodetext = findViewById(R.id.costcentercodetext);

        cancel = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submitButton);
        listView = findViewById(R.id.listView);
        fab = findViewById(R.id.fab);

        progressBar = findViewById(R.id.progressBar2);

        // Read the stored facility code and user details
        sharedpreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Checking contains first lets a missing key be reported to the user rather than replaced
        // silently by the getString default.
        if (sharedpreferences.contains("mypref_facility_code")) {
            facilityCode = sharedpreferences.getString("mypref_facility_code", "");

        } else {
            Toast.makeText(context, "Facility code not found", Toast.LENGTH_SHORT).show();
        }

        if (sharedpreferences.contains("mypref_useremail")) {
            useremail = sharedpreferences.getString("mypref_useremail", "");

        } else {
            Toast.makeText(context, "User email not found", Toast.LENGTH_SHORT).show();
        }

        if (sharedpreferences.contains("mypref_username")) {
            username = sharedpreferences.getString("mypref_username", "");

        } else {
            Toast.makeText(context, "User name not found", Toast.LENGTH_SHORT).show();
        }

        // The cancel button and the back image close the screen in the same way.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        backImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        locationtext = getIntent().getStringExtra("locationame");
        // The same "refno" extra feeds both this displayed text and refNo, so the cost-centre slot
        // shows the reference number.
        costcentercodestringtext = getIntent().getStringExtra("refno");
        LocationID = getIntent().getIntExtra("locationID", 0);
        refNo = getIntent().getStringExtra("refno");

        Log.d(TAG, "LocationID =" + getIntent().getIntExtra("locationID", 0));

        // The label beside that slot is relabelled "RefNo" to match the value placed in it.
        TextView costcenter = findViewById(R.id.refcc);
        costcenter.setText("RefNo");

        // The request is asynchronous, so the text views below are filled before any rows arrive;
        // rows appear later when the callback sets the adapter.
        getCRCTDetails(LocationID, refNo);
        locationTextView.setText(locationtext);
        costcentercodetext.setText(costcentercodestringtext);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Hiding both buttons removes every action except going back.
        fab.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }


    /**
     * Builds a Retrofit client with a Gson converter on each call and requests the detail rows for
     * one location and reference number. The progress bar stays visible until either onResponse or
     * onFailure runs.
     */
    private void getCRCTDetails(int locationID, String refNo) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        // The ID travels as text: location 12 is sent as "12", and a launch without the extra
        // sends "0".
        Call<GetCrctDetailsListResponse> call = api.getCRCTCompletedDetails(String.valueOf(locationID), refNo);

        call.enqueue(new Callback<GetCrctDetailsListResponse>() {
            @Override
            public void onResponse(Call<GetCrctDetailsListResponse> call, Response<GetCrctDetailsListResponse> response) {
                progressBar.setVisibility(View.GONE);

                // Retrofit leaves body() null for an unsuccessful HTTP status, so a server error
                // and an empty or missing list both end in the no-data toast, and no adapter is
                // set.
                if (response.body() != null) {
                    List<CrctDetailsListItem> crctDetailsListItems = response.body().getCrctDetailsListItems();
                    if (crctDetailsListItems != null && crctDetailsListItems.size() != 0) {
                        // A new adapter wraps the server's list directly for each successful
                        // response.
                        CompletedListAdapter adapter = new CompletedListAdapter(context, crctDetailsListItems);
                        listView.setAdapter(adapter);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<GetCrctDetailsListResponse> call, Throwable t) {
                // A network or parsing failure hides the progress bar and says so.
                progressBar.setVisibility(View.GONE);
                // No retry is made; the user must reopen the screen to request again.
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
