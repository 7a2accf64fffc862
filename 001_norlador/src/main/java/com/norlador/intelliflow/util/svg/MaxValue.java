package com.norlador.intelliflow.util.svg;

/**
 * 最大值：记录设置过的所有值中的最大值，用于计算SVG图的实际大小。
 */
public class MaxValue {

	/**
	 * The largest value set so far; 0 before any set.
	 */
	public int value = 0;

	public void set(int value) {
		if (value > this.value) {
			this.value = value;
		}
	}
}
