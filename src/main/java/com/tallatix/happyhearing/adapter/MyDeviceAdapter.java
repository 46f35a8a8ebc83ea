/*
 * Shows the user's hearing aids as rows with a left and a right column, each holding status,
 * serial and signal icon, and turns the last list entry into an add-device row. getView inflates a
 * new view on every call, picks the add layout by position alone, and for other rows maps the
 * item's own and paired device onto the columns by the item's port. getImageResource turns the
 * item's rssi level into one of four icons.
 */
package com.tallatix.happyhearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumModelType;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<HearingAidDevice> mData;
    private String TAG = MyDeviceAdapter.class.getSimpleName();

    public MyDeviceAdapter(Context context, List<HearingAidDevice> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Levels 2, 3 and 4 each pick their own icon; any other value, such as 1, 0 or one out of
     * range, falls back to the level-1 icon.
     */
    private int getImageResource(int rssi) {
        int ic_rssi = R.mipmap.ic_rssi_1;
        switch (rssi) {
            case 2:
                ic_rssi = R.mipmap.ic_rssi_2;
                break;
            case 3:
                ic_rssi = R.mipmap.ic_rssi_3;
                break;
            case 4:
                ic_rssi = R.mipmap.ic_rssi_4;
                break;
            default:
                break;
        }

        return ic_rssi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last position always gets the add layout and its entry's data is not drawn; with an
        // empty list no position equals -1.
        if (position == mData.size() - 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_device_add, parent, false);
        } else {
            // No recycling here: each device row gets a freshly inflated view and holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_device, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            HearingAidDevice item = mData.get(position);
            viewHolder.tvDeviceName.setText(item.productName);
            viewHolder.ivDeviceType.setImageResource(EnumModelType.getImageResource(item.productType, item.modelType));
            EnumDeviceStatus deviceStatus;
            EnumDeviceStatus otherDeviceStatus;
            String deviceSn;
            String otherDeviceSn;
            // The L column always holds the left device: a Left item puts its own fields left and
            // the paired ones right, any other port swaps them. Example: a Right item with serial
            // B and other serial A shows A left and B right.
            if (item.devicePort == EnumDevicePort.Left) {
                deviceStatus = item.deviceStatus;
                otherDeviceStatus = item.otherStatus;
                deviceSn = item.serialNumber;
                otherDeviceSn = item.otherSerialNumber;
            } else {
                deviceStatus = item.otherStatus;
                otherDeviceStatus = item.deviceStatus;
                deviceSn = item.otherSerialNumber;
                otherDeviceSn = item.serialNumber;
            }

            // deviceStatus
            switch (deviceStatus) {
                // A switch on a null enum throws, so both statuses must be set. Online marks the
                // status selected and shows the RSSI icon; other states hide it with INVISIBLE,
                // keeping its space.
                case STATUS_ONLINE:
                    viewHolder.tvDeviceStatusL.setSelected(true);
                    viewHolder.ivDeviceRssiL.setVisibility(View.VISIBLE);
                    viewHolder.ivDeviceRssiL.setImageResource(getImageResource(item.rssi));
                    break;
                default:
                    viewHolder.tvDeviceStatusL.setSelected(false);
                    viewHolder.ivDeviceRssiL.setVisibility(View.INVISIBLE);
                    break;
            }
            // otherDeviceStatus
            switch (otherDeviceStatus) {
                case STATUS_ONLINE:
                    viewHolder.tvDeviceStatusR.setSelected(true);
                    viewHolder.ivDeviceRssiR.setVisibility(View.VISIBLE);
                    // Both columns draw the same item.rssi, as the item carries one signal level.
                    viewHolder.ivDeviceRssiR.setImageResource(getImageResource(item.rssi));
                    break;
                default:
                    viewHolder.tvDeviceStatusR.setSelected(false);
                    viewHolder.ivDeviceRssiR.setVisibility(View.INVISIBLE);
                    break;
            }
            viewHolder.tvDeviceSnL.setText(deviceSn);
            viewHolder.tvDeviceSnR.setText(otherDeviceSn);

            // A column whose serial is null or empty is hidden with GONE, so a row for a single
            // device shows one column.
            if (deviceSn != null && (!deviceSn.isEmpty())) {
                viewHolder.clStatusSnRssiL.setVisibility(View.VISIBLE);
            } else {
                viewHolder.clStatusSnRssiL.setVisibility(View.GONE);
            }
            if (otherDeviceSn != null && (!otherDeviceSn.isEmpty())) {
                viewHolder.clStatusSnRssiR.setVisibility(View.VISIBLE);
            } else {
                viewHolder.clStatusSnRssiR.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        ImageView ivDeviceType;
        TextView tvDeviceName;
        ConstraintLayout clStatusSnRssiL;
        TextView tvDeviceStatusL;
        TextView tvDeviceSnL;
        ImageView ivDeviceRssiL;
        ConstraintLayout clStatusSnRssiR;
        TextView tvDeviceStatusR;
        TextView tvDeviceSnR;
        ImageView ivDeviceRssiR;

        public ViewHolder(View itemView) {
            ivDeviceType = itemView.findViewById(R.id.ivDeviceType);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            clStatusSnRssiL = itemView.findViewById(R.id.clStatusSnRssiL);
            tvDeviceStatusL = itemView.findViewById(R.id.tvDeviceStatusL);
            tvDeviceSnL = itemView.findViewById(R.id.tvDeviceSnL);
            ivDeviceRssiL = itemView.findViewById(R.id.ivDeviceRssiL);
            clStatusSnRssiR = itemView.findViewById(R.id.clStatusSnRssiR);
            tvDeviceStatusR = itemView.findViewById(R.id.tvDeviceStatusR);
            tvDeviceSnR = itemView.findViewById(R.id.tvDeviceSnR);
            ivDeviceRssiR = itemView.findViewById(R.id.ivDeviceRssiR);
        }
    }
}
