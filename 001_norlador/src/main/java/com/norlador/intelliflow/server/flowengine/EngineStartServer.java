/*
 * Runs a background thread that asks each engine from WorkflowFacade.listEngines for its status
 * through its EngineCtrlServlet, over HTTP or HTTPS, with a REFRESH request. When the EngineStatus
 * reply header is present but not "start", it sends a START request. run loops over refreshEngines
 * and then sleeps. refreshEngines records in failed and failureCount whether any engine could not
 * be reached, and run uses those fields with retryCount to choose between a short random pause and
 * the five-minute retryInterval. start and stop share the volatile thread field, whose value also
 * ends the loop.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.rfc.client.RfcClient;

import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * <p>Title:负责定时尝试启动失败的引擎 </p>
 */
public class EngineStartServer implements Runnable{

  /**
   * The loop runs only while this holds the worker thread itself; stop clears it, and start
   * creates a worker only while it is null.
   */
  private volatile Thread thread;
  
  /**
   * Set by refreshEngines: true after a pass with a failed engine or an exception outside the
   * per-engine handling, false after a pass with no failures.
   */
  private boolean failed=false;
  
  //本轮刷新中连接失败的引擎数
  private int failureCount=0;
  
  /**
   * Counts consecutive short-pause retries; it is reset at the start of run and after a pass in
   * which every engine answered.
   */
  private int retryCount=0;
  
  //300000表示5分钟
  private long retryInterval=300000;
  
  private static EngineStartServer instance = null;



	/**
	 * 工厂方法
	 *
	 * @return EngineStartServer
	 */
	public static EngineStartServer getInstance() {
		if (instance == null) {
		   instance = new EngineStartServer();
		}
		return instance;
	}
	
	
	private EngineStartServer() {
		
	}
	
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * Loops until stop clears thread or a newer worker replaces it. The check runs once per pass;
	 * stop interrupts a pending sleep, so it takes effect after the current refresh.
	 */
	public void run(){
		retryCount=0;
		while (thread == Thread.currentThread()) {
			try {
				refreshEngines();
			} catch (Throwable ex) {
				String exMsg = ExceptionMsgUtil.getStacktrace(ex);
				WorkflowLog.error("EngineStartServer encounter error\uff0cmessage: \n" + exMsg);
			} finally {
				try {
					// A fast retry needs both flags and is capped at 10 passes, after which the
					// loop falls back to retryInterval until a clean pass resets retryCount. The
					// pause is a whole number of 5-second steps: Math.random()*10 truncated to
					// 0..9, times 5000, giving 0 to 45000 ms.
					if (failed&&failureCount>0&&retryCount<10) {
						retryCount++;
						WorkflowLog.info("EngineStartServer try to start flow engine for "+retryCount+"times, when reach maximum 10 times, stop trying.");
						//sleep 0-45秒，随机数（0-9）*5乘以1000
						Thread.sleep((int) (Math.random() * 10) * 5 * 1000);
					} else {
						Thread.sleep(retryInterval);
					}
				}catch (InterruptedException e) {
					String exMsg = ExceptionMsgUtil.getStacktrace(e);
					WorkflowLog.error("EngineStartServer encounter error\uff0cmessage: \n" + exMsg);
				}
				
			}
		}
	}
	
