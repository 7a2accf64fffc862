/*
 * Serves engine configuration values by name from a map that ConfigDao loads on the first lookup
 * and keeps in a static field until resetConfigParameter clears it. Callers pass the public
 * constants as keys. getConcurrentCount and getSQLFormat each parse their value once and keep it
 * in a static int, where 0 means not yet read, and they fall back to 1 when the value is missing
 * or malformed. The reset also zeroes those ints, so the next call reads the reloaded map again.
 */
package com.norlador.intelliflow.util;

import com.norlador.intelliflow.dao3.ConfigDao;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigInfo implements Serializable{

	private static final long serialVersionUID = 7954851488947111866L;
	
	private static Log log = LogFactory.getLog(ConfigInfo.class);
	
	/**
	 * A null map means nothing has been loaded yet; both lookup methods load it on demand.
	 */
	private static HashMap config = null;

	/**
	 * Each constant's string is used verbatim as a map key, so it must match the stored parameter
	 * name exactly.
	 */
	public final static String J2EEServerType = "J2EEServerType";
	public final static String DatabaseType = "DatabaseType";
	public final static String IsProductEnv = "IsProductEnv";
	public final static String IsNeedMessageNode = "IsNeedMessageNode";
	public final static String LogPath = "LogPath";	
	public final static String LogLevel = "LogLevel";
	public final static String KeyStorePath ="KeyStorePath";
	public final static String KeyStorePass ="KeyStorePass";
	public final static String TrustStorePath ="TrustStorePath";	
	public final static String TrustStorePass ="TrustStorePass";
	public final static String SchedulerNumber ="SchedulerNumber";
	public final static String FlowModelCacheSize ="FlowModelCacheSize";
	public final static String AssignCacheSize ="AssignCacheSize";
	public final static String ProcessCacheType ="ProcessCacheType";
	public final static String ProcessCacheSize ="ProcessCacheSize";
	
	public final static String IsMailNotify ="IsMailNotify";
	public final static String SmtpServerIP ="SmtpServerIP";
	public final static String SmtpServerPort ="SmtpServerPort";
	public final static String SmtpServerUserId ="SmtpServerUserId";
	public final static String SmtpServerUserName ="SmtpServerUserName";
	public final static String SmtpServerUserPassword ="SmtpServerUserPassword";
	public final static String EmailTemplatePath ="EmailTemplatePath";
	public final static String MailChannelAdapter ="MailChannelAdapter";
	public final static String MsgSendTryCount ="MsgSendTryCount";
	public final static String MsgListenInterval ="MsgListenInterval";
	
	public final static String TaskNotifyRefreshAdapter ="TaskNotifyRefreshAdapter";
	public final static String TaskNotifyHttpAdapter ="TaskNotifyHttpAdapter";
	public final static String TaskNotifySocketAdapter ="TaskNotifySocketAdapter";
	public final static String TaskNotifyMailAdapter ="TaskNotifyMailAdapter";
	
	public final static String SystemAdminEmail ="SystemAdminEmail";
	public final static String ExceptionNotifyMailAdapter = "ExceptionNotifyMailAdapter";
	
	public final static String OrgAdapter="OrgAdapter";
	public final static String WorkCalendarAdapter="WorkCalendarAdapter";
	public final static String GlobalVariablesManagementAdapter = "GlobalVariablesManagementAdapter";
	public final static String EnableModifyGlobalVariable = "EnableModifyGlobalVariable";
	public final static String EnableDeleteGlobalVariable = "EnableDeleteGlobalVariable";
	
	public final static String StudioScmAdapter = "StudioScmAdapter";
	public final static String StudioLoginAdapter = "StudioLoginAdapter";
	public final static String StudioPackageFilterAdapter = "StudioPackageFilterAdapter";
	
	public final static String MonitorScmAdapter = "MonitorScmAdapter";
	public final static String MonitorLoginAdapter = "MonitorLoginAdapter";
	public final static String MonitorPackageFilterAdapter = "MonitorPackageFilterAdapter";
	public final static String MonitorCancelProcessAdapter ="MonitorCancelProcessAdapter";
	
	
	public final static String SourceDriver = "Source.Driver";
	public final static String SourceUrl = "Source.Url";
	public final static String SourceUsername = "Source.Username"; 
	public final static String SourcePassword = "Source.Password";
	public final static String TargetDriver = "Target.Driver" ;
	public final static String TargetUrl = "Target.Url"; 
	public final static String TargetUsername = "Target.Username"; 
	public final static String TargetPassword = "Target.Password";
	
	public final static String ProcessTransferAdapter = "ProcessTransferAdapter";
	public final static String TaskTransferAdapter = "TaskTransferAdapter";
	
	public final static String SingleAssignStrategy = "SingleAssignStrategy";
	
	/**
	 * 批量领取共享任务的并发量
	 */
	public final static String BatchReceiveTaskConcurrentCount ="BatchReceiveTaskConcurrentCount";
	
	
	/**
	 * 执行的SQL语句的格式
	 * 1--动态SQL语句,参数以纯文本的形式
	 * 2--预编译SQL语句,参数以占位符“?”表示
	 */
	public final static String SQLFormat = "SQLFormat";
	
	/**
	 * 执行监视时的扫描周期：即查询数据库的时间间隔<br>
	 * 例如时间周期=60 表示每60秒扫描一次<br>
	 * 数据范围：非负整数，0 表示尽可能快的扫描<br>
	 */
	public final static String SchedulerMonitorScanInterval = "SchedulerMonitorScanInterval";
	
	/**
	 * 引擎执行监视指定的Bizkey、TaskId等事务时的执行超时时间<br>
     * 仅有SchedulerMonitorScanInterval=0时，才有意义<br>
     * 数据范围：非负整数，0 表示永不超时<br>
	 */
	public final static String SchedulerMonitorTransactionOvertime = "SchedulerMonitorTransactionOvertime";	

	/**
	 * 是否开启数据访问日志打印，1-开启，0-关闭
	 */
	public final static String LogSwitch = "LogSwitch";	
	
	/**
	 * 发送给引擎的事件是否被引擎保存的开关，1-保存，0-不保存
	 */
	public final static String SaveConsumedEvent = "SaveConsumedEvent";
	
	/**
	 * 决定引擎在处理任务完成后，是否要删除任务上下文的内容，1-删除，0-不删除
	 */
	public final static String DeleteAssignContext = "DeleteAssignContext";
	
	/**
	 * 决定是否需要批量接收个人任务的参数，如果设置为1，则需要对接收到的个人任务进行批量处理，否则只处理接收到的第一个
	 */
	public final static String BatchReceivePersonalTask = "BatchReceivePersonalTask";
	
	/**
	 * 决定引擎在分派完任务后，是否需要强制批量领取相邻节点的个人任务
	 */
	public final static String BatchReceiveAdjacentTask = "BatchReceiveAdjacentTask";
	
	/**
	 * 决定引擎在多次使用同一个指定人员时的强制领取行为
	 */
	public final static String ComplexForceAssignMode = "ComplexForceAssignMode";
	
	/**
	 * 集群名称
	 */
	public final static String ClusterName = "ClusterName";
	
	/**
	 * Zero marks "not yet parsed", so a configured value of 0 is parsed again on every call
	 * instead of being cached.
	 */
	private static int concurrentCount = 0;
	private static int sqlFormat = 0;


	public static synchronized String getConfigParameterValue(String name) {

		// The empty map is assigned before loading, so a failed load leaves an empty map, and
		// later lookups return null without another load attempt until reset.
		if (config == null) {
			config = new HashMap();
			try {
				ConfigDao congigDao = new ConfigDao();
				config = congigDao.loadConfigs();
			} catch (Throwable e) {
				log.error(ExceptionMsgUtil.getStacktrace(e));
			}
		}
		
		return (String) config.get(name);
	}

	/**
	 * Same lazy load as getConfigParameterValue, except that a load failure is dropped without
	 * logging.
	 */
	public static synchronized String getConfigParameterValueNoLog(String name) {
		if (config == null) {
			config = new HashMap();
			try {
				ConfigDao congigDao = new ConfigDao();
				config = congigDao.loadConfigs();
			} catch (Throwable e) {

			}
		}		
		return (String) config.get(name);
	}
	
	/**
	 * Both cached ints are cleared as well; otherwise values parsed from the old map would outlive
	 * the reload.
	 */
	public static synchronized void resetConfigParameter(){
		config = null;
		concurrentCount = 0;
		sqlFormat = 0;
	}
	
	/**
	 * A missing key yields null, and Integer.parseInt(null) throws NumberFormatException, so the
	 * result falls back to 1. For example, "5" gives 5, while "abc" or an absent key gives 1 and
	 * logs a warning; a negative value is kept as parsed.
	 */
	public static int getConcurrentCount(){
		if(concurrentCount == 0){
				try {
				concurrentCount = Integer.parseInt(getConfigParameterValue(BatchReceiveTaskConcurrentCount));
			} catch(NumberFormatException e) {
				concurrentCount = 1;
				WorkflowLog.warn("无法读取引擎配置中设置的领取抢占式分派任务的并发数BatchReceiveTaskConcurrentCount，但不影响运行，默认为1！");
			}catch(Exception e){
				concurrentCount = 1;
				WorkflowLog.warn("无法读取引擎配置中设置的领取抢占式分派任务的并发数BatchReceiveTaskConcurrentCount，但不影响运行，默认为1！");
			}
		}
		return concurrentCount;
	}
	
	/**
	 * 获取执行的SQL语句的格式，大于2或无法读取时为1
	 * 1--动态SQL语句,参数以纯文本的形式
	 * 2--预编译SQL语句,参数以占位符“?”表示
	 * @return SQL语句的格式
	 */
	public static int getSQLFormat(){
		// Examples: "2" gives 2, "3" is above 2 and becomes 1, and an absent or non-numeric value
		// becomes 1 with a warning. "-1" is not above 2, so it is kept and cached. "0" stays 0 and
		// is parsed again on the next call.
		if(sqlFormat == 0){
			try {
				sqlFormat = Integer.parseInt(getConfigParameterValue(SQLFormat));
				if(sqlFormat>2){
					sqlFormat = 1;
				}
			} catch(Exception e){
				sqlFormat = 1;
				WorkflowLog.warn("无法读取引擎配置中的SQL语句格式类别SQLFormat，但不影响运行，默认为1--参数化的动态SQL语句！");
			}
		}
		return sqlFormat;
	}
}
