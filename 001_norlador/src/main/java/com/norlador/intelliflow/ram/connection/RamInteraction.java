/*
 * Runs one cache operation per execute call, choosing it from the command in a RamInteractionSpec
 * and passing the items of a RamRecord to the bound RamConnection. Only QUERY produces a result
 * record; every other command returns null. close drops the connection reference, so execute must
 * not be called after close.
 */
package com.norlador.intelliflow.ram.connection;

import com.norlador.intelliflow.ram.RamInteractionSpec;
import com.norlador.intelliflow.ram.RamRecord;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;

/**
 * 内存缓存管理 CCI Interaction 实现类
 *
 */
public class RamInteraction implements Interaction {

    protected RamConnection connection;

    public RamInteraction(RamConnection connection) {
        this.connection = connection;
    }

    /**
     * 关闭交互会话
     */
    public void close() throws ResourceException {
        this.connection = null;
    }

    /**
     * 获取交互所使用的连接
     */
    public Connection getConnection() {
        return this.connection;
    }

    public boolean execute(InteractionSpec ispec, Record input, Record output) throws ResourceException {
        // 目前此功能未实现
        return false;
    }

    /**
     * 执行内存缓存相关活动，根据ispec中 command 属性，执行 CRUD 操作
     * @param ispec 交互的规范参数
     * @param input 输入的数据
     * @return 处理结果
     */
    public Record execute(InteractionSpec ispec, Record input) throws ResourceException {

        // Both casts throw ClassCastException for specs or records of other types; a null input
        // record fails with NullPointerException on any known command.
        RamInteractionSpec spec = (RamInteractionSpec) ispec;
        RamRecord inputRecord = (RamRecord) input;
        String command = spec.getCommand();

        if (RamInteractionSpec.COMMAND_INSERT.equals(command)) {
            connection.insert(inputRecord.getItems());
            return null;
        } else if (RamInteractionSpec.COMMAND_UPDATE.equals(command)) {
            connection.update(inputRecord.getItems());
            return null;
        } else if (RamInteractionSpec.COMMAND_DELETE.equals(command)) {
            connection.delete(inputRecord.getItems());
            return null;
        } else if (RamInteractionSpec.COMMAND_QUERY.equals(command)) {
            // The query result travels in value, not items, so callers read it with getValue.
            RamRecord outputRecord = new RamRecord();
            outputRecord.setValue(connection.query(inputRecord.getItems()));
            return outputRecord;
        } else if (RamInteractionSpec.COMMAND_INIT.equals(command)) {
            // INIT runs reset first and then the same insert that INSERT would do, so the insert
            // of the given items is the last step applied.
            connection.reset();
            connection.insert(inputRecord.getItems());
            return null;
        } else {
            return null;
        }
    }

    /**
     * 方法忽略
     */
    public ResourceWarning getWarnings() throws ResourceException {
        return null;
    }

    /**
     * 方法忽略
     */
    public void clearWarnings() throws ResourceException {
    }
}
