/*
 * Rewrites an in-memory workflow file in place so that its package, its first template, that
 * template's node, route and graphic handles, and its assignment policies and action mappings
 * carry a new package id, template id, name or version. changeWfFile takes the target package and
 * its ancestors from a list, sets the package fields, then calls changeTemplate. changeTemplate
 * rebuilds the template handle through HandleGenerator and gives each child handle that new
 * prefix. changeVersion reuses changeTemplate with the template's current id, name and remark, so
 * only the version parts change. Nothing is returned; callers see the changes on the objects they
 * passed in.
 */
package com.norlador.intelliflow.util;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.Edge;
import com.norlador.intelliflow.flowmodel.xml.EdgesItem;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplateGraphics;
import com.norlador.intelliflow.flowmodel.xml.TemplatePackage;
import com.norlador.intelliflow.flowmodel.xml.TemplatesItem;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Vertex;
import com.norlador.intelliflow.flowmodel.xml.VertexesItem;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;

import java.util.List;

/**
 * 流程模板文件通用的基础信息处理工具类
 */
public class FlowModelChangeUtil {

	/**
	 * 更改流程文件
	 * @param wfFile
	 * @param packageVOList
	 * @param templateId
	 * @param templateName
	 * @param remark
	 * @param mainVersion
	 * @param subVersion
	 */
	public static void changeWfFile(WfFile wfFile, List packageVOList, String templateId, String templateName, String remark, int mainVersion, int subVersion) {
		WfPackage wfPackage=wfFile.getWfPackage();
		// The last list element is the package being written. An empty list makes get(-1) throw
		// IndexOutOfBoundsException, and every element must be a PackageVO or the cast fails.
		PackageVO packageVO=(PackageVO)packageVOList.get(packageVOList.size()-1);
		wfPackage.setHandle(HandleGenerator.getPackageHandle(packageVO.getId()));
		wfPackage.setId(packageVO.getId());
		wfPackage.setName(packageVO.getName());
		wfPackage.setRemark(packageVO.getRemark());
		// Elements before the last become the parent path in list order: for [A, B, C] the package
		// takes C's fields and the path holds A then B. A one-element list clears any existing
		// parent path to null.
		if(packageVOList.size()>1) {
			int size=packageVOList.size()-1;
			TemplatePackage[] parentTemplatePackageArr=new TemplatePackage[size];
			for(int i=0;i<size;i++) {
				PackageVO parentPackageVO=(PackageVO)packageVOList.get(i);
				TemplatePackage templatePackage=new TemplatePackage();
				templatePackage.setHandle(HandleGenerator.getPackageHandle(parentPackageVO.getId()));
				templatePackage.setId(parentPackageVO.getId());
				templatePackage.setName(parentPackageVO.getName());
				templatePackage.setRemark(parentPackageVO.getRemark());
				parentTemplatePackageArr[i]=templatePackage;
			}
			ParentPackagePath parentPackagePath=new ParentPackagePath();
			parentPackagePath.setTemplatePackage(parentTemplatePackageArr);
			wfPackage.setParentPackagePath(parentPackagePath);
		}else{
			wfPackage.setParentPackagePath(null);
		}
		
		// The templates object and its item array must be non-null. Only the first template item
		// is rewritten, and any further items keep their old ids and handles; an empty array skips
		// template changes entirely.
		TemplatesItem[] templateItems=wfPackage.getTemplates().getTemplatesItem();
		if(templateItems.length>0) {
			Template template=templateItems[0].getTemplate();
				if(template!=null) {
					changeTemplate(template, packageVO.getId(), templateId, templateName, remark, mainVersion, subVersion);
				}
		}
		
		// Only the AssignPolicies containers are stamped here; the AssignPolicy entries inside
		// them are left as they are, unlike in changeVersion.
		AssignPolicies[] assignPoliciesArr=wfFile.getAssignPolicies();
		if(assignPoliciesArr!=null) {
			for(int i=0;i<assignPoliciesArr.length;i++) {
				AssignPolicies assignPolicies=assignPoliciesArr[i];
				assignPolicies.setPackageId(packageVO.getId());
				assignPolicies.setTemplateId(templateId);
				assignPolicies.setMainVersion(mainVersion);
				assignPolicies.setSubVersion(subVersion);
			}
		}
		// Action mappings, when present, get the same package id, template id and version as the
		// template.
		ActionMappings actionMappings=wfFile.getActionMappings();
		if(actionMappings!=null) {
			actionMappings.setPackageId(packageVO.getId());
			actionMappings.setTemplateId(templateId);
			actionMappings.setMainVersion(mainVersion);
			actionMappings.setSubVersion(subVersion);
		}
	}
	
