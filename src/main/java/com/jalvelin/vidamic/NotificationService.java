/*
 * Runs as a background worker for reminder intents. It picks the reminder text from the stored
 * language. When the "datapass" extra contains "passblank", it vibrates, posts a notification that
 * opens SettingActivity, and then either launches Timetostandup or stores an alert flag for later.
 * For every intent it then cancels the current alarms and, if reminders are active, sets one
 * AlarmReceiver broadcast per chosen weekday and stored time. A language method must run before
 * the notification is built, because it fills the shared text fields that the builder reads.
 * storelog and Makefolder dump the logcat buffer into a file under a given folder.
 */
package com.jalvelin.vidamic;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.AlarmManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationService extends IntentService {

    /**
     * The language methods fill these fields, and onHandleIntent reads notification_message when
     * it builds the notification. They start as null until a language method runs.
     */
    String notification_message;
    String btn_cancel, btn_ok;
    /**
     * Each scheduled date is appended here as a string, and the text accumulates across intents
     * handled by the same service instance.
     */
    String logdata1;

    public NotificationService() {
        super("NotificationService");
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

    /**
     * english also serves as the fallback when no language is stored.
     */
    public void english() {
        notification_message = "IT'S TIME TO STAND UP!";
        btn_cancel = "Cancel";
        btn_ok = "Ok";
    }

    public void sweden() {
        notification_message = "DAGS ATT STÅ UPP!";
        btn_cancel = "Avbryt";
        btn_ok = "Ok";

    }

    public void norway() {
        notification_message = "PÅ TIDE Å STÅ!";
        btn_cancel = "Kansellere";
        btn_ok = "Ok";

    }

    public void denish() {
        notification_message = "TID TIL AT STÅ OP!";
        btn_cancel = "Ophæve";
        btn_ok = "Okay";

    }
    public void finishfade() {

        notification_message = "NOUSE SEISOMAAN!";
        btn_cancel = "Lopeta";
        btn_ok = "Ok";

    }

    public void german() {
        notification_message = "Es ist Zeit aufzustehen!";
        btn_cancel = "Abmelden";
        btn_ok = "Ok";

    }

    /**
     * IntentService calls this on its worker thread, one queued intent at a time. The steps run in
     * this order: choose the text, alert the user if asked, then rebuild the alarms.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        String value = intent.getStringExtra("datapass");
        Log.e("in task", "value==>" + value);
        final ArrayList<String> setarraydaystart = new ArrayList<>();
        final ArrayList<String> setarraytimestart = new ArrayList<>();
        final ArrayList<Date> arrdates = new ArrayList<>();
        Environment.getExternalStorageDirectory();
        // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP together with
        // CLEAR_TOP brings an existing SettingActivity forward instead of stacking a new one, and
        // the "pushBundle" extra marks that the launch came from the notification.
        Intent j = new Intent(
                getApplicationContext(),
                SettingActivity.class);
        j.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        j.putExtra("pushBundle", "notification");

        // With request code 0 and FLAG_UPDATE_CURRENT, each run reuses the same PendingIntent and
        // only refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, j, PendingIntent.FLAG_UPDATE_CURRENT);
        String language = Utils.getlaguange(getApplicationContext());
        Log.e("in task", "language==>" + language);

        // The stored value is matched with contains, and the checks run in order, so the first
        // match wins. A non-empty value that matches none of them leaves the text fields as they
        // were, which is null on a fresh instance.
        if (language != null && language.length() != 0) {

            if (language.contains("english")) {
                english();
            } else if (language.contains("sweden")) {

                sweden();

            } else if (language.contains("norway")) {

                norway();

            } else if (language.contains("denish")) {
                denish();
            } else if (language.contains("finishfade")) {
                finishfade();
            } else if (language.contains("german")) {

                german();

            }
        } else {

            english();
        }

        // Only an extra containing "passblank" vibrates, notifies and updates the alert flag. The
        // rescheduling below runs for every intent, while the reminders are activated.
        if (value.contains("passblank")) {

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern alternates off and on durations in milliseconds and starts with no
            // delay. It gives three 200 ms pulses, three 400 ms pulses and three 200 ms pulses,
            // separated by 300 ms gaps, and a repeat index of -1 plays it once.
            int dot = 200, short_gap = 300, medium_gap = 300, long_gap = 300, dash = 400;
            long[] vibrationPattern = {0, dot, short_gap, dot, short_gap, dot, medium_gap, dash, short_gap,
                    dash, short_gap, dash, medium_gap, dot, short_gap, dot, short_gap, dot, long_gap};

            v.vibrate(vibrationPattern, -1);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            long when = System.currentTimeMillis();
            // Casting to int keeps the low 32 bits of the current time. Using that value as the
            // notification id lets each run post its own notification instead of replacing the
            // last one.
            int iwhen = (int) when;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            // This URI points to the raw resource standup_alarm_sound in this app's own package.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/raw/standup_alarm_sound");

            // setWhen is called twice, and the later call with the current time is the one that
            // takes effect.
            Notification notification = mBuilder.setTicker("Movara UP!").setWhen(0)
                    .setAutoCancel(true).setContentTitle("Movara UP!")
                    .setContentIntent(pendingIntent).setSound(alarmSound).setStyle(inboxStyle)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(
                            BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.drawable.ic_launcher))
                    .setContentText(notification_message)
                    .build();
            Log.e("in task", "notification message==>" + notification_message);
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(iwhen, notification);

            // While the app is in the foreground, the reminder screen opens at once and the flag
            // is stored as "0". Otherwise the flag is stored as "1", which Timetostandup.onResume
            // checks to reopen itself.
            if (!Utils.isAppIsInBackground(getApplicationContext())) {

                Intent i = new Intent(this, Timetostandup.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                Log.e("in task", "background");
                Utils.savealart(getApplicationContext(), "0");

            } else {

                Utils.savealart(getApplicationContext(), "1");

            }
        }

        Log.e("in task", "day==>" + (Utils.getdayArray(getApplicationContext())).size());
        // The existing alarms are cancelled before the new set is built, so this step must stay
        // ahead of the scheduling loop.
        SettingActivity.CancelAlarm(getApplicationContext());
        Log.e("in task", "time==>" + (Utils.gettimeArray(getApplicationContext())).size());
        // clone gives a shallow copy of each stored list, so the loop works on a snapshot. The
        // cast is needed because clone returns Object.
        ArrayList<String> setarraydaystarts = (ArrayList<String>) (Utils.getdayArray(getApplicationContext())).clone();
        ArrayList<String> setarraytimestarts = (ArrayList<String>) (Utils.gettimeArray(getApplicationContext())).clone();

        Log.e("in task", "setarraydaystart==>" + setarraydaystarts.size());
        Log.e("in task", "setarraytimestart==>" + setarraytimestarts.size());
        arrdates.clear();
        // Scheduling needs at least one day, at least one time, and an active flag equal to
        // exactly "actvated", spelled as stored. Otherwise no alarm is set after the cancel above.
        if (setarraydaystarts.size() > 0 && setarraytimestarts.size() > 0
                && "actvated".equals(Utils.getactive(getApplicationContext()))) {
            // For each time, every day code present from "200" to "205" adds a date with weekday 2
            // to 7, and "206" adds one with weekday 1. For example, days {"200","204"} with two
            // times give four dates in this order: time1/2, time1/6, time2/2, time2/6.
            for (int i = 0; i < setarraytimestarts.size(); i++) {

                if (setarraydaystarts.contains("200")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(2, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(2, setarraytimestarts.get(i)));

                }

                if (setarraydaystarts.contains("201")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(3, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(3, setarraytimestarts.get(i)));

                }

                if (setarraydaystarts.contains("202")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(4, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(4, setarraytimestarts.get(i)));

                }
                if (setarraydaystarts.contains("203")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(5, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(5, setarraytimestarts.get(i)));
                }
                if (setarraydaystarts.contains("204")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(6, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(6, setarraytimestarts.get(i)));
                }
                if (setarraydaystarts.contains("205")) {

                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(7, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(7, setarraytimestarts.get(i)));
                }
                if (setarraydaystarts.contains("206")) {
                    Log.e("intask", "date==>" + SettingActivity.setDateForAlarmWithWeekday(1, setarraytimestarts.get(i)));
                    arrdates.add(SettingActivity.setDateForAlarmWithWeekday(1, setarraytimestarts.get(i)));

                }


            }


            // A single Intent is shared by all the alarms; the request code i is what keeps their
            // PendingIntents separate.
            Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The number of dates is saved before any alarm is set, which records how many request
            // codes, from 0 to size-1, are in use.
            Utils.savecancelalart(getApplicationContext(), arrdates.size());
            for (int i = 0; i < arrdates.size(); i++) {

                try {
                    Date datealarm = arrdates.get(i);
                    Date datecurrent = new Date();

                    Log.e("intask", "datenotification==>" + datealarm);
                    Log.e("intask", "datenotification milisecond==>" + datealarm.getTime());
                    Log.e("in task", "milsecond==>" + datecurrent.getTime());
                    logdata1 += arrdates.get(i);
                    long alarm;
                    // a time already passed this week is moved to next week
                    if (datealarm.getTime() <= datecurrent.getTime()) {
                        // One calendar week on, so a clock change keeps the time of day.
                        Calendar nextweek = Calendar.getInstance();
                        nextweek.setTime(datealarm);
                        nextweek.add(Calendar.WEEK_OF_YEAR, 1);
                        alarm = nextweek.getTimeInMillis();
                        Log.e("in task", "alarm==>" + alarm);
                    } else {

                        alarm = (datealarm.getTime());

                    }


                    // Request codes run from 0 upward, so every date gets its own PendingIntent.
                    // Setting an alarm again with the same code and intent replaces the earlier
                    // alarm instead of adding a second one.
                    PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
                            i, myIntent, 0);
                    // setExact exists only from API 19; the compat call uses set(), exact there,
                    // below it.
                    AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, alarm, pi);


                } catch (ParseException e) {
                    // A failure for one date is logged and the loop goes on with the next date.
                    e.printStackTrace();
                    Log.d("in task", "Time Parsing error: " + e.getMessage());
                }
            }


        }


    }

    /**
     * "logcat -d" prints the current log buffer and exits. The lines read from it replace the data
     * argument, so the passed-in data is written only if reading fails. FileOutputStream without
     * append overwrites notificationservice.txt inside rootname/folder_name on each call.
     */
    private void storelog(String data, String folder_name, File rootname) {

        try {
            Process process = Runtime.getRuntime().exec(
                    "logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 8192);

            StringBuilder log = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line).append("\n");
            }
            data = log.toString();

            Log.e("in task", "log print" + data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The folder has to exist before the file inside it can be created.
        Makefolder(folder_name, rootname);
        File path = new File(rootname, folder_name);
        File file = new File(path, File.separator + "notificationservice.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OutputStream file_Out;
        try {
            file_Out = new FileOutputStream(file);
            OutputStreamWriter myoutwrite = new OutputStreamWriter(file_Out);
            myoutwrite.append(data);
            myoutwrite.append("\n");
            myoutwrite.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * mkdir creates only the last path level, and it does so only when makeroot is writable. The
     * existence check builds its path by joining the external storage directory and the name
     * directly, and any exception is printed rather than thrown.
     */
    public void Makefolder(String makefoldername, File makeroot) {
        boolean checkdata;
        checkdata = new File(
                Environment.getExternalStorageDirectory()
                        + makefoldername).exists();
        if (!checkdata) {
            try {
                if (makeroot.canWrite()) {

                    File folder = new File(makeroot, makefoldername);

                    folder.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
