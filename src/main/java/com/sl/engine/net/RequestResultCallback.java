/*
 * Receives each HttpTask outcome, tagged with the request_type given to setRequest.
 */
package com.sl.engine.net;

/**
 * 本接口中的方法是在主线程中执行的。
 */
public interface RequestResultCallback
{
	 public void onSuccess(byte request_type, String jsonData);
	 
	 public void onFail(byte request_type, String errorMsg);

}
