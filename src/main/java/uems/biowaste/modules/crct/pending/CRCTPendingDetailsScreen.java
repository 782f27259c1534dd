/*
 * Shows one pending collection location, lets the user build a list of collected waste items, then
 * uploads them with two names and two signatures as an acknowledgement. Items come from an add
 * dialog and are kept in listItems, which is redrawn into the ListView after each change.
 * Submitting opens a popup that collects the housekeeper and user names and signatures. Only when
 * every check passes does doAcknowledgement post one multipart request per item, in list order,
 * with the next request started from the previous one's success callback. The index apiCallNumber,
 * the progress bar and the latest popup are fields that these callbacks share, and the screen
 * finishes after the last item is accepted.
 */
package uems.biowaste.modules.crct.pending;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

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
import uems.biowaste.Retrofit.PostCRCTDataResponse;
import uems.biowaste.modules.crct.pending.adapter.ListAdapter;
import uems.biowaste.modules.crct.pending.pojo.WasteDatum;
import uems.biowaste.utils.CaptureSignatureView;

public class CRCTPendingDetailsScreen extends AppCompatActivity {

    TextView locationTextView, costcentercodetext;
    ImageView backImageView2;
    Button cancel, submitButton;
    ListView listView;
    FloatingActionButton fab;
    /**
     * Items entered through the add dialog, in the order they were added. That order is the order
     * the rows are displayed and the order the items are posted, because apiCallNumber and
     * removeItem both index into this list.
     */
    ArrayList<WasteDatum> listItems;
    ListAdapter listAdapter;
    /**
     * Comes from the "locationID" extra and is 0 when the extra is absent. It is passed to the
     * popup and sent as the location id text part of every request.
     */
    int LocationID;
    /**
     * Its visibility doubles as an in-flight marker: the acknowledge button starts nothing while
     * it is VISIBLE.
     */
    ProgressBar ackprogressBar;
    Dialog ackDialog;
    Context context;
    String locationtext, costcentercodestringtext,useremail,username,facilityCode;
    SharedPreferences sharedpreferences;
    /**
     * flag records whether section 1 of the popup is open and flag1 whether section 2 is. Both are
     * fields, so their values carry over from one popup to the next.
     */
    boolean flag = false, flag1 = false;
    String TAG = this.getClass().getName();
    String idNo, inspectionType;
    /**
     * Index in listItems of the next item to post. It starts at 0 and changes only by the
     * increment after a reply with status "1".
     */
    int apiCallNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate");
        setContentView(R.layout.activity_c_r_c_t_details_screen);

        // Created empty before any listener is attached, so the submit check on its size works
        // even if no item was ever added.
        listItems = new ArrayList<WasteDatum>();
        context = this;

