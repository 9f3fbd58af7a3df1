package com.game.graphics;

/**
 * 被淘汰选择监听接口
 *
 */
public interface ReliveListener {
	/**
	 * 被淘汰选择选中时的回调
	 */
	void onChoice(byte choice);
}
