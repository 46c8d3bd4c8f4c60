/*
 * Builds a new DateTask for each request, bound to the activity provider given at construction,
 * with the title and message passed through unchanged.
 */
package unnamed;

import java.util.Date;

/**
 * Implementation of TaskFactory2 for creating DateTask instances.
 */
public class DateTaskFactory implements TaskFactory2 {
    public final ActivityProvider app;

    public DateTaskFactory(ActivityProvider app) {
        this.app = app;
    }

    @Override
    public ProgressTask<Date> createDateTask(String title, String message) {
        return new DateTask(app, title, message);
    }
}
