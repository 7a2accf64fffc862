package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * MailRetryService is stateless, it just maintains the mail queue.
 */
public class MailRetryService {

    /**
     * 允许最大重试次数（从配置文件读取）
     */
    private static int maxTryCount = Integer.parseInt(
        ConfigInfo.getConfigParameterValue("MsgSendTryCount"));

    /**
     * 处理状态：待处理
     */
    public static String statusPending = "0";

    /**
     * 处理状态：已处理
     */
    public static String statusSent = "1";

    /**
     * 处理状态：无法处理
     */
    public static String statusFailed = "2";

    /**
    * 构造函数
    */
    public MailRetryService() {
    }

    /**
     * 邮件入队列
     *
     * @param mvo MailVO
     */
    public void enqueue(MailVO mvo) throws WorkflowException {
        // Each call builds a new facade, so the database type is looked up again on every call.
        new MailDaoFacade().insert(mvo);
    }

    /**
     * 更新队列中邮件状态
     *
     * @param mailNo String
     * @param status String
     */
    public void updateStatus(String mailNo, String status)
        throws WorkflowException {
        new MailDaoFacade().updateStatus(mailNo, status);
    }

    /**
     * 从邮件发送队列中删除
     *
     * @param mailNo String
     */
    public void delete(String mailNo) throws WorkflowException {
        new MailDaoFacade().delete(mailNo);
    }

    /**
    * 查找重试次数未达上限的邮件，按创建时间排序
    *
    * @return List
    * @throws WorkflowException
    */
   public List loadRetryable() throws WorkflowException
   {
     StringBuffer sb = new StringBuffer();
     // With MsgSendTryCount set to 3 this builds "TryCount < 3 order by CreatedDate". That selects
     // mails tried fewer than three times, oldest first.
     sb.append("TryCount < ").append(maxTryCount).append(" order by CreatedDate");
     return new MailDaoFacade().findWhere(sb.toString());
   }
}
