/*
 * Lists customer comments for a single store. The owner must set store_id before the view is
 * created, because onCreateView immediately posts it with act=comments to the store_info endpoint
 * on a background thread. The parsed list is handed to the main-thread handler with message 100,
 * which fills the ListView. Message 101 covers both a missing network and a null reply.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BusinessParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.BusCommentAdapter;
import com.garbenor.rwxchina.aichediandian.bean.BusComment;

import java.util.ArrayList;

public class CommentFragment extends Fragment {

    private ListView mComment;
    private ArrayList<BusComment> mData = new ArrayList<>();
    /**
     * Defaults to 0 if setStore_id is never called. The download thread reads it when getData
     * runs.
     */
    private int store_id;

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);

        init(view);

        getData();
        return view;
    }

    /**
     * Makes a new request and sets a new adapter each time it runs, which is once per created
     * view.
     */
    private void getData() {
        if (new NetJudge().isNetworkAvailable(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String param = "store_id=" + store_id + "&act=comments";
                    String json = DownUtils.doPost("http://203.0.113.10:8080/clientapi/store_info.php", param);
                    Log.i("hrr", "http://203.0.113.10:8080/clientapi/store_info.php?store_id=" + store_id + "&act=comments");
                    if (json == null) {//没有返回
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    // Replaces mData on the worker thread; the handler reads it only after message
                    // 100 is sent.
                    mData = new BusinessParser().jsonComment(json);

                    handler.sendEmptyMessage(100);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Created on the main thread, so its messages are handled there and may touch mComment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    BusCommentAdapter adapter = new BusCommentAdapter(mData, getContext());
                    mComment.setAdapter(adapter);
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void init(View view) {
        mComment = (ListView) view.findViewById(R.id.fragment_comment_listView);
    }

}
