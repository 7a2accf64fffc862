/*
 * Wraps whichever CalendarDao the factory picks for the configured database type, and forwards
 * both calls to it unchanged.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class CalendarDaoFacade {
	CalendarDao dao = null;
	
	public CalendarDaoFacade() {
		// The implementation is fixed once per facade, at construction, and the factory's result
		// is stored as is, including null.
		dao = CalendarDaoFactory.createDao();
	}

	public List search(CriteriaImpl cond) throws WorkflowException {
		return dao.search(cond);
	}
	
	public CalendarVO getById(String id) throws WorkflowException {
		return dao.getById(id);
	}
	
}
