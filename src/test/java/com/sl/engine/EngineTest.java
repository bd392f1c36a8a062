/*
 * Exercises the network and image engine through a SearchActivity against the local server. It
 * covers replies kept for offline use, images downloaded into ALBUM_PATH under MD5 file names and
 * shown offline from there, rounded covers, and the no-network dialog.
 */
package com.sl.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.sl.TestSupport;
import com.sl.daidaimj.SearchActivity;
import com.sl.engine.controler.ImageViewURL;
import com.sl.engine.net.HttpTask;
import com.sl.engine.net.RequestResultCallback;
import com.sl.engine.util.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	private static final int BLUE = 0xFF2F6FB5, PURPLE = 0xFF8E44AD, GREY = 0xFFB0B0B0; // p3, c1, default_cover
	private SearchActivity activity;
	private byte replyType;

	@Before
	public void start() throws Exception
	{
		TestSupport.startStandIn();
		// Marks external storage mounted, where ALBUM_PATH lies.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(SearchActivity.class);
	}

	private void goOffline()
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info is what these tests use as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** the reply to one request, or "fail: " and HttpTask's message; a requestType above 0 goes to setRequest(type) */
	private String request(String action, int bookId, byte requestType) throws Exception
	{
		// A one-slot array, since the anonymous callback cannot assign a local; replyType records
		// which type the callback got.
		String[] reply = new String[1];
		HttpTask http = new HttpTask(action, new RequestResultCallback()
		{
			public void onSuccess(byte type, String jsonData)
			{
				replyType = type;
				reply[0] = jsonData;
			}

			public void onFail(byte type, String errorMsg)
			{
				replyType = type;
				reply[0] = "fail: " + errorMsg;
			}
		});
		http.setPostData(new JSONObject().put("bookId", bookId));
		if (requestType > 0)
			http.setRequest(requestType);
		else
			http.setRequest();
		TestSupport.waitFor(() -> reply[0] != null);
		return reply[0];
	}

	private static int pixel(ImageView v, int x, int y)
	{
		// GREY is the default cover shown before the image arrives, so any other pixel (0,0) means
		// the real image is in; a rounded cover's transparent corner also passes.
		TestSupport.waitFor(() -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0) != GREY);
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, y);
	}

	@Test
	public void offlineRequestsAreAnsweredFromTheLastReply() throws Exception
	{
		String online = request("bookAction!dictionary.do", 1, (byte) 0);
		assertTrue(online.contains("第1话 出发"));
		goOffline();
		try
		{
			// Same action and bookId offline: the earlier reply comes back word for word, with an
			// offline-mode toast.
			assertEquals(online, request("bookAction!dictionary.do", 1, (byte) 0));
			assertEquals("当前为离线登录模式", ShadowToast.getTextOfLatestToast());
			// bookId 2 was never answered online, so there is nothing stored and the request
			// fails.
			assertEquals("fail: 您的网络不给力呀,再试试吧！", request("bookAction!dictionary.do", 2, (byte) 7));
			assertEquals(7, replyType); // 离线时也交回请求的类型
		} finally
		{
			// isOffLine is static, so it is reset here for the tests that follow.
			HttpTask.isOffLine = false;
		}
	}

	@Test
	public void imagesAreDownloadedCachedInAlbumPathAndShownFromThereOffline() throws Exception
	{
		// Checks the digest format the cache names depend on.
		assertEquals("fe148076937daf13b422c30e6d4329ca", MD5.getMD5("漫画"));
		ImageViewURL page = new ImageViewURL(activity);
		page.startGetImg("/img/p3.png", ImageViewURL.Type_NoRound);
		assertEquals(BLUE, pixel(page, 0, 0));
		// The cache file is named by the MD5 of the full URL, IMGURL plus the path, with a .sl
		// extension.
		assertTrue(new File(BaseActivity.ALBUM_PATH, MD5.getMD5(HttpTask.IMGURL + "/img/p3.png") + ".sl").isFile());

		ImageViewURL cover = new ImageViewURL(activity);
		cover.startGetImg("/img/c1.png", ImageViewURL.Type_Round);
		// (15, 20) lies inside the rounded area and keeps the cover's colour.
		assertEquals(PURPLE, pixel(cover, 15, 20));
		assertEquals(0, pixel(cover, 0, 0) >>> 24); // the corner is cut away

		goOffline();
		// A new activity is needed because BaseActivity samples isNowHaveNet only in onCreate.
		activity = Robolectric.setupActivity(SearchActivity.class);
		ImageViewURL again = new ImageViewURL(activity);
		again.startGetImg("/img/p3.png", ImageViewURL.Type_NoRound);
		assertEquals(BLUE, pixel(again, 0, 0));
		again.startGetImg("/img/p4.png", ImageViewURL.Type_NoRound);
		// p4 was never downloaded, so offline the default cover stays.
		assertEquals(GREY, ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(0, 0));
		ImageViewURL ad = new ImageViewURL(activity);
		// startGetAdNewImg also finds p3 offline.
		ad.startGetAdNewImg("/img/p3.png");
		assertEquals(BLUE, pixel(ad, 0, 0));
	}

	@Test
	public void noNetInfoAsksToOpenTheNetworkSettings()
	{
		HttpTask.noNetInfo();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前没有可用的网络", shadowOf(dialog).getTitle().toString());
		// The positive button starts the platform's wireless settings screen once the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.android.settings.WirelessSettings",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
