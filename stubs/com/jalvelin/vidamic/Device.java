/*
 * Each command line is parsed by command(), then settle() repeats until the main looper is idle,
 * no started activity or service is pending, no activity is finishing and the top one is resumed.
 * The stack, resumed and stopped lists, and the foreground flag, are the shared state that every
 * lifecycle step keeps in step. report() runs after each such step, so Utils.isAppIsInBackground
 * reads the current state.
 */
package com.jalvelin.vidamic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device stand-in, not part of the app: Robolectric is the host here, and this class does the
 * rest of what an Android device does for the app. It launches the activity the manifest names
 * MAIN / LAUNCHER, keeps the task's activity stack, starts what the app starts (resolved through
 * the manifest), runs its IntentServices, delivers alarms and BOOT_COMPLETED to its receivers,
 * opens notifications, and keeps ActivityManager's top activity and process importance true.
 *
 * Start: mvn -Pdevice test-compile exec:exec -Dcommands=FILE (see README); the commands are
 * in run(String).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device
{
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Activity> resumed = new ArrayList<>();
    final List<Activity> stopped = new ArrayList<>();
    final List<Activity> movedBack = new ArrayList<>();
    boolean foreground;
    StringBuilder out = new StringBuilder();

    public static void main(String[] args)
    {
        System.setProperty("device.commands", args.length > 0 ? args[0] : "-");
        System.exit(JUnitCore.runClasses(Device.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception
    {
        String file = System.getProperty("device.commands", "-");
        InputStream in = file.equals("-") ? System.in : new FileInputStream(file);
        System.out.print(start());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; )
        {
            if (line.trim().length() != 0 && !line.startsWith("#"))
            {
                System.out.println("> " + line);
                System.out.print(run(line.trim()));
            }
        }
    }

    /** A fresh install: the launcher activity starts. */
    public String start()
    {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.greatjob_finish_sound),
                new ShadowMediaPlayer.MediaInfo(600, 0));
        return run("open");
    }

    /** Runs one command and returns what it printed. */
    public String run(String line)
    {
        out = new StringBuilder();
        String[] w = line.split("\\s+");
        try
        {
            command(w);
            settle();
        }
        catch (Exception e)
        {
            out.append("error: ").append(e).append('\n');
        }
        if (w[0].equals("show") || w[0].equals("open") || w[0].equals("notification") || w[0].equals("alarm") || w[0].equals("start"))
        {
            show();
        }
        return out.toString();
    }

    void command(String[] w) throws Exception
    {
        AlarmManager am = (AlarmManager) app.getSystemService(AlarmManager.class);
        switch (w[0])
        {
            case "show":
                break;
            case "shot":
                shot(w[1]);
                break;
            case "tap":
                View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                v.performClick();
                break;
            case "pick":
                TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
                String[] hm = w[1].split(":");
                picker.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "back":
                top().onBackPressed();
                break;
            case "home":
                background();
                break;
            case "open":
                foreground = true;
                if (stack.isEmpty())
                {
                    launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                }
                break;
            case "wait":
                // Only the main looper's clock moves. An alarm whose trigger time passes is never
                // delivered, unlike on Android; only the "alarm" command delivers one.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                break;
            case "alarms":
                for (ScheduledAlarm alarm : alarms())
                {
                    out.append(new SimpleDateFormat("EEE yyyy-MM-dd HH:mm", Locale.US).format(new Date(alarm.triggerAtTime)))
                            .append(' ').append(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName())
                            .append(" code ").append(shadowOf(alarm.operation).getRequestCode()).append('\n');
                }
                break;
            case "alarm":
                // The earliest alarm is delivered at once, whatever its trigger time. It is then
                // removed even if it repeats, whereas Android keeps a repeating alarm set.
                ScheduledAlarm first = alarms().get(0);
                am.cancel(first.operation);
                deliver(shadowOf(first.operation).getSavedIntent());
                break;
            case "boot":
                // Unlike a real reboot, the process keeps running, so static fields and loaded
                // state survive; only activities, alarms and notifications are cleared.
                background();
                for (ActivityController<? extends Activity> c : stack)
                {
                    stop(c);
                    c.destroy();
                }
                stack.clear();
                stopped.clear();
                for (ScheduledAlarm alarm : alarms())
                {
                    am.cancel(alarm.operation);
                }
                app.getSystemService(NotificationManager.class).cancelAll();
                deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
                break;
            case "notifications":
                for (StatusBarNotification n : notifications())
                {
                    out.append(n.getNotification().extras.getCharSequence("android.title")).append(": ")
                            .append(n.getNotification().extras.getCharSequence("android.text")).append('\n');
                }
                break;
            case "notification":
                List<StatusBarNotification> all = notifications();
                StatusBarNotification newest = all.get(all.size() - 1);
                app.getSystemService(NotificationManager.class).cancel(newest.getTag(), newest.getId());
                foreground = true;
                launch(shadowOf(newest.getNotification().contentIntent).getSavedIntent());
                break;
            case "start":
                foreground = true;
                launch(new Intent().setClassName(app, app.getPackageName() + "." + w[1]));
                break;
            default:
                out.append("error: unknown command ").append(w[0]).append('\n');
        }
    }

    List<ScheduledAlarm> alarms()
    {
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms());
        Collections.sort(alarms, new Comparator<ScheduledAlarm>()
        {
            public int compare(ScheduledAlarm a, ScheduledAlarm b) { return Long.compare(a.triggerAtTime, b.triggerAtTime); }
        });
        return alarms;
    }

    List<StatusBarNotification> notifications()
    {
        List<StatusBarNotification> all = new ArrayList<>();
        Collections.addAll(all, app.getSystemService(NotificationManager.class).getActiveNotifications());
        Collections.sort(all, new Comparator<StatusBarNotification>()
        {
            public int compare(StatusBarNotification a, StatusBarNotification b) { return Long.compare(a.getPostTime(), b.getPostTime()); }
        });
        return all;
    }

    public Activity top()
    {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Does, until nothing is left, what the app asked of the device. */
    void settle() throws Exception
    {
        for (boolean busy = true; busy; )
        {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null)
            {
                launch(intent);
                busy = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null)
            {
                service(intent);
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--)
            {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing())
                {
                    stop(c);
                    c.destroy();
                    stopped.remove(c.get());
                    stack.remove(i);
                    busy = true;
                }
                else if (shadowOf(c.get()).isTaskMovedToBack() && !movedBack.contains(c.get()))
                {
                    movedBack.add(c.get());
                    background();
                    busy = true;
                }
            }
            if (foreground && !stack.isEmpty() && !resumed.contains(top()))
            {
                if (stopped.remove(top()))
                {
                    stack.get(stack.size() - 1).restart();
                }
                stack.get(stack.size() - 1).resume();
                resumed.add(top());
                busy = true;
            }
            report();
        }
    }

    void launch(Intent intent) throws Exception
    {
        // Every VIEW intent is taken as a browser and only printed, even one an app activity could
        // handle.
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            out.append("browser: ").append(intent.getData()).append('\n');
            return;
        }
        // The permission request is always granted and no dialog is shown, while on Android the
        // user may deny it.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))
        {
            // The system's permission dialog: the user allows.
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(names);
            out.append("permissions allowed: ").append(java.util.Arrays.toString(names)).append('\n');
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null)
        {
            out.append("error: no activity in the manifest for ").append(intent).append('\n');
            return;
        }
        String name = info.activityInfo.name;
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
        {
            finishAbove(-1);
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
        {
            for (int i = stack.size() - 1; i >= 0; i--)
            {
                if (stack.get(i).get().getClass().getName().equals(name) && !stack.get(i).get().isFinishing())
                {
                    finishAbove(i);
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
                    {
                        stack.get(i).newIntent(intent);
                        return;
                    }
                    stack.get(i).get().finish();
                    break;
                }
            }
        }
        if (!stack.isEmpty() && resumed.contains(top()))
        {
            stack.get(stack.size() - 1).pause();
            resumed.remove(top());
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
        stack.add(c);
        foreground = true;
        c.setup();
        resumed.add(c.get());
        for (ActivityController<? extends Activity> below : stack)
        {
            if (below != c)
            {
                stop(below);
            }
        }
    }

    void finishAbove(int index)
    {
        for (int i = index + 1; i < stack.size(); i++)
        {
            stack.get(i).get().finish();
        }
    }

    void stop(ActivityController<? extends Activity> c)
    {
        if (resumed.remove(c.get()))
        {
            c.pause();
        }
        if (!stopped.contains(c.get()))
        {
            stopped.add(c.get());
            c.stop();
        }
    }

    void background()
    {
        if (!stack.isEmpty())
        {
            stop(stack.get(stack.size() - 1));
        }
        foreground = false;
        report();
    }

    void service(Intent intent) throws Exception
    {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null)
        {
            out.append("error: no service in the manifest for ").append(intent).append('\n');
            return;
        }
        // onHandleIntent runs directly on the calling thread, and onStartCommand is never called.
        // On Android, an IntentService handles each intent on its worker thread.
        IntentService service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(IntentService.class), intent).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        service.onDestroy();
    }

    void deliver(Intent intent) throws Exception
    {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty())
        {
            out.append("error: no receiver in the manifest for ").append(intent).append('\n');
        }
        for (ResolveInfo info : receivers)
        {
            // The receiver gets the Application itself as its context. On Android, a manifest
            // receiver gets a restricted context on which registerReceiver and bindService throw.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
            receiver.onReceive(app, intent);
        }
    }

    /** Keeps ActivityManager's running task and this app's process importance true. */
    void report()
    {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = foreground && !stack.isEmpty()
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty())
        {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, top().getClass());
            tasks.add(task);
        }
        shadowOf(am).setTasks(tasks);
    }

    Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !stack.isEmpty() ? dialog : null;
    }

    void show()
    {
        if (stack.isEmpty() || !foreground)
        {
            out.append("screen: launcher (the app is in the background)\n");
            return;
        }
        out.append("screen: ").append(top().getClass().getSimpleName()).append('\n');
        list(visible(top().findViewById(android.R.id.content)));
        if (dialog() != null)
        {
            out.append("dialog: ").append(dialog().getClass().getSimpleName()).append('\n');
            list(visible(dialog().findViewById(android.R.id.content)));
        }
    }

    void list(List<View> views)
    {
        for (View v : views)
        {
            out.append("  ").append(app.getResources().getResourceEntryName(v.getId()));
            if (v instanceof TextView)
            {
                out.append(" \"").append(((TextView) v).getText()).append('"');
            }
            out.append('\n');
        }
    }

    /** The n-th (from 1) visible view with that id, on the screen, then in its dialog. */
    public View find(String id, int n)
    {
        List<View> views = visible(top().findViewById(android.R.id.content));
        if (dialog() != null)
        {
            views.addAll(visible(dialog().findViewById(android.R.id.content)));
        }
        List<View> found = new ArrayList<>();
        for (View v : views)
        {
            if (app.getResources().getResourceEntryName(v.getId()).equals(id))
            {
                found.add(v);
            }
        }
        if (found.size() < n)
        {
            throw new IllegalArgumentException("no visible view " + id + " " + n);
        }
        return found.get(n - 1);
    }

    /** The visible views under root that have an id of the app, in order. */
    List<View> visible(View root)
    {
        List<View> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    void collect(View v, List<View> found)
    {
        if (!v.isShown())
        {
            return;
        }
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f)
        {
            found.add(v);
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    void shot(String file) throws Exception
    {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog() != null)
        {
            View window = dialog().getWindow().getDecorView();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("shot: ").append(file).append('\n');
    }
}
