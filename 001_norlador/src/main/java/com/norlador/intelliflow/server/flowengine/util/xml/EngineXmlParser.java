/*
 * Converts workflow definition objects to and from XML with Castor, and parses single workflow XML
 * fragments into their model types. Both unmarshal overloads bind the XML to the requested class
 * through the shared resolver. When the result is a WfFile or one of the assignment-policy types,
 * they then Java-unescape its policy scripts. marshal Java-escapes those same scripts in place,
 * writes pretty-printed XML through a dom4j writer, and restores them in a finally block, so a
 * marshal followed by an unmarshal gives back the plain scripts. The parse methods call unmarshal
 * without validation, return null for blank input and wrap any failure in a WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.util.xml;

import com.norlador.intelliflow.assign.xml.AssignDescription;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.xml.AssignTaskAction;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.flowmodel.xml.MultiCallMappings;
import com.norlador.intelliflow.flowmodel.xml.MultiReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions;
import com.norlador.intelliflow.flowmodel.xml.ReturnMappings;
import com.norlador.intelliflow.flowmodel.xml.SendMessageAction;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.lang.StringEscapeUtils;
import org.castor.mapping.BindingType;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.Text;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.exolab.castor.xml.ClassDescriptorResolverFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLClassDescriptorResolver;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EngineXmlParser {
	/**
	 * One resolver serves every Unmarshaller and Marshaller created below. The static block after
	 * it must have set its context before the first call, which Java class initialisation
	 * guarantees.
	 */
	public static XMLClassDescriptorResolver resolver =
		(XMLClassDescriptorResolver) ClassDescriptorResolverFactory.createClassDescriptorResolver(BindingType.XML);

	static {
		// The factory's resolver has no Castor context and so no introspector for the classes
		// without a descriptor; it gets the context that Castor's static marshal uses.
		resolver.setInternalContext(new org.castor.xml.BackwardCompatibilityContext());
	}
	
	/**
	 * Wraps the text in a StringReader and binds it to an Unmarshaller fixed to clazz, so the root
	 * element is read as that class. The returned object still has to be cast by the caller.
	 * Policy scripts are unescaped before return because marshal stored them Java-escaped.
	 */
	public static Object unmarshal(Class clazz, String xml, boolean isValidate)
	throws MarshalException,ValidationException{
	    Object result = null;
	    StringReader     reader = new StringReader( xml );
	    Unmarshaller unmarshaller = new Unmarshaller(clazz);
	    unmarshaller.setValidation(isValidate);
	    unmarshaller.setResolver(resolver);
	    result = unmarshaller.unmarshal(reader);
	    unescapeAssignPolicyScripts(result);
	    return result;
	}
	
	/**
	 * Picks the entry point by runtime type and walks down to every AssignDescription reachable
	 * from it. A WfFile with a null policy array and any other result type are left untouched.
	 */
	private static void unescapeAssignPolicyScripts(Object result) {
	    if(result instanceof WfFile)
		{
			WfFile wf = (WfFile)result;
			AssignPolicies[] ass =wf.getAssignPolicies();
			if(ass != null)
			{
				for(int i=0;i<ass.length;i++)
				{
					unescapeAssignPolicyScript(ass[i]);
				}
			}
		}
		else if(result instanceof AssignPolicies)
		{
			unescapeAssignPolicyScript((AssignPolicies)result);
		}
		else if(result instanceof AssignPolicy)
		{
			unescapeAssignPolicyScript((AssignPolicy)result);
		}
		else if(result instanceof AssignDescription)
		{
			unescapeAssignPolicyScript((AssignDescription)result);
		}
	}
	
	/**
	 * Same as the String overload but reads from the caller's Reader, which this method does not
	 * close.
	 */
	public static Object unmarshal(Class clazz, Reader xml,
			boolean isValidate)
			throws MarshalException,ValidationException{
		Object result = null;
	    Unmarshaller unmarshaller = new Unmarshaller(clazz);
	    unmarshaller.setValidation(isValidate);
	    unmarshaller.setResolver(resolver);
	    result = unmarshaller.unmarshal(xml);
		// The same post-processing as the String overload.
		unescapeAssignPolicyScripts(result);
	    return result;
	}
	
	/**
	 * Escapes the policy scripts contained in the object, then marshals it
	 * to pretty-printed XML in the given encoding.
	 */
	public static String marshal(Object o,
			boolean isValidate,String encode) throws IOException, MarshalException, ValidationException {
		// This escapes the policy scripts of the caller's object in place for marshalling and
		// unescapes them again afterwards, so the object keeps its plain text. Use
		// marshalNoEscape when the scripts are already escaped.
		if(o instanceof WfFile)
		{
			// For a WfFile, each AssignPolicies in its array is escaped. The matching unescape in
			// the finally block walks the same tree through unescapeAssignPolicyScripts.
			WfFile wf = (WfFile)o;
			AssignPolicies[] ass =wf.getAssignPolicies();
			if(ass != null)
			{
				for(int i=0;i<ass.length;i++)
				{
					escapeAssignPolicyScript(ass[i]);
				}
			}
		}
		else if(o instanceof AssignPolicies)
		{
			escapeAssignPolicyScript((AssignPolicies)o);
		}
		else if(o instanceof AssignPolicy)
		{
			escapeAssignPolicyScript((AssignPolicy)o);
		}
		else if(o instanceof AssignDescription)
		{
			escapeAssignPolicyScript((AssignDescription)o);
		}
		// The try starts only after escaping, so the finally block always undoes exactly the
		// escaping done above.
		try {
		// Initial capacity of 80*1024 = 81920 chars to avoid repeated growth for typical
		// definitions. The buffer still grows past that if needed.
		StringWriter writer = new StringWriter(80*1024);
		OutputFormat format = OutputFormat.createPrettyPrint();
		// Keeps text content unchanged, including leading and trailing whitespace in escaped
		// scripts, while the elements themselves are still indented.
		format.setTrimText(false);
		// The encoding name is written into the XML declaration. The result is still a Java
		// String, so whoever turns it into bytes must use the same charset.
		format.setEncoding(encode);
		CdataXmlWriter cdwriter = new CdataXmlWriter(writer,format);
		// Castor emits SAX events into the dom4j writer, which formats them into the StringWriter.
		Marshaller marshaller = new Marshaller(cdwriter) ;
		marshaller.setResolver(resolver);
     	marshaller.setValidation(isValidate);
        marshaller.marshal(o);
		return writer.toString();
		} finally {
			// Runs even when marshalling throws, so the caller's object never stays in its escaped
			// form.
			unescapeAssignPolicyScripts(o);
		}
	}
	
	/**
	 * Marshals the object to pretty-printed XML in the given encoding
	 * without escaping policy scripts.
	 */
	public static String marshalNoEscape(Object o,
			boolean isValidate,String encode) throws IOException, MarshalException, ValidationException {
		// Same writer pipeline as marshal but without the escape and unescape passes. Scripts are
		// written exactly as they currently are in the object.
		StringWriter writer = new StringWriter(80*1024);
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setTrimText(false);
		format.setEncoding(encode);
		CdataXmlWriter cdwriter = new CdataXmlWriter(writer,format);
		Marshaller marshaller = new Marshaller(cdwriter) ;
		marshaller.setResolver(resolver);
     	marshaller.setValidation(isValidate);
        marshaller.marshal(o);
		return writer.toString();
	}
	
	public static String marshal(Object o,
			boolean isValidate) throws IOException, MarshalException, ValidationException {
		// Convenience overload that fixes the declared encoding to GB18030.
		return marshal(o,isValidate,"GB18030");
	}
	
	/**
	 * Parses one AssignTaskAction fragment. The other parse methods below follow the same pattern
	 * for their own model type.
	 */
	public static AssignTaskAction parseAssignTaskAction(String strAssignTaskAction)
	throws WorkflowException
	{
		AssignTaskAction assignTaskAction = null;
		// Blank input such as "   " trims to "" and yields null without invoking Castor, so
		// callers must handle a null result.
		if(strAssignTaskAction == null || strAssignTaskAction.trim().equals("")) return null;
		try{
			assignTaskAction = (AssignTaskAction)unmarshal(
					AssignTaskAction.class,strAssignTaskAction,false);
		}catch(Exception ex)
		{
			// Any parse or binding failure, including a ClassCastException from an unexpected
			// root, becomes WorkflowException 1004. Its message is a description followed by the
			// full stack trace text.
			throw new WorkflowException(1004,
					"解析AssignTaskAction片段错误"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return assignTaskAction;
	}
	
	public static CallBusinessAction parseCallBusinessAction(String strCallBusinessAction)
	throws WorkflowException
	{
		CallBusinessAction callBusinessAction=null;
		// Null or whitespace-only text means no action is defined and returns null.
		if(strCallBusinessAction == null||strCallBusinessAction.trim().equals("")) return null;
		try{
			callBusinessAction = (CallBusinessAction)unmarshal(
					CallBusinessAction.class,strCallBusinessAction,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					" 解析CallBusinessAction出错"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return callBusinessAction;
	}
	
	public static SendMessageAction parseSendMessageAction(String strSendMessageAction)
	throws WorkflowException
	{
		SendMessageAction sendMessageAction=null;
		// Same blank check as the other parse methods: no fragment means no SendMessageAction.
		if(strSendMessageAction == null||strSendMessageAction.trim().equals("")) return null;
		try{
			sendMessageAction = (SendMessageAction)unmarshal(
					SendMessageAction.class,strSendMessageAction,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					" 解析sendMessageAction片断出错"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return sendMessageAction;
	}
	
	public static EventWatch parseNodeEventWatch(String strEventWatch)
	throws WorkflowException
	{
		EventWatch eventWatch = null;
		if(strEventWatch == null||strEventWatch.trim().equals("")) return null;
		try{
			// Validation is off, so structurally odd but parseable fragments are accepted.
			eventWatch = (EventWatch)unmarshal(EventWatch.class,strEventWatch,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					"解析EventWatch的XML片段定义出错"+
					ExceptionMsgUtil.getStacktrace(ex));

		}
		return eventWatch;
	}
	
	public static Timer parseNodeTimer(String strTimer)
	throws WorkflowException
	{
		Timer timer = null;
		if(strTimer == null||strTimer.trim().equals("")) return null;
		try{
			// A blank fragment means the node has no timer and gives null.
			timer = (Timer)unmarshal(Timer.class,strTimer,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					"定时信息XML片段解析出错"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return timer;		
	}
	
	public static OvertimePolicies parseOvertimePolicies(String strOvertimePolicies)
	throws WorkflowException
	{
		OvertimePolicies overtime = null;
		if(strOvertimePolicies == null||strOvertimePolicies.trim().equals("")) return null;
		try{
			// Errors are reported with the full stack trace appended, as in the action parsers.
			overtime = (OvertimePolicies)unmarshal(OvertimePolicies.class,strOvertimePolicies,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					"超时策略XML片段解析出错"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return overtime;		
	}
	
	public static ReturnMappings parseReturnMappings(String strReturnMappings)
	throws WorkflowException
	{
		ReturnMappings rm = null;
		if(strReturnMappings == null||strReturnMappings.trim().equals("")) return null;
		try{
			rm = (ReturnMappings)unmarshal(ReturnMappings.class,strReturnMappings,false);
		}catch(Exception ex)
		{
			// This group of mapping parsers prints the trace to standard error and puts only
			// getMessage into the WorkflowException, which may be null for some exceptions.
			ex.printStackTrace();
			throw new WorkflowException(1004,
					"子流程返回参数映射XML片段解析出错"+ex.getMessage());
		}
		return rm;
	}
	
	public static CallMappings parseCallMappings(String strCallMappings)
	throws WorkflowException
	{
		CallMappings cm = null;
		if(strCallMappings == null||strCallMappings.trim().equals("")) return null;
		try{
			// Call mappings follow the same blank-to-null and error pattern as return mappings.
			cm = (CallMappings)unmarshal(CallMappings.class,strCallMappings,false);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new WorkflowException(1004,
					"调用子流程参数映射XML片段解析出错"+ex.getMessage());
		}
		return cm;		
	}
	
	public static CalledTemplate parseCalledTemplate(String strCalledTemplate)
	throws WorkflowException
	{	
		CalledTemplate calledTemplate = null;
		if(strCalledTemplate == null||strCalledTemplate.trim().equals("")) return null;
		try{
			// Same reporting style as the mapping parsers: stack trace to standard error, message
			// only in the exception.
			calledTemplate = (CalledTemplate)unmarshal(CalledTemplate.class,strCalledTemplate,false);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new WorkflowException(1004,
					"调用子流程模板XML片段解析出错"+ex.getMessage());
		}
		return calledTemplate;
	}

	public static MultiCallMappings parseMutilCallMappings(String strMultiCallMappings)
	throws WorkflowException
	{
		MultiCallMappings multiCallMappings = null;
		if(strMultiCallMappings == null||strMultiCallMappings.trim().equals("")) return null;
		try{
			// The method name is spelled parseMutilCallMappings; callers must use that spelling.
			multiCallMappings = (MultiCallMappings)unmarshal(MultiCallMappings.class,
					strMultiCallMappings,false);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new WorkflowException(1004,
					"多重调用子流程映射XML片段解析出错"+ex.getMessage());
		}
		return multiCallMappings;
	}
	
	public static MultiReturnMappings parseMultiReturnMappings(String strMultiReturnMappings)
	throws WorkflowException
	{
		MultiReturnMappings mrm = null;
		if(strMultiReturnMappings == null||strMultiReturnMappings.trim().equals("")) return null;
		try{
			// Blank input returns null; other failures become WorkflowException 1004 with the
			// message text.
			mrm = (MultiReturnMappings)unmarshal(MultiReturnMappings.class,strMultiReturnMappings,false);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new WorkflowException(1004,
					"多重调用子流程参数返回映射XML片段解析出错"+ex.getMessage());
		}		
		return mrm;
	}
	
	public static ProcessCancelActions parseProcessCancelActions(String strProcessCancelActions)
	throws WorkflowException
	{
		ProcessCancelActions pca = null;
		if(strProcessCancelActions == null||strProcessCancelActions.trim().equals("")) return null;
		try{
			// Uses the full-stack-trace reporting style like the action parsers.
			pca = (ProcessCancelActions)unmarshal(ProcessCancelActions.class,strProcessCancelActions,false);
		}catch(Exception ex)
		{
			throw new WorkflowException(1004,
					"流程取消动作XML片段解析出错"+
					ExceptionMsgUtil.getStacktrace(ex));
		}
		return pca;		
	}
	
	/**
	 * The unescape entry for a policy set. A null set or a null policy array stops the walk
	 * quietly.
	 */
	public static void unescapeAssignPolicyScript(AssignPolicies ass)
	{
		if(ass == null){  return  ;}
		AssignPolicy[] as = ass.getAssignPolicy();
		if(as == null) return;
		for(int i=0;i<as.length;i++)
		{
			unescapeAssignPolicyScript(as[i]);
		}
	}
	public static void unescapeAssignPolicyScript(AssignPolicy as)
	{
		if(as==null){ return;}
		// Descriptions are reached through the AssignDescriptions container of the policy. A null
		// array inside it ends the walk for this policy.
		AssignDescription[] ass = as.getAssignDescriptions().getAssignDescription();
		if(ass == null) return;
		for(int i=0;i<ass.length;i++)
		{
			unescapeAssignPolicyScript(ass[i]);
		}
	}
	public static void unescapeAssignPolicyScript(AssignDescription as)
	{
		if(as==null){ return; }
		// Turns escape sequences back into characters. For example, a backslash followed by n
		// becomes a real newline, and \" becomes ".
		as.setPolicyScript(StringEscapeUtils.unescapeJava(as.getPolicyScript()));
	}
	
	/**
	 * Mirror of the unescape walk, used by marshal before writing.
	 */
	public static void escapeAssignPolicyScript(AssignPolicies ass)
	{
		if(ass == null){  return  ;}
		AssignPolicy[] as = ass.getAssignPolicy();
		if(as == null) return;
		for(int i=0;i<as.length;i++)
		{
			escapeAssignPolicyScript(as[i]);
		}
	}
	public static void escapeAssignPolicyScript(AssignPolicy as)
	{
		if(as==null){ return;}
		// Reaches the descriptions the same way as the unescape walk, so both passes touch the
		// same scripts.
		AssignDescription[] ass = as.getAssignDescriptions().getAssignDescription();
		if(ass == null) return;
		for(int i=0;i<ass.length;i++)
		{
			escapeAssignPolicyScript(ass[i]);
		}
	}
	public static void escapeAssignPolicyScript(AssignDescription as)
	{
		if(as==null){ return; }
		// Turns control characters and quotes into Java escape sequences before writing. For
		// example, a script with a real newline between a and b is stored as a, backslash, n, b.
		as.setPolicyScript(StringEscapeUtils.escapeJava(as.getPolicyScript()));
	}

	/**
	 * XMLWriter subclass handed to Castor as its SAX target. Each override shown forwards to the
	 * XMLWriter implementation unchanged, so output matches a pretty-printed dom4j XMLWriter.
	 */
	private static class CdataXmlWriter extends XMLWriter{
		protected static final String POLICY_SCRIPT_TAG = "PolicyScript";

		public CdataXmlWriter(Writer writer, OutputFormat format) {
			super(writer, format);
		}
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {

			super.startElement(namespaceURI, localName, qName, attributes);
		}
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {

			super.endElement(namespaceURI, localName, qName);
		}
		public void write(Element element) throws IOException
		{			
			super.write(element);
		}
		public void write(Node node) throws IOException{
			super.write(node);
		}
		protected void writeElementContent(Element element) throws IOException {
			super.writeElementContent(element);
		}
		public void write(Text text) throws IOException
		{			
			super.write(text);
		}
		
		
		public static final String CDATA_START = "<![CDATA[";
		public static final String CDATA_END = "]]>";
	}
}
