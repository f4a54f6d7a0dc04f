/*
 * Supplies the rows of a list or grid of Bitmaps. Each new row inflates add_image_item once and
 * stores its views in a holder kept as the view's tag. Each bind then runs the bitmap at that
 * position through HeadImage.createFramedPhoto and shows the result. The list is kept by reference
 * and getCount reads its size on each call, so edits to it appear once the host refreshes the
 * adapter.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HeadImage;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    ArrayList<Bitmap> bitmaps;
    Context context;
    /**
     * Screen width in pixels, read again from the current display metrics on every getView call.
     */
    private int pmwidth;

    public PhotoAdapter(ArrayList<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewhoder v;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        pmwidth = dm.widthPixels;
        if (convertView == null) {
            v = new viewhoder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.add_image_item, null);
            v.layout_qb = (RelativeLayout) convertView
                    .findViewById(R.id.layout_qb);
            v.iamge = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(v);
        } else {
            v = (viewhoder) convertView.getTag();
        }
        HeadImage hi = new HeadImage();
        // Every size argument is a quarter of the screen width; on a 1080-pixel-wide screen each
        // one is 270.
        Bitmap bm1 = hi.createFramedPhoto(pmwidth / 4, pmwidth / 4,
                pmwidth / 4, pmwidth / 4, bitmaps.get(position), 0.0f, 0.0f);
        v.iamge.setImageBitmap(bm1);
        return convertView;
    }

    public class viewhoder {
        ImageView iamge;
        ImageView cha;
        RelativeLayout layout_qb;
    }


}
