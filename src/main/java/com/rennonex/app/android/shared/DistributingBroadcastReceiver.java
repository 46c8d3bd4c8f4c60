/*
 * Fans a received broadcast out to the receiver classes listed for its action in the static
 * actionReceivers map. A fresh instance of each class is created for every broadcast, and its
 * onReceive gets the same context and intent.
 */
package com.rennonex.app.android.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.Logger;

/**
 * BroadcastReceiver that forwards each received intent to new instances of the
 * receiver classes registered for the intent's action.
 */
public class DistributingBroadcastReceiver extends BroadcastReceiver {

    /** Receiver classes per action */
    public static HashMap<String, ArrayList<Class<?>>> actionReceivers;

    @SuppressWarnings("rawtypes")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Until other code fills the static map, every broadcast is dropped here.
        if (actionReceivers == null)
            return;
        String action = intent.getAction();
        Iterator it = actionReceivers.keySet().iterator();
        while (it.hasNext()) {
            String actionName = (String) it.next();
            // Keys are compared with equals against the intent action, so a null action matches no
            // key.
            if (actionName.equals(action)) {
                ArrayList<Class<?>> classes = actionReceivers.get(actionName);
                Iterator cls = classes.iterator();
                while (cls.hasNext()) {
                    Class<?> cl = (Class<?>) cls.next();
                    Logger.log("=> DistributingBroadcastReceiver: Distributing action " + action +
                            " to " + cl.getName());
                    try {
                        // Each class needs an accessible no-argument constructor. A failed
                        // instantiation is logged and the remaining classes still run, but a class
                        // that is not a BroadcastReceiver throws ClassCastException out of
                        // onReceive.
                        BroadcastReceiver receiver = (BroadcastReceiver)cl.newInstance();
                        receiver.onReceive(context, intent);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        Logger.log("Instantiating class " + cl.getName() + " failed");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Logger.log("Instantiating class " + cl.getName() + " failed (illegal access)");
                    }

                }
                return;
            }
        }
    }

}
