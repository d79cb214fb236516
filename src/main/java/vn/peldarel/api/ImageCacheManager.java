/*
 * Holds one lazily built ImageLoader that fetches bitmaps on ApiManager's queue. Bitmaps are kept
 * in an in-memory LRU cache keyed by URL, so an image already fetched is drawn again without
 * another download.
 */
package vn.peldarel.api;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one ImageLoader of the app, over the API's queue, with its bitmaps kept in memory.
 */
public class ImageCacheManager {
	private static ImageCacheManager instance;
	private ImageLoader imageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	private ImageCacheManager() {
		// The limit counts bytes because sizeOf returns each bitmap's byte count. 4 * 1024 * 1024
		// is 4,194,304, so four bitmaps of 1,000,000 bytes fit, and a fifth evicts the least
		// recently used one.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// ImageLoader calls getBitmap before requesting a URL and putBitmap after a download, so
		// the cache is filled only through this loader.
		imageLoader = new ImageLoader(ApiManager.getQueue(), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
