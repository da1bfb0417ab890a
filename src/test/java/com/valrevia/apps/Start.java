package com.valrevia.apps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.apps.views.activity.Act_Login;

import org.junit.Test;

/**
 * The README's start command: the app in its host, Robolectric, against the API stand-in on this
 * machine. It starts the launcher and prints the texts of the screen shown.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        Activity screen = launch(Act_Login.class, null);
        System.out.println("API stand-in: " + api.baseUrl());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