        backImageView2 = findViewById(R.id.backImageView2);
        locationTextView = findViewById(R.id.locationTextView);
        costcentercodetext = findViewById(R.id.costcentercodetext);
        cancel = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submitButton);
        listView = findViewById(R.id.listView);
        fab = findViewById(R.id.fab);

        // The three stored values are read once here. A later change to the preferences is not
        // seen by this screen until it is created again.
        sharedpreferences = context.getSharedPreferences("mypref",
                Context.MODE_PRIVATE);

        // A missing key only shows a toast. The field then stays null and the screen keeps
        // running, but the acknowledgement is refused while the facility code or e-mail is null.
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

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the screen this way discards every item that has not been sent, since
                // listItems exists only in this activity instance.
                onBackPressed();
                finish();
            }
        });

        backImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // A missing string extra leaves the matching field null. The two text views then show no
        // text, and idNo is what the request later sends as the inspection id.
        locationtext = getIntent().getStringExtra("locationame");
        costcentercodestringtext = getIntent().getStringExtra("costcentercode");
        LocationID = getIntent().getIntExtra("locationID", 0);
        Log.d(TAG,"LocationID =" + getIntent().getIntExtra("locationID", 0));
        idNo = getIntent().getStringExtra("ID");
        inspectionType = getIntent().getStringExtra("type");
        locationTextView.setText(locationtext);
        costcentercodetext.setText(costcentercodestringtext);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is refused here. This guarantees the index 0 read in
                // doAcknowledgement has an item behind it.
                if (listItems.size() == 0) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter atleast one item collected", Toast.LENGTH_SHORT).show();
                } else
                    showAcknowledgmentpopup(LocationID,costcentercodestringtext);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdditionDialog();
            }
        });

    }

    /**
     * Builds the add-item dialog. Weight and tag number must be non-empty, while the remark may be
     * left empty. The weight is kept as the typed string; this code does no numeric check on it.
     */
    private void showAdditionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.crct_add_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final EditText wastekg = dialog.findViewById(R.id.editwastecollected);
        final EditText tagNo = dialog.findViewById(R.id.edittagno);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button submitButton = dialog.findViewById(R.id.submitButton);
        final EditText remark = dialog.findViewById(R.id.remark);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so a value made only of spaces passes.
                if (wastekg.getText().toString().equals("")) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter waste collected", Toast.LENGTH_SHORT).show();
                } else if (tagNo.getText().toString().equals("")) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter tag number", Toast.LENGTH_SHORT).show();
                } else {
                    WasteDatum wasteDatum = new WasteDatum();
                    wasteDatum.tagNo = tagNo.getText().toString();
                    wasteDatum.weight = wastekg.getText().toString();
                    wasteDatum.remark = remark.getText().toString();
                    // Appending at the end keeps list indices equal to row positions. removeItem
                    // relies on this when it takes a position.
                    listItems.add(wasteDatum);
                    dialog.dismiss();
                    // Runs after the item is added, so the new row appears as soon as the dialog
                    // closes.
                    setListView();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each call creates a fresh ListAdapter over listItems and attaches it to the ListView. The
     * rows are therefore rebuilt from the list's current content.
     */
    public void setListView() {
        listAdapter = new ListAdapter(context, listItems);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the item at position and rebuilds the list display. A position outside 0 to size
     * minus 1 throws IndexOutOfBoundsException before the display is touched.
     */
    public void removeItem(int position) {
        listItems.remove(position);
        listAdapter = new ListAdapter(context, listItems);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the acknowledgement popup: two collapsible sections, each with a name field and a
     * signature pad, plus acknowledge and cancel buttons. The location id and cost-centre code are
     * captured as final values for use in the acknowledge handler.
     */
    private void showAcknowledgmentpopup(final int locationID, final String costcentercode) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.acknowledgment_for_crct_submition);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button acknowledgeButton = dialog.findViewById(R.id.acknowledgeButton);
        final EditText housekeepername = dialog.findViewById(R.id.housekeepername);
        // This local EditText hides the username field that was read from preferences. The name
        // sent to the server is therefore the one typed here, not the stored one.
        final EditText username = dialog.findViewById(R.id.username);
        final CaptureSignatureView signatureView1 = dialog.findViewById(R.id.signatureView1);
        final CaptureSignatureView signatureView2 = dialog.findViewById(R.id.signatureView2);
        LinearLayout del1 = dialog.findViewById(R.id.del1);
        LinearLayout clearsignature2 = dialog.findViewById(R.id.clearsignature2);
        LinearLayout showack1 = dialog.findViewById(R.id.showack1);
        LinearLayout showack2 = dialog.findViewById(R.id.showack2);
        final ImageButton imagechange1 = dialog.findViewById(R.id.changeicon1);
        final ImageButton imagechange2 = dialog.findViewById(R.id.changeicon2);
        final LinearLayout ack1 = dialog.findViewById(R.id.ack1show);
        final LinearLayout ack2 = dialog.findViewById(R.id.ack2show);
        // The fields are reassigned each time the popup opens, so the upload callbacks show and
        // hide the bar of, and close, the most recently opened dialog.
        ackprogressBar = dialog.findViewById(R.id.ackprogressBar);
        ackDialog = dialog;

        // The arrow button and the row of each section run identical code, so tapping either one
        // gives the same result.
        imagechange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                ack2.setVisibility(View.GONE);
                ack1.setVisibility(View.VISIBLE);
                // The branch overwrites everything set in the four lines above it. The net effect
                // is that a section-one header opens section 1 when it is closed (flag false) and
                // section 2 when it is open. The section-two headers test flag1 the same way, so
                // each header opens its own section first.
                if (!flag) {
                    flag = true;
                    imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                    ack1.setVisibility(View.VISIBLE);
                    ack2.setVisibility(View.GONE);
                    flag1 = false;
                    imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                } else {
                    imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                    flag = false;
                    ack1.setVisibility(View.GONE);
                    ack2.setVisibility(View.VISIBLE);
                    flag1 = true;
                    imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                }
            }
        });
        imagechange2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                ack1.setVisibility(View.GONE);
                ack2.setVisibility(View.VISIBLE);
                if (flag1) {
                    flag = true;
                    imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                    ack1.setVisibility(View.VISIBLE);
                    ack2.setVisibility(View.GONE);
                    flag1 = false;
                    imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                } else {
                    imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                    flag = false;
                    ack1.setVisibility(View.GONE);
                    ack2.setVisibility(View.VISIBLE);
                    flag1 = true;
                    imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                }
            }
        });
        // Mirrors the imagechange1 handler for the section-one row.
        showack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                ack2.setVisibility(View.GONE);
                ack1.setVisibility(View.VISIBLE);
                if (!flag) {
                    flag = true;
                    imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                    ack1.setVisibility(View.VISIBLE);
                    ack2.setVisibility(View.GONE);
                    flag1 = false;
                    imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                } else {
                    imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                    flag = false;
                    ack1.setVisibility(View.GONE);
                    ack2.setVisibility(View.VISIBLE);
                    flag1 = true;
                    imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                }
            }
        });
        // Mirrors the imagechange2 handler for the section-two row, testing flag1.
        showack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                ack1.setVisibility(View.GONE);
                ack2.setVisibility(View.VISIBLE);
                if (flag1) {
                    flag = true;
                    imagechange1.setBackgroundResource(R.drawable.ackdownarrow);
                    ack1.setVisibility(View.VISIBLE);
                    ack2.setVisibility(View.GONE);
                    flag1 = false;
                    imagechange2.setBackgroundResource(R.drawable.ackrightarrow);
                } else {
                    imagechange1.setBackgroundResource(R.drawable.ackrightarrow);
                    flag = false;
                    ack1.setVisibility(View.GONE);
                    ack2.setVisibility(View.VISIBLE);
                    flag1 = true;
                    imagechange2.setBackgroundResource(R.drawable.ackdownarrow);
                }
            }
        });
        // Clears only the housekeeper pad. The acknowledge check then asks that view again whether
        // a signature is present.
        del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView1.ClearCanvas();
            }
        });
        clearsignature2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView2.ClearCanvas();
            }
        });
        acknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: housekeeper name, housekeeper signature, user name,
                // user signature, then the stored facility code and e-mail. Only the first missing
                // one is reported, and nothing is sent until all are present.
                if (housekeepername.getText().toString().equals("")) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter housekeeper name", Toast.LENGTH_SHORT).show();
                } else if (!signatureView1.isSignaturePerformed()) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter signature for housekeeper", Toast.LENGTH_SHORT).show();
                } else if (username.getText().toString().equals("")) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter username", Toast.LENGTH_SHORT).show();
                } else if (!signatureView2.isSignaturePerformed()) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Enter signature for user", Toast.LENGTH_SHORT).show();
                } else if (facilityCode == null) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "Facility code not found", Toast.LENGTH_SHORT).show();
                } else if (useremail == null) {
                    Toast.makeText(CRCTPendingDetailsScreen.this, "User email not found", Toast.LENGTH_SHORT).show();
                } else if (ackprogressBar.getVisibility() != View.VISIBLE) {
                    // A tap while the chain is still running starts nothing. apiCallNumber keeps
                    // the first item not yet sent, so a retry after a failure partway through
                    // resumes there and sends no item twice.
                    doAcknowledgement(costcentercode,locationID,housekeepername.getText().toString(), username.getText().toString(), signatureView1.getBitmap(), signatureView2.getBitmap() );
                }
            }
        });
        // Dismissing does not cancel a request that is already queued. Its callback still runs and
        // uses the ackprogressBar and ackDialog fields.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the single item at index apiCallNumber and chains itself through the callback. Example
     * with 3 items: item 0 is sent; on status "1" the index becomes 1, and 1 < 3 sends item 1,
     * then item 2. The index then becomes 3, which is not < 3, so the success branch closes the
     * popup and the screen.
     */
    private void doAcknowledgement(String costcentercode, int locationID, String housekeepername_text, String username_text, Bitmap housekeeperSign, Bitmap userSign) {
        // Each call writes two new JPEG files from the same bitmaps, so a list of 3 items produces
        // 6 files.
        File houseKeeperImageFile = persistImage(housekeeperSign);
        File userImageFile = persistImage(userSign);

        // facilityCode and useremail can only be non-null by the time they reach here, because the
        // popup checks both before calling.
        RequestBody inspid = RequestBody.create(MediaType.parse("text/plain"), idNo);
        RequestBody locationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(locationID));
        // Weight, tag number and remark are all read from the current index. The index is always
        // below the list size: the list is non-empty and the callback only recurses while the
        // index is less than the size.
        RequestBody weightCollected  = RequestBody.create(MediaType.parse("text/plain"), listItems.get(apiCallNumber).weight);
        RequestBody tagNo  = RequestBody.create(MediaType.parse("text/plain"), listItems.get(apiCallNumber).tagNo);
        RequestBody facility  = RequestBody.create(MediaType.parse("text/plain"), facilityCode );
        // The InspectedBy part is always "1", whichever item in the chain is being sent.
        RequestBody inspectedBy  = RequestBody.create(MediaType.parse("text/plain"), "1" );
        RequestBody  userEmail  = RequestBody.create(MediaType.parse("text/plain"), useremail );
        RequestBody houseKeeperName  = RequestBody.create(MediaType.parse("text/plain"), housekeepername_text );
        RequestBody userName  = RequestBody.create(MediaType.parse("text/plain"),  username_text);
        RequestBody remark  = RequestBody.create(MediaType.parse("text/plain"), listItems.get(apiCallNumber).remark );
        // The two files are sent as file parts named HousekeeperSignature and UserSignature, each
        // using the generated file name.
        RequestBody houseKeeperImageReqBody = RequestBody.create(MediaType.parse("image/*"), houseKeeperImageFile);
        RequestBody signatureImageReqBody = RequestBody.create(MediaType.parse("image/*"), userImageFile);
        MultipartBody.Part imagePartHouseKeeper = MultipartBody.Part.createFormData("HousekeeperSignature", houseKeeperImageFile.getName(), houseKeeperImageReqBody);
        MultipartBody.Part imagePartUser = MultipartBody.Part.createFormData("UserSignature", userImageFile.getName(), signatureImageReqBody);


        // costcentercode is used only in this log line, labelled RefNo; it is not among the parts
        // of the request.
        Timber.d("RefNo ="+costcentercode );
        Timber.d("LocationID ="+locationID );
        Timber.d("Weigthcollected ="+listItems.get(apiCallNumber).weight );
        Timber.d("Remark ="+listItems.get(apiCallNumber).remark );
        Timber.d("tagno ="+listItems.get(apiCallNumber).tagNo );
        Timber.d("facility ="+facilityCode );
        Timber.d("useremail ="+useremail);
        Timber.d("housekeepername ="+housekeepername_text );
        Timber.d("useranmetext ="+username_text );

        // A new Retrofit instance is built on every call. Gson turns the JSON reply into
        // PostCRCTDataResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The bar is shown before the request is queued, and hidden when a reply or a failure
        // arrives.
        ackprogressBar.setVisibility(View.VISIBLE);
        Api api = retrofit.create(Api.class);
        // The arguments are matched by position, so their order must follow the parameters
        // declared by Api.postcrctdatasignature.
        Call<PostCRCTDataResponse> call = api.postcrctdatasignature(inspid,locationId,weightCollected,tagNo,facility,inspectedBy,userEmail,houseKeeperName,userName,remark, imagePartHouseKeeper,imagePartUser);
        // enqueue returns at once and runs the request in the background. On Android, Retrofit
        // delivers the callbacks on the main thread, which is why they can change views and show
        // toasts directly.
        call.enqueue(new Callback<PostCRCTDataResponse>() {
            @Override
            public void onResponse(Call<PostCRCTDataResponse> call, Response<PostCRCTDataResponse> response) {
                // A null body or a status other than "1" stops the chain with apiCallNumber left
                // on the failed item. A new acknowledgement starts again from that item.
                if (response.body() != null) {
                    ackprogressBar.setVisibility(View.GONE);
                    // The status is compared as the string "1". Only this value advances the
                    // index.
                    if (response.body().getStatus().equals("1")) {
                        apiCallNumber++;
                        if(apiCallNumber < listItems.size()){
                            // The bar hidden just above is shown again when the next request is
                            // queued, so it stays effectively visible across the chain.
                            doAcknowledgement(costcentercode,locationID,housekeepername_text, username_text, housekeeperSign, userSign);
                        }
                        else {
                            // Only the data field of the last item's reply is read, and it is only
                            // logged.
                            String id = response.body().getData();
                            Log.d(TAG,"Post Inspection ID =" + id);
                            Toast.makeText(context, "Submitted successfully", Toast.LENGTH_SHORT).show();
                            ackDialog.dismiss();
                            finish();
                        }
                    } else {
                        // The popup stays open here, so the user can tap acknowledge again and
                        // resume from the same item.
                        Toast.makeText(context, context.getResources().getString(R.string.Could_not_acknowledge_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ackprogressBar.setVisibility(View.GONE);
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<PostCRCTDataResponse> call, Throwable t) {
                // Two toasts are shown: a fixed network message, then the exception's own message.
                Toast.makeText(context, context.getResources().getString(R.string.Could_not_acknowledge_please_check_network), Toast.LENGTH_SHORT).show();
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_LONG).show();
                // Hiding the bar lets the acknowledge button start a new attempt from the failed
                // item.
                ackprogressBar.setVisibility(View.GONE);
            }
        });
    }

    public void doAPICall(int position) {
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under a name taken from the current time in
     * milliseconds and the bitmap, so that the two signatures get two files. If writing throws, the error is logged and the File is still returned,
     * possibly missing or partial.
     */
    public File persistImage(Bitmap bitmap) {
        String name = System.currentTimeMillis() + "_" + System.identityHashCode(bitmap);
        // The files go into the app's internal files directory, which needs no storage permission.
        File filesDir = context.getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");
        OutputStream os;
        try {
            // The JPEG is written through the stream and then flushed and closed. The returned
            // File's length is whatever was written before any exception.
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }
}
