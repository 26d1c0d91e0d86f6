// Replacement written for this project: when the cache is full, the least recently used entry goes.
package cn.trinea.android.common.service.impl;

import java.util.Map;

public class RemoveTypeLastUsedTimeFirst<T> {

	/** 最久未使用的键（同时间取先放入的） */
	String pick(Map<String, ImageSDCardCache.Entry> entries) {
		String key = null;
		long min = Long.MAX_VALUE;
		for (Map.Entry<String, ImageSDCardCache.Entry> e : entries.entrySet()) {
			if (e.getValue().used < min) {
				min = e.getValue().used;
				key = e.getKey();
			}
		}
		return key;
	}
}
