/*
 * Holds the shared codes of the flow engine: node and task kinds, node action kinds and
 * categories, engine, process and task actions, transaction types, subflow call and mapping modes,
 * reserved flow variable names and cache options. Extending Constant lets one class name reach
 * both these and the inherited codes. Numbers repeat across groups, so 1 is at once the manual
 * task kind, the assign-task action, the local subflow call mode and the REQUIRED transaction
 * type; a value has to be read against the group of the field that holds it. The task flow kinds
 * 1, 2 and 4 occupy separate bits.
 */
package com.norlador.intelliflow.util;

/**
 * All fields are static final primitives or String literals, so they are compile-time constants
 * that the Java compiler copies into every class using them. After a value changes, the classes
 * that read it must be recompiled as well, or they keep the old value.
 */
public class EConstant extends Constant{


	/**
	 * 状态
	 */
	public static final int TASK_STATUS_ALL_STATUS	= -99999;
	/** 任务节点 */	
	public static final int NODE_KIND_TASKNODE			= 11;
	/** 任意节点 */	
	public static final int NODE_KIND_ANY				= 30;
	/** 任务节点的类型：自动任务 */
	public static final int TASK_NODE_KIND_AUTO			= 2;
	/** 任务节点的类型：消息任务 */
	public static final int TASK_NODE_KIND_MESSAGE		= 4;
	/** 任务节点的类型：事件发送节点 */
	public static final int TASK_NODE_KIND_EVENTSEND = 5;
	/**
	 * 子流程的调用方式
	 * 本地调用
	 */
	public static final int SUBFLOW_CALL_MODE_LOCAL		= 1;
	/**
	 * 子流程的调用方式
	 * 远程调用
	 */
	public static final int SUBFLOW_CALL_MODE_REMOTE	= 2;
	/**
	 * 子流程节点（同步执行）
	 */
	public static final int NODE_KIND_SYNC_SUBFLOWNODE	= 13;
	/**
	 * 子流程节点（异步执行）
	 */
	public static final int NODE_KIND_ASYNC_SUBFLOWNODE	= 14;
	/**
	 * 时间节点（同步执行）
	 */
	public static final int NODE_KIND_SYNC_TIMERNODE	= 15;
	/**
	 * 时间节点（异步执行）
	 */
	public static final int NODE_KIND_ASYNC_TIMERNODE	= 16;
	/** 结束节点 */	
	public static final int NODE_KIND_FINISH			= 17;
	/**
	 * 终止节点
	 */
	public static final int NODE_KIND_TERMINATE			= 18;
	/** AND分支节点 */	
	public static final int NODE_KIND_ANDSPLITNODE		= 21;
	/** AND汇聚节点 */	
	public static final int NODE_KIND_ANDJOINNODE		= 22;
	/** OR分支节点 */	
	public static final int NODE_KIND_ORSPLITNODE		= 23;
	/** OR汇聚节点 */	
	public static final int NODE_KIND_ORJOINNODE		= 24;
	/** 任务节点的类型：人工任务 */
	public static final int TASK_NODE_KIND_MANUAL		= 1;
	/** 任务节点的类型：公告任务 */
	public static final int TASK_NODE_KIND_COPY			= 3;
	/**
	 * 节点动作的类型：分配任务
	 */
	public static final int ACTION_KIND_ASSIGNTASK			= 1;
	/**
	 * 节点动作的类型：调用业务方法
	 */
	public static final int ACTION_KIND_CALLBUSINESS		= 2;
	/**
	 * 节点动作的类型：发送消息
	 */
	public static final int ACTION_KIND_SENDMESSAGE			= 3;
	/**
	 * 节点动作的类型：脚本逻辑
	 */
	public static final int ACTION_KIND_SCRIPTACTION		= 4;
	/**
	 * 流程运行状态：重新激活
	 */
	public static final int PROCESS_STATUS_REACTIVATE	= 0x0040;
	/**
	 * 执行人范围：包含
	 */
	public static final int ASSIGN_INCLUDE	= 4;
	/**
	 * 执行人范围：排除
	 */
	public static final int ASSIGN_EXCLUDE	= 5;
	/**
	 * 可操作关系：流程发起人
	 */
	public static final int ASSIGN_RELATION_PROINIT	= 6;
	/**
	 * 可操作关系：执行人
	 */
	public static final int ASSIGN_RELATION_EXENODE	= 7;
    /**
   	 * 执行路径（执行状态）：运行待调度
   	 */
   	public static final int ACTIVITY_STATUS_RUNNINGSCHEDULED=1;	
   	/**
   	 * 执行路径（执行状态）：等待
   	 */
   	public static final int ACTIVITY_STATUS_WAITING=1<<10;	
   	
   	 
   	/**
   	 * 事务处理类型（事务处理类型）： REQUIRED 
   	 */
   	public static final int TRANSACTION_TYPE_REQUIRED=1;
    /**
   	 * 事务处理类型（事务处理类型）：REQUIRES_NEW
   	 */
   	public static final int TRANSACTION_TYPE_REQUIRES_NEW=2;
    /**
   	 * 事务处理类型（事务处理类型）：MANDATORY 
   	 */
   	public static final int TRANSACTION_TYPE_MANDATORY=3;
    /**
   	 * 事务处理类型（事务处理类型）：SUPPORTS 
   	 */
   	public static final int TRANSACTION_TYPE_SUPPORTS=4;
    /**
   	 * 事务处理类型（事务处理类型）：NOT_SUPPORTED
   	 */
   	public static final int TRANSACTION_TYPE_NOT_SUPPORTED=5;
    /**
   	 * 事务处理类型（事务处理类型）： NEVER
   	 */
   	public static final int TRANSACTION_TYPE_NEVER=6;
	
