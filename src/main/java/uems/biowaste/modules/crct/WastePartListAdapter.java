/*
 * Feeds a ListView with one row per ListCRCTdatum from the list given to the constructor, which
 * the adapter keeps by reference rather than copying. getCount, getItem and getProduct all read
 * that same list by position, and getView fills a recycled or freshly inflated row from the item
 * at that position. Each row caches its child views in a ViewHolder stored as the row's tag, so
 * the id lookups run once per inflated row. A row's colours and its second text line depend on
 * whether the item's status is Pending.
 */
package uems.biowaste.modules.crct;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uems.biowaste.R;
import uems.biowaste.Retrofit.WastePartListPojo.ListCRCTdatum;

/**
 * The class extends BaseAdapter.  The view layout used by this class is wastepartlistadapteritems.xml
 *
 */
public class WastePartListAdapter extends BaseAdapter {
    String TAG = getClass().getName();

    /**
     * Kept so getView can read the colorPrimary resource for rows that are not pending.
     */
    private Context context;
String frst_values,second_values;
    /**
     * Obtained once in the constructor and reused for every new row that getView inflates.
     */
    private LayoutInflater inflater;
    /**
     * Positions passed in by the ListView index straight into this list, so its size must match
     * what getCount last reported.
     */
    private ArrayList<ListCRCTdatum> wasteauditList;

    public WastePartListAdapter(Context context, ArrayList<ListCRCTdatum> wasteauditList) {
        this.wasteauditList = wasteauditList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return wasteauditList.size();
    }

    /**
     * Same lookup as getItem; a position outside the list throws IndexOutOfBoundsException, as
     * ArrayList.get does.
     */
    public ListCRCTdatum getProduct(int position) {
        return wasteauditList.get(position);
    }

    @Override
    public ListCRCTdatum getItem(int position) {
        return wasteauditList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Method for updating view layout according to the cell of Listview
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no ViewHolder tag is treated like a missing view, so a new row
        // is inflated instead of casting a null tag.
        if (convertView == null || (convertView.getTag() == null)) {
            convertView = inflater.inflate(R.layout.wastepartlistadapteritems, null);
            holder = new ViewHolder();
            holder.waLocation = convertView.findViewById(R.id.location);
            holder.status = convertView.findViewById(R.id.status);
            holder.waDate=convertView.findViewById(R.id.auditdate);
            holder.borderView = convertView.findViewById(R.id.wa_borderView);
            holder.wapercent = convertView.findViewById(R.id.wapercent);
            holder.waschedule = convertView.findViewById(R.id.complete);
            holder.schedule_icon = convertView.findViewById(R.id.schedule_icon);
            holder.listwasteauditlayout = convertView.findViewById(R.id.listwasteauditlayout);
            holder.arrow = convertView.findViewById(R.id.arrowright);

            // Storing the holder as the tag lets the else branch reuse these looked-up views when
            // the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //set the color according to the WA status
        if (wasteauditList.get(position).getStatus().equalsIgnoreCase("Pending")){
            holder.borderView.setBackgroundColor(Color.parseColor("#ED9367"));
            holder.status.setText(wasteauditList.get(position).getStatus());
            holder.status.setTextColor(Color.parseColor("#ED9367"));
            // Pending rows show the cost centre code in the date field, while other rows show the
            // reference number there instead.
            holder.waDate.setText ("Cost centre code : "
                    +wasteauditList.get(position).getCostCentrecode());
        }else {
            // Both branches set the border colour, the status text and its colour, because a
            // recycled row may still carry the other branch's values.
            holder.borderView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.status.setText(wasteauditList.get(position).getStatus());
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.waDate.setText ("Ref No : "
                    +wasteauditList.get(position).getRefNo());
        }

        // The location is set outside the branch because it applies to every row, whatever its
        // status.
        holder.waLocation.setText(wasteauditList.get(position).getLocName());


        // Showing the status in the percent field
        holder.wapercent.setText(wasteauditList.get(position).getStatus());

        return convertView;
    }


    /**
     * Holds a row's child views, found once at inflation; getView writes only borderView, status,
     * waDate, waLocation and wapercent.
     */
    public class ViewHolder {
        TextView waDate;
        TextView waLocation;
        TextView wapercent;
        TextView waschedule,status;
        ImageView schedule_icon,arrow;
        LinearLayout listwasteauditlayout;
        View borderView;
    }


}
