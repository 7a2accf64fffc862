/*
 * Parses an XML document of business variables through BizVariableSet.unmarshal and builds a
 * VariableSet from the entries whose names begin with the configured GlobalVariablePrefix. Simple
 * kinds take their value from the element's text content through Variable.valueOf. The list,
 * multi-level map, record and object kinds are converted from their structured data by
 * VariableUtil, and any other non-simple kind gets a null value. Castor parse and validation
 * errors, and WorkflowExceptions, all reach the caller as a WorkflowException that carries the
 * original stack trace.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.xml.BizVariable;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;

import java.io.StringReader;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class GlobalVariableUtil {

	/**
	 * 根据全局变量定义XML文档获取全局变量定义集（解析XML文档）
	 */
	public static VariableSet getGlobalVariableDefinition(String bizVariableSetXML) throws WorkflowException{
		try{
			VariableSet vSet = new VariableSet();
			// The prefix is fetched from PropertiesUtil on every call and applied to every entry
			// of this document.
			String gvPrefix = PropertiesUtil.getPropertyValue("GlobalVariablePrefix");
			BizVariableSet bizVariables = BizVariableSet.unmarshal(new StringReader(bizVariableSetXML));
			int num = bizVariables.getBizVariableCount();
			for(int i=0; i<num; i++){
				BizVariable bizVariable = bizVariables.getBizVariable(i);
				WorkflowLog.debug("Global Variable: " + bizVariable.getName());
				// Entries with a null name or a name without the prefix are logged and then
				// skipped, so the result can hold fewer variables than the XML has entries, or
				// none at all.
				if(bizVariable.getName() != null &&
						bizVariable.getName().startsWith(gvPrefix)){
					Variable var = new Variable();
					var.setName(bizVariable.getName());
					int kind = bizVariable.getKind();
					var.setKind(kind);
					var.setBizName(bizVariable.getBizName());
					if(VariableUtil.isSimpleKind(kind)){
						var.setValue(Variable.valueOf(kind, bizVariable.getValue().getContent()));
					}else{
						// Stays null when the kind has no branch below or when the matching data
						// element is absent, so the variable is still added, but with no value.
						Object val = null;
						switch(kind){
						case 13 : //列表
							if(bizVariable.getValue().getListData() != null){
								val = VariableUtil.convert2List(bizVariable.getValue().getListData());
							}
							break;
						case 14 : //多层字典
							if(bizVariable.getValue().getMapData() != null){
								val = VariableUtil.convert2Map(bizVariable.getValue().getMapData());
							}
							break;
						case 12 : //记录
							if(bizVariable.getValue().getRecordData() != null){
								val = VariableUtil.convert2Record(bizVariable.getValue().getRecordData());
							}
							break;
						case 10 : //对象
							if(bizVariable.getValue().getObjectData() != null){
								val = VariableUtil.convert2Object(bizVariable.getValue().getObjectData());
							}
							break;
						default :
							break;
						}
						var.setValue(val);
					}
					var.setRemark(bizVariable.getRemark());
					vSet.addVariable(var);
				}
			}
			WorkflowLog.debug("Returned Global Vars: " + vSet);
			return vSet;
		}catch(ValidationException e){
			throw new WorkflowException("全局变量工具在获取全局变量定义时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}catch(MarshalException e){
			throw new WorkflowException("全局变量工具在获取全局变量定义时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}catch(WorkflowException e){
			// A WorkflowException from the conversion helpers is wrapped again, so callers get one
			// message form for every failure in this method.
			throw new WorkflowException("全局变量工具在获取全局变量定义时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
	}

}
