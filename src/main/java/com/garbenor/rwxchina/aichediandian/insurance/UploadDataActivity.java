/*
 * Lets the user pick pictures for a policy that needs more documents and uploads them. The three
 * policy numbers arrive as Intent extras and are shown on screen. Each picked picture is read
 * whole, decoded for the preview grid and kept as Base64 in images, in step with bitmaps. Upload
 * posts the user id, the policy numbers and every picture to HttpPath.KETOU from a worker thread.
 * handler reports the reply on the main thread and closes the screen only when the reply's result
 * is "1".
 */
package com.garbenor.rwxchina.aichediandian.insurance;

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
import android.widget.GridView;
import android.widget.TextView;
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
 * 上传资料：为需补资料的保单选择图片并上传
 */
public class UploadDataActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * uid comes from the userInfo preferences and is "" when none is stored. After onCreate the
     * policy numbers are not null, because extra turns a missing extra into "".
     */
    private String policyNo, commercePolicyNo, compulsoryPolicyNo, uid;
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Kept parallel to bitmaps: both get an entry only after a picture decodes, so index i of each
     * is the same picture. images.size() is the picture count sent as num.
     */
    private ArrayList<String> images = new ArrayList<String>();//Base64编码的图片
    private PhotoAdapter photoAdapter;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // map is null for no reply or when AnalyticalJSON.getHashMap returns null, which gives
            // the connection message. A parsed reply whose result is not "1", including one with
            // no result key, gives the upload-failed message.
            HashMap<String, String> map = result == null ? null : AnalyticalJSON.getHashMap(result);
            if (map != null && "1".equals(map.get("result"))) {
                Toast.makeText(UploadDataActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (map != null) {
                Toast.makeText(UploadDataActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UploadDataActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data);
        policyNo = extra("policyNo");
        commercePolicyNo = extra("commercePolicyNo");//只投保一种险时另一个为空
        compulsoryPolicyNo = extra("compulsoryPolicyNo");
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        ((TextView) findViewById(R.id.activity_upload_data_policy)).setText("保单号：" + policyNo);
        ((TextView) findViewById(R.id.activity_upload_data_commerce)).setText("商业险保单号：" + commercePolicyNo);
        ((TextView) findViewById(R.id.activity_upload_data_compulsory)).setText("交强险保单号：" + compulsoryPolicyNo);
        photoAdapter = new PhotoAdapter(bitmaps, this);
        ((GridView) findViewById(R.id.activity_upload_data_grid)).setAdapter(photoAdapter);
        findViewById(R.id.activity_upload_data_back).setOnClickListener(this);
        findViewById(R.id.activity_upload_data_choose).setOnClickListener(this);
        findViewById(R.id.activity_upload_data_upload).setOnClickListener(this);
    }

    /**
     * Returns "" rather than null, so the labels never read "null" and the upload sends an empty
     * Commerce or Compulsory value when that policy is absent.
     */
    private String extra(String key) {
        String s = getIntent().getStringExtra(key);
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_upload_data_back:
                finish();
                break;
            case R.id.activity_upload_data_choose:
                // No cap is applied here; each pick appends one more picture. Request code 1 is
                // the value onActivityResult checks for.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.activity_upload_data_upload:
                // At least one picture is required; pressing upload with none only shows a prompt.
                if (images.size() == 0) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The file is copied into memory in 4096-byte chunks, so the same bytes feed both
                // the preview decode and the upload.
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
                // A null decode means the data is not a readable image. Returning here keeps it
                // out of both lists.
                if (bitmap == null) {
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmaps.add(bitmap);
                // NO_WRAP gives one unbroken line. Every 3 bytes become 4 characters, so a
                // 1,500,000-byte photo is sent as a 2,000,000-character value.
                images.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
                photoAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void upload() {
        // No request is made when Network.HttpTest returns false.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "upload"));
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("PolicyNo", policyNo));
                    params.add(new BasicNameValuePair("Commerce", commercePolicyNo));
                    params.add(new BasicNameValuePair("Compulsory", compulsoryPolicyNo));
                    // num comes before the numbered fields. With 2 pictures the request carries
                    // num "2", then img1 and img2 in pick order.
                    params.add(new BasicNameValuePair("num", images.size() + ""));
                    for (int i = 0; i < images.size(); i++) {
                        params.add(new BasicNameValuePair("img" + (i + 1), images.get(i)));
                    }
                    String result = HttpInvoker.HttpPostMethod(HttpPath.KETOU, params);
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }
}
