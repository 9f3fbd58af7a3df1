package net.cyberix.pk.doudizhu;

/**
 * Host of the lobby game desk (PhoneMajiongActivity); GameSurfaceView forwards the desk's events here.
 */
public interface GameListener {
	void fastStart();

	void toggleChatView(byte seat);

	void sendHandlerMessage(int what, int arg1, Object obj);

	void onRecordResult(StringBuffer[] texts, int type, long[] values);

	void playCardSound(short id);

	void onItemPrice(short level, long balance, long id);

	void onDataReceived(byte[] data);

	void showChat(String text);

	void setMusicPaused(boolean paused);

	void hideLoginWait();

	void confirmExitGame();

	void toggleEmojiPanel();

	void resetStart();

	void stopSound();

	default void startRound() {
	}

	default void resume() {
	}
}
