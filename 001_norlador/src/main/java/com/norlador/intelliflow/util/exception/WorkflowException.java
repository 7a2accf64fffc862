/*
 * Defines a checked workflow exception that carries an integer error code, a message, and its own
 * stack of contributing throwables. The codes fall into numbered blocks covering system, engine,
 * timer, event, messaging, template and routing, assignment, process, activity, task and
 * organization errors. When no message text is present, getMessage looks it up once, under the key
 * "system." plus the code, in a class-path properties file loaded at class initialization, and
 * fills in {$name} placeholders from values given to setMsgParam. Each constructor pushes either
 * this instance or the wrapped throwable onto exceptionStack, and callers may push or pop more
 * entries. toString walks that stack from newest to oldest to build a multi-line report, which
 * printStackTrace writes to standard output. Parameters must be set before the first getMessage or
 * toString call, because the resolved text is cached in the message field.
 */
package com.norlador.intelliflow.util.exception;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

import com.norlador.rfc.common.ExceptionMsgUtil;

/**
 * 工作流异常，带有异常编号、异常信息和引起此异常的异常堆栈
 *
 */
public class WorkflowException
        extends Exception {


    /**
     * A fixed serial version keeps serialized instances compatible while the instance fields stay
     * the same; the static message table is not part of the serialized state.
     */
    private static final long serialVersionUID = 6717005263209699611L;

    /**
     * 未定义的异常
     **/
    public static final int EXP_CODE_UNKNOW_ERROR = 0;

    /**
     * 系统错误
     **/
    public static final int EXP_CODE_SYSTEM_ERROR = 1;

    /**
     * 链接J2EE服务器错误
     **/
    public static final int EXP_CODE_CONNECT_TO_J2EESERVER_ERROE = 2;

    /**
     * JNDI查找EJB的Home错误
     **/
    public static final int EXP_CODE_LOOKUP_EJB_HOME_ERROE = 3;

    /**
     * JNDI查找EJB的LocalHome错误
     **/
    public static final int EXP_CODE_LOOKUP_EJB_LOCALHOME_ERROE = 4;

    /**
     * JNDI查找JMS Topic 错误
     **/
    public static final int EXP_CODE_LOOKUP_JMS_TOPIC_ERROE = 5;

    /**
     * JNDI查找JMS Queue 错误
     **/
    public static final int EXP_CODE_LOOKUP_JMS_QUEUE_ERROE = 6;

    /**
     * 初始化或设置数据库错误 数据
     **/
    public static final int EXP_CODE_DATABASE_SETUP_ERROR = 7;

    /**
     * 创建数据库连接错误
     **/
    public static final int EXP_CODE_CREATE_DATABASE_CONNECTION_ERROR = 8;

    /**
     * 执行数据库语句错误
     **/
    public static final int EXP_CODE_EXECUTE_DATABASE_OPERATION_ERROR = 9;

    /**
     * 关闭数据库Session错误
     **/
    public static final int EXP_CODE_CLOSE_DATABASE_SESSION_ERROR = 10;

    /**
     * 关闭数据库连接错误
     **/
    public static final int EXP_CODE_CLOSE_DATABASE_CONNECTION_ERROR = 11;

    /**
     * SQL语句为空
     **/
    public static final int EXP_CODE_SQL_IS_NULL = 12;

    /**
     * 数据类型非法
     **/
    public static final int EXP_CODE_DATATYPE_INVALID = 13;

    /**
     * 输入参数非法
     **/
    public static final int EXP_CODE_IN_PARAM_INVALID = 14;

    /**
     * 配置文件校验IO异常
     **/
    public static final int EXP_CODE_VALIDATION_FILEIO_ERROR = 15;

    /**
     * 配置文件解析错误
     **/
    public static final int EXP_CODE_VALIDATION_PARSE_ERROR = 16;

    /**
     * 配置文件解析Marshal异常
     **/
    public static final int EXP_CODE_VALIDATION_MARSHAL_ERROR = 17;

    /**
     * 配置文件解析Unmarshal异常
     **/
    public static final int EXP_CODE_VALIDATION_UNMARSHAL_ERROR = 18;

    /**
     * 创建EJB起错误
     **/
    public static final int EXP_CODE_CREATE_EJB_ERROE = 19;

    /**
     * 初始化引擎配置错误
     **/
    public static final int EXP_CODE_WORFLOWENGINE_CONFIG_ERROE = 20;

    /**
     * 初始化分布式服务器配置错误
     **/
    public static final int EXP_CODE_DISTRIBUTEDSERVER_CONFIG_ERROE = 21;

    /**
     * 加载配置文件错误
     **/
    public static final int EXP_CODE_LOAD_FILE_ERROE = 22;


    /**
     * 引擎已经启动了
     **/
    public static final int EXP_CODE_ENGINE_HAVE_RUN = 100;

    /**
     * 引擎未启动
     **/
    public static final int EXP_CODE_ENGINE_NOT_RUN = 101;

    /**
     * 引擎已经开启了.
     **/
    public static final int EXP_CODE_ENGINE_HAVE_START = 102;

    /**
     * 引擎已经停止了.
     **/
    public static final int EXP_CODE_ENGINE_HAVE_STOPED = 103;

    /**
     * 指定名称的引擎不存在.
     **/
    public static final int EXP_CODE_ENGINE_NOT_EXIST = 104;

    /**
     * 启动引擎错误.
     **/
    public static final int EXP_CODE_START_ENGINE_ERROR = 105;

    /**
     * 停止引擎错误.
     **/
    public static final int EXP_CODE_STOP_ENGINE_ERROR = 106;

    /**
     * 暂停引擎错误.
     **/
    public static final int EXP_CODE_PAUSE_ENGINE_ERROR = 107;

    /**
     * 恢复引擎错误.
     **/
    public static final int EXP_CODE_RESUME_ENGINE_ERROR = 108;

    /**
     * 无法启动时间服务器
     **/
    public static final int EXP_CODE_TIME_SERVER_START_ERROR = 200;

    /**
     * 时间服务器已经未运行
     **/
    public static final int EXP_CODE_TIME_SERVER_STOP_ERROR = 201;

    /**
     * 时间上下文中没有实现时钟接口的实体
     **/
    public static final int EXP_CODE_TIME_SERVER_CLOCK_ERROR = 202;

    /**
     * 共享上下文中已经存在了该名称的TimerInfo
     **/
    public static final int EXP_CODE_TIMERINFO_HAVE_EXIST = 203;

    /**
     * 共享上下文中没有 该名称的TimerInfo
     **/
    public static final int EXP_CODE_TIMERINFO_NOT_EXIST = 204;

    /**
     * 时间类型不对
     **/
    public static final int EXP_CODE_TIME_KIND_INVALID = 205;

    /**
     * 时间数据不对
     **/
    public static final int EXP_CODE_TIME_DATA_INVALID = 206;

    /**
     * 注册计时信息错误
     **/
    public static final int EXP_CODE_REGISTER_TIMERINFO_ERROR = 207;

    /**
     * 撤消计时信息环境参数错误
     **/
    public static final int EXP_CODE_CANCEL_TIMER_PARAM_ERROR = 208;

    /**
     * 无法启动事件服务器
     **/
    public static final int EXP_CODE_EVENT_SERVER_START_ERROR = 300;

    /**
     * 事件服务器已经停止
     **/
    public static final int EXP_CODE_EVENT_SERVER_STOP_ERROR = 301;

    /**
     * 事件服务器无法访问JMS队列发布事件
     **/
    public static final int EXP_CODE_JMS_PUBLISH_EVENT_ERROR = 302;

    /**
     * 事件服务器无法访问JMS队列提交事件
     **/
    public static final int EXP_CODE_JMS_SEND_EVENT_ERROR = 303;

    /**
     * 事件服务器侦听JMS队列接收事件不成功。
     **/
    public static final int EXP_CODE_EVENT_RECEIVE_ERROR = 304;

    /**
     * 发送异常错误
     **/
    public static final int EXP_CODE_SEND_EXCEPTION_NOTIFY_ERROR = 305;

    /**
     * 事件服务器处理异常中未找到异常对应的异常处理方法
     **/
    public static final int EXP_CODE_FIND_EXCEPTIONPROCESS_ERROR = 306;

    /**
     * 指定的异常不存在
     **/
    public static final int EXP_CODE_EXCEPTION_NON_EXIST = 307;

    /**
     * 指定的异常已经处理了
     **/
    public static final int EXP_CODE_EXCEPTION_HAVE_DEALED = 308;

    /**
     * 找不到等待事件的节点
     **/
    public static final int EXP_CODE_EVENTNODE_NO_WATCH = 309;

    /**
     * 等待中存在多个事件
     **/
    public static final int EXP_CODE_WATCH_HAVE_MULTI_EVENTS = 310;

    /**
     * 直接调用ProcessPersistenceAPI操作，产生的EventGraph处理错误
     **/
    public static final int EXP_CODE_PROCESS_EVENT_ERROR = 311;

    /**
     * 事件监听器的流程变量Id不存在。
     **/
    public static final int EXP_CODE_PROCESSVARIABLE_IN_EVENTLISTENER_NON_EXIST = 312;

    /**
     * scheduler 服务器中有一个或多个timer停止工作时，需要更换scheduler服务器集群
     **/
    public static final int EXP_CODE_SCHEDULER_STUCK = 313;

    /**
     * 邮件通知错误
     **/
    public static final int EXP_CODE_TASK_NOTIFY_MAIL_ERROR = 400;

    /**
     * 发送消息业务适配器参数错误
     **/
    public static final int EXP_CODE_MESSAGE_ADAPTER_PARAM_ERROR = 401;

    /**
     * 发送消息错误
     **/
    public static final int EXP_CODE_SEND_MESSAGE_ERROR = 402;

    /**
     * 通过Jndi未获取到JMS连接工厂
     **/
    public static final int EXP_CODE_JMS_GET_CONNECTION_ERROR = 403;

    /**
     * 通过Jndi未获取到JMS消息Queue
     **/
    public static final int EXP_CODE_JMS_GET_QUEUE_ERROR = 404;

    /**
     * 通过Jndi未获取到JMS消息Topic
     **/
    public static final int EXP_CODE_JMS_GET_TOPIC_ERROR = 405;

    /**
     * 关闭JMS的连接工厂
     **/
    public static final int EXP_CODE_JMS_CLOSE_CONNECTION_ERROR = 406;

    /**
     * 关闭JMS的Session
     **/
    public static final int EXP_CODE_JMS_CLOSE_SESSION_ERROR = 407;

    /**
     * 发布JMS消息错误
     **/
    public static final int EXP_CODE_JMS_SEND_MESSAGE_ERROR = 408;

    /**
     * 根据AssignPolicy选择候选方法中的获取流程包方法错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_WFPACKAGES_ERROR = 1000;

    /**
     * 流程变量值与类型不匹配
     **/
    public static final int EXP_CODE_VARIABLE_VALUE_NOT_MATCH_WITH_KIND = 1001;
    
    /**
     * TEMPLATE解析时，源文件错误
     **/
    public static final int EXP_CODE_TEMPLATEPARSE_SOURCE_ERROR = 1002;
    
    /**
     * TEMPLATE解析时，Marshal错误
     **/
    public static final int EXP_CODE_TEMPLATEPARSE_MARSHAL_ERROR = 1003;
    
    /**
     * TEMPLATE解析时，Unmarshal错误
     **/
    public static final int EXP_CODE_TEMPLATEPARSE_UNMARSHAL_ERROR = 1004;
    
    /**
     * TEMPLATE保存时错误
     **/
    public static final int EXP_CODE_TEMPLATEPARSE_SAVE_ERROR = 1005;
    
    /**
     * TEMPLATE解析时，I/O错误
     **/
    public static final int EXP_CODE_TEMPLATEPARSE_IO_ERROR = 1006;
    
    /**
     * FlowTemplate不存在
     **/
    public static final int EXP_CODE_TEMPLATE_NON_EXIST = 1007;
    
    /**
     * 无效启动模式
     **/
    public static final int EXP_CODE_INVALID_START_MODE = 1008;
    
    /**
     * 获取T_WF_ASSIGNNODE表中静态候选方法的返回流程模板方法调用错误
     **/
    public static final int EXP_CODE_ASSIGN_GET_TEMPLATES_ERROR = 1009;
    
    /**
     * 流程模板定义被禁用不能正常启动流程
     **/
    public static final int EXP_CODE_TEMPLATE_DISABLE = 1010;
    
    /**
     * 流程模板定义不完整，不能正常启动流程  
     **/
    public static final int EXP_CODE_TEMPLATE_NOT_VALID = 1011;

  /**
   * 流程模板参数错误  
   **/
  public static final int EXP_CODE_TEMPLATE_PARAMETER_ERROR = 1012;

    /**
     * 流程图中开始节点不存在或有多个
     */
    public static final int EXP_CODE_STARTNODE_NON_EXIST = 1013;
    
    /**
     *在网例图中没找到合适的PostRoute
     */
    public static final int EXP_CODE_POSTROUTE_NON_EXIST = 1014;
    
    /**
     * 网例推导出的PostRoute非法
     */
    public static final int EXP_CODE_POSTROUTE_NON_VALID = 1015;
    
    /**
     * 网例推导出多个合法的PostRoute
     */
    public static final int EXP_CODE_POSTROUTE_MULTI_VALID = 1016;
    
    /**
     * 无效节点类型
     */
    public static final int EXP_CODE_NODE_KIND_INVALID = 1017;
    
    /**
     * 节点中与后续分支匹配的SplitNode不存在
     */
    public static final int EXP_CODE_NOMATCH_SPLIT_NODE = 1018;
    
    /**
     * 调用的子流程不存在
     */
    public static final int EXP_CODE_SUBFLOW_CALL_NOT_EXIST = 1019;
    
    /**
     * 时间节点获取timerInfo错误
     */
    public static final int EXP_CODE_NODE_TIMER_NOT_EXIST = 1020;

    /**
     * 非法的路由条件类型
     */
    public static final int EXP_CODE_ACTION_KIND_INVALID = 1021;
    
    /**
     * 条件表达式语法错误
     */
    public static final int EXP_CODE_PARSE_CONDITION_ERROR = 1022;
    
    /**
     * 业务适配器不存在
     */
    public static final int EXP_CODE_BUSSINESS_ADAPTER_NON_EXIST = 1023;
    
    /**
     * 变量映射错误
     */
    public static final int EXP_CODE_VARIABLE_MAPPING_ERROR = 1024;
    
    /**
     * 并行中指定的变量不存在
     */
    public static final int EXP_CODE_PARFLOW_VAR_NON_EXIST = 1025;
    
    /**
     * 并行中的变量必须是引用或字符串型
     */
    public static final int EXP_CODE_PARFLOW_VAR_TYPE_NOT_MAP = 1026;
    
    /**
     * 非法的SaveIndex
     */
    public static final int EXP_CODE_SUBFLOW_SAVE_INDEX_ERROR = 1027;

    /**
     * 调用的子流程指定的索引对象名不存在
     */
    public static final int EXP_CODE_SUBFLOW_INDEX_VARIABLE_NON_EXIST = 1028;
    
    /**
     * 子流程节点指定的索引对象名不存在
     */
    public static final int EXP_CODE_SUBFLOWNODE_INDEX_VARIABLE_NON_EXIST = 1029;

    /**
     * 调用的子流程指定的索引对象类型不对
     */
    public static final int EXP_CODE_SUBFLOW_INDEX_VARIABLE_TYPE_INVALID = 1030;
    
    /**
     * 变量类型不匹配
     */
    public static final int EXP_CODE_VARIABLE_KIND_NOT_MATCH = 1031;
    
    /**
     * 子流程结束节点没有找到合适的输出路由
     */
    public static final int EXP_CODE_NODE_NOT_FIND_OUTROUTE = 1032;
    
    /**
     * 获取T_WF_ASSIGNNODE表中静态候选方法的返回流程节点能正方法调用错误
     **/
    public static final int EXP_CODE_ASSIGN_GET_NODES_ERROR = 1033;
    
    /**
     * 获取T_WF_ASSIGNNODE表中动态候选方法的返回流程变量方法调用错误
     **/
    public static final int EXP_CODE_ASSIGN_GET_VARIABLES_ERROR = 1034;
    
    /**
     * 获取T_WF_ASSIGNNODE表中静态候选方法的返回在驱动该节点前的必须完成的节点调用错误
     **/
    public static final int EXP_CODE_ASSIGN_GET_PRECEDENTNODES_ERROR = 1035;
    
    /**
     * 调用业务适配器与流程的适配定义不匹配
     */
    public static final int EXP_CODE_BUSSINESS_ADAPTER_NON_MATCH = 1036;
    
    /**
     * 调用业务适配器错误
     */
    public static final int EXP_CODE_BUSSINESS_ADAPTER_ERROR_RUN = 1037;
    
    /**
     * 并行中的变量必须是引用或字符串或容器型
     */
    public static final int EXP_CODE_PARFLOW_VAR_TYPE_NOT_CONTAINER = 1038;
    
    /**
     * 业务适配器加载失败
     */
    public static final int EXP_CODE_BUSSINESS_ADAPTER_CANNOT_LOAD = 1039;

    /**
     * 获取分配规则调用错误.  
     */
    public static final int EXP_CODE_ASSIGN_GET_ASSIGNPOLICYS_ERROR = 1100;
    
    /**
     * 增加分配规则调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_INSERT_ASSIGNPOLICY_ERROR = 1101;
    
    /**
     * 删除分配规则错误. 
     **/
    public static final int EXP_CODE_ASSIGN_DELETE_ASSIGNPOLICY_ERROR = 1102;
    
    /**
     * 修改分配规则错误．
     **/
    public static final int EXP_CODE_ASSIGN_UPDATE_ASSIGNPOLICY_ERROR = 1103;
    
    /**
     * 获取分配组错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_ASSIGNGROUP_ERROR = 1104;
    
    /**
     * 增加分配组调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_INSERT_ASSIGNGROUP_ERROR = 1105;
    
    /**
     * 删除分配组错误． 
     **/
    public static final int EXP_CODE_ASSIGN_DELETE_ASSIGNGROUP_ERROR = 1106;
    
    /**
     * 修改分配组错误．
     **/
    public static final int EXP_CODE_ASSIGN_UPDATE_ASSIGNGROUP_ERROR = 1107;
    
     /**
     * 获取的assignPolicy所在组的所有assignGroup错误.
     **/
    public static final int EXP_CODE_ASSIGN_GET_ASSIGNGROUPS_ERROR = 1108;
    
    /**
     * 获取分配描述调用错误.  
     */
    public static final int EXP_CODE_ASSIGN_GET_ASSIGNDESCRIPTION_ERROR = 1109;
    
    /**
     * 增加分配描述调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_INSERT_ASSIGNDESCRIPTION_ERROR = 1110;
    
    /**
     * 删除分配描述错误. 
     **/
    public static final int EXP_CODE_ASSIGN_DELETE_ASSIGNDESCRIPTION_ERROR = 1111;
    
    /**
     * 修改分配描述错误．
     **/
    public static final int EXP_CODE_ASSIGN_UPDATE_ASSIGNDESCRIPTION_ERROR = 1112;
    
     /**
     * 获取的assignPolicy所在组的所有 assignDescription错误.
     **/
    public static final int EXP_CODE_ASSIGN_GET_ASSIGNDESCRIPTIONS_ERROR = 1113;
    
    /**
     * 启动流程错误
     **/
    public static final int EXP_CODE_START_PROCESS_ERROR = 2000;
    
    /**
     * 指定流程不存在
     **/
    public static final int EXP_CODE_PROCESS_NON_EXIST = 2001;
    
    /**
     * 指定流程不是运行状态
     **/
    public static final int EXP_CODE_PROCESS_NOT_RUN = 2002;
    
    /**
     * 指定流程是子流程
     **/
    public static final int EXP_CODE_PROCESS_IS_SUBFLOW = 2003;
    
    /**
     * 指定流程已经结束或取消
     **/
    public static final int EXP_CODE_PROCESS_IS_FINISH_OR_CANCEL = 2004;
    
    /**
     * 获取流程错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_PROCESS_ERROR = 2005;
    
    /**
     * 取消流程出错
     **/
    public static final int EXP_CODE_CANCEL_PROCESS_ERROR = 2006;
    
    /**
     * 流程已经被暂停
     **/
    public static final int EXP_CODE_PROCESS_HAVE_PAUSED  = 2007;
    
    /** 
     * 将流程置入派发队列出错.
     * 
     * <p/>包括以下两种情况：
     * <p/>1、根据流程表ID不能得到流程，
     * <p/>2、更新派遣队列流程信息操作不成功。
     */
    public static final int EXP_CODE_PROCESS_PLACE_DISPATCHQUEUE_ERROR = 2008;

    /**
     * 更新派发流程状态和引擎出错
     **/
    public static final int EXP_CODE_PROCESS_UPDATE_DISPATCHQUEUE_ERROR = 2009;
    
    /**
     * 从派发队列中取得流程
     **/
    public static final int EXP_CODE_PROCESS_FROM_DISPATCHQUEUE_ERROR = 2010;
    
     /**
     * 更新派发流程状态和流程中的变量出错
     **/
    public static final int EXP_CODE_PROCESSVARIABLE_UPDATE_DISPATCHQUEUE_ERROR = 2011;
    
    /**
     * 从流程中的派发队列取得变量
     **/
    public static final int EXP_CODE_PROCESSVARIABLE_FROM_DISPATCHQUEUE_ERROR = 2012;
    
    /**
     * 流程中的队列中将变量置入派发队列出错.
     */
    public static final int EXP_CODE_PROCESSVARIABLE_PLACE_DISPATCHQUEUE_ERROR = 2013;
    
    /**
     * 结束时指定的结束节点不存在．
     **/
    public static final int EXP_CODE_FINISH_NODE_NON_EXIST = 2014;
    
    /**
     * 流程加锁失败．
     **/
    public static final int EXP_CODE_LOCK_PROCESS_ERROR = 2015;
    
    
    /**
     * 流程解锁失败．
     **/
    public static final int EXP_CODE_UNLOCK_PROCESS_ERROR = 2016;

    /**
     * 
     * 执行状态处理操作失败.
     * 
     * <p/>包括以下两种情况 :
     * <p/>1、流程ID没有找到流程
     * <p/>2、流程状态处理不成功
     */
    public static final int EXP_CODE_STATE_TAKEOFF_ERROR = 2017;
    
    /**
     * 指定名称的流程变量已经存在.
     **/
    public static final int  EXP_CODE_VARIABLE_HAVE_EXIST =2018;
    
    /**
     * 变量类型非法．
     **/
    public static final int  EXP_CODE_VARIABLE_KIND_ERROR =2019;
    
    /**
     * 变量为空．
     **/
    public static final int  EXP_CODE_VARIABLE_NOT_EXIST =2020;

    /**
     * 指定的流程变量不存在．
     */
    public static final int EXP_CODE_PROCESS_VAR_NON_EXIST = 2021;
    
    /**
     * 获取T_WF_ASSIGNNODE表中动态候选方法的返回流程变量方法调用错误
     **/
    public static final int EXP_CODE_ASSIGN_GET_PROCESSVARIABLES_ERROR = 2022;

    /** 
     * 将任务置入派发队列出错.
     * 
     * <p/>包括以下三种情况：
     * <p/>1、根据流程表ID不能得到流程，
     * <p/>2、根据流程ID和节点ID不能等到节点，
     * <p/>3、更新派遣队列任务信息操作不成功。
     */
    public static final int EXP_CODE_TASK_PLACE_DISPATCHQUEUE_ERROR = 2023;
    
    /**
     * 指定的活动不存在．
     **/
    public static final int EXP_CODE_ACTIVITY_NON_EXIST =2100;
    
    /**
     *指定的活动没有运行．
     **/
    public static final int EXP_CODE_ACTIVITY_NON_RUN = 2101;
    
    /** 活动不允许重新分配  */
    public static final int EXP_CODE_ACTIVITY_CANNOT_REASSIGN = 2102; 

    /** 
     * 将活动置入派发队列出错.
     * 
     * <p/>包括以下三种情况：
     * <p/>1、根据流程表ID不能得到流程，
     * <p/>2、根据流程ID和节点ID不能等到节点，
     * <p/>3、更新派遣队列活动信息操作不成功。
     */
    public static final int EXP_CODE_ACTIVITY_PLACE_DISPATCHQUEUE_ERROR = 2103;

    /** 
     * 对某个活动拒绝出错.
     */
    public static final int EXP_CODE_ACTIVITY_REJECT_ERROR = 2104; 

    /**
     * 指定任务不存在.
     **/
    public static final int EXP_CODE_TASK_NOT_EXIST = 2200;

    /**
     * 任务启动错误
     **/
    public static final int EXP_CODE_TASK_START_ERROR = 2201;
    
    /**
     * 提交任务错误
     **/
    public static final int EXP_CODE_TASK_COMMIT_ERROR = 2202;
    
    /**
     * 挂起任务错误
     **/
    public static final int EXP_CODE_TASK_SUSPEND_ERROR = 2203;
    
    /**
     * 恢复任务错误
     **/
    public static final int EXP_CODE_TASK_RESUME_ERROR = 2204;
    
    /**
     * 收回任务错误
     **/
    public static final int EXP_CODE_TASK_RETRACT_ERROR = 2205;
    
    /**
     * 拒绝任务错误
     **/
    public static final int EXP_CODE_TASK_REJECT_ERROR = 2206;
    
    
    /**
     * 保存任务错误
     **/
    public static final int EXP_CODE_TASK_SAVE_ERROR = 2207;
    
    /**
     * 暂存后重新执行任务错误
     */
    public static final int EXP_CODE_TASK_CONTINUE_ERROR = 2208;
    /**
     * 放弃任务错误
     */
    public static final int EXP_CODE_TASK_ABANDON_ERROR = 2209;
    
    /**
     * 指定任务分配方法错误
     */
    public static final int EXP_CODE_TASK_ASSIGN_ERROR = 2210;
    
    /**
     * 指定的参与者不存在
     **/
    public static final int EXP_CODE_PARTICIPANT_NON_EXIST = 2211;
    
    /**
     * 指定的任务分配不存在
     **/
    public static final int EXP_CODE_TASKASSIGNMENT_NON_EXIST = 2212;
    
    /**
     * 设置任务的变量表信息错误
     */
    public static final int EXP_CODE_SET_TASK_EXTEND_ERROR = 2213;
    
    /**
     * 拷贝任务::不支持的操作
     */
    public static final int EXP_CODE_COPYTASK_NOT_SUPPORT_OPERATION = 2214;
    
    /** 分配规则没有过配的错误.  */
    public static final int EXP_CODE_NOSETUP_ASSIGNPOLICY_ERROR = 2215;
    
    /**
     * 任务取消错误.
     */
    public static final int EXP_CODE_TASK_CANCEL_ERROR = 2216;
    
    /**
     * 存在非准备和运行的任务，不能再分配.
     */
    public static final int EXP_CODE_EXIST_NONASSERT_TASK = 2217;
    
    /**
     * 任务收回时,指定了任务的ViaRoute没有找到相应的起始活动表，判定条件:
	 * 
	 * 1.如果从终止状态的节点对流程进行任务回收出错时抛出的异常；
	 * 2.如果从当前的中间状态处回收任务时。如果指定的回收途径节点已没有在活动表中，即已经处理则抛出异常
	 **/
    public static final int EXP_CODE_RETRACKTASK_NOT_FIND_RELATIVEACTIVITY = 2218;

    /**
     * 对任务的非法的状态执行操作
     */
    public static final int EXP_CODE_TASK_INVALID = 2219;
    
 	/** 归还任务出错  */
	public static final int EXP_CODE_RETURN_TASK_ERROR = 2220; 
    
    /** 子流程跳转时无父流程  */
	public static final int EXP_CODE_NO_PARENT_PROCESS = 2221; 
    

  /** 要撤回的节点所在流程已结束可能已经走到了end节点,无法撤回. */
  public static final int EXP_CODE_REJECK_NODE_NON_EXIST = 2222;  
   

  /** 节点上关联的参与者不存在*/
  public static final int EXP_CODE_NODE_PARTICIPANT_NON_EXIST = 2223;

/** 跳转的源节点和目标节点,有任一个处于终止状态,不允许跳转.  */
  public static final int EXP_CODE_SKIP_FROMNODE_IS_FINAL_STATE = 2224;
  
  /** 拷贝的源节点不处理运行和终止状态之外  */
  public static final int EXP_CODE_COPYNODE_STATE_INVALID = 2225;

  /** 动态分配任务错误  */
  public static final int EXP_CODE_DYNAMIC_ASSIGNTASK_ERROR = 2226;

	/** 驳回的源节点和目标节点,有任一个处于终止状态,不允许驳回.  */
	public static final int EXP_CODE_REJECT_FROMNODE_IS_FINAL_STATE = 2227; 

/** 非法的撤回活动任务.  */
public static final int EXP_CODE_RETRACT_ASSERT_TASK_INVALID = 2228;  
/** 非法的撤回活动任务--活动已经是hole了.  */
public static final int EXP_CODE_RETRACT_ASSERT_TASK_ACTIVITY_IS_HOLE = 2229; 

	/** 非法的驳回活动任务.  */
	public static final int EXP_CODE_REJECK_TASK_INVALID = 2230;

	/** 非法的收回活动任务.  */
	public static final int EXP_CODE_RETRACT_TASK_INVALID = 2231;

	/** 非法的跳转活动任务.  */
	public static final int EXP_CODE_SKIP_TASK_INVALID = 2232;

	/** 不是可撤销节点.  */
	public static final int EXP_CODE_CANNOT_BACKTRACKABLE_NODE = 2233;

    /** 节点未执行到此节点  */
	public static final int EXP_CODE_NOT_RUN_TO_NODE = 2234;   
   
	/** 执行任务跳转错误 */
	public static final int EXP_CODE_TASK_SKIP_ERROR = 2235;
    
  
    /**
     * 获取机构调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_ALLSUBORGS_ERROR =3000;
    
     /**
     * 获取机构调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_DIRECTSUBORGS_ERROR =3001;
    
    /**
     * 获取机构调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_ORG_ERROR =3002;
    
     /**
     * 获取机构的组调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_TEAMSOFORG_ERROR =3003;
    
    /**
     * 获取组调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_TEAMS_ERROR =3004;
    
     /**
     * 获取组的组员调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_STAFFSOFTEAM_ERROR =3005;
    
    /**
     * 获取组员调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_STAFFS_ERROR =3006;
    
    /**
     * 获取组员调用错误．
     **/
    public static final int EXP_CODE_ASSIGN_GET_STAFF_ERROR =3007;

    /**
     * 根据指定的staffId找不到指定的staff
     */
	public static final int EXP_CODE_STAFF_NON_EXIST = 3008; 
  
    
    /**
     * 参数类型：LOCATION 
     */
    public static final String EXP_PARAM_LOCATION ="Location";
    /**
     * 参数类型：文件名称 
     */
    public static final String EXP_PARAM_FILENAME ="FileName";
    /**
     * 参数类型：流程包ID 
     */
    public static final String EXP_PARAM_PACKAGEID ="PackageId";
    
    /**
     * 参数类型：流程模板ID.
     */
    public static final String EXP_PARAM_TEMPLATEID = "TemplateId";
    
	/** 参数类型：流程/模板-主版本号  */
    public static final String EXP_PARAM_MAINVERSION = "MainVersion";
	/** 参数类型：流程/模板-子版本号  */
    public static final String EXP_PARAM_SUBVERSION = "SubVersion";
	/** 参数类型：流程title  */
    public static final String EXP_PARAM_SUBJECT = "Subject";
	/** 参数类型：流程发起人  */
    public static final String EXP_PARAM_INITIATORID = "InitiatorId";
	/** 参数类型：流程发起日期  */
    public static final String EXP_PARAM_STARTDATE = "StartDate";
    /** 参数类型：任务ID  */
    public static final String EXP_PARAM_HANDLE = "Handle";
    /** 参数类型：状态  */
    public static final String EXP_PARAM_STATUS = "Status";
    /** 参数类型：操作  */
    public static final String EXP_PARAM_OPERATION = "Operation";
    /** 参数类型：节点ID  */
    public static final String EXP_PARAM_NODEID = "NodeId";
    /** 参数类型：源节点ID  */
    public static final String EXP_PARAM_FROMNODEID = "FromNodeId";
	/** 参数类型：目标节点ID  */
	public static final String EXP_PARAM_TARGETNODEID = "TargetNodeId"; 
	/** 参数类型：业务适配器  */
	public static final String EXP_PARAM_ADAPTERNAME = "AdapterName";
	
	
	
    /**
     * Shared by all instances and filled once by the static initializer below. If the file cannot
     * be opened, the table stays empty, every lookup misses, and getMessage falls back to its
     * "undefined" text.
     */
    private static Properties messageProperties;
    
    static {
        // Any failure here is caught and only printed, so class initialization never fails because
        // of the message file. A missing resource is one such failure: getResourceAsStream returns
        // null and load then throws.
        try {
            // The table is created before loading so the field is non-null even when the load
            // below throws.
            messageProperties = new Properties();
            // The leading slash makes this an absolute class-path location instead of one resolved
            // relative to this class's package.
            InputStream inputStream = WorkflowException.class.getResourceAsStream("/com/norlador/intelliflow/util/exception/message.properties");
            // Properties.load(InputStream) reads the bytes as ISO 8859-1, which is why getMessage
            // later re-encodes each value to get the file's original bytes back.
            messageProperties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 异常编号
     */
    protected int code = -1;

    /**
     * 异常信息
     */
    protected String message = null;

    /**
     * 引起此异常的异常堆栈
     */
    protected Stack exceptionStack = new Stack();
    
    /**
     * Holds placeholder values keyed by name. For example, a value under EXP_PARAM_HANDLE
     * ("Handle") replaces {$Handle} in the property text. Only getMessage and getMsgParam read it.
     */
    protected HashMap msgParams = new HashMap();

    /**
     * 描述异常参数信息
     * @param name String
     * @param value String
     */
    public void setMsgParam(String name, String value){
    	// A second value for the same name replaces the first. A null value is stored, but
    	// replacePlaceholder then leaves that placeholder untouched. Values only take effect if
    	// set before the message is first resolved.
    	msgParams.put(name, value);
    }
    
    /**
     * 根据参数NAME得到异常参数值
     * @param name String
     * @return String
     */
    public String getMsgParam(String name){
    	// Returns null for a name that was never set.
    	return (String)msgParams.get(name);
    }
    
    /**
     * 构造函数
     *
     * @param code int 异常编号
     */
    public WorkflowException(int code) {
        // message stays null, so getMessage resolves the text from the properties file using this
        // code.
        this.code = code;
        // With no cause given, the exception itself becomes the bottom stack entry.
        // getRootException therefore returns this instance, and toString also lists it in a
        // "Caused by" line under its own header.
        this.exceptionStack.push(this);
    }

    /**
     * 构造函数
     *
     * @param message String 异常信息
     */
    public WorkflowException(String message) {
        // Code 0 is assigned. A lookup of "system.0" happens only if the message passed in is
        // null, because a non-null message is returned as is.
        this.code = EXP_CODE_UNKNOW_ERROR;
        this.message = message;
        // As with the code-only constructor, this instance is the root entry.
        this.exceptionStack.push(this);
    }

    /**
     * 构造函数
     *
     * @param exception Exception 原始异常
     */
    public WorkflowException(Exception exception) {
        // The cause is kept only on exceptionStack. super(exception) is not called, so
        // Throwable.getCause returns null. Java picks this overload instead of the Throwable one
        // whenever the argument's static type is Exception or a subclass.
        this.code = EXP_CODE_SYSTEM_ERROR;
        // The cause's message is copied. If it is null, getMessage later falls back to the text
        // for code 1.
        this.message = exception.getMessage();
        // The wrapped exception, not this instance, becomes entry 0, so getRootException returns
        // it.
        this.exceptionStack.push(exception);
    }

    /**
     * 构造函数
     *
     * @param exception Exception 原始异常
     */
    public WorkflowException(Throwable exception) {
        // Unlike the Exception overload, this one also records the cause with Throwable, so
        // getCause and standard cause chaining see it. It is the overload chosen for arguments
        // statically typed as Throwable or Error.
        super(exception);

        this.code = EXP_CODE_SYSTEM_ERROR;
        this.message = exception.getMessage();
        // An Error pushed here is not an Exception, so popException's cast rejects it and toString
        // renders it through the ThreadDeath or the generic Throwable branch.
        this.exceptionStack.push(exception);
    }

    /**
     * 构造函数
     *
     * @param code int 异常编号
     * @param exception Exception 原始异常
     */
    public WorkflowException(int code, Exception exception) {
        // Same as the single-argument Exception form but with a caller-chosen code; getCause stays
        // null here as well.
        this.code = code;
        // If the cause has no message, getMessage looks up the text for this code instead.
        this.message = exception.getMessage();
        this.exceptionStack.push(exception);
    }

    /**
     * 构造函数
     *
     * @param code int 异常编号
     * @param exception Exception 原始异常
     */
    public WorkflowException(int code, Throwable exception) {
        // The cause is recorded both as Throwable's cause and, below, on exceptionStack.
        super(exception);

        this.code = code;
        this.message = exception.getMessage();
        this.exceptionStack.push(exception);
    }

    /**
     * 构造函数
     *
     * @param code int 异常编号
     * @param message String 异常信息
     */
    public WorkflowException(int code, String message) {
        // A null message here makes getMessage resolve the text for the given code, just as the
        // code-only constructor does.
        this.code = code;
        this.message = message;
        // This instance, not any cause, is the root entry of the stack.
        this.exceptionStack.push(this);
    }

    /**
     * 获得异常的编号
     *
     * @return int 异常的编号
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获得异常信息
     * 
     */
    public String getMessage(){
    	// Resolution happens at most once per instance. After the first successful lookup message
    	// is non-null, so later setMsgParam calls do not change the text. setMessage(null) forces
    	// a fresh lookup. A code of -1 skips lookup entirely and returns whatever message holds.
    	if (this.code != -1 && message == null){
    		try {
	            //用于实现从{}完成异常信息的替代
	            String str =   messageProperties.getProperty("system." +this.code);
	    	    // A missing key goes to the else branch below.
	    	    if (str != null){
	                // The trimmed value is turned back into its original bytes with ISO 8859-1,
	                // the charset Properties.load used, and then decoded as GB2312. The file is
	                // therefore expected to hold GB2312-encoded text.
	                this.message = new String(str.trim().getBytes("ISO8859_1"), "GB2312");
	    	    
	    		    // With no parameters set, the raw text is kept with any placeholders still in
	    		    // it.
	    		    if (!msgParams.isEmpty()){
	                       String pname = null;
					       String value = null;
					    
					       // HashMap iteration order is unspecified. It matters only when one
					       // parameter's value itself contains another {$name} placeholder, which
					       // a later key in the order may or may not replace.
					       for(Iterator keyiter = msgParams.keySet().iterator(); keyiter.hasNext();){ 
					      				
					          pname = (String)keyiter.next();
					          value = (String)msgParams.get(pname);
					          // Example: the text "Task {$Handle} failed" with Handle set to "42"
					          // becomes "Task 42 failed". Placeholders whose name was never set
					          // stay as written.
					          this.message = replacePlaceholder(this.message,"{$"+pname+"}",value);
					       }						    
	    		   }
	    	   }
	    	   else {
	           	// This fallback is cached like a real message, so the same instance keeps it even
	           	// if a matching key is later available.
	           	this.message = "错误码 "+ this.code + " 的异常信息未定义";
	    	   }
	    	}
	    	catch (UnsupportedEncodingException ex){
        		// After a decoding failure, message stays null and this call returns null; the
        		// next call tries the lookup again.
        		ex.printStackTrace();
        	}
    	}
        return message;
    }

    /**
     * 设置或更改异常信息
     *
     * @param message String 异常信息
     */
    public void setMessage(String message) {
        // Overrides any resolved or fallback text. Passing null lets the next getMessage look the
        // code up again, unless the code is -1.
        this.message = message;
    }

    /**
     * 压入引起此异常的异常
     *
     * @param exception Exception 异常
     */
    public void pushException(Exception exception) {
        // New entries go on top. toString prints them first, and popException and peekException
        // return them before older entries.
        this.exceptionStack.push(exception);
    }

    /**
     * 弹出第一个引起此异常的异常
     *
     * @return Exception 第一个引起此异常的异常
     */
    public Exception popException() {
        // Removes the most recently pushed entry, which by default is this instance or the
        // constructor's cause. The cast requires that entry to be an Exception: an Error pushed by
        // a Throwable constructor fails with ClassCastException, and an empty stack throws
        // EmptyStackException.
        return (Exception)this.exceptionStack.pop();
    }

    /**
     * 返回首个引起此异常的异常
     *
     * @return Throwable, exception.
     */
    public Throwable getRootException() {
    	// Index 0 is the bottom of the stack, the entry pushed by the constructor, as long as
    	// popException has not removed it. The field is assigned at declaration and no method here
    	// sets it to null; a stack emptied by popException makes get(0) throw instead.
    	if (this.exceptionStack != null)
    		return (Throwable) this.exceptionStack.get(0);
    	else
    		return null;
    }

    /**
     * 弹出第一个引起此异常的异常，但不从堆栈中清除
     *
     * @return Exception 第一个引起此异常的异常
     */
    public Throwable peekException() {
        // Returns the most recently pushed entry without removing it. It equals getRootException
        // only while the stack holds a single entry, and it throws EmptyStackException when the
        // stack is empty.
        return (Throwable)this.exceptionStack.peek();
    }

    /**
     * toString
     *
     * @return String
     */
    public String toString() {
        // Builds a multi-line report: a header with this exception's code and message, then one
        // "Caused by" block per stack entry, newest first.
        StringBuffer buff = new StringBuffer();

        buff.append("{{>>>Begin of WorkflowException<<<\n");

        buff.append("[ExceptionCode: " + this.code + "] ");
        buff.append("[ExcetpionMessage: ");
        // Calling getMessage rather than reading the field resolves and caches the properties text
        // as a side effect.
        buff.append(this.getMessage());
        buff.append("]\n");

        // The size is read once, so the loop covers exactly the entries present when toString
        // starts.
        int size = this.exceptionStack.size();

        // Walks from index size-1 down to 0. Example: new WorkflowException(2001) followed by
        // pushException(e) gives [this, e]. e is printed first, then the code-2001 line for this
        // instance, under a header that also shows 2001.
        for (int i = size; i > 0; i--) {
            java.lang.Object o = this.exceptionStack.get(i - 1);

            // ThreadDeath is an Error, not an Exception, so it never takes this branch and is
            // handled separately below.
            if (o instanceof Exception) {
                Exception ex = (Exception)o;

                // WorkflowException entries, including this instance when a constructor pushed it,
                // print only their class name, code and resolved message, not a stack trace.
                if (ex instanceof WorkflowException) {
                    buff.append("Caused by ");
                    buff.append(ex.getClass().getName());
                    buff.append(": ");
                    buff.append("[ExceptionCode: " + ((WorkflowException)ex).getCode() + "] ");
                    buff.append("[ExcetpionMessage: ");
                    buff.append(((WorkflowException)ex).getMessage());
                    buff.append("]\n");
                } else {
                    buff.append("Caused by ");
                    // Any other Exception is rendered by ExceptionMsgUtil.getStacktrace, whose
                    // output follows the "Caused by " prefix directly.
                    buff.append(ExceptionMsgUtil.getStacktrace( ex));
                }

            } else if (o instanceof java.lang.ThreadDeath) {
                // ThreadDeath prints its own message line, followed by the trace text of its cause
                // rather than of itself.
                buff.append("Caused by java.lang.ThreadDeath: ").append(((java.lang.ThreadDeath)o).getMessage()).append("\n");
                buff.append(ExceptionMsgUtil.getStacktrace(((java.lang.ThreadDeath)o).getCause()));
            } else {
                // Any remaining Throwable, such as an Error pushed by one of the Throwable
                // constructors, is also rendered through ExceptionMsgUtil.getStacktrace.
                buff.append("Caused by ");
                buff.append(ExceptionMsgUtil.getStacktrace((Throwable)o));
            }
        }

        // The closing marker pairs with the "{{" opening of the header, so each report is clearly
        // delimited in the output.
        buff.append(">>>End of WorkflowException<<<}}\n");

        return buff.toString();
    }

    /**
     * Replaces Throwable's no-argument printing: the toString report goes to standard output
     * rather than standard error, and this exception's own frames are not listed.
     */
    public void printStackTrace() {
        System.out.println(this.toString());
    }

//实现类似{}的替代功能
    /**
     * 置换 string 中所有的 oldString 为 newString。 
     * @param string String 源字符串
     * @param oldString String 源字符串中的待处理的字符串
     * @param newString String 结果字符串中的用于置换的字符串
     * @return String 置换后的结果字符串
     */
   private String replacePlaceholder( String string, String oldString,
          String newString) {
      // The result is built by concatenation; each match adds the text before it followed by the
      // replacement.
      String strReturn = "";
	  String strTmp = null;
	  String segment = null;
	  int labelLen = 0;
	  int offset = -1;
	  
	  // The input comes back unchanged when any argument is null or when the source or the target
	  // is empty. The empty-target check also stops indexOf from matching at position 0 forever. A
	  // null parameter value therefore leaves its placeholder in place.
	  if ( string==null || string.length()==0 || oldString==null || oldString.length()==0 || newString==null ){
	  	  strReturn = string ;
	  }
	  else{
	  	  // The target length is used to step past each match.
	  	  labelLen = oldString.length();
	  	  strTmp = string;
	  	  
	      // Each pass consumes strTmp up to and including the next match, so matches are replaced
	      // left to right without overlap and inserted text is never rescanned. Trace with
	      // "a{$X}b{$X}" and X = "1": offset 1 gives strReturn "a1" and strTmp "b{$X}"; offset 1
	      // again gives "a1b1" with strTmp empty; then indexOf returns -1.
	      while( (offset = strTmp.indexOf( oldString)) != -1 ){
	      	 segment = strTmp.substring(0,offset);
	      	 strTmp = strTmp.substring(offset + labelLen);
	      	 strReturn += segment + newString ;
	      }
	  	  // Appends the unmatched tail after the last occurrence, or the whole string when there
	  	  // was no occurrence.
	  	  strReturn += strTmp;	  	  
	  }
	  return strReturn;
   }

}