	public void stop() {
		Thread t = thread;
		thread = null;
		if (t != null) {
			t.interrupt();
		}
	}
	
	
	private void refreshEngines() throws WorkflowException {
		String operName = "intelliFlow";
	    HttpClient client = null;
	    HttpMethod method = null;
	    String url = null;
	    try {
	      // The RfcClient static key store and trust store settings are reloaded from
	      // configuration on every pass, before any HTTP client is built.
	      RfcClient.KeyStorePath = ConfigInfo.getConfigParameterValue(
	          "KeyStorePath");
	      RfcClient.KeyStorePass = ConfigInfo.getConfigParameterValue(
	          "KeyStorePass");
	      RfcClient.TrustStorePath = ConfigInfo.getConfigParameterValue(
	          "TrustStorePath");
	      RfcClient.TrustStorePass = ConfigInfo.getConfigParameterValue(
	          "TrustStorePass");

	      WorkflowFacade facade = new WorkflowFacade();

		  List result = facade.listEngines();

	      // Reset only after the engine list has been fetched, so it counts failures among this
	      // pass's engines.
	      failureCount=0;

	      for (int i = 0; result != null && i < result.size(); i++) {
		    client = null;
		    method = null;
		    String op = "REFRESH";
		    String reason[] = { "EngineStartServer%20refresh%20engine!" };
		    EngineManagementVO vo = (EngineManagementVO) result.get(i);

		    // This URL text is used only in the error log; the request itself is built from the
		    // path and the NameValuePair query below.
		    url = (vo.isIsHTTPS() ? "https" : "http") + "://" +
	                vo.getNetAddress() + ":" + vo.getHttpPort() +
	               J2EEServerUtil.getContextPath() + "/EngineCtrlServlet?operation=" + op +
		    		  "&engineid=" + vo.getId() + "&operator=" + operName + "&remark=" + reason[0];

		    try {
	          client = RfcClient.getHttpClient(vo.isIsHTTPS(), vo.getNetAddress(),
		                                 vo.getHttpPort());
	          method = new GetMethod(J2EEServerUtil.getContextPath() + "/EngineCtrlServlet");
	          NameValuePair pair[] = {
	              new NameValuePair("operation", op),
	              new NameValuePair("engineid", vo.getId()),
		          new NameValuePair("operator", operName),
		          new NameValuePair("remark", reason[0])};
	          method.setQueryString(pair);
	          client.executeMethod(method);
	          // A missing EngineStatus header is turned into an exception, so the catch below
	          // counts the engine as failed.
	          Header status = method.getResponseHeader("EngineStatus");
	          if (status != null) {
	        	  if(!"start".equalsIgnoreCase(status.getValue())){
	        		//启动引擎
	        		  op = "START";
	        	      reason = new String[]{"EngineStartServer%20start%20engine!"};
	        	      url = (vo.isIsHTTPS() ? "https" : "http") + "://" +
	                      vo.getNetAddress() + ":" + vo.getHttpPort() +
	                      J2EEServerUtil.getContextPath() + "/EngineCtrlServlet?operation=" + op +
	                      "&engineid=" + vo.getId() + "&operator=" + operName + "&remark=" + reason[0];
	        		  
	        		  pair = new NameValuePair[]{
	        	              new NameValuePair("operation", op),
	        	              new NameValuePair("engineid", vo.getId()),
	        		          new NameValuePair("operator", operName),
	        		          new NameValuePair("remark", reason[0])};
	                 // The same GetMethod is reused for the START call with the new query string.
	                 method.setQueryString(pair);	  
	          	      
		        	 client.executeMethod(method);
		        	 status = method.getResponseHeader("EngineStatus");
		        	 String sStatus = status.getValue();
	        	  }
	          }
	          else{
	        	  throw new WorkflowException("Cannot get engine status of "+vo.getId()+", the enigne may be in the start process.");
	          } 
	        }
	        catch (Throwable ce) {
	          failureCount++;
	          WorkflowLog.error("Cluster Engine Ctrollor URL(" + url + ") connection Exception:" +
	                   ExceptionMsgUtil.getStacktrace(ce));
	        }finally
	        {
	        	if (method != null)
	                method.releaseConnection();

	              // Passing 0 closes every idle pooled connection of this client after each
	              // engine.
	              if (client != null)
	                client.getHttpConnectionManager().closeIdleConnections(0);	
	              try {
	  				// Pauses 0 to 45 seconds between engines, but not after the last one.
	  				if ( i + 1< result.size()) {
	  					// sleep 0-45秒，随机数（0-9）*5乘以1000
	  					Thread.sleep((int) (Math.random() * 10) * 5 * 1000);
	  				} 
	  			} catch (InterruptedException e) {
	  				String exMsg = ExceptionMsgUtil.getStacktrace(e);
	  				WorkflowLog.error("EngineStartServer encounter error\uff0cmessage: \n" + exMsg);
	  			}
	        }
	      }
	      
	      // A clean pass clears failed and retryCount, which returns run to the long interval.
	      if(failureCount>0){
	    	  failed=true;
	      }else {
	    	  failed=false;
	    	  retryCount=0;
	      }
		}
		  catch (Throwable ex) {
			  // Marks the pass failed. When the error comes before the engine list is returned,
			  // failureCount is not reset and keeps the previous pass's value, which run's
			  // fast-retry test then uses.
			  failed=true;
			  String exMsg = ExceptionMsgUtil.getStacktrace(ex);
		      WorkflowLog.error("EngineStartServer encounter error\uff0cmessage: \n" + exMsg);
		  }
}
}
