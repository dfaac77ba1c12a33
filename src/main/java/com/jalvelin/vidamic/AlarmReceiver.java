/*
 * Starts NotificationService from a broadcast with a "datapass" extra: "passblank" when the intent
 * has no action and "pass" after the device finishes booting. Any other action starts nothing.
 */
package com.jalvelin.vidamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        Log.e("in task","broadcastreceiver==>"+intent.getAction());
        // Null is tested first so the equals call below never runs on a null action.
        if(intent.getAction()==null){
            // start service
            Intent myIntent = new Intent(context, NotificationService.class);
            myIntent.putExtra("datapass","passblank");
            context.startService(myIntent);
        }
        else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            // reboot phone than call service
            Log.e("in task","inside==>"+intent.getAction());
            Intent myIntent = new Intent(context, NotificationService.class);
            myIntent.putExtra("datapass","pass");
            context.startService(myIntent);
        }
    }
}
