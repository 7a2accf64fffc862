/*
 * Holds the integer and string codes shared by the workflow engine for states, node kinds, modes,
 * variable kinds and reserved names, as constants on one class with no behaviour. Each group is
 * its own value space, and the same number means different things across groups: 4 is
 * ENGINE_STATUS_PAUSED, PROCESS_STATUS_COMPLETED, ACTIVITY_STATUS_COMPLETED and
 * TASK_STATUS_PAUSED. The status groups and the trigger, priority and transition groups use powers
 * of two. Most other groups count up by one, and node kinds leave gaps, with no 11 and a jump to
 * 25. These are compile-time constants, so Java copies their values into every class that uses
 * them, and changing one means recompiling those classes.
 */
package com.norlador.intelliflow.util;

/**
 * intelliFlow系统常量类
 * 
 */
public class Constant {
	/**
	 * intelliFLow逻辑引擎状态 running 状态
	 */
	public static final int ENGINE_STATUS_RUNNING = 1;
	/**
	 * intelliFlow逻辑引擎状态 stoped 状态
	 */
	public static final int ENGINE_STATUS_STOPED = 2;

	/**
	 * intelliFLow逻辑引擎状态 paused 状态
	 */
	public static final int ENGINE_STATUS_PAUSED = 4;
	/**
	 * 引擎服务器启动方式 ； 描述：1-本地式（pc端，windows平台）；0-远程式（web方式，支持有B/S）
	 */
	public static final int SERVER_CONFIG_LOCAL = 1;
	/**
	 * Remote is 0, so an int that was never assigned reads as remote rather than as
	 * SERVER_CONFIG_LOCAL.
	 */
	public static final int SERVER_CONFIG_REMOTE = 0;

	/**
	 * 流程实例状态：running 运行
	 */
	public static final int PROCESS_STATUS_RUNNING = 1;
	/**
	 * 流程实例状态：paused 暂停
	 */
	public static final int PROCESS_STATUS_PAUSED = 2;
	/**
	 * 流程实例状态：completed 运行结束，正常标识
	 */
	public static final int PROCESS_STATUS_COMPLETED = 4;
	/**
	 * 流程实例状态：exception 异常
	 */
	public static final int PROCESS_STATUS_EXCEPTION = 8;

	/**
	 * 流程实例状态：overdue 过期
	 */
	public static final int PROCESS_STATUS_OVERDUE = 16;
	/**
	 * 流程实例状态：cancelled 作废
	 */
	public static final int PROCESS_STATUS_CANCELLED = 32;

	/**
	 * 异常信息状态：unresolve 未处理
	 */
	public static final int EXCEPTION_STATUS_UNRESOLVE = 1;
	/**
	 * 异常信息状态：resolved 已处理
	 */
	public static final int EXCEPTION_STATUS_RESOLVED = 2;
	/**
	 * 异常信息状态：cancelled 作废
	 */
	public static final int EXCEPTION_STATUS_CANCELED = 4;

