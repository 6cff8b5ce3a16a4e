package com.ixlavik.gymboree.utit;

import java.io.Serializable;

/**
 * 缓存里的一个值(Cache 存取的对象)
 */
public class CacheObject<V> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final V data;

	public CacheObject(V data) {
		this.data = data;
	}

	public V getData() {
		return data;
	}
}
