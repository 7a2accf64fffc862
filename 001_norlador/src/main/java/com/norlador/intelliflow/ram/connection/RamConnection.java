package com.norlador.intelliflow.ram.connection;

import java.io.PrintWriter;
import java.util.List;

import javax.resource.cci.Connection;

import com.norlador.intelliflow.ramconnector.RamManagedConnection;

/**
 * 内存缓存连接接口
 *
 */
public interface RamConnection extends Connection {

    /**
     * 查询缓存数据
     * @param data 查询参数
     * @return 缓存数据结果集
     */
    public Object query(List data);

    /**
     * 删除缓存数据
     * @param data 删除参数
     */
    public void delete(List data);

    /**
     * 更新缓存数据
     * @param data 修改参数
     */
    public void update(List data);

    /**
     * 提交缓存数据
     * @param data 数据值
     */
    public void insert(List data);

    /**
     * 重置缓存数据
     */
    public void reset();

    /**
     * 获取内存缓存DB对象
     * @return 内存缓存DB对象
     */
    public RamManagedConnection getCache();

    /**
     * 设置内存缓存DB对象
     * @param cache 内存缓存DB对象
     */
    public void setCache(RamManagedConnection cache);

    /**
     * 回收DB对象
     */
    public void clearCache();

    /**
     * 设置日志输出对象
     * @param logWriter 日志输出对象
     */
    public void setLogWriter(PrintWriter logWriter);

    /**
     * 获取日志输出对象
     * @return 日志输出对象
     */
    public PrintWriter getLogWriter();
}