	/**
	 * 活动实例状态：running 运行
	 */
	public static final int ACTIVITY_STATUS_RUNNING = 2;
	/**
	 * 活动实例状态：completed 运行结束，正常标识
	 */
	public static final int ACTIVITY_STATUS_COMPLETED = 4;
	/**
	 *活动实例状态：exception 异常
	 */
	public static final int ACTIVITY_STATUS_EXCEPTION = 8;
	/**
	 * 活动实例状态：cancelled 作废
	 */
	public static final int ACTIVITY_STATUS_CANCELLED = 16;
	/**
	 *  活动实例状态：overdue 过期 
	 */
	public static final int ACTIVITY_STATUS_OVERDUE = 32;
	/**
	 * 活动实例状态：paused 暂停
	 */
	public static final int ACTIVITY_STATUS_PAUSED = 64;
	/**
	 * 活动实例状态：retracted 回抽 
	 */
	public static final int ACTIVITY_STATUS_RETRACTED = 128;
	/**
	 * 活动实例状态：rejected驳回    
	 */
	public static final int ACTIVITY_STATUS_REJECTED = 256;
	/**
	 * 活动实例状态：skiped 跳过    
	 */
	public static final int ACTIVITY_STATUS_SKIPED = 512;
	/**
	 * 任务实例状态：created   创建
	 */
	public static final int TASK_STATUS_CREATED = 1;
	/**
	 * 任务实例状态：started   已开始
	 */
	public static final int TASK_STATUS_STARTED = 2;
	/**
	 * 任务实例状态：   paused   暂停
	 */
	public static final int TASK_STATUS_PAUSED = 4;
	/**
	 * 任务实例状态：   overdue   过期
	 */
	public static final int TASK_STATUS_OVERDUE = 8;
	/**
	 * 任务实例状态：   completed   完成
	 */
	public static final int TASK_STATUS_COMPLETED = 16;
	/**
	 * 任务实例状态：   cancelled   取消
	 */
	public static final int TASK_STATUS_CANCELLED = 32;
	/**
	 * 任务实例状态：   forbidden  禁止
	 */
	public static final int TASK_STATUS_FORBIDDEN = 64;
	/**
	 * 任务实例状态：   rejected  驳回
	 */
	public static final int TASK_STATUS_REJECTED = 128;    
	/**
	 * 任务实例状态：   retracted  回抽
	 */
	public static final int TASK_STATUS_RETRACTED = 256;
	/**
	 * 任务实例状态：   exception  异常
	 */
	public static final int TASK_STATUS_EXCEPTION = 512;
	/**
	 * 任务实例状态：   skiped  跳过
	 */
	public static final int TASK_STATUS_SKIPED = 1024; 
	/**
	 * 任务实例状态：   waiting_redeem  等待重办
	 */
	public static final int TASK_STATUS_WAITING_REDEEM = 2048; 
	
	               
	/**
	 * 节点类型定义：manualTaskNode 人工任务节点
	 */
	public static final int NODE_KIND_MANUALTASKNODE = 1;
	/**
	 * 节点类型定义：startNode 起始节点
	 */
	public static final int NODE_KIND_STARTNODE = 2;
	/**
	 * 节点类型定义：doneNode 终点节点
	 */
	public static final int NODE_KIND_DONENODE = 3;
	/**
	 * 节点类型定义：splitNode 分支节点
	 */
	public static final int NODE_KIND_SPLITNODE = 4;
	/**
	 * 节点类型定义：joinNode 会签节点
	 */
	public static final int NODE_KIND_JOINNODE = 5;
	/**
	 * 节点类型定义：subFlowNode 子流程节点
	 */
	public static final int NODE_KIND_SUBFLOWNODE = 6;
	/**
	 * 节点类型定义：eventNode 事件节点
	 */
	public static final int NODE_KIND_EVENTNODE = 7;
	/**
	 * 节点类型定义：timerNode 定时器节点
	 */
	public static final int NODE_KIND_TIMERNODE = 8;
	/**
	 * 节点类型定义：autoTaskNode 节点
	 */
	public static final int NODE_KIND_AUTOTASKNODE = 9;
	/**
	 * 节点类型定义：nopNode 无操作节点
	 */
	public static final int NODE_KIND_NOPNODE = 10;
	/**
	 * 节点类型定义：copyNode 会流节点
	 */
	public static final int NODE_KIND_COPYNODE = 12;
	/**
	 * 节点类型定义：veventNode 独立事件节点
	 */
	public static final int NODE_KIND_SENDEVENT=25;
	/**
	 * 节点构造约束：执行方式 1同步  2异步
	 */
	public static final int EXECUTE_MODE_SYNCHRONY = 1; 
	/**
	 * Execute modes are one value per setting, not bits. The join entry modes continue at 5 and 6,
	 * but XOR is 0, so a zero-initialised mode field already reads as EXECUTE_MODE_XOR.
	 */
	public static final int EXECUTE_MODE_ASYNCHRONY = 2;
	/**
	 * 节点构造约束 上一个为结束节点时，当前节点才能启动
	 */
	public static final int EXECUTE_MODE_FINISH = 3;
	/**
	 * 节点构造约束：终止方式
	 */
	public static final int EXECUTE_MODE_TERMINATE = 4;
	
	/**
	 * 节点约束：ANDjoin节点进入方式
	 */
	public static final int EXECUTE_MODE_AND = 5;
	
	/**
	 * 节点约束：ORjoin节点进入方式
	 */
	public static final int EXECUTE_MODE_OR = 6;
	/**
	 * 节点约束：XORjoin节点进入方式
	 */
	public static final int EXECUTE_MODE_XOR = 0;
	
	/**
	 * 节点构造约束 触发方式 ；描述：1-手工运行，2-流运行时自动触发， 4-定时触发，8-事件触发，16-远程调用
	 */
	public static final int TRIGGER_MODE_MANANUL = 1;
	/**
	 * Trigger modes are distinct powers of two, so several fit in one int. For example, FLOW |
	 * EVENT = 2 | 8 = 10, which no single mode equals, and (10 & TRIGGER_MODE_EVENT) != 0 tests
	 * for one of them.
	 */
	public static final int TRIGGER_MODE_FLOW = 2;
	public static final int TRIGGER_MODE_TIMER = 4;
	public static final int TRIGGER_MODE_EVENT = 8;
	public static final int TRIGGER_MODE_REMOTE = 16;
	
