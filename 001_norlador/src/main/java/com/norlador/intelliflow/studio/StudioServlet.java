/*
 * Serves a remote design client over HTTP using Java object serialization. Each request names an
 * operation in its methodName parameter, and doGet routes it to a serve method. That method
 * normally reads one HashMap of arguments from the request body, calls the Studio service and
 * writes back one serialized object. Studio is reached through the EJB local home from StudioUtil
 * when Engine.isEJB is set, otherwise through the Spring bean studioService if the context has it.
 * Failures mostly become neutral replies such as false, an empty list, a message string or the
 * exception itself, and are logged. Deleting, undeploying and deploying a template first send a
 * cache-clear GET to every engine that WorkflowFacade.listEngines returns; each engine handles it
 * in the cache branches of its own doGet.
 */
package com.norlador.intelliflow.studio;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.client.studio.StudioUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.cache.TemplateHandleUtil;
import com.norlador.intelliflow.server.flowengine.cache.AssignPolicyCacheLoader;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.springclient.Studio;
import com.norlador.intelliflow.studio.auth.AuthFactory;
import com.norlador.intelliflow.studio.auth.AuthManager;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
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
 * The container creates the servlet and may call it from many threads at once. Most per-request
 * state lives in local variables. The static contextPath is the only field that changes after
 * class loading, and only init changes it.
 */
public class StudioServlet extends HttpServlet {

    /**
     * These are the keys of the HashMap the client serializes into the request body, and each
     * serve method looks up its arguments under them. They must match the client's keys exactly,
     * because a key that is absent simply yields null from the map. staffId is read by several
     * methods, including serveOrgUnitVO and serveRootPackages, which store it in a local called
     * handle.
     */
    private static String wfPackage = "wfPackage";
    private static String assignPoliciesArray = "assignPoliciesArray";
    private static String actionMappings = "actionMappings";
    private static String templateHandle = "templateHandle";
    private static String packageHandle = "packageHandle";
    private static String packageId = "packageId";
    private static String templateId = "templateId";
    private static String mainVersion = "mainVersion";
    private static String subVersion = "subVersion";
    private static String packageVO = "packageVO";
    private static String pkgRelativeId = "pkgRelativeId";
    private static String staffId = "staffId";
    private static String password = "password";
    private static String definitionName = "definitionName";
    private static String definition = "definition";

    /**
     * Used only to build the URL of studioServlet on other engines during a cache broadcast. It
     * starts as /workflow and init replaces it with the deployed path. Because it is static, every
     * instance shares it, and the broadcast addresses each remote engine under this same local
     * path.
     */
    private static String contextPath = "/workflow";

    /**
     * The container calls the no-argument init once, from init(ServletConfig), before it
     * dispatches any request. Broadcasts therefore use the path reported by J2EEServerUtil rather
     * than the default.
     */
    public void init() {
        contextPath = J2EEServerUtil.getContextPath();
    }

