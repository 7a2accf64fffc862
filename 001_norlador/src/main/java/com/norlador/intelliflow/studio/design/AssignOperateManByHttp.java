/*
 * Calls a remote assignment-management servlet over HTTP to read organization units, positions and
 * staff, and to read, save, delete and deploy design policies. Most operations build a URL
 * carrying a methodName query parameter, pack their arguments into a HashMap keyed by the static
 * parameter-name strings below, and exchange Java-serialized objects through postObject.
 * postObject returns transport failures as Exception objects instead of throwing them, so callers
 * cast the result and turn any failure, a failed cast included, into a WorkflowException.
 * getRootOrg instead sends an empty POST through openPostConnection and decodes a string-encoded
 * array.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.intelliflow.util.ObjectStringUtil;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AssignOperateManByHttp {
	/**
	 * Parameter names shared with the servlet, used as HashMap keys in the requests below; they
	 * are public and non-final, so reassigning one changes the key every later request sends.
	 */
	static public String assignPoliciesParam = "assignPolicies";
	static public String packageId = "pkgId";
	static public String templateId = "tmplId";
	static public String mainVersion = "mainVersion";
	static public String subVersion = "subVersion";
	static public String orgId = "orgId";
	static public String rootFlag = "rootFlag";
	static public String unitId = "unitId";
	static public String unitType = "unitType";
	/**
	 *  构建本地引擎server端url
	 * @param methodName
	 * @return
	 * @throws WorkflowException
	 */
	static public String constructLocalUrl(String methodName) throws WorkflowException {
		// Two-step lookup: the server-type property picks a prefix, so a type value T makes the
		// next line read the property "T.HttpUrl".
		String serverType = PropertiesUtil.getPropertyValue("J2EEServerType");
		String serverUrl = PropertiesUtil.getPropertyValue(serverType+"."+ "HttpUrl" );
		String requestUrl = null;
		// A missing or blank URL is rejected here rather than producing a request URL that starts
		// with "null".
		if (serverUrl!=null && !serverUrl.trim().equals("")){
			// Yields serverUrl + context path + "/assignMgmtServlet?methodName=<name>&", with a
			// trailing '&' after the method name.
			requestUrl = (new StringBuilder()).append(serverUrl).append(J2EEServerUtil.getContextPath()).append("/assignMgmtServlet?").
					append("methodName=").append(methodName).append("&").
					toString();
		}else{
			throw new WorkflowException("construct assign Url is error");
		}
		return requestUrl;
	}
	
	/**
	 *  构建相应的引擎server端url
	 * @param server
	 * @param methodName
	 * @return
	 * @throws WorkflowException
	 */
	static public String constructServerUrl(DistributedServerVO server,String methodName) throws WorkflowException {
		String requestUrl = (new StringBuilder()).append("http://").append(server.getNetAddress()).append(":").append(server.getHttpPort()).append(J2EEServerUtil.getContextPath()).append("/assignMgmtServlet?").
				append("methodName=").append(methodName).append("&").
				toString();
		WorkflowLog.info("AssignOperateManByHttp.constructUrl url:"+requestUrl);
		return requestUrl;
	}
	
	
	/**
	 *  创建POST模式的连接
	 * @param requestUrl
	 * @return HttpURLConnection
	 */
	static public HttpURLConnection openPostConnection(String requestUrl){
		// Returns null both when the URL does not open an HttpURLConnection and when any exception
		// occurs, which is only printed.
		try {
			URL url = new URL(requestUrl);
			URLConnection urlConn = url.openConnection();
			if(urlConn instanceof HttpURLConnection) {
				HttpURLConnection conn = (HttpURLConnection) urlConn;
				// setDoOutput must be set before the connection is used so that getOutputStream
				// can send the request body; caching is turned off so every call reaches the
				// server.
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("POST");
				return conn;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *  发送并获取一个Object
	 * @param requestUrl
	 * @param obj
	 * @return
	 */
    private static Object postObject(String requestUrl, Object obj)  {
    	// A null argument is replaced by the empty string so writeObject always receives a
    	// Serializable value.
    	Object sendObject = "";
        if (obj!=null)
        	sendObject = obj;
        Object resultObj = null;
    	try {
    		URL url = new URL(requestUrl);
			URLConnection connection = url.openConnection();
			if(connection instanceof HttpURLConnection) {
				HttpURLConnection conn = (HttpURLConnection) connection;
				try {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// The body is a raw Java serialization stream, not form data, so the servlet must
				// read it with an ObjectInputStream.
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.connect();
				
				// The request object is fully written and the stream closed before getInputStream
				// is called, because the response can only be read after the request body is
				// complete.
				ObjectOutputStream oos = new ObjectOutputStream(conn.getOutputStream());
				oos.writeObject((Serializable) sendObject);
				oos.flush();
				oos.close();
				
				InputStream in = conn.getInputStream();
				// The response is read through the project's filtered stream rather than a plain
				// ObjectInputStream; exactly one object is read.
				ObjectInputStream oin = ObjectSerializationUtil.filteredInputStream(in);
				resultObj = oin.readObject();
				oin.close();
				} finally {
					// Disconnect runs whether reading succeeds or throws, so the connection is
					// released on every path through the inner block.
					conn.disconnect();
				}
			} else {
				WorkflowLog
						.info("Wrong connection type in method getObjectHttpURLConnection");
				// Failures are returned, not thrown: a non-HTTP connection and any caught
				// exception both come back as an Exception, which callers either test with
				// instanceof or hit as a ClassCastException when casting.
				return new Exception(
						"Wrong connection type method getObjectHttpURLConnection");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultObj = new Exception(e);
		}
		return resultObj;
	}
    
    /**
     * 将名称/值交替排列的数组编码为表单请求体
     * @param params
     * @return
     */
    public static String encodeFormBody(String[] params) {
        // Treats the array as alternating name/value entries: even indexes are followed by '=' and
        // odd ones by '&', each entry URL-encoded as ISO-8859-1.
        StringBuffer sb = new StringBuffer();
        
        try {
            for (int i = 0; i < params.length; i++) {
                sb.append(URLEncoder.encode(params[i], "ISO-8859-1"));
                if (i % 2 == 0) {
                    sb.append("=");
                } else {
                    sb.append("&");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        // Drops the final separator, e.g. {"a","1","b","2"} builds "a=1&b=2&" and returns
        // "a=1&b=2"; an odd-length {"a","1","b"} gives "a=1&b".
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }
    
    /**
     * 获取所有组织结构
     * @param packageId 包Id
     * @param templateId 模板Id
     * @param mainVersion 主版本
     * @param subVersion 次版本
     * @throws WorkflowException
     */
    public static Vector getOrgList(String packageId,String templateId,int mainVersion,int subVersion) throws WorkflowException{
    	Vector orgList = null;
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("getOrgList");
			WorkflowLog.debug("AssignOperateManByHttp.getOrgList"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			// The class name qualifies the key because the method parameter packageId hides the
			// static field of the same name; null IDs are sent as empty strings.
			hashMap.put(AssignOperateManByHttp.packageId,(packageId==null?"":packageId));
			hashMap.put(AssignOperateManByHttp.templateId,(templateId==null?"":templateId));
			// Versions travel as strings, e.g. mainVersion 2 is sent as "2".
			hashMap.put(AssignOperateManByHttp.mainVersion,String.valueOf(mainVersion));
			hashMap.put(AssignOperateManByHttp.subVersion,String.valueOf(subVersion));
			// An Exception returned by postObject fails this cast, and the resulting
			// ClassCastException is wrapped by the catch below.
			orgList = (Vector)(AssignOperateManByHttp.postObject(requestUrl, hashMap));
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
		// A null reply is turned into an empty Vector, so callers never receive null.
		if(orgList==null) orgList = new Vector();
    	return orgList;
    }
    
    /**
     * 获取最顶层的单位
     */
    public static WfUnitVO[] getRootOrg() throws WorkflowException{
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("getRootOrg");
			WorkflowLog.debug("AssignOperateManByHttp.getRootOrg"+ requestUrl);
			
			//创建连接
			HttpURLConnection conn = AssignOperateManByHttp.openPostConnection(requestUrl);
			try {
			// Opens and closes the output stream without writing anything, sending a POST with an
			// empty body; the request needs no arguments.
			OutputStream out = conn.getOutputStream();
		    DataOutputStream dout = new DataOutputStream(out);
		    dout.flush();
			dout.close();
			
			//获取返回结果
			WorkflowLog.debug("AssignOperateManByHttp.getRootOrg");
			InputStream in = conn.getInputStream();
			ObjectInputStream oin = ObjectSerializationUtil.filteredInputStream(in);
			
			Object resultStr = oin.readObject();
			// A WorkflowException sent by the server is rethrown here, but the outer catch
			// re-wraps it, so the caller sees a new WorkflowException built from its toString.
			if (resultStr instanceof WorkflowException)
				throw new WorkflowException((WorkflowException)resultStr);
			// Any other reply must be a String, which ObjectStringUtil turns back into the unit
			// array; a reply of another type fails the cast and is wrapped below.
			WfUnitVO[] result = (WfUnitVO[])ObjectStringUtil.stringToObject((String)resultStr);
			oin.close();
			return result;
			} finally {
				conn.disconnect();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
    }
    
    /**
     * 获取此单位下所有子单位
     * @param unitId 单位id
     * @param type 单位类型
     * @throws WorkflowException
     */
    public static WfUnitVO[] getSubUnits(String unitId,String type) throws WorkflowException{
    	WfUnitVO[] wfUnitList = null;
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("getSubUnit");
			WorkflowLog.debug("AssignOperateManByHttp.getSubUnit"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.unitId,(unitId==null?"":unitId));
			hashMap.put(AssignOperateManByHttp.unitType,(type==null?"":type));
			wfUnitList = (WfUnitVO[])(AssignOperateManByHttp.postObject(requestUrl, hashMap));
		} catch (Throwable e) {
			e.printStackTrace();
			// Unlike the other methods, the message is prefixed with the method name to help
			// locate the failure.
			throw new WorkflowException("Exception in method getSubUnit:"+e.toString());
		}
		// A null reply becomes an empty array, so the method returns null only if an exception is
		// thrown.
		if(wfUnitList==null) wfUnitList = new WfUnitVO[0];
    	return wfUnitList;
    }
    
    /**
     * 获取单位的岗位信息
     * @param unitId
     * @return WfPositionVO[]
     * @throws WorkflowException
     */
    public static WfPositionVO[] getUnitPositions(String unitId) throws WorkflowException{
    	WfPositionVO[] posList = null;
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("getUnitPosition");
			WorkflowLog.debug("AssignOperateManByHttp.getUnitPosition"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.unitId,(unitId==null?"":unitId));
			posList = (WfPositionVO[])(AssignOperateManByHttp.postObject(requestUrl, hashMap));
			// Null is already replaced inside the try, so the check after the catch finds a
			// non-null array on every normal path.
			if(posList==null) posList = new WfPositionVO[0];
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
		if(posList==null) posList = new WfPositionVO[0];
    	return posList;
    }
    
    /**
     * 获取某单位下属的所有用户   
     * @param unitId 
     * @throws WorkflowException
     */
    public static WfStaffVO[] getAllUsersOfUnit(String unitId) throws WorkflowException{
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("getAllUserOfUnit");
			WorkflowLog.debug("AssignOperateManByHttp.getAllUserOfUnit"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.unitId,(unitId==null?"":unitId));
			// Null replies become an empty array; an Exception reply fails the cast and reaches
			// the catch.
			WfStaffVO[] usersList = (WfStaffVO[])(AssignOperateManByHttp.postObject(requestUrl, hashMap));
			if(usersList==null) usersList = new WfStaffVO[0];
			return usersList;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
    }
    
    /**
     * 获取某人员，单位下所有权限管理信息
     * @param packageId
     * @param templateId
     * @param mainVersion 主版本
     * @param subVersion 次版本
     * @param orgId
     * @return DesignPolicyVO
     * @throws WorkflowException
     */
    public static DesignPolicyVO getDesignPolicy(String packageId,
			String templateId,int mainVersion,int subVersion,String orgId) throws WorkflowException{
    	try {
    		//构建服务路径
			String requestUrl = constructLocalUrl("getDesignPolicy");
			WorkflowLog.debug("AssignOperateManByHttp.getDesignPolicy"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.packageId,(packageId==null?"":packageId));
			hashMap.put(AssignOperateManByHttp.templateId,(templateId==null?"":templateId));
			hashMap.put(AssignOperateManByHttp.mainVersion,String.valueOf(mainVersion));
			hashMap.put(AssignOperateManByHttp.subVersion,String.valueOf(subVersion));
			hashMap.put(AssignOperateManByHttp.orgId,(orgId==null?"":orgId));
			// The reply is expected to be a List whose first element is the policy; an empty list,
			// a null reply or an Exception reply throws, and all of these are wrapped as
			// WorkflowException.
			return (DesignPolicyVO)((List)AssignOperateManByHttp.postObject(requestUrl, hashMap)).get(0);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
    }
    
	/**
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 */
	public static DesignPolicyVO getDesignPolicyFromServer(
			DistributedServerVO server, String packageId, String templateId,
			int mainVersion, int subVersion, String orgId) throws WorkflowException {
    	try {
    		//构建服务路径
			String requestUrl = constructServerUrl(server,"getDesignPolicy");
			WorkflowLog.debug("AssignOperateManByHttp.getDesignPolicy"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.packageId,(packageId==null?"":packageId));
			hashMap.put(AssignOperateManByHttp.templateId,(templateId==null?"":templateId));
			hashMap.put(AssignOperateManByHttp.mainVersion,String.valueOf(mainVersion));
			hashMap.put(AssignOperateManByHttp.subVersion,String.valueOf(subVersion));
			hashMap.put(AssignOperateManByHttp.orgId,(orgId==null?"":orgId));
			return (DesignPolicyVO)((List)AssignOperateManByHttp.postObject(requestUrl, hashMap)).get(0);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
	}
    
	/**
     * 删除某人员，单位所有权限管理信息
     * @param packageId
     * @param templateId
     * @param mainVersion 主版本
     * @param subVersion 次版本
     * @param orgId
     * @return boolean
     * @throws WorkflowException
     */
    public static boolean deleteAssignPolicy(String packageId,
			String templateId,int mainVersion,int subVersion,String orgId) throws WorkflowException{
    	try {
    		//构建服务路径
			String requestUrl = constructLocalUrl("deleteOneSuiteAssignPolicy");
			WorkflowLog.debug("AssignOperateManByHttp.deleteAssignPolicy"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			hashMap.put(AssignOperateManByHttp.packageId,(packageId==null?"":packageId));
			hashMap.put(AssignOperateManByHttp.templateId,(templateId==null?"":templateId));
			hashMap.put(AssignOperateManByHttp.mainVersion,String.valueOf(mainVersion));
			hashMap.put(AssignOperateManByHttp.subVersion,String.valueOf(subVersion));
			hashMap.put(AssignOperateManByHttp.orgId,(orgId==null?"":orgId));
			// The Boolean reply is auto-unboxed, so a null reply throws NullPointerException and
			// an Exception reply throws ClassCastException; both reach the catch.
			return (Boolean)AssignOperateManByHttp.postObject(requestUrl, hashMap);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
    }
    
    /**
     * 保存某人员，单位的局部权限管理
     * @param assignPolicies
     * @throws WorkflowException
     */
    public static boolean saveDesignPolicy(AssignPolicies assignPolicies) throws WorkflowException{
    	try {
    		String policiesXml = new String();
    		// The policies are marshalled to XML, and that XML becomes the stored content of the
    		// policy record built below.
    		policiesXml = EngineXmlParser.marshal(assignPolicies,false);
    		
    		// Identity fields are copied from the policies, the owner unit becoming the owner org;
    		// the record is always sent with an empty remark and marked as not deployed.
    		DesignPolicyVO designPolicyVO = new DesignPolicyVO();
    		designPolicyVO.setContent(policiesXml);
    		designPolicyVO.setPackageId(assignPolicies.getPackageId());
    		designPolicyVO.setTemplateId(assignPolicies.getTemplateId());
    		designPolicyVO.setMainVersion(assignPolicies.getMainVersion());
    		designPolicyVO.setSubVersion(assignPolicies.getSubVersion());
    		designPolicyVO.setOwnerOrgId(assignPolicies.getOwnerUnitId());
    		designPolicyVO.setOwnerOrgName(assignPolicies.getOwnerUnitName());
    		designPolicyVO.setRemark("");
    		designPolicyVO.setDeployed(false);
    		
    		//构建服务路径
			String requestUrl = constructLocalUrl("updateDesignPolicy");
			WorkflowLog.debug("AssignOperateManByHttp.updateDesignPolicy"+ requestUrl);
			
			HashMap hashMap = new HashMap();
			// The wrapped DesignPolicyVO is sent under the "assignPolicies" key to the servlet's
			// updateDesignPolicy method.
			hashMap.put(AssignOperateManByHttp.assignPoliciesParam,designPolicyVO);
			Boolean result = (Boolean)AssignOperateManByHttp.postObject(requestUrl, hashMap);
			// booleanValue throws on a null reply; the catch converts this into a
			// WorkflowException without printing a stack trace.
			return result.booleanValue();
    	}catch(Throwable e){
    		throw new WorkflowException(e.toString());
    	}
    }
    
    /**
     * 发布某人员，单位的局部权限管理
     * @param assignPolicies
     * @throws WorkflowException
     */
	public static void deployDesignPolicy(AssignPolicies assignPolicies) throws WorkflowException{
		try {
			//构建服务路径
			String requestUrl = constructLocalUrl("deployDesignPolicy");
			
			HashMap hashMap = new HashMap();
			// Unlike saveDesignPolicy, the raw AssignPolicies object is sent under the same key,
			// so it must itself be serializable.
			hashMap.put(AssignOperateManByHttp.assignPoliciesParam,assignPolicies);
			
			//获取返回结果
			WorkflowLog.debug("AssignOperateManByHttp.deployDesignPolicy"+ requestUrl);
			Object result = AssignOperateManByHttp.postObject(requestUrl, hashMap);
			// Only an Exception reply counts as failure; any other reply, null included, is
			// ignored, and the exception thrown here is re-wrapped by the catch below.
			if (result instanceof Exception)
				throw new WorkflowException((Exception)result);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
	}
}
