/*
 * Checks the rules behind the reminder and countdown alarms: how a boot and an already-past time
 * are scheduled, and how the countdown behaves across background trips, pauses and cancels.
 * Several tests set stored values through Utils directly to create states that commands alone
 * cannot reach quickly. Timing rests on "wait", which advances the main looper's clock.
 */
package com.jalvelin.vidamic;

import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the reminder, the countdown and their alarms rest on. */
public class ReminderRulesTest extends AppTest
{
    @Test
    public void bootReschedulesWithoutNotifying() throws Exception
    {
        run("tap activeicon", "home");
        // The boot broadcast is sent directly, not through the "boot" command, so existing alarms
        // are not cancelled first. The count must still be 10 afterwards, not 20.
        device.deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // "show" runs no action of its own, but run() settles the device, so any work the receiver
        // started is finished before the checks.
        device.run("show");
        assertEquals("", run("notifications"));
        assertNull(Utils.getalart(context));
        assertEquals(10, alarms().size());
        run("alarm");
        assertEquals("Movara UP!: IT'S TIME TO STAND UP!\n", run("notifications"));
        assertEquals("1", Utils.getalart(context));
    }

    @Test
    public void aTimeAlreadyPastMovesAWeekOn()
    {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // This turns today's Calendar day into the app's day code: Sunday (1) gives "206", Monday
        // (2) gives "200", Saturday (7) gives "205".
        Utils.saveday(new ArrayList<>(Collections.singletonList(weekday == 1 ? "206" : String.valueOf(198 + weekday))), context);
        // Midnight today has already passed, so the only slot is a week away. ScheduleRulesTest
        // shows the date helper itself returns today for this case, so the week is added where the
        // alarm is set.
        Utils.savetime(new ArrayList<>(Collections.singletonList("00:00")), context);
        Utils.saveactive(context, "actvated");
        // Times are compared in whole seconds, so the milliseconds of the trigger time do not
        // matter.
        long nextWeek = ScheduleRulesTest.at(7, 0, 0).getTimeInMillis() / 1000;
        run("boot");
        assertEquals(nextWeek, device.alarms().get(0).triggerAtTime / 1000);
        run("open", "tap activeicon", "tap activeicon");
        assertEquals(Collections.singletonList("AlarmReceiver 0"), alarms());
        assertEquals(nextWeek, device.alarms().get(0).triggerAtTime / 1000);
    }

    @Test
    public void countdownBackFromTheBackgroundGoesOnWithTimeLeft()
    {
        // Fifteen seconds pass in all, five of them in the background. The display must still be
        // in the 19th minute and must not read 19:55.
        run("tap activeicon", "tap activeicon", "start Timetostandup", "tap starticon", "wait 5", "home", "wait 5", "open");
        assertEquals("Countdownpage", screen());
        run("wait 5");
        assertTrue(text("textViewTime").startsWith("19:"));
        assertFalse(text("textViewTime").equals("19:55"));
    }

    @Test
    public void countdownBackFromTheBackgroundWithNoTimeLeftIsDone()
    {
        run("tap activeicon", "tap activeicon", "start Timetostandup", "tap starticon", "wait 5", "home");
        // A pause time 21 minutes back is longer than the 20-minute beginner countdown, so no time
        // is left when the app is opened.
        Utils.savepausetime(context, System.currentTimeMillis() - 21 * 60 * 1000);
        run("open");
        assertEquals("Donepage", screen());
    }

    @Test
    public void countdownPausedAndResumedAtOnceRunsOneTimer()
    {
        run("tap activeicon", "start Timetostandup", "tap starticon", "wait 5", "tap pauseicon", "tap pauseicon", "home");
        long left = Utils.getlongtimeremaining(context);
        // The remaining time saved for the background must not change during 30 seconds there.
        run("wait 30");
        assertEquals(left, Utils.getlongtimeremaining(context));
    }

    @Test
    public void countdownPausedStaysPausedAfterTheBackground()
    {
        run("tap activeicon", "start Timetostandup", "tap starticon", "wait 5", "tap pauseicon");
        String paused = text("textViewTime");
        run("home");
        // The pause time is set far back, but a paused countdown must ignore it and show the same
        // time.
        Utils.savepausetime(context, System.currentTimeMillis() - 21 * 60 * 1000);
        run("open", "wait 5");
        assertEquals("Countdownpage", screen());
        assertEquals(paused, text("textViewTime"));
        run("tap pauseicon", "wait 2");
        // Five seconds were used before the pause, so resuming and waiting 2 more seconds gives
        // 19:53.
        assertTrue(text("textViewTime").startsWith("19:5"));
    }

    @Test
    public void countdownCancelLeavesNoCountdownAlarm()
    {
        run("tap activeicon", "start Timetostandup", "tap starticon");
        // Cancelling removes only the countdown alarm 1002; the ten schedule alarms set by the
        // activation remain.
        assertTrue(alarms().contains("Countdownreceiver 1002"));
        run("tap cancelicon");
        assertEquals("SettingActivity", screen());
        assertFalse(alarms().contains("Countdownreceiver 1002"));
        assertEquals(10, alarms().size());
    }
}
