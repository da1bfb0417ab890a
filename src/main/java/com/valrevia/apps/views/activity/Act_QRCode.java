/*
 * Encodes the "EXTRA_CONTENT" intent extra as a QR code and shows it in imgQRCode once the base
 * class has set the layout and called onViewReady. toBitmap turns the ZXing bit matrix into a
 * black-and-white bitmap, and an encoding failure is logged and reported in a snackbar instead of
 * an image.
 */
package com.valrevia.apps.views.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrevia.apps.R;

/**
 * Shows the "EXTRA_CONTENT" extra as a QR code.
 */
public class Act_QRCode extends BaseActivity {

    private static final int SIZE = 512;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_qrcode;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("QR Code");
        showHomeButton();
        ImageView imgQRCode = findViewById(R.id.imgQRCode);
        try {
            imgQRCode.setImageBitmap(toBitmap(getIntent().getStringExtra("EXTRA_CONTENT")));
        } catch (WriterException e) {
            e.printStackTrace();
            showSnackbar(imgQRCode, "Something went wrong. Please try again later.");
        }
    }

    /**
     * Reads the size back from the matrix rather than using SIZE, so the array and the bitmap
     * match what the writer returned. Pixels are stored row by row: with a width of 512, module
     * (x=3, y=2) lands at index 2*512+3 = 1027.
     */
    private Bitmap toBitmap(String content) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
