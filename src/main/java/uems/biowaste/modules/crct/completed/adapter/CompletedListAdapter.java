/*
 * Renders each CrctDetailsListItem as one row showing its tag number, weight collected and
 * remarks. Count and items are read straight from the list given to the constructor. Row views are
 * reused through a ViewHolder kept in each view's tag, and the delete icon is hidden in every row.
 */
package uems.biowaste.modules.crct.completed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uems.biowaste.R;
import uems.biowaste.modules.crct.completed.pojo.CrctDetailsListItem;
import uems.biowaste.modules.crct.pending.CRCTPendingDetailsScreen;

public class CompletedListAdapter extends BaseAdapter {

    private Context context;

    private List<CrctDetailsListItem> crctList;

    private LayoutInflater inflater;
    String TAG = getClass().getName();

    /**
     * The details screen passes only a non-null, non-empty list, which getCount and getItem rely
     * on.
     */
    public CompletedListAdapter(Context context, List<CrctDetailsListItem> crctList) {
        this.crctList = crctList;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return crctList.size();
    }

    @Override
    public CrctDetailsListItem getItem(int i) {
        return crctList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so IDs do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        @SuppressLint({"ViewHolder", "InflateParams"}) ViewHolder holder;


        // A fresh row is inflated when there is no recycled view or the recycled view has no
        // holder; otherwise the cached holder spares repeated findViewById calls.
        if (view == null || view.getTag() == null) {

            view = inflater.inflate(R.layout.crct_details_list_item, null);
            holder = new ViewHolder();

            holder.weight = view.findViewById(R.id.editwastecollected);
            holder.tag = view.findViewById(R.id.edittagno);

            holder.deleteItem = view.findViewById(R.id.delete);
            // Hidden once at inflation; recycled rows stay hidden because nothing shows the icon
            // again.
            holder.deleteItem.setVisibility(View.GONE);

            holder.remark_ll = view.findViewById(R.id.remark_ll);
            holder.listremark = view.findViewById(R.id.listremark);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All three texts are set on every call, so a recycled row never keeps a previous item's
        // values.
        CrctDetailsListItem item = crctList.get(position);
        holder.tag.setText(item.getTagNo());
        holder.weight.setText(item.getWeightCollected());
        holder.listremark.setText(item.getRemarks());


        return view;
    }

    void deleteItem(int position) {
        ((CRCTPendingDetailsScreen) context).removeItem(position);
    }


    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    public class ViewHolder {
        TextView weight, tag, listremark;
        ImageView deleteItem;
        LinearLayout remark_ll;
    }
}
