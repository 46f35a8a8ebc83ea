/*
 * Shows each MixingMode as a row of text whose name comes from MODE_NAMES by the mode number.
 * getView reuses recycled rows through the ViewHolder kept in the view's tag.
 */
package com.tallatix.happyhearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.MixingMode;

import java.util.ArrayList;

/**
 * Lists the four Bluetooth mixing modes (0-3); the selected one is shown selected.
 */
public class BluetoothMixingModeAdapter extends BaseAdapter {

    /**
     * Indexed by MixingMode.getMode(), so a mode outside 0..3 throws
     * ArrayIndexOutOfBoundsException in getView.
     */
    private static final int[] MODE_NAMES = {R.string.bluetooth_mixing_mode_0, R.string.bluetooth_mixing_mode_1,
            R.string.bluetooth_mixing_mode_2, R.string.bluetooth_mixing_mode_3};

    private Context mContext;
    /**
     * The caller's list is kept by reference; the adapter never changes the selection flags
     * itself.
     */
    private ArrayList<MixingMode> mList;

    public BluetoothMixingModeAdapter(Context context, ArrayList<MixingMode> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bluetooth_mixing_mode, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MixingMode item = mList.get(position);
        // The array holds string resource ids, so this calls the setText overload that takes a
        // resource id.
        holder.tvBluetoothMixingMode.setText(MODE_NAMES[item.getMode()]);
        // Selection is set on every bind, to true or false, so a recycled row does not keep the
        // state of the item it showed before.
        holder.tvBluetoothMixingMode.setSelected(item.isSelect());
        return convertView;
    }

    public static class ViewHolder {
        TextView tvBluetoothMixingMode;

        public ViewHolder(View itemView) {
            tvBluetoothMixingMode = itemView.findViewById(R.id.tv_bluetooth_mixing_mode);
        }
    }
}
