/*
 * Implements PolicyService on top of the dao3 data-access classes. Design policies are read and
 * written through one DesignPolicyDao held by the instance, while assignment policies and
 * assignment descriptions get a new DAO on every call. Design-policy lookups filter on package id,
 * template id, main version and sub version, and also on the owner organisation when one is given.
 * The argument values go to the DAO in the same order as the ? placeholders in the where string.
 * Read methods reduce the returned list to a boolean, the first row, its handle, or a vector of
 * organisation entries. Write methods hand the value object straight to the DAO.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.dao3.DesignPolicyDao;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

public class MysqlPolicyService implements PolicyService
{
    /**
     * Created together with the service object and reused by every design-policy method of that
     * instance.
     */
    DesignPolicyDao designPolicyDao=new DesignPolicyDao();

     public void updateDesignPolicy(DesignPolicyVO DesignPolicy) throws WorkflowException
    {
        designPolicyDao.update(DesignPolicy);
    }

    public void addDesignPolicy(DesignPolicyVO DesignPolicy) throws WorkflowException
    {
        designPolicyDao.insert(DesignPolicy);
    }

    /**
     * True as soon as any row matches all five keys, whether or not it is deployed.
     * isDesignPolicyAllowed adds that extra condition.
     */
    public boolean hasDesignPolicy(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId) throws WorkflowException
    {
        boolean ret=false;
        // The arguments passed below must follow the placeholder order: PackageId, TemplateId,
        // MainVersion, SubVersion, OwnerOrgId.
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        List l = designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

        if (l.size() > 0)
        {       
            ret = true;
        }
        return ret;
    }

    /**
     * Same lookup as hasDesignPolicy plus IsDeployed=1. A policy row that exists but has
     * IsDeployed set to anything else yields false.
     */
    public boolean isDesignPolicyAllowed(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
         boolean ret = false;
         String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=? and IsDeployed=1";
 
         List l = designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {       
            ret = true;
         }
         return ret;
     }

    /**
     * Returns the handle of the first matching row, or null when nothing matches. When several
     * rows match, the DAO's list order decides which handle is returned.
     */
    public String getDesignPolicyValue(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
        String ret = null;
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
         List l = designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {       
            ret = ((DesignPolicyVO)l.get(0)).getHandle();
         }
         return ret;
     }

    /**
     * Lists every organisation that owns a policy for this template version, one AssignOrgInfo
     * (owner id and owner name) per row. When no row exists the vector is empty rather than null.
     */
    public Vector listDesignPolicyNames(String PackageId, String TemplateId, int MainVersion, int SubVersion)throws WorkflowException 
     {
        Vector ret = new Vector();
         Vector v = null;

        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
         List l = designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion);

         for (int i = 0; i < l.size(); i++)
         {
             DesignPolicyVO policy=(DesignPolicyVO)l.get(i);
             ret.add(new AssignOrgInfo(policy.getOwnerOrgId(),policy.getOwnerOrgName()));
         }

        return ret;
     }

    /**
     * Same five-key filter as getDesignPolicyValue, but returns the whole first value object
     * instead of just its handle, or null.
     */
    public DesignPolicyVO getDesignPolicy(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
        DesignPolicyVO ret = null;

         String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
 
         List l = designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {
             ret = (DesignPolicyVO)l.get(0);
         }

         return ret;
    }

    /**
     * Returns the DAO list unchanged, covering all owner organisations of the version.
     */
    public List listDesignPolicies(String PackageId, String TemplateId, int MainVersion, int SubVersion) throws WorkflowException
    {
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";

         return designPolicyDao.findList(wherestr, PackageId, TemplateId, MainVersion, SubVersion);
     }

    /**
     * Removes only the policy owned by OrgId. deleteDesignPolicies drops the owner filter and
     * clears the policies of every organisation for the version.
     */
    public void deleteDesignPolicy(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException 
     {
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
 
         designPolicyDao.deleteWhere(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);
     }

    public void deleteDesignPolicies(String PackageId, String TemplateId, int MainVersion, int SubVersion)throws WorkflowException 
     {
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
 
         designPolicyDao.deleteWhere(wherestr, PackageId, TemplateId, MainVersion, SubVersion);
     }

    /**
     * Each assignment method builds a fresh dao3 AssignPolicyDao or AssignDescriptionDao, so no
     * DAO state carries over between calls.
     */
    public void addAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignPolicyDao dao=new com.norlador.intelliflow.dao3.AssignPolicyDao();
        dao.addPolicy(assignpolicyvo);
    }

    public void deleteAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignPolicyDao dao=new com.norlador.intelliflow.dao3.AssignPolicyDao();
        // Only the POID of the passed object selects the row to delete; its other fields are not
        // read.
        dao.deletePolicy(assignpolicyvo.getPOID());
    }

    public void updateAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignPolicyDao dao=new com.norlador.intelliflow.dao3.AssignPolicyDao();
        dao.updatePolicy(assignpolicyvo);
    }

    /**
     * strwhere reaches the DAO exactly as given, so the caller writes the whole filter text.
     */
    public List listAssignPolicies(String strwhere)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignPolicyDao dao=new com.norlador.intelliflow.dao3.AssignPolicyDao();
        return dao.findPolicies(strwhere);
    }

    /**
     * Deletes every assignment policy that matches the caller's filter text.
     */
    public void clearAssignPolicies(String strwhere)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignPolicyDao dao=new com.norlador.intelliflow.dao3.AssignPolicyDao();
        dao.deletePolicies(strwhere);
    }

    public void addAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignDescriptionDao dao=new com.norlador.intelliflow.dao3.AssignDescriptionDao();
        dao.insert(assigndescvo);
    }

    public void deleteAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignDescriptionDao dao=new com.norlador.intelliflow.dao3.AssignDescriptionDao();
        // As with assignment policies, removal is keyed solely by POID.
        dao.deleteByPoid(assigndescvo.getPOID());
    }

    public void updateAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignDescriptionDao dao=new com.norlador.intelliflow.dao3.AssignDescriptionDao();
        dao.update(assigndescvo);
    }

    /**
     * Works on assignment descriptions: the handle goes to AssignDescriptionDao.deleteByCondition,
     * not to AssignPolicyDao.
     */
    public void deleteAssignPoliciesByHandle(String handle)throws WorkflowException {
        com.norlador.intelliflow.dao3.AssignDescriptionDao dao=new com.norlador.intelliflow.dao3.AssignDescriptionDao();
        dao.deleteByCondition(handle);
    }
}
