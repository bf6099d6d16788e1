/*
 * WebView subclass that GameActivity finds as the game view; it only passes construction on to
 * WebView.
 */
package com.sky.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class FlashView extends WebView {

	View whiteView;
	private boolean eatenFirstFlashDraw;

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
