package com.norlador.intelliflow.util.var;

import com.norlador.intelliflow.flowmodel.xml.FieldData;
import com.norlador.intelliflow.flowmodel.xml.ListData;
import com.norlador.intelliflow.flowmodel.xml.ListElement;
import com.norlador.intelliflow.flowmodel.xml.MapData;
import com.norlador.intelliflow.flowmodel.xml.MapEntry;
import com.norlador.intelliflow.flowmodel.xml.ObjectData;
import com.norlador.intelliflow.flowmodel.xml.RecordData;
import com.norlador.intelliflow.flowmodel.xml.SimpleData;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.util.Base64;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.type.Record;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.castor.mapping.BindingType;
import org.exolab.castor.xml.ClassDescriptorResolverFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLClassDescriptorResolver;

/**
 * 工具类，符合JavaBean规范的对象与var包对象间的相互转换(解析、构造)
 */
public class VariableUtil {
	private static XMLClassDescriptorResolver classDescriptorResolver = new org.exolab.castor.xml.XMLContext()
			.getInternalContext().getXMLClassDescriptorResolver();

	public static String getObjectXmlString(Object obj) throws WorkflowException {
		ObjectData record = constructObject(obj);
		return marshall2XmlString(record);
	}

	public static String getRecordXmlString(Object record) throws WorkflowException {
		RecordData recordData = constructRecord(record);
		return marshall2XmlString(recordData);
	}

	public static String getListXmlString(java.util.List list) throws WorkflowException {
		ListData listData = constructList(list);
		return marshall2XmlString(listData);
	}

	public static String getMapXmlString(Map map) throws WorkflowException {
		MapData mapData = constructMap(map);
		return marshall2XmlString(mapData);
	}

