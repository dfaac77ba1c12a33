/*
 * Shows a completion screen. It plays a finish sound once, shows one of four pictures at random,
 * and loops a 50-frame star animation. It fills the texts and header image in one of six
 * languages, chosen from a stored language value. The Done button returns to SettingActivity, and
 * Learn More opens a web page set by the chosen language. After a pause, resuming may open the
 * Timetostandup screen when a stored alert value contains "1", and notifications are cleared 1.5 s
 * after every start.
 */
package com.jalvelin.vidamic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class Donepage extends AppCompatActivity {
    ImageView image_great,image_random,image_star;
    Button btn_learnmore,btndone;
    /**
     * Pool for the random picture chosen in onCreate. The index comes from nextInt(photos.length),
     * so adding an entry here is enough to make it eligible.
     */
    int []  photos = {R.drawable.balance_board_ben, R.drawable.balance_loop, R.drawable.balance_pad, R.drawable.ergo_mat};
    int []  starimage = {R.drawable.balance_board_ben, R.drawable.balance_loop, R.drawable.balance_pad, R.drawable.ergo_mat};
    /**
     * Time per animation frame in milliseconds. With 50 frames, one loop takes 50 × 55 = 2750 ms.
     */
    int duration=55;
    AnimationDrawable anim;
    /**
     * Filled by whichever language method init() runs. str_url is read later, when Learn More is
     * clicked.
     */
    String str_textline,str_done,str_learnmore,str_url;
    TextView txt_improve;
    Typeface frankfont,itcfrankfont,itcfrankfontdemi;
    Context mcontext;

    /**
     * Set in onPause and cleared in onResume, so the alert check in onResume runs only when
     * resuming after a pause. It does not run on the first resume that follows onCreate.
     */
    Boolean flag=false;

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.donepage);
    mcontext=getApplicationContext();


    // setStatusBarColor exists only from API 21. It also needs system-bar background drawing
    // turned on and translucent status turned off, so older versions keep their default bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
    }

    // The fonts are loaded before init() because init() applies frankfont and itcfrankfont to its
    // views. If init() were called above these lines, those fields would still be null when
    // applied.
    String  itcfrank="fonts/itcfranklingothicstd-book.ttf";
    itcfrankfont=Typeface.createFromAsset(getAssets(), itcfrank);

    String  itcfrank_demi="fonts/itcfranklingothicstd-demi.ttf";
    itcfrankfontdemi=Typeface.createFromAsset(getAssets(), itcfrank_demi);


    String  frank="fonts/franklingothic-condensed.ttf";
    frankfont=Typeface.createFromAsset(getAssets(), frank);

    MediaPlayer mMediaPlayer;
    // create() returns a player that is already prepared, so start() can follow directly. With
    // looping off, the sound plays once, and the player is released when it ends.
    mMediaPlayer = MediaPlayer.create(this, R.raw.greatjob_finish_sound);
    mMediaPlayer.setLooping(false);
    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    });
    mMediaPlayer.start();



    // Must run before the code below, which uses image_random, image_star and both buttons found
    // by init().
    init();

    Random ran = new Random();
    // With four entries, nextInt returns 0 to 3; a draw of 2, for example, shows the third
    // drawable.
    int i = ran.nextInt(photos.length);
    image_random.setImageResource(photos[i]);


    // Frames str1 to str50 are added in order, each shown for duration ms, to make a
    // frame-by-frame star sequence.
    anim = new AnimationDrawable();

    anim.addFrame(getResources().getDrawable(R.drawable.str1), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str2), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str3), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str4), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str5), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str6), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str7), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str8), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str9), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str10), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str11), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str12), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str13), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str14), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str15), duration);

    anim.addFrame(getResources().getDrawable(R.drawable.str16), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str17), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str18), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str19), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str20), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str21), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str22), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str23), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str24), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str25), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str26), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str27), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str28), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str29), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str30), duration);

    anim.addFrame(getResources().getDrawable(R.drawable.str31), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str32), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str33), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str34), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str35), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str36), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str37), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str38), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str39), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str40), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str41), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str42), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str43), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str44), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str45), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str46), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str47), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str48), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str49), duration);
    anim.addFrame(getResources().getDrawable(R.drawable.str50), duration);


    // With one-shot off, the sequence jumps back to str1 after str50 and keeps looping while the
    // activity lives.
    anim.setOneShot(false);
    image_star.setImageDrawable(anim);

    // Starting is posted 100 ms later rather than called directly, because during onCreate the
    // ImageView is not yet attached to a window.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            anim.start();
        }
    }, 100);






    btndone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
            Intent mainIntent = new Intent(Donepage.this, SettingActivity.class);
            // If SettingActivity is already in the task's back stack, the activities above it are
            // cleared and that instance is brought forward instead of stacking a new one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Donepage.this.startActivity(mainIntent);
            Donepage.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Closes this page as well, so it is not left behind under SettingActivity.
            Donepage.this.finish();
        }
    });

    btn_learnmore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens str_url in whichever app handles web links. The address depends on which
            // language method ran in init().
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(str_url));
            startActivity(i);
        }
    });

}

    /**
     * Left empty, so pressing back neither finishes this activity nor returns to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {

    }
    public void init() {
        image_great = findViewById(R.id.imagegreat);
        image_random = findViewById(R.id.image_done_bulit);
        txt_improve = findViewById(R.id.text_done_improve);
        btn_learnmore = findViewById(R.id.btndonelearnmore);
        btndone = findViewById(R.id.doneicon);
        image_star = findViewById(R.id.imagestar);

        btndone.setTypeface(frankfont);
        txt_improve.setTypeface(itcfrankfont);
        btn_learnmore.setTypeface(itcfrankfont);



        // The language value is read through Utils. Matching below uses contains(), checked in
        // order, so a value containing both "english" and "german" picks english.
        String user_language = Utils.getlaguange(mcontext);
        Log.e("in task", "language==>" + user_language);


        // A null or empty value falls back to english. A non-empty value matching none of the six
        // runs no language method, and the views keep the text the layout gives them.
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
     * Every language method has the same shape: set the four strings, show three of them, and set
     * the header image as a background. Of those strings, only str_url is read after this call.
     */
    public void english() {
         str_url="http://shop-en.example/#/main-page-en/innovativa-en/";
         str_done="DONE!";
         str_textline="Improve your workday with one of our Brightdesk products!";
         str_learnmore="LEARN MORE";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_english);


    }

    /**
     * Same steps as english() with Swedish texts and its own header image and shop address.
     */
    public void sweden() {

        str_url="http://shop-se.example/#/main/innovativa-hjalpmedel-expertis/";
        str_done="KLAR!";
        str_textline="Förstärk effekten av ditt Brightdesk pass med våra hjälpmedel för en bättre arbetsdag!";
        str_learnmore="LÄS MER";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_sewden);

    }

    /**
     * Same steps as english() with Norwegian texts and header image.
     */
    public void norway() {
        str_url="http://shop-no.example/#/main-page-no/innovativa-no/";
        str_done="FERDIG!";
        str_textline="Forsterk effekten av ditt program med våre hjelpemiddel for en bedre arbeidsdag!";
        str_learnmore="LES MER";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_noway);

    }

    /**
     * Same steps as english() with Danish texts and header image.
     */
    public void denish() {

        str_url="http://shop-dk.example/#/main-page-dk/innovativa-dk/";
        str_done="FÆRDIG!";
        str_textline="Forstærk effekten af dit Brightdesk Pas med vores hjælpemidler til en bedre arbejdsdag!";
        str_learnmore="LÆS MERE";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_denish);

    }

    /**
     * Same steps as english() with Finnish texts and header image.
     */
    public void finishfade() {

        str_url="http://shop-fi.example/#/main-page-fi/innovativa-fi/";
        str_done="VALMIS!";
        str_textline="Voit parantaa jalkeilla vietettävän ajan tehoa työpäivää tehostavilla apuvälineillämme.";
        str_learnmore="LUE LISÄÄ";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_finish);

    }

    /**
     * Same steps as english() with German texts and header image.
     */
    public void  german() {
        str_url="http://shop-de.example/#/main-page-de/innovativa-de/";
        str_done="FERTIG!";
        str_textline="Verbessern Sie Ihren Arbeitstag mit einem unserer Brightdesk Produkte.";
        str_learnmore="ERFAHREN SIE MEHR";
        txt_improve.setText(str_textline);
        btn_learnmore.setText(str_learnmore);
        btndone.setText(str_done);
        image_great.setBackgroundResource(R.drawable.great_job_gm);

    }

    @Override
    protected void onPause() {
        // Marks that the page went to the background, so the next onResume re-checks the alert
        // setting.
        flag=true;
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Runs once per pause–resume cycle, because flag is cleared at the end of this block.
        if (flag) {
            String alart_value = Utils.getalart(mcontext);
            Log.e("in task", "alart_value==>" + alart_value);

            if (alart_value != null && alart_value.length() != 0) {
                // Any value containing the character 1 matches here. For example, both "1" and
                // "10" would open the stand-up screen.
                if (alart_value.contains("1")) {
                    Intent mainIntent = new Intent(this, Timetostandup.class);
                    // NEW_TASK places the stand-up screen in a separate task; notifications are
                    // then all cleared, since the alert is being shown on screen.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
            }
            // Cleared even when no screen was opened, so a later resume without a new pause skips
            // the check.
            flag=false;
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after every start, including returns from other apps. After 1500 ms it cancels
        // every notification this app has posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("in task", "clearnotification");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        } ,1500);
    }
}
