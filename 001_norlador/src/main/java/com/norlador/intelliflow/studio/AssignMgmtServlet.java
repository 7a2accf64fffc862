/*
 * Serves the studio's assignment-management calls and keeps the assign-policy caches of every
 * engine in step with the stored policies. doGet picks an operation from the methodName request
 * parameter. The organisation and design-policy operations read a serialized HashMap from the
 * request body, call either an EJB local Studio or the Spring bean "studioService" according to
 * Engine.isEJB, and write one serialized object back. The cache operations read plain query
 * parameters and act only on AssignPolicyCacheLoader in this JVM. Deploy and delete operations
 * change stored policies between broadcasts: first every engine listed by WorkflowFacade drops the
 * affected suite, and after deploys each reloads it, through GET requests to this same servlet
 * path that land in those cache branches.
 */
package com.norlador.intelliflow.studio;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.client.studio.StudioLocal;
import com.norlador.intelliflow.server.client.studio.StudioUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.cache.AssignCacheInfo;
import com.norlador.intelliflow.server.flowengine.cache.AssignPolicyCacheLoader;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.springclient.Studio;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.intelliflow.util.ObjectStringUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.rfc.client.RfcClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * This servlet provides AssignMgmt Service for client. It will receive the requests from client RFC module
 * and return the results to client.
 * 
 * The servlet will act differently corresponding to the request parameter methodName.
 * 
 */
public class AssignMgmtServlet extends HttpServlet {
	/**
	 * Map key under which updateDesignPolicy expects a DesignPolicyVO and deployDesignPolicy
	 * expects an AssignPolicies object in the deserialized request map.
	 */
	private static String policyKey = "assignPolicies";
	/**
	 * These key names serve both as keys of deserialized request maps and as query parameter names
	 * read by the cache branches of doGet; the broadcast methods spell the same names as string
	 * literals, so a rename here must be matched there.
	 */
	private static String pkgIdKey = "pkgId";
	private static String tmplIdKey = "tmplId";
	private static String mainVersionKey = "mainVersion";
	private static String subVersionKey = "subVersion";
	/**
	 * Owner unit id; getDesignPolicy treats a null or blank value as a request for every owner's
	 * policy of the template version.
	 */
	private static String orgIdKey = "orgId";
	/**
	 * Read by getSubUnit, getUnitPosition and getAllUserOfUnit; unitTypeKey is read only by
	 * getSubUnit.
	 */
	private static String unitIdKey = "unitId";
	private static String unitTypeKey = "unitType";
	/**
	 * Read only by getAllUserOfGroup.
	 */
	private static String groupIdKey = "groupId";
	/**
	 * Prefix of the URL that broadcasts call on each engine, for example
	 * "/workflow/assignMgmtServlet" with the default; static, so every instance of this servlet
	 * shares the value.
	 */
	private static String contextPath = "/workflow";

	/**
	 * Replaces the default with the context path reported by J2EEServerUtil, so broadcasts address
	 * the same application path on other engines as this one is deployed under.
	 */
	public void init() {
		contextPath = J2EEServerUtil.getContextPath();
	}

