/*
 * Shows each product's group type as a picture and a name, both looked up through
 * EnumProductGroupType from the item's group type. getView reuses recycled rows through the
 * ViewHolder kept in the view's tag.
 */
package com.tallatix.happyhearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.ProductInfo;
import com.tallatix.happyhearing.enums.EnumProductGroupType;

import java.util.ArrayList;

/**
 * Lists product series (group types), each with its picture and name.
 */
public class GroupTypeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so edits to it show after notifyDataSetChanged.
     */
    private ArrayList<ProductInfo> mList;

    public GroupTypeAdapter(Context context, ArrayList<ProductInfo> list) {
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
        // The position is the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_group_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo item = mList.get(position);
        // Both are set on every bind from the same group type value, so a recycled row never mixes
        // the picture of one item with the name of another.
        holder.groupTypeImage.setImageResource(EnumProductGroupType.getImageResource(item.getGroupType()));
        holder.groupTypeName.setText(EnumProductGroupType.getStringName(mContext, item.getGroupType()));
        return convertView;
    }

    public static class ViewHolder {
        ImageView groupTypeImage;
        TextView groupTypeName;

        public ViewHolder(View itemView) {
            groupTypeImage = itemView.findViewById(R.id.group_type_Image);
            groupTypeName = itemView.findViewById(R.id.group_type_name);
        }
    }
}
