/*
 * Service entry point for event watches, event queue rows and consumed events. Nearly every method
 * creates a new EventDaoProxy, which gets the DAO for the configured database type from
 * EventDaoFactory, and forwards one call. A few methods add logic: getEventWatchQuery attaches the
 * process variables to a watch, removeEventWatchesByActivity queries and then deletes, and
 * saveConsumedEvent checks a configuration switch first. The static buildEventKeysMap turns an
 * event's key definitions into a pair of $-terminated strings. It evaluates expression keys
 * against the process variables and sorts the keys by "name:kind", so the same set of keys gives
 * the same strings whatever order they were declared in.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchQueryVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.EventKeys;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.var.VariableUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventWatchFacade {

	/**
	 * 新加一个事件监听。
	 * 
	 * @param eventWatch
	 *                 EventWatchVO 事件监听VO。
	 * @throws WorkflowException
	 */
	public void addEventWatch(EventWatchVO eventWatch) throws WorkflowException {
		// A new proxy, and with it a new DAO, is created on every call, so nothing is cached
		// between calls.
		EventDaoProxy ed = new EventDaoProxy();
		ed.addEventWatch(eventWatch);
	}

	/**
	 * 根据POID删除一个事件监听。
	 * 
	 * @param eventWatch
	 *                 EventWatchVO 事件监听VO。
	 * @throws WorkflowException
	 */
	public void removeEventWatch(EventWatchVO eventWatch)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeEventWatchByPoid(eventWatch.getPOID());
	}

	/**
	 * 根据POID删除一个事件监听。
	 * 
	 * @param poid
	 *                 事件监听POID。
	 * @throws WorkflowException
	 */
	public void removeEventWatchByPoid(String poid) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeEventWatchByPoid(poid);
	}

	/**
	 * 查询事件监听列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventWatchesByTitle(String condition)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findEventWatchesByTitle(condition);
	}

	/**
	 * 查询事件监听列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueues(String condition) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findEventQueues(condition);
	}

	/**
	 * 分页查询事件监听列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @param offset
	 *                 起始记录。
	 * @param size
	 *                 记录数。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueuesPage(String condition, int offset, int size)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findEventQueuesPage(condition, offset, size);
	}

	/**
	 * 取得事件监听数。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return int 返回记录数。
	 * @throws WorkflowException
	 */
	public int countEventQueues(String condition) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.countEventQueues(condition);
	}

	/**
	 * 用POID查询事件监听。
	 * 
	 * @param poid
	 *                 事件监听POID。
	 * @return EventWatchVO 返回的事件监听VO。
	 * @throws WorkflowException
	 */
	public EventWatchVO getEventWatch(String poid) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.getEventWatch(poid);
	}

	/**
	 * 查询事件监听列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventWatches(String condition) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findEventWatches(condition);
	}

	/**
	 * 更新EventQueue的状态。
	 * 
	 * @param eventQueue
	 *                 EventQueueVO
	 * @param clearInfo
	 *                 boolean
	 * @return boolean 更新结果。
	 * @throws WorkflowException
	 */
	public boolean updateEventQueueState(EventQueueVO eventQueue,
			boolean clearInfo) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.updateEventQueueState(eventQueue, clearInfo);

	}

	/**
	 * 用EventWatchVO查询流程变量列表。
	 * 
	 * @param vo
	 *                 EventWatchVO
	 * @return EventWatchQueryVO 返回的查询结果。
	 * @throws WorkflowException
	 */
	public EventWatchQueryVO getEventWatchQuery(EventWatchVO vo)
			throws WorkflowException {
		// The cast needs vo to be an EventWatchQueryVO at runtime, otherwise a ClassCastException
		// is thrown. The object returned is the same instance that was passed in, with its
		// variable set filled in.
		EventWatchQueryVO ewQueryVO = (EventWatchQueryVO) vo;
		ProcessService ps = new ProcessService();
		// Reads the process instance's variables by the watch's ProcessPOID.
		com.norlador.intelliflow.util.var.VariableSet vs = ps
				.getVariableSet(vo.getProcessPOID());
		Iterator it = vs.getNameSet().iterator();
		com.norlador.intelliflow.flowmodel.xml.VariableSet tvs = new com.norlador.intelliflow.flowmodel.xml.VariableSet();
		com.norlador.intelliflow.util.var.Variable aVar = null;
		com.norlador.intelliflow.flowmodel.xml.Variable tvar = null;
		// Each runtime variable becomes an XML Variable with the same bizKey, kind, name and
		// remark. Its value is carried as string content inside a Value object.
		while (it.hasNext()) {
			tvar = new com.norlador.intelliflow.flowmodel.xml.Variable();
			aVar = vs
					.getVariable((String) it.next());
			tvar.setBizKey(aVar.isBizKey());
			tvar.setKind(aVar.getKind());
			tvar.setName(aVar.getName());
			tvar.setRemark(aVar.getRemark());
			com.norlador.intelliflow.flowmodel.xml.Value tv = new com.norlador.intelliflow.flowmodel.xml.Value();
			tv.setContent(aVar.getValueString());
			tvar.setValue(tv);
			tvs.addVariable(tvar);
		}
		// Any earlier process variable set on the passed object is replaced.
		ewQueryVO.setProcessVariableSet(tvs);
		return ewQueryVO;
	}

	/**
	 * 根据ProcessPOID删除所有的EventWatch。
	 * 
	 * @param processPOID
	 *                 ProcessPOID
	 * @throws WorkflowException
	 */
	public void removeEventWatchesByProcess(String processPOID)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeEventWatchesByProcess(processPOID);
	}

	/**
	 * 根据ActivityPOID删除所有的EventWatch。
	 * 
	 * @param activityPOID
	 *                 ActivityPOID
	 * @throws WorkflowException
	 */
	public void removeEventWatchesByActivity(String activityPOID)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		// Builds EventActivityPOID='...' with quotes doubled. A null activity POID produces
		// EventActivityPOID='null'.
		List eventWatches = ed.findEventWatches("EventActivityPOID='"
				+ (activityPOID == null ? null : activityPOID.replace("'", "''")) + "'");
		// A null or empty result means there is nothing to remove.
		if (eventWatches == null || eventWatches.size() == 0) {
			return;
		}
		EventWatchVO ew = null;
		// Each matching watch is deleted by its own POID. An exception stops the loop before the
		// remaining watches are reached.
		for (Iterator it = eventWatches.iterator(); it.hasNext();) {
			ew = (EventWatchVO) it.next();
			ed.removeEventWatchByPoid(ew.getPOID());
		}
	}

	/**
	 * 添加EventQueue。
	 * 
	 * @param eq
	 *                 EventQueueVO
	 * @throws WorkflowException
	 */
	public void addEventQueue(EventQueueVO eq) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.addEventQueue(eq);
	}

	/**
	 * 根据poid查询删除EventQueue。
	 * 
	 * @param poid
	 *                 POID
	 * @throws WorkflowException
	 */
	public void removeEventQueue(String poid) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeEventQueue(poid);
	}

	/**
	 * 根据ActivityPOID删除所有的EventQueue。
	 * 
	 * @param activityPOID
	 *                 ActivityPOID
	 * @throws WorkflowException
	 */
	public void removeEventQueuesByActivity(String activityPOID)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeEventQueuesByActivity(activityPOID);
	}

	/**
	 * 查询EventQueue列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findEventQueueList(String condition) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findEventQueueList(condition);
	}

	/**
	 * 修改一个事件队列。
	 * 
	 * @param eventQueue
	 *                 EventQueueVO
	 * @throws WorkflowException
	 */
	public void updateEventQueue(EventQueueVO eventQueue)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.updateEventQueue(eventQueue);
	}

	/**
	 * 保存已使用的事件
	 * 
	 * @param consumedEvent
	 *                 ConsumedEventVO
	 * @throws WorkflowException
	 */
	public void saveConsumedEvent(ConsumedEventVO consumedEvent)
			throws WorkflowException {
		// 根据系统参数决定是否保存流转事件！

		String saveOrNot = ConfigInfo.getConfigParameterValue("SaveConsumedEvent");

		// Saving is skipped when the parameter is missing or is "0" after trimming. Any other
		// value, such as "1" or " 2 ", lets the record be written.
		if (saveOrNot == null || "0".equals(saveOrNot.trim())) {
			return;
		}
		EventDaoProxy ed = new EventDaoProxy();
		ed.saveConsumedEvent(consumedEvent);
	}

	/**
	 * 修改一个已使用的事件。
	 * 
	 * @param consumedEvent
	 *                 ConsumedEventVO
	 * @throws WorkflowException
	 */
	public void updateConsumedEvent(ConsumedEventVO consumedEvent)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.updateConsumedEvent(consumedEvent);
	}

	/**
	 * 根据流程POID删除所有已使用的事件。
	 * 
	 * @param processPOID
	 *                 String 流程POID。
	 * @throws WorkflowException
	 */
	public void removeConsumedEventsByProcess(String processPOID)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeConsumedEventsByProcess(processPOID);
	}

	/**
	 * 根据POID删除一个已使用的事件。
	 * 
	 * @param poid
	 *                 String 事件POID。
	 * @throws WorkflowException
	 */
	public void removeConsumedEvents(String poid) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		ed.removeConsumedEvents(poid);
	}

	/**
	 * 查询已使用事件列表。
	 * 
	 * @param condition
	 *                 查询条件。
	 * @return List 返回的查询结果。
	 * @throws WorkflowException
	 */
	public List findConsumedEvents(String condition) throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.findConsumedEvents(condition);
	}

	/**
	 * 用POID查询已使用事件。
	 * 
	 * @param poid
	 *                 事件POID。
	 * @return ConsumedEventVO 返回的事件VO。
	 * @throws WorkflowException
	 */
	public ConsumedEventVO getConsumedEvent(String poid)
			throws WorkflowException {
		EventDaoProxy ed = new EventDaoProxy();
		return ed.getConsumedEvent(poid);
	}

	/**
	 * 从事件的定义取得事件关键字键值对的map。
	 * 
	 * @return Map 返回事件关键字键值对的map。 key是keyString，值是valueString。
	 * @throws WorkflowException
	 */
	public static Map buildEventKeysMap(EventKeys keys, String processPOID,
			ActivityVO activity, TemplateVO template) throws WorkflowException {
		// When keys is null, an empty map is returned. It has neither the keys string nor the
		// values string.
		Map map = new HashMap();
		if (keys == null) {
			return map;
		}
		// The array and the map are both sized from the key count. With zero keys the loops below
		// do nothing, and both strings end up empty.
		int count = keys.getEventKeysItemCount();
		String[] keysNameAndKind = new String[count];
		Map eventKeysAndValue = new HashMap();

		// keyNameAndKind是由key的name和kind组成的一个string，这个string的格式是"name:kind"
		String keyNameAndKind = null;

		// The process variables are loaded before the loop, even when no key holds an expression,
		// because every expression key is evaluated against them.
		com.norlador.intelliflow.util.var.VariableSet vs = (new ProcessManager())
				.getAllVariables(processPOID);

		ExpressionParser parser = new ExpressionParser();

		for (int k = 0; k < count; k++) {
			String name = keys.getEventKeysItem(k).getEventKey().getName();

			int kind = keys.getEventKeysItem(k).getEventKey().getKind();

			// For kinds other than 1, this raw content is used as the value unchanged.
			String value = keys.getEventKeysItem(k).getEventKey().getValue().getContent();
			// kind为1表示计算表达式的type，此时求值表达式并为其设置正确的值和正确的kind
			if (kind == 1) {
				// 如果当前的EventWatch不是流程实例发出的，则key的value不可包含表达式！
				if (processPOID == null) {
					// Expression keys need a process instance to evaluate against, so a null
					// processPOID is rejected, naming the key.
					throw new WorkflowException(
							"接收到的事件中不能包含表达式类型的关键字，事件关键字为: " + name);
				}

				Object expValue;
				try {
					// A ParseException is rethrown as a WorkflowException naming the template, its
					// version, the node and the key. This uses template and activity, so both must
					// be non-null on this path.
					expValue = parser.eval(value, vs);
				} catch (ParseException ex) {
					throw new WorkflowException("流程模板 "
							+ template.getName() + '(' + template.getId()
							+ ") v" + template.getMainVersion() + '.'
							+ template.getSubVersion() + " 的事件监听结点 "
							+ activity.getNodeName() + "(" + activity.getNodeId()
							+ ") 的监听器定义中，键 " + name
							+ " 的表达式定义有错，错误信息为：" + ex.getMessage());
				}
				// The kind is replaced by the kind of the evaluated value. It is this new kind,
				// not 1, that goes into the "name:kind" key.
				kind = VariableUtil.getVariableKind(expValue);

				// 只处理基本类型
				if (!VariableUtil.isSimpleKind(kind)) {
					throw new WorkflowException("流程模板 "
							+ template.getName() + '(' + template.getId()
							+ ") v" + template.getMainVersion() + '.'
							+ template.getSubVersion() + " 的事件监听结点 "
							+ activity.getNodeName() + "(" + activity.getNodeId()
							+ ") 的监听器定义中，键 " + name
							+ " 的值不是简单类型，IntelliFlow要求是简单类型。");
				}

				// Converts the simple value to the string form that is stored in the values
				// string.
				value = VariableUtil.getSimpleValueString(expValue, kind);
			}

			// For example, key orderNo with kind 2 becomes "orderNo:2". Two keys with the same
			// name and kind share one map entry, so both array slots read the value that was put
			// last.
			keyNameAndKind = name + ":" + kind;
			keysNameAndKind[k] = keyNameAndKind;
			// 以keyNameAndKind为Key，value为值存入map，以便把key和value形成一个映射关系
			eventKeysAndValue.put(keysNameAndKind[k], value);
		}
		// 将keysNameAndKind按字母升序排列
		Arrays.sort(keysNameAndKind);

		// Example: sorted entries "a:2" and "b:2" with values 10 and x give the keys string
		// "a:2$b:2$" and the values string "10$x$". Positions in the two strings line up because
		// both come from the same sorted array.
		StringBuffer keys_str = new StringBuffer();
		StringBuffer values_str = new StringBuffer();
		for (int i = 0; i < count; i++) {
			// 取得name和kind
			String itemNameAndKind = keysNameAndKind[i];
			// 通过key（这里就是itemNameAndKind）取得该key的值
			String value = (String) eventKeysAndValue.get(itemNameAndKind);

			// 因为$是分隔符，所以要进行$的转义
			itemNameAndKind = WorkflowEventUtil.escapeKeyValue(itemNameAndKind);
			// Escaping happens only after the map lookup, because the map is keyed by the
			// unescaped "name:kind" text.
			value = WorkflowEventUtil.escapeKeyValue(value);

			keys_str.append(itemNameAndKind).append("$");
			values_str.append(value).append("$");
		}

		// 将keyString和valueString准备好后放到hashmap中
		map.put(WorkflowEventUtil.KeysString, keys_str.toString());
		// The returned map always holds exactly these two entries here, under the
		// WorkflowEventUtil constants for keys and values.
		map.put(WorkflowEventUtil.ValuesString, values_str.toString());
		return map;

	}

}
