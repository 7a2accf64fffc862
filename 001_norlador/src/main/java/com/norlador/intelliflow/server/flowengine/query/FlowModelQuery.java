/*
 * Declares read-only lookups over a stored flow model: packages, templates, design templates,
 * template graphics, nodes, the routes between nodes, template variables, and per-node actions,
 * event watches, timers, subflow calls and variable mappings. Most methods take a handle string
 * and return either one value object or a raw List whose element type is named only in the
 * implementations. The two implementations here turn those handles into condition strings for
 * their DAOs. Every method throws WorkflowException except listTemplateEntryNodes, which declares
 * Exception.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;

public interface FlowModelQuery {
  TemplateVO getTemplate(String templateHandle) throws WorkflowException;
  
  TemplateVO getTemplateByVersion(String templatePackageID, String templateID, int mainVersion, int subVersion) throws WorkflowException;
  
  TemplateVO getLatestTemplate(String templatePackageID, String templateID) throws WorkflowException;
  
  /**
   * Returns a raw List; the implementations pick the query by comparing clazz.getName() with one
   * fixed class name and return null for any other class.
   */
  List listTemplateVariablesByClass(Class clazz, String templateHandle) throws WorkflowException;
  
  NodeVO getStartNode(String templateHandle) throws WorkflowException;
  
  NodeVO getNode(String nodeHandle) throws WorkflowException;
  
  /**
   * Uses the same class-name dispatch as listTemplateVariablesByClass, over node-related value
   * types; in the implementations an unmatched class yields null, not an empty list.
   */
  List listNodeVOsByClass(Class clazz, String nodeHandle) throws WorkflowException;
  
  List listTemplateVariables(String templateHandle) throws WorkflowException;
  
  VariableSet getTemplateVariableSet(String templateHandle) throws WorkflowException;
  
  List listOutgoingLinks(String nodeHandle) throws WorkflowException;
  
  List listIncomingLinks(String nodeHandle) throws WorkflowException;
  
  List listPackages() throws WorkflowException;
  
  List listTemplatesOfPackage(String packageHandle) throws WorkflowException;
  
  DesignTemplateVO getDesignTemplate(String designTemplateHandle) throws WorkflowException;
  
  PackageVO getPackage(String packageHandle) throws WorkflowException;
  
  List listAllPackages() throws WorkflowException;
  
  List listDesignTemplates() throws WorkflowException;
  
  List listAllTemplates() throws WorkflowException;
  
  TemplateGraphicsVO getTemplateGraphics(String handle) throws WorkflowException;
  
  List listNodesOfTemplate(String templateHandle) throws WorkflowException;
  
  List listAllLinks() throws WorkflowException;
  
  List listAllNodes() throws WorkflowException;
  
  List listNodeActions(String nodeHandle) throws WorkflowException;
  
  SubFlowCallVO getSubFlowCall(String nodeHandle) throws WorkflowException;
  
  NodeTimerVO getNodeTimer(String nodeHandle) throws WorkflowException;
  
  List listNodeOutputMappings(String nodeHandle) throws WorkflowException;
  
  List listNodeInputMappings(String nodeHandle) throws WorkflowException;
  
  List listNodeEventWatches(String nodeHandle) throws WorkflowException;
  
  /**
   * The implementations hand condition to the DAO unchanged, so callers write the whole filter
   * text themselves, including quoting of literals.
   */
  List queryTemplates(String condition) throws WorkflowException;
  
  /**
   * Declares the broad Exception rather than WorkflowException, so callers must catch or rethrow
   * Exception.
   */
  List listTemplateEntryNodes(String templateHandle) throws Exception;
  
  List listPackagesByRelativeId(String relativeId) throws WorkflowException;
  
  List queryPackages(String condition) throws WorkflowException;
  
  List queryTemplatesByCondition(String condition) throws WorkflowException;
  
  PackageVO getPackageById(String id) throws WorkflowException;
  
  /**
   * Finds a node by its Id within one template, whereas getNode looks a node up by its handle.
   */
  NodeVO getNodeById(String templateHandle, String id) throws WorkflowException;
}
