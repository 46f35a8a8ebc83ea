/*
 * Shows product type names as rows with one selected item; the selection is held in each
 * ProductInfo's select flag. A tap clears every other flag, sets the tapped one, redraws the list
 * and only then calls the listener with the tapped position, so the listener already sees the new
 * selection.
 */
package com.tallatix.happyhearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.ProductInfo;
import com.tallatix.happyhearing.enums.EnumProductType;

import java.util.ArrayList;

/**
 * Lists product types with one selected row. A tap moves the selection to the tapped row and then
 * tells the listener.
 */
public class ProductTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProductInfo> mList;
    /**
     * Optional; while it is null, taps only change the selection.
     */
    private OnItemClickListener itemClickListener;

    public ProductTypeAdapter(Context context, ArrayList<ProductInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_type_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo item = mList.get(position);
        holder.productTypeName.setText(EnumProductType.getStringName(mContext, item.getProductType()));
        // Set on every bind, so a recycled row shows the current item's flag.
        holder.productTypeName.setSelected(item.isSelect());
        // A new listener is attached on every bind, because a recycled view would otherwise keep a
        // listener for the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing every flag, not just the new one, leaves exactly one item selected even
                // if several were set before.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(i == position);
                }
                // Redraws the rows before the listener runs, so the selection is already visible.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder {
        TextView productTypeName;

        public ViewHolder(View itemView) {
            productTypeName = itemView.findViewById(R.id.product_type_name_2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
