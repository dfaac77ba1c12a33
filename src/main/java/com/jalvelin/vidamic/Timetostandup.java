/*
 * Shows the full-screen stand-up reminder. On create it loads the fonts, binds the views and sets
 * the labels, header image and link for the stored language, picks a random product image, and
 * resets the stored alert flag to "0". Cancel returns to SettingActivity. Snooze sets an
 * AlarmReceiver broadcast ten minutes ahead and moves the task back. Start opens Countdownpage and
 * cancels the Countdownreceiver alarm, and learn more opens the language's web page. onPause and
 * onResume share flag so that a resume after a pause can reopen the screen when the alert flag
 * holds "1". onStart clears the app's notifications after 1.5 seconds, and the back key is
 * ignored.
 */
package com.jalvelin.vidamic;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.AlarmManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class Timetostandup extends AppCompatActivity {

    Button btn_start, btn_cancel, btn_snooze, btn_larnmore;
    Typeface itcfrankfont, frankfont, itcfrankfontdemi;
    ImageView image_random, image_timestand;
    /**
     * The screen shows one of these four drawables, chosen at random in onCreate.
     */
    int[] photos = {R.drawable.balance_board_ben, R.drawable.balance_loop, R.drawable.balance_pad, R.drawable.ergo_mat};

    TextView txt_line;
    Context mcontext;
    String str_start, str_cancel, str_snooze, str_textline, str_learnmore, str_url;
    /**
     * onPause sets this and onResume clears it, so the alert check runs only on a resume that
     * follows a pause, never on the first resume after creation.
     */
    Boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timetostandup);
        mcontext = getApplicationContext();
        // setStatusBarColor needs API 21. Clearing the translucent flag and adding the
        // bar-background flag are required for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        // The typefaces must be loaded before init(), because init applies them to the views.
        String itcfrank = "fonts/itcfranklingothicstd-book.ttf";
        itcfrankfont = Typeface.createFromAsset(getAssets(), itcfrank);
        String itcfrank_demi = "fonts/itcfranklingothicstd-demi.ttf";
        itcfrankfontdemi = Typeface.createFromAsset(getAssets(), itcfrank_demi);
        String frank = "fonts/franklingothic-condensed.ttf";
        frankfont = Typeface.createFromAsset(getAssets(), frank);


        // init binds image_random, so it must run before the random image is set. mcontext is
        // assigned above because init reads the language through it.
        init();

        Random ran = new Random();
        // nextInt(4) returns 0 to 3, which always gives a valid index into photos.
        int i = ran.nextInt(photos.length);
        image_random.setImageResource(photos[i]);
        // The screen is now showing, so the alert flag is reset to "0". onResume then reopens the
        // screen only if the service later stores "1" again.
        Utils.savealart(getApplicationContext(), "0");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                Intent mainIntent = new Intent(Timetostandup.this, SettingActivity.class);
                // CLEAR_TOP closes any activities above an existing SettingActivity in the task
                // and brings that instance to the front.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });


        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                // The snooze is measured from the moment of the tap; for example, a tap at 14:55
                // rings at 15:05.
                calendar.add(Calendar.MINUTE, 10);

                long snoozeTime = calendar.getTimeInMillis();

                Intent AlarmIntent = new Intent(Timetostandup.this,
                        AlarmReceiver.class);

                AlarmManager AlmMgr = (AlarmManager) Timetostandup.this
                        .getSystemService(Context.ALARM_SERVICE);

                // Request code 1001 keeps this PendingIntent apart from the service's codes, which
                // run from 0 up to its date count minus one. Snoozing again replaces the pending
                // snooze instead of adding a second one.
                PendingIntent Sender = PendingIntent.getBroadcast(Timetostandup.this,
                        1001, AlarmIntent, 0);

                // setExact exists only from API 19; the compat call uses set(), exact there,
                // below it.
                AlarmManagerCompat.setExact(AlmMgr, AlarmManager.RTC_WAKEUP, snoozeTime,
                        Sender);
                // The activity is not finished; the whole task moves to the back and stays alive.
                moveTaskToBack(true);
            }
        });


        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_start.setBackgroundResource(R.drawable.btn_large_active);
                Intent mainIntent = new Intent(Timetostandup.this, Countdownpage.class);

                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // finish() only schedules the close, so the alarm cancel below still runs in this
                // same click.
                finish();
                //stop timer
                try {

                    Intent intent = new Intent(mcontext,
                            Countdownreceiver.class);

                    // cancel removes only alarms whose PendingIntent matches this one, so request
                    // code 1002 and Countdownreceiver must agree with the values used wherever the
                    // countdown alarm is set.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext,
                            1002, intent, 0);

                    AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);

                    alarmManager.cancel(pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_larnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // str_url is set by whichever language method ran in init.
                i.setData(Uri.parse(str_url));
                startActivity(i);
            }
        });
    }

    /**
     * The views are bound and the fonts applied first, because each language method writes text
     * and images into these views.
     */
    public void init() {
        image_random = findViewById(R.id.image_bulit);
        btn_start = findViewById(R.id.starticon);
        btn_snooze = findViewById(R.id.snoozeicon);
        btn_cancel = findViewById(R.id.cancelicon);
        btn_larnmore = findViewById(R.id.btnlearnmore);
        txt_line = findViewById(R.id.text_improve);
        image_timestand = findViewById(R.id.imagetimetostanup);
        btn_start.setTypeface(frankfont);
        btn_snooze.setTypeface(itcfrankfont);
        btn_cancel.setTypeface(itcfrankfont);
        txt_line.setTypeface(itcfrankfont);
        btn_larnmore.setTypeface(itcfrankfont);

        String language = Utils.getlaguange(mcontext);
        Log.e("in task", "language==>" + language);
        // The same first-match contains rules as in NotificationService apply here. An empty or
        // missing value falls back to English, while a value that matches nothing leaves the views
        // unchanged.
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


    }

    /**
     * Each language method sets its strings, writes them to the buttons and text line, and picks
     * the matching header image and link.
     */
    public void english() {
        str_url = "http://en.movara.example/#/main-page-en/innovativa-en/";
        str_start = "START!";
        str_cancel = "CANCEL";
        str_snooze = "SNOOZE";
        str_textline = "Improve your workday with one of our Movara Up products!";
        str_learnmore = "LEARN MORE";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_english);
    }

    public void sweden() {
        str_url = "http://se.movara.example/#/main/innovativa-hjalpmedel-expertis/";
        str_start = "STARTA!";
        str_cancel = "AVBRYT";
        str_snooze = "SNOOZE";
        str_textline = "Förstärk effekten av ditt Movara Up pass med våra hjälpmedel för en bättre arbetsdag!";
        str_learnmore = "LÄS MER";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_sewden);
    }

    public void norway() {
        str_url = "http://no.movara.example/#/main-page-no/innovativa-no/";
        str_start = "START!";
        str_cancel = "AVBRYT";
        str_snooze = "SNOOZE";
        str_textline = "Forsterk effekten av ditt program med våre hjelpemiddel for en bedre arbeidsdag!";
        str_learnmore = "LES MER";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_noway);
    }

    public void denish() {
        str_url = "http://dk.movara.example/#/main-page-dk/innovativa-dk/";
        str_start = "START!";
        str_cancel = "AFBRYD";
        str_snooze = "SNOOZE";
        str_textline = "Forstærk effekten af dit Movara Up Pas med vores hjælpemidler til en bedre arbejdsdag!";
        str_learnmore = "LÆS MERE";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_denish);
    }

    public void finishfade() {
        str_url = "http://fi.movara.example/#/main-page-fi/innovativa-fi/";
        str_start = "ALOITA!";
        str_cancel = "LOPETA";
        str_snooze = "SIIRRÄ";
        str_textline = "Voit parantaa jalkeilla vietettävän ajan tehoa työpäivää tehostavilla apuvälineillämme.";
        str_learnmore = "LUE LISÄÄ";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_finish);
    }

    public void german() {
        str_url = "http://de.movara.example/#/main-page-de/innovativa-de/";
        str_start = "START!";
        str_cancel = "ABMELDEN";
        str_snooze = "SNOOZE";
        str_textline = "Verbessern Sie Ihren Arbeitstag mit einem unserer Movara UP! Produkte.";
        str_learnmore = "ERFAHREN SIE MEHR";
        btn_cancel.setText(str_cancel);
        btn_larnmore.setText(str_learnmore);
        btn_snooze.setText(str_snooze);
        btn_start.setText(str_start);
        txt_line.setText(str_textline);
        image_timestand.setBackgroundResource(R.drawable.time_to_standup_gm);
    }


    @Override
    public void onBackPressed() {
        // With an empty body the back key does nothing, so the screen can only be left through its
        // buttons.
        return;
    }


    @Override
    protected void onPause() {
        flag = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (flag) {
            String alart = Utils.getalart(mcontext);
            Log.e("in task", "alart_value==>" + alart);

            if (alart != null && alart.length() != 0) {
                // The service stores "1" when it fires while the app is in the background. In that
                // case the screen starts itself again with NEW_TASK and cancels all of this app's
                // notifications.
                if (alart.contains("1")) {
                    Intent i = new Intent(Timetostandup.this, Timetostandup.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Timetostandup.this.startActivity(i);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    notificationManager.cancelAll();
                }
            }
            // Resetting flag here keeps the check from repeating until the next pause.
            flag = false;
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is created on the main thread, so the task runs there. Every start of the
        // screen removes all of this app's notifications 1500 ms later, including the one the
        // service just posted, even if the activity has stopped by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("in task", "clearnotification");

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                notificationManager.cancelAll();
            }
        }, 1500);
    }
}
