/*
 * Shows one book's details and its chapter list, then opens the reader for a tapped chapter.
 * onCreate reads the BookID extra, shows the loading layer and sends two independent requests with
 * the same bookId body. The detail reply fills book and the header views. The chapter reply
 * appends each chapter to dictionaryAdapter and adds a row into layout_content. A row's tag is its
 * adapter position, which onClick turns back into a chapter; only the detail request hides the
 * loading layer, and the two replies may arrive in either order.
 */
package com.sl.daidaimj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.daidaimj.adapter.BookDictionaryAdapter;
import com.sl.daidaimj.bean.BookDictionaryBean;
import com.sl.daidaimj.bean.ListBean;
import com.sl.engine.BaseActivity;
import com.sl.engine.controler.ImageViewURL;
import com.sl.engine.net.HttpTask;
import com.sl.engine.net.RequestActionName;
import com.sl.engine.net.RequestResultCallback;
import com.sl.zldaidaimj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情及目录，点击章节进入阅读
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener
{
	private int bookID;
	/**
	 * Filled only by the detail reply; onClick reads its name, so a chapter tapped before that
	 * reply passes a null bookName.
	 */
	private ListBean book = new ListBean();
	private TextView imgv_back, txtv_title;
	private LinearLayout layout_content;
	/**
	 * Not attached to any list view: it stores the chapters and builds their rows, and its
	 * positions match the row tags.
	 */
	private BookDictionaryAdapter dictionaryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookdetail);
		// Must be set before showProgress below, which BaseActivity shows through this field.
		progressBar = (RelativeLayout) findViewById(R.id.layout_loading);
		bookID = getIntent().getExtras().getInt("BookID");
		dictionaryAdapter = new BookDictionaryAdapter(this);
		imgv_back = (TextView) findViewById(R.id.imgv_back);
		imgv_back.setOnClickListener(this);
		txtv_title = (TextView) findViewById(R.id.txtv_title);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		showProgress();
		questBookDetail();
		questDictionary();
	}

	public void onClick(View v)
	{
		startAnimation(this, v, R.drawable.flicker, null, null);
		if (v.getId() == R.id.imgv_back)
		{
			finish();
		} else
		{
			// 章节行: 打开阅读界面
			Intent intent = new Intent(this, ReadBookActivity.class);
			Bundle b = new Bundle();
			b.putInt("BookID", bookID);
			// The tag is the adapter position, but the reader gets the server's ChapterIndex; for
			// book 12 the second row, tag 1, carries ChapterIndex 2.
			b.putInt("ChapterIndex", dictionaryAdapter.getItem((Integer) v.getTag()).getChapterIndex());
			b.putString("bookName", book.getBookName());
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * Builds a fresh {"bookId": bookID} body for each request.
	 */
	private JSONObject bookIdData()
	{
		JSONObject jsono = new JSONObject();
		try
		{
			jsono.put("bookId", bookID);
		} catch (JSONException e)
		{
		}
		return jsono;
	}

	/**
	 * 请求书籍详情
	 */
	private void questBookDetail()
	{
		HttpTask http = new HttpTask(RequestActionName.Action_GetBookDetail,
				new RequestResultCallback()
				{
					public void onSuccess(byte type, String str)
					{
						// Hidden before parsing, so the loading layer goes away even when the
						// reply cannot be parsed.
						closeProgress();
						try
						{
							JSONArray jsona = new JSONObject(str).getJSONArray("data");
							// Only the first entry of data is used; an empty array leaves the
							// header unfilled.
							if (jsona.length() > 0)
							{
								JSONObject jsoni = jsona.getJSONObject(0);
								// Each getter throws on a missing key, so one absent field skips
								// showBook and leaves book partly set.
								book.setIconUrl(jsoni.getString("iconUrl"));
								book.setBookName(jsoni.getString("bookName"));
								book.setAuthor(jsoni.getString("author"));
								book.setPublishTime(jsoni.getString("publishTime"));
								book.setShortInfo(jsoni.getString("shortInfo"));
								book.setViewTimes(jsoni.getInt("viewTimes"));
								book.setOrderTimes(jsoni.getInt("orderTimes"));
								showBook();
							}
						} catch (JSONException e)
						{
						}
					}

					public void onFail(byte type, String str)
					{
						closeProgress();
						ToastInfoShort(str);
					}
				});
		http.setPostData(bookIdData());
		http.setRequest();
	}

	private void showBook()
	{
		txtv_title.setText(book.getBookName());
		((ImageViewURL) findViewById(R.id.imgv_icon)).startGetImg(book.getIconUrl(), ImageViewURL.Type_NoRound);
		((TextView) findViewById(R.id.txtv_bookName)).setText(book.getBookName());
		((TextView) findViewById(R.id.txtv_auther)).setText("作者:" + book.getAuthor());
		((TextView) findViewById(R.id.txtv_publishTime)).setText("更新:" + book.getPublishTime());
		((TextView) findViewById(R.id.txtv_detail)).setText(book.getShortInfo());
		((TextView) findViewById(R.id.txtv_viewTimes)).setText("浏览:" + book.getViewTimes());
		((TextView) findViewById(R.id.txtv_hotTimes)).setText("订阅:" + book.getOrderTimes());
	}

	/**
	 * 请求书籍目录，每章一行加在详情之下
	 */
	private void questDictionary()
	{
		HttpTask http = new HttpTask(RequestActionName.Action_BookDictionary,
				new RequestResultCallback()
				{
					public void onSuccess(byte type, String str)
					{
						try
						{
							JSONArray jsona = new JSONObject(str).getJSONArray("data");
							for (int i = 0; i < jsona.length(); i++)
							{
								JSONObject jsoni = jsona.getJSONObject(i);
								BookDictionaryBean bean = new BookDictionaryBean();
								bean.setChapterIndex(jsoni.getInt("ChapterIndex"));
								bean.setChapterName(jsoni.getString("ChapterName"));
								dictionaryAdapter.addItem(bean);
								// addItem must run first, since getView reads position i from the
								// list; i matches the position only because nothing else adds to
								// this adapter.
								View row = dictionaryAdapter.getView(i, null, layout_content);
								// onClick turns this tag back into the chapter.
								row.setTag(i);
								row.setOnClickListener(BookDetailActivity.this);
								layout_content.addView(row);
							}
						} catch (JSONException e)
						{
						}
					}

					public void onFail(byte type, String str)
					{
						// Unlike the detail request, this reply never touches the loading layer.
						ToastInfoShort(str);
					}
				});
		http.setPostData(bookIdData());
		http.setRequest();
	}
}
