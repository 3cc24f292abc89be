/*
 * An abstract broadcast receiver that declares no members, so each concrete subclass must supply
 * onReceive.
 */
package com.tortanix.core;

import android.content.BroadcastReceiver;

public abstract class AlarmReceiver extends BroadcastReceiver {
}
