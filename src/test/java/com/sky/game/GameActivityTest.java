/*
 * Robolectric tests that drive GameActivity through its lifecycle with an ActivityController, some
 * with a Flash player package installed in the shadow PackageManager first. Each test builds a
 * fresh activity through start(), then checks the game WebView through its ShadowWebView, the ad
 * window through the views the shadow WindowManager holds, and the ad slot inside activity.view.
 * Timed behaviour is checked by advancing the main looper clock with idleMainLooper. Robolectric
 * resets the application between tests, but default shared preferences last within one test, which
 * the click test relies on across two activities.
 */
package com.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings.PluginState;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sky.xiaoxiongzuma.R;
import com.wiyun.ad.AdView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Starts GameActivity as Robolectric starts it, with and without the Flash player installed. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** The Flash player is an outside app: it is present when its package is installed. */
	private static ActivityController<GameActivity> start(boolean flash) {
		// Without this entry the package manager knows no com.adobe.flashplayer package, which the
		// no-Flash test expects GameActivity to notice.
		if (flash) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.adobe.flashplayer";
			info.versionName = "11.1";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// setup() runs create, start, postCreate, resume and visible, so the activity is resumed
		// and its windows are attached before any check.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	private static ShadowWebView web(GameActivity activity) {
		// The cast needs FlashView to be a WebView, so shadowOf returns the ShadowWebView that
		// records loads and pause and resume calls.
		return shadowOf((FlashView) activity.findViewById(R.id.wv));
	}

	/** Whether the ad window is among the windows added through the WindowManager. */
	private static boolean adWindowShown(GameActivity activity) {
		// getViews lists the views added to the WindowManager and not yet removed, so this tells
		// whether activity.view is attached as a window of its own.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		return windows.contains(activity.view);
	}

	private static LinearLayout adSlot(GameActivity activity) {
		// The slot is looked up in activity.view, the separate ad window, not in the activity's
		// content view.
		return activity.view.findViewById(R.id.ad);
	}

	@Test
	public void startWithFlashLoadsTheGameAndAddsTheAdWindow() {
		GameActivity activity = start(true).get();
		assertEquals("file:///android_asset/xiaoxiong.swf", web(activity).getLastLoadedUrl());
		assertTrue(adSlot(activity).getChildAt(0) instanceof AdView);
		assertTrue(adWindowShown(activity));
	}

	@Test
	public void startWithoutFlashShowsTheDownloadPage() {
		GameActivity activity = start(false).get();
		assertEquals(View.GONE, activity.findViewById(R.id.widget_bg).getVisibility());
		assertEquals("file:///android_asset/down.html", web(activity).getLastLoadedUrl());
		assertEquals("你没有安装flash插件请安装", ShadowToast.getTextOfLatestToast());
		assertEquals(0, adSlot(activity).getChildCount());
		assertFalse(adWindowShown(activity));
	}

	@Test
	public void loadedAdShowsTheWindowAndTheSpeechBubbles() {
		GameActivity activity = start(true).get();
		assertEquals(View.VISIBLE, activity.view.getVisibility());
		ImageView say = activity.view.findViewById(R.id.say);
		assertSay(say, 0, View.GONE, 0);
		// Advances add up, so these checks fall at 0, 10, 20, 30, 40, 79, 80 and 100 seconds after
		// setup; the 39 and 1 split shows that the third bubble appears at 80 seconds and not
		// before.
		assertSay(say, 10, View.VISIBLE, R.drawable.say_onle_one);
		assertSay(say, 10, View.GONE, 0);
		assertSay(say, 10, View.VISIBLE, R.drawable.say_move);
		assertSay(say, 10, View.GONE, 0);
		assertSay(say, 39, View.GONE, 0);
		assertSay(say, 1, View.VISIBLE, R.drawable.say_onle_one);
		assertSay(say, 20, View.GONE, 0);
	}

	private static void assertSay(ImageView say, int seconds, int visibility, int image) {
		// With 0 seconds this only runs tasks that are already due, such as the ad load the stub
		// AdView posts.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		assertEquals(visibility, say.getVisibility());
		// Zero means no image is checked, as for a hidden bubble.
		if (image != 0) {
			assertEquals(image, shadowOf(say.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void draggingTheHandleMovesTheWindow() {
		GameActivity activity = start(true).get();
		// Only a move is sent, without a down first, at (200, 500); the expected x of 160 and y of
		// 500 minus the window height plus 40 put the window 40 pixels left of the touch, so with
		// a height of 100 y would be 440.
		activity.view.findViewById(R.id.adHandler)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 500, 0));
		// Reading the private field of ViewRootImpl checks the layout the window really has, not a
		// params object the activity may keep.
		WindowManager.LayoutParams shown = ReflectionHelpers.getField(activity.view.getViewRootImpl(), "mWindowAttributes");
		assertEquals(160, shown.x);
		assertEquals(500 - activity.view.getHeight() + 40, shown.y);
	}

	@Test
	public void clickedAdHidesTheWindowForGood() {
		ActivityController<GameActivity> controller = start(true);
		GameActivity activity = controller.get();
		adSlot(activity).getChildAt(0).performClick();
		assertEquals(View.GONE, activity.view.getVisibility());
		// The counter is stored in the default shared preferences, so it outlives this activity
		// and the second start below sees it.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counter", 0));
		// A load reported after the click must not bring the window back.
		activity.onAdLoaded();
		assertEquals(View.GONE, activity.view.getVisibility());
		// The first activity is destroyed so that its window is gone before the second one is
		// built.
		controller.pause().stop().destroy();

		GameActivity next = start(true).get();
		assertEquals(0, adSlot(next).getChildCount());
		assertFalse(adWindowShown(next));
	}

	@Test
	public void backKeyTearsTheGameDownAndFinishes() {
		GameActivity activity = start(true).get();
		// A key other than back is not handled and leaves the activity running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is expected to replace the page with empty data, turn plugins off and finish the
		// activity.
		assertEquals("", web(activity).getLastLoadData().data);
		assertEquals(PluginState.OFF, ((FlashView) activity.findViewById(R.id.wv)).getSettings().getPluginState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		ActivityController<GameActivity> controller = start(true);
		ShadowWebView web = web(controller.get());
		// setup() has already resumed the activity, so onResume has reached the WebView and
		// onPause has not.
		assertTrue(web.wasOnResumeCalled());
		assertFalse(web.wasOnPauseCalled());
		controller.pause();
		assertTrue(web.wasOnPauseCalled());
	}

	@Test
	public void stopRemovesTheAdWindowAndRestartAddsItBack() {
		ActivityController<GameActivity> controller = start(true);
		GameActivity activity = controller.get();
		controller.pause().stop();
		assertFalse(adWindowShown(activity));
		// The test does not fix whether the window returns at restart or at resume, only that it
		// is back after both.
		controller.restart().resume();
		assertTrue(adWindowShown(activity));
	}

	@Test
	public void destroyBlanksThePageAndRemovesTheAdWindow() {
		ActivityController<GameActivity> controller = start(true);
		GameActivity activity = controller.get();
		controller.pause().stop().destroy();
		// Destroy is expected to load about:blank last, after the game page.
		assertEquals("about:blank", web(activity).getLastLoadedUrl());
		assertFalse(adWindowShown(activity));
	}
}
