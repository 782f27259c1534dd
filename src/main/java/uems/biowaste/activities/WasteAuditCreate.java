/*
 * Runs a waste audit checklist for one location and sends the finished audit to the server.
 * onCreate reads the facility code from shared preferences and the location, area, room and list
 * values from the launching intent. It then sends asynchronous Retrofit requests for the schedule
 * id, the last-audit details, the room list (only when no area is given) and the question list.
 * The questions are grouped by section into expandableListData, the shared state that the adapter,
 * the answer, comment and image dialogs, and the submit checks all read and change, addressed by
 * group and child index. Submitting runs a chain in which each callback starts the next step:
 * postInspection saves the audit header, doAcknowledgement uploads the signature, and
 * saveInspectionQuestions posts each answered question, finishing the activity after the last one.
 */
package uems.biowaste.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetScheduledIDResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetWasteAuditLastAuditedList;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetWasteAuditQuestionList;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.InspectionAnswerResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.ListBioWasteDatum;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.ListWasteLastAudit;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.Listmessage;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.PostSignatureResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.SaveInspectionRequest;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.SaveInspectionResponse;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation.GetLocation;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation.ListLocationDatum;
import uems.biowaste.adapter.CustomExpandableListAdapter;
import uems.biowaste.fragments.WasteAuditListFragment;
import uems.biowaste.utils.CaptureSignatureView;

public class WasteAuditCreate extends AppCompatActivity {
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * Section name to question list, built while the question response is parsed and then copied
     * into expandableListData once grouping is done.
     */
    HashMap<String, List<ListBioWasteDatum>> expandableListDetail;
    SharedPreferences sharedpreferences;

    ProgressBar progressBar;
    Context context;
    Button submitbutton, cancel;
    EditText corrective;
    String facilityCode;
    /**
     * room and roomid1 hold the name and id picked in the room spinner. postInspection uses
     * roomid1 when locationId is null or "0", and submit refuses to go on while room is null.
     */
    String room, roomId, areaId, roomid1, locationId, location;
    String firstvalue, secondvalue, checkdata;
    /**
     * Largest number of pass or fail answers allowed when validation is on; onCreate sets it to
     * the absolute difference of the two list values.
     */
    int countfromlist;
    TextView wa_lastdoneby, lastUpdateDate;
    LinearLayout last_done_by, last_updated_date;
    TextView waLocation;
    Spinner wasteaudit_roompinner;
    FrameLayout wa_roomSpinnerFrame;
    CaptureSignatureView signatureView;
    EditText initials;
    ImageView imageView;
    String questionComment;
    String image1, image2;

    /**
     * True only when the existing-record extra equals "1", ignoring case. It turns on the
     * answered-count limit in the submit handler.
     */
    boolean validation;
    ArrayList<ListLocationDatum> roomList;
    String lastUpdateDateresponse1, wa_lastdonebyresponse;
    /**
     * Tally used only inside checkansweredcount, which sets it back to 0 before returning, so it
     * is 0 between submits.
     */
    int answeredCount = 0;
    ArrayList<ListWasteLastAudit> lastauditedList;
    ArrayList<String> count = new ArrayList<>();
    String TAG = getClass().getName();

