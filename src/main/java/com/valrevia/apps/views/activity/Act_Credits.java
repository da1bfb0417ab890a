/*
 * A screen titled Credits, with a home button, whose body is Frag_Credit_Transactions placed in
 * the container view.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;

import com.valrevia.apps.R;
import com.valrevia.apps.views.fragment.Frag_Credit_Transactions;

/**
 * Hosts the credit transactions list.
 */
public class Act_Credits extends BaseActivity {

    @Override
    protected int getResourceLayout() {
        return R.layout.act_credits;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Credits");
        showHomeButton();
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and replacing it again would swap in a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Frag_Credit_Transactions.newInstance())
                    .commit();
        }
    }
}
