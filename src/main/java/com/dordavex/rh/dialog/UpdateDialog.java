/*
 * Shows an update prompt whose body is a WebView and whose buttons pass the choice, along with the
 * dialog itself, to a DialogCallback; an immediate update also passes the download URL. onCreate
 * builds the layout and configures the WebView. It then loads content either as a URL or as inline
 * HTML, depending on RHUtils.checkURL. With forceUpdate set, the later button is hidden and the
 * dialog cannot be canceled, so only the update choice remains. Nothing here dismisses the dialog;
 * closing it is left to the callback.
 */
package com.dordavex.rh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordavex.rh.utils.LogUtils;
import com.dordavex.rh.utils.RHUtils;
import com.dordavex.rh.utils.ResUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	/**
	 * Tags matched in onClick to tell the two buttons apart.
	 */
	private static final int UPDATE_LATER_ID = 1000000001;
	private static final int UPDATE_NOW_ID = 1000000002;

	private WebView webView;
	private Button laterButton;
	private Button updateButton;
	private String content;
	/**
	 * Receives the button choices; when it is null, clicks are ignored.
	 */
	private DialogCallback callback;
	private String downloadUrl;
	/**
	 * When true, onCreate hides the later button and makes the dialog non-cancelable.
	 */
	private boolean forceUpdate;

	public UpdateDialog(Context context, String downloadUrl, String content,
			boolean forceUpdate, DialogCallback callback) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);

		this.content = content;
		this.downloadUrl = downloadUrl;
		this.callback = callback;
		this.forceUpdate = forceUpdate;
	}

	private View buildLayout() {
		// 注意布局嵌套顺序
		final LinearLayout rootLayout = new LinearLayout(getContext());

		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// The web area is 350 by 200 dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				RHUtils.dip2px(getContext(), 350),
				RHUtils.dip2px(getContext(), 200));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, 0, 0, 0);

		webView = new WebView(getContext());
		webView.setLayoutParams(layoutParams);
		rootLayout.addView(webView);

		// 底部布局
		final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				RHUtils.dip2px(getContext(), 40));

		LinearLayout buttonLayout = new LinearLayout(getContext());
		// Side margins of 50 dp narrow the 40 dp button row.
		buttonLayoutParams.setMargins(RHUtils.dip2px(getContext(), 50), 0,
				RHUtils.dip2px(getContext(), 50), 0);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		laterButton = new Button(getContext());
		laterButton.setText("下次更新");
		laterButton.setTag(UPDATE_LATER_ID);
		laterButton.setOnClickListener(this);
		laterButton.setGravity(Gravity.CENTER);
		laterButton.setTextSize(14);
		final LinearLayout.LayoutParams laterButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		laterButtonParams.gravity = Gravity.CENTER;
		// A raw 10 pixel gap, not converted from dp, separates the two buttons.
		laterButtonParams.rightMargin = 10;
		buttonLayout.addView(laterButton, laterButtonParams);

		updateButton = new Button(getContext());
		updateButton.setText("立即更新");
		updateButton.setTag(UPDATE_NOW_ID);
		updateButton.setOnClickListener(this);
		updateButton.setGravity(Gravity.CENTER);
		updateButton.setTextSize(14);
		final LinearLayout.LayoutParams updateButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		updateButtonParams.gravity = Gravity.CENTER;
		buttonLayout.addView(updateButton, updateButtonParams);

		rootLayout.addView(buttonLayout);
		try {
			// When a lookup returns 0, the button keeps its default background and text color.
			if (ResUtils.getResId(getContext(), "sj_gray_btn_style", "drawable") != 0) {
				laterButton.setBackgroundResource(ResUtils.getResId(getContext(),
					"sj_gray_btn_style", "drawable"));
				laterButton.setTextColor(Color.WHITE);
			}
			if (ResUtils.getResId(getContext(), "sj_orange_btn_style", "drawable") != 0) {
				updateButton.setBackgroundResource(ResUtils.getResId(getContext(),
					"sj_orange_btn_style", "drawable"));
				updateButton.setTextColor(Color.WHITE);
			}
		} catch (Exception e) {
			// A lookup failure is logged, and the buttons keep whatever styling was applied before
			// it.
			LogUtils.logException(e);
		}
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		final Object tag = v.getTag();

		if (callback == null) {
			return;
		}

		if (tag instanceof Integer) {
			switch ((Integer) tag) {
			case UPDATE_NOW_ID:
				// Passes the URL given to the constructor along with this dialog.
				callback.onUpdateNow(this, downloadUrl);
				break;

			case UPDATE_LATER_ID:
				callback.onUpdateLater(this);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window is 350 by 250 dp, which fits the 200 dp web area plus the 40 dp button row.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				RHUtils.dip2px(getContext(), 350),
				RHUtils.dip2px(getContext(), 250));

		setContentView(buildLayout(), layoutParams);

		WebSettings settings = webView.getSettings();

		// This layout algorithm is replaced by SINGLE_COLUMN a few lines below, so the later
		// setting wins.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);

		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);

		settings.setTextSize(WebSettings.TextSize.LARGER);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// content may be a page address or an HTML string; inline HTML is loaded with no base URL
		// and read as UTF-8.
		if (RHUtils.checkURL(content)) {
			webView.loadUrl(content);
		} else {
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
					null);
		}

		if (forceUpdate) {
			// 如果需要强制更新
			laterButton.setVisibility(View.GONE);
			// Back presses and outside touches then cannot close it.
			setCancelable(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
