/*
 * Implements PolicyService on top of the dao2 data-access classes. The queries and result handling
 * are the same as in the MySQL variant; the difference is the DAO methods called. Design-policy
 * reads go through queryList on one DesignPolicyDao held by the instance. Assignment data uses
 * insert, deleteById, update, findList and delete on a DAO created per call. Lookups filter on
 * package id, template id, main and sub version, and optionally the owner organisation, with
 * values given in placeholder order.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao2.DesignPolicyDao;
import com.norlador.intelliflow.dao2.AssignPolicyDao;
import com.norlador.intelliflow.dao2.AssignDescriptionDao;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

public class OraclePolicyService implements PolicyService
{
    /**
     * Created with the service and shared by all design-policy methods of this instance.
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
     * True when at least one row matches the five keys, regardless of the IsDeployed flag.
     */
    public boolean hasDesignPolicy(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId) throws WorkflowException
    {
        boolean ret=false;
        // Arguments below are bound in this order: PackageId, TemplateId, MainVersion, SubVersion,
        // OwnerOrgId.
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        List l = designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

        if (l.size() > 0)
        {       
            ret = true;
        }
        return ret;
    }

    /**
     * Only deployed policies count here because of the extra IsDeployed=1 condition. An undeployed
     * row makes this false even though hasDesignPolicy returns true.
     */
    public boolean isDesignPolicyAllowed(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
         boolean ret = false;
         String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=? and IsDeployed=1";
 
         List l = designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {       
            ret = true;
         }
         return ret;
     }

    /**
     * Handle of the first row in the DAO's order, or null when the list is empty.
     */
    public String getDesignPolicyValue(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
        String ret = null;
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
         List l = designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {       
            ret = ((DesignPolicyVO)l.get(0)).getHandle();
         }
         return ret;
     }

    /**
     * Builds one AssignOrgInfo per policy row, across all owner organisations of the version. The
     * result is an empty vector when no rows are found.
     */
    public Vector listDesignPolicyNames(String PackageId, String TemplateId, int MainVersion, int SubVersion)throws WorkflowException 
     {
        Vector ret = new Vector();
         Vector v = null;

        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
         List l = designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion);

         for (int i = 0; i < l.size(); i++)
         {
             DesignPolicyVO policy=(DesignPolicyVO)l.get(i);
             ret.add(new AssignOrgInfo(policy.getOwnerOrgId(),policy.getOwnerOrgName()));
         }

        return ret;
     }

    /**
     * Returns the first matching value object, or null when there is none.
     */
    public DesignPolicyVO getDesignPolicy(String PackageId, String TemplateId, int MainVersion, int SubVersion, String OrgId)throws WorkflowException
     {
        DesignPolicyVO ret = null;

         String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
 
         List l = designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion, OrgId);

         if (l.size() > 0)
         {
             ret = (DesignPolicyVO)l.get(0);
         }

         return ret;
    }

    /**
     * The list comes back from queryList as is, with no filtering by organisation.
     */
    public List listDesignPolicies(String PackageId, String TemplateId, int MainVersion, int SubVersion) throws WorkflowException
    {
        String wherestr = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";

         return designPolicyDao.queryList(wherestr, PackageId, TemplateId, MainVersion, SubVersion);
     }

    /**
     * Deletes the policy of one owner organisation. deleteDesignPolicies below omits OwnerOrgId
     * and so deletes the policies of all organisations for the version.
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
     * Assignment-policy and assignment-description methods each construct their DAO per call and
     * keep nothing between calls.
     */
    public void addAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        AssignPolicyDao dao=new AssignPolicyDao();
        dao.insert(assignpolicyvo);
    }

    public void deleteAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        AssignPolicyDao dao=new AssignPolicyDao();
        // The POID alone identifies the policy to remove.
        dao.deleteById(assignpolicyvo.getPOID());
    }

    public void updateAssignPolicy(AssignPolicyVO assignpolicyvo)throws WorkflowException {
        AssignPolicyDao dao=new AssignPolicyDao();
        dao.update(assignpolicyvo);
    }

    /**
     * The caller's filter string is passed to findList unchanged.
     */
    public List listAssignPolicies(String strwhere)throws WorkflowException {
        AssignPolicyDao dao=new AssignPolicyDao();
        return dao.findList(strwhere);
    }

    /**
     * Removes every assignment policy that matches the given filter text.
     */
    public void clearAssignPolicies(String strwhere)throws WorkflowException {
        AssignPolicyDao dao=new AssignPolicyDao();
        dao.delete(strwhere);
    }

    public void addAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
        AssignDescriptionDao dao=new AssignDescriptionDao();
        dao.insert(assigndescvo);
    }

    public void deleteAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
        AssignDescriptionDao dao=new AssignDescriptionDao();
        // Removal of an assignment description is keyed by its POID only.
        dao.deleteById(assigndescvo.getPOID());
    }

    public void updateAssignDescription(AssignDescriptionVO assigndescvo)throws WorkflowException {
         AssignDescriptionDao dao=new AssignDescriptionDao();
        dao.update(assigndescvo);
    }

    /**
     * Deletes assignment descriptions through AssignDescriptionDao.deleteByCondition using the
     * handle, not assignment policies through AssignPolicyDao.
     */
    public void deleteAssignPoliciesByHandle(String handle)throws WorkflowException {
         AssignDescriptionDao dao=new AssignDescriptionDao();
        dao.deleteByCondition(handle);
    }
}
