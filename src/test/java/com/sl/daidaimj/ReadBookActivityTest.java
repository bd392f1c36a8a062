/*
 * Drives ReadBookActivity against the local server. It covers page turns by horizontal swipes
 * across the page flipper, and the chapter panel opened from imgv_dictionary and closed by swipe,
 * back or a chosen chapter. It also checks the toast for a chapter without pages. Pages are told
 * apart by the colour of their first pixel.
 */
package com.sl.daidaimj;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.TestSupport;
import com.sl.zldaidaimj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadBookActivityTest
{
	private static final int RED = 0xFFE74C3C, GREEN = 0xFF27AE60, BLUE = 0xFF2F6FB5; // stubs/img/p1-p3
	private ReadBookActivity activity;

	private void open(int bookId, int chapterIndex) throws Exception
	{
		TestSupport.startStandIn();
		Intent intent = new Intent().putExtra("BookID", bookId).putExtra("ChapterIndex", chapterIndex)
				.putExtra("bookName", "书名");
		// The bookName extra is what the title shows.
		activity = Robolectric.buildActivity(ReadBookActivity.class, intent).setup().get();
	}

	/** waits for the page counter and the page image's colour */
	private void assertPage(String counter, int color)
	{
		View image = activity.findViewById(R.id.imgvUrl_chapterDetail);
		// Waits until the shown bitmap's pixel (0,0) has the page's colour, then checks the
		// counter once.
		TestSupport.waitFor(() -> {
			Drawable d = ((android.widget.ImageView) image).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == color;
		});
		assertEquals(counter, ((TextView) activity.findViewById(R.id.txtv_currPlay)).getText().toString());
	}

	/** a finger's horizontal swipe across the view, at height y within it */
	private void swipe(int viewId, float fromX, float toX, float y)
	{
		int[] at = new int[2];
		activity.findViewById(viewId).getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// Coordinates are offsets inside the view, turned into window coordinates; DOWN, a MOVE at
		// the midpoint and UP follow 20 ms apart.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, at[1] + y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at[0] + toX, at[1] + y, 0));
	}

	private void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsTheFirstPageAndFlingsTurnPagesUpToBothEnds() throws Exception
	{
		open(1, 1);
		assertEquals("书名", ((TextView) activity.findViewById(R.id.txtv_title)).getText().toString());
		assertPage("1/3", RED); // Thumbs.db left out
		// A swipe from x 250 to 50 moves left and shows the next page.
		swipe(R.id.viewFlipper1, 250, 50, 100);
		assertPage("2/3", GREEN);
		swipe(R.id.viewFlipper1, 250, 50, 100);
		// With three pages, the second of these swipes is past the last page and leaves 3/3.
		swipe(R.id.viewFlipper1, 250, 50, 100);
		assertPage("3/3", BLUE);
		for (int i = 0; i < 3; i++)
			swipe(R.id.viewFlipper1, 50, 250, 100);
		assertPage("1/3", RED);
	}

	@Test
	public void chapterPanelIsFetchedOnceOpensChaptersAndClosesBySwipeAndBack() throws Exception
	{
		open(1, 1);
		View panel = activity.findViewById(R.id.layout_dictionary);
		ListView chapters = (ListView) activity.findViewById(R.id.listv_dictionary);
		View loading = activity.findViewById(R.id.layout_loading);
		activity.findViewById(R.id.imgv_dictionary).performClick();
		assertTrue(panel.isShown());
		// The panel shows before its chapters arrive.
		TestSupport.waitFor(() -> chapters.getChildCount() == 3);
		back();
		assertFalse(panel.isShown());
		activity.findViewById(R.id.imgv_dictionary).performClick();
		// On reopening, once loading hides there are still 3 chapters, not 6, so the list was not
		// fetched and appended again.
		TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(3, chapters.getAdapter().getCount());

		// Row 1 picks another chapter; the panel closes and the first of its two pages shows.
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		assertFalse(panel.isShown());
		assertPage("1/2", GREEN);

		activity.findViewById(R.id.imgv_dictionary).performClick();
		// y is below the list, so the touch lands on the panel itself; a 10 px move is below
		// BaseActivity's 100 px MoveDistance.
		swipe(R.id.layout_dictionary, 200, 190, chapters.getHeight() + 20); // a tap-like touch stays
		assertTrue(panel.isShown());
		// A 200 px leftward move closes it.
		swipe(R.id.layout_dictionary, 250, 50, chapters.getHeight() + 20);
		assertFalse(panel.isShown());
		// With the panel shut, back leaves the screen.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aChapterWithoutPagesToasts() throws Exception
	{
		// Book 12's chapter 2 has no pages on the server, and the screen toasts instead.
		open(12, 2);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无该漫画的信息", ShadowToast.getTextOfLatestToast());
	}
}
