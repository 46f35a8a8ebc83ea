/*
 * Lists products for model selection, where each ProductInfo is either a title row naming a
 * product type or an item row showing a model's name and image. getView picks one of two layouts
 * per row from isTitle and fills it through the matching holder class.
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
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductType;

import java.util.ArrayList;

public class ModelTypeAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<ProductInfo> mList = null;
    private String TAG = ModelTypeAdapter.class.getSimpleName();

    public ModelTypeAdapter(Context context, ArrayList<ProductInfo> list) {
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
        ProductInfo productInfo = mList.get(position);
        // A fresh view is inflated on every call and convertView is never reused, so a recycled
        // view of the other layout is never bound with the wrong holder.
        if (productInfo.isTitle()) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_type, parent, false);
            TitleViewHolder titleViewHolder = new TitleViewHolder(convertView);
            convertView.setTag(titleViewHolder);
            titleViewHolder.productTypeName.setText(EnumProductType.getStringName(mContext, productInfo.getProductType()));
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_model_type, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
            // The name depends on the model type alone, while the image needs product and model
            // type together.
            itemViewHolder.modelTypeName.setText(EnumModelType.getStringName(mContext, productInfo.getModelType()));
            itemViewHolder.modelTypeImage.setImageResource(EnumModelType.getImageResource(productInfo.getProductType(), productInfo.getModelType()));
        }

        return convertView;
    }

    public static class TitleViewHolder {
        TextView productTypeName;

        public TitleViewHolder(View itemView) {
            productTypeName = itemView.findViewById(R.id.product_type_name);
        }
    }

    public static class ItemViewHolder {
        ImageView modelTypeImage;
        TextView modelTypeName;

        public ItemViewHolder(View itemView) {
            modelTypeImage = itemView.findViewById(R.id.model_type_Image);
            modelTypeName = itemView.findViewById(R.id.model_type_Name);
        }
    }
}
