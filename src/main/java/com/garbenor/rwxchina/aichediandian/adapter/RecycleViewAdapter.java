/*
 * Binds a list of BrandList entries to RecyclerView cards, each showing the brand name and a logo.
 * Picasso loads the logo from a fixed server base plus the entry's logo path and shows a fallback
 * image if the load fails. A host may register an OnItemActionListener to learn which card was
 * tapped.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.BrandList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.SimpleCardViewHolder> {
    private List<BrandList> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemActionListener mOnItemActionListener;
    private Context context;

    /**
     * @param context 上下文
     * @param mData   Item所需要绑定数据
     */
    public RecycleViewAdapter(Context context, List<BrandList> mData) {
        this.context = context;
        // Replaces the empty default list with the caller's list, held by reference, so
        // getItemCount follows later changes to it.
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置监听器
     *
     * @param onItemActionListener 点击事件监听
     */
    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.mOnItemActionListener = onItemActionListener;
    }

    @Override
    public SimpleCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        final SimpleCardViewHolder simpleCardViewHolder = new SimpleCardViewHolder(v);
        simpleCardViewHolder.setIsRecyclable(true);
        return simpleCardViewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleCardViewHolder holder, int position) {
        holder.text.setText(mData.get(position).getName());
        String imgPath = "http://203.0.113.1:8080/" + mData.get(position).getLogo();
        Picasso.with(context)
                .load(imgPath)
                .error(R.mipmap.image_fail_c)
                .into(holder.img);
        // The listener is read at bind time, so cards bound before setOnItemActionListener was
        // called get no click handler until they are bound again.
        if (mOnItemActionListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read from the holder when the tap happens, not captured at bind
                    // time.
                    mOnItemActionListener.onItemClickListener(v, holder.getPosition());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the title and logo views once for each inflated card.
     */
    class SimpleCardViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView img;

        public SimpleCardViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.recyclerView_item_title);
            img = (ImageView) itemView.findViewById(R.id.recyclerView_item_img);

        }


    }

    /**
     * Callback for taps; position is the adapter index of the tapped card.
     */
    public interface OnItemActionListener {
        void onItemClickListener(View view, int position);
    }

}
