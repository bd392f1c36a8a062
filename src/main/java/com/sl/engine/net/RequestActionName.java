/*
 * Action names that HttpTask appends to UrlHead to form each POST address, for example UrlHead +
 * Action_Read. The same name, together with the request body, also feeds the MD5 key under which
 * the reply is cached for offline mode, so renaming an action orphans its cached replies.
 */
package com.sl.engine.net;

/**
 * 请求的ActionName 常量
 */
public final class RequestActionName
{
	public static final String Action_All="bookAction!getAllBook.do";
	public static final String Action_Read = "bookAction!read.do";
	public static final String Action_Search = "bookAction!search.do";
	public static final String Action_Order = "bookAction!order.do";
	public static final String Action_OrderOneBook = "bookAction!orderOne.do";// 订阅单本
	public static final String Action_BookDictionary = "bookAction!dictionary.do";//目录
	public static final String Action_queryIsOrderAll="bookAction!queryIsOrderAll.do";//判断是否订阅了整本书
	public static final String Action_NewRecommend="bookAction!newRecommend.do";//最新推荐
	public static final String Action_HotRecommend="bookAction!hotRecommend.do";//热门推荐
	public static final String Action_GetBookDetail="bookAction!getBookDetail.do";
	public static final String Action_MyPackage="bookAction!mypackage.do";
	public static final String Action_ChapterDetail="bookAction!chapterDetail.do";//章信息
}