	public static String marshall2XmlString(Object woContent) throws WorkflowException {
		StringWriter sw = new StringWriter();
		try {
			//创建Marshaller对象
			Marshaller marshaller = new Marshaller(sw);
			marshaller.setEncoding("GB18030");
			marshaller.setValidation(false);
			marshaller.setResolver(classDescriptorResolver);
			marshaller.marshal(woContent);
			return sw.toString();
		} catch (Exception e) {
			throw new WorkflowException("VariableUtil.marshall2XmlString exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}

	}

	public static ObjectData constructObject(Object object) throws WorkflowException {
		ObjectData obj = new ObjectData();
		int kind = VariableUtil.getVariableKind(object);

		obj.setKind(kind);

		switch (kind) {
		case 0:
			break;
		case 12:
			obj.setRecordData(VariableUtil.constructRecord(object));
			break;
		case 13:
			obj.setListData(VariableUtil.constructList((java.util.List) object));
			break;
		case 14:
			obj.setMapData(VariableUtil.constructMap((Map) object));
			break;
		default:
			obj.setSimpleData(createSimpleData(object, kind));
			break;
		}
		return obj;
	}

	public static RecordData constructRecord(Object record) throws WorkflowException {
		RecordData data = new RecordData();

		if (record == null) {
			return data;
		}

		String[] fields = null;
		String className = record.getClass().getName();
		data.setRecordClass(className);

		if (record instanceof Record) {
			fields = ((Record) record).getFieldNames();
		} else {
			fields = getBeanFieldNames(record);
		}
		for (int i = 0; i < fields.length; i++) {
			Object variable = null;
			int kind = 0;

			if (record instanceof Record) {
				variable = ((Record) record).getFieldValue(fields[i]);
				kind = getVariableKind(variable);
			} else {
				variable = getBeanFieldValue(record, fields[i]);
				if (variable == null) {
					kind = getBeanFieldType(record, fields[i]);
				} else {
					kind = getVariableKind(variable);
				}
			}
			FieldData field = new FieldData();
			field.setKind(kind);
			field.setName(fields[i]);
			data.addFieldData(i, field);

			switch (kind) {
			case 0:
				break;
			case 12:
				if (variable != null) {
					fillRecordData(field, variable);
				}
				break;
			case 13:
				if (variable != null) {
					fillListData(field, (java.util.List) variable);
				}
				break;
			case 14:
				if (variable != null) {
					fillMapData(field, (Map) variable);
				}
				break;
			default:
				if (variable != null) {
					field.setSimpleData(createSimpleData(variable, kind));
				}
				break;
			}
		}
		return data;
	}

	private static void fillRecordData(Object parent, Object record) throws WorkflowException {
		RecordData data = new RecordData();
		String className = record.getClass().getName();

		data.setRecordClass(className);

		if (parent instanceof FieldData) {
			((FieldData) parent).setRecordData(data);
		} else if (parent instanceof ListElement) {
			((ListElement) parent).setRecordData(data);
		} else if (parent instanceof MapEntry) {
			((MapEntry) parent).setRecordData(data);
		} else {
			return;
		}
		String fields[] = null;

		if (record instanceof Record) {
			fields = ((Record) record).getFieldNames();
		} else {
			fields = getBeanFieldNames(record);
		}
		if (fields == null) {
			return;
		}
		for (int i = 0; i < fields.length; i++) {
			Object variable = null;
			int kind = 0;

			if (record instanceof Record) {
				variable = ((Record) record).getFieldValue(fields[i]);
				kind = getVariableKind(variable);
			} else {
				variable = getBeanFieldValue(record, fields[i]);
				if (variable == null) {
					kind = getBeanFieldType(record, fields[i]);
				} else {
					kind = getVariableKind(variable);
				}
			}
			FieldData field = new FieldData();
			field.setKind(kind);
			field.setName(fields[i]);
			data.addFieldData(i, field);

			switch (kind) {

			case 0:
				break;
			case 12:
				if (variable != null) {
					fillRecordData(field, variable);
				}
				break;
			case 13:
				if (variable != null) {
					fillListData(field, (java.util.List) variable);
				}
				break;
			case 14:
				if (variable != null) {
					fillMapData(field, (Map) variable);
				}
				break;
			default:
				if (variable != null) {
					field.setSimpleData(createSimpleData(variable, kind));
				}
				break;
			}
		}
	}

	public static ListData constructList(java.util.List list) throws WorkflowException {
		ListData data = new ListData();
		if (list == null) {
			return data;
		}
		for (int i = 0; i < list.size(); i++) {
			Object record = list.get(i);
			int kind = getVariableKind(record);

			ListElement element = new ListElement();
			element.setKind(kind);
			data.addListElement(i, element);

			switch (kind) {
			case 0:
				break;
			case 12:
				if (record != null) {
					fillRecordData(element, record);
				}
				break;
			case 13:
				if (record != null) {
					fillListData(element, (java.util.List) record);
				}
				break;
			case 14:
				if (record != null) {
					fillMapData(element, (Map) record);
				}
				break;
			default:
				if (record != null) {
					element.setSimpleData(createSimpleData(record, kind));
				}
				break;
			}

		}
		return data;
	}

	private static void fillListData(Object parent, java.util.List list) throws WorkflowException {
		ListData data = new ListData();

		if (parent instanceof FieldData) {
			((FieldData) parent).setListData(data);
		} else if (parent instanceof ListElement) {
			((ListElement) parent).setListData(data);
		} else if (parent instanceof MapEntry) {
			((MapEntry) parent).setListData(data);
		} else {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			Object record = list.get(i);
			int kind = getVariableKind(record);

			ListElement element = new ListElement();
			element.setKind(kind);
			data.addListElement(i, element);

			switch (kind) {
			case 0:
				break;
			case 12:
				if (record != null) {
					fillRecordData(element, record);
				}
				break;
			case 13:
				if (record != null) {
					fillListData(element, (java.util.List) record);
				}
				break;
			case 14:
				if (record != null) {
					fillMapData(element, (Map) record);
				}
				break;
			default:
				if (record != null) {
					element.setSimpleData(createSimpleData(record, kind));
				}
				break;
			}
		}
	}

	public static MapData constructMap(Map map) throws WorkflowException {
		MapData data = new MapData();
		if (map == null) {
			return data;
		}
		int i = 0;

		for (Object k : map.keySet()) {
			Object v = map.get(k);
			int kind = getVariableKind(v);
			int keyKind = getVariableKind(k);

			MapEntry element = new MapEntry();
			element.setKind(kind);
			element.setKeyKind(keyKind);
			if (keyKind == 3) {
				element.setKey((((Integer) k).intValue()) + "");
			} else if (keyKind == 2) {
				element.setKey(((String) k));
			} else {
				throw new WorkflowException("map的key类型不正确，现在只支持String和Integer类型");
			}
			data.addMapEntry(i, element);

			switch (kind) {
			case 0:
				break;
			case 12:
				if (v != null) {
					fillRecordData(element, v);
				}
				break;
			case 13:
				if (v != null) {
					fillListData(element, (java.util.List) v);
				}
				break;
			case 14:
				if (v != null) {
					fillMapData(element, (Map) v);
				}
				break;
			default:
				if (v != null) {
					element.setSimpleData(createSimpleData(v, kind));
				}
				break;
			}
			i++;
		}

		return data;
	}

	private static void fillMapData(Object parent, Map hm) throws WorkflowException {
		MapData data = new MapData();

		if (parent instanceof FieldData) {
			((FieldData) parent).setMapData(data);
		} else if (parent instanceof ListElement) {
			((ListElement) parent).setMapData(data);
		} else if (parent instanceof MapEntry) {
			((MapEntry) parent).setMapData(data);
		} else {
			return;
		}

		int i = 0;

		for (Object k : hm.keySet()) {
			Object v = hm.get(k);
			int kind = getVariableKind(v);
			int keyKind = getVariableKind(k);

			MapEntry element = new MapEntry();
			element.setKind(kind);
			element.setKeyKind(keyKind);

			if (keyKind == 3) {
				element.setKey((((Integer) k).intValue()) + "");
			} else if (keyKind == 2) {
				element.setKey(((String) k));
			} else {
				throw new WorkflowException("map的key类型不正确，现在只支持String和Integer类型");
			}
			data.addMapEntry(i, element);

			switch (kind) {
			case 0:
				break;
			case 12:
				if (v != null) {
					fillRecordData(element, v);
				}
				break;
			case 13:
				if (v != null) {
					fillListData(element, (java.util.List) v);
				}
				break;
			case 14:
				if (v != null) {
					fillMapData(element, (Map) v);
				}
				break;
			default:
				if (v != null) {
					element.setSimpleData(createSimpleData(v, kind));
				}
				break;
			}
			i++;

		}

	}

	private static SimpleData createSimpleData(Object simple, int kind) throws WorkflowException {
		SimpleData data = new SimpleData();
		String content = getSimpleValueString(simple, kind);
		data.setContent(content);
		return data;
	}

	public static String getSimpleValueString(Object simple, int kind) throws WorkflowException {
		try {
			String content = null;
			switch (kind) {
			case 2:
				if (simple == null) {
					content = "";
				} else {
					content = simple.toString();
				}
				break;
			case 11:
				content = (String) simple;
				break;
			case 3:
				if (simple != null) {
					content = ((Integer) simple).toString();
				} else {
					content = "0";
				}
				break;
			case 4:
				if (simple != null) {
					content = ((Long) simple).toString();
				} else {
					content = "0";
				}
				break;
			case 5:
				if (simple != null) {
					content = ((Float) simple).toString();
				} else {
					content = "0.0";
				}
				break;
			case 6:
				if (simple != null) {
					content = ((Double) simple).toString();
				} else {
					content = "0.0";
				}
				break;
			case 15:
				if (simple != null) {
					content = ((BigDecimal) simple).toString();
				} else {
					content = "0.0";
				}
				break;
			case 16:
				if (simple != null) {
					content = ((Short) simple).toString();
				} else {
					content = "0";
				}
				break;
			case 7:
				if (simple != null) {
					java.util.Date dt = (java.util.Date) simple;
					content = DatetimeUtil.toDatetimeString(dt);
				}
				break;
			case 8:
				if (simple != null) {
					content = ((Boolean) simple).toString();
				} else {
					content = "false";
				}
				break;
			case 9:
				if (simple != null) {
					content = ((Character) simple).toString();
				} else {
					content = "";
				}
				break;
			default:
				content = "";
				break;
			}
			return content;
		} catch (Exception e) {
			throw new WorkflowException(
					"VariableUtil.getSimpleValueString()--Not the simple value."
							+ ExceptionMsgUtil.getStacktrace(e));
		}
	}

	// ------------------------------------------------------- unmarshall XML
	// string
	public static Object convertObjectXmlString(String xml) throws WorkflowException {
		ObjectData object = null;

		//创建Unmarshaller对象
		StringReader sr = new StringReader(xml);

		try {
			Unmarshaller unmarshaller = new Unmarshaller(ObjectData.class);
			unmarshaller.setValidation(false);
			unmarshaller.setResolver(classDescriptorResolver);
			object = (ObjectData) unmarshaller.unmarshal(sr);
			return convert2Object(object);

		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <ObjectData> Exception: " + e.getMessage()
					+ "\n" + xml);
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <ObjectData> Exception: " + e.getMessage()
					+ "\n" + xml);
		} finally {
			sr.close();
		}
	}

