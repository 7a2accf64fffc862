package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 数据库类型4的实现
 */
public class MailDao4 implements MailDao {

    /**
     * DAO
     */
    com.norlador.intelliflow.dao4.MailDao dao = null;

    /**
     * 构造子
     */
    public MailDao4() {
        // Every method delegates to this one MailQueueDao for database type 4. Arguments pass
        // unchanged and its WorkflowException propagates.
        dao = new com.norlador.intelliflow.dao4.MailDao();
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
        dao.updateMailStatus(mailNo,flag);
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
        // The where text reaches queryMails as given, so it must already be valid for this
        // database type.
        return dao.queryMails(where);
    }
}
