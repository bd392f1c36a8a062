/*
 * Keeps chapter beans in arrival order and inflates one row per chapter showing only its name;
 * position and item id are both the list index.
 */
package com.sl.daidaimj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.daidaimj.bean.BookDictionaryBean;
import com.sl.zldaidaimj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录
 */
public class BookDictionaryAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<BookDictionaryBean> list = new ArrayList<BookDictionaryBean>();

	public BookDictionaryAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	public void addItem(BookDictionaryBean bean)
	{
		list.add(bean);
	}

	public int getCount()
	{
		return list.size();
	}

	/**
	 * Positions outside 0 to getCount()-1 throw from the list.
	 */
	public BookDictionaryBean getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A passed-in row is reused and only its name is rebound; null, as BookDetailActivity
		// passes, inflates a new one.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_book_dictionary, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtv_chapterName)).setText(list.get(position).getChapterName());
		return convertView;
	}
}