	public static Object convertRecordXmlString(String xml) throws WorkflowException {
		RecordData woRecord = null;

		//创建Unmarshaller对象
		StringReader sr = new StringReader(xml);

		try {
			Unmarshaller unmarshaller = new Unmarshaller(RecordData.class);
			unmarshaller.setValidation(false);
			unmarshaller.setResolver(classDescriptorResolver);
			woRecord = (RecordData) unmarshaller.unmarshal(sr);
			return convert2Record(woRecord);

		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <RecordData> Exception: " + e.getMessage()
					+ "\n" + xml);
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <RecordData> Exception: " + e.getMessage()
					+ "\n" + xml);
		} finally {
			sr.close();
		}
	}

	public static java.util.List convertListXmlString(String xml) throws WorkflowException {
		ListData woList = null;

		//创建Unmarshaller对象
		StringReader sr = new StringReader(xml);

		try {
			Unmarshaller unmarshaller = new Unmarshaller(ListData.class);
			unmarshaller.setValidation(false);
			unmarshaller.setResolver(classDescriptorResolver);
			woList = (ListData) unmarshaller.unmarshal(sr);
			return convert2List(woList);

		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <ListData> Exception: " + e.getMessage() + "\n"
					+ xml);
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <ListData> Exception: " + e.getMessage() + "\n"
					+ xml);
		} finally {
			sr.close();
		}
	}

	public static Map convertMapXmlString(String xml) throws WorkflowException {
		MapData woMap = null;

		//创建Unmarshaller对象
		StringReader sr = new StringReader(xml);

		try {
			Unmarshaller unmarshaller = new Unmarshaller(MapData.class);
			unmarshaller.setValidation(false);
			unmarshaller.setResolver(classDescriptorResolver);
			woMap = (MapData) unmarshaller.unmarshal(sr);
			return convert2Map(woMap);

		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <MapData> Exception: " + e.getMessage() + "\n"
					+ xml);
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <MapData> Exception: " + e.getMessage() + "\n"
					+ xml);
		} finally {
			sr.close();
		}
	}

	public static Object convert2Object(ObjectData object) throws WorkflowException {
		if (object == null) {
			return null;
		}
		int kind = object.getKind();

		if (isSimpleKind(kind)) {
			return Variable.valueOf(kind, object.getSimpleData().getContent());
		} else {
			switch (kind) {
			case 12:
				if (object.getRecordData() == null) {
					return null;
				} else {
					return convert2Record(object.getRecordData());
				}

			case 13:
				if (object.getListData() == null) {
					return null;
				} else {
					return convert2List(object.getListData());
				}

			case 14:
				if (object.getMapData() == null) {
					return null;
				} else {
					return convert2Map(object.getMapData());
				}

			default:
				return null;
			}
		}
	}

	public static Object convert2Record(RecordData record) throws WorkflowException {
		if (record == null) {
			return null;
		}
		Object obj = null;
		boolean isRecord = false;
		String recordClass = record.getRecordClass();
		if (recordClass == null || recordClass.trim().equals("")) {
			return null;
		}
		try {
			obj = ClassCache.getInstance().getClass(recordClass).newInstance();
			if (recordClass.equals("com.norlador.intelliflow.util.var.type.Record")) {
				isRecord = true;
			}
		} catch (InstantiationException e) {
			throw new WorkflowException("VariableUtil.convert2Record exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		} catch (IllegalAccessException e) {
			throw new WorkflowException("VariableUtil.convert2Record exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		} catch (ClassNotFoundException e) {
			throw new WorkflowException("VariableUtil.convert2Record exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}
		Record myRecord = null;

		if (isRecord) {
			myRecord = (Record) obj;
		}
		FieldData[] fields = record.getFieldData();

		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			int kind = fields[i].getKind();

			if (kind == 12) {
				RecordData rd = fields[i].getRecordData();

				if (isRecord) {
					if (rd == null) {
						myRecord.setFieldValue(name, null);
					} else {
						myRecord.setFieldValue(name, convert2Record(rd));
					}
				} else {
					if (rd != null) {
						setBeanFieldValue(obj, name, kind, convert2Record(rd));
					}
				}
			} else if (kind == 13) {
				ListData ld = fields[i].getListData();

				if (isRecord) {
					if (ld == null) {
						myRecord.setFieldValue(name, new java.util.ArrayList<Object>());
					} else {
						myRecord.setFieldValue(name, convert2List(ld));
					}
				} else {
					if (ld != null) {
						setBeanFieldValue(obj, name, kind, convert2List(ld));
					}
				}
			} else if (kind == 14) {
				MapData md = fields[i].getMapData();

				if (isRecord) {
					if (md == null) {
						myRecord.setFieldValue(name, new HashMap<Object, Object>());
					} else {
						myRecord.setFieldValue(name, convert2Map(md));
					}
				} else {
					if (md != null) {
						setBeanFieldValue(obj, name, kind, convert2Map(md));
					}
				}
			} else {
				SimpleData sd = fields[i].getSimpleData();
				Object value = null;

				if (sd != null) {
					value = Variable.valueOf(kind, sd.getContent());
					if (isRecord) {
						myRecord.setFieldValue(name, value);
					} else {
						if (value != null) {
							setBeanFieldValue(obj, name, kind, value);
						}
					}
				} else {
					if (isRecord) {
						myRecord.setFieldValue(name, getDefaultValueByKind(kind));
					}

				}
			}
		}

		if (isRecord) {
			return myRecord;
		} else {
			return obj;
		}
	}

	public static java.util.List convert2List(ListData dlist) throws WorkflowException {
		java.util.List myList = new java.util.ArrayList();

		if (dlist == null) {
			return myList;
		}

		ListElement[] elements = dlist.getListElement();

		for (int i = 0; i < elements.length; i++) {
			int kind = elements[i].getKind();
			if (kind == 12) {

				RecordData rd = elements[i].getRecordData();
				if (rd != null) {
					myList.add(convert2Record(rd));
				} else {
					myList.add(null);
				}
			} else if (kind == 13) {
				ListData ld = elements[i].getListData();
				if (ld != null) {
					myList.add(convert2List(ld));
				} else {
					myList.add(new java.util.ArrayList());
				}
			} else if (kind == 14) {
				MapData md = elements[i].getMapData();
				if (md != null) {
					myList.add(convert2Map(md));
				} else {
					myList.add(new HashMap());
				}
			} else if (kind == 0) {
				myList.add(null);
			} else {
				//simple data
				SimpleData sd = elements[i].getSimpleData();
				Object value = null;

				if (sd != null) {
					value = Variable.valueOf(kind, sd.getContent());
				} else {
					value = getDefaultValueByKind(kind);
				}
				myList.add(value);
			}
		}
		return myList;

	}

	public static Map convert2Map(MapData dmap) throws WorkflowException {
		HashMap myMap = new HashMap();

		if (dmap == null) {
			return myMap;
		}
		MapEntry[] elements = dmap.getMapEntry();

		for (int i = 0; i < elements.length; i++) {

			int keyKind = elements[i].getKeyKind();
			Object key = null;
			String k = elements[i].getKey();
			if (keyKind == 2) {
				key = k;
			} else if (keyKind == 3) {
				key = new Integer(k);
			} else {
				throw new WorkflowException("map的key类型现在只支持String和Integer两种");
			}

			int kind = elements[i].getKind();
			if (kind == 12) {

				RecordData rd = elements[i].getRecordData();
				if (rd != null) {
					myMap.put(key, convert2Record(rd));
				} else {
					myMap.put(key, null);
				}
			} else if (kind == 13) {
				ListData ld = elements[i].getListData();
				if (ld != null) {
					myMap.put(key, convert2List(ld));
				} else {
					myMap.put(key, new java.util.ArrayList());
				}
			} else if (kind == 14) {
				MapData md = elements[i].getMapData();
				if (md != null) {
					myMap.put(key, convert2Map(md));
				} else {
					myMap.put(key, new HashMap());
				}
			} else if (kind == 0) {
				myMap.put(key, null);
			} else {
				//simple data
				SimpleData sd = elements[i].getSimpleData();
				Object value = null;

				if (sd != null) {
					value = Variable.valueOf(kind, sd.getContent());
				} else {
					value = getDefaultValueByKind(kind);
				}
				myMap.put(key, value);
			}
		}
		return myMap;
	}

	// Kind codes: 0 null, 2 string, 3 int, 4 long, 5 float, 6 double, 7 date, 8 boolean,
	// 9 char, 11 long text, 12 record, 13 list, 14 map, 15 BigDecimal, 16 short
	public static int getVariableKind(Object object) {
		int kind;

		if (object == null) {
			kind = 0;
		} else if (object instanceof Record) {
			kind = 12;
		} else if (object instanceof java.util.List) {
			kind = 13;
		} else if (object instanceof Map) {
			kind = 14;
		} else if (object instanceof String) {
			if (((String) object).length() <= 2048) {
				kind = 2;
			} else {
				kind = 11;
			}
		} else if (object instanceof Integer) {
			kind = 3;
		} else if (object instanceof Long) {
			kind = 4;
		} else if (object instanceof Float) {
			kind = 5;
		} else if (object instanceof Double) {
			kind = 6;
		} else if (object instanceof java.util.Date) {
			kind = 7;
		} else if (object instanceof Boolean) {
			kind = 8;
		} else if (object instanceof Character) {
			kind = 9;
		} else if (object instanceof BigDecimal) {
			kind = 15;
		} else if (object instanceof Short) {
			kind = 16;
		} else {
			kind = 12;
		}
		return kind;

	}

	public static boolean isSimpleKind(int kind) {
		if ((kind >= 2 && kind <= 9)
				|| kind == 11
				|| kind == 15 || kind == 16) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isComplexOrClob(int kind) {
		if (kind >= 10 && kind <= 14) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLongValue(String varContent) {
		if (varContent != null
				&& varContent.length() > 2048) {
			return true;
		}

		return false;
	}

	//----------------------------变量xml化----------
	public static String getVariableXmlString(Variable var) throws WorkflowException {
		com.norlador.intelliflow.flowmodel.xml.Variable _var = constructXmlVariable(var);
		return marshall2XmlString(_var);
	}

	//convert variable to xml data format
	public static com.norlador.intelliflow.flowmodel.xml.Variable constructXmlVariable(Variable var)
			throws WorkflowException {
		com.norlador.intelliflow.flowmodel.xml.Variable _var = new com.norlador.intelliflow.flowmodel.xml.Variable();
		_var.setName(var.getName());
		int kind = var.getKind();
		_var.setKind(kind);
		_var.setBizName(var.getBizName());
		_var.setBizKey(var.isBizKey());
		_var.setRemark(var.getRemark());
		_var.setObjectUUID(var.getObjectUUID());

		Value value = new Value();

		if (isSimpleKind(kind)) {
			String content = getSimpleValueString(var.getValue(), kind);
			value.setContent(content);
		} else {
			switch (kind) {
			case 10:
				value.setObjectData(constructObject(var.getValue()));
				break;
			case 12:
				value.setRecordData(constructRecord(var.getValue()));
				break;
			case 13:
				value.setListData(constructList((java.util.List) var.getValue()));
				break;
			case 14:
				value.setMapData(constructMap((Map) var.getValue()));
				break;
			default:
				break;
			}
		}
		_var.setValue(value);
		return _var;
	}

	//convert xml data format to variable
	public static Variable constructUtilVariable(com.norlador.intelliflow.flowmodel.xml.Variable _var)
			throws WorkflowException {
		Variable var = new Variable();
		var.setName(_var.getName());
		int kind = _var.getKind();
		var.setKind(kind);
		var.setBizKey(_var.getBizKey());
		var.setRemark(_var.getRemark());
		var.setBizName(_var.getBizName());
		var.setObjectUUID(_var.getObjectUUID());
		if (_var.getValue() != null && !isSimpleKind(kind)) {
			switch (kind) {
			case 10:
				var.setValue(convert2Object(_var.getValue().getObjectData()));
				break;
			case 12:
				var.setValue(convert2Record(_var.getValue().getRecordData()));
				break;
			case 13:
				var.setValue(convert2List(_var.getValue().getListData()));
				break;
			case 14:
				var.setValue(convert2Map(_var.getValue().getMapData()));
				break;
			default:
				break;
			}
		}
		return var;
	}

	//反序列化并将xml转换为参数对象
	public static Variable convertVariableXml(String xml) throws WorkflowException {
		StringReader sr = new StringReader(xml);
		Unmarshaller unmarshaller = new Unmarshaller(com.norlador.intelliflow.flowmodel.xml.Variable.class);
		unmarshaller.setValidation(true);

		com.norlador.intelliflow.flowmodel.xml.Variable _var = null;

		try {
			_var = (com.norlador.intelliflow.flowmodel.xml.Variable) unmarshaller.unmarshal(sr);

		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <Variable> Exception: "
					+ ExceptionMsgUtil.getStacktrace(e) + "\n" + xml);
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <Variable> Exception: "
					+ ExceptionMsgUtil.getStacktrace(e) + "\n" + xml);
		}
		sr.close();
		Variable var = new Variable();
		var.setName(_var.getName());
		var.setBizName(_var.getBizName());
		var.setKind(_var.getKind());
		var.setBizKey(_var.getBizKey());
		var.setRemark(_var.getRemark());
		var.setObjectUUID(_var.getObjectUUID());
		Object value = null;

		int kind = var.getKind();
		if (isSimpleKind(kind) || kind == 1) {
			String content = _var.getValue().getContent();

			switch (kind) {
			case 1:
			case 2:
			case 11:
				value = content;
				break;
			case 3:
				if (content == null || content.trim().equals("")) {
					value = new Integer(0);
				} else {
					value = new Integer(content);
				}
				break;
			case 4:
				if (content == null || content.trim().equals("")) {
					value = new Long(0);
				} else {
					value = new Long(content);
				}
				break;
			case 5:
				if (content == null || content.trim().equals("")) {
					value = new Float(0.0f);
				} else {
					value = new Float(content);
				}
				break;
			case 6:
				if (content == null || content.trim().equals("")) {
					value = new Double(0.0);
				} else {
					value = new Double(content);
				}
				break;
			case 15:
				if (content == null || content.trim().equals("")) {
					value = new BigDecimal(0);
				} else {
					value = new BigDecimal(content);
				}
				break;
			case 16:
				if (content == null || content.trim().equals("")) {
					value = new Short((short) 0);
				} else {
					value = new Short(content);
				}
				break;
			case 7:
				if (content == null || content.trim().equals("")) {
					value = null;
				} else {
					value = DatetimeUtil.toDatetime(content);
					if (value == null) {
						throw new WorkflowException(2019, "错误的日期格式：" + content);
					}
				}
				break;
			case 8:
				if (content == null || content.trim().equals("")) {
					value = new Boolean(false);
				} else {
					value = new Boolean(content);
				}
				break;
			case 9:
				if (content == null) {
					value = new Character('\u0000');
				} else if (content.length() == 0) {
					value = new Character('\u0000');
				} else {
					char first = content.charAt(0);
					if (first == '\\' && content.length() > 1) {
						char second = content.charAt(1);

						switch (second) {
						case 't':
							value = new Character('\t');
							break;
						case 'b':
							value = new Character('\b');
							break;
						case 'n':
							value = new Character('\n');
							break;
						case 'r':
							value = new Character('\r');
							break;
						case 'f':
							value = new Character('\f');
							break;
						case '\\':
							value = new Character('\\');
							break;
						case '\'':
							value = new Character('\'');
							break;
						case '\"':
							value = new Character('\"');
							break;
						default:
							break;
						}
						if (second >= '0' && second <= '7') {
							char c;

							c = (char) Integer.parseInt(content.substring(1), 8);
							value = new Character(c);
						}
					} else {
						value = new Character(first);
					}
				}
				break;
			default:
				break;
			}
		} else {
			switch (kind) {
			case 10:
				value = convert2Object(_var.getValue().getObjectData());
				break;
			case 12:
				value = convert2Record(_var.getValue().getRecordData());
				break;
			case 13:
				value = convert2List(_var.getValue().getListData());
				break;
			case 14:
				value = convert2Map(_var.getValue().getMapData());
				break;
			default:
				break;
			}
		}
		var.setValue(value);
		return var;
	}

	/**
	 * Returns the kind of the named field, searching the superclasses as well.
	 */
	public static int getBeanFieldType(Object bean, String fname) throws WorkflowException {
		try {
			Class fieldClass = bean.getClass();
			Field field = null;
			while (true) {
				try {
					field = fieldClass.getDeclaredField(fname);
					break;
				} catch (NoSuchFieldException e1) {
					fieldClass = fieldClass.getSuperclass();
					if (fieldClass.getName().equals("java.lang.Object")) {
						throw new WorkflowException("VariableUtil.getBeanFieldType NoSuchFieldException: "
								+ fname + " of class " + bean.getClass().getName());
					}
				}
			}

			Class type = field.getType();

			return getKindOfClass(type);

		} catch (SecurityException e) {
			throw new WorkflowException("VariableUtil.constructRecord exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}
	}

	public static Object getBeanFieldValue(Object bean, String fname)
			throws WorkflowException {
		try {
			Field field = null;
			Class fieldClass = bean.getClass();
			while (true) {
				try {
					field = fieldClass.getDeclaredField(fname);
					break;
				} catch (NoSuchFieldException e) {
					fieldClass = fieldClass.getSuperclass();
					if (fieldClass.getName().equals("java.lang.Object")) {
						throw new WorkflowException(
								"VariableUtil.getBeanFieldValue NoSuchFieldException: "
										+ fname
										+ " of class "
										+ bean.getClass().getName());
					}
				}
			}
			String getMethodName = "";
			if (field.getType() == boolean.class) {
				getMethodName = "is"
						+ String.valueOf(Character.toUpperCase(fname.charAt(0)))
						+ fname.substring(1);
			} else if ("mpid".equals(fname)) {
				getMethodName = "get" + fname.toUpperCase();
			} else {
				getMethodName = "get"
						+ String.valueOf(Character.toUpperCase(fname.charAt(0)))
						+ fname.substring(1);
			}
			Method getMethod = bean.getClass().getMethod(getMethodName, null);
			return getMethod.invoke(bean, null);
		} catch (IllegalAccessException ex) {
			throw new WorkflowException(
					"VariableUtil.getBeanFieldValue IllegalAccessException: "
							+ ExceptionMsgUtil.getStacktrace(ex));
		} catch (InvocationTargetException ex) {
			throw new WorkflowException(
					"VariableUtil.getBeanFieldValue InvocationTargetException: "
							+ ExceptionMsgUtil.getStacktrace(ex));

		} catch (NoSuchMethodException ex) {
			throw new WorkflowException(
					"VariableUtil.getBeanFieldValue NoSuchMethodException: "
							+ ExceptionMsgUtil.getStacktrace(ex));

		} catch (SecurityException se) {
			throw new WorkflowException(
					"VariableUtil.getBeanFieldValue SecurityException: "
							+ ExceptionMsgUtil.getStacktrace(se));
		}
	}

	public static void setBeanFieldValue(Object bean, String fname, int kind, Object value)
			throws WorkflowException {
		try {
			String methodName = "mpid".equals(fname) ? "set" + fname.toUpperCase()
					: "set" + String.valueOf(Character.toUpperCase(fname.charAt(0)))
					+ fname.substring(1);

			Class thisClass = bean.getClass();

			Method method = null;
			Method[] methods = thisClass.getMethods();

			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					method = methods[i];
					break;
				}
			}
			if (method == null) {
				return;
			}

			Class[] params = method.getParameterTypes();

			if (params.length != 1) {
				return;
			}

			switch (kind) {
			case 2:
			case 11:
				if (value instanceof String
						&& (params[0] == String.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 3:
				if (value instanceof Integer
						&& (params[0] == Integer.class || params[0] == int.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 4:
				if (value instanceof Long
						&& (params[0] == Long.class || params[0] == long.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 5:
				if (value instanceof Float
						&& (params[0] == Float.class || params[0] == float.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 6:
				if (value instanceof Double
						&& (params[0] == Double.class || params[0] == double.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 7:
				java.util.Date dt = null;

				if (params[0] == Date.class) {
					if (value instanceof java.sql.Date) {
						dt = new java.util.Date(((java.sql.Date) value).getTime());
						method.invoke(bean, dt);
					} else if (value instanceof java.util.Date) {
						method.invoke(bean, value);
					} else {
						throw new WorkflowException(
								"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
										+ bean + ", fieldname: " + fname + ", kind: " + kind
										+ ", value: " + value);
					}
				} else if (params[0] == java.sql.Date.class) {
					java.sql.Date sqldt = null;
					if (value instanceof java.util.Date) {
						sqldt = new java.sql.Date(((java.util.Date) value).getTime());
						method.invoke(bean, sqldt);
					} else if (value instanceof java.sql.Date) {
						method.invoke(bean, value);
					} else {
						throw new WorkflowException(
								"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
										+ bean + ", fieldname: " + fname + ", kind: " + kind
										+ ", value: " + value);
					}
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);

				}
				break;
			case 8:
				if (value instanceof Boolean
						&& (params[0] == Boolean.class || params[0] == boolean.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 13:
				if (value instanceof java.util.List && params[0].isInstance(value)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 14:
				if (value instanceof java.util.Map && params[0].isInstance(value)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 15:
				if (value instanceof BigDecimal
						&& params[0] == BigDecimal.class) {
					method.invoke(bean, value);
				} else if (value instanceof Number && params[0] == BigDecimal.class) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 16:
				if (value instanceof Short
						&& (params[0] == Short.class || params[0] == short.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 9:
				if (value instanceof Character
						&& (params[0] == Character.class || params[0] == char.class)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			case 12:
			case 10:
				if (params[0].isInstance(value)) {
					method.invoke(bean, value);
				} else {
					throw new WorkflowException(
							"VariableUtil.setBeanFieldValue exception -- value & kind mismatch, bean:"
									+ bean + ", fieldname: " + fname + ", kind: " + kind + ", value: "
									+ value);
				}
				break;
			default:
				break;

			}
		} catch (IllegalAccessException e) {
			throw new WorkflowException("VariableUtil.setBeanFieldValue exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		} catch (InvocationTargetException e) {
			throw new WorkflowException("VariableUtil.setBeanFieldValue exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		} catch (SecurityException e) {
			throw new WorkflowException("VariableUtil.setBeanFieldValue exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}

	}

	public static String[] getBeanFieldNames(Object bean) {
		HashSet fields = new HashSet();
		Method[] methods = bean.getClass().getMethods();

		for (int i = 0; i < methods.length; i++) {
			String name = methods[i].getName();

			if (isBeanAccessorName(name)) {
				String prefix = null;
				String field = null;

				if (name.startsWith("is")) {
					prefix = name.substring(0, 2);
					field = name.substring(2);
				} else {
					prefix = name.substring(0, 3);
					field = name.substring(3);
				}

				String counterpartName = null;
				String isMethodName = null;

				if (prefix.equals("get") || prefix.equals("is")) {
					counterpartName = "set" + field;
				} else {
					counterpartName = "get" + field;
					isMethodName = "is" + field;
				}

				boolean isGoodMethod = false;

				if (hasMethodNamed(methods, counterpartName)) {
					isGoodMethod = true;
				} else if (hasMethodNamed(methods, isMethodName)) {
					isGoodMethod = true;
				}

				if (isGoodMethod) {
					if ("MPID".equals(field)) {
						fields.add(field.toLowerCase());
					} else {
						char[] ch = field.toCharArray();
						ch[0] = Character.toLowerCase(ch[0]);
						fields.add(String.valueOf(ch));
					}
				}
			}
		}
		String[] ret = new String[fields.size()];
		int i = 0;
		Iterator iter = fields.iterator();

		while (iter.hasNext()) {
			ret[i++] = (String) iter.next();
		}
		return ret;
	}

	private static boolean hasMethodNamed(Method[] methods, String name) {
		if (name == null) {
			// The corresponding getter or setter is missing
			return false;
		}
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isBeanAccessorName(String name) {
		boolean ret = false;

		if (name.startsWith("get")) {
			ret = true;
		} else if (name.startsWith("set")) {
			ret = true;
		} else if (name.startsWith("is")) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

	private static int getKindOfClass(Class type) {
		int kind = 0;

		if (type == String.class) {
			kind = 2;
		} else if (type == Integer.class || type == int.class) {
			kind = 3;
		} else if (type == Long.class || type == long.class) {
			kind = 4;
		} else if (type == Float.class || type == float.class) {
			kind = 5;
		} else if (type == Double.class || type == double.class) {
			kind = 6;
		} else if (type == Date.class) {
			kind = 7;
		} else if (type == Boolean.class || type == boolean.class) {
			kind = 8;
		} else if (type == ArrayList.class) {
			kind = 13;
		} else if (type == HashMap.class) {
			kind = 14;
		} else if (type == BigDecimal.class) {
			kind = 15;
		} else if (type == Short.class || type == short.class) {
			kind = 16;
		} else {
			if (type == Record.class) {
				kind = 12;
			} else {
				kind = 12;
			}
		}
		return kind;
	}

	public static Object getDefaultValueByKind(int kind) {
		Object dv = null;

		switch (kind) {

		case 1:
		case 2:
		case 11:
			dv = "";
			break;
		case 3:
			dv = new Integer(0);
			break;
		case 4:
			dv = new Long(0);
			break;
		case 5:
			dv = new Float(0.0f);
			break;
		case 6:
			dv = new Double(0.0);
			break;
		case 7:
			dv = new java.util.Date();
			break;
		case 8:
			dv = new Boolean(false);
			break;
		case 9:
			dv = new Character('\u0000');
			break;
		case 10:
			dv = null;
			break;
		case 12:
			dv = new Record();
			break;
		case 13:
			dv = new java.util.ArrayList();
			break;
		case 14:
			dv = new HashMap();
			break;
		case 15:
			dv = new BigDecimal(0);
			break;
		case 16:
			dv = new Short((short) 0);
			break;
		default:
			break;

		}
		return dv;
	}

	public static String convertToBase64Xml(Variable var) throws WorkflowException{
		String content = VariableUtil.getVariableXmlString(var);
		return Base64.encodeToStringWithEscapes(content.getBytes(), false);
	}
	
	public static Variable convertToVariable(String irefvar) throws WorkflowException{
		return VariableUtil.convertVariableXml(new String(Base64.decodeWithEscapes(irefvar)));
	}
	
}
