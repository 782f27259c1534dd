/*
 * Shows a searchable list of locations for one facility, filtered by block. From it the user can
 * open a location's pending or completed details, or start a new entry by picking a block, level
 * and area. The facility code read from shared preferences goes into the block and list requests.
 * The block filter, the search box, swipe refresh and onResume all lead to getCRCTListDATA, which
 * rebuilds the list and the search suggestions. The floating button opens a dialog with three
 * cascading spinners; the chosen area fetches the cost centre and reference number that proceed
 * passes on.
 */
package uems.biowaste.modules.crct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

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
import uems.biowaste.Retrofit.GetCostCenterCodeDataResponse;
import uems.biowaste.Retrofit.ListCostcenterdatum;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTareaResponse;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTblockResponse;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTlevelResponse;
import uems.biowaste.Retrofit.WastePartAddPojo.ListAreadatum;
import uems.biowaste.Retrofit.WastePartAddPojo.ListBlockdatum1;
import uems.biowaste.Retrofit.WastePartAddPojo.ListLeveldatum;
import uems.biowaste.Retrofit.WastePartListPojo.GetCRCTListDataResponse;
import uems.biowaste.Retrofit.WastePartListPojo.ListCRCTdatum;
import uems.biowaste.modules.crct.completed.CRCTCompletedDetailsScreen;
import uems.biowaste.modules.crct.pending.CRCTPendingDetailsScreen;
import uems.biowaste.utils.Utils;

/**
 * A list fragment with the location picker dialog built into it; its fields carry state between
 * the network callbacks and the UI listeners.
 */
public class WastePartFragment extends Fragment {
    /**
     * Holds the application context, not the activity. It is used for toasts, adapters and the
     * detail intents.
     */
    Context context;

    /**
     * Numeric ids of the block, level and area chosen in the popup. Each one is sent to the
     * request for the next step down, and areaid goes out with the new-entry intent.
     */
    int blockId;
    int levelid;
    int areaid;

    AutoCompleteTextView etSearch;
    FloatingActionButton fab;
    ListView newlistview;

    /**
     * Rows returned by the server. Spinner position p maps to entry p - 1 of these lists, because
     * position 0 of each spinner holds a prompt row.
     */
    ArrayList<ListBlockdatum1> blockList;
    ArrayList<ListCostcenterdatum> costcenterList;
    ArrayList<ListLeveldatum> levelList;
    ArrayList<ListAreadatum> areaList;
  Spinner blocklistspinner;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The paging state shared by every EndlessScrollListener. A new listener is attached on each
     * reload, but these fields live on the fragment, so they are never reset.
     */
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    /**
     * True while a load is treated as in flight. It starts true, so the first growth in the row
     * count is recorded before any threshold check can run.
     */
    private boolean loading = true;
    /**
     * How close to the end of the list, counted in rows, the scroll must come before the listener
     * acts.
     */
    int visibleThreshold = 10;

    /**
     * Tags log output with the fully qualified class name.
     */
    String TAG = getClass().getName();


   /**
    * Spinners inside the location dialog. They are looked up again each time the dialog opens, so
    * they always point at the latest dialog.
    */
   Spinner blockSpinner, levelspinner, areaSpinner;
    /**
     * The block, level and area fields hold the chosen names and double as "chosen" flags, where
     * null means not chosen. costcentercodevalue and refNo are filled by getCostCenterCode.
     */
    String block, level, area,costcentercodevalue,refNo,facilityCode;
     /**
      * blockID is the filter block as a string: "0" for All Blocks, or the chosen block's id. It
      * stays null until the filter spinner reports a selection.
      */
     String blockID,lastItem = "0";
    SharedPreferences sharedpreferences;
    WastePartListAdapter adapter;
   ProgressBar progressBar, popupprogressBar;
    /**
     * Parallel lists: the name at index i matches the location id at index i. Both are rebuilt on
     * every non-empty list load.
     */
    ArrayList<String> searchNameList,searchIdList;
    WastePartListAdapter wasteAuditListAdapter;

