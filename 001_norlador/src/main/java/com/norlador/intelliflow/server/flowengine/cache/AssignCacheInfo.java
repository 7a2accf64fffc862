/*
 * Carries one assignment lookup key made of package id, template id, main and sub version, node id
 * and org id. equals and hashCode compare all six fields with null-safe checks, so two instances
 * built from the same values match as HashMap keys. Every field has a setter, so changing a field
 * after the object is stored as a key changes its hash, and the entry can no longer be found.
 */
package com.norlador.intelliflow.server.flowengine.cache;

public class AssignCacheInfo
{
  private String pkgId;
  private String tmplId;
  private int mainVersion;
  private int subVersion;
  private String nodeId;
  private String orgId;

  public AssignCacheInfo()
  {
  }

  public AssignCacheInfo(String pkgId, String tmplId, int mainVersion, int subVersion, String nodeId, String orgId)
  {
    this.pkgId = pkgId;
    this.tmplId = tmplId;
    this.mainVersion = mainVersion;
    this.subVersion = subVersion;
    this.nodeId = nodeId;
    this.orgId = orgId;
  }

  public String getPkgId()
  {
    return this.pkgId;
  }

  public void setPkgId(String pkgId)
  {
    this.pkgId = pkgId;
  }

  public String getOrgId()
  {
    return this.orgId;
  }

  public void setOrgId(String orgId)
  {
    this.orgId = orgId;
  }

  public String getTmplId()
  {
    return this.tmplId;
  }

  public void setTmplId(String tmplId)
  {
    this.tmplId = tmplId;
  }

  public int getMainVersion() {
    return this.mainVersion;
  }

  public void setMainVersion(int mainVersion)
  {
    this.mainVersion = mainVersion;
  }

  public int getSubVersion()
  {
    return this.subVersion;
  }

  public void setSubVersion(int subVersion)
  {
    this.subVersion = subVersion;
  }

  public String getNodeId()
  {
    return this.nodeId;
  }

  public void setNodeId(String nodeId)
  {
    this.nodeId = nodeId;
  }

  /**
   * An instance of any subclass also passes the instanceof test, and it is compared by these six
   * fields only.
   */
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof AssignCacheInfo)) return false;

    AssignCacheInfo that = (AssignCacheInfo)o;

    if (this.mainVersion != that.mainVersion) return false;
    if (this.subVersion != that.subVersion) return false;
    // Two null strings count as equal, and a null never equals a non-null.
    if (this.nodeId != null ? !this.nodeId.equals(that.nodeId) : that.nodeId != null) return false;
    if (this.orgId != null ? !this.orgId.equals(that.orgId) : that.orgId != null) return false;
    if (this.pkgId != null ? !this.pkgId.equals(that.pkgId) : that.pkgId != null) return false;
    if (this.tmplId != null ? !this.tmplId.equals(that.tmplId) : that.tmplId != null) return false;

    return true;
  }

  /**
   * Folds the fields in with multiplier 29, and each null string adds 0. With all strings null,
   * mainVersion 1 and subVersion 2, the steps give 0, 0, 1, 31, 899 and 26071.
   */
  public int hashCode()
  {
    int result = this.pkgId != null ? this.pkgId.hashCode() : 0;
    result = 29 * result + (this.tmplId != null ? this.tmplId.hashCode() : 0);
    result = 29 * result + this.mainVersion;
    result = 29 * result + this.subVersion;
    result = 29 * result + (this.nodeId != null ? this.nodeId.hashCode() : 0);
    result = 29 * result + (this.orgId != null ? this.orgId.hashCode() : 0);
    return result;
  }

  public String toString()
  {
    return "AssignCacheInfo{pkgId='" + this.pkgId + '\'' + 
      ", tmplId='" + this.tmplId + '\'' + 
      ", mainVersion=" + this.mainVersion + 
      ", subVersion=" + this.subVersion + 
      ", nodeId='" + this.nodeId + '\'' + 
      ", orgId='" + this.orgId + '\'' + 
      '}';
  }
}
