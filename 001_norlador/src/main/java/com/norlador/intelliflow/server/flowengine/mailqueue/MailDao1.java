package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 数据库类型1的实现
 */
public class MailDao1 implements MailDao {

    /**
     * DAO
     */
    com.norlador.intelliflow.dao5.MailDao dao = null;

    public MailDao1() {
        // One MailQueueDao is built per instance. Every method delegates to it with unchanged
        // arguments and lets its WorkflowException propagate.
        dao = new com.norlador.intelliflow.dao5.MailDao();
    }

    /**
     * 邮件入队列
     *
     * @param mvo MailVO
     */
    public void insert(MailVO mvo)
        throws WorkflowException{
        dao.insertMail(mvo);
    }

    /**
     * 更新邮件状态
     *
     * @param mailNo String
     * @param flag String
     */
    public void updateStatus(String mailNo, String flag)
        throws WorkflowException{
        dao.updateMailStatus(mailNo, flag);
    }

    /**
     * 从邮件发送队列中删除
     *
     * @param mailNo String
     */
    public void delete(String mailNo)
        throws WorkflowException{
        dao.deleteMail(mailNo);
    }

    /**
     *
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String where) throws WorkflowException{
        // The where text reaches queryMails exactly as given.
        return dao.queryMails(where);
    }
}
