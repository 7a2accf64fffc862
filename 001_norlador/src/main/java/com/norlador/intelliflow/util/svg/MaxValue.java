package com.norlador.intelliflow.util.svg;

/**
 * Keeps the largest of the values set, for the size of the SVG diagram.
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
