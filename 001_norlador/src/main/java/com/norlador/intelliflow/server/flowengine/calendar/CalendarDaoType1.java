/*
 * Adapts the dao5 package to CalendarDao: list queries go to
 * SqlServerWorkflowQuery.searchCalendars, and single lookups go to the dao5 CalendarDao's
 * findById.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao5.SqlServerWorkflowQuery;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType1 implements CalendarDao {
	com.norlador.intelliflow.dao5.CalendarDao singleDao = null;
	SqlServerWorkflowQuery listDao = null;
	
	/**
	 * Both delegates are created per instance, and the factory builds a new instance on each call,
	 * so no adapter instance is reused across facades.
	 */
	public CalendarDaoType1() {
		singleDao = new com.norlador.intelliflow.dao5.CalendarDao();
		listDao = new SqlServerWorkflowQuery();
	}

	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendars(cond);
	}
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.findById(id);
	}
}
