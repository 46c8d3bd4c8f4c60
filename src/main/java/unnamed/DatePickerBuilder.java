/*
 * Shows a DatePickerDialog on the engine's current activity, preset to today, and completes this
 * task from it. The OK button resolves with the picked day at local midnight. Any cancel of the
 * dialog fails the task through accept.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks the player for a day in the platform's date picker on the shown activity, with the given OK
 * and cancel texts: resolves with the picked day (at midnight), fails when the picker is cancelled.
 */
public class DatePickerBuilder extends ProgressTask<Date> {
    public String okText;
    public String cancelText;

    /**
     * Call before process; the texts are read only when the dialog is built on the UI thread.
     */
    public DatePickerBuilder withButtons(String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
        return this;
    }

    @Override
    public void process(Object value) {
        final Activity activity = Engine.getInstance().getGameContext().getActivity();
        // The dialog must be built and shown on the UI thread, whatever thread process runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar today = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // clear() zeroes the time fields, so the result is midnight in the
                        // device's time zone. The month is zero-based as the picker gives it, so 0
                        // is January.
                        picked.clear();
                        picked.set(year, month, day);
                        resolve(picked.getTime());
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                // The dialog is its own positive listener; its click handler passes the picker's
                // date to onDateSet.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancelling here fires the cancel listener below, so the cancel button
                        // fails the task as a back press does.
                        d.cancel();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        accept(null, "no date picked");
                    }
                });
                dialog.show();
            }
        });
    }
}
