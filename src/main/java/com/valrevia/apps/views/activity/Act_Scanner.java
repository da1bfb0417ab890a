/*
 * Reads a QR code with the camera and returns its text to the caller. The camera runs only between
 * onResume and onPause. The first code read is put in the "result" extra with RESULT_OK, and the
 * screen closes through onBackPressed. A torch button inside the root layout toggles the flash.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class Act_Scanner extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {

    @BindView(R.id.qrdecoderview)
    QRCodeReaderView mydecoderview;
    @BindView(R.id.root_fl)
    FrameLayout rootView;

    /**
     * Tracks the flash state here because each tap flips it; it starts off.
     */
    private boolean isTorchOn = false;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Scanner");
        showHomeButton();

        mydecoderview.setOnQRCodeReadListener(this);
        // The torch is looked up by hand inside root_fl rather than bound.
        ImageView torch = rootView.findViewById(R.id.torch);
        torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTorchOn) {
                    mydecoderview.setTorchEnabled(true);
                    isTorchOn = true;
                } else {
                    mydecoderview.setTorchEnabled(false);
                    isTorchOn = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        mydecoderview.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop camera on pause
        mydecoderview.stopCamera();
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_scanner;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        // setResult must run before the screen closes, or the caller would not receive the text.
        onBackPressed();
    }
}
