/*
 * Chooses a TimerInfoService implementation from the database type number in DatabaseUtil,
 * constructing a new one on every call.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 工厂类，用来创建一个TimerInfoService实例对象
 *
 */
public class TimerServiceFactory {

    /**
     * 根据当前数据库类型创建TimerInfoService对象
     *
     * @return 具体用户TimerInfoService对象，未知类型时为null
     */
    public static TimerInfoService createTimerInfoService() {

        // Read anew on each call; nothing is cached.
        int dbtype = DatabaseUtil.getDb_Type();
        // Types 1 to 6 each map to their own DbType class, tested in the order 1, 4, 2, 3, 5, 6.
        if (dbtype == 1)
            return new TimerInfoServiceDbType1();

        else if (dbtype == 4)
            return new TimerInfoServiceDbType4();

        else if (dbtype == 2)
            return new TimerInfoServiceDbType2();

        else if (dbtype == 3)
            return new TimerInfoServiceDbType3();

        else if (dbtype == 5)
            return new TimerInfoServiceDbType5();

        else if (dbtype == 6)
            return new TimerInfoServiceDbType6();
        return null;
    }
}
