/*
 * Adapts the dao2 package to CalendarDao: list queries go to EngineUtilOracle and single lookups
 * go to the dao2 CalendarDao's findById.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.dao2.EngineUtilOracle;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoType2 implements CalendarDao {
	com.norlador.intelliflow.dao2.CalendarDao singleDao = null;
	EngineUtilOracle listDao = null;
	public CalendarDaoType2() {
		singleDao = new com.norlador.intelliflow.dao2.CalendarDao();
		listDao = new EngineUtilOracle();
	}

	/**
	 * The delegate's list method here is searchCalendar, singular, unlike the Type1, Type3, Type4
	 * and Type5 adapters, which call searchCalendars.
	 */
	public List search(CriteriaImpl cond) throws WorkflowException {
		return listDao.searchCalendar(cond);
	}
	public CalendarVO getById(String id) throws WorkflowException {
		return singleDao.findById(id);
	}
}
