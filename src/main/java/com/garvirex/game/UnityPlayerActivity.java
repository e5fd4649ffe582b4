/*
 * Makes the Unity player the entire content view of a full-screen activity and forwards lifecycle,
 * focus, configuration and input events to it. Each lifecycle callback, plus back presses,
 * activity results and saved state, is also relayed to LyActivityLoader. Resources and the content
 * resolver come from LyPlugin when it supplies them; otherwise the activity's own are used.
 */
package com.garvirex.game;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LyPlugin;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
  protected UnityPlayer mUnityPlayer;

  // Setup activity layout
  @Override protected void onCreate (Bundle savedInstanceState)
  {
    // Android requires window features to be requested before content is set, so this comes ahead
    // of setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    // The cutout layout mode exists only from API 28, so older devices keep the default layout
    // around the notch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      //Android 9.0 刘海屏配置
      WindowManager.LayoutParams lp = getWindow().getAttributes();   //获取加载层布局
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;    //加载刘海屏
      getWindow().setAttributes(lp);
    }

    // The pixel format is set on the window before the player view is created and attached.
    getWindow().setFormat(PixelFormat.RGBX_8888);
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();

    // The loader is notified only after the Unity view is in place.
    LyActivityLoader.onCreate(this);
  }

  // Quit Unity
  @Override protected void onDestroy ()
  {
    // Unity is shut down first, then the loader, then the framework's own teardown.
    mUnityPlayer.quit();
    LyActivityLoader.onDestroy(this);
    super.onDestroy();
  }

  // Pause Unity
  @Override protected void onPause()
  {
    super.onPause();
    // Super runs first, then Unity, then the loader; onResume uses the same order.
    mUnityPlayer.pause();

    LyActivityLoader.onPause(this);
  }

  // Resume Unity
  @Override protected void onResume()
  {
    super.onResume();
    mUnityPlayer.resume();

    LyActivityLoader.onResume(this);
  }

  @Override protected void onStart()
  {
    super.onStart();

    LyActivityLoader.onStart(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();

    LyActivityLoader.onRestart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();

    LyActivityLoader.onStop(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // setIntent makes later getIntent calls return this newest intent instead of the one that
    // created the activity.
    this.setIntent(intent);

    LyActivityLoader.onNewIntent(this, intent);
  }

  @Override
  public void onBackPressed() {
    // The loader sees the back press before the default handling, which finishes the activity.
    LyActivityLoader.onBackPressed(this);
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every activity result goes to the loader, including those for activities that plugins
    // started with their own request codes.
    LyActivityLoader.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    mUnityPlayer.configurationChanged(newConfig);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // The loader gets the saved state before super restores the views; onSaveInstanceState also
    // calls the loader first.
    LyActivityLoader.onRestoreInstanceState(this, savedInstanceState);

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    LyActivityLoader.onSaveInstanceState(this, outState);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    mUnityPlayer.windowFocusChanged(hasFocus);

    LyActivityLoader.onWindowFocusChanged(this, hasFocus);
  }

  // Pass ACTION_MULTIPLE key events straight to UnityPlayer
  @Override public boolean dispatchKeyEvent(KeyEvent event)
  {
    // ACTION_MULTIPLE events skip normal dispatch and go straight to Unity. All other key events
    // take the default path and reach onKeyDown or onKeyUp below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  // Pass any events not handled by (unfocused) views straight to UnityPlayer
  @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
  @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
  @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
  @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

	@Override
	public Resources getResources() {
		// A non-null plugin Resources takes precedence, and null falls back to the activity's own;
		// getContentResolver applies the same rule.
		Resources res = LyPlugin.getResources();
		if (res != null) {
			return res;
		}

		return super.getResources();
	}

	@Override
	public ContentResolver getContentResolver() {
		ContentResolver content = LyPlugin.getContentResolver();
		if (content != null) {
			return content;
		}

		return super.getContentResolver();
	}

}
