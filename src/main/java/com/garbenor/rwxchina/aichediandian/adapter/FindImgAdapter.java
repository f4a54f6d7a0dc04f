/*
 * Fills a grid with one ImageView per relative image path, loading each through Picasso from a
 * fixed server base address joined with the path. Picasso loads in the background and sets the
 * image later; when loading fails the launcher icon is shown instead.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbenor.rwxchina.aichediandian.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 发现列表里一条动态的图片九宫格。图片路径是服务器上的相对路径。
 */
public class FindImgAdapter extends BaseAdapter {
    private ArrayList<String> imagePaths;
    private Context context;

    public FindImgAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_img, null);
            img = (ImageView) convertView.findViewById(R.id.item_find_img);
            // The ImageView itself is the tag, so a recycled cell finds it again without a lookup.
            convertView.setTag(img);
        } else {
            img = (ImageView) convertView.getTag();
        }
        // Handing a recycled ImageView to Picasso also cancels any load still pending for that
        // view, so a fast-scrolled cell does not end up with an earlier path's image.
        Picasso.with(context).load("http://203.0.113.10:8080/" + imagePaths.get(position)).error(R.mipmap.ic_launcher).into(img);
        return convertView;
    }
}
