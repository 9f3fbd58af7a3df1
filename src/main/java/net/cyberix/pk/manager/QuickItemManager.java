package net.cyberix.pk.manager;

/**
 * The quick item of the room overlay: free uses left, a ready flag and the owned items.
 */
public final class QuickItemManager {
	private static QuickItemManager instance;
	private int freeUses = 0;
	private boolean ready = false;
	private final Item[] items = { new Item() };

	public static final class Item {
		long count;

		public long getCount() {
			return count;
		}
	}

	public static synchronized QuickItemManager getInstance() {
		if (instance == null) {
			instance = new QuickItemManager();
		}
		return instance;
	}

	public boolean hasFreeUse() {
		return freeUses > 0;
	}

	public void useFree() {
		freeUses--;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public Item getItem(int index) {
		return items[index];
	}

	public void release() {
		instance = null;
	}
}
