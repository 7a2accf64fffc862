/*
 * Adapts the dao7 package to CalendarDao: list queries go to WorkflowQueries.searchCalendars and
 * single lookups go to the dao7 CalendarDao.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao7.WorkflowQueries;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType3 implements CalendarDao {
	WorkflowQueries listDao = null;
	com.norlador.intelliflow.dao7.CalendarDao singleDao = null;
	
	public CalendarDaoType3() {
		listDao = new WorkflowQueries();
		singleDao = new com.norlador.intelliflow.dao7.CalendarDao();
	}
	
	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendars(cond);
	}
	/**
	 * This is the only calendar adapter whose single lookup calls getCalendar; the others call
	 * findById.
	 */
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.getCalendar(id);
	}
}
