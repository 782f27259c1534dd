/*
 * Binds a list of WasteDatum records to rows that show tag number, weight and an optional remark,
 * each row with a delete icon. getView reuses rows through a ViewHolder kept in the view's tag. A
 * delete click passes the row position to the hosting CRCTPendingDetailsScreen.
 */
package uems.biowaste.modules.crct.pending.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uems.biowaste.R;
import uems.biowaste.modules.crct.pending.CRCTPendingDetailsScreen;
import uems.biowaste.modules.crct.pending.pojo.WasteDatum;

public class ListAdapter extends BaseAdapter {
    String TAG = getClass().getName();

    private LayoutInflater inflater;
    private ArrayList<WasteDatum> crctList;
    private Context context;

    public ListAdapter(Context context, ArrayList<WasteDatum> crctList) {
        this.crctList = crctList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return crctList.size();
    }

    @Override
    public WasteDatum getItem(int position) {
        return crctList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view that has no holder tag is treated like a missing view and inflated
        // afresh.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.crct_details_list_item, null);
            holder = new ViewHolder();
            holder.weight = view.findViewById(R.id.editwastecollected);
            holder.tag = view.findViewById(R.id.edittagno);
            holder.deleteItem = view.findViewById(R.id.delete);
            holder.remark_ll = view.findViewById(R.id.remark_ll);
            holder.listremark = view.findViewById(R.id.listremark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WasteDatum wd = crctList.get(position);

        holder.tag.setText(wd.tagNo);
        holder.weight.setText(wd.weight);
        holder.listremark.setText(wd.remark);
        // Visibility is set in both branches because a recycled row keeps the visibility left by
        // its previous item.
        if(wd.remark.equalsIgnoreCase("")){
            holder.remark_ll.setVisibility(View.GONE);
        }
        else{
            holder.remark_ll.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind, so a recycled row deletes its current position
        // rather than the one it was first built for.
        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteItem(position);


            }
        });


        return view;
    }

    /**
     * The cast throws ClassCastException unless the constructor's context is a
     * CRCTPendingDetailsScreen.
     */
    void deleteItem(int position){
        ((CRCTPendingDetailsScreen)context).removeItem(position);
    }

    public class ViewHolder {
        TextView weight;
        TextView tag;
        ImageView deleteItem;
        LinearLayout remark_ll;
        TextView listremark;


    }
}
