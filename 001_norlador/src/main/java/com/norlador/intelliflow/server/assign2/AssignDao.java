/*
 * Declares the data-access contract for assignment. It covers reading packages, templates and
 * nodes of the flow model, finding assignment policies and their descriptions, loading process
 * variables, listing staff, and storing per-staff workload counts. DaoFactory picks one
 * implementation per database type code. The implementations shown build condition strings from
 * the arguments and delegate to table DAOs.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;
import java.util.Set;

public abstract interface AssignDao
{
  public abstract List listPackages()
    throws WorkflowException;

  public abstract List listTemplates(String pkgID)
    throws WorkflowException;

  public abstract TemplateVO getTemplate(String id)
    throws WorkflowException;

  /**
   * The implementations shown return an empty list when no template of that version exists, but
   * assume the package id exists.
   */
  public abstract List listNodesByVersion(String packageId, String templateId, int mainVersion, int subVersion)
    throws WorkflowException;

  public abstract List listNodesByTemplate(String packageId, String templateId)
    throws WorkflowException;

  public abstract NodeVO getNode(String nodeId)
    throws WorkflowException;

  public abstract AssignPolicyVO getAssignPolicy(String policyId)
    throws WorkflowException;

  /**
   * In the implementations shown, returns the first row matching all six values whose node id
   * equals nodeId, or null when none does.
   */
  public abstract AssignPolicyVO findAssignPolicy(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, String ownerUnitId)
    throws WorkflowException;

  public abstract List listAssignPoliciesByOwner(String packageId, String templateId, String nodeId, String ownerUnitId)
    throws WorkflowException;

  public abstract List listAssignPoliciesByVersionNode(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
    throws WorkflowException;

  public abstract List listAssignPoliciesByTemplate(String packageId, String templateId, String nodeId)
    throws WorkflowException;

  public abstract AssignDescriptionVO getAssignDescription(String poidStr)
    throws WorkflowException;

  public abstract Set getVariables(String packageId, String templateId, int mainVersion, int subVersion)
    throws WorkflowException;

  public abstract Set getPrecedentNodes(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
    throws WorkflowException;

  public abstract ProcessVO getProcess(String processId)
    throws WorkflowException;

  public abstract VariableSet loadVariables(String processId, String[] varNames)
    throws WorkflowException;

  /**
   * Descriptions are selected by the POID of the policy that owns them.
   */
  public abstract List listAssignDescriptions(String policyPOID)
    throws WorkflowException;

  public abstract List listRoleStaffs(String parm1, String parm2)
    throws WorkflowException;

  public abstract List listUnitStaffs(String parm1, String parm2)
    throws WorkflowException;

  /**
   * The implementations shown insert a record when staffId has none and update it otherwise.
   * getWorkload returns 0 for a staff id with no record.
   */
  public abstract void setWorkload(String staffId, int workload)
    throws WorkflowException;

  public abstract int getWorkload(String staffId)
    throws WorkflowException;

  public abstract List listAllAssignPolicies()
    throws WorkflowException;
}
