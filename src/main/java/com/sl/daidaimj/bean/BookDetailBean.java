/*
 * Holds one page image of a chapter: an Id that can only be set, and its URL.
 */
package com.sl.daidaimj.bean;

/**
 * 章节中的一页图片
 */
public class BookDetailBean
{
	private int Id;
	private String DetailUrl;

	public void setId(int id)
	{
		Id = id;
	}

	public String getDetailUrl()
	{
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl)
	{
		DetailUrl = detailUrl;
	}
}