   	/**
   	 * 入边
   	 */
   	public static final int INCOMING_TRANSITION=1;
   	/**
   	 * 出边
   	 */
   	public static final int OUTGOING_TRANSITION=2;
   	
   	
   	/**
   	 * The HOLEFLAG pair stores 0 for active and 1 for inactive, whereas the ISREVERSABLE pair
   	 * below stores 1 for true. The two pairs are not interchangeable, and reading a HOLEFLAG value
   	 * as a 0/1 boolean would treat active as false.
   	 */
   	public static final int ACTIVITY_HOLEFLAG_ACTIVE=0;
   	public static final int ACTIVITY_HOLEFLAG_UNACTIVE=1;
   	public static final int ACTIVITY_ISREVERSABLE_FALSE=0;
   	public static final int ACTIVITY_ISREVERSABLE_TRUE=1;
   	
   	/**
   	 * The assignment execution types take 0, 1 and 2 on the same field, so this is a three-way
   	 * code, not a boolean like the pairs above.
   	 */
   	public static final int ACTIVITY_ASSIGNEXECTYPE_NORMAL=0;     //正常方式
   	public static final int ACTIVITY_ASSIGNEXECTYPE_PASS=1;//代理方式
   	public static final int ACTIVITY_ASSIGNEXECTYPE_SKIP=2;
   	
   	/**
   	 * ACTIVITY_ACTION_REJECT is 1, while the task action for rejecting, TASK_ACTION_REJECT, is 9.
   	 * They belong to different code groups and cannot stand in for each other.
   	 */
   	public static final int ACTIVITY_ACTION_REJECT=1;
   	/**
   	 * These three are text values, not numeric codes. String comparison on them is case-sensitive
   	 * and includes the leading underscore, so "_memo" would not equal WORKFLOW_TASK_MEMO.
   	 */
   	public static final String  WORKFLOW_TASK = "任务";
   	public static final String  WORKFLOW_TASK_MEMO = "_Memo";
   	public static final String  WORKFLOW_STAFFID = "_StaffId";
   	
   	

