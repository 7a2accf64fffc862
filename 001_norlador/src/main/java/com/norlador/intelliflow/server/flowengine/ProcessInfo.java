package com.norlador.intelliflow.server.flowengine;

import java.io.Serializable;

/**
 * Encapsulating process information is the information needed for the workflow engine to identify a unique process.
 */
public class ProcessInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier impossible to deserialize.
	 */
	private static final long serialVersionUID = 6413621289987026910L;

	private String packageId;
	private String packageHandle;
	private String templateId;
	private String templateHandle;
	private int mainVersion;
	private int subVersion;
	private String processPOID;
	private String parentProcPOID;
	private String parentActivityPOID;
	private String mpid;

	/**
	 * Leaves all string fields null and both versions at 0.
	 */
	public ProcessInfo() {
	}
	
	/**
	 * Constructor
	 * @param packageId the packageId of the process
	 * @param packageHandle the packageHandle of the process
	 * @param templateId the templateId of the process
	 * @param templateHandle the templateHandle of the process
	 * @param mainVersion the mainVersion of the process
	 * @param subVersion the subVersion of the process
	 * @param mpid the mpid of the process
	 * @param processPOID the processPOID of the process
	 * @param parentProcPOID the parentProcPOID of the process
	 * @param parentActivityPOID the parentActivityPOID of the process
	 */
	public ProcessInfo(String packageId, String packageHandle, 
			String templateId, String templateHandle, int mainVersion, 
			int subVersion, String mpid, String processPOID, 
			String parentProcPOID, String parentActivityPOID) {
		
		// The parameter order differs from the field order: mpid comes between subVersion and
		// processPOID, so positional callers must follow the signature.
		this.packageId = packageId;
		this.packageHandle = packageHandle;
		this.templateId = templateId;
		this.templateHandle = templateHandle;
		this.mainVersion = mainVersion;
		this.subVersion = subVersion;
		this.mpid = mpid;
		this.processPOID = processPOID;
		this.parentProcPOID = parentProcPOID;
		this.parentActivityPOID = parentActivityPOID;
	}

	/**
	 * return the PackageId of the process
	 * @return String the PackageId value
	 */
	public String getPackageId() {
		return packageId;
	}

	/**
	 * Set the packageId of the process
	 * @param packageId the packageId value
	 */
	public void setPackageId(String packageId) {
		// Every setter changes a field that equals and hashCode use. Do not mutate an instance
		// while it is a key in a hash-based collection, or it can no longer be found.
		this.packageId = packageId;
	}

	/**
	 * return the PackageHandle of the process
	 * @return String the PackageHandle value
	 */
	public String getPackageHandle() {
		return packageHandle;
	}

	/**
	 * Set the packageHandle of the process
	 * @param packageHandle the packageHandle value
	 */
	public void setPackageHandle(String packageHandle) {
		this.packageHandle = packageHandle;
	}

	/**
	 * return the TemplateId of the process
	 * @return String the TemplateId value
	 */
	public String getTemplateId() {
		return templateId;
	}

	/**
	 * Set the TemplateId of the process
	 * @param templateId the templateId value
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * return the TemplateHandle of the process
	 * @return String the TemplateHandle value
	 */
	public String getTemplateHandle() {
		return templateHandle;
	}

	/**
	 * Set the TemplateHandle of the process
	 * @param templateHandle the templateHandle value
	 */
	public void setTemplateHandle(String templateHandle) {
		this.templateHandle = templateHandle;
	}

	/**
	 * return the MainVersion of the process
	 * @return int the MainVersion value
	 */
	public int getMainVersion() {
		return mainVersion;
	}

	/**
	 * Set the MainVersion of the process
	 * @param mainVersion the mainVersion value
	 */
	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	/**
	 * return the SubVersion of the process
	 * @return int the SubVersion value
	 */
	public int getSubVersion() {
		return subVersion;
	}

	/**
	 * Set the SubVersion of the process
	 * @param subVersion the subVersion value
	 */
	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	/**
	 * Return the MPID of the process 
	 * @return String the MPID value
	 */
	public String getMPID() {
		return mpid;
	}

	/**
	 * Set the MPID of the process
	 * @param mpid the mpid value
	 */
	public void setMPID(String mpid) {
		this.mpid = mpid;
	}

	/**
	 * Return the Handle of the process instance.
	 * @return processPOID
	 */
	public String getProcessPOID() {
		return processPOID;
	}

	/**
	 * Set the Handle of the process instance.
	 * @param processPOID the processPOID value
	 */
	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}

	/**
	 * Return the parent process instance handle if this process is a sub-process.
	 * @return parentProcPOID
	 */
	public String getParentProcPOID() {
		return parentProcPOID;
	}
	
	/**
	 * Set the parent process instance handle if this process is a sub-process.
	 * @param parentProcPOID the parentProcPOID value
	 */
	public void setParentProcPOID(String parentProcPOID) {
		this.parentProcPOID = parentProcPOID;
	}
	
	/**
     * Return the parent activity instance handle if this process is a sub-process.
     * @return parentActivityPOID
     */
	public String getParentActivityPOID() {
		return parentActivityPOID;
	}

	/**
	 * Set the parent activity instance handle.
	 * @param parentActivityPOID the parentActivityPOID value
	 */
	public void setParentActivityPOID(String parentActivityPOID) {
		this.parentActivityPOID = parentActivityPOID;
	}

	/**
	 * All ten fields take part in the comparison. Null equals only null. Two infos for the same
	 * processPOID are still unequal if any other field differs, including parentActivityPOID.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ProcessInfo)) return false;

		ProcessInfo that = (ProcessInfo) o;

		if (mainVersion != that.mainVersion) return false;
		if (subVersion != that.subVersion) return false;
		if (packageHandle != null ? !packageHandle.equals(that.packageHandle)
				: that.packageHandle != null)
			return false;
		if (packageId != null ? !packageId.equals(that.packageId) : that.packageId != null)
			return false;
		if (parentActivityPOID != null ? !parentActivityPOID
				.equals(that.parentActivityPOID)
				: that.parentActivityPOID != null)
			return false;
		if (parentProcPOID != null ? !parentProcPOID.equals(that.parentProcPOID)
				: that.parentProcPOID != null)
			return false;
		if (processPOID != null ? !processPOID.equals(that.processPOID) : that.processPOID != null)
			return false;
		if (mpid != null ? !mpid.equals(that.mpid) : that.mpid != null)
			return false;
		if (templateHandle != null ? !templateHandle.equals(that.templateHandle) : that.templateHandle != null)
			return false;
		if (templateId != null ? !templateId.equals(that.templateId) : that.templateId != null)
			return false;
		
		return true;
	}

	/**
	 * Must mix in exactly the fields that equals compares. Overflow wraps silently.
	 */
	@Override
	public int hashCode() {
		int result;
		// Example with all strings null, mainVersion 1 and subVersion 2: 0, then 1, then 31, then
		// multiplied by 29 four more times gives 21925711.
		result = (packageId != null ? packageId.hashCode() : 0);
		result = 29 * result + (packageHandle != null ? packageHandle.hashCode() : 0);
		result = 29 * result + (templateId != null ? templateId.hashCode() : 0);
		result = 29 * result + (templateHandle != null ? templateHandle.hashCode() : 0);
		result = 29 * result + mainVersion;
		result = 29 * result + subVersion;
		result = 29 * result + (mpid != null ? mpid.hashCode() : 0);
		result = 29 * result + (processPOID != null ? processPOID.hashCode() : 0);
		result = 29 * result + (parentProcPOID != null ? parentProcPOID.hashCode() : 0);
		result = 29 * result + (parentActivityPOID != null ? parentActivityPOID.hashCode() : 0);
		return result;
	}
	
	/**
	 * Null fields print as the text null between quotes, for example packageId='null'.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ProcessInfo{");
		
		sb.append("packageId='").append(packageId).append("', packageHandle='").append(packageHandle).append("', ");		
		sb.append("templateId='").append(templateId).append("', templateHandle='").append(templateHandle).append("', ");
		sb.append("mainVersion=").append(mainVersion).append(", subVersion=").append(subVersion).append(", ");
		sb.append("mpid='").append(mpid).append("', processPOID='").append(processPOID).append("', ");
		sb.append("parentProcPOID='").append(parentProcPOID).append("', parentActivityPOID='").append(parentActivityPOID).append("'");		
		
		sb.append("}");
		return sb.toString();
	}
	
}
