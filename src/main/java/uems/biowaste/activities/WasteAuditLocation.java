/*
 * Lets the user choose a location in four tiers (block, level, area, room) and hands the chosen
 * room id, area id and joined name to WasteAuditCreate. Picks can come from cascading spinners or
 * from a scanned QR code. For the spinners, a block pick fetches its levels, a level pick fetches
 * its areas and an area pick fetches its rooms. Each fetch replaces the lower spinners with
 * one-item placeholder lists until its reply arrives. A scan fills all four spinners from one
 * server lookup. Both paths write the same shared name and id fields, and loadingLocationFromQr
 * marks scan-filled spinners so the listeners read positions correctly; the proceed button checks
 * only the four name fields.
 */
package uems.biowaste.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETBlock.GetBlock;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETBlock.ListBlockdatum;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation.GetLocation;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation.ListLocationDatum;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocationByQrCode.GetQrCode;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocationByQrCode.ListLocationDetail;

public class WasteAuditLocation extends AppCompatActivity {

    /**
     * Log tag taken from the runtime class name; used by every Log.d call here.
     */
    String TAG = getClass().getName();
    Context context;
    ArrayList<String> roomlistnew = new ArrayList<String>();
    /**
     * Last block reply from getBlock. Spinner position i maps to blockList.get(i - 1), because
     * position 0 holds the placeholder.
     */
    ArrayList<ListBlockdatum> blockList;
    /**
     * The level, room and area lists hold the last reply of getLevel, getRoom and getArea. Each is
     * replaced even when the reply is empty, so it always matches the newest request for that
     * tier.
     */
    ArrayList<ListLocationDatum> levelList;
    ArrayList<ListLocationDatum> roomList;
    ArrayList<ListLocationDatum> areaList;
    /**
     * Records from the last non-empty QR lookup. In a scan-filled spinner there is no placeholder,
     * so position i maps straight to qrList.get(i).
     */
    ArrayList<ListLocationDetail> qrList;
    /**
     * Read once in onCreate and sent with the block request and with every level, area and room
     * request.
     */
    String facilityCode;
    CharSequence[] roomname1;
    CharSequence[] roomid1;
    Button proceedButton;
    ImageButton getlocationbyqr;
    /**
     * Extra keys for the Intent sent to WasteAuditCreate. INTENT_LOCATION_ID carries the room id,
     * not the block or level id.
     */
    public static String INTENT_LOCATION_NAME = "location";
    public static String INTENT_LOCATION_ID = "locationId";
    public static String INTENT_ROOM_ID = "roomId";
    public static String INTENT_AREA_ID = "areaId";
    /**
     * The name fields (block, level, area, room) are what the proceed button checks. The id fields
     * are what gets sent or used to fetch the next tier. roomintentId goes out under
     * INTENT_LOCATION_ID.
     */
    String roomintentId, locationintent, block, level, area, room, blockId, levelId, areaId;
    Spinner blockSpinner, levelSpinner, areaSpinner, roomSpinner;
    /**
     * Set after a scanned location has filled the spinners, and cleared when a block, level or area
     * is picked, since the tiers below it go back to placeholders. While true, landing on position
     * 0 no longer nulls block, level, area or room, because QR-filled spinners hold the scanned
     * name at position 0 instead of a placeholder.
     */
    boolean loadingLocationFromQr = false;
    /**
     * Private "mypref" store; only "mypref_facility_code" is read from it here.
     */
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a stored facility code, only the toast runs. init, the spinner lookups and the
        // fetches are skipped, so the buttons get no listeners and the spinner fields stay null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_waste_audit_location);
        context = this;
        Timber.d("onCreate");
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("mypref_facility_code")) {
            facilityCode = sharedpreferences.getString("mypref_facility_code", "");
            // init only attaches click listeners, and those read the spinners at click time. That
            // is why it can run before the spinners are looked up.
            init();
            blockSpinner = findViewById(R.id.blockspinner);
            levelSpinner = findViewById(R.id.levelSpinner);
            areaSpinner = findViewById(R.id.areaSpinner);
            roomSpinner = findViewById(R.id.roomSpinner);

            // The block request is only enqueued here. Retrofit on Android delivers the reply
            // later on the main thread, so setSpinners installs its placeholder adapters and
            // listeners first, and the block list replaces the block placeholder afterwards.
            getspinner();
            setSpinners();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.facility_code_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives each spinner a one-item placeholder adapter and registers the cascade listeners. Each
     * listener tells a scan-filled list from a server-filled one by checking whether item 0 equals
     * that tier's "select" text.
     */
    private void setSpinners() {

        ArrayList<String> blocklist = new ArrayList<String>();
        String select = getText(R.string.select_block).toString();
        blocklist.add(select);
        ArrayAdapter<String> blocklistAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blocklist);
        blockSpinner.setAdapter(blocklistAdapter);

        ArrayList<String> levellist = new ArrayList<String>();
        String selectlevel = getText(R.string.select_level).toString();
        levellist.add(selectlevel);
        ArrayAdapter<String> levellistAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, levellist);
        levelSpinner.setAdapter(levellistAdapter);

        ArrayList<String> arealist = new ArrayList<String>();
        String selectarea = getText(R.string.select_area).toString();
        arealist.add(selectarea);
        ArrayAdapter<String> arealistAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arealist);
        areaSpinner.setAdapter(arealistAdapter);


        ArrayList<String> roomlist = new ArrayList<String>();
        String selectroom = getText(R.string.select_room).toString();
        roomlist.add(selectroom);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, roomlist);
        roomSpinner.setAdapter(adapter);

        blockSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "blockList = " + new Gson().toJson(blockList));
                        // i - 1 maps the spinner position onto blockList, which holds only server
                        // entries; position 3, for example, is blockList.get(2). A spinner filled
                        // by a scan has no placeholder, so there position i is qrList.get(i).
                        boolean scanned = !getText(R.string.select_block).toString().equals(adapterView.getItemAtPosition(0));
                        // Position 0 is never read as a block, even in a scan-filled spinner.
                        // There it holds the first record's name, which the scan already stored in
                        // block.
                        if (i != 0) {
                            block = scanned ? qrList.get(i).getBlockName() : blockList.get(i - 1).getBlockName();
                            blockId = (scanned ? qrList.get(i).getBlockId() : blockList.get(i - 1).getBlockId()).toString();
                            // Cleared before the lower spinners get new adapters, so that their
                            // position-0 callbacks null level, area and room rather than keeping
                            // scanned values.
                            loadingLocationFromQr = false;
                            // The request is sent before the placeholders are set. The reply
                            // always arrives after this handler finishes, so the fetched levels
                            // overwrite the level placeholder set just below.
                            getLevel(blockId);
                            ArrayList<String> leveloption = new ArrayList<String>();
                            String selectlevel = getText(R.string.select_level).toString();
                            leveloption.add(selectlevel);
                            ArrayAdapter<String> LevelAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, leveloption);
                            levelSpinner.setAdapter(LevelAdapter);
                            ArrayList<String> area = new ArrayList<String>();
                            String selectarea = getText(R.string.select_area).toString();
                            area.add(selectarea);
                            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, area);
                            areaSpinner.setAdapter(areaAdapter);
                            ArrayList<String> roomoption = new ArrayList<String>();
                            String selectroom = getText(R.string.select_room).toString();
                            roomoption.add(selectroom);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, roomoption);
                            roomSpinner.setAdapter(adapter);

                        } else {
                            // Position 0 is the placeholder in a server-filled list, so the name
                            // is cleared and proceed asks for it. After a scan, position 0 is the
                            // scanned block, and its name is kept.
                            if (!loadingLocationFromQr) {
                                block=null;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );


        levelSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "LevelList = " + new Gson().toJson(levelList));
                        // Same placeholder test as the block listener. Example: a scan with two
                        // records shows two level names; picking position 1 reads
                        // qrList.get(1).getLevelName().
                        boolean scanned = !getText(R.string.select_level).toString().equals(adapterView.getItemAtPosition(0));
                        if (i != 0) {
                            // Levels come back as location records, so getLocationName and
                            // getLocationId are used here, as for areas and rooms.
                            level = scanned ? qrList.get(i).getLevelName() : levelList.get(i - 1).getLocationName();
                            levelId = (scanned ? qrList.get(i).getLevelId() : levelList.get(i - 1).getLocationId()).toString();
                            // Cleared for the same reason as in the block listener: the area and
                            // room spinners reset below must clear their names.
                            loadingLocationFromQr = false;
                            // Fetches areas under the chosen level. Only area and room are reset
                            // here; the block choice stays.
                            getArea(levelId);
                            ArrayList<String> areaoption = new ArrayList<String>();
                            String selectarea = getText(R.string.select_area).toString();
                            areaoption.add(selectarea);

                            ArrayAdapter<String> areaoptionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, areaoption);
                            areaSpinner.setAdapter(areaoptionAdapter);
                            ArrayList<String> roomoption = new ArrayList<String>();
                            String selectroom = getText(R.string.select_room).toString();
                            roomoption.add(selectroom);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, roomoption);
                            roomSpinner.setAdapter(adapter);
                        } else {
                            if (!loadingLocationFromQr) {
                                level=null;
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

        areaSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "areaList = " + new Gson().toJson(areaList));
                        boolean scanned = !getText(R.string.select_area).toString().equals(adapterView.getItemAtPosition(0));
                        if (i != 0) {
                            // Example: with placeholder plus three areas, position 2 reads
                            // areaList.get(1).
                            area = scanned ? qrList.get(i).getAreaName() : areaList.get(i - 1).getLocationName();
                            areaId = (scanned ? qrList.get(i).getAreaId() : areaList.get(i - 1).getLocationId()).toString();
                            loadingLocationFromQr = false;
                            // Fetches rooms under the chosen area; until the reply arrives, the
                            // room spinner shows only its placeholder.
                            getRoom(areaId);
                            ArrayList<String> room = new ArrayList<String>();
                            String selectroom = getText(R.string.select_room).toString();
                            room.add(selectroom);
                            ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, room);
                            roomSpinner.setAdapter(roomAdapter);
                        } else {
                            if (!loadingLocationFromQr) {
                                area = null;
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );


        roomSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "roomList = " + new Gson().toJson(roomList));
                        // position 0 is the "select" placeholder, so list entries are shifted by one;
                        // a room spinner filled by a scan has none, and position i is qrList.get(i)
                        boolean scanned = !getText(R.string.select_room).toString().equals(adapterView.getItemAtPosition(0));
                        // Unlike the other tiers, position 0 counts here when the list is
                        // scan-filled, because a room pick starts no fetch and the first scanned
                        // room is a real choice. Example: one scanned record, position 0, so room
                        // = qrList.get(0).getRoomName().
                        if (i != 0 || scanned) {
                            room = scanned ? qrList.get(i).getRoomName() : roomList.get(i - 1).getLocationName();
                            roomintentId = (scanned ? qrList.get(i).getRoomId() : roomList.get(i - 1).getLocationId()).toString();
                        } else {
                            // While scan values are in force, landing on position 0 keeps the
                            // stored room.
                            if (!loadingLocationFromQr) {
                                room=null;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
    }

    /**
     * Fetches the rooms under an area id and rebuilds the room spinner as placeholder plus names,
     * in reply order. That order keeps position i tied to roomList.get(i - 1).
     */
    private void getRoom(String id) {

        // Creating the Retrofit instance
        Retrofit retrofitRoom = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiRoom = retrofitRoom.create(Api.class);
        // One endpoint serves every tier below block. The third argument picks the tier: "4" here,
        // "3" in getArea, "2" in getLevel.
        Call<GetLocation> callroom = apiRoom.getLocationdetails(facilityCode, id, "4");
        callroom.enqueue(new Callback<GetLocation>() {
            @Override
            public void onResponse( Call<GetLocation> call, Response<GetLocation> response) {
                // Retrofit returns a null body for a non-successful HTTP status, which lands in
                // the no-data toast below.
                if (response.body() != null) {
                    List<ListLocationDatum> list;
                    list = response.body().getListLocationData();
                    // Stored before the size check, so an empty reply still replaces any earlier
                    // room list.
                    roomList = (ArrayList<ListLocationDatum>) list;
                    if (list.size() != 0) {
                        ArrayList<String> miniroomlist =new ArrayList<>();
                        String selectroom = getText(R.string.select_room).toString();
                        miniroomlist.add(selectroom);
                        Log.d(TAG, "Room RESPONSE = " + new Gson().toJson(list));
                        CharSequence[] roomnames = new CharSequence[list.size()];
                        for (int i = 0; i < roomnames.length; i++) {
                            roomnames[i] = list.get(i).getLocationName();
                            Log.d(TAG,"getRoom" + roomnames[i]);
                            miniroomlist.add(list.get(i).getLocationName());
                        }
                        // init adapter and pass data
                        ArrayAdapter<String> OptionAdapterroom = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, miniroomlist);
                        roomSpinner.setAdapter(OptionAdapterroom);

                    } else {
                        // The spinner keeps the placeholder-only list set when the area was
                        // picked, so no room can be chosen.
                        Toast.makeText(context, context.getResources().getString(R.string.room_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure( Call<GetLocation> call, Throwable t) {
                // On a network or parsing failure the spinner keeps its placeholder.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Same flow as getRoom, one tier up: fetches the areas under a level id, keeps them in
     * areaList and shows placeholder plus names.
     */
    private void getArea(String id) {
        Retrofit retrofitArea = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiArea = retrofitArea.create(Api.class);
        Call<GetLocation> callarea = apiArea.getLocationdetails(facilityCode, id, "3");
        callarea.enqueue(new Callback<GetLocation>() {
            @Override
            public void onResponse( Call<GetLocation> call, Response<GetLocation> response) {
                if (response.body() != null) {
                    List<ListLocationDatum> list = response.body().getListLocationData();
                    // Replaced before the size check, as in getRoom.
                    areaList = (ArrayList<ListLocationDatum>) list;
                    Log.d(TAG, "Area RESPONSE = " + new Gson().toJson(list));
                    if (list.size() != 0) {
                        ArrayList<String> miniarealist = new ArrayList<String>();
                        String selectarea = getText(R.string.select_area).toString();
                        miniarealist.add(selectarea);
                        CharSequence[] areanames = new CharSequence[list.size()];

                        for (int i = 0; i < areanames.length; i++) {
                            areanames[i] = list.get(i).getLocationName();
                            Log.d(TAG, "getArea"+ areanames[i]);
                            miniarealist.add(list.get(i).getLocationName());
                        }
                        ArrayAdapter<String> OptionAdapterarea = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, miniarealist);
                        areaSpinner.setAdapter(OptionAdapterarea);


                    } else {
                        // An empty reply leaves the area placeholder in place, so area stays null
                        // and proceed stops at the area prompt.
                        Toast.makeText(context, context.getResources().getString(R.string.area_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure( Call<GetLocation> call, Throwable t) {
                // Network or parsing failure; the area spinner keeps its placeholder.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Fetches the levels under a block id into levelList and fills the level spinner as
     * placeholder plus names.
     */
    private void getLevel(String id) {
        Retrofit retrofitLevel = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiLevel = retrofitLevel.create(Api.class);
        Call<GetLocation> calllevel = apiLevel.getLocationdetails(facilityCode, id, "2");
        calllevel.enqueue(new Callback<GetLocation>() {
            @Override
            public void onResponse( Call<GetLocation> call,  Response<GetLocation> response) {
                if (response.body() != null) {
                    List<ListLocationDatum> list = response.body().getListLocationData();
                    levelList = (ArrayList<ListLocationDatum>) list;
                    Log.d(TAG, "Level RESPONSE = " + new Gson().toJson(list));
                    if (list.size() != 0) {
                        ArrayList<String> minilevellist = new ArrayList<String>();
                        String selectlevel = getText(R.string.select_level).toString();
                        minilevellist.add(selectlevel);
                        CharSequence[] levelnames = new CharSequence[list.size()];

                        for (int i = 0; i < levelnames.length; i++) {
                            levelnames[i] = list.get(i).getLocationName();
                            Log.d(TAG,"getLevel" + levelnames[i]);
                            minilevellist.add(list.get(i).getLocationName());
                        }
                        ArrayAdapter<String> OptionAdapterlevel = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, minilevellist);
                        levelSpinner.setAdapter(OptionAdapterlevel);


                    } else {
                        // With no levels, the lower spinners stay on their placeholders, and
                        // proceed stops at the level prompt.
                        Toast.makeText(context, context.getResources().getString(R.string.level_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure( Call<GetLocation> call, Throwable t) {
                // Network or parsing failure; the level spinner keeps its placeholder.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Starts the cascade; only the block list is loaded up front, and each lower tier loads on
     * selection.
     */
    private void getspinner() {
        getBlock();

    }

    /**
     * Fetches the facility's blocks (the request takes only the facility code) and fills the block
     * spinner as placeholder plus names, kept in blockList for position mapping.
     */
    private void getBlock() {
        Retrofit retrofitBlock = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiBlock = retrofitBlock.create(Api.class);
        Call<GetBlock> call = apiBlock.getblocklist(facilityCode);
        call.enqueue(new Callback<GetBlock>() {
            @Override
            public void onResponse( Call<GetBlock> call,  Response<GetBlock> response) {
                if (response.body() != null) {
                    List<ListBlockdatum> list = response.body().getListBlockdata();
                    // Stored before the size check, so an empty reply still replaces blockList.
                    blockList = (ArrayList<ListBlockdatum>) list;

                    Log.d(TAG, " Block RESPONSE = " + new Gson().toJson(list));
                    if (list.size() != 0) {
                        ArrayList<String> miniblocklist = new ArrayList<String>();
                        String selectblock = getText(R.string.select_block).toString();
                        miniblocklist.add(selectblock);
                        CharSequence[] blocknames = new CharSequence[list.size()];

                        for (int i = 0; i < blocknames.length; i++) {
                            blocknames[i] = list.get(i).getBlockName();
                            Log.d(TAG,"getBlock =" +  blocknames[i]);
                            miniblocklist.add(list.get(i).getBlockName());
                        }
                        ArrayAdapter<String> OptionAdapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniblocklist);
                        blockSpinner.setAdapter(OptionAdapter);

                    } else {
                        // Empty reply: the block placeholder from setSpinners stays, so nothing
                        // below it can load.
                        Toast.makeText(context, context.getResources().getString(R.string.block_list_is_empty), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure( Call<GetBlock> call, Throwable t) {
                // Network or parsing failure leaves the block placeholder and shows the network
                // toast.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Wires the scan, proceed and back buttons. The listeners read shared fields only when
     * clicked, so they see whatever the spinners and the scan have stored by then.
     */
    private void init() {
        proceedButton = findViewById(R.id.proceedButton);
        getlocationbyqr = findViewById(R.id.getlocationbyqr);
        getlocationbyqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top-down and stop at the first unset tier, showing that tier's
                // "select" string as the toast. A name equal to "-1" also counts as unset.
                if (block == null || block.equals("-1")) {
                    Toast.makeText(context, context.getResources().getString(R.string.select_block), Toast.LENGTH_SHORT).show();
                } else if (level == null || level.equals("-1")) {
                    Toast.makeText(context, context.getResources().getString(R.string.select_level), Toast.LENGTH_SHORT).show();
                } else if (area == null || area.equals("-1")) {
                    Toast.makeText(context, context.getResources().getString(R.string.select_area), Toast.LENGTH_SHORT).show();
                } else if (room == null || room.equals("-1")) {
                    Toast.makeText(context, context.getResources().getString(R.string.select_room), Toast.LENGTH_SHORT).show();
                } else {

                        // Built from the spinners' shown items rather than the name fields.
                        // Example: shown items A, 3, Ward and 301 give "A-3-Ward-301".
                        locationintent=blockSpinner.getSelectedItem().toString()+"-"+levelSpinner.getSelectedItem().toString()+"-"+
                                areaSpinner.getSelectedItem().toString()+"-"+roomSpinner.getSelectedItem().toString();
                        Intent intent = new Intent(context, WasteAuditCreate.class);
                        // The room id goes out under INTENT_LOCATION_ID, and the area id under
                        // INTENT_AREA_ID. No block or level id is sent.
                        intent.putExtra(INTENT_LOCATION_ID, roomintentId);
                        Timber.d("ROOMID ID = " + roomintentId);
                        intent.putExtra(INTENT_LOCATION_NAME,locationintent);
                        Timber.d("LOCATION ID = " + locationintent);
                        intent.putExtra(INTENT_AREA_ID, areaId);
                        Timber.d("AREA ID = " + areaId);
                        startActivity(intent);
                        // finish removes this screen, so going back from WasteAuditCreate skips
                        // it.
                        finish();

                }


            }

        });

        findViewById(R.id.backImageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * Asks for five permissions through TedPermission before opening the scanner. The scanner
     * opens only from onPermissionGranted; a denial leaves the screen unchanged, apart from the
     * denied message TedPermission shows.
     */
    private void checkPermissions() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                showQRCodeScanner();

            }

            @Override
            public void onPermissionDenied( List<String> deniedPermissions) {

            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void showQRCodeScanner() {
        // Opened for a result with request code 1; onActivityResult reads the scanned text from
        // the "result" extra.
        Intent intent = new Intent(this, SimpleScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, missing data or a missing "result" extra does nothing, so the current
        // picks stay.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            Log.d(TAG, "Scanned Result =" + result);
            if (result != null) {
                getLocationByQRCode(result);
            }
        }
    }

    /**
     * Fills the spinners from a scanned code. Each spinner gets only the scanned names with no
     * placeholder, so position 0 is the scanned entry. The names and ids kept for block, level,
     * area and room come from the first record.
     */
    private void getLocationByQRCode(String qrCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<GetQrCode> call = api.getLocationByQrCode(qrCode);
        call.enqueue(new Callback<GetQrCode>() {
            @Override
            public void onResponse( Call<GetQrCode> call, Response<GetQrCode> response) {
                Log.d(TAG, "Response = " + response);
                if (response.body() != null) {
                    // A non-empty list replaces qrList and fills the spinners; an empty one only
                    // shows the invalid-code toast and leaves everything as it was.
                    List<ListLocationDetail> list = response.body().getListLocationDetails();
                    if (list.size() != 0) {
                        qrList = (ArrayList<ListLocationDetail>) list;

                        ArrayList<String> miniblockList = new ArrayList<String>();
                        ArrayList<String> minilevelList = new ArrayList<String>();
                        ArrayList<String> miniareaList = new ArrayList<String>();
                        ArrayList<String> miniroomList = new ArrayList<String>();
                        ArrayList<String> minblockids = new ArrayList<String>();
                        ArrayList<String> minlevelids = new ArrayList<String>();
                        ArrayList<String> minareaids = new ArrayList<String>();
                        ArrayList<String> miniroomids = new ArrayList<String>();

                        Log.d(TAG, "RESPONSE QRcode= " + new Gson().toJson(list));

                        // Each record appends its names, and the adapters are rebuilt on every
                        // pass. After the loop each spinner lists all records in reply order.
                        // Example: two records give two block, level and area names, and up to two
                        // room names.
                        for (int i = 0; i < list.size(); i++) {
                            String blockName = list.get(i).getBlockName();
                            String levelName = list.get(i).getLevelName();
                            String areaName = list.get(i).getAreaName();
                            String roomName = list.get(i).getRoomName();
                            // These fields are overwritten on every pass; after the loop they are
                            // set back to the first record's ids.
                            blockId = list.get(i).getBlockId().toString();
                            levelId = list.get(i).getLevelId().toString();
                            areaId = list.get(i).getAreaId().toString();
                            roomintentId = list.get(i).getRoomId().toString();
                            minblockids.add(blockId);
                            minlevelids.add(levelId);
                            minareaids.add(areaId);
                            miniblockList.add(blockName);
                            minilevelList.add(levelName);
                            miniareaList.add(areaName);

                            // A room id of 0 adds no room entry. The rooms of this record's area
                            // are fetched instead, so the room spinner ends up as placeholder plus
                            // fetched names, and room is nulled until one is picked.
                            if (list.get(i).getRoomId().intValue() == 0) {

                                // Runs with the id from this pass, so a later room-0 record starts
                                // its own fetch, and the last reply to arrive fills the room
                                // spinner.
                                getRoom(areaId);

                                ArrayAdapter<String> OptionAdapterblock=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniblockList);
                                blockSpinner.setAdapter(OptionAdapterblock);
                                ArrayAdapter<String> OptionAdapterlevel=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, minilevelList);
                                levelSpinner.setAdapter(OptionAdapterlevel);
                                ArrayAdapter<String> OptionAdapterarea=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniareaList);
                                areaSpinner.setAdapter(OptionAdapterarea);
                                // Names are set to the first entries, which is what each spinner
                                // shows at position 0. room is reset on every pass, so the last
                                // record decides whether room is null.
                                block=miniblockList.get(0);
                                level=minilevelList.get(0);
                                area=miniareaList.get(0);
                                room=null;
                            } else {
                                // Room ids and names are added together, so index k in miniroomids
                                // matches the kth room the spinner shows.
                                miniroomids.add(roomintentId);
                                miniroomList.add(roomName);

                                ArrayAdapter<String> OptionAdapterblock=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniblockList);
                                blockSpinner.setAdapter(OptionAdapterblock);
                                ArrayAdapter<String> OptionAdapterlevel=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, minilevelList);
                                levelSpinner.setAdapter(OptionAdapterlevel);
                                ArrayAdapter<String> OptionAdapterarea=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniareaList);
                                areaSpinner.setAdapter(OptionAdapterarea);
                                ArrayAdapter<String> OptionAdapterroom=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, miniroomList);
                                roomSpinner.setAdapter(OptionAdapterroom);
                                block=miniblockList.get(0);
                                level=minilevelList.get(0);
                                area=miniareaList.get(0);
                                room=miniroomList.get(0);
                            }
                        }
                        // The spinners show the first record, so its ids go on with its names.
                        blockId = minblockids.get(0);
                        levelId = minlevelids.get(0);
                        areaId = minareaids.get(0);
                        // If no record had a room, roomintentId keeps what the loop last wrote,
                        // that record's room id, until a room is picked from the fetched list.
                        if (!miniroomids.isEmpty()) {
                            roomintentId = miniroomids.get(0);
                        }
                        // Set only after a non-empty reply filled the spinners. The invalid-code
                        // branches leave it unchanged.
                        loadingLocationFromQr=true;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_QR_code), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // Null body, as for a non-successful status: all four spinners go back to
                    // placeholders with their listeners kept, and the four names are cleared so
                    // proceed starts from the block prompt. The id fields keep their old values.
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_QR_code), Toast.LENGTH_SHORT).show();
                    // resetting the spinners
                    ArrayList<String> blocklist = new ArrayList<String>();
                    String select = getText(R.string.select_block).toString();
                    blocklist.add(select);
                    ArrayAdapter<String> blocklistAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, blocklist);
                    blockSpinner.setAdapter(blocklistAdapter);

                    ArrayList<String> levellist = new ArrayList<String>();
                    String selectlevel = getText(R.string.select_level).toString();
                    levellist.add(selectlevel);
                    ArrayAdapter<String> levellistAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, levellist);
                    levelSpinner.setAdapter(levellistAdapter);

                    ArrayList<String> arealist = new ArrayList<String>();
                    String selectarea = getText(R.string.select_area).toString();
                    arealist.add(selectarea);
                    ArrayAdapter<String> arealistAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, arealist);
                    areaSpinner.setAdapter(arealistAdapter);


                    ArrayList<String> roomlist = new ArrayList<String>();
                    String selectroom = getText(R.string.select_room).toString();
                    roomlist.add(selectroom);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, roomlist);
                    roomSpinner.setAdapter(adapter);
                    block=null;
                    level=null;
                    area=null;
                    room=null;
                }
            }

            @Override
            public void onFailure( Call<GetQrCode> call, Throwable t) {
                // Network or parsing failure: only the invalid-code toast is shown. Spinners,
                // names and ids keep their previous values.
                Log.d(TAG, "onFailure getCount= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.invalid_QR_code), Toast.LENGTH_SHORT).show();


            }
        });
    }
}
