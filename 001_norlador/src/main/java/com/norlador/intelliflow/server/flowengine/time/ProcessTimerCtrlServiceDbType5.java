package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao6.ProcessTimerCtrlDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 实现了TimerCtrlStore接口的TimerCtrlService类，用于流程定时模块的所有接口。
 */
public class ProcessTimerCtrlServiceDbType5 implements TimerCtrlStore {

    /**
     * 插入流程定时控制器
     *
     * @param _ptc: 流程定时控制器信息
     * @throws WorkflowException
     */
    public void add(ProcessTimerCtrlVO _ptc) throws WorkflowException {
        // Each call uses a new dao6 ProcessTimerCtrlDao.
        ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
        dao.insert(_ptc);
    }

    /**
     * 更新流程定时控制器
     *
     * @param _ptc: 流程定时控制器
     * @throws WorkflowException
     */
    public void update(ProcessTimerCtrlVO _ptc) throws WorkflowException {
        ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
        dao.update(_ptc);
    }

    /**
     * 通过给定的条件删除流程定时控制器Bean
     *
     * @param _id: 删除条件
     * @throws WorkflowException
     */
    public void deleteByCondition(String _id) throws WorkflowException {
        ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
        // _id reaches deleteByCondition unchanged, and no quoting is added here.
        dao.deleteByCondition(_id);
    }

    /**
     * 通过给定的条件删除流程定时控制器Bean
     *
     * @param _mpid: 删除条件
     * @throws WorkflowException
     */
    public void deleteByPoid(String _mpid) throws WorkflowException {
        ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
        // The object ID is bound as the POID parameter of deleteById.
        dao.deleteById(_mpid);
    }

    /**
     * 获取流程定时控制器
     *
     * @param _poid 流程定时控制器的源文对象ID
     * @return 流程定时控制器
     * @throws WorkflowException
     */
    public ProcessTimerCtrlVO find(String _poid) throws WorkflowException {
        // The fully qualified name is the same dao6 class as the import.
        com.norlador.intelliflow.dao6.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao6.ProcessTimerCtrlDao();
        return dao.findById(_poid);
    }

    /**
     * 查询所有流程定时控制器。
     *
     * @param _id 查询条件
     * @return List
     * @throws WorkflowException
     */
    public List searchByCondition(String _id) throws WorkflowException {
        com.norlador.intelliflow.dao6.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao6.ProcessTimerCtrlDao();
        // _id is passed to findByCondition unchanged.
        return dao.findByCondition(_id);
    }

    /**
     * 删除流程定时控制器
     *
     * @param _mpid: 流程定时控制器的对应的流程ID
     * @throws WorkflowException
     */
    public void deleteByProcess(String _mpid) throws WorkflowException {
        com.norlador.intelliflow.dao6.ProcessTimerCtrlDao dao = new com.norlador.intelliflow.dao6.ProcessTimerCtrlDao();
        // Only this method builds its own condition, escaping and quoting the MPID. A null _mpid
        // becomes MPID='null'.
        dao.deleteByCondition("MPID='" + escapeLiteral(_mpid) + "'");
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeLiteral(String _value) {
        // Doubling single quotes keeps the value inside the literal, e.g. it's becomes it''s.
        return _value == null ? null : _value.replace("'", "''");
    }
}