   	/**
   	 * 任务流转方式：支持回退
   	 */
   	public static final int TASK_FLOW_KIND_RETRACT=1;
   	/**
   	 * 任务流转方式：支持驳回
   	 */
   	public static final int TASK_FLOW_KIND_REJECT=2;
   	/**
   	 * 任务流转方式：支持跳转
   	 */
   	public static final int TASK_FLOW_KIND_SKIP=4;
   	/**
   	 * 任务归属：手动
   	 */
   	public static final int TASK_OWNER_KIND_MANUAL=1;
   	
   	/**
   	 * 引擎动作：启动引擎
   	 */
   	public static final int ENGINE_ACTION_START=1;
   	/**
   	 * 引擎动作：停止引擎
   	 */
   	public static final int ENGINE_ACTION_STOP=2;
   	/**
   	 * 引擎动作：挂起引擎
   	 */
   	public static final int ENGINE_ACTION_PAUSE=3;
   	/**
   	 * 引擎动作：恢复引擎
   	 */
   	public static final int ENGINE_ACTION_RESUME=4;
    
    /**
   	 * 流程管理：启动流程
   	 */
   	public static final int PROCESS_ACTION_START=1;
   	
   	/**
   	 * 流程管理：停止流程
   	 */
   	public static final int PROCESS_ACTION_STOP=2;
   	/**
   	 * 流程管理：暂停流程
   	 */
   	public static final int PROCESS_ACTION_PAUSE=3;
   	/**
   	 * 流程管理：恢复流程
   	 */
   	public static final int PROCESS_ACTION_RESUME=4;
   	/**
   	 * 流程管理：异常流程
   	 */
   	public static final int PROCESS_ACTION_EXCEPTION=5;
   	/**
   	 * 流程管理：处理异常流程
   	 */
   	public static final int PROCESS_ACTION_RESOLVEEXCEPTION=6;
   	/**
   	 * 流程管理：撤销流程
   	 */
   	public static final int PROCESS_ACTION_CANCELLED=7;
   	/**
   	 * 任务管理：启动任务
   	 */
   	public static final int TASK_ACTION_START=1;
   	/**
   	 * 任务管理：回退任务
   	 */
   	public static final int TASK_ACTION_RETURN=2;
   	/**
   	 * 任务管理：提交任务
   	 */
   	public static final int TASK_ACTION_COMMIT=3;
   	/**
   	 * 任务管理：子任务的挂起操作
   	 */
   	public static final int TASK_ACTION_SUSPEND=4;
   	
   	/**
   	 * 任务管理：子任务的恢复操作
   	 */
   	public static final int TASK_ACTION_RESUME=5;
   	
   	/**
   	 * 任务管理：子任务的修改保存操作
   	 */
   	public static final int TASK_ACTION_SAVE=6;
   	
   	/**
   	 * 任务管理：暂不处理
   	 */
   	public static final int TASK_ACTION_CONTINUE=7;
   	
   	/**
   	 * 任务管理：撤销任务
   	 */
   	public static final int TASK_ACTION_CANCEL=8;
   	
   	/**
   	 * 任务管理：驳回任务
   	 */
   	public static final int TASK_ACTION_REJECT=9;
   	
   	/**
   	 * 任务管理：追回操作
   	 */
   	public static final int TASK_ACTION_RETRACT=10;
   	
   	/**
   	 * 任务状态：废除任务
   	 */
   	public static final int TASK_ACTION_FORBIDDEN=11;
   	
   	/**
   	 * 任务状态：跳过任务
   	 */
   	public static final int TASK_ACTION_SKIP=12;
   	
   	/**
   	 * 任务管理：断言操作
   	 */
   	public static final int TASK_ACTION_ASSERT=13;
   	/**
   	 * 任务管理：重置
   	 */
   	public static final int TASK_ACTION_RESET=14;
   	
   	
   	/**
     * 计时器动作的目标类型：计时器节点
     */
    public static final int TIMERTARGETTYPE_TIMERNODE=4;
   	/**
     * 任务扩展列映射：节点配置
     */
   	public static final int TASK_EXTCOLUMN_NODE_MAPPING=0;
    /**
     * 任务扩展列映射：模板配置
     */
   	public static final int TASK_EXTCOLUMN_TEMPLATE_MAPPING=1;
   	
