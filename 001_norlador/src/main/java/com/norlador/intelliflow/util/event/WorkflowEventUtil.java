/*
 * Converts workflow events between the in-memory WorkflowEvent, the Castor-bound XML Event and XML
 * text. Text comes in through constructWorkflowEvent(String), which unmarshals it to an Event and
 * then maps that to a WorkflowEvent. Text goes out through getEventXmlStr, which maps the event
 * with constructEvent and then marshals it in GB18030. Event keys travel as EventKey objects
 * inside an EventHeader, and parameters travel as a VariableSet that VariableSetUtil converts into
 * Params items. A separate builder assembles the start-flow event from a template descriptor, and
 * escapeKeyValue and unescapeKeyValue encode backslash and dollar in key values.
 */
package com.norlador.intelliflow.util.event;

import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.xml.Event;
import com.norlador.intelliflow.flowmodel.xml.EventHeader;
import com.norlador.intelliflow.flowmodel.xml.EventKey;
import com.norlador.intelliflow.flowmodel.xml.EventKeys;
import com.norlador.intelliflow.flowmodel.xml.EventKeysItem;
import com.norlador.intelliflow.flowmodel.xml.Param;
import com.norlador.intelliflow.flowmodel.xml.Params;
import com.norlador.intelliflow.flowmodel.xml.ParamsItem;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.flowmodel.xml.Variable;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableSetUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class WorkflowEventUtil {

	public static String KeysString = "NameString";
	public static String ValuesString = "ValuesString";

	/**
	 * Maps the event through constructEvent and then marshals it with Castor validation on. Any
	 * marshalling or validation failure surfaces as a WorkflowException whose message carries the
	 * stack trace text.
	 */
	public static String getEventXmlStr(WorkflowEvent event)
			throws WorkflowException {
		Event event4xml = constructEvent(event);
		StringWriter sw = new StringWriter();
		Marshaller mar;
		try {
			mar = new Marshaller(sw);
			mar.setEncoding("GB18030");
			mar.setValidation(true);
			mar.marshal(event4xml);
		} catch (Exception e) {
			throw new WorkflowException(
					"WorkflowEventUtil.getEventXmlStr exception: "
							+ ExceptionMsgUtil.getStacktrace(e));
		}
		return sw.toString();
	}

	/**
	 * Marshals an already built Event with validation off, unlike the WorkflowEvent overload.
	 */
	public static String getEventXmlStr(Event event4xml)
			throws WorkflowException {
		StringWriter sw = new StringWriter();
		Marshaller mar;
		try {
			mar = new Marshaller(sw);
			mar.setEncoding("GB18030");
			mar.setValidation(false);
			mar.marshal(event4xml);
		} catch (Exception e) {
			throw new WorkflowException(
					"WorkflowEventUtil.getEventXmlStr exception: "
							+ ExceptionMsgUtil.getStacktrace(e));
		}
		return sw.toString();
	}

	public static WorkflowEvent constructWorkflowEvent(String eventStr)
			throws WorkflowException {
		// A null, empty or whitespace-only string yields null rather than an event.
		if (eventStr == null || eventStr.trim().equals("")) {
			return null;
		} else {
			WorkflowEvent event = null;
			StringReader stringReader = new StringReader(eventStr);
			Event event4Xml = null;
			Unmarshaller unmar;
			unmar = new Unmarshaller(Event.class);
			// Validation is on, and both Castor failure types are wrapped in a WorkflowException
			// with the stack trace as its message text.
			unmar.setValidation(true);
			try {
				event4Xml = (Event) unmar.unmarshal(stringReader);
			} catch (MarshalException e) {
				throw new WorkflowException("Unmarshal <ObjectData> Exception: "
						+ ExceptionMsgUtil.getStacktrace(e));
			} catch (ValidationException e) {
				throw new WorkflowException("Unmarshal <ObjectData> Exception: "
						+ ExceptionMsgUtil.getStacktrace(e));
			}
			// Delegates the field mapping to the Event overload, so both input paths build the
			// event the same way.
			event = constructWorkflowEvent(event4Xml);
			return event;
		}
	}

	/**
	 * Builds the start-flow event from sixteen named keys, one taken from eventInfo and the rest
	 * from the descriptor. It then attaches the two parameter sets and a fixed title. A null
	 * descriptor gives null.
	 */
	public static WorkflowEvent constructWorkflowEvent(TemplateInitDescriptor m,
			VariableSet vs, String eventInfo, VariableSet adapterParams)
			throws WorkflowException {
		if(m == null)
			return null;
		WorkflowEvent event;
		event = new WorkflowEvent();
		EventKey key = new EventKey();
		Value value = new Value();

		key.setName("BIZADAPTERNAME");
		value.setContent(eventInfo);
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("PACKAGEID");
		value.setContent(m.getPackageId());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("TEMPLATEID");
		value.setContent(m.getTemplateId());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("MAINVERSION");
		// The versions are stored as their String.valueOf text.
		value.setContent(String.valueOf(m.getMainVersion()));
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("SUBVERSION");
		value.setContent(String.valueOf(m.getSubVersion()));
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("STAFFID");
		value.setContent(m.getStaffId());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("ORGID");
		value.setContent(m.getOwnerOrgId());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("STAFFNAME");
		value.setContent(m.getStaffName());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("STAFFPOSITIONID");
		value.setContent(m.getStaffPositionId());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("DOFIRSTMANUALTASK");
		// The flag is stored as its String.valueOf text, which is "true" or "false" for a boolean.
		value.setContent(String.valueOf(m.isDoFirstManualTask()));
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("SUBJECT");
		value.setContent(m.getSubject());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("REF1");
		value.setContent(m.getRef1());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("REF2");
		value.setContent(m.getRef2());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("REF3");
		value.setContent(m.getRef3());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("REF4");
		value.setContent(m.getRef4());
		key.setValue(value);
		event.addEventKey(key);

		key = new EventKey();
		value = new Value();
		key.setName("REF5");
		value.setContent(m.getRef5());
		key.setValue(value);
		event.addEventKey(key);

		// Both sets are attached as given. If vs is null, constructEvent later turns it into an
		// empty Params element.
		event.setEventParams(vs);
		event.setAdapterParams(adapterParams);
		// The title is a fixed event name and an executor class joined by '#'.
		event
				.setFullEventTitle("StartFlowEvent#com.norlador.intelliflow.server.flowengine.event.executor.StartFlowExecutor");

		return event;
	}

	/**
	 * Maps a WorkflowEvent to the XML Event. Each variable becomes a Param inside its own
	 * ParamsItem, and each EventKey value in the key map becomes an EventKeysItem in the header.
	 * Null input gives null.
	 */
	public static Event constructEvent(WorkflowEvent wfEvent)
			throws WorkflowException {
		if (wfEvent == null)
			return null;

		String eventTitle = wfEvent.getFullEventTitle();
		HashMap eventKeyMap = wfEvent.getEventKeys();
		VariableSet vs = wfEvent.getEventParams();
		Event xmlEvent = new Event();

		// A Params element is set in both branches, so the resulting Event always has one, empty
		// when the event has no parameter set.
		if (vs != null) {
			com.norlador.intelliflow.flowmodel.xml.VariableSet xmlVs = VariableSetUtil
					.convert2XmlVariableSet(vs);
			int varCnt = 0;
			Params paramsElement = new Params();
			Param paramElem = null;
			Variable varElem = null;
			ParamsItem paramsItemElem = null;
			varCnt = xmlVs.getVariableCount();
			// Copies name, kind, remark and value for each variable, in the order the converted
			// XML set holds them.
			for (int i = 0; i < varCnt; i++) {
				varElem = xmlVs.getVariable(i);
				paramsItemElem = new ParamsItem();
				paramElem = new Param();
				paramElem.setName(varElem.getName());
				paramElem.setKind(varElem.getKind());
				paramElem.setRemark(varElem.getRemark());
				paramElem.setValue(varElem.getValue());
				paramsItemElem.setParam(paramElem);
				paramsElement.addParamsItem(paramsItemElem);
			}

			xmlEvent.setParams(paramsElement);
		} else {
			Params paramsElement = new Params();
			xmlEvent.setParams(paramsElement);
		}

		// The header, and with it the event title, is written only when a key map exists. With a
		// null map, the XML carries neither keys nor title.
		if (eventKeyMap != null) {
			EventHeader evHead = new EventHeader();
			EventKeys keys = new EventKeys();
			EventKey eventKey = null;
			EventKeysItem keysItem = null;
			Set keySet = eventKeyMap.keySet();
			Iterator it = keySet.iterator();
			String key = "";
			// Only the map's values are written; the map keys serve just to look them up. The
			// items follow HashMap iteration order, not insertion order.
			while (it.hasNext()) {
				key = (String) it.next();
				eventKey = (EventKey) eventKeyMap.get(key);
				keysItem = new EventKeysItem();
				keysItem.setEventKey(eventKey);
				keys.addEventKeysItem(keysItem);
			}
			evHead.setEventKeys(keys);
			evHead.setEventTitle(eventTitle);
			xmlEvent.setEventHeader(evHead);
		}

		return xmlEvent;
	}

	/**
	 * Reverses constructEvent. It takes the title and keys from the header when one is present and
	 * rebuilds the parameter set from the Params items. A missing header or Params element leaves
	 * that part of the new event unset, and null input gives null.
	 */
	public static WorkflowEvent constructWorkflowEvent(Event xmlEvent)
			throws WorkflowException {
		if (xmlEvent == null)
			return null;

		EventHeader evHead = xmlEvent.getEventHeader();
		Params paramsElement = xmlEvent.getParams();
		WorkflowEvent wfEvent = new WorkflowEvent();

		if (evHead != null) {
			wfEvent.setFullEventTitle(evHead.getEventTitle());
			EventKeys keys = evHead.getEventKeys();
			if (keys != null) {
				int cnt = keys.getEventKeysItemCount();
				// Keys are added in the order they appear in the XML.
				for (int i = 0; i < cnt; i++)
					wfEvent.addEventKey(keys.getEventKeysItem(i).getEventKey());
			}
		}

		if (paramsElement != null) {
			com.norlador.intelliflow.flowmodel.xml.VariableSet xmlVs = new com.norlador.intelliflow.flowmodel.xml.VariableSet();
			ParamsItem paramsItemElem;
			Param paramElem;
			Variable varElem;
			// The loop's update clause adds each Variable after the body has filled it, so every
			// ParamsItem yields one variable.
			for (Enumeration en = paramsElement.enumerateParamsItem(); en
					.hasMoreElements(); xmlVs.addVariable(varElem)) {
				paramsItemElem = (ParamsItem) en.nextElement();
				paramElem = paramsItemElem.getParam();
				varElem = new Variable();
				varElem.setName(paramElem.getName());
				varElem.setKind(paramElem.getKind());
				varElem.setValue(paramElem.getValue());
				varElem.setRemark(paramElem.getRemark());
			}

			wfEvent.setEventParams(VariableSetUtil.convert2VariableSet(xmlVs));
		}

		return wfEvent;
	}

	// Replaces backslash and dollar with the octal escapes \0134 and \044.
	public static String escapeKeyValue(String keyValue) {
		if (keyValue == null)
			return null;

		int len = keyValue.length();
		StringBuffer sb = new StringBuffer();

		// Example: a$b\c becomes a\044b\0134c. All other characters pass through unchanged, and an
		// empty input gives an empty string.
		for (int i = 0; i < len; i++) {
			char c = keyValue.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\").append("0134");
				break;
			case '$':
				sb.append("\\").append("044");
				break;
			default:
				sb.append(c);
				break;

			}

		}

		return sb.toString();
	}

	/**
	 * Reverses escapeKeyValue by first replacing every \044 with $ and then every \0134 with a
	 * backslash. The order matters. The escaped form of the literal text \044 is \0134044, which
	 * this order restores to \044. Undoing \0134 first would give \044, and the dollar pass would
	 * then turn that into $.
	 */
	public static String unescapeKeyValue(String keyValue) {
		if (keyValue == null)
			return null;

		StringBuffer sb = new StringBuffer();

		String dollar = "\\044";
		String slash = "\\0134";
		String str = keyValue;
		int pos = 0;

		pos = str.indexOf(dollar);
		while (pos != -1) {
			sb.append(str.substring(0, pos)).append("$").append(
					str.substring(pos + dollar.length()));
			str = sb.toString();
			pos = str.indexOf(dollar);
			sb = new StringBuffer();
		}

		pos = str.indexOf(slash);
		while (pos != -1) {
			sb.append(str.substring(0, pos)).append("\\").append(
					str.substring(pos + slash.length()));
			str = sb.toString();
			// Searching again from pos + 1 skips the backslash just inserted. Without this, the
			// escaped text \01340134 (the literal \0134) would collapse further to a single
			// backslash; with it, the result stays \0134.
			pos = str.indexOf(slash, pos + 1);
			sb = new StringBuffer();
		}

		return str;
	}

}
