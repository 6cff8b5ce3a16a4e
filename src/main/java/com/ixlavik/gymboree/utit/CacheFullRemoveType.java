package com.ixlavik.gymboree.utit;

import java.io.Serializable;

/**
 * 定义缓存对象Value的比较方式，用于满了后的比较方式
 */
public interface CacheFullRemoveType<V>  extends Serializable{

	/**
	 * 
	 * 满了后的比较方式<br/>
	 */
	int compare(CacheObject<V> before,CacheObject<V> after);
	
}
