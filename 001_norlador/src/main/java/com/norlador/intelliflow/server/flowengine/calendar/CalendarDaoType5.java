/*
 * Adapts the dao6 package to CalendarDao: list queries go to WorkflowDao.searchCalendars and
 * single lookups go to the dao6 CalendarDao's findById.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao6.WorkflowDao;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType5 implements CalendarDao {
	com.norlador.intelliflow.dao6.CalendarDao singleDao = null;
	WorkflowDao listDao = null;
	/**
	 * Both delegates are built per adapter instance, and the factory creates a fresh instance for
	 * each facade.
	 */
	public CalendarDaoType5() {
		singleDao = new com.norlador.intelliflow.dao6.CalendarDao();
		listDao = new WorkflowDao();
	}

	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendars(cond);
	}
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.findById(id);
	}
}
