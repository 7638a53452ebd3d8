/*
 * Process-wide singleton that decodes local image files at reduced size. loadNativeImage checks an
 * LruCache keyed by path and target size and returns a hit immediately. On a miss it returns null
 * and queues a decode on a two-thread daemon pool. The decoded bitmap is put in the cache from the
 * worker thread, then the callback runs on the main thread through a Handler.
 */
package com.jalvinor.imagescan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * 本地图片加载:按要求的尺寸缩小解码,内存缓存,回调在主线程执行
 */
public class NativeImageLoader {

	private static final NativeImageLoader mInstance = new NativeImageLoader();

	private final LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Two threads cap parallel decodes; daemon threads do not keep the process alive.
	 */
	private final ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "NativeImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Bound to the main looper so callbacks can touch views directly.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// 用最大可用内存的1/8做图片缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// Cache size and sizeOf are both in bytes; for example, a 256 MB heap limit gives a 32 MB
		// cache.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * 缓存中有则直接返回;否则返回null,在线程池中解码完成后通过mCallBack送回
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack mCallBack) {
		// The target size is part of the key, so one file requested at 360x360 and at 1080x1080 is
		// cached and decoded separately.
		final String key = path + "_" + mPoint.x + "x" + mPoint.y;
		Bitmap bitmap = mMemoryCache.get(key);
		// There is no record of decodes already in flight, so each call made before the first
		// decode finishes queues another one.
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap decoded = decodeThumbBitmapForFile(path, mPoint.x, mPoint.y);
					// Unreadable or undecodable files produce no callback at all, so callers wait
					// indefinitely for that path.
					if (decoded == null) {
						return;
					}
					mMemoryCache.put(key, decoded);
					// Cache insertion happens on the worker thread, and only the callback is moved
					// to the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallBack.onImageLoader(decoded, path);
						}
					});
				}
			});
		}
		return bitmap;
	}

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Doubles the sample size while the image would still be at least the target size in both
		// dimensions. For example, 4000x3000 to 360x360 gives 2, then 4, then 8 (500x375); at 16
		// the width 250 is below 360, so 8 is used.
		while (options.outWidth / (scale * 2) >= viewWidth && options.outHeight / (scale * 2) >= viewHeight) {
			scale *= 2;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 本地图片解码完成的回调
	 */
	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}
}
