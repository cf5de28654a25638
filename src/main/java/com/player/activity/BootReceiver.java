/*
 * Checks the broadcast's action before reading the setting, so only a boot-completed intent can
 * launch the player, in a task of its own.
 */
package com.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import setting.MySettings;

/** At power-on, opens the player when the start-at-power-on setting is on. */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && new MySettings(context).isStartAtPowerOn()) {
            // A receiver has no task of its own, so the activity needs the new-task flag to start.
            context.startActivity(new Intent(context, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
