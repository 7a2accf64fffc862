/*
 * Selects a ProcessListStrategy from DatabaseUtil's type value, returning a new instance on every
 * call.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.util.DatabaseUtil;

public class StrategyFactory {
    public StrategyFactory()
    {
    }

    public static ProcessListStrategy createStrategy()
    {
        int i = DatabaseUtil.getDb_Type();
        if(i == 1)
            return new ProcessListStrategyOne();
        if(i == 4)
            return new ProcessListStrategyFour();
        // Values do not follow the class suffixes: 2 gives Three, 3 gives Six, 5 gives Two and 6
        // gives Five.
        if(i == 2)
            return new ProcessListStrategyThree();
        if(i == 3)
            return new ProcessListStrategySix();
        if(i == 5)
            return new ProcessListStrategyTwo();
        if(i == 6)
            return new ProcessListStrategyFive();

        // Any other value yields null.
        return null;
    }
}
