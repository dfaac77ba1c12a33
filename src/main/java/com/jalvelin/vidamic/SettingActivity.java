/*
 * Edits and schedules stand-up reminders. The user picks one of three presets or a custom set of
 * weekdays, times of day and a duration in minutes, and the activate button turns every
 * day-and-time pair into a one-shot AlarmManager broadcast to AlarmReceiver. The choices live in
 * setarraydaystart, setarraytimestart and duration, are saved through Utils after each change, and
 * are reloaded by init(). Every edit resets the activate button, cancels the alarms and calls
 * setforcustom(), which sorts the lists and lights a preset tab when the values equal that preset
 * exactly. Text colour doubles as state, both for the activate button and for each day button:
 * black means off and white means on. A stored alert value or a pushBundle extra opens
 * Timetostandup and clears the app's notifications.
 */
package com.jalvelin.vidamic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AlarmManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class SettingActivity extends AppCompatActivity
{
	/**
	 * Tab buttons for the three presets and custom, the seven day buttons, and the activate
	 * button. A day button's text colour is its selection state, and the activate button's text
	 * colour is the activation state; the click handlers read these colours back rather than a
	 * separate flag.
	 */
	Button btn_beginner,btn_advanced,btn_standard,btn_custom,btn_monday,btn_tue,btn_wen,btn_thu,btn_fri,btn_sat,btn_sun,btn_active;
	String btn_beginner_tag,btn_advanced_tag,btn_standard_tag,btn_custom_tag;
	ImageView img_min,img_plus,img_setting;
	ListView listoftime;
    TimeAdapter timeadapter;
	/**
	 * Application context, set at the start of onCreate() and used for every Utils call and alarm
	 * cancel. Because it is static, it holds the application context rather than the activity.
	 */
	static Context mcontext;
	String time_length;
	/**
	 * Selected day tags ("200" to "206" for the Monday to Sunday buttons) and reminder times as
	 * zero-padded "HH:mm" strings. init() and the preset methods replace both fields with fresh
	 * clones, so any adapter holding the old list must be rebuilt afterwards.
	 */
	ArrayList<String> setarraydaystart,setarraytimestart;
	/**
	 * Reminder length in minutes, moved in steps of 10 by the minus and plus icons. The presets
	 * set 20, 30 or 60, and init() falls back to 20.
	 */
	int duration;
	TextView txt_duration,txt_whichday,txt_whattime,txt_howlong;
    private static int second = 0;
    Typeface itcfrankfont,frankfont;
    String logdata;
    /**
     * Alarm dates built by the activate button. The list is cleared and refilled on each
     * activation, and its size is stored as the alarm count.
     */
    static ArrayList<Date> arrdates;
    ArrayList<Date> saveArrDate;
    /**
     * Scratch fields written by setDateForAlarmWithWeekday(); they are static because that method
     * is static.
     */
    private static int year,month,day,hour,min;


    //language string
    String str_beg,str_standard,str_advance,str_custom,str_monday,str_tue,str_wen,str_thu,str_fri,str_sat,str_sun,str_active,str_activate,str_whattime,str_whichday,str_howlong,str_minutes;

    /**
     * Picker opened from the add row of the time list.
     */
    private TimePickerDialog timePickerDialog;
    LinearLayout linearfourbuttonoption,linearsevenbuttonoption;

    /**
     * Set in onPause(), so that onResume() can tell a return from the background from the first
     * resume after onCreate(), which has already checked the alert value.
     */
    Boolean flag=false;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Assigned first, because the onNewIntent() call below already reads it through Utils.
        mcontext = getApplicationContext();
        // The system does not pass the launch intent to onNewIntent(), so it is handed over here
        // to handle a start from a notification, once: a recreated activity has handled it.
        if (savedInstanceState == null)
        {
            onNewIntent(getIntent());
        }
		// The layout must be set before init(), which finds every view by id.
		setContentView(R.layout.settingactivity);

		//condition for api 21 and above it will clear status bar and make it coloured
		if (Build.VERSION.SDK_INT >= 21)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));

	        }
        // Asks for storage access if write permission is missing. The request returns at once, so
        // the steps below do not wait for the answer.
        verifyStoragePermissions(SettingActivity.this);

        // A leftover log file from an earlier run is removed on every start.
        File logfile = new File(Environment.getExternalStorageDirectory(), "Vidamic/notificationservice.txt");
        if(logfile.exists())
        {
            logfile.delete();
        }

        // Created before init(), which fills them with defaults when nothing is stored.
        setarraydaystart = new ArrayList<>();
        setarraytimestart = new ArrayList<>();
        // Both typefaces must exist before init() applies them to the views.
        String itcfrank = "fonts/itcfranklingothicstd-book.ttf";
        itcfrankfont = Typeface.createFromAsset(getAssets(), itcfrank);
        String frank= "fonts/franklingothic-condensed.ttf";
        frankfont = Typeface.createFromAsset(getAssets(), frank);
        init();

        arrdates = new ArrayList<>();
        saveArrDate = new ArrayList<>();

        String alart_value = Utils.getalart(mcontext);
        Log.e("in task","alart_value==>"+alart_value);


        // A stored alert value containing "1" sends the user straight to Timetostandup and clears
        // this app's notifications. Unlike onNewIntent(), this path leaves the stored value as it
        // is.
        if(alart_value != null && alart_value.length() !=0 && alart_value.contains("1"))
        {
            Intent mainIntent = new Intent(SettingActivity.this,Timetostandup.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);


            NotificationManager nMgr = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }



        // Before leaving for Languagesetting, the current activation colour is written back to
        // storage. The activity then finishes, so a later start of this screen runs onCreate() and
        // init() again and reads the stored language afresh.
        img_setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {



                Log.e("in task", "colour==>" + btn_active.getTextColors());
                ColorStateList mList = btn_active.getTextColors();
                // getDefaultColor() gives the colour set through setTextColor(). The switch below
                // only matches when R.color.blackcolor and R.color.whitecolor resolve to exactly
                // Color.BLACK and Color.WHITE.
                int color = mList.getDefaultColor();
                Log.e("intask", "color==>" + color);


                // Black text stores "active" and white stores "actvated"; any other colour stores
                // nothing.
                switch (color) {
                    //black to white
                    case Color.BLACK:
                        Utils.saveactive(mcontext,"active");
                        break;
                    //white to black
                    case Color.WHITE:
                        Utils.saveactive(mcontext,"actvated");
                        break;
                }

                Intent mainIntent = new Intent(SettingActivity.this, Languagesetting.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }

        });



        //*********************Click button for beginner*******************************************************************************
        btn_beginner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only this preset button plays the click sound explicitly.
                v.playSoundEffect(SoundEffectConstants.CLICK);
                // The preset first resets the activate button. The activation alarms and the
                // snooze alarms are then cancelled, so alarms from the previous schedule are
                // dropped.
                setforbeginner();
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
            }
        });

        // Same steps as the beginner button, using the advanced preset.
        btn_advanced.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                setforadvance();
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
            }
        });


        // Same steps as the beginner button, using the standard preset.
        btn_standard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                setforstandard();
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
            }
        });



         // Switches to the custom look without changing the stored days, times or duration: the
         // day buttons are redrawn from setarraydaystart and the custom tab is lit. Unlike the day
         // buttons, it does not call setforcustom(), so the custom tab stays lit even when the
         // values equal a preset.
         btn_custom.setOnClickListener(new View.OnClickListener()
         {
             @Override
             public void onClick(View v)
             {
                 Log.e("in task", "colour==>" + btn_active.getTextColors());
                 ColorStateList mList = btn_active.getTextColors();
                 int color = mList.getDefaultColor();
                 Log.e("intask", "color==>" + color);


                 switch (color)
                 {
                     //white to black
                     case Color.WHITE:
                         Utils.saveactive(mcontext,"actvated");
                         break;
                 }
                 active();
                    // Each Button child of the day row is lit when its tag is in setarraydaystart
                    // and dimmed otherwise; other child views are skipped.
                    int count = linearsevenbuttonoption.getChildCount();
                    for(int i =0;i<count;i++)
                    {
                        View view = linearsevenbuttonoption.getChildAt(i);
                        if (view instanceof Button)
                        {
                            Log.e("in task", "i==>" + i);
                            Button buttontext = (Button) view;
                            Log.e("in task", "button text==>" + buttontext.getTag());
                            if (setarraydaystart.contains(buttontext.getTag())) {
                                buttontext.setTextColor(getResources().getColor(R.color.whitecolor));
                                buttontext.setBackgroundResource(R.drawable.btn_round_active);
                            } else {
                                buttontext.setTextColor(getResources().getColor(R.color.blackcolor));
                                buttontext.setBackgroundResource(R.drawable.btn_round_default);
                            }

                        }

                    }
                    btn_beginner.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_beginner.setBackgroundResource(R.drawable.tab_left_default);
                    btn_advanced.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_advanced.setBackgroundResource(R.drawable.tab_med_default);
                    btn_standard.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_standard.setBackgroundResource(R.drawable.tab_med_default);
                    btn_custom.setTextColor(getResources().getColor(R.color.whitecolor));
                    btn_custom.setBackgroundResource(R.drawable.tab_right_active);


                    // Recomputed so the list is tall enough to show all its rows.
                    setListViewHeightBasedOnChildren(listoftime);

                    CancelAlarm(mcontext);
                    CancelsnoozeAlarm(mcontext);
         }
     });



            // Toggles Monday using its own text colour as the selection state. Black adds tag
            // "200" and lights the button; white removes the tag and dims it. Because the colour
            // and the list change together, a second tap removes what the first one added.
            btn_monday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    active();
                    Log.e("in task", "colour==>" + btn_monday.getTextColors());
                    ColorStateList mList = btn_monday.getTextColors();

                    int color = mList.getDefaultColor();

                    switch (color)
                    {
                        //black to white
                        case Color.BLACK:

                            btn_monday.setTextColor(getResources().getColor(R.color.whitecolor));
                            btn_monday.setBackgroundResource(R.drawable.btn_round_active);
                            setarraydaystart.add("200");

                            break;
                        //white to black
                        case Color.WHITE:

                            btn_monday.setTextColor(getResources().getColor(R.color.blackcolor));
                            btn_monday.setBackgroundResource(R.drawable.btn_round_default);
                            setarraydaystart.remove("200");
                            break;
                    }
                    // The list is saved and the alarms cancelled before setforcustom(), which may
                    // snap to a preset. Example: with Monday to Saturday, 10:00 and 13:30 and 20
                    // minutes, deselecting Saturday leaves exactly the beginner values, so the
                    // beginner tab is lit.
                    Utils.saveday(setarraydaystart,mcontext);
                    CancelAlarm(mcontext);
                    CancelsnoozeAlarm(mcontext);
                    setforcustom();

                }
            });


        // Tuesday, tag "201"; same steps as Monday.
        btn_tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                active();
                Log.e("in task", "colour==>" + btn_tue.getTextColors());
                ColorStateList mList = btn_tue.getTextColors();

                int color = mList.getDefaultColor();

                switch (color)
                {
                    //black to white
                    case Color.BLACK:

                        btn_tue.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_tue.setBackgroundResource(R.drawable.btn_round_active);
                        setarraydaystart.add("201");

                        break;
                    //white to black
                    case Color.WHITE:

                        btn_tue.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_tue.setBackgroundResource(R.drawable.btn_round_default);
                        setarraydaystart.remove("201");
                        break;
                }
                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();

            }
        });


        // Wednesday, tag "202"; same steps as Monday.
        btn_wen.setOnClickListener(new View.OnClickListener()
        {
            @Override
                public void onClick(View v)
                {
                    active();
                    Log.e("in task", "colour==>" + btn_wen.getTextColors());
                    ColorStateList mList = btn_wen.getTextColors();

                    int color = mList.getDefaultColor();

                    switch (color)
                    {
                        //black to white
                        case Color.BLACK:

                            btn_wen.setTextColor(getResources().getColor(R.color.whitecolor));
                            btn_wen.setBackgroundResource(R.drawable.btn_round_active);
                            setarraydaystart.add("202");

                            break;
                        //white to black
                        case Color.WHITE:

                            btn_wen.setTextColor(getResources().getColor(R.color.blackcolor));
                            btn_wen.setBackgroundResource(R.drawable.btn_round_default);
                            setarraydaystart.remove("202");
                            break;
                    }
                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();
                }
        });
        // Thursday, tag "203"; same steps as Monday.
        btn_thu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                active();
                Log.e("in task", "colour==>" + btn_thu.getTextColors());
                ColorStateList mList = btn_thu.getTextColors();

                int color = mList.getDefaultColor();

                switch (color)
                {
                    //black to white
                    case Color.BLACK:

                        btn_thu.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_thu.setBackgroundResource(R.drawable.btn_round_active);
                        setarraydaystart.add("203");

                        break;
                    //white to black
                    case Color.WHITE:

                        btn_thu.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_thu.setBackgroundResource(R.drawable.btn_round_default);
                        setarraydaystart.remove("203");
                        break;
                }
                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();

            }
        });

        // Friday, tag "204"; same steps as Monday.
        btn_fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active();
                Log.e("in task", "colour==>" + btn_fri.getTextColors());
                ColorStateList mList = btn_fri.getTextColors();

                int color = mList.getDefaultColor();

                switch (color) {
                    //black to white
                    case Color.BLACK:

                        btn_fri.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_fri.setBackgroundResource(R.drawable.btn_round_active);
                        setarraydaystart.add("204");

                        break;
                    //white to black
                    case Color.WHITE:

                        btn_fri.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_fri.setBackgroundResource(R.drawable.btn_round_default);
                        setarraydaystart.remove("204");
                        break;
                }
                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();

            }
        });
        // Saturday, tag "205"; same steps as Monday.
        btn_sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active();
                Log.e("in task", "colour==>" + btn_sat.getTextColors());
                ColorStateList mList = btn_sat.getTextColors();

                int color = mList.getDefaultColor();
                switch (color)
                {
                    //black to white
                    case Color.BLACK:


                        btn_sat.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_sat.setBackgroundResource(R.drawable.btn_round_active);

                        setarraydaystart.add("205");

                        break;
                    //white to black
                    case Color.WHITE:

                        btn_sat.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_sat.setBackgroundResource(R.drawable.btn_round_default);
                        setarraydaystart.remove("205");

                        break;
                }

                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();

            }
        });
        // Sunday, tag "206"; same steps as Monday.
        btn_sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active();
                Log.e("in task", "colour==>" + btn_sun.getTextColors());
                ColorStateList mList = btn_sun.getTextColors();

                int color = mList.getDefaultColor();

                switch (color)
                {
                    //black to white
                    case Color.BLACK:

                        btn_sun.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_sun.setBackgroundResource(R.drawable.btn_round_active);
                        setarraydaystart.add("206");
                        break;
                    //white to black
                    case Color.WHITE:

                        btn_sun.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_sun.setBackgroundResource(R.drawable.btn_round_default);
                        setarraydaystart.remove("206");
                        break;
                }
                Utils.saveday(setarraydaystart,mcontext);
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();

            }
        });

		img_min.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                // Lowers the value only while it is above 10. Example: 20 becomes 10, and a
                // further tap at 10 leaves 10.
                if(duration>10)
                {
                    duration = duration - 10;
                }

                // Saved and shown even when the value did not change.
                Utils.saveduration(mcontext,String.valueOf(duration));
                txt_duration.setText(duration +" "+str_minutes);

                active();
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                // Re-checks the presets. For example, 30 minutes with the standard days and times
                // lights the standard tab.
                setforcustom();
			}
		});

		img_plus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                // No upper limit is applied; each tap adds 10 minutes.
                duration= duration + 10;
                Utils.saveduration(mcontext,String.valueOf(duration));
                txt_duration.setText(duration + " " + str_minutes);
                active();
                CancelAlarm(mcontext);
                CancelsnoozeAlarm(mcontext);
                setforcustom();
			}
		});


		// Black text means not activated, so the schedule is built and the alarms are set. White
		// text means activated, so everything is turned off again.
		btn_active.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

                Log.e("in task","colour==>"+btn_active.getTextColors());
                ColorStateList mList = btn_active.getTextColors();
                int color = mList.getDefaultColor();
                Log.e("intask","color==>"+color);

                switch (color)
                {
                    case Color.BLACK:

                        // Cleared first so that a repeated activation keeps no dates from the
                        // previous one.
                        arrdates.clear();

                        // With no day or no time selected, nothing happens: the button stays
                        // black, and nothing is stored or scheduled.
                        if(setarraydaystart.size() > 0 && setarraytimestart.size() > 0)
                        {

                            // Marks the view as activated and pressed, which changes its drawable
                            // state. The colour set by activated() is what later clicks read.
                            v.setActivated(true);
                            v.setPressed(true);

                            Utils.saveactive(mcontext,"actvated");

                            activated();
                            btn_active.setTextColor(getResources().getColor(R.color.whitecolor));

                            // Builds one date per time and selected day. Tags map to Calendar
                            // weekdays: "200" to 2 (Monday) through "205" to 7 (Saturday), and
                            // "206" to 1 (Sunday). Example: times 10:00 and 13:30 with Monday to
                            // Friday give 10 dates, ordered by time and then by weekday, and
                            // request codes 0 to 9.
                            for(int i=0;i<setarraytimestart.size();i++)
                            {
                                if(setarraydaystart.contains("200"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(2, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(2, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("201"))
                                {
                                    Log.e("intask","date==>"+setDateForAlarmWithWeekday(3,setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(3, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("202"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(4, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(4, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("203"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(5, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(5, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("204"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(6, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(6, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("205"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(7, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(7, setarraytimestart.get(i)));

                                }
                                if(setarraydaystart.contains("206"))
                                {
                                    Log.e("intask", "date==>" + setDateForAlarmWithWeekday(1, setarraytimestart.get(i)));
                                    arrdates.add(setDateForAlarmWithWeekday(1, setarraytimestart.get(i)));

                                }

                            }

                            // One intent serves every alarm; only the request code j keeps the
                            // PendingIntents apart.
                            Intent myIntent = new Intent(SettingActivity.this, AlarmReceiver.class);
                            AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);

                            Utils.savenotificationduration(mcontext,String.valueOf(duration));
                            // The count is stored before scheduling so that CancelAlarm can walk
                            // request codes 0 to count-1 and cancel every alarm set below.
                            Utils.savecancelalart(mcontext,arrdates.size());

                            for(int j=0;j<arrdates.size();j++)
                            {

                                try
                                {
                                    // The current time, read once per date, decides which dates
                                    // have already passed.
                                    Date activateddate = new Date();
                                    Date datealarm = arrdates.get(j);

                                    logdata = logdata + arrdates.get(j);

                                    Log.e("intask", "datenotification==>" + datealarm);
                                    Log.e("intask", "datenotification milisecond==>" + datealarm.getTime());
                                    Log.e("in task", "milsecond==>" + activateddate.getTime());

                                    long alarm;



                                    // A time already past this week fires one week later
                                    if (datealarm.getTime() < activateddate.getTime())
                                    {
                                        // One calendar week on, so a clock change keeps the time
                                        // of day.
                                        Calendar nextweek = Calendar.getInstance();
                                        nextweek.setTime(datealarm);
                                        nextweek.add(Calendar.WEEK_OF_YEAR, 1);
                                        alarm = nextweek.getTimeInMillis();
                                        Log.e("in task", "alarm==>" + alarm);
                                    }
                                    else
                                    {
                                        // Future dates are used as they are. Example: on a
                                        // Wednesday at 14:00, Wednesday 10:00 is today and already
                                        // past, so it moves to next Wednesday; Wednesday 15:00
                                        // stays today.
                                        alarm = datealarm.getTime();
                                    }
                                    // With flags 0, an existing matching PendingIntent is
                                    // returned, so setting it again replaces that alarm instead of
                                    // adding a second one.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingActivity.this, j, myIntent, 0);

                                    // setExact exists only from API 19; the compat call uses set(),
                                    // exact there, below it.
                                    AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, alarm, pendingIntent);
                                }
                                catch (ParseException e)
                                {
                                    e.printStackTrace();
                                    Log.d("in task", "Time Parsing error: " + e.getMessage());
                                }
                        }

                    }

					break;
				// Turning off: the stored state becomes "active" and the look is reset. Then the
				// alarms with request codes 0 up to the stored count, plus the snooze alarms, are
				// cancelled.
				case Color.WHITE:
                    //white to black

                    Log.e("intask", "white to black");
                    v.setActivated(false);
                    v.setPressed(false);

                    Utils.saveactive(mcontext,"active");

                    active();
                    CancelAlarm(mcontext);
                    CancelsnoozeAlarm(mcontext);
                    btn_active.setTextColor(getResources().getColor(R.color.blackcolor));


                    break;
            }
			}
		});
	}

	/**
	 * Binds the views and fonts and applies the stored language. It then loads the stored times,
	 * days and duration, or writes defaults, and finally restores the tab and activate-button
	 * look. The language comes first because the duration text and the activate button use
	 * str_minutes, str_active and str_activate.
	 */
	public void init()
	{

        img_setting = findViewById(R.id.settingicon);
		btn_beginner = findViewById(R.id.beginnericon);
		btn_advanced = findViewById(R.id.advanceicon);
		btn_standard = findViewById(R.id.standardicon);
		btn_custom = findViewById(R.id.customicon);

        btn_beginner.setTypeface(itcfrankfont);
        btn_advanced.setTypeface(itcfrankfont);
        btn_standard.setTypeface(itcfrankfont);
        btn_custom.setTypeface(itcfrankfont);


		btn_monday = findViewById(R.id.mondayicon);
		btn_tue = findViewById(R.id.tuesdayicon);
		btn_wen = findViewById(R.id.wensdayicon);
		btn_thu = findViewById(R.id.theusdayicon);
		btn_fri = findViewById(R.id.fridaydayicon);
		btn_sat = findViewById(R.id.saterdayicon);
		btn_sun = findViewById(R.id.sundayicon);

        btn_monday.setTypeface(itcfrankfont);
        btn_tue.setTypeface(itcfrankfont);
        btn_wen.setTypeface(itcfrankfont);
        btn_thu.setTypeface(itcfrankfont);
        btn_fri.setTypeface(itcfrankfont);
        btn_sat.setTypeface(itcfrankfont);
        btn_sun.setTypeface(itcfrankfont);

		img_min = findViewById(R.id.minicon);
		img_plus = findViewById(R.id.addicon);
		txt_duration = findViewById(R.id.txt_minutes);

        txt_duration.setTypeface(itcfrankfont);

		btn_active = findViewById(R.id.activeicon);
        txt_whichday = findViewById(R.id.txt_whichday);
        txt_whattime= findViewById(R.id.txt_whattime);
        txt_howlong= findViewById(R.id.txt_howlong);

        txt_whichday.setTypeface(frankfont);
        txt_whattime.setTypeface(frankfont);
        txt_howlong.setTypeface(frankfont);
        btn_active.setTypeface(frankfont);
        linearfourbuttonoption = findViewById(R.id.linearfouroption);
        linearsevenbuttonoption = findViewById(R.id.linearsevenoption);

		listoftime = findViewById(R.id.timelistview);
        listoftime.setFocusable(false);

        btn_beginner.setTag("tab_left_active");
        btn_standard.setTag("tab_med_default");
        btn_advanced.setTag("tab_med_default");
        btn_custom.setTag("tab_right_default");

        // A null or empty value falls back to English and stores it. Other values are matched by
        // substring in the order shown.
        String user_language = Utils.getlaguange(mcontext);
        Log.e("in task","language==>"+user_language);
        if(user_language != null && user_language.length() != 0)
        {
            if(user_language.contains("english"))
            {
                english();
            }
            else if(user_language.contains("sweden"))
            {
                sweden();
            }
            else if(user_language.contains("norway"))
            {
                norway();
            }
            else if(user_language.contains("denish"))
            {
                denish();
            }
            else if(user_language.contains("finishfade"))
            {
                finishfade();
            }
            else if(user_language.contains("german"))
            {
                german();
            }
        }
        else
        {
            // Stored so that the next start takes the matching branch.
            Utils.savelaguange(mcontext,"english");
            english();
        }
        //***********Get or set time*****************


        if(Utils.gettimeArray(mcontext) == null)
        {
            setarraytimestart.add("10:00");
            setarraytimestart.add("13:30");
            Utils.savetime(setarraytimestart,mcontext);
        }
        else
        {
            // A shallow copy, so later edits to the field do not change the list Utils returned.
            setarraytimestart = (ArrayList<String>) Utils.gettimeArray(mcontext).clone();
        }

        // First run: Monday to Friday, again the beginner defaults.
        if(Utils.getdayArray(mcontext) == null)
        {
            setarraydaystart.add("200");
            setarraydaystart.add("201");
            setarraydaystart.add("202");
            setarraydaystart.add("203");
            setarraydaystart.add("204");
            Utils.saveday(setarraydaystart,mcontext);
        }
        else
        {
            setarraydaystart = (ArrayList<String>) Utils.getdayArray(mcontext).clone();
            Log.e("in task","daylength==>"+setarraydaystart.size());


        }


        //***********Get or set duration*****************
        String user_duration = Utils.getduration(mcontext);
        Log.e("in task","duration==>"+user_duration);

        if(user_duration != null && user_duration.length() !=0)
        {
            // A stored value that is not a whole number makes parseInt throw here.
            duration = Integer.parseInt(user_duration);

        }
        else
        {
            // The default of 20 matches the beginner preset, so a first run ends up on the
            // beginner tab.
            duration = 20;
            Utils.saveduration(mcontext,String.valueOf(duration));
        }

        txt_duration.setText(duration + " "+ str_minutes);

        //**********check active condition********************
        final String user_aciveornot = Utils.getactive(mcontext);
        Log.e("in task","user_activeornot==>"+user_aciveornot);


        //********check for all button is selected or not***************

        setforcustom();
        setListViewHeightBasedOnChildren(listoftime);


        // "actvated" does not contain "active", so the two tests cannot both match. A stored value
        // that matches neither leaves the inactive look set by setforcustom().
        if(user_aciveornot !=null && user_aciveornot.length() !=0)
        {
            if(user_aciveornot.contains("active"))
            {
                active();

            }
            else if(user_aciveornot.contains("actvated"))
            {
                activated();
            }
        }
        else
        {
            // Nothing stored: the inactive look is shown and "active" is stored.
            active();
        }



	}

    /**
     * Returns true when the current days, times and duration equal the beginner values: Monday to
     * Friday, 10:00 and 13:30, 20 minutes. Both sides are sorted before ArrayList.equals compares
     * them element by element, so order does not matter but size does: adding Saturday or a third
     * time gives false.
     */
    public Boolean checkforbeginner()
    {
        ArrayList<String>arrayday = new ArrayList<>();
        arrayday.add("200");
        arrayday.add("201");
        arrayday.add("202");
        arrayday.add("203");
        arrayday.add("204");

        ArrayList<String>arraytime = new ArrayList<>();
        arraytime.add("10:00");
        arraytime.add("13:30");

        int tempDuration = 20;

        Collections.sort(arrayday);
        ArrayList<String> arraydaytempday = (ArrayList<String>)arrayday.clone();

        Collections.sort(arraytime);
        ArrayList<String> arraydaytemptime = (ArrayList<String>)arraytime.clone();



        ArrayList<String>arraydaystart = new ArrayList<>();
        // Sorts the live field in place, so every preset check also leaves the days and times in
        // sorted order. Zero-padded "HH:mm" strings sort by time: "08:30" before "10:30" before
        // "13:30".
        Collections.sort(setarraydaystart);
        ArrayList<String> arraydaytempdaystart = (ArrayList<String>)setarraydaystart.clone();


        ArrayList<String>arraytimestart = new ArrayList<>();
        Collections.sort(setarraytimestart);
        ArrayList<String> arraydaytemptimestart = (ArrayList<String>)setarraytimestart.clone();

        Log.e("in task", "check for beginner temp==>"+arraydaytempday.size());

        Log.e("in task", "check for beginner perfernace==>" + arraydaytempdaystart.size());

        for(int i=0;i<arraydaytempday.size();i++)
        {
            Log.e("in task", "daytempday==>" + arraydaytempday.get(i));
        }
        for(int j=0;j<arraydaytempdaystart.size();j++)
        {
            Log.e("in task","daytempday==>"+arraydaytempdaystart.get(j));
        }



                Log.e("in task","check begineer==>"+duration);
                Log.e("in task","check begineer temp==>"+tempDuration);


                // The duration must match exactly; 30 minutes with the beginner days and times is
                // not a match.
                return (arraydaytempday.equals(arraydaytempdaystart) && arraydaytemptime.equals(arraydaytemptimestart) && tempDuration == duration) ? true : false;

    }


    /**
     * Same test against the standard values: Monday to Friday, 08:30, 10:30, 13:30 and 15:30, 30
     * minutes. Like the beginner check, it sorts the live lists.
     */
    public Boolean checkforstandard()
    {
        ArrayList<String>arrayday = new ArrayList<>();
        arrayday.add("200");
        arrayday.add("201");
        arrayday.add("202");
        arrayday.add("203");
        arrayday.add("204");

        ArrayList<String>arraytime = new ArrayList<>();
        arraytime.add("08:30");
        arraytime.add("10:30");
        arraytime.add("13:30");
        arraytime.add("15:30");


        int tempDuration = 30;

        Collections.sort(arrayday);
        ArrayList<String> arraydaytempday = (ArrayList<String>)arrayday.clone();

        Collections.sort(arraytime);
        ArrayList<String> arraydaytemptime = (ArrayList<String>)arraytime.clone();


        ArrayList<String>arraydaystart = new ArrayList<>();
        Collections.sort(setarraydaystart);
        ArrayList<String> arraydaytempdaystart = (ArrayList<String>)setarraydaystart.clone();

        ArrayList<String>arraytimestart = new ArrayList<>();
        Collections.sort(setarraytimestart);
        ArrayList<String> arraydaytemptimestart = (ArrayList<String>)setarraytimestart.clone();


        return (arraydaytempday.equals(arraydaytempdaystart) && arraydaytemptime.equals(arraydaytemptimestart) && tempDuration == duration) ? true : false;
    }


    /**
     * Same test against the advanced values: Monday to Friday, 08:00, 11:00, 13:30 and 15:30, 60
     * minutes. It also sorts the live lists.
     */
    public Boolean checkforadvance()
    {
        ArrayList<String>arrayday = new ArrayList<>();
        arrayday.add("200");
        arrayday.add("201");
        arrayday.add("202");
        arrayday.add("203");
        arrayday.add("204");

        ArrayList<String>arraytime = new ArrayList<>();
        arraytime.add("08:00");
        arraytime.add("11:00");
        arraytime.add("13:30");
        arraytime.add("15:30");


        int tempDuration = 60;

        Collections.sort(arrayday);
        ArrayList<String> arraydaytempday = (ArrayList<String>)arrayday.clone();

        Collections.sort(arraytime);
        ArrayList<String> arraydaytemptime = (ArrayList<String>)arraytime.clone();


        ArrayList<String>arraydaystart = new ArrayList<>();
        Collections.sort(setarraydaystart);
        ArrayList<String> arraydaytempdaystart = (ArrayList<String>)setarraydaystart.clone();

        ArrayList<String>arraytimestart = new ArrayList<>();
        Collections.sort(setarraytimestart);
        ArrayList<String> arraydaytemptimestart = (ArrayList<String>)setarraytimestart.clone();


        return (arraydaytempday.equals(arraydaytempdaystart) && arraydaytemptime.equals(arraydaytemptimestart) && tempDuration == duration) ? true : false;
    }


    /**
     * Applies the beginner preset: Monday to Friday, 10:00 and 13:30, 20 minutes. It replaces the
     * current lists, redraws the buttons and saves all three values. Its callers cancel alarms.
     */
    public void setforbeginner()
    {

                Log.e("in task", "colour==>" + btn_active.getTextColors());
                ColorStateList mList = btn_active.getTextColors();
                int color = mList.getDefaultColor();
                Log.e("intask", "color==>" + color);


                // If the button shows activated, "actvated" is written to storage; active() then
                // resets the button to its inactive look and stores "active".
                switch (color) {
                    //white to black
                    case Color.WHITE:
                        Utils.saveactive(mcontext,"actvated");
                        break;
                }
                active();


        // Preset values, built fresh on each call.
        ArrayList<String> setarrayday = new ArrayList<>();
        setarrayday.add("200");
        setarrayday.add("201");
        setarrayday.add("202");
        setarrayday.add("203");
        setarrayday.add("204");

        ArrayList<String> setarraytime = new ArrayList<>();
        setarraytime.add("10:00");
        setarraytime.add("13:30");

        duration = 20;
        txt_duration.setText(duration+ " "+str_minutes);
        int count = linearsevenbuttonoption.getChildCount();
        for(int i =0;i<count;i++)
        {
            View view = linearsevenbuttonoption.getChildAt(i);
            if (view instanceof Button)
            {
                Log.e("in task", "i==>" + i);
                Button buttontext = (Button) view;
                Log.e("in task", "button text==>" + buttontext.getTag());
                if (setarrayday.contains(buttontext.getTag()))
                {
                    buttontext.setTextColor(getResources().getColor(R.color.whitecolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_active);
                }
                else
                {
                    buttontext.setTextColor(getResources().getColor(R.color.blackcolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_default);
                }

            }

        }
        // Only the beginner tab gets its active background; the other three are reset.
        btn_beginner.setTextColor(getResources().getColor(R.color.whitecolor));
        btn_beginner.setBackgroundResource(R.drawable.tab_left_active);
        btn_advanced.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_advanced.setBackgroundResource(R.drawable.tab_med_default);
        btn_standard.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_standard.setBackgroundResource(R.drawable.tab_med_default);
        btn_custom.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_custom.setBackgroundResource(R.drawable.tab_right_default);

        timeadapter = new TimeAdapter(mcontext, setarraytimestart);
        listoftime.setAdapter(timeadapter);

        // Sorted, then copied into the field so that it does not share the local list.
        Collections.sort(setarraytime);
        setarraytimestart = (ArrayList<String>)setarraytime.clone();
        Log.e("in task","setarraytimestart beg==>"+setarraytimestart.size());

        // A new adapter is needed because the field now points to a new list, and the adapter
        // keeps the list object it was given.
        timeadapter = new TimeAdapter(mcontext, setarraytimestart);
        listoftime.setAdapter(timeadapter);

        setListViewHeightBasedOnChildren(listoftime);

        //******************set day*************************


        Collections.sort(setarrayday);
        // Days are replaced the same way. The preset day list is already in order, so the sort
        // changes nothing here.
        setarraydaystart=(ArrayList<String>)setarrayday.clone();


        // All three values are stored, so init() reloads this preset on the next start.
        Utils.saveday(setarraydaystart,mcontext);
        Utils.savetime(setarraytimestart,mcontext);
        Utils.saveduration(mcontext, String.valueOf(duration));

    }


    /**
     * Applies the standard preset. Like setforbeginner(), it cancels no alarms itself; its
     * callers do.
     */
    public void setforstandard()
    {

                Log.e("in task", "colour==>" + btn_active.getTextColors());
                ColorStateList mList = btn_active.getTextColors();
                int color = mList.getDefaultColor();
                Log.e("intask", "color==>" + color);


                switch (color) {
                    //white to black
                    case Color.WHITE:
                        Utils.saveactive(mcontext,"actvated");
                        break;
                }
        active();


        ArrayList<String> setarrayday = new ArrayList<>();
        setarrayday.add("200");
        setarrayday.add("201");
        setarrayday.add("202");
        setarrayday.add("203");
        setarrayday.add("204");

        ArrayList<String> setarraytime = new ArrayList<>();
        setarraytime.add("08:30");
        setarraytime.add("10:30");
        setarraytime.add("13:30");
        setarraytime.add("15:30");


        // 30 minutes, with four times a day on Monday to Friday.
        duration = 30;
        txt_duration.setText(duration + " "+ str_minutes);
        int count = linearsevenbuttonoption.getChildCount();
        for(int i =0;i<count;i++)
        {
            View view = linearsevenbuttonoption.getChildAt(i);
            if (view instanceof Button)
            {
                Log.e("in task", "i==>" + i);
                Button buttontext = (Button) view;
                Log.e("in task", "button text==>" + buttontext.getTag());
                if (setarrayday.contains(buttontext.getTag()))
                {
                    buttontext.setTextColor(getResources().getColor(R.color.whitecolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_active);
                }
                else
                {
                    buttontext.setTextColor(getResources().getColor(R.color.blackcolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_default);
                }

            }

        }
        btn_beginner.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_beginner.setBackgroundResource(R.drawable.tab_left_default);
        btn_advanced.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_advanced.setBackgroundResource(R.drawable.tab_med_default);
        // Standard is shown with the middle tab's active background.
        btn_standard.setTextColor(getResources().getColor(R.color.whitecolor));
        btn_standard.setBackgroundResource(R.drawable.tab_med_active);
        btn_custom.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_custom.setBackgroundResource(R.drawable.tab_right_default);


        Collections.sort(setarraytime);
        setarraytimestart = (ArrayList<String>)setarraytime.clone();

        // Rebuilt for the same reason as in setforbeginner(): the field was just replaced.
        timeadapter = new TimeAdapter(mcontext, setarraytimestart);
        listoftime.setAdapter(timeadapter);
        setListViewHeightBasedOnChildren(listoftime);

        //******************set day*************************


        Collections.sort(setarrayday);
        setarraydaystart=(ArrayList<String>)setarrayday.clone();


        //*************set standard time*****************

        Utils.saveday(setarraydaystart,mcontext);
        Utils.savetime(setarraytimestart,mcontext);
        Utils.saveduration(mcontext, String.valueOf(duration));


    }

    /**
     * Applies the advanced preset: Monday to Friday, 08:00, 11:00, 13:30 and 15:30, 60 minutes. It
     * follows the same steps as setforbeginner(), and its callers cancel the alarms.
     */
    public void setforadvance()
    {

                Log.e("in task", "colour==>" + btn_active.getTextColors());
                ColorStateList mList = btn_active.getTextColors();
                int color = mList.getDefaultColor();
                Log.e("intask", "color==>" + color);


                switch (color) {
                    //white to black
                    case Color.WHITE:
                        Utils.saveactive(mcontext,"actvated");
                        break;
                }

                active();


        ArrayList<String> setarrayday = new ArrayList<>();
        setarrayday.add("200");
        setarrayday.add("201");
        setarrayday.add("202");
        setarrayday.add("203");
        setarrayday.add("204");

        ArrayList<String> setarraytime = new ArrayList<>();
        setarraytime.add("08:00");
        setarraytime.add("11:00");
        setarraytime.add("13:30");
        setarraytime.add("15:30");


        // 60 minutes, the longest preset.
        duration = 60;
        txt_duration.setText(duration + " "+ str_minutes);
        int count = linearsevenbuttonoption.getChildCount();
        for(int i =0;i<count;i++)
        {
            View view = linearsevenbuttonoption.getChildAt(i);
            if (view instanceof Button)
            {
                Log.e("in task", "i==>" + i);
                Button buttontext = (Button) view;
                Log.e("in task", "button text==>" + buttontext.getTag());
                if (setarrayday.contains(buttontext.getTag()))
                {
                    buttontext.setTextColor(getResources().getColor(R.color.whitecolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_active);
                }
                else
                {
                    buttontext.setTextColor(getResources().getColor(R.color.blackcolor));
                    buttontext.setBackgroundResource(R.drawable.btn_round_default);
                }

            }

        }
        btn_beginner.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_beginner.setBackgroundResource(R.drawable.tab_left_default);
        // Advanced also uses a middle-tab background, lit here instead of the standard one.
        btn_advanced.setTextColor(getResources().getColor(R.color.whitecolor));
        btn_advanced.setBackgroundResource(R.drawable.tab_med_active);
        btn_standard.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_standard.setBackgroundResource(R.drawable.tab_med_default);
        btn_custom.setTextColor(getResources().getColor(R.color.blackcolor));
        btn_custom.setBackgroundResource(R.drawable.tab_right_default);

        Collections.sort(setarraytime);
        setarraytimestart = (ArrayList<String>)setarraytime.clone();
        timeadapter = new TimeAdapter(mcontext, setarraytimestart);
        listoftime.setAdapter(timeadapter);

        setListViewHeightBasedOnChildren(listoftime);

        //******************set day*************************


        Collections.sort(setarrayday);
        setarraydaystart=(ArrayList<String>)setarrayday.clone();


        Utils.saveday(setarraydaystart,mcontext);
        Utils.savetime(setarraytimestart,mcontext);
        Utils.saveduration(mcontext, String.valueOf(duration));


    }


    /**
     * Picks the tab that fits the current values, checking beginner, then standard, then advanced,
     * and falling back to custom when none matches. A matching preset is applied again, which
     * stores the same values and redraws. Each check sorts the live lists in place, so the time
     * list is shown sorted afterwards. Example: Monday to Friday, 08:30, 10:30, 13:30, 15:30 and
     * 30 minutes gives standard; the same with 40 minutes gives custom.
     */
    public void setforcustom()
    {

        if(checkforbeginner())
        {
            setforbeginner();

        }
        else
        {
            if(checkforstandard())
            {
                setforstandard();

            }
            else
            {
                if(checkforadvance())
                {
                    setforadvance();
                }
                else
                {
                    // Custom: the lists are kept as they are and are only redrawn and stored.
                    Log.e("in task", "colour==>" + btn_active.getTextColors());
                    ColorStateList mList = btn_active.getTextColors();
                    int color = mList.getDefaultColor();
                    Log.e("intask", "color==>" + color);


                    switch (color) {
                        //white to black
                        case Color.WHITE:
                            Utils.saveactive(mcontext,"actvated");
                            break;
                    }
                    active();
                    int count = linearsevenbuttonoption.getChildCount();
                    for (int i = 0; i < count; i++)
                    {
                        View view = linearsevenbuttonoption.getChildAt(i);
                        if (view instanceof Button)
                        {
                            Log.e("in task", "i==>" + i);
                            Button buttontext = (Button) view;
                            Log.e("in task", "button text==>" + buttontext.getTag());
                            if (setarraydaystart.contains(buttontext.getTag()))
                            {
                                buttontext.setTextColor(getResources().getColor(R.color.whitecolor));
                                buttontext.setBackgroundResource(R.drawable.btn_round_active);
                            }
                            else
                            {
                                buttontext.setTextColor(getResources().getColor(R.color.blackcolor));
                                buttontext.setBackgroundResource(R.drawable.btn_round_default);
                            }

                        }

                    }
                    btn_beginner.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_beginner.setBackgroundResource(R.drawable.tab_left_default);
                    btn_advanced.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_advanced.setBackgroundResource(R.drawable.tab_med_default);
                    btn_standard.setTextColor(getResources().getColor(R.color.blackcolor));
                    btn_standard.setBackgroundResource(R.drawable.tab_med_default);
                    btn_custom.setTextColor(getResources().getColor(R.color.whitecolor));
                    btn_custom.setBackgroundResource(R.drawable.tab_right_active);



                    // Rebuilt so the rows show the current list object, which is now sorted.
                    timeadapter = new TimeAdapter(mcontext, setarraytimestart);
                    listoftime.setAdapter(timeadapter);
                    setListViewHeightBasedOnChildren(listoftime);




                    //******************set day*************************

                    Utils.saveday(setarraydaystart, mcontext);
                    // Every branch stores the values, so callers do not need to save after calling
                    // this.
                    Utils.savetime(setarraytimestart, mcontext);
                    Utils.saveduration(mcontext, String.valueOf(duration));


                }
            }
        }





    }


    // Static method
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        // Sets the list's height to its padding plus every row's measured height plus the dividers
        // between rows, so all rows show at once. Example: 3 rows of 50 px, padding of 10 and 10
        // and a divider of 2 give 20 + 150 + 2 × 2 = 174 px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        Log.e("in task","top==>"+listView.getPaddingTop());
        Log.e("in task","bottom==>"+listView.getPaddingBottom());
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        Log.e("in task","totalheight==>"+totalHeight);

        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Passing null as convertView makes the adapter inflate a fresh row for each position.
            View listItem = listAdapter.getView(i, null, listView);

            if (listItem instanceof ViewGroup)
            {
                // Rows inflated without a parent carry no layout params, so wrap-content params
                // are set before measuring.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            Log.e("in task","totalheightloop==>"+totalHeight);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With n rows there are n - 1 dividers. TimeAdapter always has at least the add row, so n
        // is at least 1 here.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        Log.e("in task","paramstotalheight==>"+params.height);

        listView.setLayoutParams(params);
    }

    // Shows a time picker and adds the chosen time to the list
    public void settime()
    {


        // The picker opens at the current hour and minute.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        timePickerDialog = new TimePickerDialog(this,
                TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {

                Log.e("IN TASK", hourOfDay + ":" +minute);
                // Zero-padded so the value compares and sorts like the stored times; 9:05 becomes
                // "09:05".
                time_length =  String.format("%02d:%02d", hourOfDay, minute).toString();


                // A time already in the list is ignored, and then nothing is reset or cancelled.
                if (!setarraytimestart.contains(time_length)) {
                    setarraytimestart.add(time_length);

                    active();
                    CancelAlarm(mcontext);
                    CancelsnoozeAlarm(mcontext);
                    Log.e("in task", "length==" + time_length);
                    // setforcustom() sorts the new time into place, redraws the list and stores
                    // it.
                    setforcustom();
                }

            }
        }, mHour, mMinute, DateFormat.is24HourFormat(this));
        Log.e("in task", "plus");
        timePickerDialog.show();

    }


    /**
     * Sets every label string and pushes it onto its view. str_minutes is read later for the
     * duration text, str_activate by active() and str_active by activated(). The other language
     * methods fill the same fields in the same way.
     */
    public void english()
    {

        str_beg="BEGINNER";
        str_standard="STANDARD";
        str_advance="ADVANCED";
        str_custom="CUSTOM";
        str_monday="M";
        str_tue="T";
        str_wen="W";
        str_thu="T";
        str_fri="F";
        str_sat="S";
        str_sun="S";
        str_active="ACTIVE";
        str_activate="ACTIVATE";
        str_whattime="WHAT TIME?";
        str_whichday="WHICH DAYS?";
        str_howlong="HOW LONG?";
        str_minutes="MINUTES";
        btn_beginner.setText(str_beg);
        btn_standard.setText(str_standard);
        btn_advanced.setText(str_advance);
        btn_custom.setText(str_custom);
        btn_monday.setText(str_monday);
        btn_tue.setText(str_tue);
        btn_wen.setText(str_wen);
        btn_thu.setText(str_thu);
        btn_fri.setText(str_fri);
        btn_sat.setText(str_sat);
        btn_sun.setText(str_sun);
        btn_active.setText(str_activate);
        txt_howlong.setText(str_howlong);
        txt_whattime.setText(str_whattime);
        txt_whichday.setText(str_whichday);


    }

    /**
     * Same fields as english(), with Swedish words.
     */
    public void sweden()
    {
        str_beg="NYBÖRJARE";
        str_standard="STANDARD";
        str_advance="AVANCERAD";
        str_custom="EGEN";
        str_monday="M";
        str_tue="T";
        str_wen="O";
        str_thu="T";
        str_fri="F";
        str_sat="L";
        str_sun="S";
        str_active="AKTIV";
        str_activate="AKTIVERA";
        str_whattime="VILKEN TID?";
        str_whichday="VILKA DAGAR?";
        str_howlong="HUR LÄNGE?";
        str_minutes="MINUTER";
        btn_beginner.setText(str_beg);
        btn_standard.setText(str_standard);
        btn_advanced.setText(str_advance);
        btn_custom.setText(str_custom);
        btn_monday.setText(str_monday);
        btn_tue.setText(str_tue);
        btn_wen.setText(str_wen);
        btn_thu.setText(str_thu);
        btn_fri.setText(str_fri);
        btn_sat.setText(str_sat);
        btn_sun.setText(str_sun);
        btn_active.setText(str_activate);
        txt_howlong.setText(str_howlong);
        txt_whattime.setText(str_whattime);
        txt_whichday.setText(str_whichday);

    }
    /**
     * Same fields as english(), with Norwegian words.
     */
    public void norway()
    {
        str_beg="REKRUTT";
        str_standard="STANDARD";
        str_advance="AVANSERT";
        str_custom="PERSONLIG";
        str_monday="M";
        str_tue="T";
        str_wen="O";
        str_thu="T";
        str_fri="F";
        str_sat="L";
        str_sun="S";
        str_active="AKTIV";
        str_activate="AKTIVER";
        str_whattime="NÅR ØNSKER DU Å STÅ?";
        str_whichday="HVILKE DAGER?";
        str_howlong="HVOR LENGE?";
        str_minutes="MINUTTER";
        btn_beginner.setText(str_beg);
        btn_standard.setText(str_standard);
        btn_advanced.setText(str_advance);
        btn_custom.setText(str_custom);
        btn_monday.setText(str_monday);
        btn_tue.setText(str_tue);
        btn_wen.setText(str_wen);
        btn_thu.setText(str_thu);
        btn_fri.setText(str_fri);
        btn_sat.setText(str_sat);
        btn_sun.setText(str_sun);
        btn_active.setText(str_activate);
        txt_howlong.setText(str_howlong);
        txt_whattime.setText(str_whattime);
        txt_whichday.setText(str_whichday);

    }
   /**
    * Same fields as english(), with Danish words.
    */
   public void denish()
   {
       str_beg="BEGYNDER";
       str_standard="STANDARD";
       str_advance="AVANCERET";
       str_custom="PERSONLIG";
       str_monday="M";
       str_tue="T";
       str_wen="O";
       str_thu="T";
       str_fri="F";
       str_sat="L";
       str_sun="S";
       str_active="AKTIV";
       str_activate="AKTIVER";
       str_whattime="HVILKEN TID?";
       str_whichday="HVILKE DAGE?";
       str_howlong="HVOR LÆNGE?";
       str_minutes="MINUTTER";
       btn_beginner.setText(str_beg);
       btn_standard.setText(str_standard);
       btn_advanced.setText(str_advance);
       btn_custom.setText(str_custom);
       btn_monday.setText(str_monday);
       btn_tue.setText(str_tue);
       btn_wen.setText(str_wen);
       btn_thu.setText(str_thu);
       btn_fri.setText(str_fri);
       btn_sat.setText(str_sat);
       btn_sun.setText(str_sun);
       btn_active.setText(str_activate);
       txt_howlong.setText(str_howlong);
       txt_whattime.setText(str_whattime);
       txt_whichday.setText(str_whichday);

   }
   /**
    * Same fields as english(), with Finnish words.
    */
   public void finishfade()
   {
       str_beg="ALOITTELIJA";
       str_standard="TAVALLINEN";
       str_advance="EDISTYNYT";
       str_custom="OMA";
       str_monday="M";
       str_tue="T";
       str_wen="K";
       str_thu="T";
       str_fri="P";
       str_sat="L";
       str_sun="S";
       str_active="AKTIVOITU";
       str_activate="AKTIVOI";
       str_whattime="VALITSE AIKA?";
       str_whichday="VALITSE PÄIVÄT?";
       str_howlong="KUINKA KAUAN?";
       str_minutes="MINUUTTIA";
       btn_beginner.setText(str_beg);
       btn_standard.setText(str_standard);
       btn_advanced.setText(str_advance);
       btn_custom.setText(str_custom);
       btn_monday.setText(str_monday);
       btn_tue.setText(str_tue);
       btn_wen.setText(str_wen);
       btn_thu.setText(str_thu);
       btn_fri.setText(str_fri);
       btn_sat.setText(str_sat);
       btn_sun.setText(str_sun);
       btn_active.setText(str_activate);
       txt_howlong.setText(str_howlong);
       txt_whattime.setText(str_whattime);
       txt_whichday.setText(str_whichday);

   }
    /**
     * Same fields as english(), with German words.
     */
    public void german()
    {
        str_beg="ANFÄNGER";
        str_standard="STANDARD";
        str_advance="PROFI";
        str_custom="BENUTZER";
        str_monday="M";
        str_tue="D";
        str_wen="M";
        str_thu="D";
        str_fri="F";
        str_sat="S";
        str_sun="S";
        str_active="AKTIV";
        str_activate="AKTIVIEREN";
        str_whattime="ZEIT?";
        str_whichday="TAGE?";
        str_howlong="WIE LANGE?";
        str_minutes="MINUTEN";
        btn_beginner.setText(str_beg);
        btn_standard.setText(str_standard);
        btn_advanced.setText(str_advance);
        btn_custom.setText(str_custom);
        btn_monday.setText(str_monday);
        btn_tue.setText(str_tue);
        btn_wen.setText(str_wen);
        btn_thu.setText(str_thu);
        btn_fri.setText(str_fri);
        btn_sat.setText(str_sat);
        btn_sun.setText(str_sun);
        btn_active.setText(str_activate);
        txt_howlong.setText(str_howlong);
        txt_whattime.setText(str_whattime);
        txt_whichday.setText(str_whichday);


    }

/**
 * Gives the activate button its inactive look and stores "active"; every caller but init() also
 * cancels the alarms. Every colour switch in this class reads the black text as "not activated",
 * so a colour change here must be made in those switches too.
 */
public void active()
{
    Utils.saveactive(mcontext,"active");
    btn_active.setText(str_activate);
    // setActivated only changes the drawable state; the colour set next is what the click handlers
    // read.
    btn_active.setActivated(false);
    btn_active.setTextColor(getResources().getColor(R.color.blackcolor));
}
/**
 * Activated look, stored as "actvated". The white text is read back elsewhere as "activated".
 */
public void activated()
{
    Utils.saveactive(mcontext,"actvated");
    btn_active.setText(str_active);
    btn_active.setActivated(true);
    btn_active.setTextColor(getResources().getColor(R.color.whitecolor));

}

// Adapter for the list of reminder times

    private class viewHolder
    {
        /**
         * Row views found once per inflated row and kept in the row's tag for reuse.
         */
        TextView txt_time,txt_time1;
        ImageView img_time_mineus,img_time_plus;
    }

    /**
     * Shows one row per reminder time and a final row holding only the add button. It keeps the
     * list object it was given, which is the activity's field at that moment, so removing from it
     * here edits the activity's list directly.
     */
    private class TimeAdapter extends BaseAdapter
    {
        /**
         * Replaced by the constructor argument.
         */
        ArrayList<String> setarraytimestart = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public TimeAdapter(Context context, ArrayList<String> setarraytimestart)
        {
            this.setarraytimestart = setarraytimestart;
            this.context=context;

        }



        @Override
        public int getCount()
        {
            // One extra row for the add button: two times give three rows, and position 2 is the
            // add row.
            return setarraytimestart.size()+1;

        }

        @Override
        public Object getItem(int position)
        {
            // Items are identified by position only.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            // The inflater is fetched once, when the first row is built.
            if(inflater==null)
            {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            View listview = convertView;
            viewHolder holder;
            // A recycled row reuses the holder from its tag; a new row is inflated and its views
            // are looked up.
            if (convertView == null)
            {
                holder = new viewHolder();
                listview = inflater.inflate(R.layout.timeitem,null);
                holder.txt_time = listview.findViewById(R.id.text_time);
                holder.txt_time.setTypeface(itcfrankfont);
                holder.img_time_mineus = listview.findViewById(R.id.image_mineus);
                holder.img_time_plus = listview.findViewById(R.id.image_plus);
                listview.setTag(holder);
            }
            else
            {
                holder = (viewHolder)listview.getTag();
            }


                Log.e("intask","setarraytimestart==>"+setarraytimestart.size());
                Log.e("intask","position==>"+position);
                // The last row only holds the add button
                if(position == setarraytimestart.size())
                {
                    holder.img_time_mineus.setVisibility(View.GONE);
                    holder.txt_time.setText(" ");
                    holder.img_time_plus.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.txt_time.setText(setarraytimestart.get(position));
                    holder.img_time_plus.setVisibility(View.GONE);
                }



            // Listeners are set on every bind, so they capture the position this row shows now.
            holder.img_time_mineus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removal is by value. The add path keeps times unique, so this drops only
                    // this row's time. Removing the last time leaves an empty list, and the
                    // activate button then does nothing until a time is added.
                    String valueofposition = setarraytimestart.get(position);
                    active();
                    setarraytimestart.remove(valueofposition);
                    CancelAlarm(mcontext);
                    CancelsnoozeAlarm(mcontext);
                    setforcustom();
                }
            });
            holder.img_time_plus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The add row opens the time picker.
                    settime();
                }
            });

            return listview;
        }
    }



    /**
     * Returns the next date, counting today, that falls on the given Calendar weekday (1 for
     * Sunday to 7 for Saturday), at the given "HH:mm" time with seconds set to 0. Today is
     * returned even when that time has passed; the activate button moves such dates a week on.
     */
    public static Date setDateForAlarmWithWeekday(int weekday,String time)
    {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        Log.e("in task","day==>"+day);

        // Splits "HH:mm": "13:30" gives hour 13 and minute 30. Text without a colon, or with parts
        // that are not numbers, throws here.
        String[] parts = time.split("\\:");

        hour = Integer.parseInt(parts[0]);
        Log.e("in task","hour==>"+hour);
        min = Integer.parseInt(parts[1]);
        Log.e("in task","min==>"+min);


        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);


        // Days ahead from today. Example: with today Wednesday (4), weekday Monday (2) gives -2,
        // which is raised to 5, the next Monday; Friday (6) gives 2; today's own weekday gives 0.
        int diff = weekday -cal.get(Calendar.DAY_OF_WEEK);
        Log.e("in task","weekday==>"+weekday);
        Log.e("in task","dayofweek==>"+cal.get(Calendar.DAY_OF_WEEK));
        Log.e("in task","different==>"+diff);
        // Weekday 0 keeps today; the callers in this class pass only 1 to 7.
        if (weekday == 0)
        {
            diff = 0;
        }
        else if ( (diff <= 0) && (diff != 0) )
        {
            diff += 7;
        }


        Date finalDate = new Date();
        // Calendar days, not fixed 24-hour blocks, so a clock change on the way keeps the time of
        // day.
        cal.add(Calendar.DAY_OF_MONTH, diff);
        finalDate.setTime(cal.getTimeInMillis());


        return finalDate;
    }

    /**
     * Rebuilds the same AlarmReceiver intent with request codes 0 up to the stored count minus 1.
     * PendingIntents match on the target component and request code, so these equal the ones
     * scheduled and cancel them. A stored count of 0 skips everything, and the count itself is
     * left as it is.
     */
    public static void CancelAlarm(Context mcontext)
    {
        if(Utils.getcancelalart(mcontext) != 0)
        {
            int n = Utils.getcancelalart(mcontext);

            Log.e("in task","n==>"+n);
            Log.e("in task","cancel alarm");
            for(int j=0;j<n;j++)
            {
                try
                {
                    Intent intent = new Intent(mcontext, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, j, intent, 0);
                    AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Activity.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Stops two fixed alarms: request code 1001 aimed at AlarmReceiver and 1002 aimed at
     * Countdownreceiver. Each sits in its own try, so a failure on the first still lets the second
     * run. Codes 0 up to the activation count are left to CancelAlarm().
     */
    public static void CancelsnoozeAlarm(Context mcontext)
    {

        try
        {
            Intent intent = new Intent(mcontext, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, 1001, intent, 0);
            AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Activity.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            Intent intent = new Intent(mcontext, Countdownreceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, 1002, intent, 0);
            AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Activity.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed()
    {
        // super finishes this activity first. The activation colour is then stored, and
        // finishAffinity() also closes the activities below it in this task that share its
        // affinity.
        super.onBackPressed();

        Log.e("in task","colour==>"+btn_active.getTextColors());
        ColorStateList mList = btn_active.getTextColors();
        int color = mList.getDefaultColor();
        Log.e("intask","color==>"+color);


        switch (color)
        {
            //black to white
            case Color.BLACK:
                Utils.saveactive(mcontext,"active");
                break;
            //white to black
            case Color.WHITE:
                Utils.saveactive(mcontext,"actvated");
                break;
        }
        finishAffinity();
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        // Runs for new intents and, through onCreate(), for the launch intent. Only a pushBundle
        // extra acts: the stored alert value is reset to "0", so onResume() and the next
        // onCreate() do not open Timetostandup for it again, and then Timetostandup is opened and
        // notifications are cleared.
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            if (extras.containsKey("pushBundle"))
            {
                String alart_value = Utils.getalart(mcontext);
                Log.e("in task","alart_value==>"+alart_value);

                Utils.savealart(mcontext,"0");
                Log.e("in task","pushdata==?"+extras.getString("pushBundle"));
                Intent mainIntent = new Intent(SettingActivity.this,Timetostandup.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);


                NotificationManager nMgr = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
                nMgr.cancelAll();

            }
        }
    }


    @Override
    protected void onPause() {
        flag = true;
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Runs only on a return from the background. flag is cleared below, so each pause leads to
        // one check.
        if(flag)
        {
            //going back from background

            String alart_value = Utils.getalart(mcontext);
            Log.e("in task","alart_value==>"+alart_value);

            if(alart_value != null && alart_value.length() !=0 && alart_value.contains("1"))
            {

            Intent mainIntent = new Intent(SettingActivity.this,Timetostandup.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);


            NotificationManager nMgr = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            }
            flag=false;

        }
        super.onResume();

    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checks the write permission only, but asks for read and write together, under request code
     * REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity)
    {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }


}
