/*
 * Reads and writes strings in the private preferences file NAME, reached through
 * BaseActivity.instance, so an activity must have been created first. A missing key reads as null,
 * and commit writes before returning.
 */
package com.sl.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sl.engine.BaseActivity;

/**
 * 保存在应用的SharedPreferences中的字符串
 */
public class MySharedPreferences
{
	private static final String NAME = "daidaimj";

	private static SharedPreferences get()
	{
		return BaseActivity.instance.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	public static String getString(String key)
	{
		return get().getString(key, null);
	}

	public static void putString(String key, String value)
	{
		get().edit().putString(key, value).commit();
	}
}
