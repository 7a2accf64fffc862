/*
 * Serves a client's design-mapping management calls over HTTP, using Java object serialization in
 * both directions. doGet, which doPost also uses, picks a handler from the methodName request
 * parameter. Each handler reads one HashMap from the request body, takes its parameters by the
 * shared key constants, and forwards them to the mapping management backend. That backend is the
 * local EJB home when Engine.isEJB is set; otherwise it is the Spring bean mappingMgmtService, if
 * the application context holds it. Each handler answers with one serialized object (the mapping,
 * a Boolean, or an exception) and closes both streams.
 */
package com.norlador.intelliflow.studio;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.server.client.mapping.MappingMgmtUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.MappingMgmt;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MappingMgmtServlet extends HttpServlet{
	
	/**
	 * Keys of the request HashMap. Version values arrive as decimal strings, revert as a Boolean,
	 * and actionMappings as an ActionMappings object.
	 */
	private static String mainVersionKey = "mainVersion";
	
	private static String pkgIdKey = "pkgId";
	
	private static String subVersionKey = "subVersion";
	
	private static String tmplIdKey = "tmplId";
	
	private static String revertKey = "revert";
	
	private static String actionMappingsKey = "actionMappings";
	
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
	
	/**
	 * Matches methodName values exactly and case-sensitively; an unknown name raises
	 * MappingException. Every exception that reaches this method, including one thrown when
	 * methodName is absent, is only logged, so the client then gets no reply object beyond what
	 * the handler had already written.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		try {
			String mn;
			mn = request.getParameter("methodName");
			if (mn.equals("getDesignMapping")) {
				getDesignMapping(request, response);
			}else if(mn.equals("deleteActionMapping2")){
				deleteActionMapping2(request, response);
			}else if(mn.equals("deleteActionMapping4")){
				deleteActionMapping4(request, response);
			}else if(mn.equals("deleteNodeConfig")){
				deleteNodeConfig(request, response);
			}else if(mn.equals("updateDesignMapping")){
				handleUpdateDesignMapping(request,response);
			}else if(mn.equals("deployDesignMapping")){
				handleDeployDesignMapping(request,response);
			}
			else {
				throw new MappingException("methodName is invalidate:"+mn);
			}
		} catch (Exception e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}
	
	/**
	 * Wraps the request body in a deserializing stream whose resolveClass accepts only HashMap,
	 * String and Boolean. For example, a map of String keys to String and Boolean values reads
	 * through, while a map holding an Integer fails with InvalidClassException. That is an
	 * IOException rather than a MappingException, so it reaches doGet.
	 */
	private static ObjectInputStream createParamInputStream(HttpServletRequest request) throws IOException {
		return new ObjectInputStream(request.getInputStream()) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.equals(HashMap.class.getName()) && !name.equals(String.class.getName())
						&& !name.equals(Boolean.class.getName())) {
					throw new InvalidClassException(name, "class not allowed");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * Returns the DesignMappingVO for the package, template and version pair, or null when neither
	 * backend is available. The output stream is opened first, so its serialization header is
	 * already on the response even if reading the parameters fails.
	 */
	protected void getDesignMapping(HttpServletRequest request, HttpServletResponse response) throws Exception{
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		ObjectInputStream input = createParamInputStream(request);
		try {
			DesignMappingVO design = null;
			// The body must hold one serialized HashMap as its first object; a key missing from it
			// yields null.
			HashMap in = (HashMap)input.readObject();
			String pkgId = (String)in.get(pkgIdKey);
			String tmplId = (String)in.get(tmplIdKey);
			String mainVersion = (String)in.get(mainVersionKey);
			String subVersion = (String)in.get(subVersionKey);
			Boolean revert = (Boolean)in.get(revertKey);
			MappingMgmt mappingMgmt = null;
			// Versions must be decimal int strings: for example, "3" and "1" become 3 and 1.
			// revert must be present because it is unboxed. Parse errors are not MappingException,
			// so they go to doGet.
			if (Engine.isEJB) {
				design = MappingMgmtUtil.getLocalHome().create().getDesignMapping(pkgId, tmplId, Integer.parseInt(mainVersion),
						Integer.parseInt(subVersion), revert.booleanValue());			
			} else{
				String serviceName = "mappingMgmtService";
				if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
					mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
					design = mappingMgmt.getDesignMapping(pkgId, tmplId, Integer.parseInt(mainVersion),
							Integer.parseInt(subVersion), revert.booleanValue());		
				}
			} 
			out.writeObject(design);
			out.flush();
		} catch(MappingException e) {
			out.writeObject(false);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} finally {
			if(out!=null)
				out.close();
			if(input!=null)
				input.close();
		}
	}
	
	
	/**
	 * Unlike deleteActionMapping4, this parses the versions before choosing a backend. It reports
	 * true only when a backend call actually ran, so a missing Spring bean yields false.
	 */
	protected void deleteActionMapping2(HttpServletRequest request, HttpServletResponse response) throws Exception{
		ObjectInputStream input = createParamInputStream(request);
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap in = (HashMap)input.readObject();
			String pkgId = (String)in.get(pkgIdKey);
			String tmplId = (String)in.get(tmplIdKey);
			int mainVersion = Integer.parseInt((String)in.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)in.get(subVersionKey));
			boolean result = false;
			MappingMgmt mappingMgmt = null;
			if (Engine.isEJB) {
				MappingMgmtUtil.getLocalHome().create().deleteActionMapping(pkgId, tmplId, mainVersion, subVersion);
				result = true;
			} else{
				String serviceName = "mappingMgmtService";
				if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
					mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
					mappingMgmt.deleteActionMapping(pkgId, tmplId, mainVersion, subVersion);
					result = true;
				}
			}
			
			out.writeObject(result);
			out.flush();
		} catch(MappingException e) {
			out.writeObject(false);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} finally {
			if(out!=null)
				out.close();
			if(input!=null)
				input.close();
		}
	}
	
	/**
	 * Writes true whenever no MappingException occurred, including when the Spring bean is absent
	 * and nothing was deleted.
	 */
	protected void deleteActionMapping4(HttpServletRequest request, HttpServletResponse response) throws Exception{
		ObjectInputStream input = createParamInputStream(request);
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap in = (HashMap)input.readObject();
			String pkgId = (String)in.get(pkgIdKey);
			String tmplId = (String)in.get(tmplIdKey);
			String mainVersion = (String)in.get(mainVersionKey);
			String subVersion = (String)in.get(subVersionKey);
			
			MappingMgmt mappingMgmt = null;
			if (Engine.isEJB) {
				MappingMgmtUtil.getLocalHome().create().deleteActionMapping(pkgId, tmplId, Integer.parseInt(mainVersion),
						Integer.parseInt(subVersion));
			} else{
				String serviceName = "mappingMgmtService";
				if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
					mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
					mappingMgmt.deleteActionMapping(pkgId, tmplId, Integer.parseInt(mainVersion),
							Integer.parseInt(subVersion));
				}
			} 
			out.writeObject(true);
			out.flush();
		} catch(MappingException e) {
			out.writeObject(false);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} finally {
			if(out!=null)
				out.close();
			if(input!=null)
				input.close();
		}
	}
	
	/**
	 * Removes the node configuration for the package, template and versions. It replies like
	 * deleteActionMapping4: true unless the backend throws MappingException.
	 */
	protected void deleteNodeConfig(HttpServletRequest request, HttpServletResponse response) throws Exception{
		ObjectInputStream input = createParamInputStream(request);
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap in = (HashMap)input.readObject();
			String pkgId = (String)in.get(pkgIdKey);
			String tmplId = (String)in.get(tmplIdKey);
			String mainVersion = (String)in.get(mainVersionKey);
			String subVersion = (String)in.get(subVersionKey);		
			MappingMgmt mappingMgmt = null;
			if (Engine.isEJB) {
				MappingMgmtUtil.getLocalHome().create().deleteNodeConfig(pkgId, tmplId, Integer.parseInt(mainVersion),
						Integer.parseInt(subVersion));
			} else{
				String serviceName = "mappingMgmtService";
				if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
					mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
					mappingMgmt.deleteNodeConfig(pkgId, tmplId, Integer.parseInt(mainVersion),
							Integer.parseInt(subVersion));
				}
			} 
			
			out.writeObject(true);
			out.flush();
		} catch(MappingException e) {
			out.writeObject(false);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} finally {
			if(out!=null)
				out.close();
			if(input!=null)
				input.close();
		}
	}
	
	/**
	 * Reads the map through ObjectSerializationUtil's stream instead of createParamInputStream,
	 * since the map must carry an ActionMappings value. A missing actionMappings entry is answered
	 * with false and no backend call. Any exception, including a failed cast, is serialized back
	 * to the client as the reply object and then logged.
	 */
	private void handleUpdateDesignMapping(HttpServletRequest request,HttpServletResponse response) throws Exception{
		ObjectInputStream in = ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		try{
			HashMap map = (HashMap)in.readObject();
			ActionMappings maps = (ActionMappings)map.get(actionMappingsKey);
			if (maps != null) {
				MappingMgmt mappingMgmt = null;
				if (Engine.isEJB) {
					MappingMgmtUtil.getLocalHome().create().updateDesignMapping(maps);
				} else{
					String serviceName = "mappingMgmtService";
					if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
						mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
						mappingMgmt.updateDesignMapping(maps);
					}
				}
				
				out.writeObject(true);
				out.flush();
			} else {
				out.writeObject(false);
				out.flush();
			}
		}catch(Exception e){
			out.writeObject(e);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));

		}finally{
    		// Closing the object output stream also closes the response output stream, which ends
    		// the reply.
    		if(out!=null)
    		out.close();
    		if(in!=null)
    		in.close();
		}
	}
	/**
	 * Passes actionMappings to deployDesignMapping even when it is null, and replies true after
	 * the call. Only a MappingException is sent back as the reply; other exceptions go to doGet.
	 */
	private void handleDeployDesignMapping(HttpServletRequest request,
				HttpServletResponse response) throws Exception{
		ObjectInputStream in = ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		try{
			HashMap map = (HashMap)in.readObject();
			ActionMappings maps = (ActionMappings)map.get(actionMappingsKey);
			MappingMgmt mappingMgmt = null;
			if (Engine.isEJB) {
				MappingMgmtUtil.getLocalHome().create().deployDesignMapping(maps);
			} else{
				String serviceName = "mappingMgmtService";
				if (ContextUtil.getApplicationContext().containsBean(serviceName)) {
					mappingMgmt = (MappingMgmt) ContextUtil.getBean(serviceName);
					mappingMgmt.deployDesignMapping(maps);
				}
			}
			
			out.writeObject(true);
			out.flush();
		}catch(MappingException e){
			out.writeObject(e);
			out.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));

		}finally{
    		if(out!=null)
        		out.close();
        		if(in!=null)
        		in.close();
		}
	}
}
