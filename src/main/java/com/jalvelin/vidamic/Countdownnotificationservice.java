/*
 * Runs as an IntentService, so onHandleIntent handles start requests one at a time on a worker
 * thread. For each request it picks the stand-up message through a language method, which writes
 * the shared notification_message field. It then vibrates the phone once and posts a notification
 * whose tap opens Donepage. If the app is in the foreground and its top activity is not already
 * Donepage, it also starts Donepage directly.
 */
package com.jalvelin.vidamic;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

public class Countdownnotificationservice extends IntentService {
    /**
     * Kept between requests on the same service instance, so a language that matches no branch
     * reuses the last message, or null on the first request.
     */
    String notification_message;

    public Countdownnotificationservice() {
        super("Countdownnotificationservice");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void english() {
        notification_message = "IT'S TIME TO STAND UP!";
    }

    public void sweden() {
        notification_message = "DAGS ATT STÅ UPP!";
    }

    public void norway() {
        notification_message = "PÅ TIDE Å STÅ!";
    }

    public void denish() {
        notification_message = "TID TIL AT STÅ OP!";
    }

    public void finishfade() {
        notification_message = "NOUSE SEISOMAAN!";
    }

    public void german() {
        notification_message = "Es ist Zeit aufzustehen!";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent resultIntent = new Intent(getApplicationContext(), Donepage.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Donepage at the top of its task instead of
        // stacking a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String user_language = Utils.getlaguange(getApplicationContext());
        Log.e("in task", "language==>" + user_language);
        // The same ordered contains checks as in Alertnotification; null or empty falls back to
        // English.
        if (user_language != null && user_language.length() != 0) {
            if (user_language.contains("english")) {
                english();
            } else if (user_language.contains("sweden")) {
                sweden();
            } else if (user_language.contains("norway")) {
                norway();
            } else if (user_language.contains("denish")) {
                denish();
            } else if (user_language.contains("finishfade")) {
                finishfade();
            } else if (user_language.contains("german")) {
                german();
            }
        } else {
            english();
        }

        //------------------notification vibration--------------------------------
        Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        int dot = 200;      // Length of a Morse Code "dot" in milliseconds
        int dash = 400;     // Length of a Morse Code "dash" in milliseconds
        int short_gap = 300;    // Length of Gap Between dots/dashes
        int medium_gap = 300;   // Length of Gap Between Letters
        int long_gap = 300;    // Length of Gap Between words
        long[] pattern = {
                0,  // Start immediately
                dot, short_gap, dot, short_gap, dot,    // s
                medium_gap,
                dash, short_gap, dash, short_gap, dash, // o
                medium_gap,
                dot, short_gap, dot, short_gap, dot,  // s
                long_gap
        };
        // The -1 repeat index plays the pattern once: 2400 ms of vibration (six 200 ms dots, three
        // 400 ms dashes) and 2700 ms of pauses, 5100 ms in all.
        mVibrator.vibrate(pattern, -1);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        long when = System.currentTimeMillis();
        // The cast keeps the low 32 bits of the current time as the notification id, so
        // notifications posted in different milliseconds within about 49 days of each other get
        // different ids and stack rather than replace one another.
        int iwhen = (int) when;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());

        // Builds an android.resource URI to the raw resource standup_alarm_sound in this package,
        // played as the notification sound.
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/raw/standup_alarm_sound");


        // The second setWhen call overrides the first, so the notification shows the current time,
        // and autoCancel removes it once tapped.
        Notification notification = mBuilder.setTicker("Vidamic UP!")
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle("Vidamic UP!")
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(inboxStyle)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.ic_launcher))
                .setContentText(notification_message).build();

        Log.e("in task", "notification message==>" + notification_message);
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(iwhen, notification);

        // open the done page when the app is in the foreground and not already showing it
        if (!Utils.isAppIsInBackground(getApplicationContext())) {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for only the frontmost task, and the class name of its top
            // activity is then matched against "Donepage".
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            Log.d("topActivity", "CURRENT Activity ::"
                    + taskInfo.get(0).topActivity.getClassName());
            if(!taskInfo.get(0).topActivity.getClassName().contains("Donepage")){
                Intent mainIntent = new Intent(this, Donepage.class);
                // NEW_TASK is required because the activity is started from a service context
                // rather than an activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                Log.e("in task", "background");
            }
        }
    }
}
