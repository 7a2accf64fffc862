package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 邮件发送队列持久保存的抽象接口定义。
 */
public interface MailDao {

    /**
    * 邮件入队列
    *
    * @param mvo MailVO
    */
    public void insert(MailVO mvo)
        throws WorkflowException;

    /**
     * 更新邮件状态
     *
     * @param mailNo String
     * @param flag String
     */
    public void updateStatus(
        String mailNo, String flag)
        throws WorkflowException;

    /**
     * 从邮件发送队列中删除
     *
     * @param mailNo String
     */
    public void delete(String mailNo) throws WorkflowException;

    /**
     * 查找
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String where) throws WorkflowException;

}