    /**
     * Section name to its questions, each holding the chosen answer name and value, a comment and
     * two Base64 image slots. Every dialog and check finds a question by its group index in
     * expandableListTitle and its child index within that group's list.
     */
    HashMap<String, List<ListBioWasteDatum>> expandableListData = new HashMap<>();
    ArrayList<URI[]> image_uris = new ArrayList<>();
    /**
     * Request code for the scanner started by checkPermissions. onActivityResult tells it apart
     * from 0 for the camera and 1 for the gallery.
     */
    final int INITIAL_REQUEST_CODE = 5059;
    /**
     * Group and child index of the question whose image dialog was opened last. They are set
     * before the camera or gallery activity starts and read when its result comes back, so they
     * must not change in between.
     */
    int listposition;
    int expandedlistposition;
    boolean checkdatafromlistornew;
    List<ListBioWasteDatum> answerVoListLocation;
    List<ListBioWasteDatum> answerVoList;
    /**
     * Last initial passed to showAcknowledgementDialog, such as the text returned by the scanner.
     */
    String dialogBoxInitial = "";
    Boolean isOnlyScanAllowed = false;
    /**
     * ScheduledID starts as the list fragment's schedule id and may be replaced by getScheduleId's
     * response; postInspection sends "0" while it is null. inspectionId holds the id returned by
     * the save-inspection call.
     */
    String locationIDfromListFragment, scheduleIDfromListFragment, ScheduledID,inspectionId;
    /**
     * An answer value below this counts as failing: it needs a comment and makes the signature
     * dialog appear. Example: 40 fails, while 50 and 100 pass in checkIfAllQuestionsArePass.
     */
    public int minimumValueThreshold = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waste_audit_create);
        context = this;
        Timber.d("onCreate");
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Without a stored facility code the method returns after the toast, before any view is
        // bound. Cancel, submit and back then get no listeners, and no request is sent.
        if (sharedpreferences.contains("mypref_facility_code"))
            facilityCode = sharedpreferences.getString("mypref_facility_code", "");
        else {
            Toast.makeText(context, R.string.facility_code_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Timber.d("Facility Code = " + facilityCode);
        progressBar = findViewById(R.id.wa_progressBar);
        submitbutton = findViewById(R.id.submitButton);
        cancel = findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        wasteaudit_roompinner = findViewById(R.id.wasteaudit_roompinner);
        waLocation = findViewById(R.id.wa_create_location);
        lastUpdateDate = findViewById(R.id.wa_create_last_update_date);
        last_updated_date = findViewById(R.id.last_updated_date);
        wa_lastdoneby = findViewById(R.id.wa_lastdoneby);
        last_done_by = findViewById(R.id.last_done_by);
        wa_roomSpinnerFrame = findViewById(R.id.wa_roomSpinner);

        // These extras come from the location screen. The list-value, existing-record, room and
        // schedule extras below come from the list fragment. Any of them may be null.
        locationId = getIntent().getStringExtra(WasteAuditLocation.INTENT_LOCATION_ID);
        Log.d(TAG, "Location ID = " + locationId);
        location = getIntent().getStringExtra(WasteAuditLocation.INTENT_LOCATION_NAME);
        areaId = getIntent().getStringExtra(WasteAuditLocation.INTENT_AREA_ID);
        Log.d(TAG, "Area ID = " + areaId);

        roomId = getIntent().getStringExtra(WasteAuditLocation.INTENT_ROOM_ID);
        firstvalue = getIntent().getStringExtra(WasteAuditListFragment.INTENT_LIST_FIRSTVALUE);
        secondvalue = getIntent().getStringExtra(WasteAuditListFragment.INTENT_LIST_SECONDVALUE);
        checkdata = getIntent().getStringExtra(WasteAuditListFragment.INTENT_LIST_EXISTINGRECORD);
        Log.d(TAG, "First value =" + firstvalue);
        Log.d(TAG, "Second value =" + secondvalue);
        // A missing extra is treated like any value other than "1": validation stays false.
        if (checkdata != null) {
            if (checkdata.equalsIgnoreCase("1")) {
                validation = true;
            } else {
                validation = false;
            }
        } else {
            validation = false;
        }
        if(firstvalue != null && secondvalue != null){
            // Integer.parseInt throws on a non-numeric extra. Removing the minus sign gives the
            // absolute difference: "10" and "7" give 3, and "7" and "10" give -3, then "3".
            int comparedvalue = (Integer.parseInt(firstvalue)-Integer.parseInt(secondvalue));
            String values = String.valueOf(comparedvalue);
            Log.d(TAG, "Compared = "+comparedvalue);
            String removeminusvalue = values.replaceAll("-", "");
            Log.d(TAG, "Removed - ="+removeminusvalue);
            countfromlist = Integer.parseInt(removeminusvalue);
        }
        waLocation.setText(location);
        // This id is used for the last-audit lookup and for the room list when locationId is null
        // or "0".
        locationIDfromListFragment = getIntent().getStringExtra(WasteAuditListFragment.INTENT_LIST_ROOM_ID);
        Timber.d("locationIDfromListFragment =" + locationIDfromListFragment);

        scheduleIDfromListFragment = getIntent().getStringExtra(WasteAuditListFragment.INTENT_LIST_SCHEDULED_ID);
        Timber.d("ScheduledIDfromListFragment =" + scheduleIDfromListFragment);

        ScheduledID = scheduleIDfromListFragment;
        // A usable locationId (not null, not "0") means the area's schedule id is fetched and the
        // last-updated row is hidden. Otherwise the last-audit lookup uses the list fragment's id.
        // All of these requests are asynchronous, so their fields and views are filled whenever
        // each response arrives.
        if (locationId != null && !locationId.equals("0")) {
            Log.d(TAG, "Schedule Area ID = " + areaId);
            getScheduleId(areaId);
            last_updated_date.setVisibility(View.GONE);
            getwasteauditLastAuditedList(locationId);
        } else {
            Timber.d("locationIDfromListFragment =" + locationIDfromListFragment);
            getwasteauditLastAuditedList(locationIDfromListFragment);
        }
        getwasteauditLastAuditedList(locationId);

        // A usable area id hides the room spinner. Without one the rooms are loaded into it, and
        // submit then requires a room to be chosen.
        if (areaId != null && !areaId.equals("0")) {
            wa_roomSpinnerFrame.setVisibility(View.GONE);
        } else {
            wa_roomSpinnerFrame.setVisibility(View.VISIBLE);
            getRoom(locationIDfromListFragment);
        }

        // The submit checks loop over expandableListTitle, which is set only when this response
        // fills the list, so submitting depends on this request having finished.
        getwasteauditquestionlist();

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Timber.d("COUNT =" + answeredCount);

                // Checks run in this order: at least one real answer, a comment on every failing
                // answer, then whether all answers pass. When all pass,
                // showAcknowledgementDialog(false) posts at once without a signature. Otherwise
                // the signature dialog is shown. In both cases, when validation is on, too many
                // answers stop the submit with a toast.
                if (areaId != null && !areaId.equals("0")) {
                    if (checkIfAnyQuestionAnswered()) {
                        if (checkIfAnyRectificationisdone()) {
                            if (checkIfAllQuestionsArePass()) {
                                // Example: countfromlist 2 and three pass or fail answers make
                                // checkansweredcount return true, so the toast asks for only 2
                                // answers and nothing is posted.
                                if (validation) {
                                    if (checkansweredcount()) {
                                        Toast.makeText(context, "Please answer only " + countfromlist + " question", Toast.LENGTH_SHORT).show();
                                    } else {
                                        showAcknowledgementDialog(false, "");
                                    }
                                } else {
                                    showAcknowledgementDialog(false, "");
                                }
                            } else {
                                if (validation) {
                                    if (checkansweredcount()) {
                                        Toast.makeText(context, "Please answer only " + countfromlist + " question", Toast.LENGTH_SHORT).show();
                                    } else {
                                        showAcknowledgementDialog(true, "");
                                    }
                                } else {
                                    showAcknowledgementDialog(true, "");
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.give_rectification_for_failed_selection, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(context, R.string.please_add_atleast_one_qus, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // room stays null until the spinner moves off its placeholder; "-1" is treated
                    // the same way.
                    if (room == null || room.equals("-1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.select_room), Toast.LENGTH_SHORT).show();
                    } else {
                        if (checkIfAnyQuestionAnswered()) {
                            if (checkIfAnyRectificationisdone()) {
                                if (checkIfAllQuestionsArePass()) {
                                    if (validation) {
                                        if (checkansweredcount()) {
                                            Toast.makeText(context, "Please answer only " + countfromlist + " question", Toast.LENGTH_SHORT).show();
                                        } else {
                                            showAcknowledgementDialog(false, "");
                                        }
                                    } else {
                                        showAcknowledgementDialog(false, "");
                                    }
                                } else {
                                    if (validation) {
                                        if (checkansweredcount()) {
                                            Toast.makeText(context, "Please answer only " + countfromlist + " question", Toast.LENGTH_SHORT).show();
                                        } else {
                                            showAcknowledgementDialog(true, "");
                                        }
                                    } else {
                                        showAcknowledgementDialog(true, "");
                                    }
                                }
                            } else {
                                Toast.makeText(context, R.string.give_rectification_for_failed_selection, Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(context, R.string.please_add_atleast_one_qus, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        findViewById(R.id.backImageView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wasteaudit_roompinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "roomList = " + new Gson().toJson(roomList));
                // Position 0 is the "select room" placeholder
                if (position != 0) {
                    // The spinner lists the placeholder first and then roomList in the same order,
                    // so position 3 maps to roomList index 2. The placeholder leaves room and
                    // roomid1 unchanged.
                    room = roomList.get(position - 1).getLocationName();
                    roomid1 = roomList.get(position - 1).getLocationId().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true when the number of answers named pass or fail is greater than countfromlist,
     * across every group and question in expandableListData.
     */
    public boolean checkansweredcount() {
        for (int i = 0; i < expandableListTitle.size(); i++) {
            List<ListBioWasteDatum> questionList = expandableListData.get(expandableListTitle.get(i));
            Log.d(TAG, "new LIST DATA = " + new Gson().toJson(questionList));
            for (int j = 0; j < questionList.size(); j++) {
                ListBioWasteDatum question = questionList.get(j);
                Timber.d("QUESTION = " + new Gson().toJson(question));
                // Only the names pass and fail, in any case, are counted; NA and any other option
                // name are not. Example: answers Pass, Fail, NA give a tally of 2.
                if (question.getAnswerSelection().equalsIgnoreCase("pass") || question.getAnswerSelection().equalsIgnoreCase("fail")) {
                    answeredCount = answeredCount + 1;
                }
                Timber.d("New QUESTIONs list = " + new Gson().toJson(questionList));
            }
        }
        // Both branches reset the tally, so each call counts from zero even though the counter is
        // a field.
        if (answeredCount > countfromlist) {
            answeredCount = 0;
            return true;
        } else {
            answeredCount = 0;
            return false;
        }
    }

    /**
     * Fetches the schedule id for the given area id and stores it in ScheduledID, which
     * postInspection later sends. A missing body or a network failure shows a toast and leaves
     * ScheduledID as it was.
     */
    private void getScheduleId(String roomid) {
        Timber.d("getSchedule roomid =" + roomid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        progressBar.setVisibility(View.VISIBLE);

        Api api = retrofit.create(Api.class);

        Call<GetScheduledIDResponse> call = api.getScheduledId(roomid);
        call.enqueue(new Callback<GetScheduledIDResponse>() {
            @Override
            public void onResponse(Call<GetScheduledIDResponse> call, Response<GetScheduledIDResponse> response) {
                progressBar.setVisibility(View.GONE);
                Timber.d("getScheduleId  success = " + response);
                if (response.body() != null) {
                    List<Listmessage> list = response.body().getListmessage();
                    // Each entry's data overwrites ScheduledID, so the last one wins. Example:
                    // entries "12" then "15" leave "15". An empty list leaves it unchanged.
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ScheduledID = list.get(i).getData();
                            Timber.d("Scheduled ID =" + ScheduledID);
                        }
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetScheduledIDResponse> call, Throwable throwable) {
                Timber.d("getScheduleId failure = " + new Gson().toJson(throwable));
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, context.getResources().getString(R.string.Error_connecting_to_server), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "postInspection FAILURE " + throwable.getMessage());
            }
        });

    }

    /**
     * Loads the rooms under the given location for the facility and fills the room spinner. A
     * network failure is only logged, and the spinner stays empty.
     */
    private void getRoom(String roomid) {
        Timber.d("Room id value =" + roomid);
        Timber.d("FACILITY CODE = " + facilityCode);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<GetLocation> call = api.getLocationdetails(facilityCode, roomid,"4");
        call.enqueue(new Callback<GetLocation>() {
            @Override
            public void onResponse(Call<GetLocation> call, Response<GetLocation> response) {
                if (response.body() != null) {
                    List<ListLocationDatum> list = response.body().getListLocationData();
                    // The roomList field keeps the server list for the spinner listener. The local
                    // String array declared below has the same name and hides the field only
                    // inside this block.
                    roomList = (ArrayList<ListLocationDatum>) list;
                    // An empty list sets no adapter, so room stays null and submit keeps asking
                    // for a room.
                    if (list.size() != 0) {
                        ArrayList<String> spinnerArray = new ArrayList<String>();
                        spinnerArray.add(context.getResources().getString(R.string.select_room));
                        Log.d(TAG, "Room RESPONSE = " + new Gson().toJson(list));
                        String[] roomList = new String[list.size()];
                        for (int i = 0; i < roomList.length; i++) {
                            roomList[i] = list.get(i).getLocationName();
                            Log.d(TAG, "getRoom" + roomList[i]);
                            spinnerArray.add(list.get(i).getLocationName());
                        }
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                R.layout.waste_audit_cretae_spinner_style, spinnerArray);
                        wasteaudit_roompinner.setAdapter(spinnerArrayAdapter);
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetLocation> call, Throwable throwable) {
                Log.d(TAG, "onFailure getCount= " + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri selectedImage;
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The camera intent is started without an output URI, so the picture arrives
                    // as a bitmap in the "data" extra. It is encoded and stored on the question
                    // saved in listposition and expandedlistposition.
                    Bitmap mImageBitmap = (Bitmap) intent.getExtras().get("data");
                    String captureImage = encodeImage(mImageBitmap);
                    addImageToExpandedListData(captureImage);

                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    selectedImage = intent.getData();
                    Bitmap bitmap = null;
                    try {
                        // The gallery result is a content URI, which is read into a full-size
                        // bitmap through the content resolver.
                        bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        // On a read error the break skips storing, so the question's image slots
                        // stay as they were.
                        break;
                    }
                    String imageFromGallery = encodeImage(bitmap);
                    addImageToExpandedListData(imageFromGallery);
                }
                break;
            case INITIAL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The scanner's "result" text becomes the initial, and the acknowledgement
                    // dialog is built again with it and shown, because checkifsignnotdone is true.
                    String value = intent.getStringExtra("result");
                    showAcknowledgementDialog(true, value);
                }
                break;
        }
    }

    /**
     * Opens the content URI, decodes it to a bitmap and returns it as a Base64 JPEG through
     * encodeImage. It returns null when the URI cannot be opened.
     */
    public String convertUriToString(Uri selectedImage) {
        InputStream imageStream;
        try {
            imageStream = getContentResolver().openInputStream(selectedImage);
            Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
            return encodeImage(yourSelectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "convertUriToString FileNotFoundException = " + e.getMessage());

        }
        return null;
    }

    private String encodeImage(Bitmap bm) {
        Timber.d("Bitmap Width = " + bm.getWidth());
        Timber.d("Bitmap Height = " + bm.getHeight());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality depends on the larger side. Example: 4032x3024 gets 40, 3000x2000 gets 60,
        // and 1920x1080 gets 100.
        if (bm.getWidth() > 4000 || bm.getHeight() > 4000) {
            bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        } else if (bm.getWidth() > 2500 || bm.getHeight() > 2500) {
            bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        } else {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        byte[] b = baos.toByteArray();
        // The DEFAULT flag adds line breaks to the output. setImage and convertBase64Tofile decode
        // with the same flag.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public void addImageToExpandedListData(String capturedImage) {
        // The target question comes from the listposition and expandedlistposition fields, not
        // from parameters. When both slots are already filled, the new image is dropped without
        // any message.
        String img1 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage1();

        String img2 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage2();
        // Fill the first free image slot of the question; the second slot is used only when the first is taken.

        if (img1 == null) {
            expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setImage1(capturedImage);
        } else {
            if (img2 == null) {
                expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setImage2(capturedImage);
            }
        }

    }

    /**
     * Parses each question's comma-separated option names and values, strips the square brackets,
     * and preselects the last option.
     */
    public List<ListBioWasteDatum> setDefaultSelectionAsNA(List<ListBioWasteDatum> answerList) {
        int questionListsize = answerList.size();
        for (int i = 0; i < questionListsize; i++) {

            ArrayList<String> qnAnswerNames = new ArrayList<>();
            ArrayList<String> qnAnswerValues = new ArrayList<>();

            ListBioWasteDatum question = answerList.get(i);

            // Example: a value string "[100,50,0]" splits into "[100", "50" and "0]", which become
            // 100, 50 and 0 after the brackets are removed.
            String[] answerValueSplit = question.getQnAnswerValue()
                    .split(",");
            for (String value : answerValueSplit) {
                qnAnswerValues.add(value
                        .replace("[", "").replace("]", "")
                );
            }

            String[] answerNameSplit = question.getQnAnswerName()
                    .split(",");
            for (String answerName : answerNameSplit) {
                qnAnswerNames.add(answerName
                        .replace("[", "").replace("]", ""));
            }

            // The last name, the last value and its index become the preset answer. Example: names
            // "[Pass,Fail]" with values "[100,0]" give selection Fail, value 0 and position 1. An
            // empty string still splits into one element, so index size-1 exists.
            answerList.get(i).setAnswerSelection(qnAnswerNames.get(qnAnswerNames.size() - 1));
            answerList.get(i).setAnswerValue(qnAnswerValues.get(qnAnswerValues.size() - 1));
            answerList.get(i).setSelectionPosition(qnAnswerNames.size() - 1);
        }
        return answerList;
    }

    /**
     * Puts NA in front of each question's option names and 1000 in front of its values, so every
     * existing option moves up one index. Example: "Pass,Fail" with "100,0" becomes "NA,Pass,Fail"
     * with "1000,100,0".
     */
    public List<ListBioWasteDatum> addNAToAllQuestions(List<ListBioWasteDatum> answerList) {
        int length = answerList.size();
        for (int i = 0; i < length; i++) {
            ListBioWasteDatum question = answerList.get(i);
            String qnAnswerName = question.getQnAnswerName();
            qnAnswerName = "NA," + qnAnswerName;
            String qnAnswerValue = question.getQnAnswerValue();
            qnAnswerValue = "1000," + qnAnswerValue;
            answerList.get(i).setQnAnswerName(qnAnswerName);
            answerList.get(i).setQnAnswerValue(qnAnswerValue);
        }
        return answerList;
    }

    /**
     * Returns true at the first question whose selection is not null, not "0" and not NA in any
     * case. Returns false when every question is unanswered or NA.
     */
    public boolean checkIfAnyQuestionAnswered() {
        for (int i = 0; i < expandableListTitle.size(); i++) {
            List<ListBioWasteDatum> questionList = expandableListData.get(expandableListTitle.get(i));
            for (int j = 0; j < questionList.size(); j++) {
                String answerSelection = questionList.get(j).getAnswerSelection();
                if (answerSelection != null && !answerSelection.equals("0") && !answerSelection.equalsIgnoreCase("na")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every non-NA question needs a value of at least minimumValueThreshold. A missing value or
     * one below 50 returns false at once. Example: values 100, 50 and NA pass, but a single 0
     * fails. parseInt throws on non-numeric values.
     */
    public boolean checkIfAllQuestionsArePass() {
        for (int i = 0; i < expandableListTitle.size(); i++) {
            List<ListBioWasteDatum> questionList = expandableListData.get(expandableListTitle.get(i));
            for (int j = 0; j < questionList.size(); j++) {
                if (!questionList.get(j).getAnswerSelection().equalsIgnoreCase("na")) {
                    if (questionList.get(j).getAnswerValueSelection() == null) {
                        return false;
                    } else if (Integer.parseInt(questionList.get(j).getAnswerValueSelection()) < minimumValueThreshold) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * For each non-NA question whose value is below the threshold, the comment must be neither
     * null nor empty. Example: value 0 with comment "" returns false, and the submit handler then
     * asks for a rectification. Questions with no value are skipped.
     */
    private boolean checkIfAnyRectificationisdone() {
        for (int i = 0; i < expandableListTitle.size(); i++) {
            List<ListBioWasteDatum> questionList = expandableListData.get(expandableListTitle.get(i));
            for (int j = 0; j < questionList.size(); j++) {

                String answerValueSelection = questionList.get(j).getAnswerValueSelection();
                String comment = questionList.get(j).getComment();
                if (answerValueSelection != null && Integer.parseInt(answerValueSelection) < minimumValueThreshold && !questionList.get(j).getAnswerSelection().equalsIgnoreCase("NA")) {
                    if (comment == null || comment.equals("")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * With checkifsignnotdone false, the dialog is built but not shown, and postInspection runs at
     * once with an empty initial, no signature, and empty corrective action and designation. With
     * true, the dialog collects these and posts only after they are filled in and a signature is
     * drawn.
     */
    public void showAcknowledgementDialog(boolean checkifsignnotdone, String initialOne) {
        dialogBoxInitial = initialOne;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_signature_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button acknowledge = dialog.findViewById(R.id.acknowledgeButton);
        Button close = dialog.findViewById(R.id.closeButton);
        // These fields are rebound each time a dialog is built, so they always refer to the newest
        // dialog's views.
        signatureView = dialog.findViewById(R.id.signatureView);
        initials = dialog.findViewById(R.id.signature);
        imageView = dialog.findViewById(R.id.delete_signature);
        corrective = dialog.findViewById(R.id.corrective);
        ImageButton inspectionFeedQr = dialog.findViewById(R.id.initialoneqr);
        EditText designation = dialog.findViewById(R.id.designation);
        LinearLayout layout1 = dialog.findViewById(R.id.firstSignaturell);
        // The QR button dismisses the dialog and asks for permissions. When they are granted, the
        // scanner starts, and its result builds a new dialog with the scanned initial through
        // onActivityResult.
        inspectionFeedQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                dialog.dismiss();
            }
        });
        initials.setText(initialOne);
        close.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.ClearCanvas();
            }
        });
        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String INITIALS = initials.getText().toString();
                String correctiveaction = corrective.getText().toString();
                Timber.d("INITIALS = " + INITIALS);
                // Checks stop at the first missing item, in this order: designation, then
                // corrective action (trimmed), then initials (trimmed), then the drawn signature.
                if (designation.getText().toString().equals("")) {
                    Toast.makeText(WasteAuditCreate.this,
                            context.getResources().
                                    getString(R.string.Please_enter_designation), Toast.LENGTH_SHORT).show();
                } else {
                    if (correctiveaction.trim().equals("")) {
                        Toast.makeText(context,
                                context.getResources().
                                        getString(R.string.Please_enter_corrective_action), Toast.LENGTH_SHORT).show();
                    } else if (INITIALS.trim().equals("")) {
                        Toast.makeText(context,
                                context.getResources().
                                        getString(R.string.please_enter_atleastOne_initial), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!INITIALS.trim().equals("") && !correctiveaction.equals("")) {
                            // Only a drawn signature dismisses the dialog and starts the posting
                            // chain. The bitmap is taken from the signature view at this moment.
                            if (signatureView.isSignaturePerformed()) {
                                dialog.dismiss();
                                postInspection(INITIALS, signatureView.getBitmap(), correctiveaction, designation.getText().toString());
                            } else {
                                Toast.makeText(context,
                                        context.getResources().
                                                getString(R.string.please_signatur_for_one_initital), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (checkifsignnotdone) {
            dialog.show();
        } else {
            postInspection("", null, "", "");
        }

    }

    /**
     * First step of the posting chain: saves the audit header and passes the returned inspection
     * id, with the signature details, to doAcknowledgement. A missing body or a failure ends the
     * chain with a toast.
     */
    public void postInspection(String intial, Bitmap signatureView, String correctivetext, String designation) {
        // The facility code is read again from preferences into a local that hides the field. The
        // email defaults to "" when it is not stored.
        String emailid = sharedpreferences.getString("mypref_useremail", "");
        String facilityCode = sharedpreferences.getString("mypref_facility_code", "");
        SaveInspectionRequest body = new SaveInspectionRequest();
        if (ScheduledID == null) {
            body.setScheduleID("0");
        } else {
            Timber.d("SCHEDULED ID = " + ScheduledID);
            body.setScheduleID(ScheduledID);
        }
        // The location id from the intent is used when it is usable; otherwise it is the room
        // picked in the spinner.
        if (locationId != null && !locationId.equals("0")) {
            body.setLocationID(locationId);
        } else {
            body.setLocationID(roomid1);
        }

        body.setEmailId(emailid);
        body.setFacilityCode(facilityCode);
        Log.d(TAG, "postInspection JSON = " + new Gson().toJson(body));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        progressBar.setVisibility(View.VISIBLE);
        Call<SaveInspectionResponse> call = api.saveInspection(body);
        call.enqueue(new Callback<SaveInspectionResponse>() {
            @Override
            public void onResponse(Call<SaveInspectionResponse> call, Response<SaveInspectionResponse> response) {
                progressBar.setVisibility(View.GONE);
                // The chain goes on only when a body is present. The returned id is kept in
                // inspectionId and passed on.
                if (response.body() != null) {
                    inspectionId = response.body().getData();
                    Log.d(TAG, "Inspection ID = " + inspectionId);
                    doAcknowledgement(inspectionId, intial, correctivetext, signatureView, designation);
                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveInspectionResponse> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, context.getResources().getString(R.string.Error_connecting_to_server), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "postInspection FAILURE " + throwable.getMessage());
            }
        });


    }

    public void doAcknowledgement(String inspectionId, String initial, String correctivetext, Bitmap signatureView, String designation) {
        // The signature bitmap is written to a JPEG file in the app's files directory by
        // persistImage and sent as the multipart part "ACKSignature" next to the plain-text
        // fields.
        File file = persistImage(signatureView);

        RequestBody pid = RequestBody.create(MediaType.parse("text/plain"), inspectionId);
        Log.d(TAG, "ID =" + inspectionId);
        RequestBody pinitial = RequestBody.create(MediaType.parse("text/plain"), initial);
        Log.d(TAG, "INITIAL =" + initial);
        RequestBody pcorrectiveaction = RequestBody.create(MediaType.parse("text/plain"), correctivetext);
        Log.d(TAG, "Corrective Action =" + correctivetext);
        RequestBody psignature = RequestBody.create(MediaType.parse("image/*"), file);
        Log.d(TAG, "Signature  =" + signatureView);
        RequestBody pdesignation = RequestBody.create(MediaType.parse("text/plain"), designation);
        Log.d(TAG, "Acknowledge  =" + designation);
        MultipartBody.Part ackSignature = MultipartBody.Part.createFormData("ACKSignature", file.getName(), psignature);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        progressBar.setVisibility(View.VISIBLE);
        Call<PostSignatureResponse> call = api.postSignature(pid, pinitial, pcorrectiveaction, pdesignation, ackSignature);

        call.enqueue(new Callback<PostSignatureResponse>() {
            @Override
            public void onResponse(Call<PostSignatureResponse> call, Response<PostSignatureResponse> response) {
                if (response.body() != null) {
                    progressBar.setVisibility(View.GONE);
                    // Status "1" with non-empty data moves on to the question upload. Any other
                    // status, empty data, a missing body or a failure ends the chain with a toast.
                    if (response.body().getStatus().equals("1")) {
                        String postInspection = response.body().getData();
                        Log.d(TAG, "Post Inspection ID =" + postInspection);
                        if (postInspection != null && !postInspection.equals("")) {
                            // The questions are saved under the id returned by this
                            // acknowledgement call, not under the id passed into
                            // doAcknowledgement.
                            saveInspectionQuestions(postInspection);
                        } else {
                            Toast.makeText(context,
                                    context.getResources().
                                            getString(R.string.Could_not_fetch_inspection_id_from_acknowledgement), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context,
                                context.getResources().
                                        getString(R.string.Could_not_acknowledge_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostSignatureResponse> call, Throwable t) {
                Toast.makeText(context,
                        context.getResources().
                                getString(R.string.Could_not_acknowledge_please_check_network), Toast.LENGTH_SHORT).show();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Walks every group in expandableListTitle order and every question in it, and hands each one
     * to postInspectionQuestion, answered or not; that method skips unanswered ones.
     */
    public void saveInspectionQuestions(String inspectionID) {

        for (int i = 0; i < expandableListTitle.size(); i++) {
            List<ListBioWasteDatum> questionList = expandableListData.get(expandableListTitle.get(i));
            for (int j = 0; j < questionList.size(); j++) {
                ListBioWasteDatum question = questionList.get(j);

                String questionID = question.getQnID();
                String questionText = question.getQnName();
                String answerSelection = question.getAnswerSelection();
                String answerValueSelection = question.getAnswerValueSelection();
                if (question.getComment() != null) {
                    // questionComment is a field overwritten for each question. The current value
                    // is passed as an argument, so later loop steps do not change earlier
                    // requests.
                    questionComment = question.getComment();
                } else {
                    questionComment = "";
                }

                image1 = question.getImage1();
                image2 = question.getImage2();
                // Each Base64 image is written to its own file; an empty slot gives null.
                File Image1 = convertBase64Tofile(image1);
                File Image2 = convertBase64Tofile(image2);

                // True only for the last child of the last group. Example: groups of 3 and 2
                // questions make only i=1, j=1 last.
                Boolean isLast = (i == expandableListTitle.size() - 1)
                        && (j == questionList.size() - 1);

                // Requests are enqueued one after another without waiting for earlier ones, so
                // their responses can arrive in any order. Closing the screen depends only on the
                // last question's outcome.
                postInspectionQuestion(isLast, inspectionID, questionID,
                        questionText, answerSelection, answerValueSelection,
                        questionComment, Image1, Image2);
            }
        }
    }

    public void postInspectionQuestion(Boolean isLast, String inspectionID, String questionID,
                                       String questionText, String answerSelection, String answerValueSelection,
                                       String questionComment, File image1, File image2) {
        Timber.d("ISLAST =" + isLast);
        // Nulls become "", and the value "1000" also becomes "", so such a value is sent as an
        // empty string.
        if (questionComment == null) {
            questionComment = "";
        }
        if (answerSelection == null) {
            answerSelection = "";
        }
        if (answerValueSelection == null) {
            answerValueSelection = "";
        }
        if (answerValueSelection.equals("1000")) {
            answerValueSelection = "";
        }
        // When the last question is unanswered, the success toast and finish happen here, while
        // requests for earlier questions may still be running.
        if (isLast && answerSelection.trim().equals("")) {
            Toast.makeText(context, context.getResources().getString(R.string.All_questions_saved_successfully), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Unanswered questions send no request.
        if (answerSelection.trim().equals(""))
            return;

        Log.d(TAG, "inspectionID = " + inspectionID);
        Log.d(TAG, "questionID = " + questionID);
        Log.d(TAG, "questionText = " + questionText);
        Log.d(TAG, "answerSelection = " + answerSelection);
        Log.d(TAG, "answerValueSelection = " + answerValueSelection);
        Log.d(TAG, "questionComment = " + questionComment);


        RequestBody pinspectionID = RequestBody.create(MediaType.parse("text/plain"), inspectionID);
        RequestBody pquestionID = RequestBody.create(MediaType.parse("text/plain"), questionID);
        RequestBody panswerSelection = RequestBody.create(MediaType.parse("text/plain"), answerSelection);
        RequestBody panswerValueSelection = RequestBody.create(MediaType.parse("text/plain"), answerValueSelection);
        RequestBody pquestionComment = RequestBody.create(MediaType.parse("text/plain"), questionComment);
        MultipartBody.Part fileName1;
        MultipartBody.Part fileName2;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<InspectionAnswerResponse> call = null;

        // An empty value is treated as threshold+1 = 51, which takes the first branch. Example:
        // "100" gives 100 > 50, so no comment or images are sent. "0" gives 0, so the comment and
        // any images are sent. Exactly 50 also takes the image branch.
        int valueSelection = answerValueSelection.equals("") ? minimumValueThreshold + 1 : Integer.parseInt(answerValueSelection);
        if (valueSelection > minimumValueThreshold) {
            // Passing answers send an empty comment and no file parts, even when the question
            // holds a comment or images.
            call = api.postInspectionAnswer(pinspectionID, pquestionID, panswerSelection, panswerValueSelection,
                    RequestBody.create(MediaType.parse("text/plain"), ""), null, null);
        } else if (image1 != null && image2 != null) {
            RequestBody fName1 = RequestBody.create(MediaType.parse("image/*"), image1);
            RequestBody fName2 = RequestBody.create(MediaType.parse("image/*"), image2);
            fileName1 = MultipartBody.Part.createFormData("fileName1", image1.getName(), fName1);
            fileName2 = MultipartBody.Part.createFormData("fileName2", image2.getName(), fName2);
            call = api.postInspectionAnswer(pinspectionID, pquestionID, panswerSelection, panswerValueSelection,
                    pquestionComment, fileName1, fileName2);
        } else if (image1 != null && image2 == null) {
            RequestBody fName1 = RequestBody.create(MediaType.parse("image/*"), image1);
            fileName1 = MultipartBody.Part.createFormData("fileName1", image1.getName(), fName1);
            call = api.postInspectionAnswer(pinspectionID, pquestionID, panswerSelection, panswerValueSelection,
                    pquestionComment, fileName1, null);
        } else if (image1 == null && image2 != null) {
            RequestBody fName1 = RequestBody.create(MediaType.parse("image/*"), image2);
            fileName1 = MultipartBody.Part.createFormData("fileName2", image2.getName(), fName1);
            call = api.postInspectionAnswer(pinspectionID, pquestionID, panswerSelection, panswerValueSelection,
                    pquestionComment, fileName1, null);
        } else if (image1 == null && image2 == null) {
            call = api.postInspectionAnswer(pinspectionID, pquestionID, panswerSelection, panswerValueSelection,
                    pquestionComment, null, null);
        }
        progressBar.setVisibility(View.VISIBLE);
        // A response is successful only with status "1" and non-empty data. On other outcomes a
        // toast names the question, and the screen stays open.
        call.enqueue(new Callback<InspectionAnswerResponse>() {
            @Override
            public void onResponse(Call<InspectionAnswerResponse> call,
                                   Response<InspectionAnswerResponse> response) {

                progressBar.setVisibility(View.GONE);
                InspectionAnswerResponse inspectionAnswerResponse = response.body();
                Log.d(TAG, "Success = " + new Gson().toJson(inspectionAnswerResponse));
                if (inspectionAnswerResponse != null && inspectionAnswerResponse.getStatus().equals("1")) {
                    String saveinspectionQuestion = response.body().getData();
                    if (saveinspectionQuestion == null || saveinspectionQuestion.equals("")) {
                        Toast.makeText(context,
                                context.getResources().
                                        getString(R.string.Could_not_save_question) + questionText,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "Question " + questionID + " successfully ");
                        // Only the last question's successful response shows the completion toast
                        // and closes the activity; earlier successes are only logged.
                        if (isLast) {
                            Log.d(TAG, "Last question saved");
                            Toast.makeText(context,
                                    context.getResources().
                                            getString(R.string.All_questions_saved_successfully), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(context,
                            context.getResources().
                                    getString(R.string.Could_not_saveQuestion_please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InspectionAnswerResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,
                        context.getResources().
                                getString(R.string.Could_not_save_question) + questionText +
                                "," + context.getResources().
                                getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Decodes the Base64 string to a bitmap and writes it to a JPEG file with persistImage; a null
     * string gives null, so no file is made.
     */
    public File convertBase64Tofile(String convertString) {
        if (convertString == null) {
            return null;
        }
        byte[] imageByteArray = Base64.decode(convertString, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        return persistImage(decodedByte);
    }

    /**
     * The file name is the current time in milliseconds and the bitmap plus ".jpg", so that two
     * photos written together get two files, in the app's private files directory. A write error
     * is only logged, the stream is closed, and the File is returned either way.
     */
    public File persistImage(Bitmap bitmap) {
        String name = System.currentTimeMillis() + "_" + System.identityHashCode(bitmap);
        File filesDir = context.getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");
        try (OutputStream os = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }

    /**
     * Asks for the listed permissions. Only when they are granted does the scanner start, with
     * INITIAL_REQUEST_CODE so onActivityResult returns its text to the acknowledgement dialog. A
     * denial does nothing more, and the dialog stays dismissed until the user submits again.
     */
    public void checkPermissions() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                Intent intent = new Intent(context, SimpleScannerActivity.class);
                startActivityForResult(intent, INITIAL_REQUEST_CODE);

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Fetches the last-audit entries for a location and keeps the employee name and audit date in
     * fields and text views. A missing body or a failure changes nothing on screen.
     */
    private void getwasteauditLastAuditedList(String locationId) {
        Timber.d("getwasteauditLastAuditedList location id =" + locationId);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<GetWasteAuditLastAuditedList> call = api.getwasteauditlastauditedlist(locationId);
        call.enqueue(new Callback<GetWasteAuditLastAuditedList>() {
            @Override
            public void onResponse(Call<GetWasteAuditLastAuditedList> call, Response<GetWasteAuditLastAuditedList> response) {

                if (response.body() != null) {
                    List<ListWasteLastAudit> waStausList = response.body().getListWasteLastAudit();
                    lastauditedList = (ArrayList<ListWasteLastAudit>) waStausList;
                    if (waStausList.size() != 0) {
                        ArrayList<String> spinnerArray = new ArrayList<String>();
                        Log.d(TAG, "Last Audited list RESPONSE = " + new Gson().toJson(waStausList));
                        String[] locationList = new String[waStausList.size()];
                        // The loop overwrites both fields on each entry, so the values from the
                        // last entry in the list are kept.
                        for (int i = 0; i < locationList.length; i++) {
                            locationList[i] = waStausList.get(i).getEmployeeName();
                            Log.d(TAG, "EmployeeName" + locationList[i]);
                            lastUpdateDateresponse1 = waStausList.get(i).getAuditDate();
                            wa_lastdonebyresponse = waStausList.get(i).getEmployeeName();
                        }

                        if (wa_lastdonebyresponse != null && !wa_lastdonebyresponse.equals("")) {
                            last_done_by.setVisibility(View.GONE);
                            wa_lastdoneby.setText(wa_lastdonebyresponse);
                            wa_lastdoneby.setVisibility(View.GONE);
                        } else {
                            last_done_by.setVisibility(View.GONE);
                            wa_lastdoneby.setVisibility(View.GONE);
                        }
                        if (lastUpdateDateresponse1 != null && !lastUpdateDateresponse1.equals("")) {
                            lastUpdateDate.setText(lastUpdateDateresponse1);
                            lastUpdateDate.setVisibility(View.GONE);
                            last_updated_date.setVisibility(View.GONE);
                        } else {

                            last_updated_date.setVisibility(View.GONE);
                            last_updated_date.setVisibility(View.GONE);
                        }
                    } else {
                        lastUpdateDate.setText("-");
                        wa_lastdoneby.setText("-");
                        wa_lastdoneby.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<GetWasteAuditLastAuditedList> call, Throwable throwable) {
                Log.d(TAG, "onFailure getCount= " + throwable.getMessage());
            }
        });
    }

    /**
     * Fetches the facility's questions, presets each answer with setDefaultSelectionAsNA, groups
     * them by section name, and shows them in the expandable list. An empty list or a missing body
     * shows a toast and sets no adapter.
     */
    private void getwasteauditquestionlist() {

        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<GetWasteAuditQuestionList> call = api.getWasteAuditQuestionList(facilityCode);
        call.enqueue(new Callback<GetWasteAuditQuestionList>() {
            @Override
            public void onResponse(Call<GetWasteAuditQuestionList> call, Response<GetWasteAuditQuestionList> response) {
                progressBar.setVisibility(View.GONE);

                if (response.body() != null) {
                    List<ListBioWasteDatum> wasteAuditQusList = response.body().getListBioWasteData();
                    if (wasteAuditQusList.size() != 0) {
                        expandableListView = findViewById(R.id.wa_expandableList);


                        Log.d(TAG, "Waste Audit Qus List RESPONSE = " + new Gson().toJson(wasteAuditQusList));
                        List<String> listDataHeader_question = new ArrayList<>();
                        List<String> listDataHeader_question_Id = new ArrayList<>();
                        String questionsName[] = new String[wasteAuditQusList.size()];
                        // The preset is applied before grouping, so every question starts with a
                        // non-null selection and value.
                        wasteAuditQusList = setDefaultSelectionAsNA(wasteAuditQusList);


                        for (int i = 0; i < questionsName.length; i++) {
                            questionsName[i] = wasteAuditQusList.get(i).getQnName();
                            Log.d(TAG, "WasteAuditQusName =" + questionsName[i]);
                            String qusName = wasteAuditQusList.get(i).getQnName();
                            String answAnsName = wasteAuditQusList.get(i).getQnAnswerName();
                            String qusId = wasteAuditQusList.get(i).getQnID();
                            String AnsId = wasteAuditQusList.get(i).getQnSectionName();
                            String SectionId = wasteAuditQusList.get(i).getQnSection();

                            // The map and answerVoList are created again on each outer pass, and
                            // each inner pass adds every question once under its section name.
                            // Only the grouping from the final pass is kept.
                            expandableListDetail = new HashMap<String, List<ListBioWasteDatum>>();
                            answerVoList = new ArrayList<ListBioWasteDatum>();

                            for (int x = 0; x < wasteAuditQusList.size(); x++) {

                                ListBioWasteDatum model = new ListBioWasteDatum();
                                model.setQnAnswerName(answAnsName);
                                model.setQnID(qusId);
                                model.setQnSection(SectionId);
                                answerVoList.add(model);


                                // A section's list is created the first time its name appears.
                                // Questions keep server order within a section; a null section
                                // name is a HashMap key like any other.
                                List<ListBioWasteDatum> questionList = expandableListDetail.get(wasteAuditQusList.get(x).getQnSectionName());
                                if (questionList == null) {
                                    questionList = new ArrayList<>();
                                }

                                questionList.add(wasteAuditQusList.get(x));

                                expandableListDetail.put(wasteAuditQusList.get(x).getQnSectionName(), questionList);
                                Log.d(TAG, "expandableListDetail = " + new Gson().toJson(expandableListDetail));
                            }
                            listDataHeader_question.add(qusName);
                            listDataHeader_question_Id.add(qusId);
                        }

                        // Copies each section's questions, in their order, into a new map under
                        // the same key; this map becomes expandableListData.
                        HashMap<String, List<ListBioWasteDatum>> categorizedQuestions = new HashMap<>();
                        Iterator entries = expandableListDetail.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry thisEntry = (Map.Entry) entries.next();
                            List<ListBioWasteDatum> questionList = (List<ListBioWasteDatum>) thisEntry.getValue();
                            for (int j = 0; j < questionList.size(); j++) {
                                List<ListBioWasteDatum> questionList1 = categorizedQuestions.get(thisEntry.getKey().toString());

                                if (questionList1 == null) {
                                    questionList1 = new ArrayList<>();
                                }
                                questionList1.add(questionList.get(j));
                                Log.d(TAG, "questionList.get(j) = " + questionList.get(j).getQnName());

                                categorizedQuestions.put(thisEntry.getKey().toString(), questionList1);
                                Log.d(TAG, "KEY = " + thisEntry.getKey().toString());
                            }

                            answerVoListLocation = new ArrayList<ListBioWasteDatum>();
                            for (int l = 0; l < answerVoList.size(); l++) {
                                for (String qsId : listDataHeader_question_Id) {


                                    if (qsId.equals(answerVoList.get(l).getQnID())) {
                                        answerVoListLocation.add(answerVoList.get(l));
                                    }

                                }
                            }

                        }
                        // Replacing expandableListData here drops any answers held before.
                        // setExpandableList then builds expandableListTitle, which all group-index
                        // lookups rely on.
                        expandableListData = categorizedQuestions;
                        setExpandableList(expandableListData);
                        image_uris = new ArrayList<URI[]>(expandableListData.size());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetWasteAuditQuestionList> call, Throwable throwable) {
                Log.d(TAG, "onFailure getCount= " + throwable.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void setExpandableList(HashMap<String, List<ListBioWasteDatum>> expandableListData) {
        Log.d(TAG, "ExpandableListData =" + new Gson().toJson(expandableListData));
        // Group order follows the HashMap's key iteration, not server order. Each call rebuilds
        // the title list from the same keys, so group indexes stay valid while the sections do not
        // change.
        expandableListTitle = new ArrayList<String>(expandableListData.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(context, expandableListTitle, expandableListData);
        expandableListView.setAdapter(expandableListAdapter);
        // Opens the first group.
        expandableListView.expandGroup(0);
    }

    /**
     * Applies the option at toggle index MultiToogleSelection to one question. The index must be
     * within the question's value list. Values are split on commas and their brackets removed, as
     * in setDefaultSelectionAsNA.
     */
    public void setAnswer(int MultiToogleSelection, int listposition, int expandedlistposition) {
        Log.d(TAG, "MultiToogleSelection =" + MultiToogleSelection);
        String[] qnAnswerValue = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getQnAnswerValue().split(",");
        String[] qnAnswerValueNewAray = new String[qnAnswerValue.length];
        for (int i = 0; i < qnAnswerValueNewAray.length; i++) {
            qnAnswerValueNewAray[i] = qnAnswerValue[i].replace("[", "").replace("]", "");
        }
        String[] qnAnswerName = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getQnAnswerName().split(",");
        String[] qnAnswerNameNewAray = new String[qnAnswerValue.length];
        for (int i = 0; i < qnAnswerNameNewAray.length; i++) {
            qnAnswerNameNewAray[i] = qnAnswerName[i].replace("[", "").replace("]", "");
        }
        // The chosen value, name and index are written into the shared question, so the submit
        // checks and the upload see them. Example: index 1 of names "Pass,Fail" and values "100,0"
        // stores Fail and 0.
        expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setAnswerValue(qnAnswerValueNewAray[MultiToogleSelection]);
        expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setAnswerSelection(qnAnswerNameNewAray[MultiToogleSelection]);
        expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setSelectionPosition(MultiToogleSelection);
        String answerValueSelection = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getAnswerValueSelection();
        String answerSelection = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getAnswerSelection();
        if (answerValueSelection != null) {
            // A non-NA answer below 50 opens the comment dialog at once, so the rectification
            // check can pass. The countanswered flag is true for any non-NA answer and false for
            // NA.
            if (Integer.parseInt(answerValueSelection) < minimumValueThreshold && !answerSelection.equalsIgnoreCase("na")) {
                openCommentDialog(listposition, expandedlistposition);
            }
            if (!answerSelection.equalsIgnoreCase("na"))
                expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setCountanswered(true);
            else if (answerSelection.equalsIgnoreCase("na"))
                expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setCountanswered(false);

        }
        Log.d(TAG, "ExpandableListData1 = " + new Gson().toJson(expandableListData));
        // The adapter is rebuilt over the same map, so the list is drawn again with the new
        // selection.
        setExpandableList(expandableListData);
    }

    /**
     * Shows a comment box prefilled with the question's earlier comment and stores the text on
     * save. Closing without saving leaves the old comment, so a failing answer may still block
     * submit.
     */
    public void openCommentDialog(int listposition, int expandedlistposition) {
        String previousComment = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getComment();
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.comment);
        final EditText editText = dialog.findViewById(R.id.commentedtxt);
        if (previousComment != null) {
            editText.setText(previousComment);
        }
        Button saveButton = dialog.findViewById(R.id.comment_savebtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText == null) {
                    Toast.makeText(context, R.string.write_comment, Toast.LENGTH_SHORT).show();
                } else {
                    // The text is stored as typed and may be empty. An empty comment still fails
                    // checkIfAnyRectificationisdone.
                    expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setComment(editText.getText().toString());
                    dialog.cancel();
                }
            }
        });
        Button close = dialog.findViewById(R.id.comment_closebtn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves the target question's indexes in fields before the camera or gallery starts, because
     * onActivityResult gets no indexes. Request codes 0 and 1 match its camera and gallery cases.
     */
    public void openImageUploadDialogBox(int listposition, int expandedlistposition) {
        this.listposition = listposition;
        this.expandedlistposition = expandedlistposition;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.upload_photo);
        ImageButton gallery = dialog.findViewById(R.id.select_gallery);
        ImageButton camera = dialog.findViewById(R.id.select_camera);
        ImageButton close = dialog.findViewById(R.id.close_select);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The chooser closes only when permission is granted. On denial it stays
                        // open so another source can be tried.
                        dialog.dismiss();
                        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera_intent, 0);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
                TedPermission.with(context)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        dialog.dismiss();
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, 1);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
                TedPermission.with(context)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the question's stored images with delete buttons and an add button, and opens the
     * upload chooser while a slot is free. Save and cancel only close the dialog, because
     * deletions are applied to the question at once.
     */
    public void openImageAddtionDialogBox(int listposition, int expandedlistposition) {
        this.listposition = listposition;
        this.expandedlistposition = expandedlistposition;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.image_box);
        RoundedImageView image1 = dialog.findViewById(R.id.image1);
        RoundedImageView image2 = dialog.findViewById(R.id.image2);

        LinearLayout takeimage = dialog.findViewById(R.id.takeImage);
        LinearLayout imageupload = dialog.findViewById(R.id.image_upload);
        // takeimage and hideaddbutton are the same view, so hiding one hides the add button the
        // user taps.
        LinearLayout hideaddbutton = dialog.findViewById(R.id.takeImage);
        Button saveButton = dialog.findViewById(R.id.savebtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Check which images are already saved in the expandable list
        String image_1 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage1();
        String image_2 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage2();
        FrameLayout image12frame = dialog.findViewById(R.id.image1frame);
        FrameLayout image12frame2 = dialog.findViewById(R.id.image2frame);
        // With no images the preview area is hidden; with only the first image the second frame is
        // hidden; with a second image it is shown. With both images the add button is hidden
        // further down.
        if (image_1 == null && image_2 == null) {
            imageupload.setVisibility(View.GONE);
            hideaddbutton.setVisibility(View.VISIBLE);
        }

        if (image_1 != null) {
            setImage(image1, image_1);
            hideaddbutton.setVisibility(View.VISIBLE);
            image12frame2.setVisibility(View.GONE);

        }
        if (image_2 != null) {
            setImage(image2, image_2);
            image12frame2.setVisibility(View.VISIBLE);
            hideaddbutton.setVisibility(View.GONE);

        }

        if (image_1 != null && image_2 != null) {
            image12frame.setVisibility(View.VISIBLE);
            image12frame2.setVisibility(View.VISIBLE);
        }

        FrameLayout deleteimage1 = dialog.findViewById(R.id.delete_image1);
        FrameLayout deleteimage2 = dialog.findViewById(R.id.delete_image2);

        if (image_1 != null && image_2 != null) {// both images are set, so hide the add button
            hideaddbutton.setVisibility(View.GONE);
        }

        deleteimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image12frame.setVisibility(View.GONE);
                image1.setImageDrawable(null);
                // Clearing the first slot means the next captured image goes there, because
                // addImageToExpandedListData fills the first empty slot first.
                expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setImage1(null);
                hideaddbutton.setVisibility(View.VISIBLE);

            }
        });
        deleteimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image12frame2.setVisibility(View.GONE);
                image2.setImageDrawable(null);
                expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).setImage2(null);
                hideaddbutton.setVisibility(View.VISIBLE);

            }
        });


        takeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String CheackedImage1 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage1();
                String CheackedImage2 = expandableListData.get(expandableListTitle.get(listposition)).get(expandedlistposition).getImage2();

                // A new image may be added only while at least one slot is null; otherwise a toast
                // says two images are already chosen.
                if (CheackedImage1 == null || CheackedImage2 == null) {
                    openImageUploadDialogBox(listposition, expandedlistposition);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.already_choosen_two_images, Toast.LENGTH_SHORT).show();

                }
            }
        });
        Button closeButton = dialog.findViewById(R.id.cancelbtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Decodes a Base64 string made by encodeImage back to a bitmap and shows it in the given view.
     */
    public void setImage(ImageView imageView, String convertString) {
        byte[] imageByteArray = Base64.decode(convertString, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        imageView.setImageBitmap(decodedByte);
    }
}
