/*
 * Callback that builds one result object from the ResultSet's current row.
 */
package com.norlador.intelliflow.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Description: 定义抽象方法</p>
 *
 */
public abstract class RowMapper {
	 public abstract Object mapRow(ResultSet rs) throws SQLException;
}
