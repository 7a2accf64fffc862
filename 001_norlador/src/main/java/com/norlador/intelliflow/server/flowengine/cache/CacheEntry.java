/*
 * Holds one serializable cache record: a key, a category, an arbitrary value and the time it was
 * built, which the constructor stamps and only setCreateTime can change.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import java.io.Serializable;
import java.util.Date;

public class CacheEntry
  implements Serializable
{
  private static final long serialVersionUID = -1101271570927950786L;
  private String key;
  private String category;
  /**
   * Serializing the entry also serializes this value, so a value whose class is not Serializable
   * makes serialization fail with NotSerializableException.
   */
  private Object value;
  private Date createTime;

  public CacheEntry(String k, String c, Object v)
  {
    this.key = k;
    this.category = c;
    this.value = v;
    this.createTime = new Date();
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getCategory() {
    return this.category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public Object getValue() {
    return this.value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Date getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }
}
