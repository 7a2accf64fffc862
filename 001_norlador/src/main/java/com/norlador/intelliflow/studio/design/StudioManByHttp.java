/*
 * Calls operations on a remote studio servlet over HTTP, sending one serialized Java object per
 * request and reading back one serialized object as the result. Each public operation builds its
 * URL with getServiceUrl and its own method name, puts its arguments into a HashMap under the
 * shared static key strings, and passes the map to sendObjectRequest. It then casts the reply to
 * the type it expects. Any failure on the way is logged and rethrown as a WorkflowException
 * carrying only the text of the original exception. Package lists that arrive as PackageVO
 * elements are rewritten in place to WfPackage by convertPackageVOs before they are returned.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 通过HTTP以序列化对象的方式调用服务端 studioServlet 的客户端。
 */
public class StudioManByHttp {

	/**
	 * Map keys under which each operation stores its arguments in the request map; they are not
	 * final, so reassigning one changes the key used by every later call.
	 */
	public static String wfPackageXmlKey = "wfPackage";
	public static String templateHandleKey = "templateHandle";
	public static String packageHandleKey = "packageHandle";
	public static String packageIdKey = "packageId";
	public static String templateIdKey = "templateId";
	public static String packageVOKey = "packageVO";
	public static String pkgRelativeIdKey = "pkgRelativeId";
	public static String staffIdKey = "staffId";
	public static String passwordKey = "password";
	public static String definitionNameKey = "definitionName";
	public static String definitionKey = "definition";
	
	/**
	 * getService URL
	 * method 方法名
	 * @param method
	 * @return
	 * @throws WorkflowException
	 */
	public static String getServiceUrl(String method) throws WorkflowException{
		// The server type property selects which URL property is read; for example, a type value
		// of X makes the next line look up "X.HttpUrl", and a missing type makes the key
		// "null.HttpUrl" through string concatenation.
		String j2eeServerType = PropertiesUtil.getPropertyValue("J2EEServerType");
		String httpUrl = PropertiesUtil.getPropertyValue(j2eeServerType+"."+"HttpUrl");
		// A missing or blank base URL stops every operation before any connection is opened,
		// because each one calls this method first.
		if(httpUrl == null || httpUrl.trim().equals("")){
			throw new WorkflowException("studio http configuratioin is error!");
		}
		String contextPath = J2EEServerUtil.getContextPath();
		// With base URL H and context path C, method "getPackages" yields H + C +
		// "/studioServlet?methodName=getPackages&"; the trailing ampersand lets further query
		// pairs be appended directly.
		return httpUrl + contextPath + "/studioServlet?methodName="+method+"&";
	}
	
	/**
	 * Posts one serialized object to the given URL and returns the single object deserialized from
	 * the response body, or throws a RuntimeException wrapping whatever failed.
	 */
	private static Object sendObjectRequest(String strURL, Object obj){
		// A null payload is replaced by an empty string, so the Serializable cast and writeObject
		// always receive an object; the no-argument operations rely on this when they pass null.
		if(obj==null) obj = "";
		Object oReturn = null;
		URLConnection conn = null;
		InputStream is = null;
		try {
			URL url = new URL(strURL);
			conn = url.openConnection();
			// Only HTTP or HTTPS connections are accepted; any other URL scheme fails here, and
			// the failure is wrapped like any other error below.
			if(!(conn instanceof HttpURLConnection)){
				WorkflowLog.info("Wrong connection type in method getObjectHttpURLConnection");
				throw new IOException("Wrong connection type method getObjectHttpURLConnection");
			}
			
			// On an HttpURLConnection, enabling output switches the request from GET to POST, so
			// the serialized object travels in the request body.
			conn.setDoOutput(true);
            conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
	 
			conn.connect();
			
			// The request body must be fully written and closed before getInputStream is called,
			// because that call completes the request and starts reading the response.
			ObjectOutputStream outputStream = new ObjectOutputStream(conn.getOutputStream());
			// A payload that is not Serializable fails at this cast with a ClassCastException, and
			// a map holding a non-serializable value fails inside writeObject; both end up wrapped
			// below.
			outputStream.writeObject((Serializable) obj);
			outputStream.flush();
			outputStream.close();

			is = conn.getInputStream();
			// The response is read through ObjectSerializationUtil's stream rather than a plain
			// ObjectInputStream, and exactly one object is taken from it.
			ObjectInputStream ois = ObjectSerializationUtil.filteredInputStream(is);

			//get value from return value
			oReturn = ois.readObject();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Checked exceptions are wrapped as RuntimeException so this helper needs no throws
			// clause; the public callers catch Throwable and convert the failure to
			// WorkflowException.
			throw new RuntimeException(e);
		} finally {
			// The finally block runs on success and failure alike; errors while closing the stream
			// are ignored so they do not replace the result or the exception already in flight.
			if (is != null) {
				try { is.close(); } catch (IOException ignore) { }
			}
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}
		return oReturn;
	}
	
