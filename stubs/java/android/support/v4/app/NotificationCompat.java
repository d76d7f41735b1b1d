package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for the support library's NotificationCompat (served only as an aar), in the
 * name-obfuscated form the program was built with: Builder(Context, channel id), a(PendingIntent) sets the content
 * intent, a(int) the small icon, a(boolean) ongoing, a(RemoteViews) the content view, a() builds.
 * Hands on to android.app.Notification.Builder.
 */
public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = android.os.Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder a(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder a(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder a(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        public Builder a(RemoteViews views) {
            mBuilder.setContent(views);
            return this;
        }

        public Notification a() {
            return mBuilder.build();
        }
    }
}
