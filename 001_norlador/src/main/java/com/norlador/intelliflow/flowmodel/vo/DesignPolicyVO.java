/*
 * Holds one design-time configuration policy: its handle, the package, template and main and sub
 * version it applies to, the owning organisation, the policy content, a deployed flag and a
 * remark. The key-based value objects compare by a single key, but equals and hashCode here use
 * the business tuple packageId, templateId, mainVersion, subVersion and ownerOrgId, not the
 * handle. Two policies for the same template version and organisation are therefore equal even
 * with different handles. The remaining fields can change freely without affecting equality or
 * hash.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 设计配置策略的值对象
 */
public class DesignPolicyVO implements Serializable
{
    private static final long serialVersionUID = -1471069016591470193L;

    /**
     * The handle is ignored by equals and hashCode.
     */
    private String handle; //配置策略主键

    // 流程包/模板信息
    private String packageId;
    private String templateId;
    private int mainVersion;
    private int subVersion;

    // 所属部门信息
    private String ownerOrgId;
    private String ownerOrgName;

    private String content;// 配置策略内容
    /**
     * Exposed as isDeployed() and setDeployed(), so bean tools see the property as deployed.
     */
    private boolean isDeployed;// 是否已部署
    private String remark;

    public String getHandle()
    {
        return handle;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getTemplateId()
    {
        return templateId;
    }

    public int getMainVersion()
    {
        return mainVersion;
    }

    public int getSubVersion()
    {
        return subVersion;
    }

    public String getOwnerOrgId()
    {
        return ownerOrgId;
    }

    public String getOwnerOrgName()
    {
        return ownerOrgName;
    }

    public String getContent()
    {
        return content;
    }

    public boolean isDeployed()
    {
        return isDeployed;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setHandle(String handle)
    {
        this.handle = handle;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    public void setMainVersion(int mainVersion)
    {
        this.mainVersion = mainVersion;
    }

    public void setSubVersion(int subVersion)
    {
        this.subVersion = subVersion;
    }

    public void setOwnerOrgId(String ownerOrgId)
    {
        this.ownerOrgId = ownerOrgId;
    }

    public void setOwnerOrgName(String ownerOrgName)
    {
        this.ownerOrgName = ownerOrgName;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setDeployed(boolean isDeployed)
    {
        this.isDeployed = isDeployed;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * 判断两个对象是否一样，判断标准为流程包、模板、主子版本及所属部门。
     */
    @Override
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }

        if(o instanceof DesignPolicyVO)
        {
            DesignPolicyVO lhs = (DesignPolicyVO)o;

            // All five appends must match. ownerOrgName, content, isDeployed and remark are left
            // out, so a renamed organisation or edited content does not change identity.
            EqualsBuilder eb = new EqualsBuilder();

            eb.append(this.packageId, lhs.packageId);
            eb.append(this.templateId, lhs.templateId);
            eb.append(this.mainVersion, lhs.mainVersion);
            eb.append(this.subVersion, lhs.subVersion);
            eb.append(this.ownerOrgId, lhs.ownerOrgId);

            return eb.isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取该对象的哈希码(根据流程包、模板、主子版本及所属部门)。
     */
    @Override
    public int hashCode()
    {
        // Appends the same five fields in the same order as equals, so equal objects hash equally.
        // With every string null, mainVersion 1 and subVersion 0, the total goes from 17 to 629,
        // 23273, 861102, 31860774 and finally 1178848638.
        return new HashCodeBuilder().append(this.packageId).append(this.templateId).append(this.mainVersion)
                .append(this.subVersion).append(this.ownerOrgId).toHashCode();
    }

    @Override
    public String toString()
    {
        // content is not printed; the output shows the handle, the identifying fields, the owner
        // name, the deployed flag and the remark.
        return "DesignPolicyVO{" + "handle='" + handle + '\'' + ", packageId='" + packageId + '\'' + ", templateId='"
                + templateId + '\'' + ", mainVersion=" + mainVersion + ", subVersion=" + subVersion + ", ownerOrgId='"
                + ownerOrgId + '\'' + ", ownerOrgName='" + ownerOrgName + '\'' + ", isDeployed=" + isDeployed
                + ", remark='" + remark + '\'' + '}';
    }
}
