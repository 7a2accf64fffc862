package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 数据库类型3的实现
 */
public class MailDao3 implements MailDao {

    /**
     * DAO
     */
    com.norlador.intelliflow.dao7.MailDao dao = null;

    /**
     * 构造子
     */
    public MailDao3() {
        // Every method delegates to this one MailQueueDao for database type 3. Arguments pass
        // unchanged and its WorkflowException propagates.
        dao = new com.norlador.intelliflow.dao7.MailDao();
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
        // For this database type the status change goes through the DAO's updateStatus, with the
        // arguments unchanged.
        dao.updateStatus(mailNo,flag);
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
     * findWhere
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String where) throws WorkflowException{
        return dao.queryMails(where);
    }
}
