/*
 * Runs one POST request to the server per instance as an AsyncTask. A constructor sets the action
 * name and callback, the constructor or setPostData supplies the body, and setRequest checks
 * connectivity and starts execution. doInBackground posts to UrlHead plus the action name through
 * a shared static client; in offline mode it instead reads the reply cached for the same action
 * and body. onPostExecute reports onSuccess or onFail on the main thread and caches every
 * successful reply, which is what offline mode later reads.
 */
package com.sl.engine.net;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.sl.engine.BaseActivity;
import com.sl.engine.util.MD5;
import com.sl.engine.util.MySharedPreferences;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理从服务器获得数据
 */
public class HttpTask extends AsyncTask<Object, Integer, Object>
{
	// 服务器地址: 系统属性 daidaimj.server 可指向别的服务器
	public static final String IMGURL = System.getProperty("daidaimj.server", "http://203.0.113.1/ZL20140130");
	/**
	 * Base for request addresses; an action from RequestActionName is appended to it, for example
	 * UrlHead + Action_Read.
	 */
	public static final String UrlHead = IMGURL + "/";
	/**
	 * Shared by all tasks; once set to true, nothing here sets it back, so later requests keep
	 * using cached replies.
	 */
	public static boolean isOffLine = false;
	/**
	 * Created lazily by the first task that runs and reused by all later ones.
	 */
	public static DefaultHttpClient httpClient;
	protected String actionName = null;
	private RequestResultCallback requestCallback = null;
	private String postData;
	protected static final int connectTimeout = 8000;
	protected static final int readTimeout = 8000;
	/**
	 * Tag passed back to the callback so one handler can tell requests apart; it stays 0 when the
	 * no-argument setRequest is used.
	 */
	private byte request_type;

	public HttpTask(String actionName, RequestResultCallback requestCallback)
	{
		this.actionName = actionName;
		this.requestCallback = requestCallback;
	}

	public HttpTask(String actionName, String postData,
			RequestResultCallback requestCallback)
	{
		this.actionName = actionName;
		this.requestCallback = requestCallback;
		this.postData = postData;
	}

	public void setPostData(JSONObject jsono)
	{
		// The given object is changed in place, with userId and appId 2 added to it; a null
		// argument gets a fresh object holding just these two fields.
		if (jsono != null)
		{
			try
			{
				jsono.put("userId", BaseActivity.UserID);
				jsono.put("appId", 2);
			} catch (JSONException e)
			{

			}
		} else
		{
			jsono = new JSONObject();

			try
			{
				jsono.put("userId", BaseActivity.UserID);
				jsono.put("appId", 2);
			} catch (JSONException e)
			{

			}
		}
		this.postData = jsono.toString();
	}

	public void setRequest(byte type)
	{
		request_type = type;
		if (!isOffLine)
		{
			if (!isHaveNet())
			{
				isOffLine = true;
				BaseActivity.ToastInfoShort("当前为离线登录模式");

			}
		}
		// doInBackground does not read the URL argument; an AsyncTask can be executed only once,
		// so each request needs a new HttpTask.
		execute(UrlHead);
	}

	public void setRequest()
	{
		if (!isOffLine && !isHaveNet())
		{
			isOffLine = true;
			BaseActivity.ToastInfoShort("当前为离线登录模式");

		}
		execute(UrlHead);
	}

	@Override
	protected Object doInBackground(Object... params)
	{

		Object returnvalue = null;
		if (httpClient == null)
		{
			httpClient = new DefaultHttpClient();
		}
		if (!isOffLine)
		{
			try
			{

				HttpPost request = new HttpPost(UrlHead + actionName);
				request.getParams().setParameter("http.connection.timeout",
						connectTimeout);
				request.getParams().setParameter("http.socket.timeout",
						readTimeout);

				if (postData != null)
				{
					request.setEntity(new StringEntity(postData, "UTF-8"));
				}

				HttpResponse response = httpClient.execute(request);
				// Only status 200 yields data; any other status, or any exception, leaves null,
				// which becomes onFail.
				if (response.getStatusLine().getStatusCode() == 200)
				{
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					response.getEntity().writeTo(content);
					// The body is decoded with the platform default charset and then trimmed.
					String jsonData = new String(content.toByteArray()).trim();
					content.close();

					if (requestCallback != null && jsonData != null)
					{

						// With a null callback the result stays null, so onPostExecute neither
						// reports nor caches anything.
						returnvalue = jsonData;
					}
				}

			} catch (Exception e)
			{
			}
		} else
		{
			// 离线时读取上次缓存的返回数据
			String jsonData;
			// The cache key is the MD5 of actionName followed by postData; a null body adds the
			// text "null", which matches the key written in onPostExecute.
			jsonData = MySharedPreferences.getString(
					MD5.getMD5(actionName + postData));
			if (jsonData != null)
			{
				Log.d("myTag", jsonData);
			}

			if (requestCallback != null && jsonData != null)
			{

				returnvalue = jsonData;
			}

		}
		return returnvalue;
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		if (result == null)
		{
			if (requestCallback != null)
			{
				requestCallback.onFail(request_type, "您的网络不给力呀,再试试吧！");
			}
		} else
		{
			String jsonData = result.toString();
			if (requestCallback != null)
			{
				requestCallback.onSuccess(request_type, jsonData);

				// Caching happens after onSuccess, so offline replies are also written back under
				// their own key.
				MySharedPreferences
						.putString(MD5.getMD5(actionName + postData), jsonData);
			}

		}
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	public void cancel()
	{
		// Only calls the hook and drops the callback; the task itself keeps running, but with no
		// callback its result is discarded in doInBackground or onPostExecute.
		onCancelled();
		requestCallback = null;
	}

	public static boolean isHaveNet()
	{
		ConnectivityManager manager = (ConnectivityManager) BaseActivity.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// No active network, or one that is not available, counts as offline.
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			return false;
		} else
			return true;
	}

	public static void noNetInfo()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(BaseActivity.instance)
				.setTitle("当前没有可用的网络").setMessage("是否对网络进行设置？");
		b.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Opens the system wireless settings screen through an explicit component.
				Intent mIntent = new Intent("/");
				ComponentName comp = new ComponentName("com.android.settings",
						"com.android.settings.WirelessSettings");
				mIntent.setComponent(comp);
				mIntent.setAction("android.intent.action.VIEW");
				BaseActivity.instance.startActivityForResult(mIntent, 0);
			}
		}).setNeutralButton("否", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		}).show();
	}

}
