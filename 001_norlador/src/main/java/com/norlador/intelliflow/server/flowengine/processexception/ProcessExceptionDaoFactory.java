/*
 * Makes a new DAO instance per call from the numeric database type reported by DatabaseUtil,
 * mapping 1 through 6 to ProcessExceptionDaoType1 through ProcessExceptionDaoType6 one to one.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.util.DatabaseUtil;

public class ProcessExceptionDaoFactory
{
  // picks the implementation for the configured database type, null if the type is unknown
  public static ProcessExceptionDao create()
  {
    // Any other value, such as 0, fails every test and yields null.
    int dbType = DatabaseUtil.getDb_Type();
    if (dbType == 1)
      return new ProcessExceptionDaoType1();
    if (dbType == 4)
      return new ProcessExceptionDaoType4();
    if (dbType == 2)
      return new ProcessExceptionDaoType2();
    if (dbType == 3)
      return new ProcessExceptionDaoType3();
    if (dbType == 5) {
      return new ProcessExceptionDaoType5();
    }
    if (dbType == 6) {
      return new ProcessExceptionDaoType6();
    }
    return null;
  }
}
