package net.cyberix.pk.manager;

/**
 * Receives the id of a room overlay button that was touched.
 */
public interface PanelListener {
	void onButtonTouch(short id);
}
