/*
 * Drives an auto-advancing image carousel in a ViewPager with a row of indicator dots.
 * viewpager_go loads every image on a background thread, then posts to handler so that setOther
 * builds the dots, the adapter, the listeners and a second thread that advances the page every two
 * seconds. Both threads reach views only through messages to the two handlers, which run on the
 * looper of the thread that built this object. currentImgIndex and isContinue are shared between
 * the touch listener, the page listener and the advance thread.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.rwxchina.aichediandian.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class ViewPagerUtils {
    // 装doc图片url的集合
    private ArrayList<String> mImgPath = new ArrayList<String>();
    /**
     * Holds a pager position, not an image index. The image shown is this value modulo the image
     * count, so 302 with three images shows image 2.
     */
    private int currentImgIndex;
    private ImageView[] imageviews;
    private View[] dots;
    private ViewPager viewPager;
    private LinearLayout dotViewGroup;
    /**
     * Cleared while a finger is down or moving and set again on release, so auto-advance pauses
     * during a swipe.
     */
    private boolean isContinue;
    public Context context;
    // 用来在新线程中更换viewpager中显示的目前图片
    private Handler adHandler = new Handler() {
        // Background threads move the pager by sending the target position in arg1, and this runs
        // the change on the handler's looper.
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.arg1);
        }
    };
    // 在解析完所有的资源文件后使用，设置小灰点。设置viewpager的适配器、监听器。开始自动换的线程。
    // 这里用到了handler机制
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 is the only code handled; it is sent once every image load has been tried.
                case 100:
                    setOther();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the caller's list rather than a copy, so the list's size when viewpager_go runs fixes
     * the number of slots.
     */
    public ViewPagerUtils(Context context,
                          ArrayList<String> mImgPath, ViewPager viewPager,
                          LinearLayout dotViewGroup) {
        this.context = context;
        this.mImgPath = mImgPath;
        this.viewPager = viewPager;
        this.dotViewGroup = dotViewGroup;

    }

    public void viewpager_go() {
        isContinue = true;
        // One slot per path. A slot stays null if its image fails to load.
        imageviews = new ImageView[mImgPath.size()];
        // 在新线程中加载图片
        new Thread(new Runnable() {


            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void run() {

                for (int i = 0; i < imageviews.length; i++) {
                    ImageView tempImg = new ImageView(context);

                    try {
						Log.i("hrr", "http://203.0.113.10:8080/" + mImgPath.get(i));
                        // Picasso's get() loads synchronously and must not run on the main thread,
                        // which is why this loop has its own thread. Each path is appended to a
                        // fixed server base.
                        Bitmap bitmap = Picasso.with(context).load("http://203.0.113.10:8080/" + mImgPath.get(i)).get();
                        if (bitmap != null) {
                            imageviews[i] = tempImg;
                            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                            tempImg.setBackground(bd);
                        }
                    } catch (IOException e) {
                        Log.i("hrr", e.toString());
                        e.printStackTrace();
                    }
                }
                // Both handlers share one looper and their messages run in order, so setOther
                // completes before the adHandler message below is handled.
                handler.sendEmptyMessage(100);
                Message message = Message.obtain();
                message.arg1 = currentImgIndex;
                adHandler.sendMessage(message);
            }
        }).start();

    }

    private void setOther() {
        // 为Viewpager设置滑动事件、
        dots = new View[imageviews.length];
        for (int i = 0; i < imageviews.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(20, 5, 5, 5);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.dot_normal);
            }
            dots[i] = dot;
            dotViewGroup.addView(dot);
        }
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Starting at length*100 leaves room to swipe backwards. With three images the start is
        // 300, and 300 % 3 = 0 shows image 0, which matches the focused first dot.
        viewPager.setCurrentItem(imageviews.length * 100);
        currentImgIndex = imageviews.length * 100;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                currentImgIndex = position;

                for (int j = 0; j < imageviews.length; j++) {
                    // With three images, position 301 focuses dot 1 and resets the other two dots.
                    if (j == currentImgIndex % imageviews.length) {
                        dots[j]
                                .setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        dots[j]
                                .setBackgroundResource(R.drawable.dot_normal);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;

                    default:
                        isContinue = true;
                        break;
                }
                // Returning false lets the pager still handle the touch as a swipe.
                return false;
            }
        });

        // While this adapter is still the pager's and the pager is on screen, the loop posts the
        // current index whenever isContinue holds, and then sleep() moves to the next one. Starting
        // the carousel again on the pager, or closing its screen, ends it.
        new Thread(new Runnable() {
            public void run() {
                while (viewPager.getAdapter() == adapter && ViewCompat.isAttachedToWindow(viewPager)) {
                    // The index is posted before sleep() increments it, so the first post shows
                    // the current page and each later post shows the next page.
                    if (isContinue) {
                        Message message = Message.obtain();
                        message.arg1 = currentImgIndex;
                        adHandler.sendMessage(message);
                        sleep();
                    }
                }
            }
        }).start();

    }

    private void sleep() {
        // Incrementing before the 2000 ms pause means the next post moves one page on, for example
        // 300 and then 301. An interrupt only shortens the pause.
        currentImgIndex++;
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {

        }
    }

    class MyPagerAdapter extends PagerAdapter {
        public int getCount() {
            // Integer.MAX_VALUE pages makes scrolling effectively endless. Every position is
            // folded onto an image with % length. With no image there is no page.
            return imageviews.length == 0 ? 0 : Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough here.
            return arg0 == arg1;
        }

        /**
         * Removes the image that the position folds onto, which is the same view instantiateItem
         * added for that position.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageviews[position
                    % imageviews.length]);
        }

        public Object instantiateItem(View container, int position) {
            // With two images, positions 299 and 301 both fold to image 1, and adding a view that
            // already has a parent throws. The catch logs the error and the same view is still
            // returned.
            try {
                ((ViewPager) container).addView(imageviews[position
                        % imageviews.length], 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("hrr", imageviews.length + "");
            return imageviews[position % imageviews.length];
        }

    }

}
