package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 状态控制工具：流程、活动和任务状态的判断、状态查询条件的构造，以及挂起、异常时备份状态的压栈和恢复。
 * <p>Statuses are single bits (Constant.PROCESS_STATUS_*, ACTIVITY_STATUS_*, TASK_STATUS_*), so a
 * set of statuses is passed as a mask, for example 20 = 4 | 16.</p>
 * <p>Backup status expression: the kind and status seen first, followed by one frame per
 * suspension (operation 3) or exception (operation 5), each tagged with the top process POID of
 * the operation, for example "P:1;3@poid". Only this class reads the expression.</p>
 */
public class StatusControlTool {

	/**
	 * Mask meaning all statuses: no status condition.
	 */
	private static final int ALL_STATUS = -99999;

	/**
	 * 未结束的活动状态：1 待执行、2 执行中、8 异常、32 超时、64 挂起。
	 */
	private static final int ACTIVITY_NOT_ENDED = 1 | 2 | 8 | 32 | 64;

	/**
	 * 未结束的任务状态：1 创建、2 领取、4 挂起、8 超时、512 异常、2048 等待赎回。
	 */
	private static final int TASK_NOT_ENDED = 1 | 2 | 4 | 8 | 512 | 2048;

	private static final String FRAME_SEPARATOR = ";";

	// ~ Status conditions
	// ========================================================================

	/**
	 * 根据活动状态掩码构造查询条件，例如20得到"(Status = 4 OR Status = 16)"。
	 *
	 * @param statusMask 状态掩码
	 * @return SQL条件
	 */
	public static String buildStatusCondition(int statusMask) {
		return statusCondition(statusMask);
	}

	/**
	 * 根据任务状态掩码构造查询条件；-99999表示全部状态，得到恒真条件（调用者把它直接接在" and "之后）；
	 * 其它不大于0的掩码没有条件，返回null。
	 *
	 * @param statusMask 状态掩码
	 * @return SQL条件或null
	 */
	public static String buildTaskStatusCondition(int statusMask) {
		if (statusMask == ALL_STATUS)
			return " (1 = 1) ";
		if (statusMask <= 0)
			return null;
		return statusCondition(statusMask);
	}

