/*
 * Declares what RamPreparedStatement calls on a data source's handler: one method per command
 * word, each given the positional parameter list, plus an access check and a properties setter.
 */
package com.norlador.intelliflow.ramdriver;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 为两阶段提交驱动程序提供JDBC功能的处理类
 */
public interface RamHandler extends Serializable {
    /**
     * 校验用户名及密码
     * */
    public boolean checkAccess(String user, String password);
    public void setProperties(Map properties);
    /**在数据库中对流程表单数据进行初始化，比如有rowcnt变量，表示没有真正初始化数据在数据库中*/
    public void write();
    public Object queryData(List params);
    public void deleteData(List params);
    public void updateData(List params);
    public void insertData(List params);
    public void clearCachedData();
}
