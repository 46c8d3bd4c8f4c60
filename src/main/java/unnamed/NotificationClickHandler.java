/*
 * Turns the intent from a tapped push notification into the next step. A carousel arrow re-posts
 * the notification with its page counter moved, an action runs what that action describes, and a
 * tap on the body builds an intent for the app's launch activity. The message arrives as a
 * parcelable extra, and a separate clicked-id extra that differs from the message id names the
 * action. Activity choice starts from PushPreferences, lets the message's notifyintent value
 * override it when that class exists, then passes it through allowedActivity. Launch intents are
 * kept in launchIntent, saved to PushPreferences and returned; every other path returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.MessageAction;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickHandler{
    public static String TAG = "c85";
    /**
     * The last launch intent this instance built; it is also returned and saved through
     * PushPreferences.setLaunchIntent.
     */
    public Intent launchIntent;

    public Intent createClickIntent(Context context, Intent intent){


        Message message =  intent.getExtras().getParcelable("ie.nordavex.extremepush.GCMIntenService.extras_push_message");

        if(message == null){
            return null;
        }
        // A carousel arrow only moves the page counter and re-posts the notification, and no
        // activity is launched. Any value other than leftButton, ignoring case, counts as the
        // right arrow.
        if(intent.hasExtra("carouselButton")){

            String buttonType = intent.getStringExtra("carouselButton");

            if(buttonType.equalsIgnoreCase("leftButton")){

                decrementCarouselCount(context,message);
            }else{

                incrementCarouselCount(context,message);
            }


            return null;
        }

        // Without a clicked-id extra the message id is used, which selects the body-tap branch
        // below.
        String pushClicked;
        if(intent.hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked")){
            pushClicked = intent.getStringExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked");
        }else{
            pushClicked = message.id;
        }

        // A clicked id that differs from the message id names an action, and it is matched against
        // each action's id ignoring case.
        if(!pushClicked.equalsIgnoreCase(message.id)) {

            ArrayList<MessageAction> actions = message.actions;
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i).id.equalsIgnoreCase(pushClicked)) {
                        // The notification posted under the message id, read as an integer, is
                        // cancelled before the action runs.
                        NotificationManagerCompat.from(context).cancel(Integer.valueOf(message.id));
                        Intent urlIntent = null;
                        // Both values go to queueHit. They start as null and 1, and become 1 and
                        // null once a URL, a deep link or the fallback launch handles the click.
                        Integer openAppCode = null;
                        Integer modeURL = 1;
                        if(actions.get(i).dismiss.equals("1") ){

                        }

                        // The string "null" marks an absent URL or deep link. A URL is opened by a
                        // view intent only outside foreground mode; foreground mode copies it onto
                        // the message instead.
                        if(!actions.get(i).url.equals("null") && !actions.get(i).mode.equals("foreground")) {
                            openAppCode = 1;
                            modeURL = null;
                            PushLog.log(TAG, "type = url");
                            String pushLink = actions.get(i).url;
                            // The link is decoded twice, so "a%2520b" becomes "a%20b" and then "a
                            // b".
                            pushLink = URLDecoder.decode(pushLink);
                            pushLink = URLDecoder.decode(pushLink);
                            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushLink));
                            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        }


                        // A non-null deep link is reported to PushConnector and takes precedence,
                        // because the action's intent JSON is used only when the deep link is
                        // "null".
                        if(!actions.get(i).deeplink.equals("null")){
                            PushLog.log(TAG, "type = deeplink");
                            String deeplink = actions.get(i).deeplink;
                            PushConnector.instance.notifyDeepLink(actions.get(i).deeplink);
                            openAppCode = 1;
                            modeURL = null;
                        }else{

                            if(actions.get(i).intent != null){
                                try {
                                    JSONObject jSon = actions.get(i).intent;
                                    // The JSON must have "action". Optional "data" sets the URI,
                                    // "type" sets the MIME type, and "extraLong" and "extraString"
                                    // are arrays of objects whose every key becomes a long or
                                    // string extra. Any JSONException, including a missing action,
                                    // is logged and nothing is started.
                                    Intent actionIntent = new Intent(jSon.getString("action"));

                                    if (jSon.has("data")) {
                                        actionIntent.setData(Uri.parse(jSon.getString("data")));
                                    }

                                    if (jSon.has("extraLong")) {
                                        JSONArray jsonArray = jSon.getJSONArray("extraLong");
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            Iterator keys = ((JSONObject) (jsonArray.get(k))).keys();
                                            while (keys.hasNext()) {
                                                String objectKey = (String) keys.next();
                                                actionIntent.putExtra(objectKey, ((JSONObject) (jsonArray.get(k))).getLong(objectKey));
                                            }
                                        }
                                    }

                                    if (jSon.has("extraString")) {
                                        JSONArray jsonArray = jSon.getJSONArray("extraString");
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            Iterator keys = ((JSONObject) (jsonArray.get(k))).keys();
                                            while (keys.hasNext()) {
                                                String objectKey = (String) keys.next();
                                                actionIntent.putExtra(objectKey, ((JSONObject) (jsonArray.get(k))).getString(objectKey));
                                            }
                                        }
                                    }

                                    if (jSon.has("type")) {
                                        actionIntent.setType(jSon.getString("type"));
                                    }
                                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A send action is shown in a chooser titled "Share Url"
                                    // rather than started directly.
                                    if(jSon.getString("action").equals("android.intent.action.SEND")){
                                        Intent chooserIntent = Intent.createChooser(actionIntent,"Share Url");
                                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(chooserIntent);
                                    }else {
                                        context.startActivity(actionIntent);
                                    }
                                } catch (JSONException e) {
                                    PushLog.logError(TAG, e.getMessage());
                                }
                            }

                        }


                        // Foreground mode opens the app. The decoded URL, unless it is "null", and
                        // the deep link are copied onto the message, which then travels inside the
                        // launch intent's parcelable extra.
                        if(actions.get(i).mode.equals("foreground")) {
                            String appPackageName = context.getApplicationContext().getPackageName();
                            String named = PushPreferences.getLaunchActivity(context);
                            if(!URLDecoder.decode(URLDecoder.decode(actions.get(i).url)).equals("null")){
                                message.url = URLDecoder.decode(URLDecoder.decode(actions.get(i).url));
                            }
                            message.deeplink = actions.get(i).deeplink;


                            // The notifyintent value replaces the preference activity only when
                            // Class.forName finds that class; otherwise the preference value stays
                            // and the miss is logged.
                            if (message.data.containsKey("notifyintent")) {
                                String named2 = message.data.get("notifyintent");
                                if (!TextUtils.isEmpty(named2)) {
                                    try {
                                        named = Class.forName(named2).getName();
                                    } catch (ClassNotFoundException e) {
                                        PushLog.log(TAG, "Activity class not found: " + named2);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(named)) {
                                // The whitelist may then swap the name for the default activity.
                                named = allowedActivity(context, named);

                                launchIntent = new Intent();
                                launchIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", pushClicked);
                                launchIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
                                launchIntent.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
                                // The class name is resolved inside this app's own package.
                                launchIntent.setClassName(appPackageName, named);
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // The action embeds the message id, so intents for different
                                // messages carry different actions.
                                launchIntent.setAction("open activity" + message.id);
                                PushPreferences.setLaunchIntent(launchIntent);
                                // Returning here skips, for foreground actions, both the queueHit
                                // report and the URL intent below.
                                return launchIntent;
                            }else{
                                // With no activity name, the click is reported as an app open and
                                // the method goes on to queueHit.
                                openAppCode = 1;
                                modeURL = null;
                            }
                        }

                        // When no branch changed modeURL, the clicked id is dropped. An action
                        // whose URL and deep link are both "null", outside foreground mode,
                        // reports null for it.
                        if(modeURL != null)
                            if(modeURL == 1)
                                pushClicked = null;

                        // The last argument is true only when the message type is exactly "inbox";
                        // TextUtils.equals also accepts a null type.
                        ConnectionManager.getInstance().queueHit(context, message.id, pushClicked, openAppCode, modeURL, null, TextUtils.equals(message.type, "inbox"));
                        PushConnector pushConnector = PushConnector.instance;

                        // The view intent for the URL starts only after the click has been queued.
                        if(urlIntent != null)
                            context.startActivity(urlIntent);


                    }
                }

            }
        }else {

            // A body tap uses the same activity choice as foreground actions, but its intent
            // carries no clicked-id extra.
            String appPackageName = context.getApplicationContext().getPackageName();
            String named = PushPreferences.getLaunchActivity(context);


            if (message.data.containsKey("notifyintent")) {
                String named2 = message.data.get("notifyintent");
                if (!TextUtils.isEmpty(named2)) {
                    try {
                        named = Class.forName(named2).getName();
                    } catch (ClassNotFoundException e) {
                        PushLog.log(TAG, "Activity class not found: " + named2);
                    }
                }
            }

            if (!TextUtils.isEmpty(named)) {

                named = allowedActivity(context, named);

                launchIntent = new Intent();
                launchIntent.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
                launchIntent.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
                launchIntent.setClassName(appPackageName, named);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launchIntent.setAction("open activity" + message.id);
                PushPreferences.setLaunchIntent(launchIntent);

                return launchIntent;
            }
        }
        // Reached when an action click does not end in a foreground launch, or when a body tap
        // finds no activity name.
        return null;
    }

    /** The activity to launch: the named one, or the default activity when a whitelist leaves it out. */
    private static String allowedActivity(Context context, String named) {
        // The whitelist applies only when it exists and is non-empty. With whitelist {A}, name B
        // and default D the result is D; with an empty default, B is kept. Any exception while
        // reading preferences is logged and the name is returned unchanged.
        try {
            Set<String> whiteList = PushPreferences.getNotificationWhitelist(context);
            String defaultActivity = PushPreferences.getNotificationDefaultActivity(context);
            boolean useDefaultClass = false;
            if (whiteList != null && whiteList.size() > 0)
                useDefaultClass = !whiteList.contains(named);

            if (useDefaultClass) {
                if (!TextUtils.isEmpty(defaultActivity))
                    named = defaultActivity;
            }
        } catch (Exception e) {
            PushLog.logError(TAG, e);
        }
        return named;
    }

    /**
     * Decrements the stored carousel counter of the message and shows its notification again.
     */
    public static void decrementCarouselCount(Context context, Message message ){
        // A message with no stored count starts at 0, so its first left click stores -1, and
        // nothing stops the count going lower. The notification is then posted again from a copy
        // of the message.
        Integer carouselCount = PushStore.carouselCounts.get(message.id);

        if(carouselCount == null){
            PushStore.carouselCounts.put(message.id, 0);
        }
        PushStore.carouselCounts.put(message.id, PushStore.carouselCounts.get(message.id) - 1);

        Message copy = PushStore.copyMessage(message);
        PushStore.showNotification(context.getApplicationContext(), copy, null, true);


    }

    /**
     * Increments the stored carousel counter of the message and shows its notification again.
     */
    public static void incrementCarouselCount(Context context, Message message ){
        // Works like the decrement path but adds one, so a first right click stores 1.
        Integer carouselCount = PushStore.carouselCounts.get(message.id);

        if(carouselCount == null){
            PushStore.carouselCounts.put(message.id, 0);
        }
        PushStore.carouselCounts.put(message.id, PushStore.carouselCounts.get(message.id) + 1);

        Message copy = PushStore.copyMessage(message);
        PushStore.showNotification(context.getApplicationContext(), copy, null, true);

    }
}