	/**
	 * Joins an alternating name, value array into a form-encoded string; for {"a","1","b","2"},
	 * the loop builds "a=1&b=2&" and the trim then leaves "a=1&b=2".
	 */
	public static String encodeFormParams(String[] nameValuePairs) {
		StringBuffer res = new StringBuffer();
        try {
            for (int i = 0; i < nameValuePairs.length; i++) {
            	// Each element is encoded as ISO-8859-1, so spaces become "+" and other reserved
            	// or non-ASCII characters become %XX escapes.
            	res.append(URLEncoder.encode(nameValuePairs[i],"ISO-8859-1"));
                // Even positions are names and are followed by "="; odd positions are values and
                // are followed by "&". An odd-length array such as {"a","1","b"} becomes "a=1&b="
                // before the trim and "a=1&b" after it.
                if (i % 2 == 0){
                	res.append("=");
                } else{
                	res.append("&");
                }   
            }
        } catch (Throwable t) {
        	// Any throwable, such as a null array or a null element, ends the loop early; the text
        	// built so far is still trimmed and returned instead of an error being raised.
        	t.printStackTrace();
        }
        // drop the trailing separator, if any
        if (res.length() > 0) {
        	// Removes the last character appended, normally the separator; an empty array leaves
        	// the buffer empty, so "" is returned.
        	res.setLength(res.length() -1);
        }
        return res.toString();		
	}	
	
	
	  /**
	   * 若自动转入其它包中可返回动转入其他包
	   *  
	   * @param templateHandle
	   * @return
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static WfPackage getXMLPackageByTmplHandle(String templateHandle) throws WorkflowException {
		  // Stays null unless the reply is a PackageVO, so a null or differently typed reply
		  // yields null rather than an exception.
		  WfPackage ret=null;
	    try {	      
	    	String redirect_url = getServiceUrl("getXMLPackageByTmplHandle") ;

	        WorkflowLog.debug("StudioManByHttp.getXMLPackageByTmplHandle"+redirect_url);
	        HashMap paramMap = new HashMap();
	        // A null handle is sent as an empty string, because the map value must be an object
	        // that can be serialized; most operations below follow the same rule.
	        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        if(object instanceof PackageVO){
	        	PackageVO tempVO = (PackageVO)object;
	            // Only handle, id, name and remark are copied from the reply into the new
	            // WfPackage; no other fields of the PackageVO are carried over.
	            ret= new WfPackage();
	        	ret.setHandle(tempVO.getHandle());
	        	ret.setId(tempVO.getId());
	        	ret.setName(tempVO.getName());
	        	ret.setRemark(tempVO.getRemark());
	        }
	    	
	    }
	    catch (Throwable e) {
	      e.printStackTrace();
	      // The WorkflowException carries only the original exception's toString text; the stack
	      // trace is printed just above, not attached as a cause.
	      throw new WorkflowException(e.toString());
	    }	
	    return ret;
	  }
	  
	  /**
	   * 
	   * 此方法用于返回所有包数据对象
	   * 
	   * @return 返回包数据对象  xmlpackagelist
	   * 
	   */
	  @SuppressWarnings("deprecation")
	public static List getPackages() throws WorkflowException {
	    List xmlPackagelist=null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getPackages") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.getPackages"+redirect_url);
	        // No arguments are needed, so null is passed and sendObjectRequest sends an empty
	        // string as the body.
	        Object object = sendObjectRequest(redirect_url, null);
	        // The reply must be a List or null, otherwise the cast fails and becomes a
	        // WorkflowException; the conversion then swaps its PackageVO elements for WfPackage
	        // objects in place.
	        xmlPackagelist = (List) object;
	        convertPackageVOs(xmlPackagelist);
	    	
	    }
	    catch (Throwable e) {
	      	WorkflowLog.debug("StudioManByHttp.getPackages"+e.toString());
		    e.printStackTrace();
		    throw new WorkflowException(e.toString());
	    }	
	    return xmlPackagelist;
	  }
	  
	  
	  /**
	  * 
	  * 此方法用于删除一个没有任何模板的空包依据包号
	  * 
	  * @param packageHandle 包号
	  * 
	  * @return 服务端返回的删除结果
	  */	  
	  @SuppressWarnings("deprecation")
	public static boolean deleteEmptyPackage(String packageHandle) throws WorkflowException {
		  boolean res = false;
		    try {
		    	
		    	String redirect_url = getServiceUrl("deleteEmptyPackage") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.deleteEmptyPackage"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageHandleKey, packageHandle==null?"":packageHandle);
		        Object object = sendObjectRequest(redirect_url, paramMap);
	        	// The reply is unboxed from Boolean, so a null or non-Boolean reply throws, and
	        	// the caller receives a WorkflowException instead of false.
	        	res = (Boolean)object; 
		    }
		    catch (Throwable e) {
		      e.printStackTrace();
		      throw new WorkflowException(e.toString());
		    }	    
	    return res;
	  }
	  
	  /**
	  * 
	  * 此方法用于判断一个包是否只是一个空包对象
	  * 判断一个包是空包依据包号
	  * 
	  * @param packageHandle 包号
	  */	  
	  @SuppressWarnings("deprecation")
	public static boolean isEmptyPackage(String packageHandle) throws WorkflowException {
		    boolean res = false;
		    try {
		    	
		    	String redirect_url = getServiceUrl("isEmptyPackage") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.isEmptyPackage"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageHandleKey, packageHandle==null?"":packageHandle);
		        Object object = sendObjectRequest(redirect_url, paramMap);
	        	// Same unboxing as the delete call: only a Boolean reply produces a result, and
	        	// any other reply ends in a WorkflowException.
	        	res = (Boolean)object; 
		    }
		    catch (Throwable e) {
		      e.printStackTrace();
		      throw new WorkflowException(e.toString());
		    }	
	    return res;
	  }
	  
	  @SuppressWarnings("deprecation")
	public static boolean isDeployedTemplate(String templateHandle)
	      throws WorkflowException {
		  boolean ref=false;
	    try {
	    	
	    	String redirect_url = getServiceUrl("isDeployedTemplate") ;

	        WorkflowLog.debug("StudioManByHttp.isDeployedTemplate"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        // Unboxes the reply; a null reply throws here rather than being read as false.
	        ref = (Boolean)object;
	    }catch (Throwable e) {
	      e.printStackTrace();
	      throw new WorkflowException(e.toString());
	    }
	    return ref;
	}

	@SuppressWarnings("deprecation")
	public static boolean hasProcess(String templateHandle)
		throws WorkflowException
	{
		boolean ref=false;
	
		try {
			
			String redirect_url = getServiceUrl("hasProcess") ;
	
			WorkflowLog.debug("StudioManByHttp.hasProcess"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        // Unboxes the reply exactly as the deployment check does, with the same behaviour on a
	        // null reply.
	        ref = (Boolean)object;			
		} catch (Throwable e){
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
		return ref;
	}

	  
	  /**
	   * 
	   * 此方法用于删除一个模板数据对象根据模板号
	   * @param templateHandle 模板号
	   *
	   * @return 服务端返回的删除结果
	   */
	  @SuppressWarnings("deprecation")
	public static boolean deleteTemplate(String templateHandle)
	      throws WorkflowException {
		  	boolean ret=false;
		  	try {
		  		
		  		String redirect_url = getServiceUrl("deleteTemplate") ;
		  		
		  		WorkflowLog.debug("StudioManByHttp.deleteTemplate"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // The deletion result is whatever Boolean the reply carries; a missing reply
		        // surfaces as a WorkflowException.
		        ret = (Boolean) object;
		    }catch (Throwable e) {
		      e.printStackTrace();
		      throw new WorkflowException(e.toString());
		    }
		    return ret;
	  }

	  
	  /**
	   * 
	   * 此方法用于发布单个流程模板定义
	   * 
	   * @param wfPackageXmlStr
	   *            发布包XML定义
	   * 
	   * @return 服务端返回的发布结果
	   */
	  @SuppressWarnings("deprecation")
	public static boolean deploySingleTemplate(WfPackage wfPackageXmlStr)
	      throws WorkflowException {
		  	boolean ret=false;
		    try {
		    	
		    	String redirect_url = getServiceUrl("deploySingleTemplate") ;
	        	
		        WorkflowLog.debug("StudioManByHttp.deploySingleTemplate"+redirect_url);
		        HashMap paramMap = new HashMap();
		        // The WfPackage is placed in the map unchanged and may be null; it and everything
		        // it references must be serializable, or writeObject fails.
		        paramMap.put(wfPackageXmlKey, wfPackageXmlStr);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        ret = (Boolean) object;
		    }
		    catch (Throwable e) {
		      e.printStackTrace();
		      throw new WorkflowException(e.toString());
		    }
		    return ret;
	  }
	  
	  /**
	   * 
	   * 
	   * 此方法用于判断一个模板是否是设计过的
	   * 
	   * @return 服务端返回的判断结果
	   * 
	   */	  
	  @SuppressWarnings("deprecation")
	public static boolean isSavedDesignTemplate(String templateHandle) throws WorkflowException {
		    boolean ret = false;
		    try {
		    	
		    	String redirect_url = getServiceUrl("isSavedDesignTemplate") ;

		        WorkflowLog.debug("StudioManByHttp.isSavedDesignTemplate"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // The check result is read by unboxing the reply, so a null reply fails rather
		        // than returning false.
		        ret = (Boolean) object;
		    } catch (Throwable e) {
		      e.printStackTrace();
		      throw new WorkflowException(e.toString());
		    }
		    return ret;
	  }
	  
	  
	  @SuppressWarnings("deprecation")
	  public static boolean saveDesignTemplate(WfPackage wfPackageXmlStr) throws WorkflowException {
		  		boolean ret=false;
			    try {
			    	String redirect_url = getServiceUrl("saveDesignTemplate") ;
		        	
			        WorkflowLog.debug("StudioManByHttp.saveDesignTemplate"+redirect_url);
			        HashMap paramMap = new HashMap();
			        // Sends the whole package object under the same key the deploy call uses; only
			        // the methodName in the URL tells the two requests apart.
			        paramMap.put(wfPackageXmlKey, wfPackageXmlStr);
			        Object object = sendObjectRequest(redirect_url, paramMap);
			        ret = (Boolean) object;		    	
			    } catch (Exception e) {
			      e.printStackTrace();
			      throw new WorkflowException(e.toString());
			    } 
			    return ret;	  
	 }	  
	  
	  
	  /**
	   * 
	   * 此方法用于得到数据库指定模板的最新版本
	   * 
	   * @param spkgID 包标识
	   * @param stmplID 模板标识
	   * 
	   * @return 返回最新版本
	   * 
	   */
	  @SuppressWarnings("deprecation")
	public static int getDBLastVersion(String spkgID, String stmplID) throws WorkflowException {
		    // The starting value 1 is replaced on success, and every failure path throws, so this
		    // initial value never reaches the caller.
		    int idbLastVersion = 1;
		    try {
		    	
		    	String redirect_url = getServiceUrl("getDBLastVersion") ;
	
		        WorkflowLog.debug("StudioManByHttp.getDBLastVersion"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageIdKey, spkgID==null?"":spkgID);
		        // Both identifiers go in the same map; a null for either is sent as an empty
		        // string.
		        paramMap.put(templateIdKey, stmplID==null?"":stmplID);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // A null reply fails at unboxing, and a non-Integer reply fails at the cast; both
		        // become a WorkflowException.
		        idbLastVersion = (Integer) object;
		    } catch (Throwable e) {
		      	WorkflowLog.debug("StudioManByHttp.getDBLastVersion"+e.toString());
			    e.printStackTrace();
			    throw new WorkflowException(e.toString());
		    }
		    return idbLastVersion;
	  }
	  
	  @SuppressWarnings("deprecation")
	public static boolean hasPackageId(String packageID) throws WorkflowException {
		    boolean ref = false;
		    try {
	    	
		    	String redirect_url = getServiceUrl("hasPackageId") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.hasPackageId"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageIdKey, packageID==null?"":packageID);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // Unboxes the reply, so only a Boolean reply yields a result.
		        ref = (Boolean) object;
		    } catch (Throwable e) {
		        WorkflowLog.debug("StudioManByHttp.hasPackageId"+e.toString());
	    		e.printStackTrace();
	    		throw new WorkflowException(e.toString());
		    }
		    return ref;
	  }
	  
	  @SuppressWarnings("deprecation")
	public static boolean hasTemplateId(String packageID, String templateID) throws WorkflowException {
		    boolean ref = false;
		    try {
		    	
		    	String redirect_url = getServiceUrl("hasTemplateId") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.hasTemplateId"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageIdKey, packageID==null?"":packageID);
		        // The template is looked up together with its package id; both keys must be
		        // present in the same map.
		        paramMap.put(templateIdKey, templateID==null?"":templateID);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        ref = (Boolean) object;
		    } catch (Throwable e) {
		        WorkflowLog.debug("StudioManByHttp.hasTemplateId"+e.toString());
        		e.printStackTrace();
        		throw new WorkflowException(e.toString());
		    }
		    return ref;
	  }
	  	
	  @SuppressWarnings("deprecation")
	  public static String getPackageHandle(String packageID) throws WorkflowException {
		    String packageHandle = null;
		    try {
		    	
		    	String redirect_url = getServiceUrl("getPackageHandle") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.getPackageHandle"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageIdKey, packageID==null?"":packageID);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // A null reply passes the cast and is returned as null; a non-String reply fails
		        // the cast.
		        packageHandle = (String) object;
		    } catch (Throwable e) {
		     	WorkflowLog.debug("StudioManByHttp.getPackageHandle"+e.toString());
		    	e.printStackTrace();
		    	throw new WorkflowException(e.toString());
		    }
		    return packageHandle;
	  } 
	  
	  /**
	   * 
	   * 此方法用于得到指定模板的定义XML描述
	   * 得到指定模板的定义XML描述根据模板号
	   * @param handle 模板号
	   *
	   * @return Template 模板数据对象
	   *
	   * @see Template
	   */
	  @SuppressWarnings("deprecation")
	public static Template getXMLTemplate(String handle)
	      throws WorkflowException {
		  	Template template = null;
		  	DesignTemplateVO tmpl=null ;
		    try {
		    	
		    	String redirect_url = getServiceUrl("getXMLTemplate") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.getXMLTemplate"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(templateHandleKey, handle==null?"":handle);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // Any reply other than a DesignTemplateVO, including null, leaves the template
		        // null with no error.
		        if(object instanceof DesignTemplateVO){
		        	tmpl = (DesignTemplateVO)object;
			    	// The VO's content string is parsed as XML into a Template; null content makes
			    	// the StringReader constructor throw, and that error is rethrown as
			    	// WorkflowException.
			    	String xmlString = tmpl.getContent();
					StringReader sr = new StringReader(xmlString);
			    	template = (Template)EngineXmlParser.unmarshal(Template.class, sr, false);		        	
		        }
		    } catch (Throwable e) {
		    	WorkflowLog.debug("StudioManByHttp.getPackageHandle"+e.toString());
		    	e.printStackTrace();
		    	throw new WorkflowException(e.toString());
		    }
		    return template;
	  }	  
	  
	  @SuppressWarnings("deprecation")
	public static boolean undeployTemplate(String templateHandle)
	      throws WorkflowException {
		  boolean flag=false;
		  Object object = null;
		    try {
		    	
		    	String redirect_url = getServiceUrl("undeployTemplate") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.undeployTemplate"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
		        object = sendObjectRequest(redirect_url, paramMap);
		        // Unlike most operations, a null or non-Boolean reply is tolerated here and yields
		        // false instead of an exception.
		        if(object instanceof Boolean){
		        	flag = (Boolean)object;
		        }
		    } catch (Throwable e) {
		    	WorkflowLog.debug("StudioManByHttp.undeployTemplate"+e.toString());
		    	e.printStackTrace();
		    	throw new WorkflowException(e.toString());
		    }
		    return flag;
	  }	  
	  
	  @SuppressWarnings("deprecation")
	  public static boolean moveTemplate(String templateHandle, 
				WfPackage packageHandle) throws WorkflowException {
		  boolean flag = false;
	    try {
	    	// A null target package returns false straight away, before the service URL is read or
	    	// any connection is made.
	    	if (packageHandle == null) return flag;
	    	
	    	String redirect_url = getServiceUrl("moveTemplate") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.moveTemplate"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(templateHandleKey, templateHandle==null?"":templateHandle);
	        // The target package object itself is sent under the package key, next to the template
	        // handle being moved.
	        paramMap.put(wfPackageXmlKey, packageHandle);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        flag = (Boolean)object;
	    }
	    catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.moveTemplate"+e.toString());
			e.printStackTrace();
			throw new WorkflowException(e.toString());
	    }
	    return flag;
	  }		  

	  	  
	  /**
	   * 
	   * 此方法用于显示指定的包名下的所有流程定义数据对象
	   * 
	   * @param packageHandle 父包号
	   * 
	   * @param userID 用户号，取与其有关的包与模板
	   * 
	   * @return Package 包数据对象
	   *
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static List getChildPackages(String packageHandle, String userID)
	      throws WorkflowException {
		  List xmlPackagelist=null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getChildPackages") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.getChildPackages"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(packageHandleKey, packageHandle==null?"":packageHandle);
	        // The staff id travels with the parent handle so the reply can depend on the user; a
	        // null id is sent as an empty string.
	        paramMap.put(staffIdKey, userID==null?"":userID);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        xmlPackagelist = (List) object;
	        // The list is converted in place, so the caller receives WfPackage elements at the
	        // same positions the reply had.
	        convertPackageVOs(xmlPackagelist);
	    }
	    catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.getChildPackages"+e.toString());
			e.printStackTrace();
			throw new WorkflowException(e.toString());
	    }
	    return xmlPackagelist;
	  }

	  /**
	   * 
	   * 此方法用于显示指定的包下的所有模板
	   *
	   * @param packageHandle 父包号
	   * @return java.util.List 模板数据对象　xmltmplatelist
	   *
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static List getXMLTemplates(String packageHandle)
	     throws WorkflowException {
		  	List xmltmplatelist=null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getXMLTemplates") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.getXMLTemplates"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(packageHandleKey, packageHandle==null?"":packageHandle);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        // The reply list is returned exactly as received; unlike the package lists, no element
	        // conversion is applied.
	        xmltmplatelist = (List) object;
	    }
	    catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.getXMLTemplates"+e.toString());
			e.printStackTrace();
			throw new WorkflowException(e.toString());
	    }
	    return xmltmplatelist;
	  }	  
	  
	  /**
	   * 
	   * 此方法用于增加一个包
	   * 
	   * @param packageVO
	   *            包数据对象
	   * 
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static void addPackage(PackageVO packageVO)
	      throws WorkflowException {	  
	    try {
	    	
	    	String redirect_url = getServiceUrl("addPackage") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.addPackage"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(packageVOKey, packageVO);
	        // The reply is discarded; the caller learns only whether the call threw.
	        sendObjectRequest(redirect_url, paramMap);
	    } catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.addPackage"+e.toString());
	    	e.printStackTrace();
	    	throw new WorkflowException(e.toString());
	    }  
	  }	  
	  
	  @SuppressWarnings("deprecation")
	public static void updatePackage(PackageVO packageVO)
		      throws WorkflowException {
		    try {
		    	
		    	String redirect_url = getServiceUrl("updatePackage") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.updatePackage"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(packageVOKey, packageVO);
		        // Like the add call, the result of the request is ignored, and the PackageVO is
		        // sent without a null check.
		        sendObjectRequest(redirect_url, paramMap);
		    } catch (Throwable e) {
		    	WorkflowLog.debug("StudioManByHttp.updatePackage"+e.toString());
		    	e.printStackTrace();
		    	throw new WorkflowException(e.toString());
		    }  
	}	  
	  
	  
	  
	  /**
	   * 
	   * 此方法用于显示指定包下的包数组
	   * 
	   * @param pkgRelativeID 包路径
	   * 
	   * @return WfPackage 包数据对象  xmlpackagelist
	   * 
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static List getPathXMLPackageList(String pkgRelativeID)
	      throws WorkflowException {
		  List xmlPackagelist=null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getPathXMLPackageList") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.getPathXMLPackageList"+redirect_url);
	        HashMap paramMap = new HashMap();
	        // A null relative id is sent as an empty string, and the returned list is converted
	        // from PackageVO to WfPackage in place.
	        paramMap.put(pkgRelativeIdKey, pkgRelativeID==null?"":pkgRelativeID);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        xmlPackagelist = (List) object;
	        convertPackageVOs(xmlPackagelist);
	    } 
	    catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.getPathXMLPackageList"+e.toString());
	    	e.printStackTrace();
	    	throw new WorkflowException(e.toString());
	    }
        return xmlPackagelist;
	  }
	  
	  
	  /**
	   * 
	   * 此方法用于返回得到所有的根包，或根据用户返回根包及其授权的包
	   * 
	   * @return List 包数据对象
	   * 
	   * @param userID
	   *            用户号，取与其有关的包与模板
	   * 
	   * @throws WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static List getRootPackages(String userID)
	      throws WorkflowException {
		  	
		  List xmlPackagelist = null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getRootPackages") ;

	        WorkflowLog.debug("StudioManByHttp.getRootPackages"+redirect_url);
	        HashMap paramMap = new HashMap();
	        // Root packages are requested per staff id; the reply list is converted the same way
	        // as the other package lists.
	        paramMap.put(staffIdKey, userID==null?"":userID);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        xmlPackagelist = (List) object;
	        convertPackageVOs(xmlPackagelist);
	    } catch (Throwable e) {
	    	WorkflowLog.debug("StudioManByHttp.getRootPackages"+e.toString());
	    	e.printStackTrace();
			throw new WorkflowException(e.toString());
	    }
	    return xmlPackagelist;
	  }	  
	  
	  
	  
	  /**
	   * 
	   * 此方法用于返回用户所在组织单元对象
	   * 
	   * @return 返回用户所在组织单元对象
	   * 
	   * staffId 用户号，获取所在组织单元
	   * 
	   * @exception WorkflowException
	   */
	  @SuppressWarnings("deprecation")
	public static WfUnitVO getOrgUnitVO(String staffId)
	      throws WorkflowException {
			WfUnitVO unitVO = null;
		    try {
		    	
		    	String redirect_url = getServiceUrl("getOrgUnitVO") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.getOrgUnitVO"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(staffIdKey, staffId==null?"":staffId);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // A null reply passes the cast and is returned as null; a reply of another type
		        // fails and becomes a WorkflowException.
		        unitVO = (WfUnitVO)object;
		    } catch (Throwable e) {
		    	WorkflowLog.debug("StudioManByHttp.getOrgUnitVO"+e.toString());
		    	e.printStackTrace();
		    	throw new WorkflowException(e.toString());
		    }
		    return unitVO;
	  }	  
	  
	
	  @SuppressWarnings("deprecation")
	public static WfPositionVO[] getPositionsByStaffId(String staffId)
	      throws WorkflowException {
			WfPositionVO[] orgPositionVOs=null;

		    try {
		    	
		    	String redirect_url = getServiceUrl("getPositionsByStaffId") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.getPositionsByStaffId"+redirect_url);
		        HashMap paramMap = new HashMap();
		        paramMap.put(staffIdKey, staffId==null?"":staffId);
		        Object object = sendObjectRequest(redirect_url, paramMap);
		        // The reply must be a WfPositionVO array or null; an array of another element type
		        // fails this cast.
		        orgPositionVOs = (WfPositionVO[])object;
			} catch (Throwable e) {
				WorkflowLog.debug("StudioManByHttp.getPositionsByStaffId"+e.toString());
				e.printStackTrace();
				throw new WorkflowException(e.toString());
			}
		    return orgPositionVOs;
	  }
	  
	  @SuppressWarnings("deprecation")
	public static HashMap getAuthPropertiesFromSever() throws WorkflowException {
		HashMap map = null;
	    try {
	    	
	    	String redirect_url = getServiceUrl("getAuthPropertiesFromSever") ;
	    	
	        WorkflowLog.debug("StudioManByHttp.getAuthPropertiesFromSever"+redirect_url);
	        // Sends no arguments; the reply must be a HashMap or null.
	        Object object = sendObjectRequest(redirect_url, null);
	        map = (HashMap) object;
	    }
	    catch (Throwable e) {
			WorkflowLog.debug("StudioManByHttp.getAuthPropertiesFromSever"+e.toString());
			e.printStackTrace();
			throw new WorkflowException(e.toString());
	    }
	    return map;
	  }
	  
	  
	  @SuppressWarnings("deprecation")
	public static HashMap getStudioPropertiesFromSever() throws WorkflowException {
		  HashMap map = null;
		    try {
		    	
		    	String redirect_url = getServiceUrl("getStudioPropertiesFromSever") ;
		    	
		        WorkflowLog.debug("StudioManByHttp.getStudioPropertiesFromSever"+redirect_url);
		        // Same empty-body request as the auth properties call, differing only in the
		        // method name in the URL.
		        Object object = sendObjectRequest(redirect_url, null);
		        map = (HashMap) object;
		    }
		    catch (Throwable e) {
				WorkflowLog.debug("StudioManByHttp.getStudioPropertiesFromSever"+e.toString());
				e.printStackTrace();
				throw new WorkflowException(e.toString());
		    }
		    return map;
	  }	  
	  
	  
	  @SuppressWarnings("deprecation")
	public static String getSharedDefinition(String pDefinitionKey)throws WorkflowException{
		String defBusinessXML=null;
		try {
			
	    	String redirect_url = getServiceUrl("getSharedDefinition") ;
		
	        WorkflowLog.debug("StudioManByHttp.getSharedDefinition"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(definitionNameKey, pDefinitionKey==null?"":pDefinitionKey);
	        Object object = sendObjectRequest(redirect_url, paramMap);
	        defBusinessXML = (String)object;
	    	
			// The full definition text is written to the debug log, so large definitions produce
			// large log entries.
			WorkflowLog.debug("StudioManByHttp.getSharedDefinition:"+defBusinessXML);
		} catch (Throwable e) {
			WorkflowLog.debug("StudioManByHttp.getBizXMLString"+e.toString());
			e.printStackTrace();
			throw new WorkflowException(e.toString());
		}
        return defBusinessXML;
	} 	  

	@SuppressWarnings("deprecation")
	public static void saveSharedDefinition(String sDefinitionKey,String sDefinition)throws WorkflowException{
		try{

        	String redirect_url = getServiceUrl("saveSharedDefinition") ;
        	
        	WorkflowLog.debug("StudioManByHttp.saveSharedDefinition"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(definitionNameKey, sDefinitionKey==null?"":sDefinitionKey);
	        // Both the definition name and its text are sent, and a null text is stored as an
	        // empty string.
	        paramMap.put(definitionKey, sDefinition==null?"":sDefinition);
	        sendObjectRequest(redirect_url, paramMap);
		} catch (Throwable e) {
			WorkflowLog.debug("StudioManByHttp.saveSharedDefinition"+e.toString());
        	e.printStackTrace();
        	throw new WorkflowException(e.toString());
		}
	}	 	  
	  
	@SuppressWarnings("deprecation")
	public static void deleteSharedDefinition(String pDefinitionKey)throws WorkflowException{
		try{

        	String redirect_url = getServiceUrl("deleteSharedDefinition") ;
        	
        	WorkflowLog.debug("StudioManByHttp.deleteSharedDefinition"+redirect_url);
	        HashMap paramMap = new HashMap();
	        paramMap.put(definitionNameKey, pDefinitionKey==null?"":pDefinitionKey);
	        // Only the definition name is sent, and the reply is ignored.
	        sendObjectRequest(redirect_url, paramMap);
		} catch (Throwable e) {
			WorkflowLog.debug("StudioManByHttp.deleteSharedDefinition"+e.toString());
        	e.printStackTrace();
        	throw new WorkflowException(e.toString());
		}
	} 	
	
	@SuppressWarnings("deprecation")
	public static boolean validateUser(String staffId,String password) throws WorkflowException{
		  Object object = null;
		  boolean returnValue = false;
		 try {

	    	String redirect_url = getServiceUrl("validateUser") ;
        	
        	WorkflowLog.debug("StudioManByHttp.validateUser"+redirect_url);
	        HashMap paramMap = new HashMap();
	        // Unlike most operations, the staff id and password are put in the map as given,
	        // without replacing null by an empty string.
	        paramMap.put(staffIdKey, staffId);
	        paramMap.put(passwordKey, password);
	        object = sendObjectRequest(redirect_url, paramMap);
	        // A null reply yields false instead of an unboxing failure; a non-Boolean reply still
	        // fails the cast.
	        if(object!=null) returnValue = (Boolean)object;
		 }catch (Throwable e) {
			 WorkflowLog.debug("StudioManByHttp.validateUser"+e.toString());
	        	e.printStackTrace();
	        	throw new WorkflowException(e.toString());
		 }
	     return returnValue;
	}	
	
	@SuppressWarnings("deprecation")
	public static void logOut(String staffId) throws WorkflowException{
		try{
	    	String redirect_url = getServiceUrl("logOut") ;
	       	
	       	WorkflowLog.debug("StudioManByHttp.logOut"+redirect_url);
		    HashMap paramMap = new HashMap();
		    // The staff id is sent as given, and nothing from the reply is used.
		    paramMap.put(staffIdKey, staffId);
		    sendObjectRequest(redirect_url, paramMap);
		}catch (Throwable e) {
			WorkflowLog.debug("StudioManByHttp.logOut"+e.toString());
	       	e.printStackTrace();
	       	throw new WorkflowException(e.toString());
		}
	}	
	  
	/**
	 * Replaces each PackageVO in the list with a WfPackage holding its handle, id, name and
	 * remark, so [vo1, vo2] becomes [pkg1, pkg2] at the same indexes.
	 */
	private static void convertPackageVOs(List list){
		// A null or empty list is left as it is, which lets callers pass a null reply through
		// unchanged.
		if(list==null || list.size()<=0) return;
		WfPackage xmlPackage = null;
		PackageVO tempVO = null;
		for(int i=0; i<list.size(); i++){
			// Every element must be a PackageVO, and the list must support set; otherwise the
			// exception thrown here reaches the caller's catch and becomes a WorkflowException.
			tempVO = (PackageVO)list.get(i);
			xmlPackage= new WfPackage();
			xmlPackage.setHandle(tempVO.getHandle());
			xmlPackage.setId(tempVO.getId());
			xmlPackage.setName(tempVO.getName());
			xmlPackage.setRemark(tempVO.getRemark());
			list.set(i, xmlPackage);
		}
	}
}
