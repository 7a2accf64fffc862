/*
 * Selects the MailDao implementation for the database type code from DatabaseUtil. Codes 1 through
 * 6 each map to the MailDao class with the same number, and a new instance is created on every
 * call.
 */
package com.norlador.intelliflow.server.flowengine.mailqueue;

import com.norlador.intelliflow.util.DatabaseUtil;

public class MailDaoFactory {

    /**
     * 建立Dao实例，将配置的数据库类型在此进行适配
     * @return MailDao
     */
    public static MailDao create(){
        int db_Type = DatabaseUtil.getDb_Type();

        if(db_Type == 1){
            return new MailDao1();
        }
        else if(db_Type == 4){
            return new MailDao4();
        }
        else if(db_Type == 2){
            return new MailDao2();
        }
        else if(db_Type == 3){
            return new MailDao3();
        }
        else if(db_Type == 5){
            return new MailDao5();
        }
        else if(db_Type == 6){
            return new MailDao6();
        }

        // Any other code returns null, and MailDaoFacade stores that result without a check.
        return null;
    }
}
