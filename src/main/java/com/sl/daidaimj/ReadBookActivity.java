/*
 * Shows one chapter of a comic as a series of page images, one page at a time, loaded from a
 * server. onCreate reads the book id and chapter index from the intent extras. questChapterDetail
 * then posts them, fills listBookDetail with page URLs and loads the page at currSelImgUrl.
 * Horizontal flings move currSelImgUrl forward or back, reloading the image and the "n/total"
 * counter. A slide-in chapter list is filled by questDictionary the first time it opens; picking a
 * chapter resets the page to 0 and requests that chapter. Back first hides the list, otherwise it
 * leaves.
 */
package com.sl.daidaimj;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sl.daidaimj.adapter.BookDictionaryAdapter;
import com.sl.daidaimj.bean.BookDetailBean;
import com.sl.daidaimj.bean.BookDictionaryBean;
import com.sl.engine.BaseActivity;
import com.sl.engine.controler.ImageViewURL;
import com.sl.engine.net.HttpTask;
import com.sl.engine.net.RequestResultCallback;
import com.sl.zldaidaimj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint accessibility check for the raw touch listeners set in initView.
 */
@SuppressLint("ClickableViewAccessibility")
public class ReadBookActivity extends BaseActivity implements View.OnClickListener , View.OnTouchListener , GestureDetector.OnGestureListener
{
	private ViewFlipper flipper; // 对 一个View进行切换，可单个流转化为动画效果 
	/**
	 * Index into listBookDetail of the page shown; it must be 0 before a chapter request, since
	 * onSuccess loads the entry at this index.
	 */
	private int currSelImgUrl=0; // 当前选中图片地址
	private GestureDetector mGestureDetector; // 手势监听
	/**
	 * A fling turns a page only if it moves more than 80 px horizontally and its x velocity
	 * exceeds 150 px/s.
	 */
	private static final int FLING_MIN_DISTANCE = 80; // 最小的滑动距离
	private static final int FLING_MIN_VELOCITY = 150; //最小滑动速度
	private ListView listv_dictionary; // 章节目录
	private int bookID;
	/**
	 * Sent in every chapter request; replaced when a chapter is picked from the list.
	 */
	private int ChapterIndex=0;
	private TextView txtv_title,imgv_back,txtv_currPlay,imgv_dictionary;
	private ImageViewURL imgvUrl_chapterDetail;
	private BookDictionaryAdapter dictionaryAdapter;
	/**
	 * Page entries of the current chapter, cleared at the start of each chapter request.
	 */
	private List<BookDetailBean> listBookDetail; // 图片地址集合;
	private Animation moreAnimationIn,moreAnimationOut;
	private LinearLayout layout_dictionary;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_book);
		progressBar=(RelativeLayout) findViewById(R.id.layout_loading);
		Bundle b=getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent.
		bookID=b.getInt("BookID");
		ChapterIndex=b.getInt("ChapterIndex");
		// 目录列表显隐的动画
		moreAnimationIn=AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		moreAnimationOut=AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		
		dictionaryAdapter=new BookDictionaryAdapter(this);
		listBookDetail=new ArrayList<BookDetailBean>();
		// initView assigns txtv_title, so it must run before the title is set.
		initView();
		txtv_title.setText(b.getString("bookName"));
		// 获取漫画详情
		questChapterDetail();
	}
	
	private void initView()
	{
		txtv_title=(TextView) findViewById(R.id.txtv_title);
		imgv_back=(TextView) findViewById(R.id.imgv_back);
		imgv_back.setOnClickListener(this);
		imgvUrl_chapterDetail=(ImageViewURL) findViewById(R.id.imgvUrl_chapterDetail);
		imgvUrl_chapterDetail.setOnTouchListener(this);
		flipper=(ViewFlipper)findViewById(R.id.viewFlipper1);// 获取ViewFlipper容器
		// This activity is the listener, so onFling receives the events passed in by onTouch's
		// default branch.
		mGestureDetector=new GestureDetector(this);// 创建手势监听
		flipper.setOnTouchListener(this); // 增加触碰事件
		currSelImgUrl=0;
		// onDown returns false, so the flipper must itself claim ACTION_DOWN for the later MOVE
		// and UP events, which make up a fling, to reach the listener.
		flipper.setLongClickable(true); // 设置长按点击事件
	    txtv_currPlay=(TextView) findViewById(R.id.txtv_currPlay);
	    imgv_dictionary=(TextView) findViewById(R.id.imgv_dictionary);
	    imgv_dictionary.setOnClickListener(this);
	    layout_dictionary=(LinearLayout) findViewById(R.id.layout_dictionary);
	    layout_dictionary.setOnTouchListener(this);
	    listv_dictionary=(ListView) findViewById(R.id.listv_dictionary);
	    listv_dictionary.setAdapter(dictionaryAdapter);
	    listv_dictionary.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				currSelImgUrl=0;
				// The chapter index comes from the server entry, not the list position.
				ChapterIndex=dictionaryAdapter.getItem(position).getChapterIndex();
				layout_dictionary.setVisibility(View.GONE);
				questChapterDetail();
			}
	    	
	    });
	}

	@Override
	public void onClick(View v)
	{
		startAnimation(this, v, R.drawable.flicker, null, null);
		switch (v.getId())
		{
		case R.id.imgv_back:
			myFinish();
			break;
		case R.id.imgv_dictionary:
			// Only requests when the adapter is empty, so later openings show the loaded list at
			// once.
			questDictionary();
			layout_dictionary.setVisibility(View.VISIBLE);
			layout_dictionary.startAnimation(moreAnimationIn);
			break;
		}
	}
	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through myFinish so an open chapter list closes first instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			myFinish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
		
	private void myFinish()
	{
		if(layout_dictionary.isShown())
		{
			layout_dictionary.setVisibility(View.GONE);
			layout_dictionary.startAnimation(moreAnimationOut);
		}else
		{
			// Recycles the image's cached bitmap, if any, before finishing.
			if(imgvUrl_chapterDetail.getDrawingCache()!=null)
			{
				imgvUrl_chapterDetail.getDrawingCache().recycle(); // 将bitmap回收
			}
			finish();
			System.gc();
		}
	}
	
	/**
	 * 请求书籍目录
	 */
	private void questDictionary()
	{
		// An empty reply leaves the count at 0, so the next opening requests again.
		if (dictionaryAdapter.getCount() <= 0)
		{
			showProgress();
			JSONObject jsono = new JSONObject();
			try
			{
				jsono.put("bookId", bookID);
			} catch (JSONException e)
			{
			}
			HttpTask http = new HttpTask("bookAction!dictionary.do",
					new RequestResultCallback()
					{
						public void onSuccess(byte type, String str)
						{
							closeProgress();
							try
							{
								// Expects {"data":[{ChapterIndex, ChapterName}, ...]}; a parse
								// error stops the loop, but items already added stay and the list
								// is still refreshed below.
								JSONArray jsona = new JSONObject(str)
										.getJSONArray("data");

								int n = jsona.length();
								for (int i = 0; i < n; i++)
								{
									BookDictionaryBean bean = new BookDictionaryBean();
									JSONObject jsoni = jsona.getJSONObject(i);

									bean.setChapterIndex(jsoni
											.getInt("ChapterIndex"));
									bean.setChapterName(jsoni
											.getString("ChapterName"));

									dictionaryAdapter.addItem(bean);
								}
							} catch (JSONException e)
							{
							}
							dictionaryAdapter.notifyDataSetChanged();
						}

						public void onFail(byte type, String str)
						{
							closeProgress();
							// Shows the failure text supplied by the request layer.
							ToastInfoShort(str);
						}
					});

			http.setPostData(jsono);
			http.setRequest();
		}
	}
	
	/**
	 * 获取书籍漫画图片地址实体
	 */
	private void questChapterDetail()
	{
		listBookDetail.clear();
		JSONObject jsono = new JSONObject();
		try
		{
			jsono.put("bookId", bookID);
			jsono.put("chapterIndex", ChapterIndex);
		} catch (JSONException e)
		{
		}

		HttpTask http = new HttpTask("bookAction!chapterDetail.do",
				new RequestResultCallback()
				{
					public void onSuccess(byte type, String str)
					{
						try
						{
							JSONArray jsona = new JSONObject(str)
									.getJSONArray("data");

							if (jsona.length() > 0)
							{
								int n = jsona.length();
								for (int i = 0; i < n; i++)
								{
									JSONObject jsoni = jsona.getJSONObject(i);
									String DetailUrl=jsoni.getString("DetailUrl");
									// Entries whose URL contains "Thumbs.db" are dropped, so the
									// count and indexes cover only real pages: 12 entries with one
									// such URL give 11 pages and a counter of "1/11".
									if(DetailUrl.lastIndexOf("Thumbs.db")<0)
									{
										BookDetailBean bean = new BookDetailBean();
										bean.setId(jsoni.getInt("Id"));
										bean.setDetailUrl(DetailUrl);

										listBookDetail.add(bean);
									}
								}
								imgvUrl_chapterDetail.startGetImg(listBookDetail.get(currSelImgUrl).getDetailUrl(),ImageViewURL.Type_NoRound);
								// One-based counter over the pages kept.
								txtv_currPlay.setText((currSelImgUrl+1)+"/"+listBookDetail.size());
							} else
							{
								ToastInfoShort("暂无该漫画的信息");
							}

						} catch (JSONException e)
						{
						}
						closeProgress();
					}

					public void onFail(byte type, String str)
					{
						closeProgress();
					}
				});
		http.setPostData(jsono);
		http.setRequest();
	}

	/**
	 * Touches on the chapter panel watch for a leftward swipe to close it; touches on the image or
	 * flipper go to the gesture detector, whose result is returned.
	 */
	public boolean onTouch(View v,MotionEvent event)
	{
		int currX=(int) event.getX();
		switch (v.getId())
		{
		case R.id.layout_dictionary:
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				prex=currX;
				break;
			case MotionEvent.ACTION_UP:
				// The finger moved left by at least MoveDistance: down at x=400, up at x=250 is a
				// move of 150.
				if(prex-currX>=MoveDistance)
				{
					layout_dictionary.setVisibility(View.GONE);
					layout_dictionary.startAnimation(moreAnimationOut);
				}
				break;
			}
			return false;
		default:
			return mGestureDetector.onTouchEvent(event);
		}
	}

	/**
	 * x of the last ACTION_DOWN on the chapter panel.
	 */
	private int prex;
	
	// ///////////////////以下是手势重写方法//////////////////////////////
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	public void onLongPress(MotionEvent e)
	{

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	// 滑屏事件
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
		// 向左滑动
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY)
		{
			// Stops at the last page: with 11 pages the index goes no higher than 10.
			if (currSelImgUrl < listBookDetail.size()-1) // 判断是否到达了最底
			{
				currSelImgUrl += 1;
				imgvUrl_chapterDetail.startGetImg(listBookDetail.get(currSelImgUrl).getDetailUrl(),ImageViewURL.Type_NoRound);
				txtv_currPlay.setText((currSelImgUrl+1)+"/"+listBookDetail.size());
			}
			// 向右滑动
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Stops at the first page.
			if (currSelImgUrl>0) // 判断是否到达顶部
			{
				currSelImgUrl=currSelImgUrl-1;
				imgvUrl_chapterDetail.startGetImg(listBookDetail.get(currSelImgUrl).getDetailUrl(),ImageViewURL.Type_NoRound);
				txtv_currPlay.setText((currSelImgUrl+1)+"/"+listBookDetail.size());
			}
		}

		return false;
	}

}
