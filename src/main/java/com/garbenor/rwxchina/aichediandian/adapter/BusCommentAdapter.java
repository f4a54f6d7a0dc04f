/*
 * Lists user comments as ListView rows, each with an avatar, user name, a score shown both as a
 * rating bar and as a number, a time and the comment text. getView inflates listview_item_comment
 * only for new rows, caches its views in a ViewHolder kept as the row's tag, then on every call
 * fills them from the comment at that position, loading the avatar with Picasso from a fixed
 * server base plus the stored portrait path.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.BusComment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 用户评论数据展示
 */
public class BusCommentAdapter extends BaseAdapter {
    private ArrayList<BusComment> mData = new ArrayList<>();
    private Context context;
    public BusCommentAdapter(ArrayList<BusComment> data,Context context){
        this.mData = data;
        this.context = context;
    }
    @Override
    public int getCount() {
        // Reads the list given to the constructor, so changes the caller makes to it appear after
        // notifyDataSetChanged.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_comment,null);
            viewHolder = new ViewHolder();
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.listview_item_comment_img);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_comment_name);
            viewHolder.mBar = (RatingBar) convertView.findViewById(R.id.listview_item_comment_ratingBar);
            viewHolder.mScore = (TextView) convertView.findViewById(R.id.listview_item_comment_score);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.listview_item_comment_time);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.listview_item_comment_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // If the avatar fails to load the launcher icon is shown, so a recycled row does not keep
        // the previous user's picture after an error.
        String imgPath = "http://203.0.113.10:8080/"+mData.get(position).getHead_portrait();
        Picasso.with(context).load(imgPath)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.mImg);
        viewHolder.mName.setText(mData.get(position).getUser_name());
        // The same score feeds the bar's progress and the text label, so the two always agree.
        viewHolder.mBar.setProgress(mData.get(position).getScore());
        // Prepending an empty string makes the score text; setText with a bare int would be
        // treated as a string resource id.
        viewHolder.mScore.setText(""+mData.get(position).getScore());
        viewHolder.mTime.setText(mData.get(position).getComment_time());
        viewHolder.mContent.setText(mData.get(position).getComment_content());
        return convertView;
    }
    class ViewHolder{
        ImageView mImg;
        TextView mName;
        TextView mScore;
        RatingBar mBar;
        TextView mTime;
        TextView mContent;
    }
}
