/*
 * Shows function entries, each an image loaded from a path in datas and a caption from names at
 * the same position. The adapter itself is the click listener of every item view: onBindViewHolder
 * stores the position in the view's tag, and onClick hands it to the MyOnItemClickListener, if one
 * was set.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private MyOnItemClickListener onItemClickListener = null;
    /**
     * The item count comes from mDatas, so mNames needs at least as many entries, or
     * onBindViewHolder throws IndexOutOfBoundsException.
     */
    private ArrayList<String> mDatas;
    private ArrayList<String> mNames;
    public FunctionAdapter(Context context, ArrayList<String> datas,ArrayList<String> names)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mNames=names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.abc_item_function,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // One listener, this adapter, serves all item views; the position comes from the view's
        // tag, not from the listener.
        itemView.setOnClickListener(this);
        viewHolder.mImg = (ImageView) itemView.findViewById(R.id.abc_item_function_img);
        viewHolder.mText = (TextView) itemView
                .findViewById(R.id.abc_item_function_text);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

          // The path is appended to the server base, and a failed load shows the car wash
          // drawable.
          Picasso.with(mInflater.getContext())
                .load("http://203.0.113.10:8080/"+mDatas.get(position))
                .error(R.drawable.ic_car_carwash)
                .into(holder.mImg);
        holder.mText.setText(mNames.get(position));
        holder.mText.setTextColor(Color.parseColor("#242424"));
        // Rewritten on every bind so a recycled view reports its current position when clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    @Override
    public void onClick(View v) {
        // Clicks that come before setOnItemClickListener is called are ignored.
        if(onItemClickListener!=null){
            //注意这里使用getTag方法获取数据
            onItemClickListener.onItemClick(v,(int) v.getTag());
        }
    }

    /**
     * onCreateViewHolder uses the one-argument constructor and fills mImg and mText afterwards.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mText;
        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        public ViewHolder(View itemView, ImageView mImg, TextView mText)
        {
            super(itemView);
            this.mImg = mImg;
            this.mText = mText;
        }
    }
    public void setOnItemClickListener(MyOnItemClickListener listener){
        this.onItemClickListener=listener;
    }
    //创建一个回调接口
    public interface MyOnItemClickListener {
        void onItemClick(View view, int position);
    }
}
