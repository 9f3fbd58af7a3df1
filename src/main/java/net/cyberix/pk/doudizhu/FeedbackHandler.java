/*
 * Turns feedback progress messages into UI changes on the handler's thread. Only what 4 is
 * handled, and arg1 chooses between showing progress, showing a message through
 * BitmapLoader.showMessage, and showing a message while clearing and refocusing a field.
 */
package net.cyberix.pk.doudizhu;

import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.BitmapLoader;

final class FeedbackHandler extends Handler 
{
	final FeedbackActivity activity;
	
	FeedbackHandler(FeedbackActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) {
		case 4:
			switch (msg.arg1) {
			case 1:
				activity.showProgress("正在提交,请稍候...");
				break;
			// arg1 2 is sent when empty content is rejected, so the content box is also cleared
			// and refocused.
			case 2:
				BitmapLoader.showMessage(activity, (String) msg.obj , 0 , true );
				activity.contentEdit.setText("");
				activity.contentEdit.requestFocus();
				break;
			case 4:
				BitmapLoader.showMessage(activity, (String) msg.obj , 0 , true );
				break;
			// arg1 3 does the same as 2 for telEdit instead of contentEdit.
			case 3:
				BitmapLoader.showMessage(activity, (String) msg.obj , 0 , true );
				activity.telEdit.setText("");
				activity.telEdit.requestFocus();
				break;
			}
			break;
		}
	}
}
