/*
 * Holds in-memory copies of flow definitions in separate HashMaps keyed by package, template, node
 * or process handle, each with get, put and remove methods. Single-object maps ignore a null value
 * on put, while set-valued maps merge into any existing set, so repeated adds accumulate rather
 * than replace. Node slots pack three groups of ten values into one 30-element array per node. A
 * most-recent-first list of template handles, checked against the FlowModelCacheSize setting (40
 * if unset), lets a caller find the least recently used template with popRecentKey. Only the
 * recent-key list and the lock counters are reached through synchronized methods; the other maps
 * are plain HashMaps with unsynchronized access.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.coloring.FlowColoring;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class FlowModelCache {
	
	/**
	 * cacheSize keeps its default of 40 unless FlowModelCacheSize is configured; a non-numeric
	 * value makes parseInt throw NumberFormatException out of the constructor.
	 */
	public FlowModelCache() {
		recentKeys = new LinkedList();
		String sSize = ConfigInfo.getConfigParameterValue("FlowModelCacheSize");
		if (sSize != null) {
			cacheSize = Integer.parseInt(sSize);
		}
		packages = new HashMap();
		templateSets = new HashMap();
		designTemplates = new HashMap();
		templates = new HashMap();
		templateVOs = new HashMap();
		graphics = new HashMap();
		flowModels = new HashMap();
		cancelActions = new HashMap();
		overtimePolicies = new HashMap();
		templateRefs = new HashMap();
		variableSets = new HashMap();
		nodeSets = new HashMap();
		nodes = new HashMap();
		subFlowSets = new HashMap();
		nodeSlots = new HashMap();
		subFlowCalls = new HashMap();
		calledTemplates = new HashMap();
		nodeTimers = new HashMap();
		timers = new HashMap();
		processSets = new HashMap();
		eventSets = new HashMap();
		eventWatches = new HashMap();
		relatedSets = new HashMap();
		dependentSets = new HashMap();
		lockCounters = new HashMap();
	}

	/**
	 * "流程包"记录信息， 其key是流程包的handle， value是一个PackageVO对象
	 */
	public HashMap getPackages() {
		return packages;
	}

	public PackageVO getPackage(String packageHandle) {
		Object obj = packages.get(packageHandle);
		if (obj != null) {
			return (PackageVO) obj;
		} else {
			return null;
		}
	}

	/**
	 * The map is keyed by handle, not id, so this scans every cached package; if two handles share
	 * an id, the first in HashMap iteration order wins, and null means no match.
	 */
	public PackageVO findPackage(String id) {
		Collection pvos = packages.values();
		for (Iterator it = pvos.iterator(); it.hasNext();) {
			PackageVO pvo = (PackageVO) it.next();
			if (pvo.getId().equals(id)) {
				return pvo;
			}
		}
		return null;
	}

	/**
	 * Stored under the VO's own handle, so putting a package with the same handle replaces the
	 * earlier one.
	 */
	public void putPackage(PackageVO packageVO) {
		if (packageVO == null) {
			return;
		} else {
			packages.put(packageVO.getHandle(), packageVO);
		}
	}

	public void removePackage(String packageHandle) {
		if (packages != null) {
			packages.remove(packageHandle);
		}
	}

	public HashMap getTemplateSets() {
		return templateSets;
	}

	public Set getTemplateSet(String packageHandle) {
		return (Set) templateSets.get(packageHandle);
	}

	/**
	 * Merges into the package's existing set instead of replacing it. A null or empty input leaves
	 * the map unchanged and creates no entry, so getTemplateSet can still return null.
	 */
	public void addTemplateSet(String packageHandle, Set templateSet) {
		if (templateSet == null || templateSet.size() == 0) {
			return;
		}
		Set tmp = (Set) templateSets.get(packageHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(templateSet);
		templateSets.put(packageHandle, tmp);
	}

	/**
	 * The entry is removed only if some member equals a TemplateVO whose only set field is the
	 * handle, which depends on TemplateVO's equals and hashCode.
	 */
	public void removeTemplateFromSet(String packageHandle, String templateHandle) {
		Set tmp = (Set) templateSets.get(packageHandle);
		if (tmp == null) {
			return;
		} else {
			TemplateVO vo = new TemplateVO();
			vo.setHandle(templateHandle);
			tmp.remove(vo);
		}
	}

	public void removeTemplateSet(String packageHandle) {
		if (templateSets != null) {
			templateSets.remove(packageHandle);
		}
	}

	public HashMap getDesignTemplates() {
		return designTemplates;
	}

	public DesignTemplateVO getDesignTemplate(String templateHandle) {
		Object obj = designTemplates.get(templateHandle);
		if (obj != null) {
			return (DesignTemplateVO) obj;
		} else {
			return null;
		}

	}

	public void putDesignTemplate(String templateHandle, DesignTemplateVO template) {
		if (template != null) {
			designTemplates.put(templateHandle, template);
		}
	}

	public void removeDesignTemplate(String templateHandle) {
		if (designTemplates != null) {
			designTemplates.remove(templateHandle);
		}
	}

	public void putTemplate(String tmplHandle, Template template) {
		if (template != null) {
			templates.put(tmplHandle, template);
		}
	}

	public void removeTemplate(String tmplHandle) {
		if (templates != null) {
			templates.remove(tmplHandle);
		}
	}

	public Template getTemplate(String tmplHandle) {
		if (templates != null) {
			return (Template) templates.get(tmplHandle);
		} else {
			return null;
		}
	}

	public HashMap getTemplateVOs() {
		return templateVOs;
	}

	
	public TemplateVO getTemplateVO(String tmplHandle) {
		Object obj = templateVOs.get(tmplHandle);
		if (obj != null) {
			return (TemplateVO) obj;
		} else {
			return null;
		}
	}

	/**
	 * Resolves the package by id through findPackage, then keeps the members of its cached
	 * template set whose id matches. The result is a new set, so changing it leaves the cache
	 * alone.
	 */
	public Set findTemplatesById(String packageId, String tmplId) {
		PackageVO vo = findPackage(packageId);
		Set all = (Set) templateSets.get(vo.getHandle());
		Set sub = new HashSet();
		for (Iterator it = all.iterator(); it.hasNext();) {
			TemplateVO tvo = (TemplateVO) it.next();
			if (tvo.getId().equals(tmplId)) {
				sub.add(tvo);
			}
		}
		return sub;
	}

	public void putTemplateVO(String tmplHandle, TemplateVO templateVO) {
		if (templateVO != null) {
			templateVOs.put(tmplHandle, templateVO);
		}
	}

	public void removeTemplateVO(String tmplHandle) {
		if (templateVOs != null) {
			templateVOs.remove(tmplHandle);
		}
	}

	public HashMap getGraphics() {
		return graphics;
	}

	public TemplateGraphicsVO getTemplateGraphics(String tmplHandle) {
		Object obj = graphics.get(tmplHandle);
		if (obj != null) {
			return (TemplateGraphicsVO) obj;
		} else {
			return null;
		}

	}

	/**
	 * The parameter shadows the field, so this.graphics is needed to reach the map, while the null
	 * check tests the parameter.
	 */
	public void putTemplateGraphics(String tmplHandle, TemplateGraphicsVO graphics) {
		if (graphics != null) {
			this.graphics.put(tmplHandle, graphics);
		}

	}

	public void removeTemplateGraphics(String tmplHandle) {
		if (graphics != null) {
			graphics.remove(tmplHandle);
		}
	}

	public HashMap getFlowModels() {
		return flowModels;
	}

	public FlowColoring getFlowModel(String tmplHandle) {
		Object obj = flowModels.get(tmplHandle);
		if (obj != null) {
			return (FlowColoring) obj;
		} else {
			return null;
		}
	}

	public void putFlowModel(String tmplHandle, FlowColoring model) {
		if (model != null) {
			flowModels.put(tmplHandle, model);
		}
	}

	public void removeFlowModel(String tmplHandle) {
		if (flowModels != null) {
			flowModels.remove(tmplHandle);
		}
	}

	public HashMap getCancelActions() {
		return cancelActions;
	}

	public ProcessCancelActions getCancelAction(String tmplHandle) {
		Object obj = cancelActions.get(tmplHandle);
		if (obj != null) {
			return (ProcessCancelActions) obj;
		} else {
			return null;
		}
	}

	public void putCancelAction(String tmplHandle, ProcessCancelActions action) {
		if (action != null) {
			cancelActions.put(tmplHandle, action);
		}
	}

	public void removeCancelAction(String tmplHandle) {
		if (cancelActions != null) {
			cancelActions.remove(tmplHandle);
		}
	}

	public HashMap getOvertimePolicies() {
		return overtimePolicies;
	}

	
	public OvertimePolicies getOvertimePolicy(String tmplHandle) {
		Object obj = overtimePolicies.get(tmplHandle);
		if (obj != null) {
			return (OvertimePolicies) obj;
		} else {
			return null;
		}
	}

	public void putOvertimePolicy(String tmplHandle, OvertimePolicies policies) {
		if (policies != null) {
			overtimePolicies.put(tmplHandle, policies);
		}
	}

	public void removeOvertimePolicy(String tmplHandle) {
		if (overtimePolicies != null) {
			overtimePolicies.remove(tmplHandle);
		}
	}

	public HashMap getTemplateRefs() {
		return templateRefs;
	}

	public Set getTemplateRef(String packageHandle) {
		return (Set) templateRefs.get(packageHandle);
	}

	public void addTemplateRef(String packageHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) templateRefs.get(packageHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		templateRefs.put(packageHandle, tmp);
	}

	public void removeTemplateRef(String packageHandle) {
		if (templateRefs != null) {
			templateRefs.remove(packageHandle);
		}
	}

	public HashMap getVariableSets() {
		return variableSets;
	}

	/**
	 * 通过key获取变量集
	 */
	public VariableSet getVariableSet(String handle) {
		Object obj = variableSets.get(handle);
		if (obj != null) {
			return (VariableSet) obj;
		} else {
			return null;
		}
	}

	/**
	 * An empty variable set is dropped just like null, so getVariableSet returns null both for a
	 * handle with no variables and for an unknown handle.
	 */
	public void putVariableSet(String handle, VariableSet variableSet) {
		if (variableSet == null || variableSet.isEmpty()) {
			return;
		} else {
			variableSets.put(handle, variableSet);
		}
	}

	public void removeVariableSet(String handle) {
		if (variableSets != null) {
			variableSets.remove(handle);
		}
	}

	public HashMap getNodeSets() {
		return nodeSets;
	}

	public Set getNodeSet(String tmplHandle) {
		return (Set) nodeSets.get(tmplHandle);
	}

	public void addNodeSet(String tmplHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) nodeSets.get(tmplHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		nodeSets.put(tmplHandle, tmp);
	}

	public void removeNodeSet(String tmplHandle) {
		if (nodeSets != null) {
			nodeSets.remove(tmplHandle);
		}
	}

	public HashMap getNodes() {
		return nodes;
	}

	public NodeVO getNode(String handle) {
		Object obj = nodes.get(handle);
		if (obj != null) {
			return (NodeVO) obj;
		} else {
			return null;
		}
	}

	/**
	 * Stored under the node's own handle, which removeNode and getNode must be given.
	 */
	public void putNode(NodeVO node) {
		if (node != null) {
			String handle = node.getHandle();
			nodes.put(handle, node);
		}
	}

	public void removeNode(String handle) {
		if (nodes != null) {
			nodes.remove(handle);
		}
	}

	public HashMap getSubFlowSets() {
		return subFlowSets;
	}

	public Set getSubFlowSet(String tmplHandle) {
		return (Set) subFlowSets.get(tmplHandle);
	}

	public void addSubFlowSet(String tmplHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) subFlowSets.get(tmplHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		subFlowSets.put(tmplHandle, tmp);
	}

	public void removeSubFlowSet(String tmplHandle) {
		if (subFlowSets != null) {
			subFlowSets.remove(tmplHandle);
		}
	}

	public HashMap getNodeSlots() {
		return nodeSlots;
	}

	/**
	 * Returns the cached array itself, 30 entries laid out as in putNodeSlot, so writes to it
	 * change the cache.
	 */
	public Object[] getNodeSlot(String nodeHandle) {
		return (Object[]) nodeSlots.get(nodeHandle);
	}

	/**
	 * 每个节点有3组、每组10个槽位
	 */
	public void putNodeSlot(String nodeHandle, Object value, int group, int index) {
		// Group and index are both 1-based. A null value or an out-of-range group or index is
		// ignored without error.
		if (value == null || index < 1 || index > 10 || group < 1 || group > 3) {
			return;
		}
		Object[] slots = (Object[]) nodeSlots.get(nodeHandle);
		// The array is created on the first slot write for a node, with all 30 entries empty.
		if (slots == null) {
			slots = new Object[30];
			for (int i = 0; i < 30; i++) {
				slots[i] = null;
			}
		}
		// The flat position is (group - 1) * 10 + index - 1. For example, group 2 and index 3 land
		// at 10 + 3 - 1 = 12, and group 3 and index 10 land at 29, the last element.
		switch (group) {
		case 1:
			slots[index - 1] = value;
			break;
		case 2:
			slots[10 + index - 1] = value;
			break;
		case 3:
			slots[20 + index - 1] = value;
			break;
		}
		// An existing array was already changed in place; the put matters only for a newly created
		// one.
		nodeSlots.put(nodeHandle, slots);
	}

	public Object getNodeSlotValue(String nodeHandle, int group, int index) {
		// Uses the same ranges as putNodeSlot. Out-of-range arguments and a node with no slots
		// both yield null, the same as an empty slot.
		if (index < 1 || index > 10 || group < 1 || group > 3) {
			return null;
		}
		Object[] slots = (Object[]) nodeSlots.get(nodeHandle);
		if (slots == null) {
			return null;
		}
		Object value = null;
		switch (group) {
		case 1:
			value = slots[index - 1];
			break;
		case 2:
			value = slots[10 + index - 1];
			break;
		case 3:
			value = slots[20 + index - 1];
			break;
		}
		return value;
	}

	public void removeNodeSlot(String nodeHandle) {
		if (nodeSlots != null) {
			nodeSlots.remove(nodeHandle);
		}
	}

	public HashMap getSubFlowCalls() {
		return subFlowCalls;
	}

	public SubFlowCallVO getSubFlowCall(String nodeHandle) {
		return (SubFlowCallVO) subFlowCalls.get(nodeHandle);
	}

	public void putSubFlowCall(SubFlowCallVO call) {
		if (call != null) {
			String nodeHandle = call.getNodeHandle();
			subFlowCalls.put(nodeHandle, call);
		}
	}

	public void removeSubFlowCall(String nodeHandle) {
		if (subFlowCalls != null) {
			subFlowCalls.remove(nodeHandle);
		}
	}

	public HashMap getCalledTemplates() {
		return calledTemplates;
	}

	public Object[] getCalledTemplate(String nodeHandle) {
		return (Object[]) calledTemplates.get(nodeHandle);
	}

	/**
	 * Stores a three-element array in fixed order: the template at 0, params at 1 and rights at 2,
	 * which readers of getCalledTemplate must index by. Only the template is required; params and
	 * rights may be null.
	 */
	public void putCalledTemplate(String nodeHandle, CalledTemplate tmpl, Object params, Object rights) {
		if (tmpl == null) {
			return;
		}
		Object[] objs = new Object[3];
		objs[0] = tmpl;
		objs[1] = params;
		objs[2] = rights;
		calledTemplates.put(nodeHandle, objs);
	}

	public void removeCalledTemplate(String nodeHandle) {
		if (calledTemplates != null) {
			calledTemplates.remove(nodeHandle);
		}
	}

	public HashMap getNodeTimers() {
		return nodeTimers;
	}

	public NodeTimerVO getNodeTimer(String nodeHandle) {
		return (NodeTimerVO) nodeTimers.get(nodeHandle);
	}

	public void putNodeTimer(NodeTimerVO timerVO) {
		if (timerVO != null) {
			String nodeHandle = timerVO.getNodeHandle();
			nodeTimers.put(nodeHandle, timerVO);
		}
	}

	public void removeNodeTimer(String nodeHandle) {
		if (nodeTimers != null) {
			nodeTimers.remove(nodeHandle);
		}
	}

	public HashMap getTimers() {
		return timers;
	}

	public Timer getTimer(String timerHandle) {
		return (Timer) timers.get(timerHandle);
	}

	public void putTimer(String handle, Timer timer) {
		if (timer == null) {
			return;
		}
		timers.put(handle, timer);
	}

	public void removeTimer(String handle) {
		if (timers != null) {
			timers.remove(handle);
		}
	}

	public HashMap getProcessSets() {
		return processSets;
	}

	public Set getProcessSet(String tmplHandle) {
		return (Set) processSets.get(tmplHandle);
	}

	public void addProcessSet(String tmplHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) processSets.get(tmplHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		processSets.put(tmplHandle, tmp);
	}

	public void removeProcessSet(String tmplHandle) {
		if (processSets != null) {
			processSets.remove(tmplHandle);
		}
	}

	public HashMap getEventSets() {
		return eventSets;
	}

	public Set getEventSet(String nodeHandle) {
		return (Set) eventSets.get(nodeHandle);
	}

	public void addEventSet(String nodeHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) eventSets.get(nodeHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		eventSets.put(nodeHandle, tmp);
	}

	public void removeEventSet(String nodeHandle) {
		if (eventSets != null) {
			eventSets.remove(nodeHandle);
		}
	}

	public HashMap getEventWatches() {
		return eventWatches;
	}

	public HashMap getEventWatchMap(String nodeHandle) {
		return (HashMap) eventWatches.get(nodeHandle);
	}

	/**
	 * Keeps one inner map per node handle, from watch id to watch, created on the first put; a
	 * later watch with the same id replaces the earlier one.
	 */
	public void putEventWatch(String nodeHandle, String watchId, EventWatch watch) {
		if (watch == null || watchId == null) {
			return;
		}
		HashMap map = (HashMap) eventWatches.get(nodeHandle);
		if (map == null) {
			map = new HashMap();
		}
		map.put(watchId, watch);
		eventWatches.put(nodeHandle, map);
	}

	/**
	 * Reads the same outer map that putEventWatch fills. It returns null when no inner map exists
	 * for the handle or watchId is null.
	 */
	public EventWatch getEventWatch(String processHandle, String watchId) {
		HashMap map = (HashMap) eventWatches.get(processHandle);
		if (map == null || watchId == null) {
			return null;
		}
		return (EventWatch) map.get(watchId);
	}

	public void removeEventWatches(String nodeHandle) {
		if (eventWatches != null) {
			eventWatches.remove(nodeHandle);
		}
	}

	public HashMap getRelatedSets() {
		return relatedSets;
	}

	public Set getRelatedSet(String tmplHandle) {
		return (Set) relatedSets.get(tmplHandle);
	}

	public void addRelatedSet(String tmplHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) relatedSets.get(tmplHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		relatedSets.put(tmplHandle, tmp);
	}

	public void removeRelatedSet(String tmplHandle) {
		if (relatedSets != null) {
			relatedSets.remove(tmplHandle);
		}
	}

	public HashMap getDependentSets() {
		return dependentSets;
	}

	public Set getDependentSet(String packageHandle) {
		return (Set) dependentSets.get(packageHandle);
	}

	public void addDependentSet(String packageHandle, Set set) {
		if (set == null || set.size() == 0) {
			return;
		}
		Set tmp = (Set) dependentSets.get(packageHandle);
		if (tmp == null) {
			tmp = new HashSet();
		}
		tmp.addAll(set);
		dependentSets.put(packageHandle, tmp);
	}

	public void removeDependentSet(String packageHandle) {
		if (dependentSets != null) {
			dependentSets.remove(packageHandle);
		}
	}

	/**
	 * Adds at the head without checking for an existing entry, so pushing one handle twice leaves
	 * two entries; containsRecentKey can be checked first.
	 */
	public synchronized void pushRecentKey(String tmplHandle) {
		recentKeys.addFirst(tmplHandle);
	}

	public synchronized void removeRecentKey(String tmplHandle) {
		recentKeys.remove(tmplHandle);
	}

	/**
	 * Takes the tail, which is the handle least recently pushed or touched. On an empty list,
	 * LinkedList.removeLast throws NoSuchElementException.
	 */
	public synchronized String popRecentKey() {
		return (String) recentKeys.removeLast();
	}

	/**
	 * Moves the handle to the head and returns true, or returns false with no change when it is
	 * already first. A handle not yet in the list is still added, because remove finds nothing.
	 * Example: from [B, A], touching A gives [A, B] and true, and touching A again gives false.
	 * getFirst throws NoSuchElementException on an empty list.
	 */
	public synchronized boolean touchRecentKey(String tmplHandle) {
		String objKey = (String) recentKeys.getFirst();
		if (!objKey.equals(tmplHandle)) {
			recentKeys.remove(tmplHandle);
			recentKeys.addFirst(tmplHandle);
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean containsRecentKey(String tmplHandle) {
		return recentKeys.contains(tmplHandle);
	}

	/**
	 * Full means the size is at or above cacheSize; with the default 40, the 40th key makes it
	 * full. Nothing is trimmed here, so a caller must pop to make room.
	 */
	public synchronized boolean isRecentKeysFull() {
		boolean isFull = false;
		if (recentKeys.size() >= cacheSize) {
			isFull = true;
		}
		return isFull;
	}

	/**
	 * The key joins the two handles with a dot, for example process p1 and activity a2 give
	 * "p1.a2". Counters are set only when the key has none, so later calls keep the first values
	 * until removeLockCounters clears them.
	 */
	public synchronized void putLockCounters(String processHandle, String activityHandle, int lockCount,
			int unlockCount) {
		String key = processHandle + "." + activityHandle;
		int[] counters = (int[]) lockCounters.get(key);
		if (counters == null) {
			counters = new int[2];
			counters[0] = lockCount;
			counters[1] = unlockCount;
			lockCounters.put(key, counters);
		}
	}

	/**
	 * Returns the stored array itself, with the lock count at 0 and the unlock count at 1, so
	 * writes to it change the cached counts.
	 */
	public synchronized int[] getLockCounters(String processHandle, String activityHandle) {
		String key = processHandle + "." + activityHandle;
		return (int[]) lockCounters.get(key);
	}

	public synchronized void removeLockCounters(String processHandle, String activityHandle) {
		String key = processHandle + "." + activityHandle;
		lockCounters.remove(key);
	}

	private HashMap packages;

	/**
	 * Maps a package handle to a Set of TemplateVO, as removeTemplateFromSet and findTemplatesById
	 * read it.
	 */
	private HashMap templateSets;

	private HashMap designTemplates;

	private HashMap templates;

	private HashMap templateVOs;

	private HashMap graphics;

	private HashMap flowModels;

	private HashMap cancelActions;

	private HashMap overtimePolicies;

	private HashMap templateRefs;

	private HashMap variableSets;

	private HashMap nodeSets;

	private HashMap nodes;

	private HashMap subFlowSets;

	/**
	 * Maps a node handle to a 30-element Object array; see putNodeSlot for the layout.
	 */
	private HashMap nodeSlots;

	private HashMap subFlowCalls;

	/**
	 * Maps a node handle to a three-element array of template, params and rights.
	 */
	private HashMap calledTemplates;

	private HashMap nodeTimers;

	private HashMap timers;

	private HashMap processSets;

	private HashMap eventSets;

	/**
	 * Maps a handle to an inner HashMap from watch id to EventWatch.
	 */
	private HashMap eventWatches;

	private HashMap relatedSets;

	private HashMap dependentSets;

	/**
	 * Template handles ordered with the most recently pushed or touched at the head; every method
	 * that reaches it is synchronized on this cache.
	 */
	private LinkedList recentKeys = null;

	/**
	 * The threshold for isRecentKeysFull, which the constructor may replace from configuration.
	 */
	private int cacheSize = 40;

	/**
	 * Maps a "process.activity" key to an int[2] of lock and unlock counts.
	 */
	private HashMap lockCounters = null;

}
