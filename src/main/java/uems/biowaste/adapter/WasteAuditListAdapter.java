/*
 * Lists waste audits, one row per WasteAuditList item, showing the location, the audit date and a
 * status worked out from the item's schedule count. getView splits that count on "/" and chooses
 * between three row styles: Completed for "-1", Completed when the first part is at least the
 * second, and Pending otherwise. It writes the parsed parts and the comparison result back into
 * the item through its setters, so binding a row also updates the model object. The fields
 * frst_values and second_values hold the parts of whichever row was bound most recently.
 */
package uems.biowaste.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList.WasteAuditList;

public class WasteAuditListAdapter extends BaseAdapter {
    String TAG = getClass().getName();
    private Context context;

    String frst_values;
         String second_values;

    private LayoutInflater inflater;

    private ArrayList<WasteAuditList> wasteauditList;

    /**
     * Keeps the caller's list itself and gets the inflater once, so every row is inflated with the
     * same inflater.
     */
    public WasteAuditListAdapter(Context context, ArrayList<WasteAuditList> wasteauditList) {
        this.wasteauditList = wasteauditList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return wasteauditList.size();
    }

    /**
     * Returns the same item as getItem.
     */
    public WasteAuditList getProduct(int position) {
        return wasteauditList.get(position);
    }

    @Override
    public WasteAuditList getItem(int position) {
        return wasteauditList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A passed view is reused only when its tag carries a holder. Otherwise a fresh row is
        // inflated and its views are cached in a new holder.
        if (convertView != null
                && convertView.getTag() != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.waste_audit_fragment_list_items, null);
            holder = new ViewHolder();

            holder.waLocation = convertView.findViewById(R.id.location);
            holder.waDate = convertView.findViewById(R.id.auditdate);
            holder.borderView =convertView.findViewById(R.id.wa_borderView);
            holder.wapercent =  convertView.findViewById(R.id.wapercent);

            holder.waschedule =  convertView.findViewById(R.id.complete);
            holder.schedule_icon = convertView.findViewById(R.id.schedule_icon);
            holder.listwasteauditlayout = convertView.findViewById(R.id.listwasteauditlayout);
            holder.arrow = convertView.findViewById(R.id.arrowright);

            convertView.setTag(holder);
        }

        // Every space is removed from the location name, so "Ward A" is shown as "WardA".
        String locz = wasteauditList.get(position).getLocationName().replaceAll(" ", "");
        // This text is always replaced further down, by the employee name for "-1" or by the
        // schedule count otherwise.
        holder.wapercent.setText(wasteauditList.get(position).getAuditPercentage());

        Timber.d("LOCATIONNAME =" +wasteauditList.get(position).getLocationName());
        holder.waLocation.setText(locz);
        holder.waDate.setText(wasteauditList.get(position).getAuditDate());

        Log.d(TAG,"waSchedule =" +wasteauditList.get(position).getScheduleCount());
        // For example, "3/5" splits into "3" and "5", while "-1" has no slash and splits into the
        // single part "-1".
        String values[]  = wasteauditList.get(position).getScheduleCount().split("/");
        frst_values = values[0];
        Log.d(TAG,"First Values = "+ frst_values);
        wasteauditList.get(position).setFirstValue(values[0]);

        // A count of "-1" has no "/" part
        if (values.length > 1) {
            wasteauditList.get(position).setSecondValue(values[1]);
        }

        // An exact "-1" count is shown as Completed on a white row, with the staff icon and the
        // employee name in place of a count.
        if (wasteauditList.get(position).getScheduleCount().equals("-1")) {
            holder.waschedule.setTextColor(Color.parseColor("#23B573"));
            holder.listwasteauditlayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.arrow.setVisibility(View.GONE);
            holder.waschedule.setText("Completed");
            holder.borderView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.schedule_icon.setImageResource(R.drawable.staff_icon);
            holder.wapercent.setText(wasteauditList.get(position).getEmployeeName());
        } else {
         second_values = values[1];
            Log.d(TAG,"Second Values = "+ second_values);
            // The parts are compared as integers. "5/5" gives 5 >= 5, which is true, so the row is
            // Completed on a grey row with no arrow. "3/5" gives false, so the row is Pending with
            // an orange border and an arrow.
            boolean  compared =  Integer.parseInt(frst_values)>=Integer.parseInt(second_values);
            Log.d(TAG,"compared  "+ compared);
            if (compared) {

                // Every branch sets the background, status text, text colour, border and arrow, so
                // a recycled row carries none of its previous item's styling.
                holder.listwasteauditlayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                holder.waschedule.setTextColor(Color.parseColor("#23B573"));
                holder.arrow.setVisibility(View.GONE);
                holder.waschedule.setText("Completed");
                holder.borderView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

                String stringcom = String.valueOf(compared);
                Log.d(TAG,"SetComparedValues ="+ stringcom);
                // Stores "true" and the two parsed parts on the item. The Pending branch stores
                // "false" instead.
                wasteauditList.get(position).setcomparedValues(stringcom);
                wasteauditList.get(position).setFirstValue(frst_values);
                wasteauditList.get(position).setSecondValue(second_values);

            } else {
                holder.listwasteauditlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.waschedule.setTextColor(Color.parseColor("#ECB00B"));
                holder.waschedule.setText("Pending");

                holder.borderView.setBackgroundColor(Color.parseColor("#ED9367"));
                holder.arrow.setVisibility(View.VISIBLE);
                wasteauditList.get(position).setcomparedValues("false");
            }

            // Non "-1" rows show the raw count, such as "3/5", in place of the audit percentage.
            holder.wapercent.setText(wasteauditList.get(position).getScheduleCount());
            holder.schedule_icon.setImageResource(R.drawable.schedule_count_icon);
        }
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row. The holder is kept in the row's tag.
     */
    public class ViewHolder{
        View borderView;
        TextView waDate, waschedule,wapercent;
        TextView waLocation;
        ImageView schedule_icon,arrow;
        LinearLayout listwasteauditlayout;
    }

}
