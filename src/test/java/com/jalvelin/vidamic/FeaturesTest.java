/*
 * Drives the app from a fresh start through the device's text commands and checks each feature. A
 * test passes or fails on what a user would see: the top screen's class, view texts, white
 * (selected) text, stored settings, notifications and alarms set. Every test begins where
 * AppTest's install leaves the app: on the setting screen with the beginner schedule seeded. Alarm
 * lists are compared by receiver class and request code, which makes them independent of today's
 * date.
 */
package com.jalvelin.vidamic;

import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One test for each feature, from the app's start. */
public class FeaturesTest extends AppTest
{
    /**
     * These are the day codes the beginner schedule stores. By the Calendar mapping in
     * ReminderRulesTest (Sunday 1 to "206", any other day d to 198 + d), they are Monday to
     * Friday.
     */
    static final List<String> WEEKDAYS = Arrays.asList("200", "201", "202", "203", "204");

    /**
     * alarms() orders alarms by trigger time, which depends on the current day and hour. Sorting
     * by text makes a full-list comparison stable; with codes 0 to 9 the text order is also
     * numeric order.
     */
    List<String> sortedAlarms()
    {
        List<String> alarms = alarms();
        Collections.sort(alarms);
        return alarms;
    }

    @Test
    public void startSeedsTheBeginnerSchedule()
    {
        // The seeded beginner schedule is five weekdays at 10:00 and 13:30 with 20 minutes. The
        // stored duration is a bare number, and the screen adds " MINUTES" to it.
        assertEquals("SettingActivity", screen());
        assertEquals(WEEKDAYS, Utils.getdayArray(context));
        assertEquals(Arrays.asList("10:00", "13:30"), Utils.gettimeArray(context));
        assertEquals("20 MINUTES", text("txt_minutes"));
        assertEquals("english", Utils.getlaguange(context));
        assertTrue(lit("beginnericon"));
        assertTrue(lit("fridaydayicon"));
        assertFalse(lit("saterdayicon"));
        assertEquals("WHICH DAYS?", text("txt_whichday"));
    }

    @Test
    public void presetsSetAndSaveTheSchedule()
    {
        // A preset tap stores its times and duration straight away, with no separate save step:
        // standard is 30 minutes and four times, advance is 60 minutes.
        run("tap standardicon");
        assertTrue(lit("standardicon"));
        assertFalse(lit("beginnericon"));
        assertEquals(Arrays.asList("08:30", "10:30", "13:30", "15:30"), Utils.gettimeArray(context));
        assertEquals("30", Utils.getduration(context));
        run("tap advanceicon");
        assertTrue(lit("advanceicon"));
        assertEquals(Arrays.asList("08:00", "11:00", "13:30", "15:30"), Utils.gettimeArray(context));
        assertEquals("60 MINUTES", text("txt_minutes"));
        run("tap beginnericon");
        assertTrue(lit("beginnericon"));
        assertEquals("20", Utils.getduration(context));
    }

    @Test
    public void customTabShowsTheCurrentSelection()
    {
        // Switching to the custom tab keeps the days already chosen rather than clearing them.
        run("tap customicon");
        assertTrue(lit("customicon"));
        assertFalse(lit("beginnericon"));
        assertTrue(lit("mondayicon"));
        assertEquals(WEEKDAYS, Utils.getdayArray(context));
    }

    @Test
    public void weekdayButtonsAddAndRemoveADay()
    {
        // Adding Sunday moves the schedule off every preset, so custom lights up. Removing it
        // again restores the beginner days exactly, and beginner is lit again, so the tab follows
        // what the stored schedule matches.
        run("tap sundayicon");
        assertTrue(lit("sundayicon"));
        assertTrue(lit("customicon"));
        assertTrue(Utils.getdayArray(context).contains("206"));
        run("tap sundayicon");
        assertFalse(lit("sundayicon"));
        assertTrue(lit("beginnericon"));
        assertEquals(WEEKDAYS, Utils.getdayArray(context));
    }

    @Test
    public void timesAreAddedWithThePickerAndRemovedWithMinus()
    {
        // The picked time is inserted in time order, before 10:00. The list becomes 09:15, 10:00,
        // 13:30, so "image_mineus 2" (the second visible minus button) removes 10:00.
        run("tap image_plus", "pick 09:15");
        assertEquals(Arrays.asList("09:15", "10:00", "13:30"), Utils.gettimeArray(context));
        assertEquals("09:15", text("text_time"));
        run("tap image_mineus 2");
        assertEquals(Arrays.asList("09:15", "13:30"), Utils.gettimeArray(context));
    }

    @Test
    public void durationChangesByTenMinutes()
    {
        // Each tap moves the duration by ten minutes: 20 to 30, then back to 20.
        run("tap addicon");
        assertEquals("30 MINUTES", text("txt_minutes"));
        assertEquals("30", Utils.getduration(context));
        run("tap minicon");
        assertEquals("20", Utils.getduration(context));
    }

