/*
 * Binds a list of strings to RecyclerView items inflated from item_classify, setting each label
 * and a click handler. The click handler looks up the listener only when a click happens, so
 * setOnItemActionListener may be called before or after the items are bound.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

import java.util.List;

/**
 * 分类弹出框里的分类标签。每项一个 recycler_text_classify，点击时把该项的 View 和位置交给监听器。
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemActionListener mOnItemActionListener;

    public ClassifyAdapter(Context context, List<String> mData) {
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.mOnItemActionListener = onItemActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item layout's own layout
        // parameters while leaving the attaching to the RecyclerView.
        View v = mInflater.inflate(R.layout.item_classify, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(mData.get(position));
        // A new click listener replaces the old one on every bind, so a recycled item never
        // reports for data it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemActionListener != null) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after items move; it can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed.
                    mOnItemActionListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.recycler_text_classify);
        }
    }

    public interface OnItemActionListener {
        void onItemClickListener(View v, int pos);
    }
}
