/*
 * Runs a Flash game in a WebView if the Adobe Flash player package is installed, and otherwise
 * loads a bundled download page. Unless the stored "counter" preference is 1, it builds an ad
 * panel that lives in its own draggable WindowManager window. onStart adds that window, dragging
 * its handle moves it, and onStop and onDestroy remove it. The ad listener callbacks show the
 * panel and schedule speech-bubble images once an ad loads. A click hides the panel and stores
 * counter=1, so later launches skip the ad.
 */
package com.sky.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sky.xiaoxiongzuma.R;
import com.wiyun.ad.AdView;

import java.lang.reflect.Method;

public class GameActivity extends Activity implements AdView.AdListener{
	private String adId = "YOUR_AD_ID";
	private String swf = "xiaoxiong.swf";
	private FlashView mWebView = null;
	/**
	 * Cached "counter" preference; 1 means an ad was clicked in some run, so no ad is added or
	 * shown.
	 */
	private int counter = 0;
	
	WindowManager.LayoutParams layoutParams;
	/**
	 * Stays null unless addAd ran, so refresh and removeView do nothing when there is no ad.
	 */
	private WindowManager windowManager;
	/** 状态栏信息页高度 */
	private int statusBarHeight;
	
	/**
	 * True while view is attached to windowManager; refresh uses it to choose add or update, and
	 * removeView uses it to avoid removing twice.
	 */
	private boolean viewAdded =false;
	
	/**
	 * Ad panel inflated in onCreate; it starts INVISIBLE and only onAdLoaded makes it visible.
	 */
	View view = null;
	ImageView adHandler = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mWebView = findViewById(R.id.wv);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginsEnabled(true);
		final WebSettings s = mWebView.getSettings();
		s.setNeedInitialFocus(true);
		s.setJavaScriptEnabled(true);
		s.setPluginsEnabled(true);
		s.setBuiltInZoomControls(false);
		s.setSupportZoom(false);
		s.setAllowFileAccess(true);
		s.setAppCacheEnabled(true);
		s.setLoadWithOverviewMode(true);
		s.setLightTouchEnabled(true);
		s.setDefaultTextEncodingName("utf-8");
		mWebView.requestFocus(View.FOCUS_DOWN);
		// Gives the WebView focus on any press or release if it lacks it; returning false still
		// lets the WebView handle the touch itself.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// Inflated without a parent because it becomes its own WindowManager window rather than
		// part of the activity layout.
		view = LayoutInflater.from(GameActivity.this).inflate(R.layout.adveiw, null);
		view.setVisibility(View.INVISIBLE);
		if(isFlashAvailable()){
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			counter = mPreferences.getInt("counter", 0);
			// Any value other than 1, including the default 0, builds the ad panel.
			if(counter !=1 ){
				addAd();
			}
			mWebView.loadUrl("file:///android_asset/"+swf);
		}else{
			// Without Flash, the background widget is hidden and the local download page is shown
			// instead.
			findViewById(R.id.widget_bg).setVisibility(View.GONE);
			mWebView.loadUrl("file:///android_asset/down.html");
			Toast.makeText(getApplicationContext(), 
					"你没有安装flash插件请安装", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops loading, turns plugins off and replaces the page with empty HTML before finishing,
		// which unloads the Flash content; returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			System.out.println("stopLoading()");
			mWebView.stopLoading();
			mWebView.getSettings().setPluginState(PluginState.OFF);
			mWebView.loadData("", "text/html", "utf-8");
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The listener is this activity, so the load and click callbacks arrive below; setGoneIfFail
	 * hides the view on failure, and requestAd starts loading at once.
	 */
	private AdView initAd(){
		AdView adView = new AdView(this);
		adView.setRefreshInterval(40);
		adView.setResId(adId);
		adView.setListener(this);//监听
		adView.setGoneIfFail(true);
		adView.requestAd();
		return adView;
	}
	
	/**
	 * Only prepares the window and its parameters without adding it; since onCreate calls this
	 * before onStart, onStart's refresh performs the first add.
	 */
	public void addAd(){
		LinearLayout ad = view.findViewById(R.id.ad);
		ad.addView(initAd());
		adHandler = view.findViewById(R.id.adHandler);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// A TYPE_SYSTEM_ERROR window floats above other windows; FLAG_NOT_FOCUSABLE leaves key
		// input with the activity, and LEFT|TOP gravity makes x and y offsets from the screen's
		// top-left corner.
		layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		adHandler.setOnTouchListener(new OnTouchListener() {
			float[] downPoint = new float[]{0f,0f};
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		                downPoint[0] = event.getX();
		                downPoint[1] = event.getY();
		                break;
		        case MotionEvent.ACTION_MOVE:
		        	// Raw screen coordinates are used so the window follows the finger wherever
		        	// the window currently sits; returning true keeps the whole gesture on the
		        	// handle.
		        	refreshView((int)event.getRawX(),(int)event.getRawY());
		             break;
		        case MotionEvent.ACTION_UP:                
		             break; 
				}
				return true;
			}
		});
	}
	