    @Test
    public void activateSchedulesOneAlarmPerDayAndTimeAndDeactivateCancelsThem()
    {
        // Five days times two times gives ten alarms, with request codes 0 to 9 and one code per
        // day and time.
        run("tap activeicon");
        assertEquals("ACTIVE", text("activeicon"));
        assertEquals(Arrays.asList("AlarmReceiver 0", "AlarmReceiver 1", "AlarmReceiver 2", "AlarmReceiver 3", "AlarmReceiver 4",
                "AlarmReceiver 5", "AlarmReceiver 6", "AlarmReceiver 7", "AlarmReceiver 8", "AlarmReceiver 9"), sortedAlarms());
        run("tap activeicon");
        assertEquals("ACTIVATE", text("activeicon"));
        assertEquals(Collections.emptyList(), alarms());
        // Here the schedule is activated again, then the preset is changed. After a reboot and
        // reopen it reads ACTIVATE and no alarms are set, so changing the preset must have turned
        // the schedule off.
        run("tap activeicon", "tap standardicon", "boot", "open");
        assertEquals("ACTIVATE", text("activeicon"));
        assertEquals(Collections.emptyList(), alarms());
    }

    @Test
    public void languageScreenSwitchesAndSavesTheLanguage()
    {
        run("tap settingicon");
        assertEquals("Languagesetting", screen());
        assertEquals("Version 1.0", text("txt_version_name"));
        // The Swedish choice changes the language screen's own texts at once. It also stores
        // "sweden", and the setting screen shows its labels in Swedish when the user comes back to
        // it.
        run("tap swicon");
        assertEquals("VÄLJ SPRÅK", text("txt_lang_setting"));
        assertTrue(device.find("swicon", 1).getBackground() != null);
        assertEquals("sweden", Utils.getlaguange(context));
        run("tap settingicon");
        assertEquals("SettingActivity", screen());
        assertEquals("NYBÖRJARE", text("beginnericon"));
        assertEquals("20 MINUTER", text("txt_minutes"));
    }

    @Test
    public void learnMoreOpensTheLanguagesPageInABrowser()
    {
        // The link opened depends on the chosen language. The done screen has its own link, which
        // differs from the language screen's.
        assertEquals("browser: http://en.standwell.example/#/main-page-en/innovativa-en/\n",
                run("tap settingicon", "tap btnlearnmore"));
        run("tap denicon", "tap settingicon", "tap activeicon", "start Timetostandup");
        assertEquals("browser: http://dk.movara.example/#/main-page-dk/innovativa-dk/\n", run("tap btnlearnmore"));
        // 1201 seconds is the beginner's 20 minutes plus one second, enough for the countdown to
        // end on the done screen.
        run("tap starticon", "wait 1201");
        assertEquals("Donepage", screen());
        assertEquals("browser: http://shop-dk.example/#/main-page-dk/innovativa-dk/\n", run("tap btndonelearnmore"));
    }

    @Test
    public void reminderNotifiesOpensTheStandUpScreenAndSchedulesAgain()
    {
        // "alarm" delivers the earliest alarm after cancelling it. The count is back to 10
        // afterwards, so the receiver must set that alarm again. The app is in the foreground
        // here, and the flag stays "0".
        run("tap settingicon", "tap nwicon", "tap settingicon", "tap activeicon", "alarm");
        assertEquals("Timetostandup", screen());
        assertEquals("Movara UP!: PÅ TIDE Å STÅ!\n", run("notifications"));
        assertEquals("0", Utils.getalart(context));
        assertEquals(10, alarms().size());
        // Back does not leave the stand-up screen; only home sends it behind the launcher, where
        // it stays on top of the task.
        run("back", "back", "home");
        assertEquals("Timetostandup", device.top().getClass().getSimpleName());
        run("notification");
        assertEquals("Timetostandup", screen());
        assertEquals("", run("notifications"));
    }

    @Test
    public void rebootSchedulesTheAlarmsAgain()
    {
        // The reboot cancels every alarm, and the app is in the background. The ten alarms seen
        // afterwards come from the receiver reading the stored active schedule, and no
        // notification is posted.
        run("tap activeicon", "boot");
        assertEquals("launcher", screen());
        assertEquals(10, alarms().size());
        assertEquals("", run("notifications"));
    }

    @Test
    public void standUpScreenStartsSnoozesOrCancels()
    {
        // Two taps turn the schedule on and off again, so the snooze alarm is the only one set.
        run("tap activeicon", "tap activeicon", "start Timetostandup", "back");
        assertEquals("Timetostandup", screen());
        run("tap snoozeicon");
        assertEquals("launcher", screen());
        assertEquals(Collections.singletonList("AlarmReceiver 1001"), alarms());
        // The snooze alarm must fire ten minutes after the tap; the 5000 ms margin allows for the
        // time the commands take to run.
        long inTen = System.currentTimeMillis() + 10 * 60 * 1000;
        assertTrue(Math.abs(device.alarms().get(0).triggerAtTime - inTen) < 5000);
        run("open", "tap cancelicon");
        assertEquals("SettingActivity", screen());
        run("start Timetostandup", "tap starticon");
        assertEquals("Countdownpage", screen());
    }

