package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 邮件队列的处理实现类
 */
public class MailDaoFacade {

    /**
     * 具体的Dao对象
     */
    MailDao dao = null;

    /**
     * 构造函数
     */
    public MailDaoFacade() {
        // The implementation is chosen once, when the facade is built, from the configured
        // database type. For an unmapped type dao stays null and every method then throws
        // NullPointerException.
        dao = MailDaoFactory.create();
    }

    /**
     * 邮件入队列
     *
     * @param mvo MailVO
     */
    public void insert(MailVO mvo)
        throws WorkflowException {
        dao.insert(mvo);
    }

    /**
     * 更新邮件状态
     *
     * @param mailNo String
     * @param flag String
     */
    public void updateStatus(String mailNo, String flag)
        throws WorkflowException {
        dao.updateStatus(mailNo,flag);
    }

    /**
     * 从邮件发送队列中删除
     *
     * @param mailNo String
     */
    public void delete(String mailNo)throws WorkflowException {
        dao.delete(mailNo);
    }

    /**
     * 按条件查找
     * @param where String
     * @return List
     * @throws WorkflowException
     */
    public List findWhere(String where) throws WorkflowException{
        return dao.findWhere(where);
    }
}
