/*
 * Link handler that passes web and mail links to other apps through the given Android context.
 * Http and https URIs open with a view intent, and mailto URIs become a send intent carrying
 * recipient, body, subject and cc. It returns true when it started an activity and false for null
 * or any other scheme, which leaves those links to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

public class ExternalLinkHandler extends BaseLinkHandler {
    public final Theme linkHandler;

    public ExternalLinkHandler(
        final AppConfig appConfig,
        final GameInfo gameInfo,
        Localizer localizer,
        final Context context) {
        super(appConfig, gameInfo, localizer);
        linkHandler = new Theme() {
            @Override
            public boolean handleLink(int state, String uri) {
                if (uri != null) {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // needed when starting an activity from a non-activity context
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    } else if (uri.startsWith("mailto:")) {
                        // The mailto URI is parsed by MailTo and its fields are copied into the
                        // standard email extras; EXTRA_EMAIL and EXTRA_CC take string arrays, so
                        // single values are wrapped, and a missing cc is stored as null.
                        final MailTo mailTo = MailTo.parse(uri);
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
                        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                        intent.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : new String[] { mailTo.getCc() });
                        // The message/rfc822 type limits the matching apps to those that handle
                        // email messages.
                        intent.setType("message/rfc822");
                        // Same reason as in the web branch: the context need not be an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        };

    }

    @Override
    public Theme getLinkHandler() {
        return linkHandler;
    }
}
