/*
 * Posts a reminder offering a random number of hearts. Tapping it opens ChooseArmy with the bonus
 * in the extra "bonushearts", and the back stack is built from ChooseArmy's parents. The
 * notification id given to the constructor decides whether anything is posted, and it is also the
 * id passed to notify.
 */
package com.bridarel.army;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Random;

public class RemindNotification {
    Context context;
    private int mId;

    public RemindNotification(Context context, int mId){
    	this.context=context;
    	this.mId=mId;
    }

    protected void SendNotification() {
    	// The bonus is drawn before the id check, so it is picked even when nothing is posted.
    	int mybonus=getBonus();

        if (mId==17284) {
        NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle("BibleWall")
                        .setContentText("Claim "+mybonus+" hearts")
                        .setAutoCancel(true);
        //Intent to trigger when notification is tapped
    	        Intent resultIntent = new Intent(context, ChooseArmy.class);
    	        //pass the bonus to the intent
    	        resultIntent.putExtra("bonushearts", mybonus);
    	        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    	        stackBuilder.addParentStack(ChooseArmy.class);
    	        stackBuilder.addNextIntent(resultIntent);
    	        // FLAG_UPDATE_CURRENT puts the new extras into any matching pending intent, so a
    	        // tap carries this bonus, not an earlier one.
    	        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    	        mBuilder.setContentIntent(resultPendingIntent);
    	        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	        // Posting again with the same id replaces the earlier reminder instead of adding
    	        // another.
    	        mNotificationManager.notify(mId, mBuilder.build());}
    }

	protected int getBonus() {
		//pick one of four bonuses at random
		Random generator = new Random();   
		// nextInt(4) gives 0 to 3, which map to 30, 40, 50 or 60. The default is needed because
		// Java requires newbonus to be assigned on every path.
		int type= generator.nextInt(4);int newbonus;
		switch(type){
		case 0:
			newbonus=30;
			break;
		case 1:
			newbonus=40;
			break;
		case 2:
			newbonus=50;
			break;
		case 3:
			newbonus=60;
			break;	
			default:newbonus=40;
		}
		return newbonus;
	}
    
	
	
}
