package com.aldatro.android.smartschool.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;

/**
 * This class is to monitor the SD Card removal/insertion Action and set status for the App.
 */
public class SDCardReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			 // This compares the action string by value with equals, so the branch runs for any
			 // string holding that action.
			 if("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction())){
				 // On unmount the offline flag is cleared; in the other branch it is set only when
				 // the previous status is true.
				 AppPreference.setOffline(context, false);
					// A logged-in user is one whose stored ID is non-empty; only then is the menu
					// brought to the front.
					if (!AppPreference.getUserID(context).equalsIgnoreCase("")) 
					{
						Intent i = new Intent(context,SmartSchoolMenuActivityFinal.class);
						// REORDER_TO_FRONT reuses an existing menu instance instead of stacking a
						// new one. A receiver's context is no activity, so Android starts one from
						// it only with NEW_TASK (without it, it throws).
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
			 }else if (AppPreference.getPreviousStatus(context)) {
			   AppPreference.setOffline(context, true);
			   if (!AppPreference.getUserID(context).equalsIgnoreCase("")) 
			    {
			     Intent i = new Intent(context,SmartSchoolMenuActivityFinal.class);
			     i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
			     context.startActivity(i);
			    }
			  } else {
			   if (!AppPreference.getUserID(context).equalsIgnoreCase("")) 
			   {
			    Intent i = new Intent(context,
			      SmartSchoolMenuActivityFinal.class);
			    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

			    context.startActivity(i);
			 
			   }}}catch(Exception e){}
		
		}


}
