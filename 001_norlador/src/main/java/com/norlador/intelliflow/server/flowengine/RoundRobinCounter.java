/*
 * Thread-safe cyclic index generator: successive calls return 0, 1, and so on up to 9, then 0
 * again, because limit is 10.
 */
package com.norlador.intelliflow.server.flowengine;

/**
 * 循环序号生成器
 */
public class RoundRobinCounter {
	int limit = 10;
	int index = 0;
	
	/**
	 * 同步地循环产生下一个序号。
	 * @return 下一个序号，0-N。
	 */
	public synchronized int nextIndex() {
		int nextIndex = index;
		index ++;
		
		if (index >= limit) {
			index = 0;
		}
		
		return nextIndex;
	}
}
