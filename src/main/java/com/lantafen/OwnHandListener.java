package com.lantafen;

/**
 * Touch results of the own hand (OwnHand).
 */
public interface OwnHandListener {
	/** A drag that started on a raised card ended more than 70 px higher. */
	void onSwipeUp();

	/** Any release on the hand. */
	void onTouchReleased();
}
