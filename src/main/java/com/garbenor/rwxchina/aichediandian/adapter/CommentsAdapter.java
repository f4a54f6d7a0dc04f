/*
 * Renders each comment map as one line of HTML-styled text. A reply reads "user 回复:
 * target:content" and a plain comment reads "user:content", with the content inside a black font
 * tag.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentsAdapter extends BaseAdapter{
    ArrayList<HashMap<String,String>> list;
    Context context;

    public CommentsAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the comment's map, unlike row adapters that return the position.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewhoder v;
        // The holder stored in the view tag lets a recycled view skip the lookup.
        if(view==null){
            v = new viewhoder();
            view = LayoutInflater.from(context).inflate(R.layout.pinglun_context,null);
            v.comments_name = (TextView) view.findViewById(R.id.comments_name);
            view.setTag(v);
        }else{
            v = (viewhoder) view.getTag();
        }

        // A comment_object_id that is neither empty nor the text "null" marks a reply. Map values
        // go into the markup as they are, so any tags they contain are parsed by Html.fromHtml.
        if (!list.get(i).get("comment_object_id").equals("")&&!list.get(i).get("comment_object_id").equals("null")){
            v.comments_name.setText(Html.fromHtml(list.get(i).get("comment_user_name")+" 回复: "+
                    list.get(i).get("comment_object_name")+":<font color='#000'>"+list.get(i).get("content")+"</font>"));
        }else{
            v.comments_name.setText(Html.fromHtml(list.get(i).get("comment_user_name")+":"+"<font color='#000'>"+list.get(i).get("content")+"</font>"));
        }

        return view;
    }


    public class viewhoder{
        TextView comments_name,comments_context;
    }
}
