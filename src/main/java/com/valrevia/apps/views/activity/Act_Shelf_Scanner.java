/*
 * Full-screen QR scanner that returns the first decoded text to the screen that started it. The
 * camera runs only between onResume and onPause, and a torch button flips the flash on each tap. A
 * read sets RESULT_OK with the text under "result" before closing.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class Act_Shelf_Scanner extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {
    @BindView(R.id.root_fl)
    FrameLayout rootView;
    @BindView(R.id.qrdecoderview)
    QRCodeReaderView mydecoderview;
    /**
     * Tracks the torch state, since each tap sets the opposite of this value.
     */
    private boolean isTorchOn = false;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_scanner;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Scanner");
        showHomeButton();
        mydecoderview.setOnQRCodeReadListener(this);
        rootView.findViewById(R.id.torch).setOnClickListener(new View.OnClickListener() {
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
        mydecoderview.stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // setResult is called first so the result is in place before onBackPressed runs.
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

}
