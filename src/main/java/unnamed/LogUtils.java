package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.nio.CharBuffer;

/**
 * Utilities for simplified logging of information useful for debugging.
 *
 */
@SuppressLint("LogConditional")
public class LogUtils {

    /**
     * Get a string representation of the location from which this function was called
     *
     * @return A string containing the Java sourcefile, line number and method name.
     */
    public static String getCallerInfo() {
        // Index 1 skips this method's own frame, so the element is the caller's. Output looks like
        // ".(Foo.java:42) bar()".
        StackTraceElement trace = new Throwable().getStackTrace()[1];
        return ".(" + trace.getFileName() + ":" + trace.getLineNumber() + ") " + trace.getMethodName() + "()";
    }

    /**
     * Get a string representation of the location from which this function was called
     *
     * @return A string containing the Java sourcefile, and line number.
     */
    public static String getCallerLocation() {
        StackTraceElement trace = new Throwable().getStackTrace()[1];
        return ".(" + trace.getFileName() + ":" + trace.getLineNumber() + ")";
    }

    /**
     * Get the name of a resource
     * @param context Context
     * @param resourceId The id for which name is to be retrieved.
     * @return The name of the resource or -- if not found -- "?" plus the id, or "UNKNOWN" if the id is <code>-1</code>.
     */
    public static String getResourceName(Context context, int resourceId) {
        String resourceName;

        try {
            // An id of -1 returns "UNKNOWN" without a lookup. Any lookup failure gives "?" plus
            // the id, for example "?42".
            if (resourceId != -1) {
                 resourceName = context.getResources().getResourceEntryName(resourceId);
            } else {
                resourceName = "UNKNOWN";
            }
        } catch (Exception e) {
            resourceName= "?"+resourceId;
        }
        return resourceName;
    }

    /**
     * Get the name of the resource for the view specified
     *
     * @param view View
     * @return The name of the resource or "UNKNOWN" if the id is not defined.
     */
    public static String getViewResourceName(View view) {
        // Any failure, including a view with no id, yields "UNKNOWN".
        try {
            Context context = view.getContext();
            return context.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    /**
     * Get the name of a layout resource
     *
     * @param context The layout whose resources are used
     * @param resourceId The id for which name is to be retrieved.
     * @return The name of the resource, or "UNDEFINED" if the id was <code>-1</code>.
     */
    public static String getLayoutResourceName(MotionLayout context, int resourceId) {
        // A maxChars of -1 turns off abbreviation.
        return getAbbreviatedResourceName(context, resourceId, -1);
    }

    /**
     * Get the abbreviated name of a layout resource
     *
     * @param context The layout whose resources are used
     * @param resourceId The id for which name is to be retrieved.
     * @param maxChars Limits the length of the returned string. If the name is longer then convert it to a abbreviation. If greater its still longer: compress it.
     * @return The name of the resource, or "UNDEFINED" if the id was <code>-1</code>.
     */
    public static String getAbbreviatedResourceName(MotionLayout context, int resourceId, int maxChars) {
        String name = "UNDEFINED";
        if (resourceId == -1) {
            return name;
        }
        // An unknown id is not caught here, and the exception reaches the caller.
        name = context.getContext().getResources().getResourceEntryName(resourceId);
        if (maxChars != -1) {
            if (name.length() > maxChars) {
                // Removes vowel runs that follow a non-underscore character, so leading vowels
                // survive: "button_image" becomes "bttn_img".
                name = name.replaceAll("([^_])[aeiou]+", "$1");
            }
            if (name.length() > maxChars) {
                String sections = name.replaceAll("[^_]", "");
                int numSections = sections.length();
                if (numSections > 0) {
                    // The excess length is spread over the underscores using integer division. For
                    // "bttn_img_vw" with a limit of 7 and two underscores, the cut is 2, and ".._"
                    // shortens it to "bt_i_vw". A cut of 0 leaves the name unchanged, and the
                    // result can still exceed the limit.
                    int instert = (name.length() - maxChars) / numSections;
                    // allocate(n) holds n NUL characters, which become n regex wildcards.
                    String repeat = CharBuffer.allocate(instert).toString();
                    String replace = repeat.replace('\0', '.');
                    name = name.replaceAll(replace + "_", "_");
                }
            }
        }
        return name;
    }

    /**
     * Print a stack history (i.e. Who Called Me?) in a readable format, starting with the caller
     * of this method.
     *
     * @param tag The tag that will allow you to filter for the message.
     * @param msg The primary message for which you are interested in the stack information.
     * @param numItems How many items you would like your stack trace limited to.
     */
    public static void logStackTrace(String tag, String msg, int numItems) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Capped at one below the stack length because frame 0 is this method. Each printed frame
        // is indented one space deeper.
        int numStack = Math.min(numItems, stackTrace.length - 1);
        String indent = " ";
        String comment;

        for ( int i = 1; i <= numStack; i++ ) {
            comment = ".(" + stackTrace[i].getFileName() + ":" + stackTrace[i].getLineNumber() + ") " + stackTrace[i].getMethodName();
            indent = indent.concat(" ");
            Log.v(tag, msg + indent + comment + indent );
        }
    }

}
