/*
 * Shows a non-cancelable dialog asking the user to grant phone and storage permissions, with the
 * app name from ChannelInfo in the settings path. buildLayout creates the message view and both
 * buttons in code. onCreate must call it through setContentView before styling messageView, which
 * is null until then. Each button carries an integer tag that onClick maps back: the set button
 * reports onSuccess with an empty string to the listener, and the exit button ends the process.
 */
package com.dordavex.rh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex.rh.utils.ChannelInfo;
import com.dordavex.rh.utils.RHUtils;
import com.galneza.common.ApiListenerInfo;

public class PermissionDialog extends Dialog implements View.OnClickListener {

	/**
	 * Tag values stored on the buttons and matched in onClick; they are compared as boxed Integer
	 * tags, not as view ids.
	 */
	private static final int EXIT_BUTTON_ID = 1000000003;
	private static final int SET_BUTTON_ID = 1000000004;

	/**
	 * May be null, in which case onClick ignores every click, the exit button included.
	 */
	private ApiListenerInfo listener;

	private Button exitButton;
	private Button setButton;
	private TextView messageView;

	public PermissionDialog(Context context, ApiListenerInfo listener) {
		// Uses the Holo light dialog theme; the title bar is removed in onCreate.
		super(context, android.R.style.Theme_Holo_Light_Dialog);

		this.listener = listener;
	}

	private View buildLayout() {
		final LinearLayout rootLayout = new LinearLayout(getContext());

		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// The message area is 320 by 170 dp, converted to pixels with RHUtils.dip2px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				RHUtils.dip2px(getContext(), 320),
				RHUtils.dip2px(getContext(), 170));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, 0, 0, 0);

		messageView = new TextView(getContext());
		messageView.setLayoutParams(layoutParams);
		rootLayout.addView(messageView);

		// A 0.5 dp gray line separates the message from the 50 dp button row.
		View divider = new View(getContext());
		divider.setBackgroundColor(Color.parseColor("#a6a6a6"));
		rootLayout
				.addView(
						divider,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, RHUtils
										.dip2px(getContext(), 0.5f)));

		// 底部布局
		final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				RHUtils.dip2px(getContext(), 50));

		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		exitButton = new Button(getContext());
		exitButton.setText("退出游戏");
		exitButton.setTag(EXIT_BUTTON_ID);
		exitButton.setOnClickListener(this);
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setTextSize(18);
		// With no background, the buttons show only their colored text.
		exitButton.setBackgroundDrawable(null);
		exitButton.setTextColor(Color.parseColor("#757575"));
		// A weight of 1 on both buttons makes them share the row width equally around the divider.
		final LinearLayout.LayoutParams exitButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		exitButtonParams.gravity = Gravity.CENTER;
		buttonLayout.addView(exitButton, exitButtonParams);

		View buttonDivider = new View(getContext());
		buttonDivider.setBackgroundColor(Color.parseColor("#a6a6a6"));
		LinearLayout.LayoutParams buttonDividerParams = new LinearLayout.LayoutParams(
				RHUtils.dip2px(getContext(), 0.5f),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Margins of 8 dp at the top and bottom keep the vertical divider shorter than the button
		// row.
		buttonDividerParams.setMargins(0, RHUtils.dip2px(getContext(), 8),
				0, RHUtils.dip2px(getContext(), 8));
		buttonLayout.addView(buttonDivider, buttonDividerParams);

		setButton = new Button(getContext());
		setButton.setText("立即设置");
		setButton.setTag(SET_BUTTON_ID);
		setButton.setOnClickListener(this);
		setButton.setGravity(Gravity.CENTER);
		setButton.setTextSize(18);
		setButton.setBackgroundDrawable(null);
		setButton.setTextColor(Color.parseColor("#efae0b"));
		final LinearLayout.LayoutParams setButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		setButtonParams.gravity = Gravity.CENTER;
		buttonLayout.addView(setButton, setButtonParams);

		rootLayout.addView(buttonLayout);

		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		final Object tag = v.getTag();

		// Checked before the tag, so without a listener even the exit button does nothing.
		if (listener == null) {
			return;
		}

		// Tags that are not an Integer, or not one of the two ids, are ignored.
		if (tag instanceof Integer) {
			switch ((Integer) tag) {
			case SET_BUTTON_ID:
				listener.onSuccess("");
				break;

			case EXIT_BUTTON_ID:
				// Ends the process directly; the dialog is not dismissed first.
				System.exit(0);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window is 320 by 220 dp, which roughly fits the 170 dp message, the 0.5 dp divider
		// and the 50 dp button row.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				RHUtils.dip2px(getContext(), 320),
				RHUtils.dip2px(getContext(), 220));

		setContentView(buildLayout(), layoutParams);

		// messageView exists only after buildLayout has run inside setContentView above.
		messageView.setBackgroundColor(Color.TRANSPARENT);
		messageView.setGravity(Gravity.CENTER_VERTICAL);

		// Only this sentence is red, because the span covers its whole length; the rest of the
		// text takes the color set below.
		SpannableString redSpanString = new SpannableString("否则将无法进入游戏。");
		redSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0,
				redSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.append("请开启电话、存储空间权限，");
		messageView.append(redSpanString);
		messageView.append("\n\n设置路径： 设置->应用->"
				+ ChannelInfo.getInstance(getContext()).getAppName(getContext())
				+ "->权限->电话、存储空间。");
		messageView.setTextColor(Color.parseColor("#313030"));
		messageView.setTextSize(16);
		messageView.setPadding(RHUtils.dip2px(getContext(), 15),
				RHUtils.dip2px(getContext(), 10),
				RHUtils.dip2px(getContext(), 15),
				RHUtils.dip2px(getContext(), 10));
		// Back presses and outside touches cannot dismiss it, so the user must pick a button.
		setCancelable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
