package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 数据库类型6的实现
 */
public class MailDao6 implements MailDao {

    /**
     * DAO
     */
    com.norlador.intelliflow.dao3.MailDao dao = null;

    /**
     * 构造子
     */
    public MailDao6() {
        // One MailQueueDao per instance for database type 6. Arguments pass unchanged and its
        // WorkflowException propagates.
        dao = new com.norlador.intelliflow.dao3.MailDao();
    }

    /**
     * 邮件入队列
     *
     * @param mvo MailVO
     */
    public void insert(MailVO mvo)
        throws WorkflowException{
        dao.insert(mvo);
    }

    /**
     * 更新邮件状态
     *
     * @param mailNo String
     * @param flag String
     */
    public void updateStatus(String mailNo, String flag)
        throws WorkflowException{
        dao.updateSendStatus(mailNo,flag);
    }

    /**
     * 从邮件发送队列中删除
     *
     * @param mailNo String
     */
    public void delete(String mailNo)
        throws WorkflowException{
        dao.deleteByMailNo(mailNo);
    }

    /**
     *
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String where) throws WorkflowException{
        // Queries go through queryList here, with the where text passed as given.
        return dao.queryList(where);
    }
}
