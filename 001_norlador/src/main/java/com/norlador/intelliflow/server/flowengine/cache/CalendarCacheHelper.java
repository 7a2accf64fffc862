/*
 * Keeps calendars in the engine's calendar cache in step with their stored records.
 * applyCalendarAction turns an action code into a load, an eviction or a refresh. A load reads the
 * record through the DAO facade, parses its content into an ICalendar and puts it in the cache
 * only when no entry exists yet, so a refresh must evict before it loads. cacheDefaultCalendar
 * puts the "defaultCalendar" entry under a unit given by the caller, loading it from storage when
 * the cache lacks it.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.icalendar.CalendarService;
import com.norlador.intelliflow.icalendar.xml.ICalendar;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.calendar.CalendarDaoFacade;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class CalendarCacheHelper {
    /**
     * action：1 加载，2 移除，3 刷新
     */
    public static boolean applyCalendarAction(String calendarId, String action) throws WorkflowException {
        boolean success = true;
        CalendarCache cache = Engine.getInstance().getCalendarCache();
        // Codes "1", "2" and "3" mean load, evict and refresh. Any other code does nothing and
        // returns true, and an eviction also returns true.
        if (action.equals("1")) {
            success = loadCalendar(calendarId, cache);
        } else if (action.equals("2")) {
            evictCalendar(calendarId, cache);
        } else if (action.equals("3")) {
            success = refreshCalendar(calendarId, cache);
        }
        return success;
    }

    /**
     * @param unitId
     */
    public static void cacheDefaultCalendar(String unitId) throws WorkflowException {
        CalendarCache calendarCache = Engine.getInstance().getCalendarCache();
        // A cached copy is reused and put again under the given unitId; the stored record is read
        // only on a cache miss.
        ICalendar cale = calendarCache.getCalendar("defaultCalendar");
        if (cale == null) {//if null try to load
            CalendarDaoFacade daoFacade = new CalendarDaoFacade();
            CalendarVO vo = daoFacade.getById("defaultCalendar");
            if (vo != null) {
                CalendarService service = new CalendarService();
                cale = service.getCaleByStr(vo.getContent());
            }
        }
        if (cale != null) {
            calendarCache.putCalendar("defaultCalendar", unitId, cale);
        }
    }

    private static boolean refreshCalendar(String calendarId, CalendarCache cache) throws WorkflowException {
        evictCalendar(calendarId, cache);
        // Evicting first is what makes this a refresh, because loadCalendar leaves an existing
        // entry untouched.
        return loadCalendar(calendarId, cache);
    }

    private static void evictCalendar(String calendarId, CalendarCache cache) throws WorkflowException {
        cache.removeCalendar(calendarId);
    }

    private static boolean loadCalendar(String calendarId, CalendarCache cache) throws WorkflowException {
        CalendarDaoFacade daoFacade = new CalendarDaoFacade();
        CalendarVO vo = daoFacade.getById(calendarId);
        // A missing stored record is the only case that returns false.
        if (vo == null) {
            return false;
        }
        ICalendar cale = null;
        CalendarService service = new CalendarService();
        cale = service.getCaleByStr(vo.getContent());
        ICalendar oldCale = null;
        oldCale = cache.getCalendar(calendarId);
        // The calendar is put only when absent, under the record's own unit, so a plain load never
        // replaces a cached calendar even though it has just parsed the stored content.
        if (oldCale == null) {
            cache.putCalendar(calendarId, vo.getUnitId(), cale);
        }
        return true;
    }
}
