/*
 * Dialog whose OK and Cancel buttons walk a small state machine, can report a pick through the
 * countdown manager's callback, and zero that manager's countdown. Views are bound in onCreate;
 * resetState must run before clicks have any effect, because state starts at 0 and no branch
 * handles it.
 */
package com.game.graphics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyberix.pk.doudizhu.R;

public final class RealiveDialog extends Dialog implements
		android.view.View.OnClickListener {
	final CountdownManager owner;
	private ImageButton cancelButton;
	private ImageButton okButton;
	private int state;
	Context context;
	private LinearLayout reliveLayout;
	private LinearLayout relivingLayout;

	private TextView tipText;
	private TextView timeText;

	public RealiveDialog(CountdownManager countdownManager, Context context) {
		super(context, R.style.MyDialog);
		//установка ссылки
		owner = countdownManager;
		this.context = context;
	}

	private void setTipText(String prompt) {
		if (tipText != null) {
			tipText.setText(prompt);
		}
	}

	/**
	 * Needs onCreate to have run; unlike the text setters it does not check for unbound views.
	 */
	public final void showRelivingView() {
		reliveLayout.setVisibility(View.GONE);
		relivingLayout.setVisibility(View.VISIBLE);
	}

	public final void setTimeText(int countdown) {
		if (timeText != null) {
			timeText.setText(String.valueOf(countdown));
		}
	}

	public final void resetState() {
		state = 1;
	}

	/**
	 * States: 1 asks, 2 shows the manager's message and awaits confirmation, 3 confirms giving up.
	 * OK in 2 reports 1 and Cancel in 2 reports 0; Cancel in 3 returns to 1, and OK in 3 closes
	 * the dialog without any callback.
	 */
	@Override
	public final void onClick(View view) {

		int viewId = view.getId();
		if (okButton != null && viewId == okButton.getId()) {
			if (1 == state) {
				setTipText(owner.message);
				state = 2;
			} else if (2 == state) {
				if (owner.callback != null) {
					owner.callback
							.onChoice((byte) 1);
				}

				reliveLayout.setVisibility(View.GONE);
				relivingLayout.setVisibility(View.VISIBLE);
				owner.countdown = 0;
			} else if (3 == state) {
				dismiss();
				owner.countdown = 0;
			}
		} else if (cancelButton != null && viewId == cancelButton.getId()) {
			if (1 == state) {
				setTipText("您确定要放弃复活?");
				state = 3;
			} else if (2 == state) {
				if (owner.callback != null) {
					owner.callback
							.onChoice((byte) 0);
				}
				owner.countdown = 0;
			} else if (3 == state) {
				setTipText("很遗憾您被淘汰了,是否复活?");
				state = 1;
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realive);
		// Taps outside the dialog leave it open.
		setCanceledOnTouchOutside(false);

		reliveLayout = (LinearLayout) findViewById(R.id.realive);
		relivingLayout = (LinearLayout) findViewById(R.id.realiving);

		tipText = (TextView) findViewById(R.id.text_tip);
		timeText = (TextView) findViewById(R.id.textTime);
		okButton = (ImageButton) findViewById(R.id.imgOk);
		okButton.setOnClickListener(this);
		cancelButton = (ImageButton) findViewById(R.id.imgCancel);
		cancelButton.setOnClickListener(this);
	}

}
