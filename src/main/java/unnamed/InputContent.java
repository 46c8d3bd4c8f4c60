/*
 * Wraps keyboard content info, made of a content URI, its clip description and an optional link
 * URI, behind the InputContentInfo2 interface. On API 25 and later it delegates to the platform
 * InputContentInfo, while on older versions LegacyInputContent just stores the three values. Every
 * public getter forwards to the delegate chosen at construction.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContent {

    public final InputContentInfo2 delegate;

    public static final class Api25InputContent implements InputContentInfo2 {
        public final InputContentInfo info;

        /**
         * The argument must be a platform InputContentInfo; any other object fails the cast with a
         * ClassCastException.
         */
        public Api25InputContent(Object inputContentInfo) {
            this.info = (InputContentInfo) inputContentInfo;
        }

        public Api25InputContent(Uri contentUri, ClipDescription description,
                Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        public Object unwrap() {
            return info;
        }

        @Override
        public Uri getContentUri() {
            return info.getContentUri();
        }

        @Override
        public void requestPermission() {
            info.requestPermission();
        }

        @Override
        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        @Override
        public ClipDescription getDescription() {
            return info.getDescription();
        }
    }

    /**
     * Used below API 25, where the platform class is unavailable. It holds the three values,
     * returns null from unwrap and does nothing on requestPermission.
     */
    public static final class LegacyInputContent implements InputContentInfo2  {

        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyInputContent(Uri contentUri, ClipDescription description,
                Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public ClipDescription getDescription() {
            return this.description;
        }

        @Override
        public Object unwrap() {
            return null;
        }

        @Override
        public void requestPermission() {
            // no-op
        }
    }

    public InputContent(InputContentInfo2 info) {
        delegate = info;
    }

    /**
     * Returns null for a null object or when running below API 25 (N_MR1); otherwise the object is
     * wrapped as it is through Api25InputContent.
     */
    public static InputContent wrap(Object imp) {
        if (imp == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        return new InputContent(new Api25InputContent(imp));
    }

    /**
     * Picks the delegate by SDK level at construction, so the same call yields a platform-backed
     * object on API 25 and up and a plain holder before that.
     */
    public InputContent(Uri contentUri, ClipDescription description,
            Uri linkUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            delegate = new Api25InputContent(contentUri, description, linkUri);
        } else {
            delegate = new LegacyInputContent(contentUri, description, linkUri);
        }
    }

    public Uri getContentUri() {
        return delegate.getContentUri();
    }

    public Uri getLinkUri() {
        return delegate.getLinkUri();
    }

    public ClipDescription getDescription2() {
        return delegate.getDescription();
    }

    public void requestPermission() {
        delegate.requestPermission();
    }

    /**
     * Gives the platform InputContentInfo on API 25 and up, and null when the delegate is the
     * legacy holder.
     */
    public Object unwrap() {
        return delegate.unwrap();
    }

    public interface InputContentInfo2 {
        Object unwrap();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();

        ClipDescription getDescription();
    }
}
