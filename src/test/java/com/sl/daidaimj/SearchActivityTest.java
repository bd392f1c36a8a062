/*
 * Drives the launcher screen, SearchActivity, against the local server. A search fills
 * listv_search and a new search replaces the rows; scrolling to the bottom fetches one more page
 * while pages remain. A blank word, no match and a failed request each toast, and a row opens the
 * book.
 */
package com.sl.daidaimj;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.TestSupport;
import com.sl.zldaidaimj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
	private SearchActivity activity;
	private EditText edit;
	private ListView list;

	@Before
	public void start() throws Exception
	{
		TestSupport.startStandIn();
		// 启动: 清单里的 MAIN/LAUNCHER 界面
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher is another activity.
		assertEquals(SearchActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
		edit = (EditText) activity.findViewById(R.id.edit_search);
		list = (ListView) activity.findViewById(R.id.listv_search);
	}

	private void search(String word)
	{
		edit.setText(word);
		activity.findViewById(R.id.imgv_search).performClick();
		// Waits until the search button is clickable again, which these tests treat as the reply
		// having been handled.
		TestSupport.waitFor(() -> activity.findViewById(R.id.imgv_search).isClickable());
	}

	private String bookName(int position)
	{
		// Builds a fresh row from the adapter, so rows not laid out on screen can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtv_bookName)).getText().toString();
	}

	@Test
	public void searchShowsRowsAndANewSearchReplacesThem()
	{
		search("猫");
		assertEquals("猫", edit.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		TextView author = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtv_author);
		assertEquals("作者:何乐", author.getText().toString());
		search("龙");
		// 5 rows, not 6: the 猫 row is gone.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("龙骑士传说", bookName(0));
	}

	/** the user's scroll to the last row, as the list reports it */
	private void scrollToBottom(AbsListView.OnScrollListener scroll)
	{
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void scrollingToTheBottomLoadsTheNextPageWhilePagesRemain()
	{
		search("龙");
		// The list's own scroll listener, read by reflection so the test can report an idle state
		// as a user's scroll would.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scrollToBottom(scroll);
		// One more page adds 2 rows to the first 5.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
		assertEquals("龙族旅人", bookName(6));
		scrollToBottom(scroll);
		search("猫"); // requests run in turn: a third page asked for would have answered before this
		// No toast at all: no third-page request produced one before the 猫 search ended.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyWordAndNoMatchToast()
	{
		edit.setText(" ");
		// A blank word toasts at once, with no request to wait for.
		activity.findViewById(R.id.imgv_search).performClick();
		assertEquals("请输入您要搜索的漫画名称(10字以内)！", ShadowToast.getTextOfLatestToast());
		search("没有这本书");
		assertEquals("没有找到您需要的漫画！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRequestToastsAndRestoresTheField() throws Exception
	{
		// With the server down the request fails; it restarts in finally so later tests have it.
		TestSupport.stopStandIn();
		try
		{
			search("龙");
		} finally
		{
			TestSupport.startStandIn();
		}
		assertEquals("您的网络不给力呀,再试试吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("龙", edit.getText().toString());
		edit.setText("猫");
		activity.findViewById(R.id.imgv_search).performClick();
		// This direct call answers the click before the server can; afterwards the word stays and
		// the button is clickable again.
		activity.onSuccess((byte) 0, "{}"); // 缺字段的回复
		assertEquals("猫", edit.getText().toString());
		assertTrue(activity.findViewById(R.id.imgv_search).isClickable());
	}

	@Test
	public void aRowOpensTheBookAndTxtvLeftClosesTheScreen()
	{
		search("猫");
		// performItemClick needs a laid-out child row.
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
		// BookID 10 is the 猫 book's id on the server.
		assertEquals(10, next.getExtras().getInt("BookID"));
		activity.findViewById(R.id.txtv_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
