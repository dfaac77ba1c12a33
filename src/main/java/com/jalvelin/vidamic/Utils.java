/*
 * Reads and writes the app's settings in one private SharedPreferences file, and tells whether the
 * app is in the background. Each saver has a getter that reads the same key back. Day and time
 * lists are packed into a single comma-joined string, so a saved list keeps its order. The
 * background check asks ActivityManager about running processes and does not use any stored value.
 */
package com.jalvelin.vidamic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's stored settings, kept in its SharedPreferences so they survive a restart. An unset
 * string reads null and an unset number 0.
 */
public class Utils
{
    /**
     * Every saver and getter goes through this method, so all keys share the one file named
     * "vidamic". Tests that clear that file by name reset every setting at once.
     */
    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("vidamic", Context.MODE_PRIVATE);
    }

    private static void savestring(Context context, String key, String value)
    {
        // apply() updates the in-memory values at once and writes to disk later, so a getter
        // called right after a save already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void savelong(Context context, String key, long value)
    {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Lists are stored comma-joined; day codes and "HH:MM" times hold no comma. An unsaved list
     * reads null, a saved empty one reads empty.
     */
    private static void savelist(Context context, String key, ArrayList<String> list)
    {
        savestring(context, key, TextUtils.join(",", list));
    }

    private static ArrayList<String> getlist(Context context, String key)
    {
        String value = prefs(context).getString(key, null);
        if (value == null)
        {
            return null;
        }
        // The length check is needed because "".split(",") gives one empty item rather than none.
        // For example, "10:00,13:30" reads as [10:00, 13:30]. The list is copied into an ArrayList
        // because Arrays.asList is fixed-size and callers may add or remove items.
        return value.length() == 0 ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    /**
     * The tests read "1" here after a reminder fires while the app is in the background, and "0"
     * once the stand-up screen has opened.
     */
    public static void savealart(Context context, String value) { savestring(context, "alart", value); }

    public static String getalart(Context context) { return prefs(context).getString("alart", null); }

    public static void savelaguange(Context context, String value) { savestring(context, "language", value); }

    public static String getlaguange(Context context) { return prefs(context).getString("language", null); }

    public static void saveduration(Context context, String value) { savestring(context, "duration", value); }

    public static String getduration(Context context) { return prefs(context).getString("duration", null); }

    public static void savenotificationduration(Context context, String value) { savestring(context, "notificationduration", value); }

    public static String getnotificationduration(Context context) { return prefs(context).getString("notificationduration", null); }

    public static void saveactive(Context context, String value) { savestring(context, "active", value); }

    public static String getactive(Context context) { return prefs(context).getString("active", null); }

    /**
     * Unlike the other savers, the two list savers take the list first and the context second.
     */
    public static void saveday(ArrayList<String> days, Context context) { savelist(context, "days", days); }

    public static ArrayList<String> getdayArray(Context context) { return getlist(context, "days"); }

    public static void savetime(ArrayList<String> times, Context context) { savelist(context, "times", times); }

    public static ArrayList<String> gettimeArray(Context context) { return getlist(context, "times"); }

    /**
     * This count is stored with putInt. Reading the same key with getLong or getString throws
     * ClassCastException, so it must always be read through getInt.
     */
    public static void savecancelalart(Context context, int count) { prefs(context).edit().putInt("cancelalart", count).apply(); }

    public static int getcancelalart(Context context) { return prefs(context).getInt("cancelalart", 0); }

    /**
     * The saver and the getter have differently spelled names but both use the key
     * "timeremaining".
     */
    public static void savelongtimereamaining(Context context, long value) { savelong(context, "timeremaining", value); }

    public static long getlongtimeremaining(Context context) { return prefs(context).getLong("timeremaining", 0); }

    /**
     * The tests store a wall-clock time in milliseconds here, the current time minus some minutes,
     * to make a countdown look as if it had been left long ago.
     */
    public static void savepausetime(Context context, long value) { savelong(context, "pausetime", value); }

    public static long getpausetime(Context context) { return prefs(context).getLong("pausetime", 0); }

    /**
     * False only while a process of this app runs with foreground importance.
     */
    public static boolean isAppIsInBackground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null. In that case the loop is skipped and the app
        // counts as in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null)
        {
            for (ActivityManager.RunningAppProcessInfo process : processes)
            {
                // The match is on the process's package list, not on the process name. A cached or
                // visible process of this app does not count; only IMPORTANCE_FOREGROUND makes the
                // method return false.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && Arrays.asList(process.pkgList).contains(context.getPackageName()))
                {
                    return false;
                }
            }
        }
        return true;
    }
}
