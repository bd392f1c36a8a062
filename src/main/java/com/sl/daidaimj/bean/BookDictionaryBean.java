/*
 * One chapter of a book's list: the ChapterIndex handed to the reader and the ChapterName shown on
 * its row.
 */
package com.sl.daidaimj.bean;

/**
 * 目录中的一章
 */
public class BookDictionaryBean
{
	private int ChapterIndex;
	private String ChapterName;

	public int getChapterIndex()
	{
		return ChapterIndex;
	}

	public void setChapterIndex(int chapterIndex)
	{
		ChapterIndex = chapterIndex;
	}

	public String getChapterName()
	{
		return ChapterName;
	}

	public void setChapterName(String chapterName)
	{
		ChapterName = chapterName;
	}
}
