/*
 * Ends a nested process and hands control back to the activity that started it. The constructor
 * marks the pre and post stages done, so with the task cursor at 0, loadActions runs the task
 * actions and then isStartFlag. isStartFlag finds the parent activity either locally or, through
 * EngineRemoteService, in a remote engine. While the parent is still in status 1, it sleeps one
 * second and returns this activity so it can be tried again. Otherwise it resumes the parent as a
 * SubFlowActivity, completes this activity and terminates the current process.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套流程中，唤醒父流程活动并结束当前流程的节点。
 */
public class ParentWaitActivity extends ActivityInstance {
	
	private static final long serialVersionUID = 3718267702320269274L;

	public ParentWaitActivity(NodeVO node, ProcessVO process) throws WorkflowException{
		super(node,process);		
		activityVO.setPreActionCursor(1);
		activityVO.setPostActionCursor(1);
	}
	
	private ParentWaitActivity(){
		
	}
	
	public ParentWaitActivity(ActivityVO _activity){
		activityVO = _activity;
	}

	public Object clone(){
		return super.copyInto( new ParentWaitActivity() );
	}

	public List loadActions(int activityFlag) throws WorkflowException {
		int preCursor = activityVO.getPreActionCursor();
		int postCursor = activityVO.getPostActionCursor();
		int taskCursor = activityVO.getTaskActionCursor();
		
		
		if(preCursor == 0)
			return runPreActions();
		if(taskCursor == 0)

			return runTaskActions();
		if(postCursor == 0)

			return runPostActions();
			
		return isStartFlag(activityFlag);
	}
	
	
	public List isStartFlag(int activityFlag) throws WorkflowException{
		String processHandle = getActivityVO().getProcessPOID();
		ProcessVO process = getProcess();
		ActivityService aService = new ActivityService();
		List result = null;
			
		// 父活动在本引擎中
		if ( process.getStartMode() == 2&&process.getExecMode()==1 ) {
			if ( aService.getActivity(process.getParentActivityPOID()).getStatus() == 1 ){
				// 父活动仍在运行：等待一秒后重新返回本活动
				try{
					// An interrupted sleep is ignored, and the retry result is returned anyway.
					Thread.sleep(1000);
				} 
				catch(Exception ex){
				}
				
				result = new ArrayList();
				result.add(this);
				// This early return skips completion and termination, so both happen only after
				// the parent has left status 1.
				return result;
			}
			// Resume parent activity.
			SubFlowActivity subflowActivity = (SubFlowActivity)aService.resumeActivityById(process.getParentActivityPOID());
			// The resumed parent receives this process's handle through setParentProcessId.
			subflowActivity.setParentProcessId(processHandle);
			
			result = new ArrayList();
			result.add(subflowActivity);
		}
		// 父活动在远程引擎中
		else if( process.getStartMode() == 16
				&&process.getExecMode()==1 ){
			// The trigger source names the remote container, and the cached session for it is used
			// for both remote calls.
			String containerRef = process.getTriggerSource();
			EngineRemoteService engineService = new EngineRemoteService();
			String sessionId = RemoteCacheDao.loadSession(containerRef);
			
			// 父活动仍在运行：等待一秒后重新返回本活动
			if ( engineService.getActivity(containerRef,sessionId,process.getParentActivityPOID()).getStatus() == 1 ){
				try {
					Thread.sleep(1000);
				} 
				catch (Exception ex) {
					ex.printStackTrace();
				}
				
				result = new ArrayList();
				result.add(this);
				return result;
			}
			
			// Resume parent activity.
			SubFlowActivity subflowActivity = (SubFlowActivity)engineService.resumeActivity(containerRef, sessionId, process.getParentActivityPOID());
			subflowActivity.setParentProcessId(processHandle);
			
			result = new ArrayList();
			result.add(subflowActivity);
		}
		// Reached after a resume, and also for any other start and exec mode combination. In that
		// case result stays null and the process ends without resuming anything.
		aService.completeActivity(this);
		new ProcessManager().terminateProcess(process);
		return result;		
	}
}
