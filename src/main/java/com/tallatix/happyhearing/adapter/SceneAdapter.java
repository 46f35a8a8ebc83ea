/*
 * Shows each scene as an image and a name, both marked selected from the item's flag. Cells are
 * recycled through the ViewHolder kept in the view's tag.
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
import com.tallatix.happyhearing.entity.SceneInfo;

import java.util.ArrayList;

/**
 * Scene (program) grid. It keeps the caller's list, which the caller changes and then calls
 * notifyDataSetChanged.
 */
public class SceneAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and not copied, so getView reads whatever edits the caller has made.
     */
    private ArrayList<SceneInfo> mList;

    public SceneAdapter(Context context, ArrayList<SceneInfo> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_scene, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SceneInfo item = mList.get(position);
        holder.ivScene.setImageResource(item.getSceneImage());
        holder.tvScene.setText(item.getSceneName());
        // Image and text always get the same selected state, and both are set on every bind, so a
        // recycled cell drops the state of the scene it showed before.
        holder.ivScene.setSelected(item.isSelected());
        holder.tvScene.setSelected(item.isSelected());
        return convertView;
    }

    public static class ViewHolder {
        ImageView ivScene;
        TextView tvScene;

        /**
         * Looks the two views up once per inflated cell; later binds reuse these references.
         */
        public ViewHolder(View itemView) {
            ivScene = itemView.findViewById(R.id.iv_scene);
            tvScene = itemView.findViewById(R.id.tv_scene);
        }
    }
}
