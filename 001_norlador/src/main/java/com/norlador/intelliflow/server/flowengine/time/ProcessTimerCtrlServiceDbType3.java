/*
 * Implements the timer-controller store on top of the dao7 ProcessTimerCtrlDao. Each method
 * creates a fresh DAO and forwards its argument in a single call, so instances keep no state
 * between calls. Deletion works three ways: by a caller-supplied condition, by a single POID, or
 * by a process ID that escapeLiteral quotes into an MPID condition. Results and exceptions from
 * the DAO reach the caller unchanged.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 实现了TimerCtrlStore接口的ProcessTimerCtrlService类，用于流程定时模块的所有接口。
 * 具体调用com.norlador.intelliflow.persistence.dao.dao7的ProcessTimerCtrlDao来完成和数据库相关的操作
 *
 */
public class ProcessTimerCtrlServiceDbType3 implements TimerCtrlStore {

    /**
     * 插入流程定时控制器
     *
     * @param _ptc:流程定时控制器信息
     * @throws WorkflowException
     */
    public void add(ProcessTimerCtrlVO _ptc) throws WorkflowException {
        // Because a new DAO is built on every call, one instance of this class can be shared by
        // callers freely.
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        dao.insertTimerCtrl(_ptc);
    }

    /**
     * 更新流程定时控制器
     *
     * @param _ptc:流程定时控制器
     * @throws WorkflowException
     */
    public void update(ProcessTimerCtrlVO _ptc) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        dao.updateTimerCtrl(_ptc);
    }

    /**
     * 通过给定的条件删除流程定时控制器Bean
     *
     * @param _id:流程定时控制器的显示ID
     * @throws WorkflowException
     */
    public void deleteByCondition(String _id) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        // The string reaches deleteTimerCtrls as given, so the caller is responsible for its
        // quoting. deleteByProcess reuses this same DAO method with a condition it builds itself.
        dao.deleteTimerCtrls(_id);
    }

    /**
     * 通过给定的条件删除流程定时控制器Bean
     *
     * @param _mpid:流程定时控制器的源文对象ID
     * @throws WorkflowException
     */
    public void deleteByPoid(String _mpid) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        // The object ID is bound as the POID parameter of deleteTimerCtrl.
        dao.deleteTimerCtrl(_mpid);
    }

    /**
     * 获取流程定时控制器
     *
     * @param _poid:流程定时控制器的源文对象ID
     * @return 流程定时控制器
     * @throws WorkflowException
     */
    public ProcessTimerCtrlVO find(String _poid) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        // Whatever findTimerCtrl yields for an unknown POID is returned as is, with no check here.
        return dao.findTimerCtrl(_poid);
    }

    /**
     * 查询所有流程定时控制器。
     *
     * @param _id:流程定时控制器的显示ID
     * @return List:ProcessTimerCtrl的列表。
     * @throws WorkflowException
     */
    public List searchByCondition(String _id) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        // The argument reaches queryTimerCtrls unchanged.
        return dao.queryTimerCtrls(_id);
    }

    /**
     * 删除流程定时控制器
     *
     * @param _mpid:流程定时控制器的对应的流程ID
     * @throws WorkflowException
     */
    public void deleteByProcess(String _mpid) throws WorkflowException {
        com.norlador.intelliflow.dao7.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao7.ProcessTimerCtrlDao();
        // Quotes in the ID are doubled before it is wrapped: a'b gives MPID='a''b'. A null ID
        // turns into the text MPID='null' through string concatenation.
        dao.deleteTimerCtrls("MPID='" + escapeLiteral(_mpid) + "'");
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeLiteral(String _value) {
        // Only single quotes are replaced. A null value passes through as null.
        return _value == null ? null : _value.replace("'", "''");
    }
}
