/*
 * Loads one audit's saved answers with a Retrofit call on the base URL and shows them in an
 * expandable list. The response callback groups the rows by section name into a LinkedHashMap. It
 * then hands the section names and the map to the adapter as group titles and children. A missing
 * or empty list shows the no-data toast and leaves the list blank.
 */
package uems.biowaste.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.Retrofit.WasteAuditDetailsPojo.GetWasteAuditDetailsListResponse;
import uems.biowaste.Retrofit.WasteAuditDetailsPojo.WasteAuditDetailsList;
import uems.biowaste.adapter.WasteAuditDetailsExpandableListAdapter;

/**
 * Read-only view of a done audit, opened from a done row of the audit list with the audit's id in
 * the extra "ID". The saved answers are grouped by section name, in the order the server sends
 * them.
 */
public class WasteAuditDetailsActivity extends AppCompatActivity {

    String TAG = getClass().getName();
    Context context;
    ExpandableListView expandableListView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waste_audit_details);
        context = this;
        expandableListView = findViewById(R.id.wa_details_expandableList);
        progressBar = findViewById(R.id.wa_details_progressBar);
        findViewById(R.id.backImageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The id arrives as a string extra; if the extra is missing it is null and is still passed
        // to the request.
        String auditId = getIntent().getStringExtra("ID");
        Timber.d("Audit ID = " + auditId);
        getWasteAuditDetails(auditId);
    }

    private void getWasteAuditDetails(String auditId) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<GetWasteAuditDetailsListResponse> call = api.getWasteAuditDetailsList(auditId);
        call.enqueue(new Callback<GetWasteAuditDetailsListResponse>() {
            @Override
            public void onResponse(Call<GetWasteAuditDetailsListResponse> call, Response<GetWasteAuditDetailsListResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A null body, as with an error status, is treated the same as a reply with no
                // rows.
                List<WasteAuditDetailsList> list = response.body() != null ? response.body().getWasteAuditDetailsList() : null;
                if (list == null || list.isEmpty()) {
                    Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "Waste Audit Details RESPONSE = " + new Gson().toJson(list));
                // A LinkedHashMap keeps keys in insertion order, so sections appear in the order
                // their first row arrives. For example, rows from sections A, B, A give groups A
                // then B, with A holding both of its rows in arrival order.
                LinkedHashMap<String, List<WasteAuditDetailsList>> sections = new LinkedHashMap<>();
                for (WasteAuditDetailsList row : list) {
                    List<WasteAuditDetailsList> rows = sections.get(row.getSectionName());
                    if (rows == null) {
                        rows = new ArrayList<>();
                        sections.put(row.getSectionName(), rows);
                    }
                    rows.add(row);
                }
                // The group titles are a list copied from the key set, so group positions follow
                // the map's order and each title finds its children in the same map.
                expandableListView.setAdapter(new WasteAuditDetailsExpandableListAdapter(context,
                        new ArrayList<String>(sections.keySet()), sections));
            }

            @Override
            public void onFailure(Call<GetWasteAuditDetailsListResponse> call, Throwable t) {
                Log.d(TAG, "onFailure getWasteAuditDetails = " + t.getMessage());
                // Hidden on failure too, so the bar does not stay on after a failed call.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.Error_connecting_to_server, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
