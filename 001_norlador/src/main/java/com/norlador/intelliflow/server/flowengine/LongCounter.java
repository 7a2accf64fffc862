/*
 * A long counter whose every method synchronizes on the instance; decrement never takes the value
 * below zero.
 */
package com.norlador.intelliflow.server.flowengine;

public class LongCounter {
  long value = 0;

  public LongCounter() {
	  	  //这里是一个空的构造函数。起到了重载的作用。
  }

  public LongCounter(long value) {
    this.value = value;
  }

  public synchronized void increment() {
    value++;
  }

  public synchronized void decrement() {
    // At zero a decrement is ignored, so extra decrements leave the value at 0.
    if (this.value > 0)
      value--;
  }

  public synchronized void setValue(long value) {
    this.value = value;
  }

  public synchronized void reset() {
    this.value = 0;
  }

  public synchronized long getValue() {
    return value;
  }
}
