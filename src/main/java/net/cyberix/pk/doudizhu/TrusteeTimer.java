package net.cyberix.pk.doudizhu;

import android.content.Context;

/**
 * Trustee timer of the desk; handed to the room overlay (RoomUiManager), which keeps it.
 */
public final class TrusteeTimer {
	final Context context;

	public TrusteeTimer(Context context) {
		this.context = context;
	}
}
