/*
 * Adapts the dao3 package to CalendarDao: list queries go to EngineUtilMysql and single lookups go
 * to the dao3 CalendarDao's findById.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType6 implements CalendarDao {
	com.norlador.intelliflow.dao3.CalendarDao singleDao = null;
	EngineUtilMysql listDao = null;
	public CalendarDaoType6() {
		singleDao = new com.norlador.intelliflow.dao3.CalendarDao();
		listDao = new EngineUtilMysql();
	}

	/**
	 * The delegate method is searchCalendar, singular, as in the Type2 adapter; the other adapters
	 * call searchCalendars.
	 */
	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendar(cond);
	}
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.findById(id);
	}
}
