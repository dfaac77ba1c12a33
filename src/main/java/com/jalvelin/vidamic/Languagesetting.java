/*
 * Shows an about screen whose body text, heading, labels and link follow one of six languages,
 * picked by tapping a button and remembered through Utils. onCreate loads two fonts and then calls
 * init, which finds the views, shows the app version and reapplies the saved language. Each of the
 * six language methods rewrites every text field, sets str_url, marks only its own button active
 * and saves a key that init later matches. The learn-more button opens str_url, and the setting
 * icon leaves for SettingActivity. After any pause, onResume checks a stored alert value and may
 * open Timetostandup.
 */
package com.jalvelin.vidamic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Languagesetting extends AppCompatActivity {
    ImageView imgsettingicon;
    /**
     * Set true in onPause and read in onResume, so the alert check runs only when the screen comes
     * back after a pause, not on first start; the boxed Boolean starts as false, so unboxing it in
     * onResume is fine.
     */
    Boolean flag=false;
    Typeface frankfont;
    Typeface itcfrankfont;
    Button img_eng, img_sw, img_nw, img_denish, img_fin, img_gen;
    TextView text_info, txt_settinglang, txt_heading, txt_version;
    /**
     * Overwritten by whichever language method ran last; str_url is the address the learn-more
     * button opens, so it holds the link for the language currently shown.
     */
    String text_language, text_setting, text_heading, button_name, version, str_url;

    PackageInfo pInfo;
    Button btn_learnmore;
    /**
     * Application context passed to every Utils call; it must be assigned before init runs,
     * because init reads the saved language through it.
     */
    Context mcontext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.languagesetting );

        // Assigned first because init, called a few lines below, already needs it.
        mcontext=getApplicationContext();
        // setStatusBarColor exists only from Lollipop on, and the colour shows only when the
        // window draws the system bar background and the status bar is not translucent, so both
        // flags are changed before the colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // Both typefaces are built before init because init applies them to the text views
        // straight away; calling init first would give those views null typefaces.
        String itcfrank="fonts/itcfranklingothicstd-book.ttf";
        itcfrankfont=Typeface.createFromAsset(getAssets(),itcfrank);
        String frank="fonts/franklingothic-condensed.ttf";
        frankfont=Typeface.createFromAsset(getAssets(),frank);
        // Must run before the listeners are attached below, since every button field is still null
        // until init looks it up.
        init();
        imgsettingicon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Languagesetting.this,SettingActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // finish() removes this screen after moving to SettingActivity, so going back from
                // there does not return here; this screen also ignores the back key.
                finish();

            }
        } );


        // Each of the six language buttons calls the matching method, which updates the visible
        // text and saves the choice in the same step, so a tap takes effect at once with no
        // separate save.
        img_eng.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                english();
            }
        } );

        img_sw.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sweden();
            }
        } );

        img_nw.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                norway();
            }
        } );


        img_denish.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                denish();
            }
        } );

        img_fin.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishfade();
            }
        } );


        img_gen.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                german();
            }
        } );

        btn_learnmore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens str_url in whatever app handles a view intent for it; the address depends
                // on the language method that ran most recently, either from init or from a tap.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(str_url));
                startActivity(i);
            }
        } );

    }

    /**
     * Looks up every view, shows the version, sets the fonts and then reapplies the saved
     * language; the language must be applied last because each language method writes to
     * text_info, the heading, the setting label and all six buttons.
     */
    public void init() {

        imgsettingicon=findViewById( R.id.settingicon );

        img_eng = findViewById( R.id.engicon );
        img_sw = findViewById( R.id.swicon );
        img_nw = findViewById( R.id.nwicon );
        img_denish = findViewById( R.id.denicon );
        img_fin = findViewById( R.id.finicon );
        img_gen = findViewById( R.id.gericon );
        text_info = findViewById(R.id.txt_longinfo_language);
        txt_settinglang = findViewById(R.id.txt_lang_setting);
        txt_heading = findViewById(R.id.txt_headlanguage);

        // versionName comes from the package manager for this app's own package; if the lookup
        // throws, the exception is only printed and version keeps its earlier value.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txt_version = findViewById( R.id.txt_version_name );

        btn_learnmore = findViewById( R.id.btnlearnmore );
        txt_version.setTypeface( frankfont );
        txt_heading.setTypeface( frankfont );
        txt_settinglang.setTypeface( frankfont );
        btn_learnmore.setTypeface( itcfrankfont );
        text_info.setTypeface( itcfrankfont );


        // For example, a versionName of 1.2 shows the label as Version 1.2.
        String versiontext = "Version " + version;
        txt_version.setText( versiontext );







        ///////////////////get language

        String getlang_value= Utils.getlaguange(mcontext);
        Log.e("in task", "language==>"+getlang_value);
        // A null or empty saved value falls back to english(), which also saves the english key,
        // so the next start takes the english branch.
        if(getlang_value==null)
        {
          english();
        }
        else if(getlang_value!=null&&getlang_value.length()==0)
        {
           english();
        }
        else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("english"))
        {
            english();
        }

        else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("sweden"))
        {
            sweden();
        }

        else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("norway"))
        {
            norway();
        }

       else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("denish"))
        {
            denish();
        }
        else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("finishfade"))
        {
            finishfade();
        }
        else if (getlang_value!=null&&getlang_value.length()!=0&&getlang_value.contains("german"))
        {
            german();
        }



    }

    /**
     * Sets the english link, heading, setting label and button label, shows only the english
     * button as active and saves the english key; the other five methods follow the same steps
     * with their own values.
     */
    public void english() {
        str_url="http://en.standwell.example/#/main-page-en/innovativa-en/";
        text_language = "Standwell Rise! helps you remember to vary your posture during your working day by simply " +
                "reminding you to stand up. By varying your posture, you will feel healthier in the long run and " +
                "it also helps you avoiding injuries that can arise from monotonous working positions." +
                "\n\nStandwell Rise! is easy to use and has three pre-programmed alternatives. If you are a beginner, " +
                "simply choose ”Beginner” and the app will automatically set the most suitable settings for you. " +
                "You can also customize your own schedule that works best for you by selecting the days and hours that  ts your particular work day. " +
                "You can also easily pause or discontinue the session at any time." +
                "\n\nWe at Standwell Workplaces are specialists in creating ergonomically designed workplaces. " +
                "Our well-designed products provide a healthy work environment that prevents and relieves problems. " +
                "The result is reduced suffering for the affected person and less costs for the employer in terms of days " +
                "off for sickness and rehabilitation." +
                "\n\nHappy Workday!";
        text_heading = "ABOUT STANDWELL RISE!";
        text_setting = "LANGUAGE SETTINGS";
        button_name = "LEARN MORE";

        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        // Every one of the six buttons gets a background here, so whichever language was shown
        // before is cleared without tracking it; the other language methods do the same.
        img_eng.setBackgroundResource( R.drawable.eng_active );
        img_sw.setBackgroundResource( R.drawable.sw_default );
        img_nw.setBackgroundResource( R.drawable.nw_default );
        img_denish.setBackgroundResource( R.drawable.den_default );
        img_fin.setBackgroundResource( R.drawable.fin_default );
        img_gen.setBackgroundResource( R.drawable.gm_default );

        // The saved key has to stay the same as the word init looks for with contains(), or the
        // choice will not be restored on the next start.
        Utils.savelaguange(mcontext,"english");
        // Reads the value back only to log it, which shows what Utils returns straight after the
        // save.
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }

    /**
     * Same sequence as english(), with this language's text and link, only the sw button shown
     * active, and sweden saved as the key.
     */
    public void sweden() {
        str_url="http://se.standwell.example/#/main/innovativa-hjalpmedel-expertis/";
        text_language = "Standwell Rise! hjälper dig att komma ihåg att variera arbetsdagen med att stå upp. På så vis kommer du att må bättre och du undviker skador som kan uppkomma vid monotona arbetsställningar." +
                "\n\nStandwell Rise! är enkel att använda och har tre förinställda valmöjligheter." +
                "  Är du nybörjare väljer du helt enkelt ”nybörjare” och appen ställer in en lämpligt program för dig. Du kan också skapa ett eget program som du ställer in genom att välja ”Egen” och fylla i de dagar och tidsintervall som passar dig. Du kan också enkelt pausa och avbryta dina pass." +
                "\n\nVi på Standwell Workplaces är specialister på att skapa ergonomiskt utformade arbetsplatser. Våra smarta produkter bidrar till en sund arbetsmiljö som förebygger och lindrar problem. Resultatet är minskat lidande för den drabbade och minskade kostnader för sjukfrånvaro och rehabilitering för arbetsgivaren.\n\nHappy Workday!";
        text_heading = "OM STANDWELL RISE!";
        text_setting = "VÄLJ SPRÅK";
        button_name = "LÄS MER";

        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        img_eng.setBackgroundResource( R.drawable.eng_default );
        img_sw.setBackgroundResource( R.drawable.sw_active );
        img_nw.setBackgroundResource( R.drawable.nw_default );
        img_denish.setBackgroundResource( R.drawable.den_default );
        img_fin.setBackgroundResource( R.drawable.fin_default );
        img_gen.setBackgroundResource( R.drawable.gm_default );

        Utils.savelaguange(mcontext,"sweden");
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }

    /**
     * Same sequence as english(), with only the nw button shown active and norway saved as the key
     * that init matches.
     */
    public void norway() {
        str_url="http://no.standwell.example/#/main-page-no/innovativa-no/";
        text_language = "Standwell Rise! hjelper deg med å huske på å variere arbeidsstillingene dine. Ved å veksle mellom å sitte og å stå, styrker du muskulaturen, får mer energi og føler deg bedre, noe som reduserer risikoen for skader som kan oppstå ved monotone og statiske arbeidsstillinger." +
                " \n\nStandwell Rise! er lett å bruke og har tre forhåndsinnstilte valgmuligheter. " +
                "Er du nybegynner, velger du helt enkelt ”Nybegynner”, og appen stiller inn et passende program for deg. " +
                "Du kan også lage et egen program som du stiller inn ved å fylle inn de dager og tidsintervall som passer deg. " +
                "Programmet kan enkelt settes på pause eller avbrytes." +
                " \n\nVi på Standwell Workplaces er spesialister på å skape ergonomiske arbeidsplasser. " +
                "Våre smarte produkter bidrar til et sunt arbeidsmiljø som forebygger og lindrer problemer. Resultatet er økt velvære og økt lønnsomhet." +
                "\n\nHappy Workday!";
        text_heading = "OM STANDWELL RISE!";
        text_setting = "VELG SPRÅK";
        button_name = "LES MER";

        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        img_eng.setBackgroundResource( R.drawable.eng_default );
        img_sw.setBackgroundResource( R.drawable.sw_default );
        img_nw.setBackgroundResource( R.drawable.nw_active );
        img_denish.setBackgroundResource( R.drawable.den_default );
        img_fin.setBackgroundResource( R.drawable.fin_default );
        img_gen.setBackgroundResource( R.drawable.gm_default );

        Utils.savelaguange(mcontext,"norway");
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }

    /**
     * Same sequence as english(), with only img_denish shown active and the key denish saved.
     */
    public void denish() {
        str_url="http://dk.standwell.example/#/main-page-dk/innovativa-dk/";
        text_language = "Standwell Rise! hjælper dig med at huske at variere arbejdsdagen med att stå op." +
                " På denne måde styrker du muskulaturen, får mere energi og får det bedre, " +
                "hvilket mindsker risikoen for skader som kan komme ved monotone arbejdsstillinger." +
                "\n\nStandwell Rise! er let at anvende og har tre forudindstilte valgmuligheder. " +
                " Er du nybegynder, vælger du helt enkelt  ”Nybegynder” og Standwell Rise! indstiller et passende program til dig. " +
                "Du kan også lave dit eget program, som du indstiller ved at sætte de dage og tidsintervaller ind som passer dig. " +
                "Du kan også helt enkelt pause og afbryde dine pas." +
                "\n\nVi fra Standwell Workplaces er specialister i at skabe ergonomisk udformede arbejdspladser. " +
                "Vores smarte produkter bidrager til et sundt arbejdsmiljø, som forebygger og lindrer problemer. " +
                "Resultatet er øget velbefindende og øget lønsomhed." +
                "\n\nHappy Workday!";
        text_heading = "OM STANDWELL RISE!";
        text_setting = "VÆLG SPROG";
        button_name = "LÆS MERE";

        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        img_eng.setBackgroundResource( R.drawable.eng_default );
        img_sw.setBackgroundResource( R.drawable.sw_default );
        img_nw.setBackgroundResource( R.drawable.nw_default );
        img_denish.setBackgroundResource( R.drawable.den_active );
        img_fin.setBackgroundResource( R.drawable.fin_default );
        img_gen.setBackgroundResource( R.drawable.gm_default );


        Utils.savelaguange(mcontext,"denish");
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }


    /**
     * Same sequence as english(), with only img_fin shown active and the key finishfade saved;
     * init tests for finishfade after the four keys above, so a saved value containing any of
     * those is matched first.
     */
    public void finishfade() {
        str_url="http://fi.standwell.example/#/main-page-fi/innovativa-fi/";
        text_language = "Standwell Rise! muistuttaa sinua työpäivän aikana seisomisesta, mikä tuo vaihtelua työasentoihin." +
                " Tämä vahvistaa lihaksistoa, antaa lisää energiaa ja auttaa voimaan paremmin, mikä vähentää yksipuolisten työasentojen aiheuttamien vammojen riskiä." +
                "\n\nStandwell Rise! on helppokäyttöinen sovellus, jossa on kolme esiasennettua valintamahdollisuutta. " +
                " Jos olet aloittelija, valitse ”Aloittelija”, niin sovellus määrittää sinulle sopivan ohjelman. " +
                "Voit myös luoda oman ohjelmasi määrittämällä sinulle sopivat päivät ja aikavälit. Halutessasi voit helposti keskeyttää tai lopettaa jakson." +
                "\n\nStandwell Workplaces on ergonomisesti muotoiltujen työpaikkojen asiantuntija. Älykkäät tuotteemme auttavat tekemään työympäristöstä terveellisen, mikä estää ja lievittää ongelmia. Tuloksena hyvinvointi ja kannattavuus paranevat." +
                "\n\nHappy Workday!";
        text_heading = "TIETOJA STANDWELL RISE!";
        text_setting = "KIELI ASETUKSET";
        button_name = "LUE LISÄÄ";


        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        img_eng.setBackgroundResource( R.drawable.eng_default );
        img_sw.setBackgroundResource( R.drawable.sw_default );
        img_nw.setBackgroundResource( R.drawable.nw_default );
        img_denish.setBackgroundResource( R.drawable.den_default );
        img_fin.setBackgroundResource( R.drawable.fin_active );
        img_gen.setBackgroundResource( R.drawable.gm_default );


        Utils.savelaguange(mcontext,"finishfade");
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }


    /**
     * Same sequence as english(), with only img_gen shown active and the key german saved; german
     * is the last key init tests.
     */
    public void german() {
        str_url="http://de.standwell.example/#/main-page-de/innovativa-de/";
        text_language = "Standwell Rise! hilft Ihnen, sich daran zu erinnern, Ihre KÃ¶rperhaltung wÃ¤hrend des Arbeitstages zu verÃ¤ndern und aufzustehen. Durch das VerÃ¤ndern Ihrer Haltung werden Sie sich auf lange Sicht gesÃ¼nder fÃ¼hlen. Auch hilft es Ihnen Schmerzen zu vermeiden, die durch eine monotone Arbeitsposition entstehen kÃ¶nnen. " +
                "\n\nStandwell Rise! ist leicht zu handhaben und hat drei vorprogrammierte WahlmÃ¶glichkeiten. Sind Sie AnfÃ¤nger wÃ¤hlen Sie einfach \"AnfÃ¤nger\" und die App wird die fÃ¼r Sie passenden Einstellungen anzeigen.  Sie kÃ¶nnen auch Ihren eigenen Zeitplan aufstellen, indem Sie die Tage und Stunden auswÃ¤hlen, die am besten in Ihren Arbeitstag passen. Auch kÃ¶nnen Sie die Auswahl jederzeit anhalten oder unterbrechen." +
                "\n\nWir von Standwell Workplaces sind darauf spezialisiert, ergonomische ArbeitsplÃ¤tze zu gestalten. Unsere ansprechenden Produkte unterstÃ¼tzen ein gesundes Arbeitsumfeld, um Probleme zu verhindern und zu lindern. Das Ergebnis sind weniger Ausfallzeiten fÃ¼r die betroffene Person und weniger Kosten fÃ¼r den Arbeitgeber in Bezug auf die Fehlzeiten durch Krankheit und Rehabilitation." +
                "\n\n Happy Workday!";
        text_heading = "Ãœber STANDWELL RISE!";
        text_setting = "SPRACHAUSWAHL";
        button_name = "ERFAHREN SIE MEHR";


        text_info.setText( text_language );
        txt_heading.setText( text_heading );

        txt_settinglang.setText( text_setting );
        btn_learnmore.setText( button_name );
        img_eng.setBackgroundResource( R.drawable.eng_default );
        img_sw.setBackgroundResource( R.drawable.sw_default );
        img_nw.setBackgroundResource( R.drawable.nw_default );
        img_denish.setBackgroundResource( R.drawable.den_default );
        img_fin.setBackgroundResource( R.drawable.fin_default );
        img_gen.setBackgroundResource( R.drawable.gm_active );


        Utils.savelaguange(mcontext,"german");
        Log.e("in task", "language==>"+Utils.getlaguange(mcontext));

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }


    /**
     * Sets the flag before the superclass call so the next onResume knows the screen was paused
     * and is now returning.
     */
    @Override
    protected void onPause() {
        flag=true;
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Skipped on the first resume after onCreate, because flag only becomes true in onPause.
        if (flag) {

            String alart_value=Utils.getalart(mcontext);
            Log.e("in task","alart_value==>"+alart_value);

            // Acts only when the stored alert value is non-empty and contains the character 1; a
            // value such as 0 or null leaves the screen as it is.
            if(alart_value!=null&&alart_value.length()!=0&&alart_value.contains("1"))
            {
            Intent mainIntent = new Intent(this, Timetostandup.class);
            // NEW_TASK puts Timetostandup in a new task rather than on top of this screen's back
            // stack.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification this app has posted, not only one; this happens right
            // after Timetostandup is started.
            notificationManager.cancelAll();

            }
            // Cleared in both cases, so the alert check runs once per pause and resume pair, not
            // again on later resumes with no pause in between.
            flag = false;
        }
        super.onResume();
    }

}
