package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 定时控制器信息Service接口
 *
 */
public interface TimerInfoService {

    /**
     * 插入定时控制器信息TimerInfo表和其明细表
     *
     * @param _vo:
     *            需要插入数据库表的TimerInfo对象
     * @throws WorkflowException
     */
    public void insertTimerInfo(TimerInfoVO _vo) throws WorkflowException;

    /**
     * 更新定时控制器信息和其明细控制器信息
     *
     * @param _vo
     *            :定时控制器信息对象
     * @throws WorkflowException
     */
    public void updateTimerInfo(TimerInfoVO _vo) throws WorkflowException;

    /**
     * 删除定时控制器信息和其明细定时控制器信息
     *
     * @param _vo
     *            :定时控制器信息笔
     * @throws WorkflowException
     */
    public void deleteTimerInfo(TimerInfoVO _vo) throws WorkflowException;

    /**
     * 根据poid删除定时控制器信息和其明细定时控制器信息
     *
     * @param _poid
     *            :定时控制器信息的主键
     * @throws WorkflowException
     */
    public void deleteTimerInfoById(String _poid) throws WorkflowException;

    /**
     * 根据poid获取定时控制器信息和其所有明细信息
     *
     * @param _poid
     *            :在数据库中表的主键
     * @return 定时控制器信息和其所有明细信息
     * @throws WorkflowException
     */
    public TimerInfoVO getTimerInfo(String _poid) throws WorkflowException;

    /**
     * 根据_targetPoid查询该定时控制器的TimerInfo信息
     *
     * @param _targetPoid:
     *            在数据库中所有定时控制器表的TargetPOID列的值
     * @return 定时控制器的TimerInfo数组列表
     * @throws WorkflowException
     */
    public List listTimerInfoByTargetPoid(String _targetPoid)
            throws WorkflowException;

    /**
     * 根据_condition查询该定时控制器的TimerInfo信息
     *
     * @param _condition 查询条件
     * @return 定时控制器的TimerInfo数组列表
     * @throws WorkflowException
     */
    public List listTimerInfoByCondition(String _condition)
            throws WorkflowException;

    /**
     * 根据_customerPoid查询分页定时控制器的TimerInfo信息
     *
     * @param _customerPoid
     *            :在数据库中所有定时控制器表的targetPOID列的值
     * @param _start
     *            :当前页开始序号
     * @param _pageSize
     *            :每页显示记录数
     * @return 定时控制器的TimerInfo数组列表
     * @throws WorkflowException
     */
    public List pageTimerInfos(String _customerPoid, int _start, int _pageSize)
            throws WorkflowException;

    /**
     * 根据_customerPoid查询定时控制器的TimerInfo的总记录数
     *
     * @param _customerPoid
     *            :在数据库中所有定时控制器表的targetPOID列的值
     * @return 定时控制器的TimerInfo的总记录数
     * @throws WorkflowException
     */
    public int countTimerInfos(String _customerPoid) throws WorkflowException;

    /**
     * 根据customerPOID列表查询定时控制器的TimerInfo信息和其所有明细信息
     *
     * @param _customerPOID:
     *            在数据库中所有定时控制器表的主键
     * @return 定时控制器的TimerInfo和其所有明细信息的数组列表
     * @throws WorkflowException
     */
    public List listTimerInfosByPoid(String _customerPOID)
            throws WorkflowException;

    /**
     * 删除定时控制器信息和其明细定时控制器信息
     *
     * @param _mpid:定时控制器信息笔
     * @throws WorkflowException
     */
    public void deleteTimerInfosByMpid(String _mpid) throws WorkflowException;
}
