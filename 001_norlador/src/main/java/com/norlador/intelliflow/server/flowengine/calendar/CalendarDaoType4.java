/*
 * Adapts the dao4 package to CalendarDao: list queries go to EngineUtilSybase.searchCalendars and
 * single lookups go to the dao4 CalendarDao's findById.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType4 implements CalendarDao {
	com.norlador.intelliflow.dao4.CalendarDao singleDao = null;
	EngineUtilSybase listDao = null;
	/**
	 * Both delegates are built per adapter instance, and the factory creates a fresh instance for
	 * each facade.
	 */
	public CalendarDaoType4() {
		singleDao = new com.norlador.intelliflow.dao4.CalendarDao();
		listDao = new EngineUtilSybase();
	}

	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendars(cond);
	}
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.findById(id);
	}
}
