/*
 * A broadcast receiver that writes to Logcat that it ran, along with the intent's "data" bundle
 * extra. It starts no service and does nothing else.
 */
package com.dalbenex.smartid.common.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private final String TAG = "FirebaseDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "I'm in!!!");
        Log.d(TAG, String.valueOf(intent.getBundleExtra("data")));
    }
}
