/*
 * Hands out database connections by delegating to DBConnection.getConnection and passing along any
 * exception it throws.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.util.DBConnection;

import java.sql.Connection;

/**
 * 获取数据库链接
 */
public class ConnectionFactory {
    public static Connection getConnection() throws Exception {
        return DBConnection.getConnection();
    }
}
