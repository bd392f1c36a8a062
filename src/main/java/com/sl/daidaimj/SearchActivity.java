/*
 * Searches comics by name, page by page, and lists the results; tapping one opens its detail
 * screen. A search tap resets currPage and the adapter, disables the button and calls
 * requestSearch, which posts the name and the page index with the activity itself as callback.
 * onSuccess stores totalPageNum, appends the results and re-enables the controls. Stopping a
 * scroll at the list's end requests the next page while one remains.
 */
package com.sl.daidaimj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.daidaimj.adapter.ListManhuaAdapter;
import com.sl.daidaimj.bean.ListBean;
import com.sl.engine.BaseActivity;
import com.sl.engine.net.HttpTask;
import com.sl.engine.net.RequestResultCallback;
import com.sl.zldaidaimj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener,RequestResultCallback
{
	/**
	 * Request type passed to setRequest; the callbacks receive it but do not branch on it.
	 */
	private static final byte ActionType_Search = 0;
	private HttpTask http;
	private ImageView imgv_search;
	private ListView listv_search;
	private EditText edit_search;
	private TextView txtv_left;
	/**
	 * Name of the last search; reused for further pages and put back in the edit box after each
	 * reply.
	 */
	private String searchBookName=null;
	private ListManhuaAdapter adapter;
	/**
	 * One past the last visible position, set in onScroll.
	 */
	private int visibleLastIndex; // 最后的可视项索引
	private int currPage;
	/**
	 * Pages are zero-based, so more remain while currPage+1 < totalPageNum.
	 */
	private int totalPageNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		progressBar=(RelativeLayout) findViewById(R.id.layout_loading);
		adapter=new ListManhuaAdapter(this);
		initView();
	}

	private void initView()
	{
		progressBar=(RelativeLayout) findViewById(R.id.layout_loading);
		txtv_left=(TextView) findViewById(R.id.txtv_left);
		txtv_left.setOnClickListener(this);
		imgv_search=(ImageView) findViewById(R.id.imgv_search);
		imgv_search.setOnClickListener(this);
		edit_search=(EditText) findViewById(R.id.edit_search);
		listv_search=(ListView) findViewById(R.id.listv_search);
		listv_search.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				startAnimation(SearchActivity.this, view, R.drawable.flicker, null, null);
				Intent intent=new Intent(SearchActivity.this, BookDetailActivity.class);
				Bundle b=new Bundle();
				b.putInt("BookID", adapter.getItem(position).getBookId());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		listv_search.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// lastIndex equals getCount(), so it matches visibleLastIndex when the last row is
				// visible: 20 rows with rows 14–19 visible gives 14+6 = 20.
				int itemsLastIndex = listv_search.getCount()- 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1;
				 
				// 滚动停止且已到列表底部时加载下一页
				if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && totalPageNum>currPage+1)
				{
					// Incremented before the request so the new page index is posted: with 3 pages
					// and currPage 1 this loads page 2, then stops.
					currPage+=1;
					requestSearch();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
			{
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	public void onClick(View v)
	{
		startAnimation(this, v, R.drawable.flicker, null, null);
		switch (v.getId())
		{
		case R.id.imgv_search:
			searchBookName=edit_search.getText().toString();
			// getText().toString() gives a string, so this check rejects blank input.
			if(searchBookName!=null && !searchBookName.trim().equals("") )
			{
				currPage=0;
				// onSuccess binds an adapter only when the list has none, so clearing it here
				// makes the first reply attach this new adapter.
				adapter=new ListManhuaAdapter(this); // 新的搜索替换上次的结果
				listv_search.setAdapter(null);
				edit_search.setText(searchBookName+"正在搜索中……");
				// Blocks a second search while one is pending; both callbacks enable the button
				// again.
				imgv_search.setClickable(false);
				requestSearch();
			}else
			{
				ToastInfoShort("请输入您要搜索的漫画名称(10字以内)！");
			}
			break;
		case R.id.txtv_left:
			finish();
			break;
		}
	}
	
	private void requestSearch()
	{
		// Keeps scroll-triggered loads from firing before any search.
		if(searchBookName!=null)
		{
			JSONObject jsono=new JSONObject();
			try
			{
				jsono.put("bookName", searchBookName);
				jsono.put("pageIndex", currPage);
			} catch (JSONException e)
			{
			}
			http=new HttpTask("bookAction!search.do",this);
			http.setPostData(jsono);
			http.setRequest(ActionType_Search);
		}
	}
	
	public void onSuccess(byte type, String str)
	{
		closeProgress();
		try
		{
			JSONObject reply=new JSONObject(str);
			// If totalPageNum or data is missing, the JSONException skips the rest of parsing, but
			// the text, button and list are still restored below.
			totalPageNum=reply.getInt("totalPageNum");
			JSONArray jsona=reply.getJSONArray("data");
			
			if(jsona.length()>0)
			{
				int n=jsona.length();
				for(int i=0;i<n;i++)
				{
					JSONObject jsoni=jsona.getJSONObject(i);
					
					ListBean bean=new ListBean();
					bean.setBookId(jsoni.getInt("bookId"));
					bean.setIconUrl(jsoni.getString("iconUrl"));
					bean.setBookName(jsoni.getString("bookName"));
					bean.setAuthor(jsoni.getString("author"));
					bean.setPublishTime(jsoni.getString("publishTime"));
					bean.setShortInfo(jsoni.getString("shortInfo"));
					bean.setViewTimes(jsoni.getInt("viewTimes"));
					bean.setOrderTimes(jsoni.getInt("orderTimes"));
					
					adapter.addItem(bean);
				}
			}else
			{
				// A later page with no results also shows this message.
				ToastInfoShort("没有找到您需要的漫画！");
			}
		} catch (JSONException e)
		{
		}
		edit_search.setText(searchBookName);
		imgv_search.setClickable(true);
		
		listv_search.setVisibility(View.VISIBLE);
		// The first page binds the adapter; later pages only refresh it.
		if(listv_search.getAdapter()==null)
		listv_search.setAdapter(adapter);
		else
			adapter.notifyDataSetChanged();
	}

	public void onFail(byte type, String str)
	{
		ToastInfoShort(str);
		closeProgress();
		// Replaces the "searching" text set in onClick.
		edit_search.setText(searchBookName);
		imgv_search.setClickable(true);
	}

}
