/*
 * Instance class for a split node (node type 4). Apart from its constructors and clone it adds
 * nothing to SplitActivity, so all stage handling is inherited.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 分支节点（节点类型4）实例类: runs its stages as SplitActivity does.
 */
public class SequentialActivity extends SplitActivity {
	private static final long serialVersionUID = -4081436220187719566L;

	// ~ Constructors
	// ===========================================================

	/**
	 * 创建节点实例.
	 *
	 * @param node
	 *            NodeInstance定义VO
	 * @param process
	 *            流程定义VO
	 */
	public SequentialActivity(NodeVO node, ProcessVO process) throws WorkflowException {
		super(node, process);
	}

	public SequentialActivity(ActivityVO activityVo) {
		super(activityVo);
	}

	// ~ Methods
	// ========================================================================

	/**
	 * Clone一个对象
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// A fresh instance built from a null ActivityVO is handed to the inherited copyInto, so
		// the copy is created as a SequentialActivity rather than as a SplitActivity.
		return super.copyInto(new SequentialActivity((ActivityVO) null));
	}
}