	/**
	 * statusBarHeight is read once from the visible display frame and kept while non-zero. The
	 * offsets put the finger 40 px right of the left edge and 40 px above the bottom: a raw point
	 * (300, 500) with a view height of 200 gives x=260 and y=340.
	 */
	public void refreshView(int x, int y) {
		if (statusBarHeight == 0) {
			View rootView = view.getRootView();
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			statusBarHeight = r.top;
		}
		layoutParams.x = x-40;
		layoutParams.y = y-view.getHeight()+40;
		refresh();
	}
	
	/**
	 * The first call with a WindowManager adds the window, and later calls move it to the current
	 * layoutParams.
	 */
	private void refresh() {
		if(viewAdded){
			if (windowManager != null) {
				windowManager.updateViewLayout(view, layoutParams);
			}
		}else {
			if (windowManager != null) {
				windowManager.addView(view, layoutParams);	
				viewAdded =true;
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Adds the window again after onStop removed it.
		refresh();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The window floats over other apps, so it leaves with the activity; onStart adds it again.
		removeView();
	}
	
	public void removeView(){
		if(viewAdded){
			if (windowManager != null) {
				windowManager.removeView(view);
			}
			viewAdded =false;
		}
	}
	
	@Override
	protected void onResume() {
		resumeBrowser();
		super.onResume();
	}

	@Override
	protected void onPause() {
		pauseBrowser();
		super.onPause();
	}

	private void pauseBrowser() {
		callHiddenWebViewMethod(mWebView, "onPause");
		// pauseTimers affects every WebView in the process, not just this one.
		mWebView.pauseTimers();
	}

	private void resumeBrowser() {
		callHiddenWebViewMethod(mWebView, "onResume");
		mWebView.resumeTimers();
	}

	/**
	 * Looks up a public no-argument WebView method by name and invokes it on mWebView; any
	 * exception, such as the method being absent, is ignored.
	 */
	private void callHiddenWebViewMethod(WebView wv, String name){
		if(mWebView!=null){
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebView);
			} catch (Exception e) {
			}
		}
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same unloading as the back key, for destruction by other paths.
		mWebView.stopLoading();
		mWebView.getSettings().setPluginState(PluginState.OFF);
		mWebView.loadUrl("about:blank");
		// A window added through WindowManager is not removed with the activity, so it is removed
		// here as well as in onStop.
		removeView();
	}

	@Override
	public void onAdClicked() {
		Log.e("Wwwwwwww", "onAdClicked");
		// The panel is hidden, and counter=1 is committed synchronously, so the next onCreate
		// skips addAd.
		view.setVisibility(View.GONE);
		
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putInt("counter", 1);
		mEditor.commit();
		
	}

	@Override
	public void onAdLoadFailed() {
	}

	@Override
	public void onAdLoaded() {
		Log.e("Wwwwwwww", "onAdLoaded");
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is read again because the ad refreshes and can reload after a click in
		// this session; counter 1 keeps the panel hidden then.
		counter = mPreferences.getInt("counter", 0);
		if(counter != 1){
			view.setVisibility(View.VISIBLE);
			angleSay();
		}
	}

	@Override
	public void onAppDownloadFailed() {
		
	}

	@Override
	public void onAppDownloaded() {
		
	}

	@Override
	public void onExitButtonClicked() {
		
	}

	@Override
	public void onMiniSiteClosed() {
		
	}
	
	/**
	 * Delays count from this call: say_onle_one at 10 s, hidden at 20 s, say_move at 30 s, hidden
	 * at 40 s, say_onle_one at 80 s, hidden at 100 s.
	 */
	public void angleSay(){
		final ImageView say = view.findViewById(R.id.say);
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.VISIBLE);
				say.setImageResource(R.drawable.say_onle_one);
			}
		}, 10000);
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.GONE);
			}
		}, 20000);
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.VISIBLE);
				say.setImageResource(R.drawable.say_move);
			}
		}, 30000);
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.GONE);
			}
		}, 40000);
		
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.VISIBLE);
				say.setImageResource(R.drawable.say_onle_one);
			}
		}, 80000);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				say.setVisibility(View.GONE);
			}
		}, 100000);
	}
	
	
	/**
     * 判断Flash是否可用? 原理就是判断能否找到Flash的Adobe的包
     */
    public boolean isFlashAvailable() {
        // Only the lookup of the package decides the result; the version is just logged, and
        // NameNotFoundException leaves false.
        boolean result = false;
        try {
            String mVersion = getPackageManager().getPackageInfo(
                    "com.adobe.flashplayer", 0).versionName;
            Log.d("Flash", "Installed: " + mVersion);
            result = true;
        } catch (NameNotFoundException e) {
            Log.d("Flash", "Not installed");
        }
        return result;
    }
}
