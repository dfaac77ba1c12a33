/*
 * Runs a countdown of the user's chosen number of minutes and schedules an exact alarm that fires
 * Countdownreceiver at the same moment, so the end is signalled even if the screen is gone. Each
 * tick writes the remainder to timeRemaining and to Utils storage as "MM:SS". Pause cancels both
 * the timer and the alarm. Resume reads that text back to reschedule the alarm and restarts from
 * timeRemaining. onPause stores the remainder and the wall-clock pause time, and onResume
 * subtracts the time spent away before restarting or jumping to Donepage. The static isCanceled
 * flag, the isPaused field and onTick together decide whether a live timer keeps running.
 */
package com.jalvelin.vidamic;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.AlarmManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Countdownpage extends AppCompatActivity
{
    /**
     * A zero-length timer that is never started; it only gives the field a value until onCreate
     * replaces it.
     */
    CounterClass timer = new CounterClass(0, 0);
    String str_pause,str_cancel,str_paused;
    TextView txt_countdown;
    private boolean isPaused = false;
    /**
     * Last value seen by onTick, in milliseconds; the resume button and onPause both read it.
     */
    private long timeRemaining=0;
    /**
     * Static, so it is shared by every instance and can be set from outside through cancelcountdown().
     */
    private static boolean isCanceled=false;
    Context mcontext;
    Button btn_pause,btn_cancel;
    ImageView imagecounting;
    Animation anim;
    Typeface itcfrankfont, frankfont;
    /**
     * Set in onPause and cleared in onResume, so the first onResume after onCreate skips the
     * recalculation.
     */
    Boolean flag = false;
    long timeduration;
    Typeface itcfrankfontdemi;

    protected PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countingdown);
        mcontext=getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }


        // FULL_WAKE_LOCK keeps the screen and CPU on while the countdown is shown.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotSleep");
        wakeLock.acquire();
        Log.e("in task", "iscancel==>" + isCanceled);
        // The flag is static, so a cancel on an earlier screen could still be true here and would
        // stop the new timer on its first tick.
        isCanceled = false;

        String itcfrank = "fonts/itcfranklingothicstd-book.ttf";
        itcfrankfont = Typeface.createFromAsset(this.getAssets(), itcfrank);

        String itcfrank_demi = "fonts/itcfranklingothicstd-demi.ttf";

        itcfrankfontdemi = Typeface.createFromAsset(this.getAssets(), itcfrank_demi);

        String frank = "fonts/franklingothic-condensed.ttf";
        frankfont = Typeface.createFromAsset(this.getAssets(), frank);
        // Must follow the font loading above, because init assigns these typefaces to the buttons.
        init();

        String duration = Utils.getnotificationduration(mcontext);

        Log.e("in task", "duration==" + duration);


        // The stored setting is whole minutes as text; a non-numeric value throws here. For
        // example "5" gives 5 * 60 * 1000 = 300,000 ms.
        int durationlong = Integer.parseInt(duration);
        timeduration = durationlong * 60 * 1000;
        Log.e("in task", "time duration==>" + timeduration);
        timer = new CounterClass(timeduration, 1000);
        timer.start();

        Calendar calendar = Calendar.getInstance();

        // The alarm time is now plus the same number of minutes, so it lines up with the timer's
        // end.
        calendar.add(Calendar.MINUTE, Integer.parseInt(duration));
        long snoozeTime = calendar.getTimeInMillis();
        Intent AlarmIntent = new Intent(this, Countdownreceiver.class);

        AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 1002 with this Intent is what the pause and cancel handlers rebuild to
        // match and cancel this same alarm.
        PendingIntent Sender = PendingIntent.getBroadcast(this, 1002, AlarmIntent, 0);
        // setExact exists only from API 19; the compat call uses set(), exact there, below it.
        AlarmManagerCompat.setExact(AlmMgr, AlarmManager.RTC_WAKEUP, snoozeTime, Sender);
        btn_pause.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v)
            {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                Log.e("in task","colour==>"+btn_pause.getTextColors());

                ColorStateList mList=btn_pause.getTextColors();
                int color=mList.getDefaultColor();

                // The button's own text color stands for its state: Color.BLACK means running and
                // Color.WHITE means paused. Any other color matches neither case, and the click
                // changes nothing.
                switch (color)
                {
                    case Color.BLACK:
                        btn_pause.setText(str_paused);
                        btn_pause.setTextColor(getResources().getColor(R.color.whitecolor));
                        btn_pause.setBackgroundResource(R.drawable.btn_large_onclick);
                        // The timer is cancelled here, so a resume before its next tick does
                        // not leave it running beside the new one.
                        timer.cancel();
                        isPaused = true;
                        anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(200); //You can manage the time of the blink with this parameter
                        anim.setStartOffset(50);
                        anim.setRepeatMode(Animation.REVERSE);

                        anim.setRepeatCount(Animation.INFINITE);
                        // The countdown text blinks between transparent and opaque every 200 ms
                        // until resume clears it.
                        txt_countdown.startAnimation(anim);
                        try {
                            Intent intent = new Intent(mcontext, Countdownreceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, 1002, intent, 0);
                            AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(mcontext.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Color.WHITE:
                        if(anim != null) {
                            txt_countdown.clearAnimation();
                        }
                        btn_pause.setText(str_pause);
                        btn_pause.setTextColor(getResources().getColor(R.color.blackcolor));
                        btn_pause.setBackgroundResource(R.drawable.btn_large_default);
                        isPaused = false;
                        isCanceled = false;
                        long millisInFuture = timeRemaining;
                        long countDownInterval = 1000;
                        String pausetimer = txt_countdown.getText().toString();

                        // This relies on the text being the "MM:SS" that onTick writes. For
                        // example "04:30" gives min 4 and second 30, so the alarm is set 4 minutes
                        // 30 seconds from now.
                        String[] separated = pausetimer.split(":");

                        int min = Integer.valueOf(separated[0]);
                        int second = Integer.valueOf(separated[1]);


                        // The timer restarts from timeRemaining, the value from the last tick, not
                        // from the parsed text.
                        timer = new CounterClass(millisInFuture, countDownInterval);

                        timer.start();
                        Log.e("in task", "milisinfutre==>" + millisInFuture);

                        Calendar cal = Calendar.getInstance();

                        Log.e("in task", "min==>" + min);
                        Log.e("in task", "second==>" + second);
                        cal.add(Calendar.MINUTE, min);
                        cal.add(Calendar.SECOND, second);

                        Log.e("in task", "calendervalue==>" + cal.getTimeInMillis());

                        Intent AlarmIntent = new Intent(Countdownpage.this, Countdownreceiver.class);

                        AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                        PendingIntent Sender = PendingIntent.getBroadcast(Countdownpage.this, 1002, AlarmIntent, 0);
                        AlarmManagerCompat.setExact(AlmMgr, AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), Sender);

                        break;
                }
            }
        });

        // Cancel removes the pending alarm, stops any running timer through the static flag, and
        // returns to SettingActivity.
        btn_cancel.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v)
            {
                try {
                    Intent intent = new Intent(mcontext, Countdownreceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, 1002, intent, 0);

                    AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(mcontext.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any timer still alive sees this on its next tick and cancels itself.
                isCanceled = true;

                Intent mainIntent = new Intent(Countdownpage.this, SettingActivity.class);

                // CLEAR_TOP reuses an existing SettingActivity in the task and drops the
                // activities above it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Countdownpage.this.startActivity(mainIntent);
                Countdownpage.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);

                Countdownpage.this.finish();
            }
        });


    }
    /**
     * Finds the views, sets the button fonts and fills in the labels for the stored language. Keys
     * are checked with contains, in this order, and the first match wins. An empty or null key
     * falls back to English. A non-empty key that matches none leaves the label strings null and
     * the buttons with their layout text.
     */
    public void init() {
        txt_countdown = findViewById(R.id.textViewTime);

        btn_pause = findViewById(R.id.pauseicon);
        btn_cancel = findViewById(R.id.cancelicon);

        imagecounting = findViewById(R.id.imagecounting);

        btn_pause.setTypeface(frankfont);
        btn_cancel.setTypeface(itcfrankfont);


        String user_language = Utils.getlaguange(mcontext);
        Log.e("in task", "language==>" + user_language);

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

    }
    /**
     * Each language method sets the three label strings used later by the pause button, writes the
     * two button texts and picks that language's heading image.
     */
    public void english() {
        str_pause = "PAUSE";
        str_paused = "PAUSED";
        str_cancel = "Cancel";

        btn_pause.setText(str_pause);
        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_english);
    }

    public void sweden() {
        str_pause = "PAUS";
        str_paused = "PAUSAD";
        str_cancel = "Avbryt";
        btn_pause.setText(str_pause);

        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_sewden);
    }

    public void norway() {
        str_pause = "PAUSE";
        str_paused = "PAUSE";
        str_cancel = "Kansellere";
        btn_pause.setText(str_pause);

        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_noway);
    }

    public void denish() {
        str_pause = "PAUSE";
        str_paused = "PAUSET";
        str_cancel = "Oph\u00e6ve";

        btn_pause.setText(str_pause);

        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_denish);
    }

    public void finishfade() {
        str_pause = "KESKEYT\u00c4!";
        str_paused = "KESKEYTETTY!";
        str_cancel = "Lopeta";

        btn_pause.setText(str_pause);

        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_finish);
    }

    public void german() {
        str_pause = "PAUSE";
        str_paused = "ANHALTEN";
        str_cancel = "ANHALTEN";
        btn_pause.setText(str_pause);

        btn_cancel.setText(str_cancel);
        imagecounting.setBackgroundResource(R.drawable.counting_down_gm);
    }


    /**
     * Sets the shared flag from outside the activity. A running timer reads it on its next tick,
     * and when it is true the timer cancels itself without updating the display.
     */
    public static void cancelcountdown(Boolean t) {
        isCanceled = t;
    }



    /**
     * Inner class, so every tick reads this activity's current pause and cancel state and writes
     * to its views.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            Log.e("in task", "ispaused==>" + isPaused);
            Log.e("in task", "iscanceled==>" + isCanceled);


            // A paused or cancelled countdown stops at the next tick instead of updating the
            // display.
            if (!isPaused&&!isCanceled) {
                Utils.savelongtimereamaining(mcontext, millisUntilFinished);

                // Minutes are the whole minutes, and seconds are what is left after them. For
                // example 272,500 ms gives 4 minutes and 272 - 240 = 32 seconds, so the text is
                // "04:32".
                String hms = ""+String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                SpannableStringBuilder SS = new SpannableStringBuilder(hms);

                // minutes and colon in the demi font, seconds in the book font
                SS.setSpan (new CustomTypefaceSpan("", itcfrankfontdemi), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Indices 0 to 3 and 3 to 5 assume two-digit minutes, so the text is exactly five
                // characters.
                SS.setSpan (new CustomTypefaceSpan("", itcfrankfont), 3, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txt_countdown.setText(SS);
                timeRemaining=millisUntilFinished;
                txt_countdown.setTextColor(getResources().getColor(R.color.blackcolor));
            } else {

                cancel();

            }
        }

        /**
         * When the app is in the background nothing happens here; onResume later finds no time
         * left and opens Donepage then.
         */
        public void onFinish() {
            boolean isbackground=Utils.isAppIsInBackground(getApplicationContext());

            if(!isbackground) {
                Intent mainIntent = new Intent(Countdownpage.this, Donepage.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Countdownpage.this.startActivity(mainIntent);
                Countdownpage.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                Countdownpage.this.finish();
                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears every notification this app has posted, including any the alarm path may
                // have shown.
                nMgr.cancelAll();
            }

        }
    }

    /**
     * Left empty, so the back key does not leave the countdown; only the cancel button or
     * finishing the countdown does.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onPause() {
        flag = true;
        Log.e("in task", "pausetimeremaining==>" +timeRemaining );

        // The remainder and the pause moment are saved together; onResume needs both to work out
        // how much time passed.
        Utils.savelongtimereamaining(mcontext,timeRemaining);
        Date datepause = new Date();
        Utils.savepausetime(mcontext,datepause.getTime());
        // The timer would not keep counting reliably while away, so it is stopped and rebuilt in
        // onResume.
        timer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (flag) {

            String alart_value = Utils.getalart(mcontext);
            Log.e("in task", "alart_value==>" + alart_value);
            if (alart_value != null && alart_value.length() != 0) {

                // When the stored alert value contains "1", Timetostandup is opened in a new task,
                // and the recalculation below still runs.
                if (alart_value.contains("1")) {
                    Intent mainIntent = new Intent(this, Timetostandup.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(mainIntent);
                    NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                }
            }
            Log.e("intask", "timereamaining==>" + Utils.getlongtimeremaining(mcontext));

                long duration = Utils.getlongtimeremaining(getApplicationContext());
                Log.e("in task","duration==>"+duration);
                Date datecurrent = new Date();
                long pausetime = Utils.getpausetime(getApplicationContext());
                Log.e("in task","pausetime==>"+pausetime);
                long now = datecurrent.getTime();
                Log.e("in task","now==>"+now);
                long timeaway = now - pausetime;
                Log.e("in task","timeaway==>"+timeaway);
                // The time left is the saved remainder minus the time away. For example, 300,000
                // ms saved and 120,000 ms away gives 180,000 ms. A paused countdown loses no time;
                // its new timer cancels itself on its first tick and the resume button goes on.
                long timeleft = isPaused ? duration : duration-timeaway;
                Log.e("in task","resume min==>"+timeleft);

            // A remainder of zero or less means the countdown ran out while away, so Donepage is
            // shown directly.
            if(timeleft>0) {
            timer = new CounterClass(timeleft, 1000);
            timer.start();
            }
            else
            {
                Intent mainIntent = new Intent(this, Donepage.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            }
            flag = false;
        }
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        // The wake lock taken in onCreate is held only while this screen lives.
        wakeLock.release();
        super.onDestroy();
    }

    /**
     * Span that draws its text in a given Typeface object, which lets the two font files loaded in
     * onCreate be mixed inside one string. The family name passed to the parent is not used,
     * because both state updates are overridden.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Any style bit the old typeface had but the new one lacks is simulated. For example, an
         * old BOLD_ITALIC (3) and a new BOLD (1) give 3 & ~1 = 2, which is ITALIC, so only the
         * skew of -0.25 is applied. A missing old typeface counts as style 0, so nothing is faked.
         */
        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
