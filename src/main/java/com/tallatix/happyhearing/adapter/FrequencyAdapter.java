/*
 * Shows one frequency string per row with an "Hz" suffix, so "500" appears as "500Hz", and marks
 * the row at selectedPosition as selected. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.tallatix.happyhearing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.happyhearing.R;

/**
 * Frequency tabs of the hearing report, e.g. "500Hz"; the row at the selected position is shown
 * selected.
 */
public class FrequencyAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mData;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public FrequencyAdapter(Context context, String[] data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_frequency, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvFrequencyText.setText(mData[position] + "Hz");
        // Each row compares its own position, so at most one row is selected at a time; a negative
        // or too large index selects none.
        holder.tvFrequencyText.setSelected(position == selectedPosition);
        return convertView;
    }

    public void setSelectedPosition(int position) {
        // Stores the index only; rows pick it up when getView runs again, for example after
        // notifyDataSetChanged.
        this.selectedPosition = position;
    }

    public static class ViewHolder {
        TextView tvFrequencyText;

        public ViewHolder(View itemView) {
            tvFrequencyText = itemView.findViewById(R.id.tvFrequencyText);
        }
    }
}
