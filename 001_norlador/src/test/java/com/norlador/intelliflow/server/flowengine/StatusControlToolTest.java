package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;

/**
 * The status rules the engine checks before it changes a process, activity or task, and the
 * backup status that suspension and exception handling push and pop.
 */
public class StatusControlToolTest {

	@Test
	public void statusMasksBecomeConditionsOnTheStatusColumn() {
		assertEquals(" (Status = 4 OR Status = 16) ", StatusControlTool.buildStatusCondition(20));
		assertEquals(" (Status = 1) ", StatusControlTool.buildTaskStatusCondition(1));
		// all statuses: a condition that always holds, since callers append it after " and "
		assertEquals(" (1 = 1) ", StatusControlTool.buildTaskStatusCondition(-99999));
		assertNull(StatusControlTool.buildTaskStatusCondition(0));
	}

	@Test
	public void aTaskIsClaimedWhenNewSubmittedWhenOpenAndRetractedWhenDone() {
		assertTrue(StatusControlTool.canTaskEnter(task(1), 1));
		assertFalse(StatusControlTool.canTaskEnter(task(2), 1));
		assertTrue(StatusControlTool.canTaskEnter(task(2), 3));
		assertFalse(StatusControlTool.canTaskEnter(task(4), 3));
		assertTrue(StatusControlTool.canTaskEnter(task(4), 5));
		assertTrue(StatusControlTool.canTaskEnter(task(16), 10));
		assertFalse(StatusControlTool.canTaskEnter(task(2), 10));
		assertTrue(StatusControlTool.isTaskEnded(16));
		assertFalse(StatusControlTool.isTaskEnded(2));
		assertTrue(StatusControlTool.isActiveFlag(16));
		assertFalse(StatusControlTool.isActiveFlag(8));
	}

	@Test
	public void aSuspensionInsideAnExceptionIsUndoneInTurn() {
		// a running activity fails: exception pushed
		String backup = StatusControlTool.wrapNestedExpression("a1", "A", 1);
		HashMap failed = StatusControlTool.buildCompletionStatusMap(backup, "p1", 5);
		// the process tree is suspended while in exception
		HashMap suspended = StatusControlTool.buildRollbackStatusMap((String) failed.get("NewBackupStatus"), "p1", 3);
		assertEquals(new Integer(64), suspended.get("NewStatus"));

		HashMap resumed = StatusControlTool.buildRollbackStatusMap((String) suspended.get("NewBackupStatus"), "p1", 4);
		assertEquals(new Integer(8), resumed.get("NewStatus"));
		HashMap resolved = StatusControlTool.buildCompletionStatusMap((String) resumed.get("NewBackupStatus"), "p1", 6);
		assertEquals(new Integer(1), resolved.get("NewStatus"));
		assertEquals("", resolved.get("NewBackupStatus"));
	}

	private static TaskVO task(int status) {
		TaskVO task = new TaskVO();
		task.setStatus(status);
		return task;
	}
}
