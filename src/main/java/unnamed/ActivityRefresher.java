/*
 * Wraps a component activity in an Invokable, so each invoke call runs the activity's r method and
 * then returns null.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityRefresher implements Invokable {
    public final ComponentActivity activity;

    public ActivityRefresher(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.r();
        return null;
    }
}
