/*
 * Converts variable sets between the runtime VariableSet and Variable objects and the
 * flowmodel.xml classes that Castor binds to XML, and marshals the XML form to and from files and
 * strings. convert2XmlVariableSet and convert2VariableSet copy each variable's name, business
 * name, kind, biz-key flag, remark and object UUID. They then choose the value encoding by kind:
 * map, list, record and object kinds go through VariableUtil builders, and all other kinds through
 * plain text content. getVariableSetXml converts to the XML form and then marshals, while
 * convertVariableSetXml unmarshals and then converts back. Castor validation is switched on for
 * every marshal and unmarshal, and failures surface as WorkflowException with the stack trace text
 * in the message.
 */
package com.norlador.intelliflow.util.var;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.type.Record;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

public class VariableSetUtil {
	
	/**
	 * 导出VariableSet到xml文件
	 * @param variableSet
	 * @param filePath
	 * @throws WorkflowException
	 */
	public static void export2XmlFile(
			com.norlador.intelliflow.flowmodel.xml.VariableSet variableSet,
			String filePath) throws WorkflowException {
		// FileWriter creates or truncates the target file, and the try-with-resources closes it
		// even when marshalling throws.
		try (FileWriter fileWriter = new FileWriter(filePath)) {
			org.exolab.castor.xml.Marshaller marshaller = new org.exolab.castor.xml.Marshaller(
					fileWriter);
			marshaller.setEncoding("GB18030");
			// With validation on, Castor checks the object against its class descriptors while
			// writing, so an invalid set raises an exception that the catch below wraps.
			marshaller.setValidation(true);
			marshaller.marshal(variableSet);
		} catch (Exception e) {
			// Every exception type, whether I/O or Castor, ends up here, and the cause is carried
			// only as stack-trace text inside the message.
			throw new WorkflowException("VariableSet.export2XmlFile exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}
	}
	
	/**
	 * 导入xml文件到VariableSet
	 * @param filePath
	 * @throws WorkflowException
	 */
	public static com.norlador.intelliflow.flowmodel.xml.VariableSet importFromXmlFile(
			String filePath) throws WorkflowException {
		com.norlador.intelliflow.flowmodel.xml.VariableSet variableSet = null;

		// A missing or unreadable file makes the FileReader constructor throw, and the same catch
		// wraps that exception.
		try (FileReader fileReader = new FileReader(filePath)) {
			org.exolab.castor.xml.Unmarshaller unmarshaller = new org.exolab.castor.xml.Unmarshaller(
					com.norlador.intelliflow.flowmodel.xml.VariableSet.class);
			unmarshaller.setValidation(true);
			// The unmarshaller was built for the VariableSet class, so the returned Object is cast
			// back to it.
			variableSet = (com.norlador.intelliflow.flowmodel.xml.VariableSet)unmarshaller.unmarshal(fileReader);
			return variableSet;
		} catch (Exception e) {
			throw new WorkflowException("VariableSet.importFromXmlFile exception: "
					+ ExceptionMsgUtil.getStacktrace(e));
		}		
	}
	
	/**
	 * 将变量集合转换为Xml格式的字符串.
	 * 
	 * @param varSet
	 *            变量集合.
	 * @return xml字符串.
	 * @throws WorkflowException
	 *             转换异常.
	 */
	public static String getVariableSetXml(VariableSet varSet) throws WorkflowException {
		// Conversion runs outside the try, so its own WorkflowException propagates unwrapped.
		com.norlador.intelliflow.flowmodel.xml.VariableSet xml = convert2XmlVariableSet(varSet);
		StringWriter sw = new StringWriter();

		try {
			Marshaller marshaller = new Marshaller(sw);
			marshaller.setEncoding("GB18030");
			marshaller.setValidation(true);
			marshaller.marshal(xml);
		} catch (Exception e) {
			// The trace is printed to standard error in addition to being embedded in the thrown
			// exception.
			e.printStackTrace();
			throw new WorkflowException(
					"VariableSetUtil.getVariableSetXml exception: " + ExceptionMsgUtil.getStacktrace(e));
		}
		
		return sw.toString();
	}
	
	/**
	 * 将变量集合的字符串转换为变量集合.
	 * 
	 * @param varXml
	 *            变量集合的字符串.
	 * @return 变量集合.
	 * @throws WorkflowException
	 *             转换异常.
	 */
	public static VariableSet convertVariableSetXml(String varXml) throws WorkflowException{
		com.norlador.intelliflow.flowmodel.xml.VariableSet variableSet;
		
		// A null varXml makes the StringReader constructor throw NullPointerException, which is
		// not converted to WorkflowException.
		StringReader sr = new StringReader(varXml);
		org.exolab.castor.xml.Unmarshaller unmarshaller = new org.exolab.castor.xml.Unmarshaller(
				com.norlador.intelliflow.flowmodel.xml.VariableSet.class);
		unmarshaller.setValidation(true);
		// Only Castor's MarshalException and ValidationException are caught here, and both become
		// WorkflowException with the same message prefix.
		try {
			variableSet = (com.norlador.intelliflow.flowmodel.xml.VariableSet)unmarshaller.unmarshal(sr);
		} catch (MarshalException e) {
			throw new WorkflowException("Unmarshal <VariableSet> Exception: " + 
					ExceptionMsgUtil.getStacktrace(e));
		} catch (ValidationException e) {
			throw new WorkflowException("Unmarshal <VariableSet> Exception: " + 
					ExceptionMsgUtil.getStacktrace(e));
		}
		sr.close();
		
		return convert2VariableSet(variableSet);
	}

	/**
	 * 转换成流程定义中的VariableSet
	 * 
	 * @param varSet
	 * @return
	 * @throws WorkflowException
	 */
	public static com.norlador.intelliflow.flowmodel.xml.VariableSet convert2XmlVariableSet(
			VariableSet varSet) throws WorkflowException {
		com.norlador.intelliflow.flowmodel.xml.VariableSet variableSet;
		
		variableSet = new com.norlador.intelliflow.flowmodel.xml.VariableSet();
		variableSet.setName(varSet.getName());
		HashMap varMap = varSet.getVariableMap();
		// Iteration follows the name set, and each name must have an entry in the variable map;
		// otherwise var is null and getKind throws NullPointerException.
		Set nameSet = varSet.getNameSet();

		for (Iterator iter = nameSet.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Variable var = (Variable) varMap.get(key);
			int kind = var.getKind();
			Object value = var.getValue();

			com.norlador.intelliflow.flowmodel.xml.Variable xmlVar = new com.norlador.intelliflow.flowmodel.xml.Variable();
			com.norlador.intelliflow.flowmodel.xml.Value xmlVal = new com.norlador.intelliflow.flowmodel.xml.Value();
			xmlVar.setName(key);
			xmlVar.setBizName(var.getBizName());
			xmlVar.setKind(kind);
			// The empty Value is attached first, and the switch below fills it through the same
			// reference, so its payload appears in the variable already added.
			xmlVar.setValue(xmlVal);
			xmlVar.setBizKey(var.isBizKey());
			xmlVar.setRemark(var.getRemark());
			xmlVar.setObjectUUID(var.getObjectUUID());
			variableSet.addVariable(xmlVar);

			// Exactly one payload slot of the Value is filled. For kind 13 only listData is set
			// and content stays empty, while any kind outside 10, 12, 13 and 14 is written as the
			// text from getValueString.
			switch (kind) {
			case 14: // map
				// For kind 14 the stored value must be a HashMap, or the cast throws
				// ClassCastException.
				xmlVal.setMapData(VariableUtil.constructMap((HashMap) value));
				break;
			case 13: // list
				xmlVal.setListData(VariableUtil.constructList((List) value));
				break;
			case 12: // record
				xmlVal.setRecordData(VariableUtil.constructRecord(value));
				break;
			case 10: // object
				xmlVal.setObjectData(VariableUtil.constructObject(value));
				break;
			default:
				xmlVal.setContent(var.getValueString());
				break;
			}
		}

		return variableSet;
	}
	
	/**
	 * 将xml格式的变量集合转换为变量集合.
	 * 
	 * @param variableSet
	 * @return
	 * @throws WorkflowException
	 */
	public static VariableSet convert2VariableSet(
			com.norlador.intelliflow.flowmodel.xml.VariableSet variableSet)
			throws WorkflowException {		

		VariableSet varSet = new VariableSet();
		varSet.setName(variableSet.getName());

		com.norlador.intelliflow.flowmodel.xml.Variable[] vars = variableSet
				.getVariable();
		for (int i = 0; i < vars.length; i++) {
			int kind = vars[i].getKind();
			String key = vars[i].getName();
			com.norlador.intelliflow.flowmodel.xml.Value xmlVal = vars[i]
					.getValue();
			Variable var = new Variable();
			var.setName(key);
			var.setBizName(vars[i].getBizName());
			var.setKind(kind);
			var.setBizKey(vars[i].getBizKey());
			var.setRemark(vars[i].getRemark());
			var.setObjectUUID(vars[i].getObjectUUID());
			// The variable is registered before its value is set, and the switch below sets the
			// value on this same object.
			varSet.addVariable(var);
			
			switch (kind) {
			case 14: // map
				HashMap map = (HashMap) VariableUtil.convert2Map(xmlVal.getMapData());
				var.setValue(map);
				break;
			case 13: // list
				List list = VariableUtil.convert2List(xmlVal.getListData());
				var.setValue(list);
				break;
			case 12: // record
				Object rec = VariableUtil.convert2Record(xmlVal.getRecordData());
				var.setValue(rec);
				break;
			case 10: // object
				Object object = VariableUtil.convert2Object(xmlVal.getObjectData());
				var.setValue(object);
				break;
			default:
				// Scalar kinds are rebuilt from the text content by Variable.valueOf using the
				// kind, as the counterpart of the getValueString text written by
				// convert2XmlVariableSet.
				Object value = Variable.valueOf(kind, xmlVal.getContent());
				var.setValue(value);
				varSet.addVariable(var);
				break;
			}
		}

		return varSet;
	}
}
