/*
 * Takes a photo with the system camera and reads a QR code from it. The camera opens at once from
 * onCreate and again each time the camera button is tapped. onActivityResult shows the returned
 * bitmap and passes it to decode, which turns the pixels into luminance, binarises them and runs
 * ZXing's QR reader. The result view then shows the decoded text or a not-found message.
 */
package com.garbenor.rwxchina.aichediandian.ScanQR;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：用相机拍照，识别照片中的二维码
 */
public class ScanActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that ties the camera's answer back to this screen in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private ImageView activity_scan_back, activity_scan_img;
    private Button activity_scan_camera;
    private TextView activity_scan_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        activity_scan_back = (ImageView) findViewById(R.id.activity_scan_back);
        activity_scan_img = (ImageView) findViewById(R.id.activity_scan_img);
        activity_scan_camera = (Button) findViewById(R.id.activity_scan_camera);
        activity_scan_result = (TextView) findViewById(R.id.activity_scan_result);
        activity_scan_back.setOnClickListener(this);
        activity_scan_camera.setOnClickListener(this);
        takePhoto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_scan_back:
                finish();
                break;
            case R.id.activity_scan_camera:
                takePhoto();
                break;
        }
    }

    //打开相机
    private void takePhoto() {
        // No output file is given, so the camera app returns only a small thumbnail, placed in the
        // result extras under "data".
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture gives a non-OK code or no extras, and the previous image and text
        // stay in place.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                activity_scan_img.setImageBitmap(bitmap);
                String text = decode(bitmap);
                activity_scan_result.setText(text == null ? "未识别到二维码" : text);
            }
        }
    }

    /**
     * 识别二维码，没有识别到返回null
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so a 160 x 120 picture needs 19200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ZXing reports no code found, a bad checksum or an unreadable format with a
            // ReaderException, and each of these becomes null.
            return null;
        }
    }
}
