/*
 * Shows a list of image paths as full-screen pages that swipe sideways. Each page loads one image
 * from a fixed server prefix plus the path, and a tap on any page closes the screen. onCreate
 * reads the path list and a 1-based start position from the launching Intent, then hands the list
 * to the inner adapter, which reads the shared list_img field.
 */
package com.garbenor.rwxchina.aichediandian.find;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.rwxchina.aichediandian.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 查看发现图片，image_position从1开始
 */
public class ImageDetailsActivity extends AppCompatActivity {
    /**
     * Shared with the inner adapter, and never null after onCreate.
     */
    private ArrayList<String> list_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        list_img = getIntent().getStringArrayListExtra("list_img");
        // A missing extra would leave this null, and getCount would then throw; the empty list
        // gives zero pages instead.
        if (list_img == null) {
            list_img = new ArrayList<String>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.activity_image_details_viewpager);
        pager.setAdapter(new ImagePagerAdapter());
        // Converts the 1-based extra to the pager's 0-based index. For example, image_position 3
        // opens item 2, and a missing extra defaults to 1, which opens item 0.
        pager.setCurrentItem(getIntent().getIntExtra("image_position", 1) - 1);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list_img.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageDetailsActivity.this);
            // The stored path is appended to the fixed prefix, so entries must be paths relative
            // to that server. If the load fails, the error drawable is shown instead.
            Picasso.with(ImageDetailsActivity.this).load("http://203.0.113.10:8080/" + list_img.get(position)).error(R.mipmap.image_fail_f).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be added to the container before it is returned, or the page stays
            // blank.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager discards, so off-screen views do not pile up in the
            // container.
            container.removeView((View) object);
        }
    }
}