    @Test
    public void countdownCountsDownPausesAndEndsOnTheDoneScreen()
    {
        // One minus tap makes the countdown 10 minutes. After 65 seconds it reads 08:55, so the
        // test matches on the "08:5" prefix.
        run("tap minicon", "tap activeicon", "start Timetostandup", "tap starticon");
        assertEquals("Countdownpage", screen());
        assertTrue(alarms().contains("Countdownreceiver 1002"));
        run("wait 65");
        String paused = text("textViewTime");
        assertTrue(paused.startsWith("08:5"));
        // Pausing holds the display and cancels the countdown alarm 1002. After resuming, 10 more
        // seconds give 08:45, and the alarm is set again.
        run("tap pauseicon", "wait 30");
        assertEquals("PAUSED", text("pauseicon"));
        assertFalse(alarms().contains("Countdownreceiver 1002"));
        assertEquals(paused, text("textViewTime"));
        run("tap pauseicon", "wait 10");
        assertTrue(text("textViewTime").startsWith("08:4"));
        assertTrue(alarms().contains("Countdownreceiver 1002"));
        run("tap cancelicon");
        assertEquals("SettingActivity", screen());
        // Cancelling must release the wake lock the countdown held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // 601 seconds is just past the 10-minute countdown.
        run("start Timetostandup", "tap starticon", "wait 601");
        assertEquals("Donepage", screen());
    }

    @Test
    public void countdownAlarmNotifiesAndOpensTheDoneScreen()
    {
        // With the schedule off, the only alarm is the countdown's, so "alarm" ends the countdown
        // early. The done screen opens with one notification and no alarm left.
        run("tap activeicon", "tap activeicon", "start Timetostandup", "tap starticon", "alarm");
        assertEquals("Donepage", screen());
        assertEquals("Vidamic UP!: IT'S TIME TO STAND UP!\n", run("notifications"));
        assertEquals("", run("alarms"));
    }

    @Test
    public void doneScreenShowsItsTextsAndReturnsToTheSchedule()
    {
        // The finicon choice sets the done screen's texts in that language. The image and the
        // visibility checks expect the done screen's views to be showing one second after it
        // starts.
        run("tap settingicon", "tap finicon", "start Donepage", "wait 1");
        assertEquals("VALMIS!", text("doneicon"));
        assertEquals("LUE LISÄÄ", text("btndonelearnmore"));
        assertTrue(device.find("imagegreat", 1).getBackground() != null);
        assertTrue(device.find("image_done_bulit", 1).getVisibility() == 0);
        // Back is ignored on the done screen; only its done button returns to the schedule.
        run("back");
        assertEquals("Donepage", screen());
        run("tap doneicon");
        assertEquals("SettingActivity", screen());
        assertEquals("ALOITTELIJA", text("beginnericon"));
        // The improvement text follows the language chosen on the language screen: the swicon
        // choice gives Swedish, the gericon choice gives German.
        run("tap settingicon", "tap swicon", "tap settingicon", "start Donepage");
        assertEquals("Förstärk effekten av ditt Brightdesk pass med våra hjälpmedel för en bättre arbetsdag!", text("text_done_improve"));
        run("tap doneicon", "tap settingicon", "tap gericon", "tap settingicon", "start Donepage");
        assertEquals("Verbessern Sie Ihren Arbeitstag mit einem unserer Brightdesk Produkte.", text("text_done_improve"));
    }

    @Test
    public void standUpDialogOpensTheStandUpScreenOrCloses()
    {
        run("tap settingicon", "tap gericon", "start Alertnotification");
        assertEquals("Es ist Zeit aufzustehen!", text("textnavigation"));
        assertEquals("Abmelden", text("btncancel"));
        // OK must replace the dialog activity, leaving the stand-up screen alone on the stack.
        run("tap btnok");
        assertEquals("Timetostandup", screen());
        assertEquals(1, device.stack.size());
        run("tap activeicon");
    }

    @Test
    public void standUpDialogCancelClosesItAndClearsNotifications()
    {
        // The reminder is delivered while the app is in the background, so a notification exists
        // before the dialog's cancel button is tapped.
        run("tap activeicon", "home", "alarm", "start Alertnotification", "tap btncancel");
        assertEquals(0, context.getSystemService(NotificationManager.class).getActiveNotifications().length);
        // The stack's last entry is checked rather than screen(), because cancel must finish the
        // dialog whether or not another screen comes to the front.
        assertFalse(device.stack.get(device.stack.size() - 1).get() instanceof Alertnotification);
    }

    @Test
    public void alertOnReturnOpensTheStandUpScreen()
    {
        run("tap activeicon", "home", "alarm");
        // A reminder that fires while the app is in the background sets the flag to "1". Opening
        // the app then goes to the stand-up screen and clears the flag to "0".
        assertEquals("1", Utils.getalart(context));
        run("open");
        assertEquals("Timetostandup", screen());
        assertEquals("0", Utils.getalart(context));
    }
}
