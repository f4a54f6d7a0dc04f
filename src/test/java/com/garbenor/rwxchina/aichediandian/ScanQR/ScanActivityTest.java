/*
 * Robolectric tests of the QR scan screen. The helper scan() builds ScanActivity and checks that
 * starting it asks the camera for a picture. It then hands a Bitmap back as the camera's result in
 * the "data" extra and returns the text the screen shows. One test feeds an encoded QR code and
 * expects its text back; the other feeds a blank white picture and expects the screen's not-found
 * message.
 */
package com.garbenor.rwxchina.aichediandian.ScanQR;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** Opens the scan screen as the home tab's 扫一扫 does, and answers its camera request with the picture. */
    private static String scan(Bitmap picture) {
        // setup() alone is enough for the screen to start its camera request; no tap is needed.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return ((TextView) scan.findViewById(R.id.activity_scan_result)).getText().toString();
    }

    @Test
    public void photoOfAQrCodeShowsItsText() throws Exception {
        // ZXing encodes the text into a 120 by 120 matrix, the same size as the bitmap below, so
        // each matrix cell becomes one pixel.
        BitMatrix code = new QRCodeWriter().encode("CAR-20160501-0001", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                // Set cells become black and clear ones white, which gives the dark-on-light
                // contrast a decoder reads.
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("CAR-20160501-0001", scan(picture));
    }

    @Test
    public void photoWithoutACodeSaysSo() {
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so erasing it to white gives a plain picture that
        // holds no code.
        blank.eraseColor(Color.WHITE);
        assertEquals("未识别到二维码", scan(blank));
    }
}
