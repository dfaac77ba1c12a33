/*
 * Starts Countdownnotificationservice each time a broadcast arrives, such as the alarm
 * Countdownpage schedules for the countdown's end.
 */
package com.jalvelin.vidamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Countdownreceiver  extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("in task","Countdownreceiver");
        Intent myIntent = new Intent(context, Countdownnotificationservice.class);
        context.startService(myIntent);


    }
}
