/*
 * Reads and writes rows of the Wf_Node table, turning each row into a NodeVO and each NodeVO back
 * into statement parameters. Each public method borrows a connection from DBConnection, runs one
 * SQL statement, then closes the result set and statement and hands the connection back through
 * releaseConnection in a finally block, ignoring any error raised while closing. Any failure
 * during the work is rethrown as a WorkflowException whose message includes the stack trace text
 * from ExceptionMsgUtil. Both query methods share mapRow. The class has no fields, so no state is
 * carried between calls.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class NodeDao {
	
	/**
	 * Copies eleven named columns of the current row into a new NodeVO, so the caller must already
	 * have moved the cursor onto a row with next(). Columns are read by name, so a missing column
	 * raises SQLException. getInt and getBoolean return 0 and false for SQL NULL, so a NULL Kind
	 * or IsSecret reads the same as a stored 0 or false.
	 */
	protected NodeVO mapRow(ResultSet resultSet_) throws SQLException {
    	NodeVO vwVO_ = new NodeVO();
					
		//主句柄
		vwVO_.setHandle(resultSet_.getString("Handle"));
					
		//模板句柄
		vwVO_.setTemplateHandle(resultSet_.getString("TemplateHandle"));
					
		//模板名称
		vwVO_.setTemplateName(resultSet_.getString("TemplateName"));
					
		//结点编码
		vwVO_.setId(resultSet_.getString("Id"));
					
		//结点名称
		vwVO_.setName(resultSet_.getString("Name"));
					
		//结点类型
		vwVO_.setKind(resultSet_.getInt("Kind"));
					
		//系统编码
		vwVO_.setMatchId(resultSet_.getString("MatchId"));
					
		//结点描述
		vwVO_.setRemark(resultSet_.getString("Remark"));
					
		//执行方式
		vwVO_.setExecMode(resultSet_.getInt("ExecMode"));
					
		//保密
		vwVO_.setIsSecret(resultSet_.getBoolean("IsSecret"));
					
		//重入
		vwVO_.setIsReversable(resultSet_.getBoolean("IsReversable"));
					
		return vwVO_;
    }
				
	/**
     * <p/>新建结点信息
     */
    public void insertNode(NodeVO vwVO_) throws WorkflowException{
    	// Both handles are declared outside the try so the finally block can release them even
    	// when prepareStatement throws.
    	Connection connection_ = null;
		PreparedStatement preparedStatement_ = null;
		try{
			// The column order here fixes the order of the setter calls below: eleven
			// placeholders, eleven setters, Handle first.
			String sql_ = "insert into Wf_Node(Handle,TemplateHandle,TemplateName,Id,Name,Kind,MatchId,Remark,ExecMode,IsSecret,IsReversable) values(?,?,?,?,?,?,?,?,?,?,?)";
		
			connection_ = DBConnection.getConnection();
			preparedStatement_ = connection_.prepareStatement(sql_);

			// Pre-incrementing gives 1 on the first call, matching JDBC's 1-based parameters. The
			// last setter reaches 11.
			int index = 0;
			
							
			//主句柄
		preparedStatement_.setString(++index, vwVO_.getHandle());
						
			//模板句柄
		preparedStatement_.setString(++index, vwVO_.getTemplateHandle());
						
			//模板名称
		preparedStatement_.setString(++index, vwVO_.getTemplateName());
						
			//结点编码
		preparedStatement_.setString(++index, vwVO_.getId());
						
			//结点名称
		preparedStatement_.setString(++index, vwVO_.getName());
						
			//结点类型
		preparedStatement_.setInt(++index, vwVO_.getKind());
						
			//系统编码
		preparedStatement_.setString(++index, vwVO_.getMatchId());
						
			//结点描述
		preparedStatement_.setString(++index, vwVO_.getRemark());
						
			//执行方式
		preparedStatement_.setInt(++index, vwVO_.getExecMode());
							
			//保密
		preparedStatement_.setBoolean(++index, vwVO_.isIsSecret());
							
			//重入
		preparedStatement_.setBoolean(++index, vwVO_.isIsReversable());
							
		
			// The boolean that execute returns is ignored. Success is signalled only by the
			// absence of an exception.
			preparedStatement_.execute();

		}catch (Exception e) {
			// Catching Exception rather than SQLException means a null vwVO_, which fails with
			// NullPointerException on the first getter, also comes out as a WorkflowException.
			throw new WorkflowException("新增结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failure closing the statement still lets the
			// connection be returned.
			try {
				if (preparedStatement_ != null) {
					preparedStatement_.close();
					preparedStatement_ = null;
				}
			} catch (Exception localException) {
			}
			try {
				if (connection_ != null) {
					// The connection is handed back through DBConnection rather than closed
					// directly.
					DBConnection.releaseConnection(connection_);
					connection_ = null;
				}
			} catch (Exception localException1) {
			}
		}
    }
				
	/**
     * <p/>更新结点信息
     */
    public void updateNode(NodeVO vwVO_) throws WorkflowException{
    	Connection connection_ = null;
		PreparedStatement preparedStatement_ = null;
		try{
			// Every column except Handle is rewritten. Handle is the key in the where clause and
			// is bound last.
			String sql_ = "update Wf_Node set TemplateHandle=?,TemplateName=?,Id=?,Name=?,Kind=?,MatchId=?,Remark=?,ExecMode=?,IsSecret=?,IsReversable=? where Handle=?";
		
			connection_ = DBConnection.getConnection();
			preparedStatement_ = connection_.prepareStatement(sql_);
			
			// Parameters 1 to 10 follow the SET list in order. Parameter 11 is the where clause.
			int index = 0;
							
				//模板句柄
		preparedStatement_.setString(++index,vwVO_.getTemplateHandle());
						
				//模板名称
		preparedStatement_.setString(++index,vwVO_.getTemplateName());
						
				//结点编码
		preparedStatement_.setString(++index,vwVO_.getId());
						
				//结点名称
		preparedStatement_.setString(++index,vwVO_.getName());
						
				//结点类型
		preparedStatement_.setInt(++index,vwVO_.getKind());
						
				//系统编码
		preparedStatement_.setString(++index,vwVO_.getMatchId());
						
				//结点描述
		preparedStatement_.setString(++index,vwVO_.getRemark());
						
				//执行方式
		preparedStatement_.setInt(++index,vwVO_.getExecMode());
							
				//保密
		preparedStatement_.setBoolean(++index,vwVO_.isIsSecret());
							
				//重入
		preparedStatement_.setBoolean(++index,vwVO_.isIsReversable());
							
							
			// If no row has this handle, executeUpdate changes zero rows and no error is raised.
			preparedStatement_.setString(++index,vwVO_.getHandle());
							
			// The updated-row count is discarded, so callers cannot tell an update from a miss.
			preparedStatement_.executeUpdate();

		}catch (Exception e) {
			throw new WorkflowException("更新结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (preparedStatement_ != null) {
					preparedStatement_.close();
					preparedStatement_ = null;
				}
			} catch (Exception localException) {
			}
			try {
				if (connection_ != null) {
					DBConnection.releaseConnection(connection_);
					connection_ = null;
				}
			} catch (Exception localException1) {
			}
		}	
    }
    
    /**
     * <p/>删除结点信息
     */
    public void deleteNodes(String filter_) throws WorkflowException{
        Connection connection_ = null;
        Statement statement_ = null;
        try{
            // The trailing space keeps the appended where clause from running into the table name.
            String sql_= "delete from Wf_Node ";
          	// filter_ is pasted in as raw SQL text, for example "TemplateHandle='T1'" gives
          	// "delete from Wf_Node  where TemplateHandle='T1'". A null or empty filter leaves no
          	// where clause, so every row in Wf_Node is deleted.
          	if (filter_ != null && filter_.length() > 0) {
             sql_=	sql_ + " where " + filter_;
            }
          	connection_ = DBConnection.getConnection();
         	// A plain Statement is used because the SQL is assembled as one string with no
         	// placeholders.
         	statement_ = connection_.createStatement();
          	statement_.executeUpdate(sql_);

         }catch (Exception e) {
            throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));

      } finally {
            try {
               if (statement_ != null) {
                   statement_.close();
                   statement_ = null;
               }
          } catch (Exception localException) {
        	}
        	try {
            	if (connection_ != null) {
                	DBConnection.releaseConnection(connection_);
    	            connection_ = null;
                }
            } catch (Exception localException1) {
            }
        }
    }

    /**
     * <p/>根据主句柄，删除结点信息
     */
    public void deleteByHandle(String master) throws WorkflowException{
        Connection connection_ = null;
        PreparedStatement preparedStatement_ = null;
        try{
            // A handle with no matching row deletes nothing and raises no error.
            String sql_= "delete from Wf_Node where Handle = ? ";
          	connection_ = DBConnection.getConnection();
         	preparedStatement_ = connection_.prepareStatement(sql_);
          	preparedStatement_.setString(1, master);
          	preparedStatement_.executeUpdate();

         }catch (Exception e) {
            throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));

      } finally {
            try {
               if (preparedStatement_ != null) {
                   preparedStatement_.close();
                   preparedStatement_ = null;
               }
          } catch (Exception localException) {
        	}
        	try {
            	if (connection_ != null) {
                	DBConnection.releaseConnection(connection_);
    	            connection_ = null;
                }
            } catch (Exception localException1) {
            }
        }
    }

    /**
     * <p/>根据条件，查询结点信息
     */
    public List findNodes(String filter_) throws WorkflowException{
        Connection connection_ = null;
        Statement statement_ = null;
        ResultSet resultSet_ = null;
        // The list is created before the try, so a query with no matches returns an empty list
        // rather than null.
        List results_ = new ArrayList();
        try{
        	 // select * is safe against extra columns because mapRow reads by name, but each of
        	 // the eleven mapped columns must exist.
        	 String sql_= "select * from Wf_Node ";
        	 // As in deleteNodes, the filter is raw SQL text, and a null or empty filter selects
        	 // every row.
        	 if (filter_ != null && filter_.length() > 0) {
                    sql_=	sql_ + " where " + filter_;
                  }
        	  connection_ = DBConnection.getConnection();
              statement_ = connection_.createStatement();
              resultSet_ = statement_.executeQuery(sql_);


              // Rows are mapped in the order the database returns them. There is no ORDER BY, so
              // that order is not fixed.
              while (resultSet_.next()){
                  NodeVO vwVO_ = mapRow(resultSet_);
                  results_.add(vwVO_);
              }

         }catch (Exception e) {
            throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));

      } finally {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection.
            try {
               if (resultSet_ != null) {
                   resultSet_.close();
                   resultSet_ = null;
               }
          } catch (Exception localException) {
        	}
        	try {
                if (statement_ != null) {
                    statement_.close();
                    statement_ = null;
                }
            } catch (Exception localException) {
            }
        	try {
            	if (connection_ != null) {
                	DBConnection.releaseConnection(connection_);
    	            connection_ = null;
                }
            } catch (Exception localException1) {
            }
        }
        // This return is reached only when no exception was thrown, since the catch always
        // rethrows.
        return results_;
    }
    
    /**
     * <p/>根据主句柄，查询结点信息
     */
    public NodeVO findNode(String master) throws WorkflowException{
        Connection connection_ = null;

        PreparedStatement preparedStatement_ = null;
        ResultSet resultSet_ = null;
        // This stays null when no row matches, so callers receive null for an unknown handle.
        NodeVO vwVO_ = null;
        try{
            String sql_= "select * from Wf_Node where Handle = ? ";
          	connection_ = DBConnection.getConnection();
         	preparedStatement_ = connection_.prepareStatement(sql_);
          	preparedStatement_.setString(1, master);

          	resultSet_ = preparedStatement_.executeQuery();

          	// If more than one row shares the handle, only the first row returned is mapped and
          	// the rest are skipped.
          	if (resultSet_.next()) {
          		vwVO_ = mapRow(resultSet_);
          	}

         }catch (Exception e) {
            throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));

      } finally {
      	  try {
              if (resultSet_ != null) {
                  resultSet_.close();
                  resultSet_ = null;
              }
          } catch (Exception localException) {
          }
      	  try {
              if (preparedStatement_ != null) {
                  preparedStatement_.close();
                  preparedStatement_ = null;
              }
          } catch (Exception localException) {
          }
          try {
              if (connection_ != null) {
                  DBConnection.releaseConnection(connection_);
                  connection_ = null;
              }
          } catch (Exception localException1) {
          }
          
        }
        return vwVO_;
    }
        
        
}
