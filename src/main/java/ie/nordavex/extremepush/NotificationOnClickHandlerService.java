/*
 * Responds to a notification tap by reading the parcelled push Message from the start intent and
 * then branching three ways. A carousel arrow changes a per-message counter in PushStore and
 * redraws the notification. A tap whose click id equals the message id opens the launch activity.
 * A tap that matches one of the message's action ids runs that action's url, deeplink, JSON intent
 * or foreground mode, then queues a hit with ConnectionManager. Every activity launch goes through
 * launchOpenActivity, which reads the clickIntent field, so that field must be assigned before the
 * call.
 */
package ie.nordavex.extremepush;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.MessageAction;
import ie.nordavex.extremepush.ui.OnclickPushActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushConnector;
import unnamed.ConnectionManager;
import unnamed.PushLog;
import unnamed.PushPreferences;
import unnamed.PushStore;
import androidx.core.app.NotificationManagerCompat;

/**
 * Handles clicks on push notifications, their action buttons and carousel buttons.
 */
public class NotificationOnClickHandlerService extends Service 
{
	
	private static String logTag = "NotificationOnClickHandlerService";
	
	/**
	 * Built by onStartCommand and read by launchOpenActivity; it is assigned immediately before
	 * each launch call.
	 */
	Intent clickIntent;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		super.onStartCommand(intent, flags, startId);

		
		// The push message is the one required extra; without it the service returns
		// START_NOT_STICKY so it is not restarted for this intent.
		Message oMsg = (Message) intent.getExtras().getParcelable("ie.nordavex.extremepush.GCMIntenService.extras_push_message");
		if (oMsg == null)
			return Service.START_NOT_STICKY;	
		
		
		// Only the value leftButton, in any case, steps the carousel back; every other
		// carouselButton value steps it forward.
		if(intent.hasExtra("carouselButton"))
		{
			if( intent.getStringExtra("carouselButton").equalsIgnoreCase("leftButton") )
			{
				decrementCounter(oMsg);				
			} 
			else 
			{
				incrementCounter(oMsg);				
			}
			
			
		} 
		else 
		{		
			String clickId;
			// With no clicked extra, the click id defaults to the message id, which is treated as
			// a tap on the notification body.
			if (intent.hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked"))
				clickId =  intent.getStringExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked");
			else
				clickId =  oMsg.id;	
		
			if (clickId.equalsIgnoreCase(oMsg.id))
			{
				String className = null;
				String packageName = getApplicationContext().getPackageName();
				// The stored launch activity is used unless the message data names a notifyintent
				// class that Class.forName can find.
				className = PushPreferences.getLaunchActivity(this);
						
				// Allow the sending app to specify an activity for notifications
				if (oMsg.data.containsKey("notifyintent"))
				{
					String notifyIntentName = oMsg.data.get("notifyintent");
					if (!TextUtils.isEmpty(notifyIntentName))
					{
						try {
							@SuppressWarnings("rawtypes")
							Class notifyActivity = Class.forName(notifyIntentName);
							// The class exists
							className = notifyIntentName;
						} catch (ClassNotFoundException e) {
							PushLog.log(logTag,"Activity class not found: "+notifyIntentName);
						}
					}
				}
				
			
				// An empty class name means nothing is opened for a body tap.
				if (!TextUtils.isEmpty(className))
				{
					
					// Check we are not launching any other activities other than allowed
					className = allowedActivity(className);
					
					// The action string includes the message id, for example open activity42, so
					// intents for different messages do not compare equal.
					this.clickIntent = new Intent();
					this.clickIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", oMsg);
					this.clickIntent.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
					this.clickIntent.setClassName(packageName, className);					
					this.clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					this.clickIntent.setAction("open activity" + oMsg.id);
			
					launchOpenActivity();
					
				}
			} else if (oMsg.actions != null) {
		        
				 // Every action whose id matches the click id, ignoring case, is handled, so
				 // duplicate ids each run.
				 ArrayList<MessageAction> actions = oMsg.actions;
				 
				 for (int i = 0; i < actions.size(); i++)
				 {
					 if (actions.get(i).id.equalsIgnoreCase(clickId)){
							
							// keepAlert stays 1, and launchApp stays null, only if no url,
							// deeplink or foreground branch runs; both values go to queueHit.
							Integer keepAlert = 1;
							
							// The notification id is the message id parsed as an integer, so a
							// non-numeric id throws NumberFormatException here.
							NotificationManagerCompat.from(this).cancel(Integer.valueOf(oMsg.id));
							
							actions.get(i).dismiss.equals("1");
							
							Intent popupIntent = null;
							Integer launchApp = null ;
							
							// The literal string null means no url; foreground actions skip this
							// branch and use their url in the foreground block instead.
							if (actions.get(i).url.equals("null") == false && 
								actions.get(i).mode.equals("foreground") == false){
								
								PushLog.log(logTag, "type = url");
								
								String url = actions.get(i).url;
								// The url is percent-decoded twice, so http%253A becomes http%3A
								// and then http:.
								popupIntent = 
								    new Intent(Intent.ACTION_VIEW, 
								               Uri.parse(URLDecoder.decode(URLDecoder.decode(url))));
								popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launchApp = 1;
								keepAlert = null ;
								
							}
							
							// The JSON intent runs only when the deeplink is the string null, so a
							// deeplink takes precedence over it.
							if (actions.get(i).deeplink.equals("null") == false){

								PushLog.log(logTag, "type = deeplink");
								
								String deeplink = actions.get(i).deeplink;
								
								// Hand the deeplink over to the push connector
								PushConnector.instance.notifyDeepLink(actions.get(i).deeplink);
								keepAlert = null;
								launchApp = 1 ;
							
							}
							else if (actions.get(i).intent != null){ // launch intent
								try 
								{

									JSONObject intentObj = actions.get(i).intent;
									
									// Builds an Intent from JSON with a required action, an
									// optional data URI and type, and arrays of objects whose keys
									// become long or string extras; any JSONException aborts this
									// launch and is only logged.
									Intent actionIntent = new Intent(intentObj.getString("action"));

									if (intentObj.has("data")) {
										actionIntent.setData(Uri.parse(intentObj.getString("data")));
									}
									if (intentObj.has("extraLong")) {
										JSONArray extraLongs = intentObj.getJSONArray("extraLong");
										// Each array entry is an object such as {"count":5}; all
										// of its keys are added, so a later entry overwrites an
										// earlier key of the same name.
										for (int j = 0; j < extraLongs.length(); j++) {
											Iterator<String> keys= ((JSONObject) extraLongs.get(j)).keys();
											while(keys.hasNext()){
												String key = keys.next();
												actionIntent.putExtra(key, ((JSONObject) extraLongs.get(j)).getLong(key));
											}
										}
									}
									if (intentObj.has("extraString")) {
										JSONArray extraStrings = intentObj.getJSONArray("extraString");
										for (int j = 0; j < extraStrings.length(); j++) {
											Iterator<String> keys= ((JSONObject) extraStrings.get(j)).keys();
											while(keys.hasNext()){
												String key = keys.next();
												actionIntent.putExtra(key, ((JSONObject) extraStrings.get(j)).getString(key));
											}
										}
									}
									if (intentObj.has("type")) {
										actionIntent.setType(intentObj.getString("type"));
									}
									actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									// A SEND action is wrapped in a chooser titled Share Url, and
									// the chooser needs its own NEW_TASK flag because it is
									// started from a service.
									if (intentObj.getString("action").equals("android.intent.action.SEND")){
										Intent shareIntent = Intent.createChooser(actionIntent, "Share Url");
										shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(shareIntent);
									} else {
										startActivity(actionIntent);
									}
									
								} catch (JSONException e) {
									PushLog.error(logTag, e.getMessage());
								}
								
							}
							
							
							
							// Foreground mode reopens the app after updating the message from the
							// action: its url, when that does not decode to null, and its
							// deeplink.
							if (actions.get(i).mode.equals("foreground") == true){
								
								String className ="";
								
								String packageName = getApplicationContext().getPackageName();
								className = PushPreferences.getLaunchActivity(this);
																
								if (URLDecoder.decode(URLDecoder.decode(actions.get(i).url)).equals("null") == false)
									oMsg.url = URLDecoder.decode(URLDecoder.decode(actions.get(i).url));
								
								oMsg.deeplink = actions.get(i).deeplink;
								
								// Allow the sending app to specify an activity
								if (oMsg.data.containsKey("notifyintent"))
								{
									String notifyIntentName = oMsg.data.get("notifyintent");
									if (!TextUtils.isEmpty(notifyIntentName))
									{
										try {
											@SuppressWarnings("rawtypes")
											Class notifyActivity = Class.forName(notifyIntentName);
											className = notifyIntentName;
										} catch (ClassNotFoundException e) {
											PushLog.log(logTag,"Activity class not found: "+notifyIntentName);
										}
									}
								}
								
							
								if (!TextUtils.isEmpty(className))
								{
									// Check we are not launching any other activities other than allowed
									className = allowedActivity(className);

									this.clickIntent = new Intent();
									// Unlike a body tap, this intent also carries the id of the
									// clicked action.
									this.clickIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", clickId);
									this.clickIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", oMsg);
									this.clickIntent.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
									this.clickIntent.setClassName(packageName, className);
									this.clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									this.clickIntent.setAction("open activity" + oMsg.id);
									
									launchOpenActivity();
								} 
								keepAlert = null;
								launchApp = 1;
								
								
							}
							
							// When no branch handled the action, the click id is cleared before
							// the hit is queued.
							if (keepAlert != null && keepAlert == 1){
								clickId = null;
							}
							
							// The hit is queued before any popup url is opened.
							ConnectionManager.getInstance().queueHit(this, oMsg.id, clickId, launchApp, keepAlert, null, false);
							
						    PushConnector pushHandler = PushConnector.instance;
						    
						    
							if (popupIntent != null)
								startActivity(popupIntent);
							
							// Closing the system dialogs collapses the notification shade so the
							// screen being opened is visible.
							sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
								
					 }
					 
				 }
				
			}
		}
		
		return Service.START_NOT_STICKY;
	}
	
	
	/**
	 * Opens the click intent through OnclickPushActivity in a new task.
	 */
	public void launchOpenActivity() 
	{
		// The click intent is saved in PushPreferences and then passed as the mIntent extra;
		// CLEAR_TASK together with NEW_TASK replaces any existing task.
		PushPreferences.setLaunchIntent(clickIntent);
		
		Intent appIntent = new Intent(this, OnclickPushActivity.class);
		appIntent.putExtra("mIntent", clickIntent);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		startActivity(appIntent);
		
	}

	
	/**
	 * Moves the stored carousel position back by one, starting from 0 when it is absent, so a
	 * first left press stores -1; it then redraws a copy of the message.
	 */
	public void decrementCounter(Message oMsg) {

		if (PushStore.carouselCounts.get(oMsg.id) == null)
			PushStore.carouselCounts.put(oMsg.id, 0);

		PushStore.carouselCounts.put(oMsg.id, PushStore.carouselCounts.get(oMsg.id) - 1);
		
		PushStore.showNotification(getApplicationContext(), PushStore.copyMessage(oMsg), null, true);

	}

	/**
	 * Mirror of decrementCounter, so a first right press stores 1.
	 */
	public void incrementCounter(Message oMsg) {

		if (PushStore.carouselCounts.get(oMsg.id) == null)
			PushStore.carouselCounts.put(oMsg.id, 0);

		PushStore.carouselCounts.put(oMsg.id, PushStore.carouselCounts.get(oMsg.id) + 1);
		
		PushStore.showNotification(getApplicationContext(), PushStore.copyMessage(oMsg), null, true);

	}
	
	
	

	/** The activity to launch: the named one, or the default activity when a whitelist leaves it out. */
	private String allowedActivity(String className)
	{
		try
		{
			// The default replaces className only when the whitelist is non-empty, leaves
			// className out and a default exists; an exception from the preferences keeps the
			// original name.
			Set<String> safeList = PushPreferences.getNotificationWhitelist(this);
			String defaultActivity = PushPreferences.getNotificationDefaultActivity(this);
			if (safeList != null && safeList.size() > 0 && !safeList.contains(className) && !TextUtils.isEmpty(defaultActivity))
				className = defaultActivity;
		}
		catch (Exception e)
		{
			PushLog.log(logTag, e);
		}
		return className;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}
}