	/**
	 * 节点构造约束：人员的委派方式,1：单人委派；2：多人委派；3强制委派
	 */
	public static final int ASSIGN_MODE_SINGLE = 1; 
	/**
	 * Assign modes count 1, 2, 3 and cannot be combined as bits: 1 | 2 gives 3, which is
	 * ASSIGN_MODE_FORCE.
	 */
	public static final int ASSIGN_MODE_MULTI = 2;
	public static final int ASSIGN_MODE_FORCE = 3;
	
	/**
	 * 任务动作约束：任务优先级 low 低  med 中 high 高
	 */
	public static final int TASK_PRIORITY_LOW = 1;
	/**
	 * Priorities rise with their value (1 < 2 < 4), so comparing the numbers orders tasks from low
	 * to high.
	 */
	public static final int TASK_PRIORITY_MED = 2;
	public static final int TASK_PRIORITY_HIGH = 4;
	/**
	 * 出口约束（转向相关）
	 */
	public static final int TRANSITION_TYPE_NORMAL = 1;	
	/**
	 * Transition types are powers of two like the status groups. Their numbers do not match the
	 * statuses of the same name, though: retract is 2 here, ACTIVITY_STATUS_RETRACTED is 128 and
	 * TASK_STATUS_RETRACTED is 256. A transition type therefore has to be mapped, not compared,
	 * against a status.
	 */
	public static final int TRANSITION_TYPE_RETRACT = 2;
	public static final int TRANSITION_TYPE_REJECT = 4;
	public static final int TRANSITION_TYPE_SKIP = 8;
		
	/**
	 * 引擎变量（JAVA）
	 * 
	 */
	public static final int VAR_KIND_EXPRESSION = 1;
	/**
	 * Variable kinds run without gaps from 1 to 16, one code per Java value type.
	 */
	public static final int VAR_KIND_STRING = 2;
	public static final int VAR_KIND_INTEGER = 3;
	public static final int VAR_KIND_LONG = 4;
	public static final int VAR_KIND_FLOAT = 5;
	public static final int VAR_KIND_DOUBLE = 6;
	public static final int VAR_KIND_DATETIME = 7;
	public static final int VAR_KIND_BOOLEAN = 8;
	public static final int VAR_KIND_CHAR = 9;
	public static final int VAR_KIND_OBJECT = 10;
	public static final int VAR_KIND_CLOB = 11;
	public static final int VAR_KIND_RECORD = 12;
	public static final int VAR_KIND_LIST = 13;
	public static final int VAR_KIND_MAP = 14;
	public static final int VAR_KIND_BIGDECIMAL = 15;
	/**
	 * VAR_KIND_SIMPLE is 50, outside 1..16, so it never equals a concrete kind.
	 */
	public static final int VAR_KIND_SHORT = 16;
	
	/**
	 * DATA模型中所有包括内部处理类型
	 */
	public static final int VAR_KIND_SIMPLE = 50;//不分大小类型
	
	/**
	 * 定时触发类型
	 */
	public static final int TIMERTARGETTYPE_PORCESSOVERTIME=1;
	/**
	 * Timer target codes 1 to 3 choose whether a timer watches process, activity or task overtime.
	 */
	public static final int TIMERTARGETTYPE_ACTIVITYOVERTIME=2;
	public static final int TIMERTARGETTYPE_TASKOVERTIME=3;
	
	/**
	 * 定时器状态
	 */
	public static final int TIMERINFO_STATUS_RUNNING=1;
	/**
	 * Timer states are sequential codes 1 to 4. PAUSED is 4 here but PROCESS_STATUS_PAUSED is 2,
	 * so pause codes cannot be shared across groups.
	 */
	public static final int TIMERINFO_STATUS_BETWEENNESS=2;
	public static final int TIMERINFO_STATUS_INVALIDATE=3;
	public static final int TIMERINFO_STATUS_PAUSED=4;
	
	/**
	 * 循环方式：1不循环 2以间隔循环执行 3循环执行 4循环无限制执行
	 */
	public static final int LOOP_KIND_NON_LOOP = 1;
	/**
	 * Loop kinds are single choices 1 to 4, not combinable flags.
	 */
	public static final int LOOP_KIND_INTERVAL_lOOP = 2;
	public static final int LOOP_KIND_TIMES_LOOP = 3;
	public static final int LOOP_KIND_INFINITE_LOOP = 4;
    
