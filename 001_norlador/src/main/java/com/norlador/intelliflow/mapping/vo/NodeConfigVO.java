/*
 * Holds the configuration assigned to one process step: package, template and versions, node id
 * and name, business code chain, condition, task page, task handler, commit adapter and done-task
 * page. Each public static string matches one of these property names with a leading capital.
 * Identity rests on poid alone.
 */
package com.norlador.intelliflow.mapping.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Javabean 流程步骤分配VO
 */
public class NodeConfigVO implements Serializable  {

	private static final long serialVersionUID = 2172762058123510245L;

	/**
	 * Each constant holds the capitalised name of one field below; for example, PackageId holds
	 * "PackageId" for packageId. The class itself never reads these constants.
	 */
	public static String POID = "POID";
	public static String PackageId = "PackageId";
	public static String TemplateId = "TemplateId";
	public static String MainVersion = "MainVersion";
	public static String SubVersion = "SubVersion";
	public static String NodeId = "NodeId";
	public static String NodeName = "NodeName";
	public static String BizCodeChain = "BizCodeChain";
	public static String Condition = "Condition";
	public static String TaskPage = "TaskPage";
	public static String TaskHandler = "TaskHandler";
	public static String CommitAdapter = "CommitAdapter";
	public static String DoneTaskPage = "DoneTaskPage";

	private String poid;
	private String packageId;
	private String templateId;
	private int mainVersion;
	private int subVersion;
	private String nodeId;
	private String nodeName;
	private String bizCodeChain;
	private String condition;
	private String taskPage;
	private String taskHandler;
	private String commitAdapter;
	private String doneTaskPage;

	public String getBizCodeChain() {
		return this.bizCodeChain;
	}

	public void setBizCodeChain(String bizCodeChain) {
		this.bizCodeChain = bizCodeChain;
	}

	public String getCommitAdapter() {
		return this.commitAdapter;
	}

	public void setCommitAdapter(String commitAdapter) {
		this.commitAdapter = commitAdapter;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDoneTaskPage() {
		return this.doneTaskPage;
	}

	public void setDoneTaskPage(String doneTaskPage) {
		this.doneTaskPage = doneTaskPage;
	}

	public int getMainVersion() {
		return this.mainVersion;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getPackageId() {
		return this.packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPoid() {
		return this.poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public int getSubVersion() {
		return this.subVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	public String getTaskHandler() {
		return this.taskHandler;
	}

	public void setTaskHandler(String taskHandler) {
		this.taskHandler = taskHandler;
	}

	public String getTaskPage() {
		return this.taskPage;
	}

	public void setTaskPage(String taskPage) {
		this.taskPage = taskPage;
	}

	public String getTemplateId() {
		return this.templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * Equality uses only poid, unlike ActionMappingVO, which keys on package, template, versions,
	 * node and business code chain. Two configs for the same node with different poids are
	 * therefore unequal, and two configs whose poid is null compare equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof NodeConfigVO) {
			NodeConfigVO rhs = (NodeConfigVO) object;
			return new EqualsBuilder().append(this.getPoid(), rhs.getPoid()).isEquals();
		}
		return false;
	}

	/**
	 * Hashes poid alone to stay consistent with equals. If poid changes after the object is put in
	 * a HashSet or HashMap, the entry stays filed under its old hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getPoid()).toHashCode();
	}
}
