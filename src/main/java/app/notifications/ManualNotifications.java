package app.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.url.ManualSettings;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.Manual;

import java.text.DateFormat;

/**
 * Tells the user that the manual they use now has new content: when its VIN is among the content
 * updates completed lately (PreferencesStore's recent updates), a notification names the manual
 * and the date of its content, written for the settings' locale. One notification per manual.
 */
public final class ManualNotifications {
  static final String CHANNEL_ID = "manual_updates";

  private ManualNotifications() {
  }

  public static void show(Context context, Manual manual, ManualSettings settings) {
    if (manual == null || !DriversGuideApplication.Companion.getComponent(context).getPreferencesStore()
        .getRecentUpdates().contains(manual.getVin())) {
      return;
    }
    NotificationManagerCompat notifications = NotificationManagerCompat.from(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notifications.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.manual_updated_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }
    String date = manual.getDate() == null ? "" : DateFormat.getDateInstance(DateFormat.LONG,
        settings.getLocale()).format(manual.getDate().toDate());
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.manual_updated_title))
        .setContentText(context.getString(R.string.manual_updated_text, manual.getTitle(), date))
        .setAutoCancel(true);
    if (notifications.areNotificationsEnabled()) {
      notifications.notify(manual.getVin().hashCode(), builder.build());
    }
  }
}