    /**
     * POST requests share the GET dispatch. The client sends a serialized object body, not form
     * fields. The servlet API parses a POST body into parameters only for form-encoded content, so
     * methodName must come in the query string, and the body stays unread until the serve method
     * opens it.
     */
    @Override
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    @Override
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
        // Every serve method opens the response stream itself and closes it, so nothing may be
        // written after the dispatch. Exceptions a serve method lets escape reach the catch below
        // and are only logged. Examples are a failed readObject, an IOException, or a
        // ClassCastException from a map value of the wrong type. The client then gets at most the
        // stream header or whatever was written before the failure.
        try {
            // The name is read from request parameters, so for POST it comes from the query
            // string. A request with no methodName makes the first equals call throw a
            // NullPointerException. That lands in the catch below and leaves an empty response
            // body.
            String methodName = request.getParameter("methodName");
            System.out.println("********** StudioServlet methodName: " + methodName);
            if (methodName.equals("getXMLPackageByTmplHandle")) {
                serveXMLPackageByTmplHandle(request, response);
            } else if (methodName.equals("getPackages")) {
                serveGetPackages(request, response);
            } else if (methodName.equals("deleteEmptyPackage")) {
                serveDeleteEmptyPackage(request, response);
            } else if (methodName.equals("isEmptyPackage")) {
                serveIsEmptyPackage(request, response);
            } else if (methodName.equals("isDeployedTemplate")) {
                serveIsDeployedTemplate(request, response);
            } else if (methodName.equals("hasProcess")) {
                serveHasProcess(request, response);
            } else if (methodName.equals("deleteTemplate")) {
                serveDeleteTemplate(request, response);
            } else if (methodName.equals("deploySingleTemplate")) {
                serveDeploySingleTemplate(request, response);
            } else if (methodName.equals("deployFullTemplate")) {
                serveDeployFullTemplate(request, response);
            } else if (methodName.equals("isSavedDesignTemplate")) {
                serveIsSavedDesignTemplate(request, response);
            } else if (methodName.equals("saveDesignTemplate")) {
                serveSaveDesignTemplate(request, response);
            } else if (methodName.equals("saveFullDesignTemplate")) {
                serveSaveFullDesignTemplate(request, response);
            } else if (methodName.equals("getDBLastVersion")) {
                serveDBLastVersion(request, response);
            } else if (methodName.equals("hasPackageId")) {
                serveHasPackageId(request, response);
            } else if (methodName.equals("hasTemplateId")) {
                serveHasTemplateId(request, response);
            } else if (methodName.equals("getPackageHandle")) {
                servePackageHandle(request, response);
            } else if (methodName.equals("getXMLTemplate")) {
                serveXMLTemplate(request, response);
            } else if (methodName.equals("undeployTemplate")) {
                serveUndeployTemplate(request, response);
            } else if (methodName.equals("moveTemplate")) {
                serveMoveTemplate(request, response);
            } else if (methodName.equals("getChildPackages")) {
                serveChildPackages(request, response);
            } else if (methodName.equals("getXMLTemplates")) {
                serveXMLTemplates(request, response);
            } else if (methodName.equals("addPackage")) {
                serveAddPackage(request, response);
            } else if (methodName.equals("updatePackage")) {
                serveUpdatePackage(request, response);
            } else if (methodName.equals("getPathXMLPackageList")) {
                servePathXMLPackageList(request, response);
            } else if (methodName.equals("getRootPackages")) {
                serveRootPackages(request, response);
            } else if (methodName.equals("getOrgUnitVO")) {
                serveOrgUnitVO(request, response);
            } else if (methodName.equals("getPositionsByStaffId")) {
                servePositionsByStaffId(request, response);
            } else if (methodName.equals("getAuthPropertiesFromSever")) {
                serveAuthProperties(request, response);
            } else if (methodName.equals("getStudioPropertiesFromSever")) {
                serveStudioProperties(request, response);
            } else if (methodName.equals("getSharedDefinition")) {
                serveGetSharedDefinition(request, response);
            } else if (methodName.equals("saveSharedDefinition")) {
                serveSaveSharedDefinition(request, response);
            } else if (methodName.equals("deleteSharedDefinition")) {
                serveDeleteSharedDefinition(request, response);
            } else if (methodName.equals("validateUser")) {
                serveValidateUser(request, response);
            } else if (methodName.equals("logOut")) {
                serveLogOut(request, response);
            } else if(methodName.equals("deleteTemplateFromCache")) {
                // This branch is the receiving end of notifyEnginesTemplateDeleted. The handle
                // arrives as the tmplHandle query parameter, and no reply body is written because
                // the sender ignores it.
                String tmplHandle = request.getParameter("tmplHandle");
                clearTemplateFromCache(tmplHandle);
            } else if(methodName.equals("deleteNewestTemplateFlagFromCache")) {
                // This branch is the receiving end of notifyEnginesNewestTemplateFlagDeleted. As
                // with the branch above, nothing is written back.
                String tmplHandle = request.getParameter("tmplHandle");
                clearNewestTemplateFlagFromCache(tmplHandle);
            } else {
                // An unknown name is logged at debug level only. The client receives an empty body
                // with the container's default status.
                WorkflowLog.debug("StudioServlet.doGet: methodName is invalidate:" + methodName);
            }
        } catch (Exception ex) {
            // This catch records failures in the workflow log and does nothing else. The response
            // has already been committed or left empty, so no error status is set.
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        }

    }

    /**
     * The handle comes in under templateHandle. The reply type varies with the outcome, so the
     * client must check the class of what it reads. A PackageVO means success. A String message
     * means Studio returned null or no studioService bean exists. A Throwable means any failure at
     * all.
     */
    private void serveXMLPackageByTmplHandle(HttpServletRequest request,
                            HttpServletResponse response) throws Exception {
        // The request body is expected to hold exactly one serialized HashMap. The raw stream is
        // wrapped through ObjectSerializationUtil.filteredInputStream before it is read.
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        // Constructing an ObjectOutputStream writes the serialization header to the response
        // immediately. The client can therefore open its ObjectInputStream even when a later step
        // fails.
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            // Any other type in the body ends in a ClassCastException. Here that exception is
            // caught as a Throwable and sent back to the client.
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);
            PackageVO result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            // invoke Studio and its methods
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getXMLPackageByTmplHandle(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getXMLPackageByTmplHandle(handle);
                }
            }
            // A null result is replaced by a descriptive String. The client therefore never reads
            // a bare null from this operation.
            if(result == null){
                outputToClient.writeObject("StudioServlet.getXMLPackageByTmplHandle packageVO is null");
            } else {
                outputToClient.writeObject(result);
            }
            outputToClient.flush();
        } catch (Throwable ex) {
            outputToClient.writeObject(ex);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * No arguments are read from the body. The reply is the HashMap from
     * getAuthPropertiesFromSever. It is null when no studioService bean exists or a
     * WorkflowException occurs, so the client must accept a null map. Other exceptions go on to
     * doGet after the stream header has been sent.
     */
    private void serveAuthProperties(HttpServletRequest request,
                                     HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            // invoke server and its methods
            HashMap result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getAuthPropertiesFromSever();
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getAuthPropertiesFromSever();
                }
            }
            outputToClient.writeObject(result);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // A serialized null stands for failure. A client cannot tell it apart from the case
            // where no studioService bean exists.
            outputToClient.writeObject(null);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
        }
    }

    /**
     * This mirrors serveAuthProperties but relays getStudioPropertiesFromSever. It has the same
     * null reply for failure or a missing bean and reads nothing from the request body.
     */
    private void serveStudioProperties(HttpServletRequest request,
                                       HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            // invoke server and its methods
            HashMap result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getStudioPropertiesFromSever();
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getStudioPropertiesFromSever();
                }
            }
            outputToClient.writeObject(result);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(null);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
        }
    }

    /**
     * Looks up positions for the staff id sent under staffId. Both the empty and the failing case
     * reply with a zero-length WfPositionVO array, so the client can iterate the reply without a
     * null check.
     */
    private void servePositionsByStaffId(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String staffid = (String) paraMap.get(staffId);

            // invoke Studio and its methods
            WfPositionVO[] results = null;

            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                results = StudioUtil.getLocalHome().create().getPositionsByStaffId(staffid);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    results = studio.getPositionsByStaffId(staffid);
                }
            }
            // Studio returning null, or the studioService bean being absent, becomes an empty
            // array here. With that, the reply is always an array on the normal path.
            if (results == null) {
                results = new WfPositionVO[0];
            }
            outputToClient.writeObject(results);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // The failure reply uses the same empty-array shape. The client cannot tell "no
            // positions" from "lookup failed"; only the server log records the difference.
            outputToClient.writeObject(new WfPositionVO[0]);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
        }
    }

    /**
     * Fetches the organizational unit for the value sent under staffId, held locally as handle.
     * Only a WfUnitVO means success. A null result and a WorkflowException each produce a
     * different String message, so the client has to tell the cases apart by type and text.
     */
    private void serveOrgUnitVO(HttpServletRequest request,
                                HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(staffId);

            // invoke Studio and its methods
            WfUnitVO result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getOrgUnitVO(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getOrgUnitVO(handle);
                }
            }
            if(result == null){
                outputToClient.writeObject("StudioServlet.getOrgUnitVO WfUnitVO is null");
            } else {
                outputToClient.writeObject(result);
            }
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject("StudioServlet.getOrgUnitVO WfUnitVO is Exception");
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Returns the top-level packages, trimmed for the staff member whose id is sent under staffId.
     * Studio returns the list unfiltered, and AuthManager.getInstance for that staff id then
     * applies filterPackage before anything is written, so two users can receive different
     * subsets.
     */
    private void serveRootPackages(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(staffId);

            // invoke Studio and its methods
            List results = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                results = StudioUtil.getLocalHome().create().getRootPackages();
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    results = studio.getRootPackages();
                }
            }
            // An empty Vector stands in for null. filterPackage therefore always receives a list
            // on the normal path.
            if (results == null) {
                results = new Vector();
            }
            // The filter runs as part of the write. An exception from it that is not a
            // WorkflowException leaves the catch below and ends in doGet.
            outputToClient.writeObject(AuthManager.getInstance(handle).filterPackage(results));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // On failure an unfiltered empty Vector is sent. That matches the shape of a
            // successful reply with no visible packages.
            outputToClient.writeObject(new Vector());
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Returns the list Studio builds for the package id sent under pkgRelativeId. No per-user
     * filter is applied. Null and WorkflowException both become an empty Vector, so the reply is a
     * list on both of those paths.
     */
    private void servePathXMLPackageList(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String pkgId = (String) paraMap.get(pkgRelativeId);

            // invoke Studio and its methods
            List result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getPathXMLPackageList(pkgId);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getPathXMLPackageList(pkgId);
                }
            }
            if (result == null) {
                result = new Vector();
            }
            outputToClient.writeObject(result);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(new Vector());
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Creates the package described by the PackageVO sent under packageVO. Studio returns nothing
     * here, so the reply only reports whether a WorkflowException occurred: true when the call
     * returned, false after one.
     */
    private void serveAddPackage(HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            PackageVO inputParam = null;
            inputParam = (PackageVO) paraMap.get(packageVO);

            // invoke server and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().addPackage(inputParam);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.addPackage(inputParam);
                }
            }
            // This true is written once the branch above completes, including when no
            // studioService bean was found and no call was made.
            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Applies the PackageVO sent under packageVO through Studio.updatePackage. The reply follows
     * the same rule as serveAddPackage: true when no WorkflowException occurred, false otherwise.
     */
    private void serveUpdatePackage(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            PackageVO inputParam = null;
            inputParam = (PackageVO) paraMap.get(packageVO);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().updatePackage(inputParam);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.updatePackage(inputParam);
                }
            }

            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Lists the templates of the package whose handle comes under packageHandle. Unlike the root
     * and child package listings, this result is not passed through AuthManager. Null and
     * WorkflowException both reply with an empty Vector.
     */
    private void serveXMLTemplates(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(packageHandle);

            // invoke Studio and its methods
            List results = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                results = StudioUtil.getLocalHome().create().getXMLTemplates(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    results = studio.getXMLTemplates(handle);
                }
            }

            if (results == null) {
                results = new Vector();
            }
            outputToClient.writeObject(results);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(new Vector());
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Lists the sub-packages of the package handle sent under packageHandle. They are filtered for
     * the staff id sent under staffId before being written. Both keys are read from the same map,
     * and a missing staffId reaches AuthManager.getInstance as null.
     */
    private void serveChildPackages(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(packageHandle);
            String staffID = (String) paraMap.get(staffId);

            // invoke Studio and its methods
            List results = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                results = StudioUtil.getLocalHome().create().getChildPackages(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    results = studio.getChildPackages(handle);
                }
            }
            // A null result is replaced by an empty Vector before filtering. filterPackage is
            // therefore still called, with an empty list.
            if (results == null) {
                results = new Vector();
            }
            outputToClient.writeObject(AuthManager.getInstance(staffID).filterPackage(results));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // The exception path writes an empty Vector without filtering, which has the same
            // shape as a successful empty listing.
            outputToClient.writeObject(new Vector());
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Moves the template named by templateHandle into the WfPackage sent under wfPackage by
     * passing both values to Studio.moveTemplate. No cache notice is sent to the engines here;
     * only delete, undeploy and the two deploy operations send one. The reply is true unless a
     * WorkflowException occurs.
     */
    private void serveMoveTemplate(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);
            WfPackage wfPg = (WfPackage) paraMap.get(wfPackage);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().moveTemplate(handle, wfPg);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.moveTemplate(handle, wfPg);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Undeploys the template named by templateHandle. The cache notice goes out before Studio
     * changes anything. The notice swallows its own exceptions, so an unreachable engine does not
     * stop the undeploy.
     */
    private void serveUndeployTemplate(HttpServletRequest request,
                                       HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            // Receiving engines clear their caches only if FlowTemplateService can still find the
            // template by this handle. That is why the broadcast runs first, while the template is
            // unchanged.
            notifyEnginesTemplateDeleted(handle);

            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().undeployTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.undeployTemplate(handle);
                }
            }

            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Fetches the design template for the handle sent under templateHandle. The EJB branch calls
     * getTemplate while the Spring branch calls getXMLTemplate, and both return a
     * DesignTemplateVO. A null result becomes a String message, and a WorkflowException is
     * serialized back as the reply.
     */
    private void serveXMLTemplate(HttpServletRequest request,
                                  HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            DesignTemplateVO result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getXMLTemplate(handle);
                }
            }
            if(result == null){
                outputToClient.writeObject("StudioServlet.getXMLTemplate designTemplateVO is null");
            } else {
                outputToClient.writeObject(result);
            }
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(ex);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Resolves the package id sent under packageId to a package handle. On the normal path the
     * reply is a String. A WorkflowException replies with the exception object instead, so the
     * client must check the type before using the value.
     */
    private void servePackageHandle(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String pkgId = (String) paraMap.get(packageId);

            // invoke Studio and its methods
            String result = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getPackageHandle(pkgId);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getPackageHandle(pkgId);
                }
            }
            // Null is turned into an empty String. A missing bean and an unknown id therefore both
            // reach the client as an empty String.
            if(result == null){
                result = "";
            }
            outputToClient.writeObject(result);
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(ex);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.hasTemplateId for the package id and template id read from the map. result
     * starts false, so a missing studioService bean and a WorkflowException both answer false.
     */
    private void serveHasTemplateId(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String pkgId = (String) paraMap.get(packageId);
            String tmpId = (String) paraMap.get(templateId);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().hasTemplateId(pkgId, tmpId);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.hasTemplateId(pkgId, tmpId);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.isEmptyPackage for the handle sent under packageHandle. result starts false,
     * so a missing bean or a WorkflowException reads as "not empty".
     */
    private void serveIsEmptyPackage(HttpServletRequest request,
                                     HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(packageHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().isEmptyPackage(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.isEmptyPackage(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Replies with the last stored version number for the package id and template id pair, as an
     * Integer. result starts at 0, and an exception thrown by the call leaves it at 0. The catch
     * writes that variable, so a missing bean and a failed call both reply 0.
     */
    private void serveDBLastVersion(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        int result = 0;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String pkgId = (String) paraMap.get(packageId);
            String tmpId = (String) paraMap.get(templateId);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getDBLastVersion(pkgId, tmpId);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getDBLastVersion(pkgId, tmpId);
                }
            }

            // Going through String.valueOf and Integer.valueOf gives the same value as plain
            // boxing. For example, 7 becomes "7" and then Integer 7.
            outputToClient
                    .writeObject(Integer.valueOf(String.valueOf(result)));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // The failure reply reuses result rather than a constant. It is 0 here, because the
            // only assignment is the one that threw.
            outputToClient
                    .writeObject(Integer.valueOf(String.valueOf(result)));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Saves the design template carried in the WfPackage sent under wfPackage and relays Studio's
     * boolean. A WorkflowException answers false. No engine cache notice is sent on save.
     */
    private void serveSaveDesignTemplate(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            WfPackage inputParam = (WfPackage) paraMap.get(wfPackage);

            boolean result = false;
            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().saveDesignTemplate(inputParam);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.saveDesignTemplate(inputParam);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Works like serveSaveDesignTemplate, but also passes the assignment policies array and the
     * action mappings to the three-argument saveDesignTemplate.
     */
    private void serveSaveFullDesignTemplate(HttpServletRequest request,
                                             HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            WfPackage wfPg = (WfPackage) paraMap.get(wfPackage);
            // If either key is missing from the map, get returns null and the cast passes it
            // through. Studio then receives null for that argument.
            AssignPolicies[] assignPolicies = (AssignPolicies[]) paraMap
                    .get(assignPoliciesArray);
            ActionMappings mappings = (ActionMappings) paraMap
                    .get(actionMappings);
            boolean result = false;

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().saveDesignTemplate(wfPg, assignPolicies, mappings);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.saveDesignTemplate(wfPg, assignPolicies, mappings);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.isSavedDesignTemplate for the handle sent under templateHandle. Any Throwable,
     * including a bad request body, answers false.
     */
    private void serveIsSavedDesignTemplate(HttpServletRequest request,
                                            HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        // result starts true, unlike the false default of the other queries. Without a
        // studioService bean the reply is therefore true.
        boolean result = true;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().isSavedDesignTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.isSavedDesignTemplate(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (Throwable ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Deletes the template named by templateHandle and relays Studio's boolean. Engines are told
     * to drop the template from their caches first, while FlowTemplateService on each engine can
     * still look it up.
     */
    private void serveDeleteTemplate(HttpServletRequest request,
                                     HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            notifyEnginesTemplateDeleted(handle);

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().deleteTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.deleteTemplate(handle);
                }
            }

            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // Writing result here gives false, because the only assignment is the call that threw.
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.hasProcess for the template handle sent under templateHandle. result starts
     * false, and the catch writes that unchanged variable, so a missing bean or a
     * WorkflowException answers false.
     */
    private void serveHasProcess(HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().hasProcess(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.hasProcess(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.isDeployedTemplate for the handle sent under templateHandle. On a missing bean
     * or a WorkflowException it answers false, for the same reason as serveHasProcess.
     */
    private void serveIsDeployedTemplate(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().isDeployedTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.isDeployedTemplate(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Relays Studio.hasPackageId for the id sent under packageId. result starts false and the
     * catch writes it back, so failure reads as "id not present".
     */
    private void serveHasPackageId(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String pkgId = (String) paraMap.get(packageId);

            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().hasPackageId(pkgId);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.hasPackageId(pkgId);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Deploys the template carried in the WfPackage sent under wfPackage and relays Studio's
     * boolean. Before deploying, every engine is told to drop its newest-version flag for that
     * template.
     */
    private void serveDeploySingleTemplate(HttpServletRequest request,
                                           HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            WfPackage inputParam = (WfPackage) paraMap.get(wfPackage);
            boolean result = false;
            // invoke studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            // The handle for the notice is taken from the package's first template item, so the
            // package is expected to carry the template being deployed at index 0. A null package
            // makes this chain throw a NullPointerException. That is not a WorkflowException, so
            // it goes on to doGet, and no Boolean is written.
            notifyEnginesNewestTemplateFlagDeleted(inputParam.getTemplates().getTemplatesItem(0).getTemplate().getHandle());

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().deploySingleTemplate(inputParam);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.deploySingleTemplate(inputParam);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Deploys the template known only by the handle sent under templateHandle. As in the single
     * deploy, engines drop the template's newest-version flag before Studio runs.
     */
    private void serveDeployFullTemplate(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());

        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(templateHandle);

            notifyEnginesNewestTemplateFlagDeleted(handle);

            boolean result = false;

            // invoke studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().deployFullTemplate(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.deployFullTemplate(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } catch (Throwable ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Reads no arguments. It writes the full package list from Studio.getPackages with no
     * AuthManager filter.
     */
    private void serveGetPackages(HttpServletRequest request,
                                  HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {

            // invoke Studio and its methods
            List targetPgs = null;
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;

            if (Engine.isEJB) {
                targetPgs = StudioUtil.getLocalHome().create().getPackages();
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    targetPgs = studio.getPackages();
                }
            }

            // A null list, or a missing studioService bean, is logged at debug level and replaced
            // by an empty ArrayList.
            if (targetPgs == null) {
                WorkflowLog.debug("StudioServlet.getPackages list is null");
                outputToClient.writeObject(new ArrayList());
            } else {
                // There is no flush on this path. The close in finally flushes the
                // ObjectOutputStream before the response ends.
                outputToClient.writeObject(targetPgs);
            }
        } catch (WorkflowException ex) {
            outputToClient.writeObject(new ArrayList());
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
        }
    }

    /**
     * Relays Studio.deleteEmptyPackage for the handle sent under packageHandle. No engine cache
     * notice is sent. The catch writes result, which is still false after a failed call.
     */
    private void serveDeleteEmptyPackage(HttpServletRequest request,
                                         HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        boolean result = false;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String handle = (String) paraMap.get(packageHandle);
            // invoke studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().deleteEmptyPackage(handle);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.deleteEmptyPackage(handle);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(result));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Returns the shared definition stored under the name sent as definitionName. The normal reply
     * is a String, and a missing definition or bean is sent as an empty String.
     */
    private void serveGetSharedDefinition(HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        String result = null;
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String name = (String) paraMap.get(definitionName);
            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                result = StudioUtil.getLocalHome().create().getSharedDefinition(name);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    result = studio.getSharedDefinition(name);
                }
            }

            // The null case is logged at debug level. It is then turned into an empty String so
            // the client reads a String either way.
            if (result == null) {
                WorkflowLog.debug("StudioServlet.getSharedDefinition xmlStr is null");
                outputToClient.writeObject("");
            } else {
                outputToClient.writeObject(result);
            }
            outputToClient.flush();
        } catch (WorkflowException ex) {
            // A WorkflowException is serialized back as the reply, so callers must check whether
            // they received a String before using it.
            outputToClient.writeObject(ex);
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Stores the String sent under definition as the shared definition named by definitionName.
     * Studio returns nothing, so true only means no WorkflowException occurred, and false means
     * one did.
     */
    private void serveSaveSharedDefinition(HttpServletRequest request,
                                           HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String name = (String) paraMap.get(definitionName);
            String xmlStr = (String) paraMap.get(definition);
            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().saveSharedDefinition(name, xmlStr);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.saveSharedDefinition(name, xmlStr);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Deletes the shared definition named by definitionName. The reply is true unless a
     * WorkflowException occurs, in which case it is false.
     */
    private void serveDeleteSharedDefinition(HttpServletRequest request,
                                             HttpServletResponse response) throws Exception {
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String name = (String) paraMap.get(definitionName);
            // invoke Studio and its methods
            Object employeeSMOProxy = null;
            Object employeeCMOProxy = null;
            if (Engine.isEJB) {
                StudioUtil.getLocalHome().create().deleteSharedDefinition(name);
            } else {
                String beanName = "studioService";
                if (ContextUtil.getApplicationContext().containsBean(beanName)) {
                    Studio studio = (Studio) ContextUtil.getBean(beanName);
                    studio.deleteSharedDefinition(name);
                }
            }
            outputToClient.writeObject(Boolean.valueOf(true));
            outputToClient.flush();
        } catch (WorkflowException ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Uses the same wire format as the serve methods. It reads staffId from the serialized map and
     * writes whatever AuthFactory.getIScm returns for it. Any Throwable replies Boolean false, so
     * the client receives either that result or false.
     */
    public void getIScm(HttpServletRequest request,
                        HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String staffID = (String) paraMap.get(staffId);
            outputToClient.writeObject(AuthFactory.getIScm(staffID));
            outputToClient.flush();
        } catch (Throwable ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Checks the staff id and password sent under staffId and password through
     * AuthFactory.validateUser and writes its result as is. Any Throwable, including a malformed
     * body, replies false.
     */
    private void serveValidateUser(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String staffID = (String) paraMap.get(staffId);
            String pwd = (String) paraMap.get(password);
            // The object written is whatever AuthFactory.validateUser returns. This servlet does
            // not inspect or convert it.
            outputToClient.writeObject(AuthFactory.validateUser(staffID, pwd));
            outputToClient.flush();
        } catch (Throwable ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Logs out the staff id sent under staffId through AuthFactory.logOut. Success replies a
     * serialized null and failure replies false. The client tells the outcome by null versus
     * Boolean.
     */
    private void serveLogOut(HttpServletRequest request,
                             HttpServletResponse response) throws Exception {
        ObjectOutputStream outputToClient = new ObjectOutputStream(response
                .getOutputStream());
        ObjectInputStream inputFromClient = ObjectSerializationUtil.filteredInputStream(request
                .getInputStream());
        try {
            HashMap paraMap = (HashMap) inputFromClient.readObject();
            String staffID = (String) paraMap.get(staffId);
            AuthFactory.logOut(staffID);
            // The stream is closed inside the try on success, and the finally block closes it as
            // well.
            outputToClient.writeObject(null);
            outputToClient.flush();
            outputToClient.close();
        } catch (Throwable ex) {
            outputToClient.writeObject(Boolean.valueOf(false));
            outputToClient.flush();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            if (outputToClient != null) {
                outputToClient.close();
                outputToClient = null;
            }
            if (inputFromClient != null) {
                inputFromClient.close();
                inputFromClient = null;
            }
        }
    }

    /**
     * Sends deleteNewestTemplateFlagFromCache to every engine that WorkflowFacade.listEngines
     * returns, one synchronous GET per engine in list order. Each receiving engine handles it in
     * doGet by calling clearNewestTemplateFlagFromCache. Exceptions stay inside this method. A
     * failure for one engine is logged and the loop continues, and a failure to list the engines
     * is logged with nothing sent. Callers therefore carry on with the deploy either way.
     */
    private void notifyEnginesNewestTemplateFlagDeleted(String tmplHandle){
        try {
            // ask every engine to drop the newest version flag of this template
            // from its cache
            WorkflowFacade facade = new WorkflowFacade();
            // The list is cast element by element to EngineManagementVO. It supplies each engine's
            // HTTPS flag, address, port and id.
            List activityList = facade.listEngines();

            for (int i = 0; i < activityList.size(); i++) {
                EngineManagementVO engine = (EngineManagementVO) activityList.get(i);
                // RfcClient builds a client aimed at that engine's address and port. The HTTPS
                // flag selects the scheme.
                HttpClient httpClient = RfcClient.getHttpClient(engine.isIsHTTPS(),
                                                                engine.getNetAddress(),
                                                                engine.getHttpPort());
                // The path uses this server's contextPath. With /workflow and handle H, the
                // request becomes GET
                // /workflow/studioServlet?methodName=deleteNewestTemplateFlagFromCache&tmplHandle=H.
                HttpMethod method = new GetMethod(contextPath + "/studioServlet");
                try {
                    List params = new ArrayList();
                    params.add(new NameValuePair("methodName", "deleteNewestTemplateFlagFromCache"));
                    params.add(new NameValuePair("tmplHandle", tmplHandle));
                    NameValuePair[] valuePairs = new NameValuePair[params.size()];
                    // setQueryString with NameValuePair values URL-encodes each name and value, so
                    // a handle containing reserved characters still arrives intact.
                    method.setQueryString((NameValuePair[]) params.toArray(valuePairs));
                    // The response body is ignored. The remote branch writes none, and a failure
                    // on the remote side shows up only in that engine's own log.
                    httpClient.executeMethod(method);
                } catch (Exception e) {
                    // The log names the engine id, address and port, so the engine that missed the
                    // notice can be identified.
                    WorkflowLog.error("Exception when updating flow template cache on server '"
                                      + engine.getId() + "' at " + engine.getNetAddress() +
                                      ":" + engine.getHttpPort() + ", message:\n"
                                      + ExceptionMsgUtil.getStacktrace(e));
                } finally {
                    // releaseConnection returns the connection to the client's connection manager.
                    // closeIdleConnections(0L) then closes every connection that is idle for any
                    // length of time, so no socket to this engine is left open between broadcasts.
                    if (method != null) {
                        method.releaseConnection();
                    }
                    if (httpClient != null) {
                        httpClient.getHttpConnectionManager()
                            .closeIdleConnections(0L);
                    }
                }
            }

        } catch (Exception e) {
            // This outer catch covers failures before or between engines. An example is
            // listEngines throwing, in which case no engine is notified.
            WorkflowLog.error("Exception when updating flow template cache, message:\n"
                              + ExceptionMsgUtil.getStacktrace(e));
        }
    }
    /**
     * Engine-side handler for the newest-flag notice. It resolves the handle to its TemplateVO
     * through FlowTemplateService and removes the cached version entry for that template. If no
     * template is found, nothing is removed. Exceptions are only logged, because the sender reads
     * no reply.
     */
    private void clearNewestTemplateFlagFromCache(String tmplHandle){
            try {
                FlowTemplateService flowtemplateservice = new FlowTemplateService();
                TemplateVO tmplVO = flowtemplateservice.findTemplateById(tmplHandle);
                if(tmplVO != null){
                    // The entry is removed by package id plus template id, not by handle. Both
                    // values come from the TemplateVO that was found.
                    TemplateHandleUtil.removeCachedVersion(tmplVO.getPackageId(),tmplVO.getId());

                }
            } catch (Exception e) {
                WorkflowLog.error("Exception when deleting newest template flag from cache, message:\n"
                                  + ExceptionMsgUtil.getStacktrace(e));
            }
    }
    /**
     * Same broadcast pattern as notifyEnginesNewestTemplateFlagDeleted, but with methodName
     * deleteTemplateFromCache, so each engine runs clearTemplateFromCache. It also prints the
     * handle and each engine id to standard output. Per-engine and listing failures are logged
     * without stopping the caller's delete or undeploy.
     */
    private void notifyEnginesTemplateDeleted(String tmplHandle){
        System.out.println("******* deleteTemplateFromCacheController for template " + tmplHandle);
        try {
            // ask every engine to drop this template from its cache
            WorkflowFacade facade = new WorkflowFacade();
            List activityList = facade.listEngines();

            for (int i = 0; i < activityList.size(); i++) {
                EngineManagementVO engine = (EngineManagementVO) activityList.get(i);
                HttpClient httpClient = RfcClient.getHttpClient(engine.isIsHTTPS(),
                                                                engine.getNetAddress(),
                                                                engine.getHttpPort());
                // The URL is built exactly as in the newest-flag broadcast: the local contextPath
                // plus /studioServlet, with the operation and handle in the query string.
                HttpMethod method = new GetMethod(contextPath + "/studioServlet");
                try {
                    List params = new ArrayList();
                    params.add(new NameValuePair("methodName", "deleteTemplateFromCache"));
                    params.add(new NameValuePair("tmplHandle", tmplHandle));
                    NameValuePair[] valuePairs = new NameValuePair[params.size()];
                    method.setQueryString((NameValuePair[]) params.toArray(valuePairs));
                    httpClient.executeMethod(method);
                    // This line prints only after executeMethod returns without throwing. An
                    // engine that failed gets the error log below instead.
                    System.out.println("****** Send deleteTemplateFromCache command for engine " + engine.getId());
                } catch (Exception e) {
                    WorkflowLog.error("Exception when updating flow template cache on server '"
                                      + engine.getId() + "' at " + engine.getNetAddress() +
                                      ":" + engine.getHttpPort() + ", message:\n"
                                      + ExceptionMsgUtil.getStacktrace(e));
                } finally {
                    // The connection is released and idle connections are closed the same way as
                    // in the other broadcast, so each engine's client leaves nothing open.
                    if (method != null) {
                        method.releaseConnection();
                    }
                    if (httpClient != null) {
                        httpClient.getHttpConnectionManager()
                            .closeIdleConnections(0L);
                    }
                }
            }

        } catch (Exception e) {
            WorkflowLog.error("Exception when updating flow template cache, message:\n"
                              + ExceptionMsgUtil.getStacktrace(e));
        }
    }
    /**
     * Engine-side handler for deleteTemplateFromCache. When FlowTemplateService finds the
     * template, it refreshes the template cache for the handle and drops the assignment policies
     * cached for that template's version. Only WorkflowException is caught here; any other
     * exception goes on to the catch in doGet and is logged there.
     */
    private void clearTemplateFromCache(String tmplHandle){
        try {
            System.out.println("****** call deleteTemplateFromCache for template " + tmplHandle);
            FlowTemplateService flowtemplateservice = new FlowTemplateService();
            TemplateVO tmplVO = flowtemplateservice.findTemplateById(tmplHandle);
            // If the lookup returns null, neither cache is touched. The notice therefore has
            // effect only while the template can still be found, which is why the delete and
            // undeploy paths send it before calling Studio.
            if(tmplVO != null){
                TemplateHandleUtil.refreshTemplateCache(tmplHandle);
                // The policies are removed by package id, template id, main version and sub
                // version, all read from the TemplateVO found above. Only the entries for that
                // exact version are targeted.
                AssignPolicyCacheLoader.removePoliciesByVersion(tmplVO.getPackageId(), tmplVO.getId(), tmplVO.getMainVersion(), tmplVO.getSubVersion());
            }
        } catch (WorkflowException e) {
            WorkflowLog.error("Exception occured when deleting undeployed template from cache:\n"
                              + ExceptionMsgUtil.getStacktrace(e));
        }
    }

}
