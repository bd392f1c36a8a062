/*
 * Backs a list of books: addItem appends a ListBean, and getView fills a row with the cover, name,
 * author, update time, summary and the view and subscription counts. Nothing here removes items.
 */
package com.sl.daidaimj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.daidaimj.bean.ListBean;
import com.sl.engine.controler.ImageViewURL;
import com.sl.zldaidaimj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画列表
 */
public class ListManhuaAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ListBean> list = new ArrayList<ListBean>();

	public ListManhuaAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	public void addItem(ListBean bean)
	{
		list.add(bean);
	}

	public int getCount()
	{
		return list.size();
	}

	public ListBean getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every text field is rebound below, so a recycled row never keeps the previous book's
		// text.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_list_recommend, parent, false);
		}
		// Covers load through ImageViewURL with rounded corners, unlike the square cover on the
		// detail screen.
		ListBean bean = list.get(position);
		((ImageViewURL) convertView.findViewById(R.id.imgv_icon)).startGetImg(
				bean.getIconUrl(), ImageViewURL.Type_Round);
		((TextView) convertView.findViewById(R.id.txtv_bookName)).setText(bean.getBookName());
		((TextView) convertView.findViewById(R.id.txtv_author)).setText("作者:" + bean.getAuthor());
		((TextView) convertView.findViewById(R.id.txtv_publishTime)).setText("更新:" + bean.getPublishTime());
		((TextView) convertView.findViewById(R.id.txtv_shortInfo)).setText(bean.getShortInfo());
		((TextView) convertView.findViewById(R.id.txtv_viewTimes)).setText("浏览:" + bean.getViewTimes());
		((TextView) convertView.findViewById(R.id.txtv_hotTimes)).setText("订阅:" + bean.getOrderTimes());
		return convertView;
	}
}
