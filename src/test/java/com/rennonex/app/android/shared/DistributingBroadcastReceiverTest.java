/*
 * Fills the receiver's static map from action to receiver classes, then calls onReceive once with
 * the mapped action and once with an intent that has no action. Counting records each action it
 * receives into one static list. The expected list shows that the abstract Broken class, which
 * cannot be instantiated, does not stop the two Counting entries after it. It also shows that the
 * unsent "other" action and the intent without an action add nothing.
 */
package com.rennonex.app.android.shared;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistributingBroadcastReceiverTest {
    /**
     * Static, so every Counting instance made from its class writes to the same list. The list is
     * never cleared, so it holds only what this class's test adds.
     */
    static final List<String> received = new ArrayList<>();

    public static class Counting extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    /**
     * Abstract, so creating an instance from the class fails. It comes first in the list to show
     * that the entries after it still run.
     */
    public abstract static class Broken extends BroadcastReceiver {
    }

    @Test
    public void eachReceiverOfTheActionGetsTheBroadcastPastOneThatCannotBeMade() {
        // A fresh map, so only this test's action entries are looked up.
        DistributingBroadcastReceiver.actionReceivers = new HashMap<>();
        DistributingBroadcastReceiver.actionReceivers.put("com.ixledor.gta.REFERRER",
                new ArrayList<Class<?>>(Arrays.asList(Broken.class, Counting.class, Counting.class)));
        // This action is never broadcast, so its Counting must record nothing.
        DistributingBroadcastReceiver.actionReceivers.put("other", new ArrayList<Class<?>>(Arrays.asList(Counting.class)));
        Context app = RuntimeEnvironment.getApplication();
        new DistributingBroadcastReceiver().onReceive(app, new Intent("com.ixledor.gta.REFERRER"));
        // An intent with no action matches no key and adds nothing.
        new DistributingBroadcastReceiver().onReceive(app, new Intent());
        // Two entries, because Counting is listed twice for the action and each listing gets the
        // broadcast once.
        assertEquals(Arrays.asList("com.ixledor.gta.REFERRER", "com.ixledor.gta.REFERRER"), received);
    }
}
