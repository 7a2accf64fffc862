/*
 * Contract that each CalendarDaoTypeN class implements, so callers can list calendars by criteria
 * or load one calendar by id.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface CalendarDao {
	// 列表查询
	public List search(CriteriaImpl cond) throws WorkflowException;

	CalendarVO getById(String calendarId) throws WorkflowException;

}
