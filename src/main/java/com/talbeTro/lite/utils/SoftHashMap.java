package com.talbeTro.lite.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Helper class which holds a hash map of key values, allowing soft references to
 * the map entries.
 * 
 * 
 * @param <K>
 *            Map key class
 * @param <V>
 *            Map entries class
 */
public abstract class SoftHashMap<K, V> {

	/**
	 * Internal map
	 */
	private final HashMap<K, SoftReference<V>> cache;

	/**
	 * Default constructor
	 */
	public SoftHashMap() {
		// Values are held through soft references, so the garbage collector may clear them under
		// memory pressure. Keys of cleared entries stay in the map.
		cache = new HashMap<K, SoftReference<V>>();
	}

	/**
	 * Initialization constructor, with provided internal HashMap
	 * 
	 * @param cacheMap
	 *            Map used for internal operations
	 */
	public SoftHashMap(HashMap<K, SoftReference<V>> cacheMap) {
		// The given map is used directly, not copied, so changes are shared with the caller.
		cache = cacheMap;
	}

	/**
	 * Retrieves the item with the provided key from the cache, or null if it
	 * is missing or has been collected.
	 * 
	 * @param key
	 * @return
	 */
	public V getFromCache(K key) {
		V value = null;
		SoftReference<V> softRef = cache.get(key);
		if (softRef != null) {
			value = softRef.get();
		}
		return value;
	}

	/**
	 * Retrieves a element from the cache or creates it if it has been removed
	 * from memory
	 * 
	 * @param key
	 * @return
	 */
	public V get(K key) {
		V result = getFromCache(key);
		// Null covers both a missing key and a collected value; either way the value is rebuilt.
		if (result == null) {
			result = createValue(key);
			// Null results are not cached, so createValue runs again on each get for that key.
			if (result != null) {
				// store value in cache
				cache.put(key, new SoftReference<V>(result));
			}
		}
		return result;
	}

	/**
	 * Creates a new value for the given key
	 * 
	 * @param key
	 * @return
	 */
	protected abstract V createValue(K key);

}
