/*
 * Lists hearing aids found while searching, each row with model image, name, left and right
 * serials and a connect button. Views are recycled through a ViewHolder kept in the view's tag. A
 * tap on the button passes the row's position and device to the listener set by
 * setOnButtonClickListener; with none set, taps do nothing.
 */
package com.tallatix.happyhearing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<HearingAidDevice> mData;
    private String TAG = SearchDeviceAdapter.class.getSimpleName();
    /**
     * Read at tap time, so a listener set after rows are bound still receives their taps.
     */
    private SearchDeviceAdapter.OnButtonClickListener buttonClickListener;

    public SearchDeviceAdapter(Context context, List<HearingAidDevice> data) {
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDeviceAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_device, parent, false);
            holder = new SearchDeviceAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchDeviceAdapter.ViewHolder) convertView.getTag();
        }
        // refresh ui
        HearingAidDevice item = mData.get(position);
        holder.searchDeviceName.setText(item.productName);
        holder.searchDeviceType.setImageResource(EnumModelType.getImageResource(item.productType, item.modelType));

        String deviceSn = null;
        String otherDeviceSn = null;
        EnumDevicePort devicePort = item.devicePort;
        // The own serial goes to L for a Left device and to R for any other port, and is always
        // shown; the paired serial fills the other side only when non-empty, so otherSerialNumber
        // must not be null.
        if (devicePort == EnumDevicePort.Left) {
            deviceSn = " " + item.serialNumber;
            if (!item.otherSerialNumber.isEmpty())
                otherDeviceSn = " " + item.otherSerialNumber;
        } else {
            otherDeviceSn = " " + item.serialNumber;
            if (!item.otherSerialNumber.isEmpty())
                deviceSn = " " + item.otherSerialNumber;
        }
        if (deviceSn == null) {
            holder.searchDeviceSnL.setVisibility(View.GONE);
        } else {
            holder.searchDeviceSnL.setVisibility(View.VISIBLE);
            // A space is prepended above and another follows the colon here, so serial 123 shows
            // as "L:  123".
            holder.searchDeviceSnL.setText("L: " + deviceSn);
        }
        if (otherDeviceSn == null) {
            holder.searchDeviceSnR.setVisibility(View.GONE);
        } else {
            holder.searchDeviceSnR.setVisibility(View.VISIBLE);
            holder.searchDeviceSnR.setText("R: " + otherDeviceSn);
        }

        // A new listener is attached on every bind so a recycled button reports the current
        // position and item rather than those of an earlier row.
        holder.tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(position, item);
                }
            }
        });

        return convertView;
    }

    public void setOnButtonClickListener(SearchDeviceAdapter.OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public static class ViewHolder {
        TextView tvConnect;
        ImageView searchDeviceType;
        TextView searchDeviceName;
        TextView searchDeviceSnL;
        TextView searchDeviceSnR;

        public ViewHolder(View itemView) {
            tvConnect = itemView.findViewById(R.id.tvConnect);
            searchDeviceType = itemView.findViewById(R.id.searchDeviceType);
            searchDeviceName = itemView.findViewById(R.id.searchDeviceName);
            searchDeviceSnL = itemView.findViewById(R.id.searchDeviceSnL);
            searchDeviceSnR = itemView.findViewById(R.id.searchDeviceSnR);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position, HearingAidDevice item);
    }
}
