/*
 * Keeps calendars per package together with a most-recent-first list of package ids capped at
 * maxSize, which ProcessCacheHelper uses to decide what to load and what to displace. The calendar
 * maps are plain HashMaps used by unsynchronized methods, while every method that touches the
 * recent list is synchronized on the instance.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.icalendar.xml.ICalendar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class CalendarCache
{
  private HashMap calendars;
  /**
   * Maps a calendar id to the package id it was stored under, so several calendar ids can point at
   * one package.
   */
  private HashMap calendarIdsByKey;
  /**
   * The newest package id sits at the front and the oldest at the end. addRecent does not check
   * for duplicates, so callers test containsRecent first.
   */
  private LinkedList recentKeys = null;
  private int maxSize = 20;

  public CalendarCache()
  {
    String ICALENDAR_MAX_CACHE = null;
    if (ICALENDAR_MAX_CACHE != null)
    {
      this.maxSize = Integer.parseInt(ICALENDAR_MAX_CACHE);
    }
    this.calendars = new HashMap();
    this.calendarIdsByKey = new HashMap();
    this.recentKeys = new LinkedList();
  }

  public HashMap getCalendars() {
    return this.calendars;
  }

  public ICalendar getCalendar(String key)
  {
    Object obj = this.calendars.get(key);
    if (obj != null)
    {
      return (ICalendar)obj;
    }

    return null;
  }

  public String getCalendarId(String packageId)
  {
    return (String)this.calendarIdsByKey.get(packageId);
  }

  public void putCalendar(String packageId, String calendarId, ICalendar cal)
  {
    if (cal != null)
    {
      // The first calendar stored for a package stays, and later calls only add the calendar-id
      // mapping.
      if (!this.calendars.containsKey(packageId))
      {
        this.calendars.put(packageId, cal);
      }
      this.calendarIdsByKey.put(calendarId, packageId);
    }
  }

  public void removeCalendar(String packageId)
  {
    if (this.calendars != null)
    {
      this.calendars.remove(packageId);
    }

    // remove through the iterator so the map can be changed while walking it
    Iterator keys = this.calendarIdsByKey.keySet().iterator();
    while (keys.hasNext())
    {
      String calId_instance = (String)keys.next();
      if (((String)this.calendarIdsByKey.get(calId_instance)).equals(packageId)) {
        keys.remove();
      }
    }
  }

  public synchronized void addRecent(String packageId)
  {
    this.recentKeys.addFirst(packageId);
  }

  public synchronized void removeRecent(String packageId)
  {
    this.recentKeys.remove(packageId);
  }

  /**
   * Throws NoSuchElementException on an empty list, and ProcessCacheHelper only calls it after
   * isFull reports at least maxSize ids.
   */
  public synchronized String takeOldestRecent()
  {
    return ((String)this.recentKeys.removeLast());
  }

  public synchronized boolean touchRecent(String packageId)
  {
    // getFirst throws on an empty list, so this needs at least one recent id. When the id is
    // already first, nothing changes and the method returns false.
    String alreadyExists = (String)this.recentKeys.getFirst();

    if (!alreadyExists.equals(packageId))
    {
      this.recentKeys.remove(packageId);
      this.recentKeys.addFirst(packageId);

      return true;
    }

    return false;
  }

  public synchronized boolean containsRecent(String packageId)
  {
    return this.recentKeys.contains(packageId);
  }

  public synchronized boolean isFull()
  {
    boolean flag = false;
    if (this.recentKeys.size() >= this.maxSize)
    {
      flag = true;
    }
    return flag;
  }
}
