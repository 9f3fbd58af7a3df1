/*
 * Builds a popup window showing a three-column score summary, each column with a background, head,
 * content and final line. The constructor inflates the layout and resizes and positions the views
 * it looks up from dimension resources scaled by the shared touchStartX and touchStartY factors;
 * setData then supplies nine texts and three scores, and show fills the views, highlights columns
 * with a positive score and opens the window centred. hide and the close button's listener both
 * dismiss the same window.
 */
package com.game.graphics;

import static com.drateria.util.GameConfig.touchStartX;
import static com.drateria.util.GameConfig.touchStartY;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.cyberix.pk.doudizhu.PhoneMajiongActivity;
import net.cyberix.pk.doudizhu.R;

public final class ScorePopup {
	private long[] scores;
	private Context context;
	private View popupView = null;
	private ScrollView scrollView;
	private ImageButton closeButton;
	private TextView firstFinal;
	private TextView secondFinal;
	private TextView thirdFinal;
	private ImageView firstBg;
	private ImageView secondBg;
	private ImageView thirdBg;
	private TextView firstContent;
	private TextView secondContent;
	private TextView thirdContent;

	private TextView firstHead;
	private TextView secondHead;

	private TextView thirdHead;

	/**
	 * Package-private so the close button's listener can dismiss it.
	 */
	PopupWindow popup;

	/**
	 * Nine texts in fixed order: heads at 0 to 2, contents at 3 to 5, finals at 6 to 8.
	 */
	private StringBuffer[] texts;

	public ScorePopup(Context context) {
		this.context = context;

		Resources resources = this.context.getResources();
		// The context must be a PhoneMajiongActivity, or this cast throws ClassCastException.
		popupView = ((PhoneMajiongActivity) (this.context)).getLayoutInflater()
				.inflate(R.layout.zhanjipop, null);
		// Window size is each dimension resource in pixels times the matching scale factor,
		// truncated by the int cast; for example 300 px times 1.5 gives 450, and 300 px times 1.33
		// gives 399.
		popup = new PopupWindow(popupView,
				(int) (resources.getDimension(R.dimen.zhanjikuang_width) * touchStartX),
				(int) (resources.getDimension(R.dimen.zhanjikuang_height) * touchStartY));

		// Not focusable, so key events such as Back keep going to the activity.
		popup.setFocusable(false);
		popup.setOutsideTouchable(true);

		// An empty bitmap drawable still gives the window a background, which PopupWindow needs
		// before outside touches can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable(resources));

		firstBg = (ImageView) popupView.findViewById(R.id.firstBg);
		// Each child's layout params are edited in place before the window is first shown, so the
		// first layout uses them; the cast requires every one of these views to sit directly
		// inside a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) firstBg
				.getLayoutParams();

		layoutParams.width = (int) (resources.getDimension(R.dimen.firstbg_width)
				* touchStartX);

		layoutParams.height = (int) (resources.getDimension(R.dimen.firstbg_height)
				* touchStartY);

		// All three backgrounds reuse the firstbg size, so the columns differ only by their left
		// margin; the first keeps whatever margin the layout gives it.
		secondBg = (ImageView) popupView.findViewById(R.id.secondBg);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) secondBg
				.getLayoutParams();
		// 从左距离
		int margin = (int) (resources.getDimension(R.dimen.secondbg_left)
				* touchStartX);
		layoutParams.width = (int) (resources.getDimension(R.dimen.firstbg_width)
				* touchStartX);
		layoutParams.height = (int) (resources.getDimension(R.dimen.firstbg_height)
				* touchStartY);
		layoutParams.setMargins(margin, 0, 0, 0);

		thirdBg = (ImageView) popupView.findViewById(R.id.thirdBg);

		layoutParams = (android.widget.RelativeLayout.LayoutParams) thirdBg
				.getLayoutParams();
		// 从左值
		margin = (int) (resources.getDimension(R.dimen.thirdbg_left) * touchStartX);
		layoutParams.width = (int) (resources.getDimension(R.dimen.firstbg_width)
				* touchStartX);
		layoutParams.height = (int) (resources.getDimension(R.dimen.firstbg_height)
				* touchStartY);
		layoutParams.setMargins(margin, 0, 0, 0);

		// 滚动窗口
		scrollView = (ScrollView) popupView.findViewById(R.id.scroll);

