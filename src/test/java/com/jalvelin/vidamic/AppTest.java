package com.jalvelin.vidamic;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app, freshly installed and started on the device stand-in, as a user finds it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    Device device;
    Application context;

    @Before
    public void install()
    {
        context = RuntimeEnvironment.getApplication();
        device = new Device();
        device.start();
    }

    /** Runs the commands in turn; returns what they printed. */
    String run(String... commands)
    {
        StringBuilder out = new StringBuilder();
        for (String command : commands)
        {
            out.append(device.run(command));
        }
        return out.toString();
    }

    String screen()
    {
        return device.foreground ? device.top().getClass().getSimpleName() : "launcher";
    }

    String text(String id)
    {
        return ((TextView) device.find(id, 1)).getText().toString();
    }

    /** Selected tabs, days and buttons carry white text. */
    boolean lit(String id)
    {
        return ((TextView) device.find(id, 1)).getCurrentTextColor() == Color.WHITE;
    }

    /** "Receiver code", one per alarm set, earliest first. */
    List<String> alarms()
    {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : device.alarms())
        {
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().substring(1)
                    + " " + shadowOf(alarm.operation).getRequestCode());
        }
        return alarms;
    }
}