	/**
	 * POST and GET share one dispatcher: studio clients send a serialized body, while broadcasts
	 * from other engines send GET query strings, and both end in doGet.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Any exception thrown by a branch is caught and logged at the end, so the client sees only
	 * what the branch wrote before failing, possibly nothing.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			// Branches up to deleteOneSuiteAssignPolicy read their input from the serialized
			// request body; the remaining branches use query parameters only and write no response
			// body.
			String methodName = request.getParameter("methodName");
			if (methodName.equals("getOrgList")) {
				getOrgList(request, response);
			} else if (methodName.equals("getRootOrg")) {
				getRootOrg(request, response);
			} else if (methodName.equals("getSubUnit")) {
				getSubUnit(request, response);
			} else if (methodName.equals("getUnitPosition")) {
				getUnitPosition(request, response);
			} else if (methodName.equals("getAllUserOfUnit")) {
				getAllUserOfUnit(request, response);
			} else if (methodName.equals("getAllGroup")) {
				getAllGroup(request, response);
			} else if (methodName.equals("getAllUserOfGroup")) {
				getAllUserOfGroup(request, response);
			}else if (methodName.equals("getDesignPolicy")) {
				getDesignPolicy(request, response);
			}else if (methodName.equals("updateDesignPolicy")) {
				updateDesignPolicy(request, response);
			}else if (methodName.equals("deployDesignPolicy")) {
				deployDesignPolicy(request, response);
			}else if (methodName.equals("deployAllDesignPolicies")) {
				deployAllDesignPolicies(request, response);
			}else if (methodName.equals("deployOneSuiteDesignPolicy")) {
				deployOneSuiteDesignPolicy(request, response);
			}else if (methodName.equals("deleteOneSuiteAssignPolicy")) {
				deleteOneSuiteAssignPolicy(request, response);
			}else if (methodName.equals("reloadAssignPolicyOfNodeToCache")) {
				// Reloads the cache entry of one node; a missing or non-numeric mainVersion or
				// subVersion makes Integer.parseInt throw, which the outer catch logs.
				AssignCacheInfo cacheInfo = new AssignCacheInfo();
				cacheInfo.setPkgId(request.getParameter(pkgIdKey));
				cacheInfo.setTmplId(request.getParameter(tmplIdKey));
				cacheInfo.setMainVersion(Integer.parseInt(request.getParameter(mainVersionKey)));
				cacheInfo.setSubVersion(Integer.parseInt(request.getParameter(subVersionKey)));
				cacheInfo.setOrgId(request.getParameter(orgIdKey));
				cacheInfo.setNodeId(request.getParameter("nodeId"));
				reloadPolicyCache(cacheInfo);
			}else if (methodName.equals("reloadOneSuiteAssignPolicyToCache")) {
				// Reloads every node policy one owner unit holds for a template version, finding
				// the nodes through the Wf_AssignPolicy table.
				AssignCacheInfo cacheInfo = new AssignCacheInfo();
				cacheInfo.setPkgId(request.getParameter(pkgIdKey));
				cacheInfo.setTmplId(request.getParameter(tmplIdKey));
				cacheInfo.setMainVersion(Integer.parseInt(request
						.getParameter(mainVersionKey)));
				cacheInfo.setSubVersion(Integer.parseInt(request
						.getParameter(subVersionKey)));
				cacheInfo.setOrgId(request.getParameter(orgIdKey));
				// String parts go through escapeSql before being spliced into the quoted literals;
				// the versions are already ints, so they are concatenated unquoted.
				ArrayList policyNodeIds = ResultSetReader
						.queryMaps("select NodeId from Wf_AssignPolicy where PackageId='"
								+ escapeSql(cacheInfo.getPkgId()) + "' and TemplateId='"
								+ escapeSql(cacheInfo.getTmplId()) + "' and MainVersion="
								+ cacheInfo.getMainVersion() + " and SubVersion="
								+ cacheInfo.getSubVersion() + " and OwnerUnitId='"
								+ escapeSql(cacheInfo.getOrgId()) + "'");
				// The same AssignCacheInfo is reused for every row, changing only its nodeId; an
				// empty result reloads nothing.
				for (int i = 0; i < policyNodeIds.size(); i++) {
					HashMap row = (HashMap) policyNodeIds.get(i);
					// Rows are read with upper-case column keys, as ResultSetReader.queryMaps
					// returns them here.
					String nodeId = (String) row.get("NODEID");
					cacheInfo.setNodeId(nodeId);
					reloadPolicyCache(cacheInfo);
				}
			} else if (methodName.equals("reloadAllAssignPolicyToCache")) {
				// Unlike the one-suite branch there is no orgId parameter; each row supplies its
				// own owner unit, so all owners of the template version are reloaded.
				AssignCacheInfo cacheInfo = new AssignCacheInfo();
				cacheInfo.setPkgId(request.getParameter(pkgIdKey));
				cacheInfo.setTmplId(request.getParameter(tmplIdKey));
				cacheInfo.setMainVersion(Integer.parseInt(request
						.getParameter(mainVersionKey)));
				cacheInfo.setSubVersion(Integer.parseInt(request
						.getParameter(subVersionKey)));
				ArrayList policyNodeIds = ResultSetReader
						.queryMaps("select OwnerUnitId, NodeId from Wf_AssignPolicy where PackageId='"
								+ escapeSql(cacheInfo.getPkgId()) + "' and TemplateId='"
								+ escapeSql(cacheInfo.getTmplId()) + "' and MainVersion="
								+ cacheInfo.getMainVersion() + " and SubVersion="
								+ cacheInfo.getSubVersion());
				for (int i = 0; i < policyNodeIds.size(); i++) {
					HashMap row = (HashMap) policyNodeIds.get(i);
					// Owner and node are both overwritten per row before the reload, so no value
					// from a previous row carries over.
					String ownerUnitId = (String) row.get("OWNERUNITID");
					cacheInfo.setOrgId(ownerUnitId);
					String nodeId = (String) row.get("NODEID");
					cacheInfo.setNodeId(nodeId);
					reloadPolicyCache(cacheInfo);
				}
			} else if (methodName.equals("deleteOneSuiteAssignPolicyFromCache")) {
				// Drops one owner's suite from this engine's cache; sent by
				// broadcastDeleteOneSuite.
				String pkgId = request.getParameter(pkgIdKey);
				String tmplId = request.getParameter(tmplIdKey);
				String mv = request.getParameter(mainVersionKey);
				String sv = request.getParameter(subVersionKey);
				String orgId = request.getParameter(orgIdKey);
				removeOneSuiteFromCache(pkgId, tmplId, Integer.parseInt(mv),
						Integer.parseInt(sv), orgId);
			} else if (methodName.equals("deleteAllSuiteAssignPolicyFromCache")) {
				// Drops every owner's suite of a template version from this engine's cache; sent
				// by broadcastDeleteAllSuites.
				String pkgId = request.getParameter(pkgIdKey);
				String tmplId = request.getParameter(tmplIdKey);
				String mv = request.getParameter(mainVersionKey);
				String sv = request.getParameter(subVersionKey);
				removeAllSuitesFromCache(pkgId, tmplId, Integer.parseInt(mv),
						Integer.parseInt(sv));
			} else {
				// An unknown methodName is only logged at debug level and the response body stays
				// empty.
				WorkflowLog
						.debug("AssignMgmtServlet.doGetmethodName is invalidate:"
								+ methodName);
			}
		} catch (Exception e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}

	/**
	 * Returns a Vector of organisations for a template version; any failure, not only
	 * WorkflowException, is answered with an empty Vector.
	 */
	protected void getOrgList(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectInputStream input = ObjectSerializationUtil.filteredInputStream(request
				.getInputStream());
		// Constructing the ObjectOutputStream writes the serialization header to the response at
		// once, before the request is read.
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			Vector vResult = null;
			HashMap prop = (HashMap) input.readObject();
			String pkgID = (String) prop.get(pkgIdKey);
			String tmplID = (String) prop.get(tmplIdKey);
			String mainVersion = (String) prop.get(mainVersionKey);
			// A null or blank version defaults to 0; for example mainVersion " " gives 0 and "2"
			// gives 2.
			int mainVer = 0;
			if (mainVersion != null && !mainVersion.trim().equals(""))
				mainVer = Integer.parseInt(mainVersion);
			String subVersion = (String) prop.get(subVersionKey);
			int subVer = 0;
			if (subVersion != null && !subVersion.trim().equals(""))
				subVer = Integer.parseInt(subVersion);
			StudioLocal local = null;
			Studio studio = null;
			// EJB mode creates a local Studio from its home; otherwise the Spring bean is used
			// only if it exists, and without it vResult stays null.
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getOrgList(pkgID, tmplID, mainVer, subVer);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getOrgList(pkgID, tmplID, mainVer, subVer);
				}
			}
			// A null result becomes an empty Vector, so the client always reads a Vector on the
			// normal path.
			if (vResult == null)
				vResult = new Vector();
			output.writeObject(vResult);
			output.flush();
		} catch (Exception e) {
			// The fallback write reuses the same stream, so the client still receives an object
			// after a failed lookup.
			output.writeObject(new Vector());
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} finally {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * Takes no request body and asks for the root units with a null argument.
	 */
	protected void getRootOrg(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			WfUnitVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getRootOrg(null);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getRootOrg(null);
				}
			}
			// The units go through ObjectStringUtil.objectToString, so the client receives a
			// String rather than an array; when the bean is absent, null is passed in.
			output.writeObject(ObjectStringUtil.objectToString(vResult));
		} catch (WorkflowException we) {
			// On WorkflowException the exception object itself is sent, so the client has to check
			// the type of what it reads.
			output.writeObject(we);
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				// Flushing only in finally means both the success and the exception write reach
				// the client at close.
				output.flush();
				output.close();
			}
		}
	}

	/**
	 * Returns the child units of a unit; the request body is read and closed before any service
	 * call.
	 */
	protected void getSubUnit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			ObjectInputStream input = ObjectSerializationUtil.filteredInputStream(request
					.getInputStream());
			HashMap prop = (HashMap) input.readObject();
			input.close();
			String unitId = (String) prop.get(unitIdKey);
			String unitType = (String) prop.get(unitTypeKey);
			WfUnitVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getSubUnit(unitId, unitType);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getSubUnit(unitId, unitType);
				}
			}
			// A null result becomes an empty WfUnitVO array, the same shape the WorkflowException
			// branch sends.
			if (vResult == null)
				vResult = new WfUnitVO[0];
			output.writeObject(vResult);
			output.flush();
			output.close();
		} catch (WorkflowException we) {
			// Only WorkflowException is answered here; any other exception goes up to doGet and is
			// only logged.
			output.writeObject(new WfUnitVO[0]);
			output.flush();
			output.close();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Returns the positions of the unit given under unitIdKey, with an empty WfPositionVO array
	 * for null results and WorkflowException.
	 */
	protected void getUnitPosition(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			ObjectInputStream input = ObjectSerializationUtil.filteredInputStream(request
					.getInputStream());
			HashMap prop = (HashMap) input.readObject();
			input.close();
			String unitId = (String) prop.get(unitIdKey);
			WfPositionVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getUnitPosition(unitId);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getUnitPosition(unitId);
				}
			}
			if (vResult == null)
				vResult = new WfPositionVO[0];
			output.writeObject(vResult);
			output.flush();
			output.close();
		} catch (WorkflowException we) {
			output.writeObject(new WfPositionVO[0]);
			output.flush();
			output.close();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Returns the staff of the unit given under unitIdKey, with an empty WfStaffVO array for null
	 * results and WorkflowException.
	 */
	protected void getAllUserOfUnit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			ObjectInputStream input = ObjectSerializationUtil.filteredInputStream(request
					.getInputStream());
			HashMap prop = (HashMap) input.readObject();
			input.close();
			String unitId = (String) prop.get(unitIdKey);
			WfStaffVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getAllUserOfUnit(unitId);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getAllUserOfUnit(unitId);
				}
			}
			if (vResult == null)
				vResult = new WfStaffVO[0];
			output.writeObject(vResult);
			output.flush();
			output.close();
		} catch (WorkflowException we) {
			output.writeObject(new WfStaffVO[0]);
			output.flush();
			output.close();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Returns every group; no request body is read.
	 */
	protected void getAllGroup(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			WfGroupVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getAllGroup();
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getAllGroup();
				}
			}
			// A null result, including when the bean is absent, becomes an empty WfGroupVO array.
			if (vResult == null)
				vResult = new WfGroupVO[0];
			output.writeObject(vResult);
			output.flush();
			output.close();
		} catch (WorkflowException we) {
			output.writeObject(new WfGroupVO[0]);
			output.flush();
			output.close();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Returns the staff of the group given under groupIdKey, with an empty WfStaffVO array for
	 * null results and WorkflowException.
	 */
	protected void getAllUserOfGroup(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response
				.getOutputStream());
		try {
			ObjectInputStream input = ObjectSerializationUtil.filteredInputStream(request
					.getInputStream());
			HashMap prop = (HashMap) input.readObject();
			input.close();
			String groupId = (String) prop.get(groupIdKey);
			WfStaffVO[] vResult = null;
			StudioLocal local = null;
			Studio studio = null;
			if (Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				vResult = local.getAllUserOfGroup(groupId);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio) ContextUtil.getBean(beanName));
					vResult = studio.getAllUserOfGroup(groupId);
				}
			}
			if (vResult == null)
				vResult = new WfStaffVO[0];
			output.writeObject(vResult);
			output.flush();
			output.close();
		} catch (WorkflowException we) {
			output.writeObject(new WfStaffVO[0]);
			output.flush();
			output.close();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}
	/**
	 * Returns a list of design policies: all owners' policies when no owner is given, otherwise a
	 * one-element list with that owner's policy.
	 */
	protected void getDesignPolicy(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			String pkgId = (String)prop.get(pkgIdKey);
			String tmplId = (String)prop.get(tmplIdKey);
			// The version values must be numeric strings; a missing one throws
			// NumberFormatException, which this method does not catch.
			int mainVersion = Integer.parseInt((String)prop.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)prop.get(subVersionKey));
			String ownerUnitId = (String)prop.get(orgIdKey);
			// Capacity 1 fits the single-owner case; the list-wide branch replaces this object
			// with the service's list.
			ArrayList result = new ArrayList(1);
			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				// For example orgId "" or "  " selects the whole list, while "U1" selects one
				// policy.
				if (ownerUnitId == null || ownerUnitId.trim().equals("")) {
					result = local.getDesignPolicyList(pkgId, tmplId, mainVersion, subVersion);
				} else {
					result.add(local.getDesignPolicy(pkgId,tmplId,mainVersion,subVersion,ownerUnitId));
				}
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					if (ownerUnitId == null || ownerUnitId.trim().equals("")) {
						result = (ArrayList)studio.getDesignPolicyList(pkgId, tmplId, mainVersion, subVersion);
					} else {
						result.add(studio.getDesignPolicy(pkgId,tmplId,mainVersion,subVersion,ownerUnitId));
					}
				}
			}
			// If neither service is available the empty list is sent.
			output.writeObject(result);
			output.flush();
		} catch(WorkflowException we) {
			// The client receives null on WorkflowException, which distinguishes failure from an
			// empty list.
			output.writeObject(null);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Deletes one owner's stored policies for a template version and replies with the Boolean
	 * outcome.
	 */
	protected void deleteOneSuiteAssignPolicy(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			String pkgId = (String)prop.get(pkgIdKey);
			String tmplId = (String)prop.get(tmplIdKey);
			int mainVersion = Integer.parseInt((String)prop.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)prop.get(subVersionKey));
			String ownerUnitId = (String)prop.get(orgIdKey);
			
			// Engines drop the suite from their caches before the stored rows go, so no cache
			// keeps serving policies that are being deleted.
			broadcastDeleteOneSuite(pkgId,tmplId,mainVersion,subVersion, ownerUnitId);
			
			// Stays false when the Spring bean is absent, so the client sees false without any
			// delete having run.
			boolean result = false;
			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				result = local.deleteAssignPolicy(pkgId,tmplId,mainVersion,subVersion,ownerUnitId);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					result = studio.deleteAssignPolicy(pkgId,tmplId,mainVersion,subVersion,ownerUnitId);
				}
			}
			
			output.writeObject(result);
			output.flush();
		} catch(WorkflowException we) {
			// A WorkflowException from the broadcast is caught inside it, so this branch covers
			// failures of the delete itself.
			output.writeObject(false);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Deletes the stored policies of every owner for a template version, after broadcasting a
	 * cache drop of all suites to every engine.
	 */
	protected void deleteAllSuiteAssignPolicyOfTemplate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			String pkgId = (String)prop.get(pkgIdKey);
			String tmplId = (String)prop.get(tmplIdKey);
			int mainVersion = Integer.parseInt((String)prop.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)prop.get(subVersionKey));
			
			broadcastDeleteAllSuites(pkgId,tmplId,mainVersion,subVersion);
			
			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				// The four-argument delete has no owner argument and returns nothing, so success
				// is reported as true below.
				local.deleteAssignPolicy(pkgId,tmplId,mainVersion,subVersion);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					studio.deleteAssignPolicy(pkgId,tmplId,mainVersion,subVersion);
				}
			}
			
			// Sent whenever no WorkflowException occurred, including when the Spring bean is
			// absent and nothing was deleted.
			output.writeObject(true);
			output.flush();
		} catch(WorkflowException we) {
			output.writeObject(false);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Saves a changed design policy; unlike the deploy operations it sends no broadcast, so engine
	 * caches are untouched.
	 */
	private void updateDesignPolicy(HttpServletRequest request, 
			HttpServletResponse response) throws Exception {
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			// The request map must hold a DesignPolicyVO under policyKey; another type fails the
			// cast with an exception that goes up to doGet.
			DesignPolicyVO policyVO = (DesignPolicyVO)prop.get(policyKey);
			
			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				local.updateDesignPolicy(policyVO);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					studio.updateDesignPolicy(policyVO);
				}
			}
			// True is written once no WorkflowException occurred, whether or not a service handled
			// the call.
			output.writeObject(true);
			output.flush();
		} catch(WorkflowException we) {
			output.writeObject(false);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Deploys the AssignPolicies sent by the client, taking the suite's package, template,
	 * versions and owner from that object.
	 */
	private void deployDesignPolicy(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			AssignPolicies policies = (AssignPolicies)prop.get(policyKey);
			
			StudioLocal local = null;
			Studio studio = null;

			// Order matters: caches drop the suite first, the store is updated next, and the
			// reload broadcast then loads the newly deployed rows; reloading before the deploy
			// would load the old rows.
			broadcastDeleteOneSuite(policies.getPackageId(), policies.getTemplateId(), policies.getMainVersion(), 
					policies.getSubVersion(), policies.getOwnerUnitId());
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				local.deployDesignPolicy(policies);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					studio.deployDesignPolicy(policies);
				}
			}
			// broadcast message to all engine servers in the cluster for updating assign policy cache
			broadcastReloadOneSuite(policies.getPackageId(), policies.getTemplateId(), policies.getMainVersion(), 
					policies.getSubVersion(), policies.getOwnerUnitId());
			output.writeObject(true);
			output.flush();
		} catch(WorkflowException we) {
			// The WorkflowException itself is returned to the client instead of false.
			output.writeObject(we);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Deploys the design policies of every owner for a template version between an all-suite cache
	 * drop and an all-suite reload.
	 */
	private void deployAllDesignPolicies(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			String pkgId = (String)prop.get(pkgIdKey);
			String tmplId = (String)prop.get(tmplIdKey);
			int mainVersion = Integer.parseInt((String)prop.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)prop.get(subVersionKey));

			// Runs before the deploy so no engine serves cached policies that the deploy is
			// replacing.
			broadcastDeleteAllSuites(pkgId, tmplId, mainVersion, subVersion);
			
			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				local.deployAllDesignPolicies(pkgId,tmplId,mainVersion,subVersion);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					studio.deployAllDesignPolicies(pkgId,tmplId,mainVersion,subVersion);
				}
			}
			// broadcast message to all engine servers in the cluster for updating assign policy cache
			broadcastReloadAllSuites(pkgId, tmplId, mainVersion, subVersion);
			
			output.writeObject(true);
			output.flush();
		} catch(WorkflowException we) {
			output.writeObject(we);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	/**
	 * Deploys one owner's design policies, surrounded by one-suite drop and reload broadcasts for
	 * that owner.
	 */
	private void deployOneSuiteDesignPolicy(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ObjectInputStream input =  ObjectSerializationUtil.filteredInputStream(request.getInputStream());
		ObjectOutputStream output = new ObjectOutputStream(response.getOutputStream());
		try {
			HashMap prop = (HashMap)input.readObject();
			String pkgId = (String)prop.get(pkgIdKey);
			String tmplId = (String)prop.get(tmplIdKey);
			int mainVersion = Integer.parseInt((String)prop.get(mainVersionKey));
			int subVersion = Integer.parseInt((String)prop.get(subVersionKey));
			String orgId = (String)prop.get(orgIdKey);
			
			// The same orgId is used for the delete broadcast, the deploy and the reload, so all
			// three address the same suite.
			broadcastDeleteOneSuite(pkgId, tmplId, mainVersion, subVersion, orgId);

			StudioLocal local = null;
			Studio studio = null;
			if(Engine.isEJB) {
				local = StudioUtil.getLocalHome().create();
				local.deployOneSuiteDesignPolicy(pkgId,tmplId,mainVersion,subVersion,orgId);
			} else {
				String beanName = "studioService";
				if (ContextUtil.getApplicationContext().containsBean(beanName)) {
					studio = ((Studio)ContextUtil.getBean(beanName));
					studio.deployOneSuiteDesignPolicy(pkgId,tmplId,mainVersion,subVersion,orgId);
				}
			}
			// broadcast message to all engine servers in the cluster for updating assign policy cache
			broadcastReloadOneSuite(pkgId, tmplId, mainVersion, subVersion, orgId);
			
			output.writeObject(true);
			output.flush();
		} catch(WorkflowException we) {
			output.writeObject(we);
			output.flush();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
		} finally {
			if (output != null) output.close();
			if (input != null) input.close();
		}
	}
	
	/**
	 * Calls handlePolicyChange with "2" and then "1" for the same node; a WorkflowException is
	 * logged and not rethrown, so loops in doGet go on with the next node.
	 */
	private void reloadPolicyCache(AssignCacheInfo cacheInfo)
	{
		try {
			AssignPolicyCacheLoader.handlePolicyChange(cacheInfo, "2");
			AssignPolicyCacheLoader.handlePolicyChange(cacheInfo, "1");
		} catch (WorkflowException we) {
			WorkflowLog.error("Exception when updating assign plolicy cache on this server, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(we));
		}
	}
	
	private void reloadPolicyCacheLocal(AssignCacheInfo cacheInfo)
	{
		try {
			AssignPolicyCacheLoader.handlePolicyChange(cacheInfo, "2");
		} catch (WorkflowException we) {
			WorkflowLog.error("Exception when updating assign plolicy cache on this server, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(we));
		}
	}

	private void removeOneSuiteFromCache(String pkgId, String tmplId, int mainVersion, int subVersion,
			String ownerId)
	{
		// Removes the cached policies of one owner for the given template version from this JVM
		// only.
		AssignPolicyCacheLoader.removePoliciesByOwner(pkgId, tmplId, mainVersion, subVersion, ownerId);
	}
	
	private void removeAllSuitesFromCache(String pkgId, String tmplId, int mainVersion, int subVersion)
	{
		// Removes the cached policies of every owner for the given template version from this JVM
		// only.
		AssignPolicyCacheLoader.removePoliciesByVersion(pkgId, tmplId, mainVersion, subVersion);
	}
	
	/**
	 * Asks each engine to drop one owner's suite from its cache, with one HTTP call per engine in
	 * list order.
	 */
	private void broadcastDeleteOneSuite(String pkgId, String tmplId, int mainVersion, 
			int subVersion, String orgId)
	{
		try {
			// The engine list drives the broadcast; with an empty list nothing is sent, and a
			// failure listing engines reaches the outer catch.
			WorkflowFacade facade = new WorkflowFacade();
			List engines = facade.listEngines();
			for (int i = 0; i < engines.size(); i ++) {
				EngineManagementVO eng = (EngineManagementVO) engines.get(i);
				// Each engine gets its own client built from that engine's HTTPS flag, address and
				// HTTP port.
				HttpClient client = RfcClient.getHttpClient(eng.isIsHTTPS(), eng.getNetAddress(), eng.getHttpPort());
				HttpMethod method = new GetMethod(contextPath + "/assignMgmtServlet");
				try {
					// The parameter names and methodName value must match the
					// deleteOneSuiteAssignPolicyFromCache branch of doGet on the receiving engine.
					NameValuePair[] vars = {new NameValuePair("methodName", 
											"deleteOneSuiteAssignPolicyFromCache"),
											new NameValuePair("pkgId", pkgId),
											new NameValuePair("tmplId", tmplId),
											new NameValuePair("mainVersion", "" + mainVersion),
											new NameValuePair("subVersion", "" + subVersion),
											new NameValuePair("orgId", orgId)};
					method.setQueryString(vars);
					// The response status is not examined; only exceptions raised by the call are
					// logged.
					client.executeMethod(method);
				} catch (Exception e) {
					// A failure on one engine is logged with its id and address, and the loop goes
					// on to the next engine.
					WorkflowLog.error("Exception when updating assign plolicy cache on server '" + eng.getId() + "' at " 
							+ eng.getNetAddress() + ":" + eng.getHttpPort() + ", message:" + '\n'
							+ ExceptionMsgUtil.getStacktrace(e));
				} finally {
					// Releasing the connection and closing idle connections with a zero timeout
					// leaves no connection from this call open.
					if (method != null) 
						method.releaseConnection();
					if (client != null)
			        	client.getHttpConnectionManager().closeIdleConnections(0L);
				}
			}
		} catch (Exception ee) {
			// Reached only by failures outside the per-engine try, such as listing the engines.
			WorkflowLog.error("Exception when updating assign plolicy cache, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(ee));
		}
	}

	/**
	 * Asks each engine to drop every owner's suite of a template version, matching the
	 * deleteAllSuiteAssignPolicyFromCache branch of doGet.
	 */
	private void broadcastDeleteAllSuites(String pkgId, String tmplId, int mainVersion, int subVersion)
	{
		try {
			WorkflowFacade facade = new WorkflowFacade();
			List engines = facade.listEngines();
			for (int i = 0; i < engines.size(); i ++) {
				EngineManagementVO eng = (EngineManagementVO) engines.get(i);
				HttpClient client = RfcClient.getHttpClient(eng.isIsHTTPS(), eng.getNetAddress(), eng.getHttpPort());
				HttpMethod method = new GetMethod(contextPath + "/assignMgmtServlet");
				try {
					NameValuePair[] vars = {new NameValuePair("methodName", 
											"deleteAllSuiteAssignPolicyFromCache"),
											new NameValuePair("pkgId", pkgId),
											new NameValuePair("tmplId", tmplId),
											new NameValuePair("mainVersion", "" + mainVersion),
											new NameValuePair("subVersion", "" + subVersion)};
					method.setQueryString(vars);
					client.executeMethod(method);
				} catch (Exception e) {
					WorkflowLog.error("Exception when updating assign plolicy cache on server '" + eng.getId() + "' at " 
							+ eng.getNetAddress() + ":" + eng.getHttpPort() + ", message:" + '\n'
							+ ExceptionMsgUtil.getStacktrace(e));
				} finally {
					if (method != null) 
						method.releaseConnection();
					if (client != null)
			        	client.getHttpConnectionManager().closeIdleConnections(0L);
				}
			}
		} catch (Exception ee) {
			WorkflowLog.error("Exception when updating assign plolicy cache, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(ee));
		}
	}

	/**
	 * Sends one reloadAssignPolicyOfNodeToCache request per node policy to each engine; versions
	 * come from each AssignPolicy, while package, template and owner come from the container.
	 */
	private void broadcastReloadPolicies(AssignPolicies policies)
	{
		try {
			WorkflowFacade facade = new WorkflowFacade();
			List engines = facade.listEngines();
			for (int i = 0; i < engines.size(); i ++) {
				EngineManagementVO eng = (EngineManagementVO) engines.get(i);
				HttpClient client = RfcClient.getHttpClient(eng.isIsHTTPS(), eng.getNetAddress(), eng.getHttpPort());
				HttpMethod method = new GetMethod(contextPath + "/assignMgmtServlet");
				try {
					AssignPolicy[] nodes = policies.getAssignPolicy();
					for (int j = 0; j < nodes.length; j ++) {
						AssignPolicy policy = nodes[j];
						NameValuePair[] vars = {new NameValuePair("methodName", 
												"reloadAssignPolicyOfNodeToCache"),
												new NameValuePair("pkgId", policies.getPackageId()),
												new NameValuePair("tmplId", policies.getTemplateId()),
												new NameValuePair("mainVersion", "" + policy.getMainVersion()),
												new NameValuePair("subVersion", "" + policy.getSubVersion()),
												new NameValuePair("orgId", policies.getOwnerUnitId()),
												new NameValuePair("nodeId", policy.getNodeId())};
						// One GetMethod per engine is reused, with only its query string replaced
						// for each node.
						method.setQueryString(vars);
						client.executeMethod(method);
					}
				} catch (Exception e) {
					// The try wraps the whole node loop, so an exception on one node skips that
					// engine's remaining nodes.
					WorkflowLog.error("Exception when updating assign plolicy cache on server '" + eng.getId() + "' at " 
							+ eng.getNetAddress() + ":" + eng.getHttpPort() + ", message:" + '\n'
							+ ExceptionMsgUtil.getStacktrace(e));
				} finally {
					if (method != null) 
						method.releaseConnection();
					if (client != null)
			        	client.getHttpConnectionManager().closeIdleConnections(0L);
				}
			}
		} catch (Exception ee) {
			WorkflowLog.error("Exception when updating assign plolicy cache, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(ee));
		}
	}

	/**
	 * Asks each engine to reload one owner's suite, matching the reloadOneSuiteAssignPolicyToCache
	 * branch of doGet, which queries the store for the node ids.
	 */
	private void broadcastReloadOneSuite(String pkgId, String tmplId, int mainVersion, 
			int subVersion, String orgId)
	{
		try {
			WorkflowFacade facade = new WorkflowFacade();
			List engines = facade.listEngines();
			for (int i = 0; i < engines.size(); i ++) {
				EngineManagementVO eng = (EngineManagementVO) engines.get(i);
				HttpClient client = RfcClient.getHttpClient(eng.isIsHTTPS(), eng.getNetAddress(), eng.getHttpPort());
				HttpMethod method = new GetMethod(contextPath + "/assignMgmtServlet");
				try {
					NameValuePair[] vars = {new NameValuePair("methodName", 
											"reloadOneSuiteAssignPolicyToCache"),
											new NameValuePair("pkgId", pkgId),
											new NameValuePair("tmplId", tmplId),
											new NameValuePair("mainVersion", "" + mainVersion),
											new NameValuePair("subVersion", "" + subVersion),
											new NameValuePair("orgId", orgId)};
					method.setQueryString(vars);
					client.executeMethod(method);
				} catch (Exception e) {
					WorkflowLog.error("Exception when updating assign plolicy cache on server '" + eng.getId() + "' at " 
							+ eng.getNetAddress() + ":" + eng.getHttpPort() + ", message:" + '\n'
							+ ExceptionMsgUtil.getStacktrace(e));
				} finally {
					if (method != null) 
						method.releaseConnection();
					if (client != null)
			        	client.getHttpConnectionManager().closeIdleConnections(0L);
				}
			}
		} catch (Exception ee) {
			WorkflowLog.error("Exception when updating assign plolicy cache, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(ee));
		}
	}

	/**
	 * Asks each engine to reload all owners' suites of a template version, matching the
	 * reloadAllAssignPolicyToCache branch of doGet.
	 */
	private void broadcastReloadAllSuites(String pkgId, String tmplId, int mainVersion, int subVersion)
	{
		try {
			WorkflowFacade facade = new WorkflowFacade();
			List engines = facade.listEngines();
			for (int i = 0; i < engines.size(); i ++) {
				EngineManagementVO eng = (EngineManagementVO) engines.get(i);
				HttpClient client = RfcClient.getHttpClient(eng.isIsHTTPS(), eng.getNetAddress(), eng.getHttpPort());
				HttpMethod method = new GetMethod(contextPath + "/assignMgmtServlet");
				try {
					NameValuePair[] vars = {new NameValuePair("methodName", 
											"reloadAllAssignPolicyToCache"),
											new NameValuePair("pkgId", pkgId),
											new NameValuePair("tmplId", tmplId),
											new NameValuePair("mainVersion", "" + mainVersion),
											new NameValuePair("subVersion", "" + subVersion)};
					method.setQueryString(vars);
					client.executeMethod(method);
				} catch (Exception e) {
					WorkflowLog.error("Exception when updating assign plolicy cache on server '" + eng.getId() + "' at " 
							+ eng.getNetAddress() + ":" + eng.getHttpPort() + ", message:" + '\n'
							+ ExceptionMsgUtil.getStacktrace(e));
				} finally {
					if (method != null) 
						method.releaseConnection();
					if (client != null)
			        	client.getHttpConnectionManager().closeIdleConnections(0L);
				}
			}
		} catch (Exception ee) {
			WorkflowLog.error("Exception when updating assign plolicy cache, message:" + '\n'
					+ ExceptionMsgUtil.getStacktrace(ee));
		}
	}

	// Doubles single quotes so a value can sit safely inside a quoted SQL literal; null stays null.
	private static String escapeSql(String value)
	{
		// For example a'b becomes a''b, and a value without quotes is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