		layoutParams = (android.widget.RelativeLayout.LayoutParams) scrollView
				.getLayoutParams();
		// 距离顶
		int marginTop = (int) (resources.getDimension(R.dimen.scroll_top) * touchStartY);
		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.scroll_left) * touchStartX);
		layoutParams.width = (int) (resources.getDimension(R.dimen.scroll_width)
				* touchStartX);
		layoutParams.height = (int) (resources.getDimension(R.dimen.scroll_height)
				* touchStartY);
		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 闭按钮
		closeButton = (ImageButton) popupView.findViewById(R.id.closezj);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) closeButton
				.getLayoutParams();
		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.close_left) * touchStartX);
		marginTop = (int) (resources.getDimension(R.dimen.close_top) * touchStartY);

		layoutParams.width = (int) (resources.getDimension(R.dimen.close_width)
				* touchStartX);
		// Height is scaled by touchStartX like the width, so the button's proportions follow the
		// horizontal factor alone.
		layoutParams.height = (int) (resources.getDimension(R.dimen.close_height)
				* touchStartX);
		layoutParams.setMargins(margin, marginTop, 0, 0);

		// The listener holds this object and reads popup on each click, so it dismisses whatever
		// window this field holds at that time.
		closeButton.setOnClickListener(new CloseClickListener(this));

		// 第一头
		firstHead = (TextView) popupView.findViewById(R.id.firstHead);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) firstHead
				.getLayoutParams();
		// This top margin is reused for all three heads and all three contents, until final_top
		// replaces it below.
		marginTop = (int) (resources.getDimension(R.dimen.head_top) * touchStartY);

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.firsthead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第二头
		secondHead = (TextView) popupView.findViewById(R.id.secondHead);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) secondHead
				.getLayoutParams();

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.secondhead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第三头
		thirdHead = (TextView) popupView.findViewById(R.id.thirdHead);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) thirdHead
				.getLayoutParams();

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.thirdhead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第一内容
		firstContent = (TextView) popupView.findViewById(R.id.firstContent);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) firstContent
				.getLayoutParams();

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.firsthead_left) * touchStartX);

		// Content lines are twice the popup width, while heads and finals are one popup width
		// wide.
		layoutParams.width = (int) (2
				* resources.getDimension(R.dimen.zhanjikuang_width) * touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第二内容
		secondContent = (TextView) popupView.findViewById(R.id.secondContent);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) secondContent
				.getLayoutParams();
		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.secondhead_left) * touchStartX);

		layoutParams.width = (int) (2
				* resources.getDimension(R.dimen.zhanjikuang_width) * touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第三部分内容
		thirdContent = (TextView) popupView.findViewById(R.id.thirdContent);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) thirdContent
				.getLayoutParams();

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.thirdhead_left) * touchStartX);

		layoutParams.width = (int) (2
				* resources.getDimension(R.dimen.zhanjikuang_width) * touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		// 第一决赛
		firstFinal = (TextView) popupView.findViewById(R.id.firstFinal);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) firstFinal
				.getLayoutParams();

		// Finals share this top margin; like the contents, they take each column's head left
		// margin, so a column's three texts start at one x position.
		marginTop = (int) (resources.getDimension(R.dimen.final_top) * touchStartY);

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.firsthead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		secondFinal = (TextView) popupView.findViewById(R.id.secondFinal);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) secondFinal
				.getLayoutParams();
		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.secondhead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);

		thirdFinal = (TextView) popupView.findViewById(R.id.thirdFinal);
		layoutParams = (android.widget.RelativeLayout.LayoutParams) thirdFinal
				.getLayoutParams();

		// 从左距离
		margin = (int) (resources.getDimension(R.dimen.thirdhead_left) * touchStartX);

		layoutParams.width = (int) (resources.getDimension(R.dimen.zhanjikuang_width)
				* touchStartX);

		layoutParams.setMargins(margin, marginTop, 0, 0);
	}

	public final void show() {

		// Requires setData first, with at least three scores and nine texts, or this throws. A
		// column is recoloured only when its score is above zero; a zero or negative score leaves
		// its current colour as it is.
		if (scores[0] > 0) {
			firstHead.setTextColor(Color.rgb(248, 177, 53));
			firstContent.setTextColor(Color.rgb(248, 177, 53));
			firstFinal.setTextColor(Color.rgb(248, 177, 53));
		}
		if (scores[1] > 0) {
			secondHead.setTextColor(Color.rgb(248, 177, 53));
			secondContent.setTextColor(Color.rgb(248, 177, 53));
			secondFinal.setTextColor(Color.rgb(248, 177, 53));
		}

		if (scores[2] > 0) {
			thirdHead.setTextColor(Color.rgb(248, 177, 53));
			thirdContent.setTextColor(Color.rgb(248, 177, 53));
			thirdFinal.setTextColor(Color.rgb(248, 177, 53));
		}

		firstHead.setText(texts[0].toString());
		secondHead.setText(texts[1].toString());
		thirdHead.setText(texts[2].toString());
		firstContent.setText(texts[3].toString());
		secondContent.setText(texts[4].toString());
		thirdContent.setText(texts[5].toString());
		firstFinal.setText(texts[6].toString());
		secondFinal.setText(texts[7].toString());
		thirdFinal.setText(texts[8].toString());

		// Calling show while already open only refreshes colours and texts; the window is opened
		// once, centred with no offset.
		if (!popup.isShowing()) {
			popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		}
	}

	public final void setData(StringBuffer[] head, long[] scores) {
		// Both arrays are kept by reference, so later changes made by the caller appear on the
		// next show.
		this.texts = head;
		this.scores = scores;
	}

	public final void hide() {
		// Dismissing only when showing makes hide harmless to call repeatedly.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
