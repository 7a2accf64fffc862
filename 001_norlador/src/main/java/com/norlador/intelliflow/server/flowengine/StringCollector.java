/*
 * A list of strings guarded by the instance lock, with add, bulk add, removal of one entry, clear
 * and size.
 */
package com.norlador.intelliflow.server.flowengine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringCollector {
  protected List items = new ArrayList();

  public synchronized void clear() {
    items.clear();
  }

  public synchronized void add(String item) {
    items.add(item);
  }

  public synchronized void addAll(Collection list) {
    items.addAll(list);
  }

  /**
   * List.remove(Object) drops only the first equal entry, so duplicates added earlier remain.
   */
  public synchronized void remove(String item) {
    items.remove(item);
  }

  public synchronized int size() {
    return items.size();
  }
}
