/*
 * Names which cache operation a RamInteraction.execute call performs: the command string is
 * compared by equals against the five constants, and a command matching none of them makes execute
 * return null without touching the cache.
 */
package com.norlador.intelliflow.ram;

import javax.resource.cci.InteractionSpec;

public class RamInteractionSpec implements InteractionSpec {

	private static final long serialVersionUID = -838854335399469404L;
	
	public static final String COMMAND_INIT
        = "INIT";              // 重置缓存并添加数据  

    public static final String COMMAND_INSERT
        = "INSERT";              // 添加数据到缓存  

    public static final String COMMAND_DELETE
        = "DELETE";              // 从缓存删除数据  

    public static final String COMMAND_UPDATE
        = "UPDATE";              // 更新缓存数据  

    public static final String COMMAND_QUERY
        = "QUERY";              // 查询缓存中的数据  

    protected String command;

    /**
     * The command is stored as given; a null command is accepted and later matches no constant.
     */
    public RamInteractionSpec(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String toString() {
        return "RamInteractionSpec{" +
                "command='" + command + "'" +
                "}";
    }

}
