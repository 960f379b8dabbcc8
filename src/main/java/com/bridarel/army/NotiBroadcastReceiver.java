/*
 * Handles its broadcast by posting the hearts reminder through RemindNotification with the id
 * 17284.
 */
package com.bridarel.army;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotiBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent myintent) {
    // SendNotification posts only for id 17284.
    RemindNotification remindme= new   RemindNotification(context, 17284);
    remindme.SendNotification();

  }
}
