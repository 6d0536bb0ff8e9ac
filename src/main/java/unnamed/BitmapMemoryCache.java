package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide LRU bitmap cache keyed by string, with its size counted in kilobytes.
 */
public class BitmapMemoryCache {
	private static volatile BitmapMemoryCache instance;
	private LruCache<String, Bitmap> cache;

	public static BitmapMemoryCache getInstance() {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null) {
					synchronized (BitmapMemoryCache.class) {
						instance = new BitmapMemoryCache();
					}
				}
			}
		}
		return instance;
	}

	private BitmapMemoryCache() {
		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as the cache takes an
		// int in its constructor.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/10th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 10;

		// Example: a 64 MB heap gives maxMemory 65536 KB and cacheSize 6553 KB.
		cache = new LruCache(cacheSize) {

			@Override
			protected int sizeOf(Object key, Object value) {
				return sizeOfBitmap((String) key, (Bitmap) value);
			}

			protected int sizeOfBitmap(String key, Bitmap value) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return value.getByteCount() / 1024;
			}
		};
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

}
