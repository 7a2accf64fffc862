package com.norlador.intelliflow.flowmodel;

import java.io.Serializable;

/**
 * 节点描述，包含包名，版本号
 */
public class NodeDescriptor implements Serializable
{
    private static final long serialVersionUID = -3116127134941298908L;

    private String packageId;
    private String templateId;
    private int mainVersion;
    private int subVersion;
    private String nodeId;

    public NodeDescriptor()
    {

    }

    public NodeDescriptor(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
    {
    	this.packageId = packageId;
        this.templateId = templateId;
        this.mainVersion = mainVersion;
        this.subVersion = subVersion;
        this.nodeId = nodeId;
    }

    /**
     * Getter for property packageId.
     * @return Value of property packageId.
     */
    public String getPackageId()
    {
        return packageId;
    }

    /**
     * Setter for property packageId.
     * @param packageId New value of property packageId.
     */
    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }
    
    /**
     * Getter for property templateId.
     * @return Value of property templateId.
     */
    public String getTemplateId()
    {
        return templateId;
    }

    /**
     * Setter for property templateId.
     * @param templateId New value of property templateId.
     */
    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    /**
     * Getter for property mainVersion.
     * @return Value of property mainVersion.
     */
    public int getMainVersion()
    {
        return mainVersion;
    }

    /**
     * Setter for property mainVersion.
     * @param mainVersion New value of property mainVersion.
     */
    public void setMainVersion(int mainVersion)
    {
        this.mainVersion = mainVersion;
    }

    /**
     * Getter for property subVersion.
     * @return Value of property subVersion.
     */
    public int getSubVersion()
    {
        return subVersion;
    }

    /**
     * Setter for property subVersion.
     * @param subVersion New value of property subVersion.
     */
    public void setSubVersion(int subVersion)
    {
        this.subVersion = subVersion;
    }

    /**
     * Getter for property nodeId.
     * @return Value of property nodeId.
     */
    public String getNodeId()
    {
        return nodeId;
    }

    /**
     * Setter for property nodeId.
     * @param nodeId New value of property nodeId.
     */
    public void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }

        if(!(o instanceof NodeDescriptor))
        {
            return false;
        }

        final NodeDescriptor nodeDescriptor = (NodeDescriptor)o;

        if(mainVersion != nodeDescriptor.mainVersion)
        {
            return false;
        }
        if(subVersion != nodeDescriptor.subVersion)
        {
            return false;
        }
        if(nodeId == null ? nodeDescriptor.nodeId != null : !nodeId.equals(nodeDescriptor.nodeId))
        {
            return false;
        }
        if(packageId == null ? nodeDescriptor.packageId != null : !packageId.equals(nodeDescriptor.packageId))
        {
            return false;
        }
        if(templateId == null ? nodeDescriptor.templateId != null : !templateId.equals(nodeDescriptor.templateId))
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        int result;

        result = (packageId != null ? packageId.hashCode() : 0);
        result = 29 * result + (templateId != null ? templateId.hashCode() : 0);
        result = 29 * result + mainVersion;
        result = 29 * result + subVersion;
        result = 29 * result + (nodeId != null ? nodeId.hashCode() : 0);
        return result;
    }

    public String toString()
    {
        return "NodeDescriptor{" +
               "packageId='" + packageId + '\'' +
               ", templateId='" + templateId + '\'' +
               ", mainVersion=" + mainVersion +
               ", subVersion=" + subVersion +
               ", nodeId='" + nodeId + '\'' +
               '}';
    }
    
    public String getTemplateDescription(){
    	return "Template{" +
               "packageId='" + packageId + '\'' +
               ", templateId='" + templateId + '\'' +
               ", mainVersion=" + mainVersion +
               ", subVersion=" + subVersion +
               '}';
    }
    
}
