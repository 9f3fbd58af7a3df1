/*
 * Shows on screen the results that background work posts to the nickname-modify activity. Every
 * handled code first closes the activity's progress dialog when one exists, then shows a toast or
 * updates the nickname text or the validity marker image. The sender must set any activity field
 * the handler reads before posting the code.
 */
package net.cyberix.pk.doudizhu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.BitmapLoader;

final class ModifyHandler extends Handler {
	final ModifyActivity activity;
	ModifyHandler(ModifyActivity activity) {
		super();

		this.activity = activity;
	}

	/**
	 * Runs on the looper thread the handler was built on, so posted codes can touch views. Codes
	 * other than 1 to 6 match no case and do nothing.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity.dismissLoading(activity);
			}
			BitmapLoader.showMessage(activity, "获取昵称成功", Toast.LENGTH_SHORT, false);
			// Reads activity.nickname at handling time, so the thread that posts code 1 must store
			// the nickname first.
			activity.nicknameText.setText(activity.nickname);

			break;
		case 2:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity
						.dismissLoading(activity);
			}
			BitmapLoader
					.showMessage(activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
			break;
		case 3:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity
						.dismissLoading(activity);
			}
			BitmapLoader.showMessage(activity, "修改成功", Toast.LENGTH_SHORT, false);
			break;
		case 4:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity
						.dismissLoading(activity);
			}
			BitmapLoader
					.showMessage(activity, "修改失败,请重新修改", Toast.LENGTH_SHORT, false);
			break;
		case 5:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity
						.dismissLoading(activity);
			}
			// Code 5 shows the valid marker without a toast. Code 6 below shows a toast and the
			// invalid marker in the same image view.
			activity.validImage.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.valid));
			activity.validImage.setVisibility(View.VISIBLE);
			break;
		case 6:
			// 加载进度框消除
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				ModifyActivity
						.dismissLoading(activity);
			}
			BitmapLoader.showMessage(activity, "用户昵称已经被人使用了,请换个昵称试试",
					Toast.LENGTH_SHORT, false);
			activity.validImage.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.invalid));
			activity.validImage.setVisibility(View.VISIBLE);
			break;

		}
	}

}
