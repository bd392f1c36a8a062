/*
 * Base for every screen, sharing process-wide static state. onCreate and onResume both store the
 * activity in instance, so it names the screen created or resumed last. ToastInfoShort and
 * MySharedPreferences use it as their Context. isNowHaveNet is sampled only in onCreate, so each
 * screen keeps the value from its own start.
 */
package com.sl.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sl.engine.net.HttpTask;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity
{
	public static BaseActivity instance; // 当前在前台的界面
	public static boolean isNowHaveNet = false;
	public static String ALBUM_PATH; // 图片文件缓存目录
	public static int UserID = 0; // 未登录
	/**
	 * Left null here; a subclass must assign it before showProgress or closeProgress.
	 */
	protected RelativeLayout progressBar;
	protected int MoveDistance = 100; // 关闭目录的最小左滑距离(像素)

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// Rewritten on every onCreate with the same value.
		ALBUM_PATH = Environment.getExternalStorageDirectory() + "/daidaimj";
		isNowHaveNet = HttpTask.isHaveNet();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		instance = this;
	}

	public static void ToastInfoShort(String info)
	{
		Toast.makeText(instance, info, Toast.LENGTH_SHORT).show();
	}

	public void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	public void closeProgress()
	{
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 在点击的控件上播放动画
	 */
	public void startAnimation(Context context, View v, int animId,
			Animation.AnimationListener listener, Interpolator interpolator)
	{
		Animation animation = AnimationUtils.loadAnimation(context, animId);
		// A null listener or interpolator keeps what the loaded animation already has.
		if (listener != null)
			animation.setAnimationListener(listener);
		if (interpolator != null)
			animation.setInterpolator(interpolator);
		v.startAnimation(animation);
	}
}
