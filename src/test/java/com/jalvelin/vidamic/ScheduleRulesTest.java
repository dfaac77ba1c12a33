/*
 * Checks the rules behind the schedule screen: the weekday date helper, which tab lights for a
 * schedule, the duration floor, activation with nothing to schedule, falling back to English, and
 * stored lists. at() and seconds() build expected times, and ReminderRulesTest uses them too. Most
 * tests act through commands and read the result back from Utils or the screen.
 */
package com.jalvelin.vidamic;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the schedule screen rests on. */
public class ScheduleRulesTest extends AppTest
{
    /**
     * The result is today plus daysAhead at hour:minute, with seconds and milliseconds set to
     * zero. Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
     */
    static Calendar at(int daysAhead, int hour, int minute)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static long seconds(java.util.Date date)
    {
        return date.getTime() / 1000;
    }

    @Test
    public void alarmDateIsTheNextSuchWeekdayOrToday()
    {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days 1 to 7. Tomorrow is today % 7 + 1, so 7 becomes 1. Yesterday is
        // (today + 5) % 7 + 1, so 1 becomes 7 and 3 becomes 2.
        int tomorrow = today % 7 + 1;
        int yesterday = (today + 5) % 7 + 1;
        assertEquals(seconds(at(1, 9, 5).getTime()), seconds(SettingActivity.setDateForAlarmWithWeekday(tomorrow, "09:05")));
        // Yesterday's weekday comes next six days from now. Today's weekday at 00:00 gives today,
        // even though that time has passed.
        assertEquals(seconds(at(6, 13, 30).getTime()), seconds(SettingActivity.setDateForAlarmWithWeekday(yesterday, "13:30")));
        assertEquals(seconds(at(0, 0, 0).getTime()), seconds(SettingActivity.setDateForAlarmWithWeekday(today, "00:00")));
    }

    @Test
    public void aScheduleOffAPresetByATimeOrTheDurationIsCustom()
    {
        // Standard with one plus tap is 40 minutes. That matches no preset, so the schedule counts
        // as custom; one minus tap back to 30 makes it standard again.
        run("tap standardicon", "tap addicon");
        assertTrue(lit("customicon"));
        assertFalse(lit("standardicon"));
        run("tap minicon");
        assertTrue(lit("standardicon"));
        // A fifth time makes the standard schedule custom, since its times no longer match.
        run("tap image_plus", "pick 07:00");
        assertTrue(lit("customicon"));
        assertEquals(5, Utils.gettimeArray(context).size());
    }

    @Test
    public void durationNeverGoesBelowTen()
    {
        // Two minus taps from 20 would give 0, but the duration stops at 10.
        run("tap minicon", "tap minicon");
        assertEquals("10 MINUTES", text("txt_minutes"));
        assertEquals("10", Utils.getduration(context));
    }

    @Test
    public void activateWithNoDayOrNoTimeSchedulesNothing()
    {
        // Tapping the five beginner weekdays clears every day. Activating then sets no alarm and
        // the button keeps its ACTIVATE label.
        run("tap mondayicon", "tap tuesdayicon", "tap wensdayicon", "tap theusdayicon", "tap fridaydayicon", "tap activeicon");
        assertEquals(Collections.emptyList(), alarms());
        assertEquals("ACTIVATE", text("activeicon"));
        // Each minus tap removes the first visible time, so two taps empty the list. The list is
        // then stored empty rather than unset.
        run("tap beginnericon", "tap image_mineus", "tap image_mineus", "tap activeicon");
        assertEquals(Collections.emptyList(), Utils.gettimeArray(context));
        assertEquals(Collections.emptyList(), alarms());
        assertEquals("ACTIVATE", text("activeicon"));
    }

    @Test
    public void activatedBeginnerScheduleKeepsItsAlarmsAcrossTheLanguageScreen()
    {
        run("tap activeicon", "tap settingicon", "tap settingicon");
        assertEquals("SettingActivity", screen());
        assertEquals("ACTIVE", text("activeicon"));
        assertEquals(10, alarms().size());
    }

    @Test
    public void anEmptyLanguageFallsBackToEnglish()
    {
        // An empty language is treated like no language on start: the labels are English and
        // "english" is stored again.
        Utils.savelaguange(context, "");
        run("boot", "open");
        assertEquals("BEGINNER", text("beginnericon"));
        assertEquals("english", Utils.getlaguange(context));
        Utils.savelaguange(context, "");
        run("tap settingicon");
        assertEquals("LANGUAGE SETTINGS", text("txt_lang_setting"));
    }

    @Test
    public void choicesSurviveARestart()
    {
        // Sunday is tapped on and off again to leave the standard schedule unchanged after a
        // preset tap. After the reboot, the preset and the duration shown come back from storage.
        run("tap standardicon", "tap sundayicon", "tap sundayicon", "boot", "open");
        assertEquals("SettingActivity", screen());
        assertTrue(lit("standardicon"));
        assertEquals("30 MINUTES", text("txt_minutes"));
    }

    @Test
    public void listsReadNullUntilSavedThenKeepTheirOrder()
    {
        // Times read back in the order saved, not sorted.
        Utils.savetime(new ArrayList<>(Arrays.asList("15:30", "08:00")), context);
        assertEquals(Arrays.asList("15:30", "08:00"), Utils.gettimeArray(context));
        // A mode of 0 equals MODE_PRIVATE, so this opens the same file Utils uses. commit() clears
        // the file before the next lines read it.
        context.getSharedPreferences("vidamic", 0).edit().clear().commit();
        assertNull(Utils.getdayArray(context));
        assertNull(Utils.gettimeArray(context));
    }
}
