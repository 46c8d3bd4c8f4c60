/*
 * Holds a notification id, the notification to show and a foreground service type as an immutable
 * value, with equality and hashing over all three fields. Two instances are equal only when the
 * ids, the types and the notifications themselves are equal. The notification must be non-null,
 * because equals and hashCode call methods on it directly.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int notificationId;

    public final Notification notification;

    public final int foregroundServiceType;

    public ForegroundInfo(
            int notificationId,
            Notification notification,
            int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    public int getForegroundServiceType() {
        return foregroundServiceType;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ForegroundInfo that = (ForegroundInfo) o;

        // Compares the cheap int fields first so the notification comparison runs only when both
        // match.
        if (notificationId != that.notificationId) {
            return false;
        }
        if (foregroundServiceType != that.foregroundServiceType) {
            return false;
        }
        return notification.equals(that.notification);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; for id 1 and type 2 the partial result is (1 * 31 +
        // 2) * 31 = 1023, before the notification's hash is added.
        int result = notificationId;
        result = 31 * result + foregroundServiceType;
        result = 31 * result + notification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Labels keep an m prefix that differs from the field names.
        return "ForegroundInfo{"
                + "mNotificationId=" + notificationId
                + ", mForegroundServiceType=" + foregroundServiceType
                + ", mNotification=" + notification
                + '}';
    }
}
