/*
 * Delivers images to an ImageCallback from three sources in turn: a soft-reference memory map, a
 * PNG file under BaseActivity.ALBUM_PATH named by the MD5 of the URL plus ".sl", and finally an
 * HTTP download. Cache and file hits call back at once on the caller's thread. A download runs on
 * a new thread, stores the result in the map, and posts it to a Handler that calls back and writes
 * the file, so the next request finds it on disk. When BaseActivity.isNowHaveNet is false, only
 * the file is tried, with default_cover as the fallback.
 */
package com.sl.engine.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.sl.engine.BaseActivity;
import com.sl.engine.util.ImageTools;
import com.sl.engine.util.MD5;
import com.sl.zldaidaimj.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 异步加载图片
 */
public class AsyncImageLoader
{
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure, and a cleared entry
	 * behaves as a miss. The map is filled from the download thread and emptied by cleanCache once
	 * it holds more than 10 entries.
	 */
	private Map<String, SoftReference<BitmapDrawable>> imageCache = new HashMap<String, SoftReference<BitmapDrawable>>();

	/**
	 * 加载图片，依次从内存缓存、本地文件、网络获取
	 * @param imageUrl 图片的URL地址
	 * @param callback 回调接口
	 */
	public void loadDrawable(final String imageUrl, final ImageCallback callback)
	{
		if (imageUrl != null)
		{
			// Online path: memory, then file, then network; the offline branch below never starts
			// a download.
			if (BaseActivity.isNowHaveNet)
			{
				if (imageCache.containsKey(imageUrl))
				{
					SoftReference<BitmapDrawable> sd = imageCache.get(imageUrl);
					BitmapDrawable d = sd.get();
					if (d != null)
					{
						callback.imageLoaded(d);
						return;
					}
				}

				// readFile returns null when the file is absent or undecodable, which sends the
				// request on to the network.
				Bitmap img = readFile(MD5.getMD5(imageUrl));
				if (img != null)
				{
					BitmapDrawable d = ImageTools.BitmapToDrawable(img);
					callback.imageLoaded(d);
				} else
				{
					// The no-argument Handler binds to the calling thread's Looper, so this branch
					// must be entered from a thread that has one, normally the UI thread; the
					// callback and the file save then run there.
					final Handler handler = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							BitmapDrawable d = (BitmapDrawable) msg.obj;
							callback.imageLoaded(d); // 回调显示图片
							try
							{
								saveFile(ImageTools.DrawableToBitmap(d),
										MD5.getMD5(imageUrl));
							} catch (IOException e)
							{
							}
						}
					};

					new Thread()
					{
						@Override
						public void run()
						{
							// A URL without "http" anywhere in it is not fetched, and the callback
							// is never called for it.
							if (imageUrl == null || imageUrl.equals("null")
									|| imageUrl.indexOf("http") == -1)
								return;
							BitmapDrawable imgd = getHttpBitmap(imageUrl);
							if (imgd != null)
							{
								// With 11 entries, the next download first recycles and drops all
								// of them, leaving just the new one.
								if (imageCache.size() > 10)
									cleanCache();
								SoftReference<BitmapDrawable> sd = new SoftReference<BitmapDrawable>(
										imgd);
								imageCache.put(imageUrl, sd);
								handler.sendMessage(handler.obtainMessage(0,
										imgd));

							}
						}
					}.start();
				}
			} else
			{
				BitmapFactory.Options options = new BitmapFactory.Options();

				// Offline reads use the same MD5 file name that saveFile writes.
				Bitmap b = BitmapFactory.decodeFile(BaseActivity.ALBUM_PATH
						+ "/" + MD5.getMD5(imageUrl) + ".sl", options);
				if (b == null)
				{
					// No cached file: the default_cover resource is decoded so the caller still
					// receives an image.
					InputStream inputStream = BaseActivity.instance
							.getResources().openRawResource(
									R.drawable.default_cover);
					BitmapDrawable drawable = new BitmapDrawable(inputStream);
					try
					{
						inputStream.close();
					} catch (IOException e)
					{
					}
					callback.imageLoaded(drawable);
				} else
					callback.imageLoaded(ImageTools.BitmapToDrawable(b));
			}
		}

	}

	/**
	 * Memory-only lookup: a miss or a cleared reference ends without calling the callback.
	 */
	public void loadNewDrawable(final String imageUrl,
			final ImageCallback callback)
	{
		if (imageCache.containsKey(imageUrl))
		{
			SoftReference<BitmapDrawable> sd = imageCache.get(imageUrl);
			BitmapDrawable d = sd.get();
			if (d != null)
			{
				callback.imageLoaded(d);
			}
		}
	}

	/**
	 * 从URL读取图片
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * @return 读取到的图片,失败则返回null
	 */
	protected Drawable loadImageFromUrl(String imageUrl)
	{
		// Decodes straight from the URL stream, and any failure yields null; the path-like string
		// is only the source name handed to createFromStream, and no file is written.
		Drawable drawable = null;
		try (InputStream is = new URL(imageUrl).openStream())
		{
			drawable = Drawable.createFromStream(is,
					BaseActivity.ALBUM_PATH + "/" + MD5.getMD5(imageUrl)
							+ ".sl");
		} catch (Exception e)
		{
		}
		return drawable;
	}

	/**
	 * 通过网络地址下载图片
	 * 
	 * @param url
	 *            图像地址
	 * @return 下载到的图片,失败则返回null
	 */
	public BitmapDrawable getHttpBitmap(String url)
	{
		URL myFileURL;
		BitmapDrawable bitmap = null;
		try
		{
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// Only the connect phase is limited, to 6000 ms.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			try (InputStream is = conn.getInputStream())
			{
				Bitmap img = BitmapFactory.decodeStream(is);
				bitmap = ImageTools.BitmapToDrawable(img);
			}
		} catch (OutOfMemoryError e)
		{
			System.out.println("内存溢出");
			// On out-of-memory, the whole map is recycled to free space and null is returned.
			cleanCache();
		} catch (Exception e)
		{

		}
		return bitmap;
	}

	/**
	 * 把整个位图写入到SDCard中
	 */
	private void saveFile(Bitmap bm, String fileName) throws IOException
	{
		if (bm == null || fileName == null)
			return;
		String storageState = Environment.getExternalStorageState();
		// Nothing is written unless external storage is mounted; otherwise the method returns
		// quietly.
		if (storageState.equals(Environment.MEDIA_MOUNTED))
		{
			File dirFile = new File(BaseActivity.ALBUM_PATH);
			if (!dirFile.exists())
			{
				dirFile.mkdirs();
				dirFile.createNewFile(); // 创建文件
			}

			File cacheRoot = new File(BaseActivity.ALBUM_PATH + "/" + fileName
					+ ".sl");
			cacheRoot.createNewFile(); // 创建文件

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(BaseActivity.ALBUM_PATH + "/"
							+ fileName + ".sl"));
			// Stored as PNG whatever the source format; PNG is lossless, so the quality value 100
			// has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();
		}
	}

	private Bitmap readFile(String fileName)
	{
		Bitmap img = null;
		try
		{
			img = BitmapFactory.decodeFile(BaseActivity.ALBUM_PATH + "/"
					+ fileName + ".sl");
		} catch (OutOfMemoryError e)
		{
			System.out.println("内存溢出");
			cleanCache();
		}
		return img;
	}

	/**
	 * 清除缓存的Bitmap
	 */
	private void cleanCache()
	{
		Iterator<Map.Entry<String, SoftReference<BitmapDrawable>>> it = imageCache
				.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, SoftReference<BitmapDrawable>> entry = it.next();
			SoftReference<BitmapDrawable> sd = entry.getValue();
			// Each live bitmap is recycled before the map is cleared, freeing its pixels now
			// rather than waiting for the soft reference to be collected.
			BitmapDrawable d = sd.get();
			if (d != null)
			{
				Bitmap img = d.getBitmap();
				if (!img.isRecycled())
					img.recycle();
			}
		}
		imageCache.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallback
	{
		/**
		 * Called with the loaded drawable: on the caller's thread for memory and file hits, and on
		 * the Handler's thread after a download.
		 */
		public void imageLoaded(BitmapDrawable imageDrawable);
	}

}
