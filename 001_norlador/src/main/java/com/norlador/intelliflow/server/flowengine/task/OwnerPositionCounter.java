/*
 * Counts tasks whose owner position is in the combined list of two position id arrays. It turns
 * the ids into an SQL IN condition and hands that, with a fixed status mask of 11, to
 * TaskManager.countTasksByStatus. getInstance offers a lazily created shared instance.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

/**
* <p>Description: 依据岗位列表统计任务数量</p>
*
*/
public class OwnerPositionCounter {
	
	private static OwnerPositionCounter instance = null;
	
	/**
	 * 统计两个岗位列表（合并后）下处于固定状态的任务数量，
	 * 两个列表均为空时返回0。
	 */
	public int countByOwnerPositions(String[] must, String[]optional) throws WorkflowException{
		int masked = 11;
		
		List pids = new ArrayList();
		if (must != null && must.length > 0) {
			for(int i=0; i<must.length;i++) pids.add(must[i]);
		}
		if (optional != null && optional.length > 0) {
			for(int i=0; i<optional.length;i++) pids.add(optional[i]);
		}
		
		// Null arrays count the same as empty ones, and when no ids remain the database is not
		// queried.
		if (pids.size() == 0) return 0;
		
		// Example: must {A} and optional {B'C} give OwnerPositionId in('A','B''C'). The last id is
		// appended outside the loop so it can close the list, and duplicate ids are kept as given.
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("OwnerPositionId in('");
		for(int i=0; i<pids.size()-1; i++){
			String pid = (String)pids.get(i);
			strbuf.append(escapeLiteral(pid) + "','");
		}
		strbuf.append(escapeLiteral((String)pids.get(pids.size()-1)) + "')");
		String sCandidatesSQL = strbuf.toString();
		
		TaskManager manager = new TaskManager();
		return manager.countTasksByStatus(sCandidatesSQL, masked);
	}
	
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 空实现
	 * @param must
	 * @param optional
	 */
	public void clearOwnerPositions(String[] must, String[]optional) throws WorkflowException{
		
	}
	
	/**
	 * 获取类的一个实例
	 */
	public static OwnerPositionCounter getInstance(){
		if(instance == null){
			instance = new OwnerPositionCounter();
		}
		return instance;
	}
}
