/*
 * Lets the user post a text note with up to nine pictures. Each picture picked through the system
 * content chooser is read whole into memory, decoded for the preview grid and kept as a Base64
 * string. bitmaps and images grow together, so index i of one matches index i of the other. On
 * send, a worker thread posts the trimmed text and every image to HttpPath.Fabiao. The reply comes
 * back through handler on the main thread, which closes the screen only when the reply's result is
 * "1".
 */
package com.garbenor.rwxchina.aichediandian.find;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.PhotoAdapter;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发布：文字和图片
 */
public class ReleaseActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etContent;
    /**
     * uid is read from the userInfo preferences in onCreate and is "" when none is stored. content
     * is reset from the text box on each send press and read later by the worker in release.
     */
    private String uid, content;
    /**
     * Holds decoded previews for photoAdapter. A bitmap is added only after its decode succeeds,
     * always alongside its Base64 entry in images.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ArrayList<String> images = new ArrayList<String>();//Base64编码的图片
    private PhotoAdapter photoAdapter;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // map is null when there is no reply or when AnalyticalJSON.getHashMap returns null.
            // "1".equals sends a reply with no result key to the failure branch instead of
            // throwing.
            HashMap<String, String> map = result == null ? null : AnalyticalJSON.getHashMap(result);
            if (map != null && "1".equals(map.get("result"))) {
                Toast.makeText(ReleaseActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (map != null) {
                Toast.makeText(ReleaseActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ReleaseActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        etContent = (EditText) findViewById(R.id.activity_release_content);
        photoAdapter = new PhotoAdapter(bitmaps, this);
        ((GridView) findViewById(R.id.activity_release_grid)).setAdapter(photoAdapter);
        findViewById(R.id.activity_release_back).setOnClickListener(this);
        findViewById(R.id.activity_release_add).setOnClickListener(this);
        findViewById(R.id.activity_release_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_release_back:
                finish();
                break;
            case R.id.activity_release_add:
                // The cap counts images, which grows in step with bitmaps. With 9 already picked
                // the chooser is not opened, so at most 9 pictures are sent.
                if (images.size() >= 9) {
                    Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.activity_release_send:
                content = etContent.getText().toString().trim();
                // Either part alone is enough: empty text with one picture is sent, and so is text
                // with no pictures. Because of trim, text of only spaces counts as empty.
                if (content.equals("") && images.size() == 0) {
                    Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    release();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The whole file is copied into memory in 4096-byte chunks, so the same bytes feed
                // both the preview decode and the upload.
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                byte[] bytes = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for data it cannot decode. Returning here keeps
                // such data out of both lists.
                if (bitmap == null) {
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmaps.add(bitmap);
                // NO_WRAP keeps the Base64 on one line. Every 3 bytes become 4 characters, so a
                // 3,000,000-byte photo becomes a 4,000,000-character value. The original file
                // bytes are sent, not a re-encoded bitmap.
                images.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
                photoAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when Network.HttpTest returns false. Otherwise the post runs off the main
     * thread, and its reply, null included, is handed to handler.
     */
    private void release() {
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("act", "fabiao"));
                    params.add(new BasicNameValuePair("uid", uid));
                    params.add(new BasicNameValuePair("written_words", content));
                    // num tells the server how many imgN fields follow. With 3 pictures it is "3",
                    // and the fields are img1, img2 and img3 in pick order.
                    params.add(new BasicNameValuePair("num", images.size() + ""));
                    for (int i = 0; i < images.size(); i++) {
                        params.add(new BasicNameValuePair("img" + (i + 1), images.get(i)));
                    }
                    String result = HttpInvoker.HttpPostMethod(HttpPath.Fabiao, params);
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }
}
