/*
 * Starts a new process instance from a start-workflow event. execute copies the event's keys into
 * a TemplateInitDescriptor. It requires PackageId and TemplateId and defaults the versions, owner
 * organisation and first-task flag. It then passes the descriptor, event parameters, business
 * adapter name and adapter parameters to the worklist service's initiateProcess. That service is
 * an EJB local bean when Engine.isEJB is set and the Spring bean worklistService otherwise.
 */
package com.norlador.intelliflow.server.flowengine.event.executor;

import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.xml.EventKey;
import com.norlador.intelliflow.server.client.worklist.WorklistLocal;
import com.norlador.intelliflow.server.client.worklist.WorklistUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.HashMap;

public class StartFlowExecutor implements IEventExecutor
{
	public void execute(WorkflowEvent event) throws WorkflowException
	{
		// Every exception, including the WorkflowException for a missing PackageId or TemplateId,
		// is caught and logged below, then reported to the caller as a WorkflowException.
		try
		{
			
			
			// Event keys map key names to EventKey objects whose value content holds the text read
			// below.
			HashMap eventKeys = event.getEventKeys();
			VariableSet eventParams = event.getEventParams();
			VariableSet adapterParams = event.getAdapterParams();
	
			String bizAdapterName=null;
			// The adapter name is optional and stays null when the key is absent; it is forwarded
			// unchanged to initiateProcess.
			EventKey bizAdapterNameKey = (EventKey) eventKeys.get("BizAdapterName");
			  if(bizAdapterNameKey!=null)
		      {
		          bizAdapterName= bizAdapterNameKey.getValue().getContent();
		      } 
		   TemplateInitDescriptor descriptor = new TemplateInitDescriptor();
			
			
			EventKey packageId = (EventKey) eventKeys.get("PackageId");
			if(packageId==null)
				throw new WorkflowException(
						"The start workflow event does not provide PackageId.");
		
			descriptor.setPackageId(packageId.getValue().getContent());

			
			EventKey templateId = (EventKey) eventKeys.get("TemplateId");
			if(templateId==null)
				throw new WorkflowException(
						"The start workflow event does not provide TemplateId.");
		
			descriptor.setTemplateId(templateId.getValue().getContent());

			// Versions default to 0 when absent. A present value must parse as an int, so "2"
			// gives 2, while "2.0" throws NumberFormatException, which the catch below turns into
			// a WorkflowException.
			EventKey mainVersionKey = (EventKey) eventKeys.get("MainVersion");
			int mainVersion =0;
			if(mainVersionKey!=null)
				mainVersion = Integer.parseInt(mainVersionKey.getValue().getContent());

			descriptor.setMainVersion(mainVersion);

			EventKey subVersionKey = (EventKey) eventKeys.get("SubVersion");
			int subVersion =0;
			if(subVersionKey!=null)
				subVersion = Integer.parseInt(subVersionKey.getValue().getContent());

			descriptor.setSubVersion(subVersion);
	
			// Without an OwnerOrgId key the descriptor gets the string "0" rather than null.
			EventKey ownerOrgId = (EventKey) eventKeys.get("OwnerOrgId");
			if(ownerOrgId!=null)
				descriptor.setOwnerOrgId(ownerOrgId.getValue().getContent());
			else
				descriptor.setOwnerOrgId("0");
				

			EventKey doFirstManualTaskKey = (EventKey) eventKeys.get("DoFirstManualTask");
			boolean doFirstManualTask =false;
			// Boolean.parseBoolean yields true only for "true" in any letter case; "yes" or "1"
			// give false.
			if(doFirstManualTaskKey!=null)
				doFirstManualTask = Boolean.parseBoolean(doFirstManualTaskKey.getValue().getContent());

			descriptor.setDoFirstManualTask(doFirstManualTask);
			
			
			// Staff, subject and reference keys are optional; absent ones leave the matching
			// descriptor field unset.
			EventKey staffId = (EventKey) eventKeys.get("StaffId");
			if(staffId!=null)
				descriptor.setStaffId(staffId.getValue().getContent());
				
			
			EventKey staffName = (EventKey) eventKeys.get("StaffName");
			if(staffName!=null)
				descriptor.setStaffName(staffName.getValue().getContent());
			
			EventKey staffPositionId = (EventKey) eventKeys.get("StaffPositionId");
			
			if(staffPositionId!=null)
				descriptor.setStaffPositionId(staffPositionId.getValue().getContent());

			
			
			EventKey subject = (EventKey) eventKeys.get("Subject");
			if(subject!=null)
				descriptor.setSubject(subject.getValue().getContent());

			
			
			EventKey ref1 = (EventKey) eventKeys.get("Ref1");
			if(ref1!=null)
				descriptor.setRef1(ref1.getValue().getContent());

			
			
			EventKey ref2 = (EventKey) eventKeys.get("Ref2");
			if(ref2!=null)
				descriptor.setRef2(ref2.getValue().getContent());
			
			
			
			EventKey ref3 = (EventKey) eventKeys.get("Ref3");
			if(ref3!=null)
				descriptor.setRef3(ref3.getValue().getContent());
			
			
			
			EventKey ref4 = (EventKey) eventKeys.get("Ref4");
			if(ref4!=null)
				descriptor.setRef4(ref4.getValue().getContent());
	
			
			
			EventKey ref5 = (EventKey) eventKeys.get("Ref5");
			if(ref5!=null)
				descriptor.setRef5(ref5.getValue().getContent());
		
			
			
		
			WorklistLocal worklistLocal = null;
			Worklist worklistService = null;
	
			// The service lookup and the call below test the same flag, so the reference used is
			// the one looked up for the current deployment mode.
			if (Engine.isEJB) 
			{
				worklistLocal = WorklistUtil.getLocalHome().create();
			}
			else
			{
				String worklistServiceName="worklistService";
				// The bean is fetched only if the application context contains it.
				if(ContextUtil.getApplicationContext().containsBean(
						worklistServiceName)) {
					worklistService =(Worklist)ContextUtil.getBean(worklistServiceName);
				}
			}
	 	
			if (Engine.isEJB) 
				worklistLocal.initiateProcess(descriptor, eventParams,bizAdapterName,adapterParams);
			else
				worklistService.initiateProcess(descriptor, eventParams,bizAdapterName,adapterParams); 
				  
		}
		catch (Exception e)
		{
			   WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			   // A WorkflowException is rethrown as is; any other exception is wrapped using only
			   // its toString text.
			   if (e instanceof WorkflowException)
				   throw (WorkflowException) e;
			   throw new WorkflowException(e.toString());
		   
		}	 
			
		
	}

}
