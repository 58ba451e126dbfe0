package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/** Replacement for androidx.core's NotificationCompat (not served here): Notification.Builder does the work. */
public class NotificationCompat {
  /**
   * Unlike androidx, this extends Notification.Builder.
   */
  public static class Builder extends Notification.Builder {
    public Builder(Context context, String channelId) {
      super(context, channelId);
    }
  }
}
