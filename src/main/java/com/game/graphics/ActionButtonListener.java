/*
 * Callback that ActionButtons calls with the id a released button reports.
 */
package com.game.graphics;

/**操作按钮监听**/
public interface ActionButtonListener {
	void onButtonClick(int buttonId);
}
