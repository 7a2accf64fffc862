/*
 * Stores and removes process timer control records through ProcessTimerCtrlDao, creating a new DAO
 * for each call. Most methods pass their argument straight to the DAO. deleteByProcess is the one
 * that builds its own condition string: it doubles any single quotes in the process id and then
 * wraps the id in quotes.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao2.ProcessTimerCtrlDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class ProcessTimerCtrlServiceImpl implements TimerCtrlStore {
    public ProcessTimerCtrlServiceImpl() {
    }

    public void add(ProcessTimerCtrlVO vo) throws WorkflowException {
        new ProcessTimerCtrlDao().insert(vo);
    }

    public void update(ProcessTimerCtrlVO vo) throws WorkflowException {
        new ProcessTimerCtrlDao().update(vo);
    }

    public void deleteByCondition(String condition) throws WorkflowException {
        new ProcessTimerCtrlDao().deleteByCondition(condition);
    }

    public void deleteByPoid(String poid) throws WorkflowException {
        new ProcessTimerCtrlDao().deleteByPoid(poid);
    }

    public ProcessTimerCtrlVO find(String condition) throws WorkflowException {
        // The argument goes to the DAO's queryByPoid lookup, so callers pass a POID here even
        // though the parameter is named condition.
        return new ProcessTimerCtrlDao().queryByPoid(condition);
    }

    public List searchByCondition(String condition) throws WorkflowException {
        return new ProcessTimerCtrlDao().queryList(condition);
    }

    public void deleteByProcess(String mpid) throws WorkflowException {
        // Builds MPID='<id>' after escaping the id. A null mpid goes through the concatenation as
        // the text MPID='null'.
        new ProcessTimerCtrlDao().deleteByCondition("MPID='" + escapeSqlLiteral(mpid) + "'");
    }

    // 转义单引号，防止拼接条件时发生SQL注入
    private static String escapeSqlLiteral(String value) {
        // A null value is returned as null, and any other value is returned with every single
        // quote doubled.
        return value == null ? null : value.replace("'", "''");
    }
}
