package com.norlador.intelliflow.ramdriver;

/**
 * 定义外部可以使用的一些常量，包括查询SQL和更新SQL等
 * 
 */
public class RamSQLConstant {

    /**
     * 内存表建初始化语句类型常量
     */
    public static final String INIT = "INIT";

    /**
     * 插入数据语句类型常量
     */
    public static final String INSERT = "INSERT";

    /**
     * 删除数据语句类型常量
     */
    public static final String DELETE = "DELETE";

    /**
     * 更新数据语句类型常量
     */
    public static final String UPDATE = "UPDATE";

    /**
     * 查询数据语句类型常量
     */
    public static final String QUERY = "QUERY";

    /**
     * 表示查询语句实际执行的事务类型的属性名
     */
    public static final String QUERY_HANDLER_TXTYPE = "QUERY_HANDLER_TXTYPE";

    /**
     * 设置事务内存表处理器属性（HANDLER）的事务类型常量
     */
    public static final String SET_HANDLER = "SET_HANDLER";

    /**
     * 在判断事务内存表处理器属性（HANDLER）是否不需要被设置时返回的常量，此时直接使用处理器属性中已经设置过的内存表处理器
     */
    public static final int NEED_NOT_SET_HANDLER = 1;

    /**
     * 在判断事务内存表处理器属性（HANDLER）是否不需要被设置时返回的常量，此时表示需要重新设置处理器
     */
    public static final int NEED_SET_HANDLER = 2;

    /**
     * 数据库用户名属性常量
     */
    public static final String USER = "USER";

    /**
     * 数据库密码属性常量
     */
    public static final String PASSWORD = "PASSWORD";

    /**
     * 事务传播模式属性常量，该属性的可能值是：TX_LOCAL, TX_XA_AFTER_TX_COMMIT, TX_XA_IN_TX_COMMIT,
     * TX_XA_BEFORE_TX_COMMIT
     */
    public static final String COMMIT_MODE = "COMMIT_MODE";

    /**
     * 内存表处理器类名属性常量
     */
    public static final String RAM_HANDLER_CLASS_NAME = "RAM_HANDLER_CLASS_NAME";

    /**
     * 数据源（逻辑数据库标识名）属性常量
     */
    public static final String DATA_SOURCE_NAME = "DATA_SOURCE_NAME";

    /**
     * 登录超时时间属性常量（以秒为单位）
     */
    public static final String LOGIN_TIMEOUT = "LOGIN_TIMEOUT";

    /**
     * 返回内存表驱动调试信息保存的日志文件名属性常量
     */
    public static final String LOG_FILE = "LOG_FILE";

    /**
     * 返回内存表驱动调试信息记录器属性常量
     */
    public static final String LOG_WRITER = "LOG_WRITER";

    /**
     * 表示事务传播的常量，在事务内执行事务传播
     */
    public static final String IN_TX = "IN_TX";

    /**
     * 表示事务传播的常量，在所有事务提交后执行事务传播
     */
    public static final String AFTER_TX = "AFTER_TX";

    /**
     * 表示事务传播的常量，在所有事务提交前执行事务传播
     */
    public static final String BEFORE_TX = "BEFORE_TX";

    /**
     * 表示事务类型的常量，表示局部事务内存表处理器
     */
    public static final int TX_LOCAL = 1;

    /**
     * 表示事务类型的常量，表示在事务提交后作事务传播的全局事务内存表处理器
     */
    public static final int TX_XA_AFTER_TX_COMMIT = 2;

    /**
     * 表示事务类型的常量，表示只在事务中作事务传播的全局事务内存表处理器
     */
    public static final int TX_XA_IN_TX_COMMIT = 3;

    /**
     * 表示事务类型的常量，表示在事务提交前作事务传播的全局事务内存表处理器
     */
    public static final int TX_XA_BEFORE_TX_COMMIT = 4;
    
    /**
     * 返回、设置资源管理器主键值属性常量
     */
    public static final String RESOURCE_MANAGER_ID = "RESOURCE_MANAGER_ID";

}
