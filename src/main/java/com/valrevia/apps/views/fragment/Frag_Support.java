/*
 * Shows the support screen with two actions. The email button opens a chooser for sending a
 * message to the support address. The call button dials the support line, first asking for the
 * phone-call permission when it is not yet held. A granted permission result with code 100 places
 * the call.
 */
package com.valrevia.apps.views.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.valrevia.apps.R;

public class Frag_Support extends BaseFragment {

    @BindView(R.id.textView)
    TextView description;
    @BindView(R.id.btnEmail)
    Button btnEmail;
    @BindView(R.id.btnCall)
    Button btnCall;
    @Override
    protected int getResourceLayout() {
        return R.layout.frag_info;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        btnCall.setVisibility(View.VISIBLE);
        // The net result of these two lines is a hidden call button, although its listener is
        // still attached below.
        btnCall.setVisibility(View.GONE);

        btnCall.setOnClickListener(view -> phoneCall());

        btnEmail.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type makes the chooser offer apps that handle email.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@acmevending.example" });
            startActivity(Intent.createChooser(i, "Send email to Acme Vending"));
        });
    }

    private void phoneCall(){
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+65 5550 0100"));
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{ Manifest.permission.CALL_PHONE },
                    100
            );
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request arrives with an empty result array, so the length check leaves
        // granted false and no call is made.
        boolean granted = requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if(granted){
            phoneCall();
        }
    }

}