	private static String statusCondition(int statusMask) {
		StringBuffer sb = new StringBuffer(" (");
		int count = 0;
		for (int bit = 1; bit > 0 && bit <= statusMask; bit <<= 1) {
			if ((statusMask & bit) != 0) {
				if (count > 0)
					sb.append(" OR ");
				sb.append("Status = ").append(bit);
				count++;
			}
		}
		if (count == 0)
			sb.append("Status = ").append(statusMask);
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * 未结束的活动状态掩码。
	 */
	public static int getActivityNotEndedMask() {
		return ACTIVITY_NOT_ENDED;
	}

	/**
	 * 未结束的任务状态掩码。
	 */
	public static int getTaskNotEndedMask() {
		return TASK_NOT_ENDED;
	}

	// ~ Status checks
	// ========================================================================

	/**
	 * 活动是否处于终止状态：4 完成、16 取消、128 收回、256 驳回、512 跳过。
	 */
	public static boolean isEndFlag(int activityStatus) {
		return activityStatus == 4 || activityStatus == 16 || activityStatus == 128
				|| activityStatus == 256 || activityStatus == 512;
	}

	/**
	 * 任务是否处于终止状态：16 完成、32 取消、64 禁用、128 驳回、256 收回、1024 跳过。
	 */
	public static boolean isTaskEnded(int taskStatus) {
		return taskStatus == 16 || taskStatus == 32 || taskStatus == 64 || taskStatus == 128
				|| taskStatus == 256 || taskStatus == 1024;
	}

	/**
	 * 流程是否已结束：4 完成、32 取消。
	 */
	public static boolean isProcessEnded(int processStatus) {
		return processStatus == 4 || processStatus == 32;
	}

	/**
	 * 流程是否可以执行：1 运行、16 超时。
	 */
	public static boolean isActiveFlag(int processStatus) {
		return processStatus == 1 || processStatus == 16;
	}

	/**
	 * 任务能否进行指定的操作。
	 *
	 * @param task 任务
	 * @param operation 1 领取、2 交回、3 提交、4 挂起、5 恢复、6 保存、7 继续、9 驳回、10 收回、12 跳转、
	 *            13 声明/收回可被流转、14 改派
	 * @return 可以进行操作返回true
	 */
	public static boolean canTaskEnter(TaskVO task, int operation) {
		if (task == null)
			return false;
		int status = task.getStatus();
		switch (operation) {
			case 1:	// 领取：创建（或超时未领取）的任务
				return status == 1 || status == 8;
			case 2:	// 交回
			case 6:	// 保存
			case 7:	// 继续
				return status == 2 || status == 8;
			case 3:	// 提交
			case 4:	// 挂起
			case 9:	// 驳回
			case 12:	// 跳转
			case 13:	// 声明/收回可被流转：办理中的任务
				return status == 1 || status == 2 || status == 8;
			case 5:	// 恢复
				return status == 4;
			case 10:	// 收回：已完成或已跳转的任务
				return status == 16 || status == 1024;
			case 14:	// 改派
				return status == 1 || status == 2 || status == 4 || status == 8;
			default:
				return false;
		}
	}

	// ~ Backup status
	// ========================================================================

	/**
	 * 以当前状态构造备份状态表达式的初始值。
	 *
	 * @param poid 流程、活动或任务的POID
	 * @param kind "P" 流程、"A" 活动、"T" 任务
	 * @param status 当前状态
	 * @return 备份状态表达式
	 */
	public static String wrapNestedExpression(String poid, String kind, int status) {
		return kind + ":" + status;
	}

	/**
	 * 挂起（3）时压入一层备份状态，恢复（4）时弹出并返回挂起前的状态。
	 *
	 * @return "NewStatus"（Integer）与"NewBackupStatus"（String）
	 */
	public static HashMap buildRollbackStatusMap(String backup, String topProcessPOID, int operation) {
		return buildStatusMap(backup, topProcessPOID, operation);
	}

	/**
	 * 异常（5）时压入一层备份状态，解决异常（6）时弹出并返回异常前的状态。
	 *
	 * @return "NewStatus"（Integer）与"NewBackupStatus"（String）
	 */
	public static HashMap buildCompletionStatusMap(String backup, String topProcessPOID, int operation) {
		return buildStatusMap(backup, topProcessPOID, operation);
	}

	private static HashMap buildStatusMap(String backup, String topProcessPOID, int operation) {
		HashMap result = new HashMap();
		String kind = "P";
		int baseStatus = 1;
		List frames = new ArrayList();
		if (backup != null && !backup.trim().equals("")) {
			String[] parts = backup.trim().split(FRAME_SEPARATOR);
			int idx = parts[0].indexOf(':');
			if (idx > 0) {
				kind = parts[0].substring(0, idx);
				baseStatus = Integer.parseInt(parts[0].substring(idx + 1));
			}
			for (int i = 1; i < parts.length; i++)
				frames.add(parts[i]);
		}

		if (operation == 3 || operation == 5) {
			frames.add(operation + "@" + topProcessPOID);
		} else if (operation == 4 || operation == 6) {
			int pushOp = (operation == 4) ? 3 : 5;
			// The latest frame of that operation and process is taken; failing that, the latest
			// frame of that operation.
			int found = -1;
			for (int i = frames.size() - 1; i >= 0 && found < 0; i--) {
				if (frames.get(i).equals(pushOp + "@" + topProcessPOID))
					found = i;
			}
			for (int i = frames.size() - 1; i >= 0 && found < 0; i--) {
				if (((String) frames.get(i)).startsWith(pushOp + "@"))
					found = i;
			}
			if (found >= 0)
				frames.remove(found);
		}

		int newStatus = currentStatus(kind, baseStatus, frames);
		String newBackup;
		if (frames.isEmpty()) {
			// Nothing left to restore: the next suspension or exception starts from the status
			// the object has then.
			newBackup = "";
		} else {
			StringBuffer sb = new StringBuffer(kind + ":" + baseStatus);
			for (int i = 0; i < frames.size(); i++)
				sb.append(FRAME_SEPARATOR).append(frames.get(i));
			newBackup = sb.toString();
		}
		result.put("NewStatus", new Integer(newStatus));
		result.put("NewBackupStatus", newBackup);
		return result;
	}

	/**
	 * The status the top frame stands for: the suspended or exception status of the kind, or the
	 * first status when no frame is left.
	 */
	private static int currentStatus(String kind, int baseStatus, List frames) {
		if (frames.isEmpty())
			return baseStatus;
		String top = (String) frames.get(frames.size() - 1);
		boolean suspended = top.startsWith("3@");
		if ("A".equals(kind))
			return suspended ? 64 : 8;
		if ("T".equals(kind))
			return suspended ? 4 : 512;
		return suspended ? 2 : 8;
	}
}
