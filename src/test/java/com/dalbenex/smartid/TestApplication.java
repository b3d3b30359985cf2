package com.dalbenex.smartid;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Does the host's part that Robolectric leaves out: Android starts Firebase through its
 * FirebaseInitProvider at launch, Robolectric does not.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
    }
}
