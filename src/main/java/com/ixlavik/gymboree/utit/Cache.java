/*
 * Declares a generic key-value cache whose entries are held as CacheObject wrappers, offering
 * map-like put, get, remove and lookup, bulk copy from another cache, size, and a hit-rate figure.
 */
package com.ixlavik.gymboree.utit;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface Cache<K, V> {

    public CacheObject<V> put(K key, CacheObject<V> value);

    public CacheObject<V> put(K key, V value);

    public void putAll(Cache<K, V> map);

    public void clear();

    public CacheObject<V> get(K key);

    public CacheObject<V> remove(K key);

    public boolean containsKey(K key);

    public Set<K> keySet();

    public int getSize();

    
    public Collection<CacheObject<V>> values();

    public Set<Map.Entry<K, CacheObject<V>>> entrySet();

    public double getHitRate();
}
