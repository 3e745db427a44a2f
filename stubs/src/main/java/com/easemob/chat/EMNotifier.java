// Stand-in for com.easemob.chat.EMNotifier of the Easemob chat SDK: the new-message notification,
// telling how many chat messages are unread.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class EMNotifier {
	private static final String CHANNEL = "easemob_chat";
	private static final int NOTIFY_ID = 1;
	private static EMNotifier instance;
	private final Context context;

	private EMNotifier(Context context) {
		this.context = context;
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new EMNotifier(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void notifyOnNewMsg() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "chat",
					NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(EMChatManager.getInstance().getUnreadMsgsCount() + "条未读消息")
				.setAutoCancel(true);
		try {
			nm.notify(NOTIFY_ID, b.build());
		} catch (SecurityException e) {
			// no permission to notify
		}
	}
}