    /**
     * Starts both search lists empty, so they are never null before the first load.
     */
    public WastePartFragment() {
        searchNameList=new ArrayList<>();
        searchIdList=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is built fresh for each creation. Every view field below is bound from it
        // before any listener can fire.
        View rootview = inflater.inflate(R.layout.fragment_waste_part, container, false);

        Timber. d("onCreate");
        // The application context outlives the fragment's views. That is why callbacks that come
        // back late can still show toasts.
        context = getActivity().getApplicationContext();

        newlistview = rootview.findViewById(R.id.newlistview);
        fab = rootview.findViewById(R.id.fab);
        etSearch = rootview.findViewById(R.id.etSearch);
        blocklistspinner = rootview.findViewById(R.id.blocklistspinner);
        // Tints the filter spinner's background white, drawing the colour over the existing
        // drawable with SRC_ATOP.
        blocklistspinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        progressBar = rootview.findViewById(R.id.progressBar2);
        swipeRefreshLayout = rootview.findViewById(R.id.swiperefresh);
        // The facility code is read once, here. A later change to the preference is not seen until
        // the view is recreated.
        sharedpreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // If the key is missing, facilityCode stays null and the later requests are sent with it
        // as it is.
        if (sharedpreferences.contains("mypref_facility_code")) {
            facilityCode = sharedpreferences.getString("mypref_facility_code", "");

        } else {
            Toast.makeText(getActivity(), "Facility code not found", Toast.LENGTH_SHORT).show();
        }

        // Only the cleared state matters here: typing narrows the dropdown suggestions, and a
        // chosen suggestion is handled by the item click listener.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search box reloads the whole list for the current block. The area id
                // "0" is the value used throughout for "no area filter".
                if (s.length() == 0) {
                        getCRCTListDATA(facilityCode,blockID,"0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A picked suggestion narrows the list to that one location by sending its id as the area
        // argument.
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // Finds the first entry with the picked name. If two locations share a name, the
                // id of the earlier one is used.
                int idin=searchNameList.indexOf(item);
                getCRCTListDATA(facilityCode,blockID,searchIdList.get(idin));
            }
        });

        // The filter spinner has no adapter until this reply arrives. Once filled, the spinner
        // reports its initial position 0, which sets blockID to "0" and loads the list.
        getFilterBlocks();

