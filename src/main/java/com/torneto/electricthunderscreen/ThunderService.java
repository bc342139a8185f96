/*
 * Turns a start request into launching ThunderBoldActivity and then ends itself; it offers no
 * binding.
 */
package com.torneto.electricthunderscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the menu's Run button: opens the thunder screen in a new task, then stops.
 */
public class ThunderService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent thunder = new Intent(this, ThunderBoldActivity.class);
		// A service has no task of its own, so the activity needs a new one.
		thunder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(thunder);
		// stopSelf with the start id stops only if no later start has arrived, and
		// START_NOT_STICKY keeps the system from restarting the service after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null refuses every bind, so the service can only be started.
		return null;
	}
}
