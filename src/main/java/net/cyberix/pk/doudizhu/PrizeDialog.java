/*
 * Dialog that shows the day-match prize text using the daymatch_prize layout. The window, the
 * close button and the scroll view are each sized and placed from dimension resources, multiplied
 * by GameConfig.scaleX for horizontal values and scaleY for vertical ones, then cast to int. The
 * close button gets a PrizeCloseClickListener, which reaches back through the activity field.
 */
package net.cyberix.pk.doudizhu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.GameConfig;

public final class PrizeDialog extends Dialog{
	
	final PhoneMajiongActivity activity;
	
	public PrizeDialog(PhoneMajiongActivity activity, Context context, String daymatchprize) {
		// The activity is stored apart from context because the close listener uses it to reach
		// competitionManager and zhanjiPopup.
		super(context, R.style.Theme_dialog);
		this.activity = activity;
		setCancelable(true);
		AppLog.log("PrizeDialog");
		RelativeLayout contentLayout = (RelativeLayout) RelativeLayout.inflate(activity, R.layout.daymatch_prize, null);
		setContentView( contentLayout );
		Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        Resources resources = activity.getResources();
        // For example, a 333 px width resource at scaleX 1.5 gives 499.5, which is stored as 499.
        // Fractions are dropped, not rounded.
        float width = resources.getDimension(R.dimen.daymatch_prizebg_width) * GameConfig.scaleX;
        float height = resources.getDimension(R.dimen.daymatch_prizebg_height) * GameConfig.scaleY;
        windowParams.width = (int) width;
        windowParams.height = (int) height;
        windowParams.gravity = Gravity.CENTER;
        // setAttributes must follow the edits, because changing the fetched params alone does not
        // resize the window.
        window.setAttributes(windowParams);
		ImageButton closeButton = (ImageButton) contentLayout.findViewById(R.id.daymatch_prize_close);
		RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		float closeTop = resources.getDimension(R.dimen.daymatch_prizeclose_top) * GameConfig.scaleY;
		float closeLeft = resources.getDimension(R.dimen.daymatch_prizeclose_left) * GameConfig.scaleX;
		width = resources.getDimension(R.dimen.daymatch_prizeclose_width) * GameConfig.scaleX;
		height = resources.getDimension(R.dimen.daymatch_prizeclose_height) * GameConfig.scaleY;
		closeParam.width = (int) width;
		closeParam.height = (int) height;
		// Only the left and top margins are set, and right and bottom stay 0, so placement depends
		// on the top-left offsets.
		closeParam.setMargins((int) closeLeft, (int) closeTop, 0, 0);
		closeButton.setOnClickListener(new PrizeCloseClickListener(this));
		ScrollView scrollView = (ScrollView) contentLayout.findViewById(R.id.daymatch_prize_scroll);
		RelativeLayout.LayoutParams scrollParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		float scrollTop = resources.getDimension(R.dimen.daymatch_prizescroll_top) * GameConfig.scaleY;
		float scrollLeft = resources.getDimension(R.dimen.daymatch_prizescroll_left) * GameConfig.scaleX;
		width = resources.getDimension(R.dimen.daymatch_prizescroll_width) * GameConfig.scaleX;
		height = resources.getDimension(R.dimen.daymatch_prizescroll_height) * GameConfig.scaleY;
		// The scroll view is given the same scaled treatment, and the prize text scrolls inside
		// these bounds.
		scrollParam.width = (int) width;
		scrollParam.height = (int) height;
		scrollParam.setMargins((int) scrollLeft, (int) scrollTop, 0, 0);
		TextView prizeText = (TextView) contentLayout.findViewById(R.id.daymatch_prize_text);
		// The prize string is shown exactly as it was passed in, with no formatting.
		prizeText.setText(daymatchprize);
	}
}
