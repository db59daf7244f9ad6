// Stand-in for the support library's LruCache under its shrunk name f; delegates to
// android.util.LruCache.
package android.support.v4.f;

import android.util.LruCache;

public class f<K, V> {
	private final LruCache<K, V> cache;

	public f(int maxSize) {
		cache = new LruCache<>(maxSize);
	}

	public final V a(K key) {
		return cache.get(key);
	}

	public final V a(K key, V value) {
		return cache.put(key, value);
	}
}
