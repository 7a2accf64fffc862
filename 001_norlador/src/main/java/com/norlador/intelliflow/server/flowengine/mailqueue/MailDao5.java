package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 数据库类型5的实现
 */
public class MailDao5 implements MailDao {

    /**
     * DAO
     */
    com.norlador.intelliflow.dao6.MailDao dao = null;

    /**
     * 构造子
     */
    public MailDao5() {
        // One MailQueueDao per instance for database type 5. Arguments pass unchanged and its
        // WorkflowException propagates.
        dao = new com.norlador.intelliflow.dao6.MailDao();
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
        // This DAO names its operations insert, updateFlag, deleteByMailNo and findWhere, but the
        // contract seen by callers is the same.
        dao.updateFlag(mailNo,flag);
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
        return dao.findWhere(where);
    }
}
