package com.valrevia.apps;

import android.app.Application;
import android.content.Intent;

import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.views.activity.Act_Login;

/**
 * The app's process-wide instance, reachable through pluck() once the application is created.
 */
public class ValreviaApplication extends Application {

    private static ValreviaApplication instance;

    public static ValreviaApplication pluck() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Forgets the stored session and goes back to the sign-in screen as the only task.
     */
    public void logOut() {
        LocalDataManager.clear();
        Intent intent = new Intent(this, Act_Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
