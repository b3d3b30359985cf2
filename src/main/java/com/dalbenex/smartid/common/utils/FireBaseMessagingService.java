/*
 * Handles incoming Firebase messages by reading the "pushState" entry from the "pref" shared
 * preferences. An absent or empty value, or "on" in any letter case, posts a notification built
 * from the message data's "title" and "content". Any other value drops the message. The
 * notification opens IntroActivity, and onNewToken only defers to the superclass.
 */
package com.dalbenex.smartid.common.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // LogUtil.e has an empty body, so this and the other log calls in this class produce no
        // output.
        LogUtil.e("push", "Message data payload: " + remoteMessage.getData());
        // The default "" makes a missing setting behave like "on".
        String pushState = getSharedPreferences("pref", Context.MODE_PRIVATE).getString("pushState", "");
        // 설정값이 없으면 기본으로 알림 표시
        if (pushState == null || pushState.equalsIgnoreCase("")) {
            if (remoteMessage.getData() != null) {
                // Missing "title" or "content" keys give null, which is passed straight into the
                // notification.
                showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("content"));
                LogUtil.e("push_null","Message data payload: " + remoteMessage.getData().get("title"));
            }
        }else {
                        // equalsIgnoreCase means "ON" also shows the notification, while "off" or
                        // any other text suppresses it.
                        if (pushState.equalsIgnoreCase("on")) {
                            if (remoteMessage.getData() != null) {
                                showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("content"));
                                LogUtil.e("push_on","Message data payload: " + remoteMessage.getData().get("title"));
                            }
                        }else {
                            LogUtil.e("fcm NOT Receive","no");
                        }
                    }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void showNotification(String title,String message){
        Intent intent = new Intent (this, IntroActivity.class);
        // CLEAR_TOP removes any activities above an existing IntroActivity in the task when the
        // notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.app_icon)
                .setColor(0xffffaec9)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
