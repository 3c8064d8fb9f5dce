/*
 * Posts a notification whenever its broadcast arrives. Tapping it opens the app's launcher
 * activity and dismisses it. It plays the default notification sound unless the intent's "soundOn"
 * extra is false.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.gsoftteam.bbblsprl.R;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);

        // tapping the notification opens the app's launcher activity
        Intent myIntent = context.getPackageManager().getLaunchIntentForPackage("com.gsoftteam.bbblsprl");
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0);

        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle("Bubble Spiral Quest");
        builder.setContentIntent(pendingIntent);
        builder.setContentText("Lives full! Come back and play to get through the next level!");

        // A missing "soundOn" extra counts as true, so the sound plays by default.
        if( intent.getBooleanExtra("soundOn",true) ) builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 makes each new broadcast replace the earlier notification from this
        // receiver instead of adding another.
        manager.notify(1, notification);
    }
}
