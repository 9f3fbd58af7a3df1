// Stand-in for the session tracking service: it keeps the values it is given (no network).
package net.cyberix.pk.tracking;

import java.util.ArrayList;
import java.util.List;

public final class SessionTracker
{
	private static SessionTracker instance;
	public final List<String> events = new ArrayList<String>();
	public long coins;
	public String userName;

	public static synchronized SessionTracker getInstance()
	{
		if (instance == null)
			instance = new SessionTracker();
		return instance;
	}

	public synchronized void trackEvent(String name)
	{
		events.add(name);
	}

	public void setCoins(long coins)
	{
		this.coins = coins;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