   	/**
   	 * 版本缓存操作选项
   	 */
   	public static final String CACHE_OPTION_INSERT="1";
   	/**
   	 * The cache options are the Strings "1", "2" and "3", not ints. They must be compared with
   	 * equals: comparing one against the int code 1 never matches, and == on strings depends on
   	 * interning.
   	 */
   	public static final String CACHE_OPTION_DELETE="2";
   	public static final String CACHE_OPTION_UPDATE="3";
   	
   	
   	/**
     * 节点动作的类别：前动作
     */
   	public static final int CATEGORY_PRE_ACTION=1;
    /**
     * 节点动作的类别：任务动作
     */
   	public static final int CATEGORY_TASK_ACTION=2;
    /**
     * 节点动作的类别：后动作
     */
   	public static final int CATEGORY_POST_ACTION=3;
   	
   	/**
	 * 子流程的映射规则（映射类型）：流程调用映射
	 */
	public static final int SUBFLOW_CALL_MAPPING	= 1;
	/**
	 * 子流程的映射规则（映射类型）：流程返回映射
	 */
	public static final int SUBFLOW_RETURN_MAPPING	= 2;
	
	 /**
     * 子流程类型：单模板单实例
     */
    public static final int SUBFLOW_SINGLETMPL_SINGLEINSTANCE=1;
    /**
     * 子流程类型：单模板多实例
     */
    public static final int SUBFLOW_SINGLETMPL_MUTILINSTANCE=2;
   

	/**
	 * 子流程类型：多模板多实例
	 */
	public static final int SUBFLOW_MUTILTMPL_MUTILINSTANCE = 3;

    /**
     * 流程变量：模板初始化描述对象
     */
    public static final String SYSVAR_TEMPLATEINITDESCIPTOR="_intelliFlow_sys_templateInitDescriptor";
    /**
     * 流程变量：首次启动的流程是否有分配人工任务节点
     */
	public static final String SYSVAR_ISDOFIRSTMANUALTASK="_intelliFlow_sys_isDoFirstManualTask";
	/**
	 * 流程变量：运行路径深度
	 */
	public static final String SYSVAR_RUNPATHDEPTH="_intelliFlow_sys_runPathDepth";
	/**
	 * 系统变量 : 流程使用的虚拟包
	 */
	public static final String SYSVAR_VIRTUALPACKAGE="_intelliFlow_sys_virtualPackage";
	
	

	/**
	 * 回退状态
	 */
	public static final int FLAG_OLDSTATUS = 0;
	/**
	 * FLAG_OLDSTATUS and FLAG_NEWSTATUS form a 0/1 pair for the rollback status noted above, where
	 * 0 names the old status and 1 the new one.
	 */
	public static final int FLAG_NEWSTATUS = 1;
	
	/**
     * 共享类型：流程变量
     */
	public static final int SHARED_FLOW_VARIABLE = 1;
	/**
     * 共享类型：业务表达式
     */
	public static final int SHARED_BIZ_EXPRESSION = 2;
	/**
     * 共享类型：全局变量
     */
	public static final int SHARED_GLOBAL_VARIABLE = 3;

	/**
     * 消息发送节点的queueName、properties和event的属性名
     */
	public static final String JMS_SENDEVENT_QUEUEJNDI = "queueName";
	/**
	 * These keys are the literal attribute names "properties" and "event", and the queue key above
	 * is the text "queueName" despite its field name. Lookups with these keys match on exact text.
	 */
	public static final String JMS_SENDEVENT_PROPERTY = "properties";
	public static final String JMS_SENDEVENT_EVENT = "event";
	/**
	 * SQL预编译选项
	 */
	public static final int  SQL_FORMAT_PREPARED=1;
	/**
	 * SQL_FORMAT_PREPARED is 1 and SQL_FORMAT_STATIC is 2, so 0 or any other value matches neither
	 * format.
	 */
	public static final int  SQL_FORMAT_STATIC=2;
   	
}
