/*
 * Shows a full-width dialog with a stand-up prompt and two buttons, and finishes the activity once
 * either button is pressed. onCreate loads the fonts, stores "0" through Utils.savealart, and
 * calls one language method to fill the three text fields before they are copied into the dialog's
 * views. Cancel closes everything and clears the app's notifications. Ok also stops the countdown
 * and restarts the app at Timetostandup in a fresh task.
 */
package com.jalvelin.vidamic;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Alertnotification extends Activity {
    Dialog dialog;
    Typeface frankfont, itcfrankfont;
    /**
     * Set by at most one language method in onCreate; a non-empty language that matches none of
     * the checks leaves them null.
     */
    String notification_message, btn_ok, btn_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String itcfrank="fonts/itcfranklingothicstd-book.ttf";
        itcfrankfont=Typeface.createFromAsset(getAssets(), itcfrank);
        String frank="fonts/franklingothic-condensed.ttf";
        frankfont=Typeface.createFromAsset(getAssets(), frank);

        dialog = new Dialog(Alertnotification.this, R.style.myBackgroundStyle);
        dialog.setContentView(R.layout.dialognavigation);
        // Applied to the dialog's window so it spans the screen width while its height follows the
        // layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textnotification = dialog.findViewById(R.id.textnavigation);
        Button btncancel = dialog.findViewById(R.id.btncancel);
        Button btnok = dialog.findViewById(R.id.btnok);

        textnotification.setTypeface(itcfrankfont);
        btncancel.setTypeface(itcfrankfont);
        btnok.setTypeface(itcfrankfont);

        // Stores "0" through Utils.savealart each time this screen is created, before any button
        // is pressed.
        Utils.savealart(getApplicationContext(),"0");
        String user_language = Utils.getlaguange(getApplicationContext());
        Log.e("in task", "language==>" + user_language);
        // The checks use contains and run in order, so the first language name found in the stored
        // string wins; null or empty falls back to English.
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

        textnotification.setText(notification_message);
        btncancel.setText(btn_cancel);
        btnok.setText(btn_ok);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
                finish();

                // cancelAll clears every notification this app has posted, such as those from
                // Countdownnotificationservice.
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        });

        dialog.show();

        // Registered after show() but still within onCreate, so it is in place before any click
        // can be delivered.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Stops a running countdown before leaving.
                Countdownpage.cancelcountdown(true);
                Intent mainIntent = new Intent(Alertnotification.this, Timetostandup.class);
                // CLEAR_TASK with NEW_TASK empties the existing task so Timetostandup becomes its
                // only activity, leaving nothing to go back to.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                // Must come straight after startActivity for the fade to apply to that transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        });

    }

    /**
     * Each language method overwrites all three fields; only the strings differ, and denish alone
     * uses "Okay".
     */
    public void english() {
        notification_message = "IT'S TIME TO STAND UP!";
        btn_cancel = "Cancel";
        btn_ok = "Ok";
    }

    public void sweden() {
        notification_message = "DAGS ATT STÅ UPP!";
        btn_cancel = "Avbryt";
        btn_ok = "Ok";
    }

    public void norway() {
        notification_message = "PÅ TIDE Å STÅ!";
        btn_cancel = "Kansellere";
        btn_ok = "Ok";
    }

    public void denish() {
        notification_message = "TID TIL AT STÅ OP!";
        btn_cancel = "Ophæve";
        btn_ok = "Okay";
    }

    public void finishfade() {
        notification_message = "NOUSE SEISOMAAN!";
        btn_cancel = "Lopeta";
        btn_ok = "Ok";
    }

    public void german() {
        notification_message = "Es ist Zeit aufzustehen!";
        btn_cancel = "Abmelden";
        btn_ok = "Ok";
    }
}
