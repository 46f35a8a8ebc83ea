/*
 * Backs a list of hearing aid devices offered for binaural pairing, one row per entry of the list
 * held by reference. The first bind of a view inflates the layout and stores a ViewHolder in its
 * tag; later binds reuse it. Each bind sets the model image, name, selection mark, side-labelled
 * serial and a connected label from the HearingAidDevice fields.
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
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.cyralix.bridge.util.LogUtil;

import java.util.List;

public class BinauralPairingAdapter extends BaseAdapter {
    private Context mContext;
    private List<HearingAidDevice> mData;
    private String Tag = BinauralPairingAdapter.class.getName();

    public BinauralPairingAdapter(Context context, List<HearingAidDevice> data) {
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

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled views carry their ViewHolder in the tag, so the child lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_binaural_pairing, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HearingAidDevice item = mData.get(position);
        holder.ivDeviceType.setImageResource(EnumModelType.getImageResource(item.productType, item.modelType));
        holder.tvDeviceName.setText(item.productName);
        LogUtil.e("BinauralPairingActivity: BinauralPairingAdapter", "getView: IsSelected = " + item.IsSelected);
        // Selection is set both ways because a recycled row may still show the previous item's
        // state.
        if (item.IsSelected) {
            holder.ivEnable.setSelected(true);
        } else {
            holder.ivEnable.setSelected(false);
        }
        // Only Left and Right write the serial label, prefixed L: or R:; any other port leaves the
        // label's text as it was.
        switch (item.devicePort) {
            case Left:
                holder.tvDeviceInfoL.setText("L:" + item.serialNumber);
                break;
            case Right:
                holder.tvDeviceInfoL.setText("R:" + item.serialNumber);
                break;
            default:
                break;
        }

        // The connected label shows only for STATUS_CONNECTED; otherwise it is GONE and takes no
        // space.
        if (item.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
            holder.tvConnected.setVisibility(View.VISIBLE);
        } else {
            holder.tvConnected.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        ImageView ivDeviceType;
        TextView tvDeviceName;
        TextView tvDeviceInfoL;
        TextView tvConnected;
        ImageView ivEnable;

        public ViewHolder(View itemView) {
            ivEnable = itemView.findViewById(R.id.ivEnable);
            ivDeviceType = itemView.findViewById(R.id.ivDeviceType);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceInfoL = itemView.findViewById(R.id.tvDeviceInfoL);
            tvConnected = itemView.findViewById(R.id.tvConnected);
        }
    }
}
