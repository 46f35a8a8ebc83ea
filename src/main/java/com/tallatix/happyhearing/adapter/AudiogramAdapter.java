/*
 * Adapts a list of reports to rows holding the test date and a left and a right ear icon. getView
 * reuses a recycled row and its ViewHolder, which is kept in the view's tag, so lookups by id
 * happen only when a row is first inflated.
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
import com.tallatix.happyhearing.http.entity.ReportInfo;

import java.util.List;

/**
 * Lists hearing-test reports by date; the ear icons show which ears the report holds.
 */
public class AudiogramAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself is kept, so changes to it show after notifyDataSetChanged.
     */
    private List<ReportInfo> mList;

    public AudiogramAdapter(Context context, List<ReportInfo> list) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_audiogram, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportInfo item = mList.get(position);
        holder.tvReportDate.setText(item.getTestingDate());
        // GONE rather than INVISIBLE frees the icon's space when the report has no result for that
        // ear. The visibility is set on every bind, so a recycled row never keeps an icon from its
        // previous report.
        holder.ivLeft.setVisibility(item.getLeft() != null ? View.VISIBLE : View.GONE);
        holder.ivRight.setVisibility(item.getRight() != null ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        TextView tvReportDate;
        ImageView ivLeft;
        ImageView ivRight;

        public ViewHolder(View itemView) {
            tvReportDate = itemView.findViewById(R.id.adapter_tv_report_date);
            ivLeft = itemView.findViewById(R.id.adapter_iv_left);
            ivRight = itemView.findViewById(R.id.adapter_iv_right);
        }
    }
}
