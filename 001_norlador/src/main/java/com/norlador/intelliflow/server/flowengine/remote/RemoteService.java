/*
 * Forwards session and transaction control calls to the RFC servlet of another engine server. Each
 * method looks up the target server's connection data by network address through EngineInfo. It
 * then passes the HTTPS flag, address, HTTP port and the shared servlet path to the matching
 * RfcClient call. openSession yields a session id, and closeSession and the three transaction
 * methods take a session id as their second argument. Every failure, checked or not, is logged
 * with its stack trace and rethrown wrapped in a WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.remote;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.rfc.client.RfcClient;

public class RemoteService {
  
  /**
   * Built once per instance from the servlet context path, so a context path of /flow gives
   * /flow/RfcServlet. Because it is a public non-final field, a caller can repoint it before
   * making calls.
   */
  public String remoteRfcRelativeUrl = J2EEServerUtil.getContextPath() + "/RfcServlet";
  
  public String openSession(String netAddress) throws WorkflowException {
    String sid = null;
    try {
      // If the lookup returns null for this address, the next line fails with a
      // NullPointerException, which the catch below wraps like any other error.
      DistributedServerVO server = EngineInfo.getServerInfo(netAddress);
      
      sid = RfcClient.openSession(server.isIsHTTPS(), 
                                  server.getNetAddress(), 
                                  server.getHttpPort(),
                                  remoteRfcRelativeUrl);
      return sid;
    } catch (Throwable t) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(t));
      throw new WorkflowException(t);
    } 
  }

  public void closeSession(String netAddress, String sid) throws WorkflowException {
    try {
      DistributedServerVO server = EngineInfo.getServerInfo(netAddress);
      
      RfcClient.closeSession(server.isIsHTTPS(), 
                             server.getNetAddress(), 
                             server.getHttpPort(),
                             remoteRfcRelativeUrl, sid);
    } catch (Throwable t) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(t));
      throw new WorkflowException(t);
    }
  }
  
  public void beginTransaction(String netAddress, String sid) throws WorkflowException {
    try {
      DistributedServerVO server = EngineInfo.getServerInfo(netAddress);
      
      RfcClient.beginTransaction(server.isIsHTTPS(), 
                                 server.getNetAddress(), 
                                 server.getHttpPort(),
                                 remoteRfcRelativeUrl, sid);
    } catch (Throwable t) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(t));
      throw new WorkflowException(t);
    }
  }

  public void commitTransaction(String netAddress, String sid) throws WorkflowException {
    try {
      DistributedServerVO server = EngineInfo.getServerInfo(netAddress);
      
      RfcClient.commitTransaction(server.isIsHTTPS(), 
                                  server.getNetAddress(), 
                                  server.getHttpPort(),
                                  remoteRfcRelativeUrl, sid);
    } catch (Throwable t) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(t));
      throw new WorkflowException(t);
    }
  }
  
  public void rollbackTransaction(String netAddress, String sid) throws WorkflowException {
    try {
      DistributedServerVO server = EngineInfo.getServerInfo(netAddress);
      
      RfcClient.rollbackTransaction(server.isIsHTTPS(), 
                                    server.getNetAddress(), 
                                    server.getHttpPort(),
                                    remoteRfcRelativeUrl, sid);
    } catch (Throwable t) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(t));
      throw new WorkflowException(t);
    }
  }
}
