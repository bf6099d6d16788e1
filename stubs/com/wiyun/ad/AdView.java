/*
 * Stand-in for the WiYun ad SDK's AdView, which no registry serves; ad services are not rebuilt.
 * It shows a plain solid-colour banner, reports an ad as loaded a moment after requestAd(), as
 * from a network, and reports a click on the banner. The other settings are only kept.
 */
package com.wiyun.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

	public interface AdListener {
		void onAdClicked();
		void onAdLoadFailed();
		void onAdLoaded();
		void onAppDownloadFailed();
		void onAppDownloaded();
		void onExitButtonClicked();
		void onMiniSiteClosed();
	}

	private AdListener listener;
	private int refreshInterval;
	private String resId;
	private boolean goneIfFail;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setGravity(Gravity.CENTER);
		setMinHeight(48);
		setMinWidth(240);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked();
				}
			}
		});
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setGoneIfFail(boolean goneIfFail) {
		this.goneIfFail = goneIfFail;
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
