/*
 * Shows audit questions in an ExpandableListView, one group per section title, with each title
 * keyed into a map of ListBioWasteDatum lists that supply its child rows. Group rows show the
 * title in bold with an arrow icon. Each child row shows a question with segmented radio options.
 * Their labels and numeric values are parsed from bracketed, comma-separated strings, and the
 * selected value is compared with the host's minimumValueThreshold to decide whether camera and
 * comment controls appear. Answer, comment and image actions are forwarded to the hosting
 * WasteAuditCreate activity, so the context passed in must be that activity.
 */
package uems.biowaste.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.ListBioWasteDatum;
import uems.biowaste.activities.WasteAuditCreate;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    /**
     * Every entry in expandableListTitle needs a list under the same key here; the count and child
     * lookups below dereference the map result directly.
     */
    private HashMap<String, List<ListBioWasteDatum>> expandableListDetail;
    String TAG = getClass().getName();
    private static int count = 0;
    /**
     * These fields hold the views of the most recently built child row and are replaced on each
     * getChildView call.
     */
    ImageButton imageButton, comment;
    TextView expandedListTextView;
    Spinner spinner;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<ListBioWasteDatum>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        // Serialises the whole map with Gson just for the debug log, so the cost grows with the
        // size of the audit data.
        Log.d(TAG, "Expandable List Data = " + new Gson().toJson(expandableListDetail));
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Resolves the position to its title first, then uses the title as the map key to find the
        // child list.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return listPosition;
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // Only freshly inflated group views run this block, so the first group is auto-expanded
        // when its row is created, not on every rebind.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.waste_audit_create_list_group, null);
            final ExpandableListView mExpandableListView = (ExpandableListView) parent;
            if (listPosition == 0) {
                mExpandableListView.expandGroup(listPosition);
            }
        }
        ImageView imageView = convertView.findViewById(R.id.dropDownImageView);
        // The icon follows the expansion state passed in by the list on each bind.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.download);
        } else
            imageView.setImageResource(R.drawable.right);

        TextView listTitleTextView = convertView
                .findViewById(R.id.itemHeading);
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        Log.d(TAG, "ListPosition = " + groupPosition);
        Log.d(TAG, "ExpandedListPosition = " + childPosition);
        ArrayList<String> answerNames = new ArrayList<>();
        ArrayList<String> answerValues = new ArrayList<>();

        String qnAnswerName;
        // Names and values are parallel lists, and the same index in each describes one option.
        qnAnswerName = this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(childPosition).getQnAnswerName();
        // For example, a value string "[1,0]" splits into "[1" and "0]", and the brackets are
        // stripped to give "1" and "0". A name string "[Yes,No]" gives "Yes" and "No" the same
        // way. Spaces after commas are kept.
        String[] aValue = this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(childPosition).getQnAnswerValue().split(",");
        for (String answerValue : aValue) {
            answerValues.add(answerValue.replace("[", "").replace("]", ""));
        }
        String[] separated = qnAnswerName.split(",");
        for (String value : separated) {
            answerNames.add(value.replace("[", "").replace("]", ""));
        }
        final ListBioWasteDatum expandedListText = (ListBioWasteDatum) getChild(groupPosition, childPosition);
        // A fresh row is inflated every time; recycled views are not reused
        LayoutInflater layoutInflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = layoutInflater.inflate(R.layout.waste_audit_create_expandable_list_items, null);
        expandedListTextView = convertView.findViewById(R.id.subItemOne);
        imageButton = convertView.findViewById(R.id.wa_create_camera);
        comment = convertView.findViewById(R.id.wa_create_questionIV);
        // The stored selection index is used both as a radio-button index and as an index into
        // answerValues, so it must be within range of both.
        int selectedvalue = this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(childPosition).getSelectionPosition();
        SegmentedGroup segmentedGroup = convertView.findViewById(R.id.segmented3);
        RadioButton radioButton = (RadioButton) segmentedGroup.getChildAt(selectedvalue);
        // The button is checked before any listener is attached to this freshly inflated group, so
        // restoring the saved choice does not call setAnswer again.
        radioButton.setChecked(true);
        // The threshold is read from the activity on every bind, so a changed value takes effect
        // the next time rows are drawn.
        int threshold = ((WasteAuditCreate) context).minimumValueThreshold;
        // The selected value must be a plain integer string; a value like " 1" with a leading
        // space would make parseInt throw.
        int presetedValue = Integer.parseInt(answerValues.get(selectedvalue));
        Timber.d("threshold Value = " + threshold);
        Timber.d("preselectedValue = " + presetedValue);
        Timber.d("Answers AL = " + new Gson().toJson(answerNames));
        Timber.d("Answer Values AL = " + new Gson().toJson(answerValues));
        LinearLayout linearLayout = convertView.findViewById(R.id.camera_ll);
        linearLayout.setVisibility(LinearLayout.GONE);
        linearLayout = convertView.findViewById(R.id.comment_ll);
        linearLayout.setVisibility(LinearLayout.GONE);

        // For example, with threshold 2, a selected value of 3 keeps camera and comment hidden,
        // while 2 or 1 shows both.
        if (presetedValue > threshold) {
            linearLayout = convertView.findViewById(R.id.camera_ll);
            linearLayout.setVisibility(LinearLayout.GONE);
            linearLayout = convertView.findViewById(R.id.comment_ll);
            linearLayout.setVisibility(LinearLayout.GONE);
        } else {
            linearLayout = convertView.findViewById(R.id.camera_ll);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout = convertView.findViewById(R.id.comment_ll);
            linearLayout.setVisibility(View.VISIBLE);
        }

        // Buttons are labelled in order until the answers run out. Then all remaining buttons are
        // hidden and the loop stops. With 4 buttons and 2 answers, buttons 0 and 1 get labels and
        // buttons 2 and 3 become GONE.
        int childcount = segmentedGroup.getChildCount();
        for (int i = 0; i < childcount; i++) {
            if (i < answerNames.size()) {
                radioButton = (RadioButton) segmentedGroup.getChildAt(i);
                radioButton.setText(answerNames.get(i));
            } else if (childcount > answerNames.size()) {
                for (int j = answerNames.size(); j < childcount; j++) {
                    RadioButton rb = (RadioButton) segmentedGroup.getChildAt(j);
                    rb.setVisibility(View.GONE);
                }
                break;
            }
        }
        // The checked button's label is mapped back to an index through indexOf. With duplicate
        // labels, the first match wins.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Button button = group.findViewById(checkedId);
                String answer = button.getText().toString();
                int index = answerNames.indexOf(answer);
                Timber.d("index = " + index);
                Timber.d("answer = " + answerNames.get(index));
                Timber.d("answer value = " + answerValues.get(index));
                // The index passed on is the option position, which lines up with both answerNames
                // and answerValues.
                setAnswer(index, groupPosition, childPosition);
            }
        });

        // The listener captures the group and child positions, so the dialog targets the question
        // this row was built for.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCommentDialog(groupPosition, childPosition);
            }
        });

        // The image fields are read at click time, not bind time. With no images stored, the
        // upload dialog opens; once either image is set, the addition dialog opens instead.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String img1 = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).getImage1();
                if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).getImage2() == null) {
                    if (img1 == null)
                        openImageUploadDialog(groupPosition, childPosition);
                    else
                        openImageAdditionDialog(groupPosition, childPosition);
                } else
                    openImageAdditionDialog(groupPosition, childPosition);
            }
        });
        expandedListTextView.setText(expandedListText.getQnName());
        return convertView;
    }

    /**
     * Each forwarding helper casts the context to WasteAuditCreate, so any other context type
     * throws ClassCastException when the action fires.
     */
    void setAnswer(int index, int groupPosition, int childPosition) {
        ((WasteAuditCreate) context).setAnswer(index, groupPosition, childPosition);
    }

    void openCommentDialog(int groupPosition, int childPosition) {
        ((WasteAuditCreate) context).openCommentDialog(groupPosition, childPosition);
    }

    void openImageUploadDialog(int groupPosition, int childPosition) {
        ((WasteAuditCreate) context).openImageUploadDialogBox(groupPosition, childPosition);
    }

    void openImageAdditionDialog(int groupPosition, int childPosition) {
        ((WasteAuditCreate) context).openImageAddtionDialogBox(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Children report as selectable, so the list can deliver clicks on child rows.
        return true;
    }
}
