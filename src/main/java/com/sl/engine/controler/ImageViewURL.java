/*
 * An ImageView that fills itself from a network image path: a startGet method checks the path, may
 * show default_cover as a placeholder, and hands the full URL to a fresh AsyncImageLoader with
 * this view as the ImageCallback. The loader later calls imageLoaded, which reads the type field
 * to choose rounded, plain, full or background display. The type field is set by the two-argument
 * startGetImg or by the no-argument startGetAdNewImg. img_url is remembered only by the String
 * constructor and startGetNewImg, and it is what the no-argument startGetAdNewImg reloads.
 */
package com.sl.engine.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sl.engine.net.AsyncImageLoader;
import com.sl.engine.net.AsyncImageLoader.ImageCallback;
import com.sl.engine.net.HttpTask;
import com.sl.engine.util.ImageTools;
import com.sl.zldaidaimj.R;

public class ImageViewURL extends ImageView implements ImageCallback
{
	/**
	 * Display mode read in imageLoaded; it starts at 0, which is Type_NoRound, and only the
	 * two-argument startGetImg and the no-argument startGetAdNewImg change it.
	 */
	private byte type;
	public String img_url;
	public static final byte Type_Round = 1;
	public static final byte Type_NoRound = 0;
	public static final byte Type_Full = 2;
	public static final byte Type_Ground = 3;

	public ImageViewURL(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ImageViewURL(Context context)
	{
		super(context);
	}

	public ImageViewURL(Context context, String img_url)
	{
		super(context);
		this.img_url = img_url;
	}

	/**
	 * 显示图片
	 * 
	 * @param img_url
	 *            图片的网络地址
	 * @param type
	 *            显示类型
	 */
	public void startGetImg(String img_url, byte type)
	{
		// Null, empty, the text "null" and a single space all count as no image and leave the view
		// untouched; the same test guards the other startGet methods.
		if (img_url == null || img_url.equals("") || img_url.equals("null")
				|| img_url.equals(" "))
			return;
		this.type = type;
		// Full and Ground put the placeholder in the background; Ground later replaces it there,
		// while Full draws the loaded image over it; other modes set the placeholder as the image
		// itself.
		if (type == ImageViewURL.Type_Full || type == ImageViewURL.Type_Ground)
			setBackgroundResource(R.drawable.default_cover);
		else
			setImageResource(R.drawable.default_cover);
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		// The path is appended to HttpTask.IMGURL with no separator added; because each call
		// builds a new loader, its memory cache starts empty and repeats are served from the file
		// cache.
		imgLoader.loadDrawable(HttpTask.IMGURL + img_url, ImageViewURL.this);
	}

	/**
	 * 显示图片
	 * 
	 * @param img_url
	 *            图片的网络地址
	 */
	public void startGetImg(String img_url)
	{
		if (img_url == null || img_url.equals("") || img_url.equals("null")
				|| img_url.equals(" "))
			return;
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		imgLoader.loadDrawable(HttpTask.IMGURL + img_url, ImageViewURL.this);

	}

	/**
	 * 显示图片
	 * 
	 * @param img_url
	 *            图片的完整网络地址
	 */
	public void startGetWeatherImg(String img_url)
	{
		if (img_url == null || img_url.equals("") || img_url.equals("null")
				|| img_url.equals(" "))
			return;
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		// Unlike the other methods, the URL is used as given, without the IMGURL prefix.
		imgLoader.loadDrawable(img_url, ImageViewURL.this);

	}

	/**
	 * 显示图片，并记住图片地址
	 * 
	 * @param img_url
	 *            图片的网络地址
	 */
	public void startGetNewImg(String img_url)
	{
		if (img_url == null || img_url.equals("") || img_url.equals("null")
				|| img_url.equals(" "))
			return;
		this.img_url = img_url;
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		imgLoader.loadDrawable(HttpTask.IMGURL + img_url, ImageViewURL.this);

	}

	/**
	 * 显示图片，依次从内存缓存、本地文件、网络获取
	 * 
	 * @param img_url
	 *            图片的网络地址
	 */
	public void startGetAdNewImg(String img_url)
	{
		if (img_url == null || img_url.equals("") || img_url.equals("null")
				|| img_url.equals(" "))
			return;
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		imgLoader.loadDrawable(HttpTask.IMGURL + img_url, ImageViewURL.this);
	}

	/**
	 * 按已记住的图片地址显示图片
	 */
	public void startGetAdNewImg()
	{
		if (img_url == null || img_url.equals(""))
			return;
		// Forces plain display regardless of any mode set earlier.
		type = Type_NoRound;
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		imgLoader.loadDrawable(HttpTask.IMGURL + img_url, ImageViewURL.this);
	}

	@Override
	public void imageLoaded(BitmapDrawable imageDrawable)
	{
		// type is read when the image arrives, so a later startGetImg with another mode changes
		// how an earlier pending load is shown.
		switch (type)
		{
		case Type_Round:
			Bitmap roundImg = ImageTools.DrawableToBitmap(imageDrawable);
			// Copies the bitmap and rounds its corners with radius 8 before display.
			roundImg = ImageTools.toRoundCorner(roundImg, 8);
			BitmapDrawable d1 = new BitmapDrawable(roundImg);
			this.setImageDrawable(d1);
			break;
		case Type_NoRound:
			this.setImageDrawable(imageDrawable);
			break;
		case Type_Full:
			try
			{
				this.setImageDrawable(imageDrawable);
			} catch (OutOfMemoryError e)
			{
				// If the image cannot be held in memory, fall back to the placeholder and free the
				// view's drawing-cache bitmap.
				this.setImageResource(R.drawable.default_cover);
				recycle();
			} catch (Exception e)
			{

			}
			break;
		case Type_Ground:
			this.setBackgroundDrawable(imageDrawable);
			break;
		default:
			break;
		}
	}

	public void recycle()
	{
		// The drawing cache is switched on only long enough to fetch its bitmap, recycle it and
		// request collection, then switched off again.
		this.setDrawingCacheEnabled(true);
		Bitmap bm = this.getDrawingCache();
		if (bm != null && !bm.isRecycled())
		{
			bm.recycle();
			System.gc();
			System.runFinalization();
			System.out.println("ImageViewUrl,recycle()");
		}
		this.setDrawingCacheEnabled(false);
	}
}