        // A pull to refresh drops any search text and reloads the current block's full list. The
        // spinner is stopped inside the request's callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                etSearch.setText("");
                getCRCTListDATA(facilityCode,blockID,"0");
            }
        });

        blocklistspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "All Blocks" row. For example, position 2 maps to
                // blockList.get(1), whose id becomes the filter.
                if (position!=0) {
                    blockID = String.valueOf(blockList.get(position-1).getBlockId());
                    Timber.d("BlockID ="+blockID);
                    getCRCTListDATA(facilityCode,blockID,"0");
                } else {
                    // "0" asks the server for all blocks. Any active search is ignored, because
                    // the area argument resets to "0".
                    blockID="0";
                    getCRCTListDATA(facilityCode,blockID,"0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each tap builds a new dialog, rebinds the spinner fields to it and starts the block
        // fetch again.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.crct_location_selection_popup);
                // A transparent window background lets the popup layout's own background and shape
                // show through.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                blockSpinner=dialog.findViewById(R.id.issueblockspinner);
                levelspinner=dialog.findViewById(R.id.issuewardspinner);
                areaSpinner=dialog.findViewById(R.id.issuelocationspinner);
                popupprogressBar=dialog.findViewById(R.id.progressbar);

                // getBlock only enqueues its request, so setSpinner's placeholder adapters go in
                // first. The reply, delivered later on the main thread, then replaces the block
                // placeholder with the real list.
                getBlock();
                setSpinner();

                Button proceedButton = dialog.findViewById(R.id.issueproceedButton);
                proceedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A field that is null or "-1" counts as not chosen; the checks run block,
                        // then level, then area, so only the first missing one is reported. An
                        // area counts once its cost centre and reference number have arrived.
                        if ((block != null) && (!block.equals("-1"))) {
                            if ((level != null) && (!level.equals("-1"))) {
                                if ((area != null) && (!area.equals("-1")) && (refNo != null)) {
                                    // Builds the display name from the three visible spinner rows
                                    // joined by '-'. For example, block "A", level "2" and area
                                    // "Ward 5" give "A-2-Ward 5".
                                    String locationnameID = blockSpinner.getSelectedItem().toString() + '-' + levelspinner.getSelectedItem().toString() + '-' + areaSpinner.getSelectedItem().toString();
                                    Intent intent = new Intent(context, CRCTPendingDetailsScreen.class);
                                    intent.putExtra("locationame",locationnameID);
                                    // areaid is the id stored when the area row was chosen, not a
                                    // value read from the spinner now.
                                    intent.putExtra("locationID", areaid);
                                    // The cost centre and refNo come from the getCostCenterCode()
                                    // response for this area.
                                    intent.putExtra("costcentercode",costcentercodevalue);
                                    intent.putExtra("ID",refNo);
                                    // "new" marks this as a fresh entry. Rows opened from the list
                                    // send "pending" to the same screen instead.
                                    intent.putExtra("type","new");
                                    startActivity(intent);
                                    dialog.dismiss();
                                    // Clearing the names means the next dialog starts with nothing
                                    // chosen, even if its spinners report no selection.
                                    block = null;
                                    level = null;
                                    area = null;
                                } else {
                                    Toast.makeText(context, "Select area", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Select level", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.select_block), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                // Closing without proceeding discards the choices in the same way that a
                // successful proceed does.
                Button closeButton = dialog.findViewById(R.id.issuecloseButton);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        block = null;
                        level = null;
                        area = null;
                    }
                });


                dialog.show();
            }
        });

        return rootview;
    }


    /**
     * Fills the filter spinner with an "All Blocks" row followed by every block name the facility
     * returns. A fresh Retrofit client is built for this call, as for every request here.
     */
    private void getFilterBlocks() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getcrctblock(facilityCode).enqueue(new Callback<GetCRCTblockResponse>() {
            @Override
            public void onResponse(Call<GetCRCTblockResponse> call, Response<GetCRCTblockResponse> response) {
                GetCRCTblockResponse getCRCTblockResponse = response.body();

                if (getCRCTblockResponse != null) {

                    List<ListBlockdatum1> getBlockdata = response.body().getListBlockdata();
                    // Replaces the shared blockList, which getBlock also writes. The cast relies
                    // on Gson building List fields as ArrayList.
                    blockList = (ArrayList<ListBlockdatum1>) getBlockdata;
                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(getBlockdata));

                    if (getBlockdata.size() != 0) {
                        ArrayList<String> blockName = new ArrayList<String>();
                        String[] blocks = new String[getBlockdata.size()];
                        // This prompt row is the reason every spinner index is shifted by one when
                        // it is mapped back to blockList.
                        blockName.add("All Blocks");
                        for (int i = 0; i < blocks.length; i++) {
                            blocks[i] = getBlockdata.get(i).getBlockName();
                            Log.d(TAG, "getBlock =" + blocks[i]);
                            blockName.add(getBlockdata.get(i).getBlockName());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                R.layout.my_spinner_layout, blockName);
                        blocklistspinner.setAdapter(adapter);
                    } else {
                        // An empty block list leaves the spinner with no adapter, so no list load
                        // is triggered from it.
                        Toast.makeText(context, context.getResources().getString(R.string.block_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A reply with no body, such as an HTTP error, lands here; network failures go
                    // to onFailure, which only logs.
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetCRCTblockResponse> call, Throwable t) {
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
            }
        });
    }

    /**
     * Loads the same block list as getFilterBlocks, but into the dialog's block spinner, with a
     * "select block" prompt as row 0. The dialog's progress bar shows while the call runs.
     */
    private void getBlock() {

        popupprogressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getcrctblock(facilityCode).enqueue(new Callback<GetCRCTblockResponse>() {
            @Override
            public void onResponse(Call<GetCRCTblockResponse> call, Response<GetCRCTblockResponse> response) {
               popupprogressBar.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    // The bar is hidden only once a body has arrived. The empty-list and no-body
                    // toasts show after that point.
                    popupprogressBar.setVisibility(View.GONE);
                    List<ListBlockdatum1> getBlockdata = response.body().getListBlockdata();
                    blockList = (ArrayList<ListBlockdatum1>) getBlockdata;
                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(getBlockdata));

                    if (getBlockdata.size() != 0) {
                        ArrayList<String> blockName = new ArrayList<String>();
                        String[] blocks = new String[getBlockdata.size()];
                        // The prompt text matches the toast shown by proceed, so row 0 reads as
                        // "nothing chosen".
                        blockName.add(getText(R.string.select_block).toString());
                        for (int i = 0; i < blocks.length; i++) {
                            blocks[i] = getBlockdata.get(i).getBlockName();
                            Log.d(TAG, "getBlock =" + blocks[i]);
                            blockName.add(getBlockdata.get(i).getBlockName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_list_item_1, blockName);
                        blockSpinner.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.block_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetCRCTblockResponse> call, Throwable t) {
                popupprogressBar.setVisibility(View.GONE);
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
            }
        });
    }


    /**
     * Installs one-row placeholder adapters in all three dialog spinners and wires the cascade. A
     * choice at each level fetches the next level's options and clears everything below it.
     */
    private void setSpinner() {
        ArrayList<String> temp = new ArrayList<String>();
        temp.add(getText(R.string.select_block).toString());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, temp);
        blockSpinner.setAdapter(adapter);

        ArrayList<String> temp1 = new ArrayList<String>();
        temp1.add("Select level");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, temp1);
        levelspinner.setAdapter(adapter1);

        ArrayList<String> temp2 = new ArrayList<String>();
        temp2.add("Select area");
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, temp2);
        areaSpinner.setAdapter(adapter2);

        // Runs when the spinner first reports its position and again on each pick. Every call
        // clears level and area, so choices further down cannot outlive a change of block.
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "blockList = " + new Gson().toJson(blockList));
                // Row 0 is the prompt. Any other row fetches that block's levels, and in the
                // meantime resets the level and area spinners to their prompts until the reply
                // fills them.
                if (position != 0) {
                    block = blockList.get(position - 1).getBlockName();
                    blockId = blockList.get(position - 1).getBlockId();
                    // The level request is enqueued before the placeholders are set below. Its
                    // reply runs later on the main thread, so it overwrites the placeholder and
                    // not the other way round.
                    getlevel(String.valueOf(blockId));
                    ArrayList<String> temp=new ArrayList<String>();
                    temp.add("Select level");
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp);
                    levelspinner.setAdapter(adapter);

                    ArrayList<String> temp1=new ArrayList<String>();
                    temp1.add("Select area");
                    ArrayAdapter<String> adapter1=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp1);
                    areaSpinner.setAdapter(adapter1);
                } else {
                    ArrayList<String> temp=new ArrayList<String>();
                    temp.add("Select level");
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp);
                    levelspinner.setAdapter(adapter);

                    ArrayList<String> temp1=new ArrayList<String>();
                    temp1.add("Select area");
                    ArrayAdapter<String> adapter1=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp1);
                    areaSpinner.setAdapter(adapter1);
                }
                level = null;
                area = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the block listener one step down. A level pick fetches its areas, and any call
        // clears the chosen area.
        levelspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "wardList = " + new Gson().toJson(levelList));

                if (position != 0) {
                    // levelList is set by getlevel's reply. A real level row can only be picked
                    // after that reply has filled the spinner.
                    level = levelList.get(position - 1).getLevelName();
                    levelid = levelList.get(position - 1).getLevelId();
                    getarea(String.valueOf(levelid));
                    ArrayList<String> temp2= new ArrayList<String>();
                    temp2.add("Select area");
                    ArrayAdapter<String> adapter2=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp2);
                    areaSpinner.setAdapter(adapter2);
                } else {
                    ArrayList<String> temp1=new ArrayList<String>();
                    temp1.add("Select area");
                    ArrayAdapter<String> adapter1=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,temp1);
                    areaSpinner.setAdapter(adapter1);

                }
                // Clearing area here also covers the spinner re-reporting position 0 when getlevel
                // installs a new adapter.
                area = null;
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a real area row acts here. Row 0 leaves area as it was, which is already null after
        // any change of block or level.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "wardList = " + new Gson().toJson(areaList));

                if (position != 0) {
                    area = areaList.get(position - 1).getAreaName();
                    areaid = areaList.get(position - 1).getAreaId();
                    // The previous area's values are dropped until this area's lookup answers.
                    costcentercodevalue = null;
                    refNo = null;
                    getCostCenterCode(areaid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


   /**
    * Looks up the cost centre for one area and stores its cost centre code and ID in
    * costcentercodevalue and refNo. Proceed refuses to continue until refNo is set.
    */
   private void getCostCenterCode(int areaid) {

        popupprogressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getcostcentercodedata(String.valueOf(areaid)).enqueue(new Callback<GetCostCenterCodeDataResponse>() {
            @Override
            public void onResponse(Call<GetCostCenterCodeDataResponse> call, Response<GetCostCenterCodeDataResponse> response) {
                popupprogressBar.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    popupprogressBar.setVisibility(View.GONE);
                    List<ListCostcenterdatum> getCostcenterdata = response.body().getListCostcenterdata();
                    costcenterList = (ArrayList<ListCostcenterdatum>) getCostcenterdata;
                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(getCostcenterdata));

                    // With an empty list, the fields stay null as set by the area listener, so
                    // proceed keeps asking for an area.
                    if (getCostcenterdata.size() != 0) {
                        String[] costcenter = new String[getCostcenterdata.size()];

                        // Each pass overwrites both fields, so the last entry wins. With two
                        // entries, the second one's code and ID are sent on.
                        for (int i = 0; i < costcenter.length; i++) {
                            costcenter[i] = getCostcenterdata.get(i).getCostCentre();
                             Log.d(TAG, "getCostCenter =" + costcenter[i]);
                             costcentercodevalue=costcenter[i];

                            // The ID is turned into text because it travels in the intent as the
                            // "ID" string extra.
                            refNo=getCostcenterdata.get(i).getID().toString();
                        }

                    } else {
                        Toast.makeText(context, "No data in level list", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetCostCenterCodeDataResponse> call, Throwable t) {
                // The dialog's bar is hidden on failure and a network toast is shown. refNo stays
                // null, so proceed stays blocked.
                popupprogressBar.setVisibility(View.GONE);
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the levels of one block and puts them in the level spinner behind a "Select level"
     * prompt. levelList is replaced by each reply.
     */
    public void getlevel(String id) {

        popupprogressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The id is the block id turned to a string by the caller.
        api.getcrctlevel(id).enqueue(new Callback<GetCRCTlevelResponse>() {
            @Override
            public void onResponse(Call<GetCRCTlevelResponse> call, Response<GetCRCTlevelResponse> response) {
                popupprogressBar.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    popupprogressBar.setVisibility(View.GONE);
                    List<ListLeveldatum> getLeveldata = response.body().getListLeveldata();
                    levelList = (ArrayList<ListLeveldatum>) getLeveldata;
                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(getLeveldata));

                    if (getLeveldata.size() != 0) {
                        ArrayList<String> wardName = new ArrayList<String>();
                        String[] lavels = new String[getLeveldata.size()];
                        // The prompt row keeps the position - 1 mapping used by the level
                        // listener.
                        wardName.add("Select level");
                        for (int i = 0; i < lavels.length; i++) {
                            lavels[i] = getLeveldata.get(i).getLevelName();
                            Log.d(TAG, "getBlock =" + lavels[i]);
                            wardName.add(getLeveldata.get(i).getLevelName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_list_item_1, wardName);
                        levelspinner.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, "No data in level list", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetCRCTlevelResponse> call, Throwable t) {
                popupprogressBar.setVisibility(View.GONE);
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the areas of one level and puts them in the area spinner behind a "Select area"
     * prompt. areaList is replaced by each reply.
     */
    public void getarea(String id) {
        popupprogressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getcrctarea(id).enqueue(new Callback<GetCRCTareaResponse>() {
            @Override
            public void onResponse(Call<GetCRCTareaResponse> call, Response<GetCRCTareaResponse> response) {
                popupprogressBar.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    popupprogressBar.setVisibility(View.GONE);
                    List<ListAreadatum> getAreadata = response.body().getListAreadata();
                    areaList = (ArrayList<ListAreadatum>) getAreadata;
                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(getAreadata));

                    if (getAreadata.size() != 0) {
                        ArrayList<String> areaName = new ArrayList<String>();
                        String[] areas = new String[getAreadata.size()];
                        // The prompt row keeps the position - 1 mapping used by the area listener.
                        areaName.add("Select area");
                        for (int i = 0; i < areas.length; i++) {
                            areas[i] = getAreadata.get(i).getAreaName();
                            Log.d(TAG, "getBlock =" + areas[i]);
                            areaName.add(getAreadata.get(i).getAreaName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_list_item_1, areaName);
                        areaSpinner.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, "No data in area list", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetCRCTareaResponse> call, Throwable t) {
                popupprogressBar.setVisibility(View.GONE);
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
            }
        });
    }

    /**
     * Reloads on every resume, including a return from a detail screen, so status changes made
     * there show up in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The search text is cleared so that the reload below shows every location of the current
        // block.
        etSearch.setText("");

        // On the first resume blockID can still be null, because the filter spinner is filled only
        // when getFilterBlocks replies.
        getCRCTListDATA(facilityCode, blockID, "0");
    }

    /**
     * Requests the locations for a facility, block and area; "0" for the block or area means no
     * filter on it. It then replaces the list adapter, the search suggestions and the row click
     * handling in one go.
     */
    private void getCRCTListDATA(String facilityCOde, String blockId, String Area_id) {
        Log.d(TAG, "BlockID = "+blockId);
        Log.d(TAG, "AreaID = "+Area_id);
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getCRCTlistdata(facilityCOde,blockId,Area_id).enqueue(new Callback<GetCRCTListDataResponse>() {
            @Override
            public void onResponse(Call<GetCRCTListDataResponse> call, Response<GetCRCTListDataResponse> response) {

                // Any reply hides the page progress bar, even one with no body, which leaves the
                // list as it was.
                progressBar.setVisibility(View.GONE);
                // The swipe indicator is stopped by any reply, and by a failure.
                swipeRefreshLayout.setRefreshing(false);

                if (response.body() != null) {
                    List<ListCRCTdatum> waste_audit_data = response.body().getListCRCTdata();
                    Log.d(TAG, "Waste Audit RESPONSE = " + new Gson().toJson(waste_audit_data));
                    progressBar.setVisibility(View.GONE);

                    try {
                     // A null or empty list falls through to the else branch below, which shows an
                     // empty adapter and an error message.
                     if (waste_audit_data != null && !waste_audit_data.isEmpty()) {
                         // New lists replace the old ones, so suggestions and ids always come from
                         // the latest load.
                         searchNameList=new ArrayList<>();
                         searchIdList=new ArrayList<>();
                         for(int i=0;i<waste_audit_data.size();i++){
                             ListCRCTdatum report =waste_audit_data.get(i);

                             searchNameList.add(report.getLocName());
                               searchIdList.add(report.getLocID().toString());
                          }

                         ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, searchNameList);
                         etSearch.setAdapter(adapter);
                         // Suggestions appear after one typed character and match against location
                         // names only.
                         etSearch.setThreshold(1);


                        // The adapter holds this reply's rows. The click handler reads rows back
                        // from it by position.
                        wasteAuditListAdapter = new WastePartListAdapter(context,(ArrayList<ListCRCTdatum>) waste_audit_data);

                            Log.d(TAG,"waste audit List ="+new Gson().toJson(waste_audit_data));
                            wasteAuditListAdapter.notifyDataSetChanged();
                            newlistview.setAdapter(wasteAuditListAdapter);
                            // A new scroll listener is attached on each load. It shares
                            // previousTotal and loading with the earlier ones.
                            newlistview.setOnScrollListener(new EndlessScrollListener());
                            newlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // Status is compared ignoring case, so "PENDING" also opens
                                    // the pending screen. Any other status, including an
                                    // unexpected one, opens the completed screen.
                                    if (wasteAuditListAdapter.getProduct(position).getStatus().equalsIgnoreCase("Pending")){
                                        Intent intent = new Intent(context, CRCTPendingDetailsScreen.class);
                                        intent.putExtra("locationame", wasteAuditListAdapter.getProduct(position).getLocName());
                                        intent.putExtra("locationID", wasteAuditListAdapter.getProduct(position).getLocID());
                                        intent.putExtra("costcentercode", wasteAuditListAdapter.getProduct(position).getCostCentrecode());
                                        intent.putExtra("ID",wasteAuditListAdapter.getProduct(position).getRefNo());
                                        intent.putExtra("type","pending");

                                        startActivity(intent);
                                    } else {
                                        // The completed screen gets the reference number under the
                                        // key "refno", while the pending screen gets it under
                                        // "ID".
                                        Intent intent = new Intent(context, CRCTCompletedDetailsScreen.class);
                                        intent.putExtra("locationID", wasteAuditListAdapter.getProduct(position).getLocID());
                                        intent.putExtra("locationame", wasteAuditListAdapter.getProduct(position).getLocName());
                                        intent.putExtra("locationID", wasteAuditListAdapter.getProduct(position).getLocID());
                                        intent.putExtra("refno", wasteAuditListAdapter.getProduct(position).getRefNo());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        else {
                            // An empty adapter clears rows left over from the previous load before
                            // the message is shown.
                            WastePartListAdapter adapter = new WastePartListAdapter(context, new ArrayList<>());
                            newlistview.setAdapter(adapter);
                            Utils.showError(context.getResources().getString(R.string.no_data_available),newlistview);
                        }
                    } catch (Exception e) {
                        // Any exception while building the list, such as a null field in a row,
                        // ends in this toast. The old adapter stays in place.
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        Log.e("parse order", e.toString());
                    }
                }

            }

            // On failure the progress bar and the swipe indicator are stopped, but the current
            // list is kept.
            @Override
            public void onFailure(Call<GetCRCTListDataResponse> call, Throwable t) {
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Watches scrolling to spot when the user nears the end of the list, using the fragment's
     * previousTotal, loading and visibleThreshold fields.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // The first time the row count grows past the last recorded total, the load is treated
            // as finished and the new total is stored.
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }

            // Fires when the rows below the viewport number at most visibleThreshold. With 30
            // rows, 8 visible and first row 12, 30 - 8 = 22 <= 12 + 10 = 22, so it fires.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (adapter != null) {
                    lastItem = String.valueOf(adapter.getItem(adapter.getCount() - 1).getLocID());
                    progressBar.setVisibility(View.INVISIBLE);
                }

                // Marking loading true blocks further triggers until the row count grows again.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }
}
