/*
 * Picks a TimerCtrlStore implementation from the database type number that DatabaseUtil reports,
 * and constructs a new instance on each call.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 流程定时控制管理实体Bean的工厂类，行使接口TimerCtrlStore创建策略。
 */
public class ProcessTimerCtrlServiceFactory {

    /**
     * 根据当前数据库类型创建TimerCtrlStore的具体实现
     *
     * @return TimerCtrlStore的实现实例，未知类型时为null
     */
    public static TimerCtrlStore createProcessTimerCtrlService() {
        // The type is read afresh on every call, so nothing is cached here.
        int dbtype = DatabaseUtil.getDb_Type();

        if (dbtype == 1)
            return new ProcessTimerCtrlServiceDbType1();

        else if (dbtype == 4)
            return new ProcessTimerCtrlServiceDbType4();

        else if (dbtype == 2)
            return new ProcessTimerCtrlServiceImpl();

        else if (dbtype == 3)
            return new ProcessTimerCtrlServiceDbType3();

        else if (dbtype == 5)
            return new ProcessTimerCtrlServiceDbType5();

        else if (dbtype == 6)
            return new ProcessTimerCtrlServiceDbType6();
        // Any type outside 1 to 6 falls through to this line.
        return null;

    }
}
