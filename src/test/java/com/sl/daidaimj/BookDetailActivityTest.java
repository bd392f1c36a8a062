/*
 * Opens BookDetailActivity against the local server for two books and checks the header, the
 * chapter rows, the reader intent a row starts and the back button.
 */
package com.sl.daidaimj;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sl.TestSupport;
import com.sl.zldaidaimj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest
{
	private BookDetailActivity open(int bookId) throws Exception
	{
		TestSupport.startStandIn();
		Intent intent = new Intent().putExtra("BookID", bookId);
		BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.layout_content);
		// layout_content starts with the detail views, so a chapter row as its last child means
		// the chapter reply arrived; a non-empty title means the detail reply did.
		TestSupport.waitFor(() -> content.getChildAt(content.getChildCount() - 1).getId() == R.id.txtv_chapterName
				&& text(activity, R.id.txtv_title).length() > 0);
		return activity;
	}

	private static String text(BookDetailActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsEachBooksDetailsAndChaptersAndAChapterOpensTheReader() throws Exception
	{
		BookDetailActivity activity = open(3);
		assertEquals("龙城奇谭", text(activity, R.id.txtv_title));
		assertEquals("作者:赵敏", text(activity, R.id.txtv_auther));
		assertEquals("古城里流传着一条会说话的石龙的故事。", text(activity, R.id.txtv_detail));

		// A second activity for book 12; the rest of the test uses only this one.
		activity = open(12);
		assertEquals("剑客行", text(activity, R.id.txtv_bookName));
		assertEquals("订阅:88", text(activity, R.id.txtv_hotTimes));
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.layout_content);
		// The last row is book 12's second chapter, tag 1, whose ChapterIndex 2 reaches the reader
		// below.
		TextView second = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("第2话 番外", second.getText().toString());
		second.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadBookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("BookID", 0));
		assertEquals(2, next.getIntExtra("ChapterIndex", 0));
		assertEquals("剑客行", next.getStringExtra("bookName"));

		// The back view finishes the screen rather than starting anything.
		activity.findViewById(R.id.imgv_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
