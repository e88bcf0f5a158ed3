package com.zenbefen.android.factory.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The notification of a show that plays in the background: its programme (live_play_program and
 * live_play_name of the preferences), a pause or play button and a stop button, which broadcast
 * "<package>.spotBarBroadcastReceiver" with the state; a tap returns to the screen of the link.
 */
public class RadioNotification {
    private static final int ID = 4188;
    private static final String CHANNEL = "spot_play";
    private final NotificationManager manager;

    public RadioNotification(Activity activity) {
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, activity.getString(R.string.spot_living), NotificationManager.IMPORTANCE_LOW));
    }

    /** state 0 playing (the button pauses), 1 paused (the button plays); link "sign/ClassName" of the screen to return to. */
    public void showSpot(Context context, int state, String type, String link) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.spot8_icon_title_live_drawable)
                .setContentTitle(preferences.get("live_play_program", ""))
                .setContentText(preferences.get("live_play_name", ""))
                .setOngoing(state == 0)
                .addAction(0, context.getString(state == 0 ? R.string.spot_play_pause : R.string.spot_play_resume), action(context, state == 0 ? "pause" : "playing"))
                .addAction(0, context.getString(R.string.spot_play_stop), action(context, "stop"));
        String name = link.substring(link.indexOf('/') + 1);
        try {
            Intent open = new Intent(context, Class.forName("com.zenbefen.android.factory." + name + "Activity"))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, ID, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (ClassNotFoundException ignored) {
        }
        manager.notify(ID, builder.build());
    }

    private PendingIntent action(Context context, String state) {
        Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver").setPackage(context.getPackageName()).putExtra("state", state);
        return PendingIntent.getBroadcast(context, state.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void remove() {
        manager.cancel(ID);
    }
}