	/**
	 * 修改模板文件模板信息
	 * @param template
	 * @param packageId
	 * @param templateId
	 * @param templateName
	 * @param remark
	 * @param mainVersion
	 * @param subVersion
	 */
	public static void changeTemplate(Template template, String packageId, String templateId, String templateName, String remark, int mainVersion, int subVersion) {
		// The template handle must be built before any node or route is touched, because every
		// child handle below takes its first 24 characters from it. For main version 1 and sub
		// version 0 it ends in 0001000000000000.
		String templateHandle=HandleGenerator.getTemplateHandle(packageId, templateId, mainVersion, subVersion);
		template.setHandle(templateHandle);
		template.setId(templateId);
		template.setName(templateName);
		template.setRemark(remark);
		template.setMainVersion(mainVersion);
		template.setSubVersion(subVersion);
		//修改节点handle
		Object object=template.getNodes().getStartNode();
		StartNode startNode=null;
		if(object!=null) {
			startNode=(StartNode)object;
			startNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, startNode.getHandle()));
		}
		//修改节点
		object=template.getNodes().getTaskNode();
		TaskNode taskNode=null;
		TaskNode[] taskNodeArr=null;
		if(object!=null) {
			taskNodeArr=(TaskNode[])object;
			for(int i=0;i<taskNodeArr.length;i++) {
				taskNode=taskNodeArr[i];
				taskNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, taskNode.getHandle()));
			}
		}
		//hebing
		object=template.getNodes().getJoinNode();
		JoinNode joinNode=null;
		JoinNode[] joinNodeArr=null;
		if(object!=null) {
			joinNodeArr=(JoinNode[])object;
			for(int i=0;i<joinNodeArr.length;i++) {
				joinNode=joinNodeArr[i];
				joinNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, joinNode.getHandle()));
			}
		}
		//fenzhi
		object=template.getNodes().getSplitNode();
		SplitNode splitNode=null;
		SplitNode[] splitNodes=null;
		if(object!=null) {
			splitNodes=(SplitNode[])object;
			for(int i=0;i<splitNodes.length;i++) {
				splitNode=splitNodes[i];
				splitNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, splitNode.getHandle()));
			}
		}
		//事件节点
		object=template.getNodes().getEventNode();
		EventNode eventNode=null;
		EventNode[] eventNodeArr=null;
		if(object!=null) {
			eventNodeArr=(EventNode[])object;
			for(int i=0;i<eventNodeArr.length;i++) {
				eventNode=eventNodeArr[i];
				eventNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, eventNode.getHandle()));
			}
		}
		//定时节点
		object=template.getNodes().getTimerNode();
		TimerNode timerNode=null;
		TimerNode[] timerNodeArr=null;
		if(object!=null) {
			timerNodeArr=(TimerNode[])object;
			for(int i=0;i<timerNodeArr.length;i++) {
				timerNode=timerNodeArr[i];
				timerNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, timerNode.getHandle()));
			}
		}
		//子流程节点
		object=template.getNodes().getSubflowNode();
		SubflowNode subflowNode=null;
		SubflowNode[] subflowNodes=null;
		if(object!=null) {
			subflowNodes=(SubflowNode[])object;
			for(int i=0;i<subflowNodes.length;i++) {
				subflowNode=subflowNodes[i];
				subflowNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, subflowNode.getHandle()));
			}
		}
		//路由节点
		object=template.getNodes().getNopNode();
		NopNode nopNode=null;
		NopNode[] nopNodes=null;
		if(object!=null) {
			nopNodes=(NopNode[])object;
			for(int i=0;i<nopNodes.length;i++) {
				nopNode=nopNodes[i];
				nopNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, nopNode.getHandle()));
			}
		}
		//结束节点
		object=template.getNodes().getDoneNode();
		DoneNode doneNode=null;
		DoneNode[] doneNodes=null;
		if(object!=null) {
			doneNodes=(DoneNode[])object;
			for(int i=0;i<doneNodes.length;i++) {
				doneNode=doneNodes[i];
				doneNode.setHandle(HandleGenerator.changeNodeHandle(templateHandle, doneNode.getHandle()));
			}
		}
		//修改路由 handle fromNodeHandle toNodeHandle
		RoutesItem[] routesItemArr=template.getRoutes().getRoutesItem();
		if(routesItemArr!=null) {
			RoutesItem routeItems=null;
			Route route=null;
			for(int i=0;i<routesItemArr.length;i++) {
				routeItems=routesItemArr[i];
				route=routeItems.getRoute();
				route.setHandle(HandleGenerator.changeRouteHandle(templateHandle, route.getHandle()));
				route.setFromNodeHandle(HandleGenerator.changeRouteHandle(templateHandle, route.getFromNodeHandle()));
				route.setToNodeHandle(HandleGenerator.changeRouteHandle(templateHandle, route.getToNodeHandle()));
			}
		}
		//view相的handle
		TemplateGraphics templateGraphics=template.getTemplateGraphics();
		if(templateGraphics!=null) {
			VertexesItem[] vertexesItemArr=templateGraphics.getVertexes().getVertexesItem();
			VertexesItem vertexesItem=null;
			if(vertexesItemArr!=null){
				for(int i=0;i<vertexesItemArr.length;i++) {
					vertexesItem= vertexesItemArr[i];
					Vertex vertex=vertexesItem.getVertex();
					vertex.setHandle(HandleGenerator.changeNodeHandle(templateHandle, vertex.getHandle()));
				}
			}
			EdgesItem[] edgesItemArr=templateGraphics.getEdges().getEdgesItem();
			EdgesItem edgesItem=null;
			if(edgesItemArr!=null) {
				for(int i=0;i<edgesItemArr.length;i++) {
					edgesItem=edgesItemArr[i];
					Edge edge=edgesItem.getEdge();
					edge.setHandle(HandleGenerator.changeRouteHandle(templateHandle, edge.getHandle()));
				}
			}
		}
	}
	
	
	/**
	 * 修改流程文件版本
	 * @param wfFile
	 * @param mainVersion
	 * @param subVersion
	 */
	public static void changeVersion(WfFile wfFile, int mainVersion, int subVersion) {
		// The package id comes from the file itself, and the template keeps its own id, name and
		// remark, so only characters 16 to 23 of each handle change. Moving to version 2.3 writes
		// 00020003 there.
		WfPackage wfPackage=wfFile.getWfPackage();
		String packageId=wfPackage.getId();
		TemplatesItem[] templateItems=wfPackage.getTemplates().getTemplatesItem();
		if(templateItems.length>0) {
			Template template=templateItems[0].getTemplate();
			if(template!=null) {
				changeTemplate(template, packageId, template.getId(), template.getName(), template.getRemark(), mainVersion, subVersion);
			}
		}
		// Unlike changeWfFile, this also stamps the version onto each inner AssignPolicy, skipping
		// null or empty arrays. Package and template ids are left as they are.
		AssignPolicies[] assignPoliciesArr=wfFile.getAssignPolicies();
		if(assignPoliciesArr!=null) {
			for(int i=0;i<assignPoliciesArr.length;i++) {
				AssignPolicies assignPolicies=assignPoliciesArr[i];
				assignPolicies.setMainVersion(mainVersion);
				assignPolicies.setSubVersion(subVersion);
				AssignPolicy[] assignPolicyArr=assignPolicies.getAssignPolicy();
				if(assignPolicyArr!=null && assignPolicyArr.length>0){
					for(int j=0; j<assignPolicyArr.length; j++){
						assignPolicyArr[j].setMainVersion(mainVersion);
						assignPolicyArr[j].setSubVersion(subVersion);
					}
					
				}
			}
		}
		
		ActionMappings actionMappings=wfFile.getActionMappings();
		if(actionMappings!=null) {
			actionMappings.setMainVersion(mainVersion);
			actionMappings.setSubVersion(subVersion);
		}
	}
}