	/**
	 * 时效设定方式 : 1相对时效 2绝对时效
	 */
	public static final int DURATION_KIND_RELATIVELY = 1;
	/**
	 * Duration kinds are 1 and 2, one per setting.
	 */
	public static final int DURATION_KIND_ABSOLUTELY = 2;
	 
	/**
	 * 时间间隔类型 : 1固定 2天 3周 4月
	 */
	public static final int INTERVAL_KIND_FIXED = 1;
	/**
	 * Interval kinds are 1 to 4, where 1 is a fixed length and 2 to 4 are calendar units.
	 */
	public static final int INTERVAL_KIND_DAY = 2;
	public static final int INTERVAL_KIND_WEEK = 3;
	public static final int INTERVAL_KIND_MONTH = 4;
	
	/**
	 * 系统变量名称定义
	 * 
	 */
	public static final String SYSVAR_PROCESSINFO = "_intelliFlow_sys_processInfo";
	/**
	 * Every system variable name starts with the same "_intelliFlow_sys_" prefix, so a user
	 * variable whose name avoids that prefix cannot collide with them.
	 */
	public static final String SYSVAR_ACTIVITYINFO = "_intelliFlow_sys_activityInfo";
	public static final String SYSVAR_MPID = "_intelliFlow_sys_mpid";
	public static final String SYSVAR_TASKMEMO = "_intelliFlow_sys_taskMemo";
	public static final String SYSVAR_OPERATOR = "_intelliFlow_sys_operator";
	public static final String SYSVAR_ISNEEDSKIP = "_intelliFlow_sys_isNeedSkip";
	/**
	 * 结构约束
	 */
	public static final String STRUCT_CONSTRAINT = "STRUCT_CONSTRAINT";
	/** * 撤销异常获取在之前有无结构性回退（已办结实例中是否存在不可逆办结实例）条件 */
	public static final String HAVING_UNREVERSABLE_ACTIVITIES = "HAVING_UNREVERSABLE_ACTIVITIES";
	/** * 撤销异常获取在之前有无残留可能性(未回退办结实例是否有未彻底销毁的可撤办任务)条件 */
	public static final String HAVING_UNASSERT_BACKABLE_TASKS = "HAVING_UNASSERT_BACKABLE_TASKS";
	
	/**
	 * 消费事件类型（节点 1；执行器 2）
	 */
	public static final int CONSUMERKIND_NODE = 1;
	/**
	 * Consumer kinds 1 and 2 tell whether an event was consumed by a node or by an executor.
	 */
	public static final int CONSUMERKIND_EXECUTOR = 2 ;
	/**
	 * 消费事件执行状态
	 */
	public static final int CONSUMEDEVENT_STATUS_CONSUMER = 1;
	/**
	 * Consumed-event states are sequential, 1 to 3.
	 */
	public static final int CONSUMEDEVENT_STATUS_DISCARD = 2 ;
	public static final int CONSUMEDEVENT_STATUS_OVERDUE = 3 ;
	
	/**
	 * 监控日志种类
	 */
	public static final int LOG_ACTION_ENGINE = 0;
	/**
	 * Log kinds start at 0 for the engine, so an unset int reads as an engine log entry.
	 */
	public static final int LOG_ACTION_PROCESS = 1;
	public static final int LOG_ACTION_ACTIVITY = 2;
	public static final int LOG_ACTION_TASK = 3;
	public static final int LOG_ACTION_EXCEPTION = 4;
	/**
	 * 配置委派对象类型
	 */
	public static final int ASSIGN_TARGET_STAFF = 1;
	/**
	 * Assign target kinds are sequential codes 1 to 4, one per target type.
	 */
	public static final int ASSIGN_TARGET_POSITION = 2;
	public static final int ASSIGN_TARGET_UNIT = 3;
	public static final int ASSIGN_TARGET_GROUP = 4;
	/**
	 * 任务类型（用于区分重办）
	 */
	public static final int TASK_KIND_NORMAL_TASK = 0;
	/**
	 * A normal task is 0, so a task kind never assigned reads as normal. Only 1 marks a redo task,
	 * which is separate from the TASK_STATUS_WAITING_REDEEM status bit (2048).
	 */
	public static final int TASK_KIND_REDEEMING_TASK = 1;
	/**
	 * 默认日历ID
	 */
	public static final String DEFAULT_CALENDAR_ID = "defaultCalendar";
}
