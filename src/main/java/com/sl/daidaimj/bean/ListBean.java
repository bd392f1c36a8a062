/*
 * Mutable holder for one book as parsed from a reply, used both for list rows and for the detail
 * screen's header; unset strings stay null and counts stay 0.
 */
package com.sl.daidaimj.bean;

/**
 * 漫画列表中的一本书
 */
public class ListBean
{
	/**
	 * BookDetailActivity never sets this and keeps its own bookID instead.
	 */
	private int bookId;
	private String iconUrl;
	private String bookName;
	private String author;
	private String publishTime;
	private String shortInfo;
	/**
	 * viewTimes and orderTimes are shown after the 浏览 and 订阅 labels.
	 */
	private int viewTimes;
	private int orderTimes;

	public int getBookId()
	{
		return bookId;
	}

	public void setBookId(int bookId)
	{
		this.bookId = bookId;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public String getBookName()
	{
		return bookName;
	}

	public void setBookName(String bookName)
	{
		this.bookName = bookName;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getPublishTime()
	{
		return publishTime;
	}

	public void setPublishTime(String publishTime)
	{
		this.publishTime = publishTime;
	}

	public String getShortInfo()
	{
		return shortInfo;
	}

	public void setShortInfo(String shortInfo)
	{
		this.shortInfo = shortInfo;
	}

	public int getViewTimes()
	{
		return viewTimes;
	}

	public void setViewTimes(int viewTimes)
	{
		this.viewTimes = viewTimes;
	}

	public int getOrderTimes()
	{
		return orderTimes;
	}

	public void setOrderTimes(int orderTimes)
	{
		this.orderTimes = orderTimes;
	}
}
