/*
 * Draws a workflow template as an SVG document and serializes it to XML text. getSvgDocument first
 * sorts the template's nodes, routes, vertex coordinates and edge coordinate lists into maps keyed
 * by handle. It then fills a defs section with two arrow markers, one embedded PNG image per
 * distinct node kind, and one group (icon plus label) per node. The visible diagram is a use
 * element per vertex plus a line group per route, and both feed every placed coordinate into two
 * MaxValue holders whose values set the root width and height last. The getSvgXml variants
 * serialize the root element with an indenting Transformer that declares GBK, logging and
 * returning null on transformer failures.
 */
package com.norlador.intelliflow.util.svg;

import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.xml.Coordinate;
import com.norlador.intelliflow.flowmodel.xml.CoordinatesItem;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.EdgesItem;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.Nodes;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.VertexesItem;
import com.norlador.intelliflow.util.Base64;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgExporter {
	
	/**
	 * Namespace given to every element this class creates; attributes are set with a null
	 * namespace, except the xlink:href attributes, which use the XLink namespace.
	 */
	static String svgNamespace = "http://www.w3.org/2000/svg";
	
	/**
	 * <p>把流程图转为SVG XML</p>
	 * @param template 流程图
	 * @return SVG XML
	 * @throws WorkflowException
	 */
	public static String getSvgXml(Template template) throws WorkflowException{
		// Builds the document with node names and route notations as labels; a null document,
		// which getSvgDocument returns after catching a factory error, yields null here as well.
		try {
			Document document = getSvgDocument(template);
			if(document == null) 
				return null;
			
			//序列化
			Element node = document.getDocumentElement();
			DOMSource source = new DOMSource(node);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();				
			// With a StringWriter target this only names GBK in the XML declaration; the
			// characters stay a Java string, so whoever writes the result out must encode it as
			// GBK for the declaration to be true, as main does.
			transformer.setOutputProperty(OutputKeys.ENCODING,"GBK");
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			// Output property key understood by the transformer bundled with the JDK; it sets each
			// indent level to four spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");			   
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(source, sr);		    
		    String content = sw.toString(); 
		    return content;
		    
		} catch (TransformerFactoryConfigurationError e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerConfigurationException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		return null;
	}
	
	/**
	 * Same output as getSvgXml(Template), reached through the three-argument method with both
	 * label flags set to true.
	 */
	public static String getSvgXmlWithGB(Template template) throws WorkflowException{
		return getSvgXmlWithGBK(template, true, true);
	}
	
	/**
	 * Lets the caller pick the labels: useName chooses node name over node id, and useNotation
	 * chooses route notation over bizCondition. A WorkflowException raised while embedding icons
	 * is not caught here and reaches the caller.
	 */
	public static String getSvgXmlWithGBK(Template template, boolean useName, boolean useNotation) throws WorkflowException{

		try {
			Document document = getSvgDocument(template, useName, useNotation);
			if(document == null) 
				return null;
			
			//序列化
			Element node = document.getDocumentElement();
			DOMSource source = new DOMSource(node);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();				
			transformer.setOutputProperty(OutputKeys.ENCODING,"GBK");
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");			   
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(source, sr);		    
		    String content = sw.toString(); 
		    return content;
		    
		} catch (TransformerFactoryConfigurationError e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerConfigurationException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		return null;
	
	}	
	
	/**
	 * Serializes a document that already exists, for example one that a caller built with
	 * getSvgDocument and then changed; the transformer settings match the template-based variants.
	 */
	public static String getSvgXml(Document document){
		try {

			if(document == null) 
				return null;
			
			//序列化
			Element node = document.getDocumentElement();
			DOMSource source = new DOMSource(node);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();				
			transformer.setOutputProperty(OutputKeys.ENCODING,"GBK");
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");			   
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(source, sr);		    
		    String content = sw.toString(); 
		    return content;
		    
		} catch (TransformerFactoryConfigurationError e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerConfigurationException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		} catch (TransformerException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		return null;
	}	
	
	/**
	 * <p>把流程图转为SVG DOM</p>
	 * @param template 流程图
	 * @return SVG DOM
	 * @throws WorkflowException
	 */
	public static Document getSvgDocument(Template template) throws WorkflowException{
		// Defaults both label flags to true, so nodes show names and routes show notations.
		return getSvgDocument(template, true, true);
	}
	
	/**
	 * <p>把流程图转为SVG DOM</p>
	 * @param template 流程图
	 * @param useName 节点显示名称时的标志，true为显示节点名称，false为显示节点ID
	 * @param useNotation  路由线路上显示内容的标志，true显示路由的notation，false显示bizCondition
	 * @return SVG DOM
	 * @throws WorkflowException
	 */
	public static Document getSvgDocument(Template template, boolean useName, boolean useNotation) throws WorkflowException{

		// Raw maps keyed by handle strings, so every value is cast back to its type on retrieval.
		HashMap nodeInfoMap = new HashMap();
		HashMap routeMap = new HashMap();
		HashMap coordinateMap = new HashMap();
		// Keyed by edge handle but read in the route loop with the route handle, so each route
		// needs an edge with the same handle that has at least two coordinates.
		HashMap edgeCoaordinateMap = new HashMap();
		// Holds the kind codes that already have an image definition, so each kind's PNG is
		// embedded only once however many nodes share it.
		Vector kindVector = new Vector();
		// Every vertex and line endpoint placed below is passed to these holders; their values
		// become the canvas size at the end.
		MaxValue maxX = new MaxValue();
		MaxValue maxY = new MaxValue();
		
		try {
			
			// Batik's SVG DOM implementation creates a document whose root element is svg in the
			// SVG namespace.
			DOMImplementation domImpl = SVGDOMImplementation.getDOMImplementation();
			Document document = domImpl.createDocument(svgNamespace, "svg", null);
			Element svg = document.getDocumentElement();
			
			//把流程图模型的相关元素进行分类，方便后面的调用
			collectTemplateParts(template, nodeInfoMap, routeMap, coordinateMap, edgeCoaordinateMap);
			
			//声明
			Element desc = document.createElementNS(svgNamespace, "desc");
			// The template name is kept as an XML comment inside desc, so it shows up in the
			// markup but not in the drawing.
			Comment declare = document.createComment(template.getName());
			desc.appendChild(declare);
			
			//定义
			//包含元素复用的定义
			Element defs = document.createElementNS(svgNamespace, "defs");
			//箭头定义
			defs.appendChild(createBlackArrowMarker(document));
			// Both markers are always defined, whether or not a route uses them; routes pick one
			// by its id, arrow_black or arrow_white.
			defs.appendChild(createWhiteArrowMarker(document));
			//节点类型符号定义
			Set nodeid_set = nodeInfoMap.keySet();
			Iterator nodeid_iter = nodeid_set.iterator();
			NodeInfo info = null;			
			Integer nodeKind = null;
			while(nodeid_iter.hasNext()){
				String nodeHandle = (String)nodeid_iter.next();
				info = (NodeInfo)nodeInfoMap.get(nodeHandle);
				// The picture for a kind comes from the first node seen with that kind. For kinds
				// 13 and 14 that node's subKind therefore chooses the local or remote icon for
				// every node of the kind. Example: nodes of kinds 1, 1, 9 embed images for 1 and 9
				// only.
				nodeKind = new Integer(String.valueOf(info.getKind()));
				if(kindVector.size() == 0){
					kindVector.add(nodeKind);
					defs.appendChild(createKindImage(document, info));
				}
				else{
					int index = 0;
					for(index = 0; index < kindVector.size(); index++ ){
						if(((Integer)kindVector.get(index)).intValue() == nodeKind.intValue())
							break;
					}
					// The search loop runs to the end only when no recorded kind matched, which
					// makes index equal to the size.
					if(index == kindVector.size()){
						kindVector.add(nodeKind);
						defs.appendChild(createKindImage(document, info));
					}
				}
			}
			//节点定义，符号＋节点名称
			info = null;			
			nodeKind = null;
			// A second pass over the same key set adds one group per node; each group's id is the
			// node handle that vertex use elements point at.
			nodeid_iter = nodeid_set.iterator();
			while(nodeid_iter.hasNext()){
				String nodeHandle = (String)nodeid_iter.next();
				info = (NodeInfo)nodeInfoMap.get(nodeHandle);
				defs.appendChild(createNodeGroup(document, info, useName));
			}			
			
			//合成声明、定义、具体图表
			svg.appendChild(desc);
			svg.appendChild(defs);

			Set handle_set = null;
			Iterator handle_iter = null;
			String handle = null;
			//图表结点
			handle_set = coordinateMap.keySet();
			handle_iter = handle_set.iterator();
			while(handle_iter.hasNext()){
				handle = (String)handle_iter.next();
				svg.appendChild(createCoordinateUse(document, handle, (Coordinate)coordinateMap.get(handle), maxX, maxY));
			}
			//图表路由线
			handle_set = routeMap.keySet();			
			handle_iter = handle_set.iterator();
			handle = null;
			while(handle_iter.hasNext()){
				handle = (String)handle_iter.next();
				// Each route becomes a group of line segments; the coordinateMap is passed so
				// endpoints lying in the lower half of a node can be shifted.
				svg.appendChild(createRouteGroup(document, (Route)routeMap.get(handle), (CoordinatesItem[])edgeCoaordinateMap.get(handle), coordinateMap, maxX, maxY, useNotation));
			}
	        
			//设置为SVG图的实际大小
			svg.setAttributeNS(null, "width", "" + (maxX.value + 96));
			svg.setAttributeNS(null, "height", "" + (maxY.value + 64));
			
			return document;
			
		} catch (TransformerFactoryConfigurationError e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		
		return null;		
		
	}
	
	/**
	 * Draws a route as straight segments between consecutive edge coordinates, so n points give
	 * n-1 lines; for example 3 points give 2 lines. The group's id is the route handle.
	 */
	private static Element createRouteGroup(Document document, Route route, CoordinatesItem[] coordinatesItem, HashMap coordinateMap, MaxValue maxX, MaxValue maxY, boolean useNotation){		
		Element g = document.createElementNS(svgNamespace, "g");
		g.setAttributeNS(null, "id", route.getHandle());
		int count = coordinatesItem.length - 1;
		Element[] lines = new Element[count];
		int x1 , y1 ,x2 ,y2;
		for(int i = 0 ; i < count ; i++ ){
			lines[i] = document.createElementNS(svgNamespace, "line");
			x1 = coordinatesItem[i].getCoordinate().getXOffset();
			y1 = coordinatesItem[i].getCoordinate().getYOffset();
			x2 = coordinatesItem[i + 1].getCoordinate().getXOffset();
			y2 = coordinatesItem[i + 1].getCoordinate().getYOffset();
			
			//位于结点下半部的首末端点下移10
			if(i == 0 && y1 >= ((Coordinate)coordinateMap.get(route.getFromNodeHandle())).getYOffset() + 16)
				y1 = y1 + 10;
			if(i + 1 == count && y2 >= ((Coordinate)coordinateMap.get(route.getToNodeHandle())).getYOffset() + 16)
				y2 = y2 + 10;
			
			// The bounds are fed the shifted values, so a pushed-down endpoint can enlarge the
			// canvas height.
			maxX.set(x1);
			maxY.set(y1);
			maxX.set(x2);
			maxY.set(y2);
			
			lines[i].setAttributeNS(null, "x1", "" + x1);
			lines[i].setAttributeNS(null, "y1", "" + y1);
			lines[i].setAttributeNS(null, "x2", "" + x2);
			lines[i].setAttributeNS(null, "y2", "" + y2);
			lines[i].setAttributeNS(null, "stroke-width", "1");
			lines[i].setAttributeNS(null, "stroke", "black");
			g.appendChild(lines[i]);
		}
		
		// Only the last segment gets an arrowhead: default routes get the filled black one, all
		// others the white one. The url ids must match the marker ids set in the marker builders.
		if(route.getIsDefault())		
			lines[count-1].setAttributeNS(null, "marker-end", "url(#arrow_black)");
		else
			lines[count-1].setAttributeNS(null, "marker-end", "url(#arrow_white)");
					
		Element text = document.createElementNS(svgNamespace, "text");
		Element tspan =  document.createElementNS(svgNamespace, "tspan");
		// The label sits at the midpoint of the first segment, 2 units above it. Example: a first
		// segment from (0,0) to (100,40) puts the label at x 50, y 18, using integer division.
		x1 = coordinatesItem[0].getCoordinate().getXOffset();
		y1 = coordinatesItem[0].getCoordinate().getYOffset();
		x2 = coordinatesItem[1].getCoordinate().getXOffset();
		y2 = coordinatesItem[1].getCoordinate().getYOffset();
		tspan.setAttributeNS(null, "x", "" + (x1 + x2) /2);
		tspan.setAttributeNS(null, "y", "" + ((y1 + y2) /2 - 2));
		tspan.setAttributeNS(null, "text-anchor", "middle");
		//根据标志决定输出路由的notation还是bizCondition
		tspan.appendChild(document.createTextNode(useNotation ? route.getNotation(): route.getBizCondition()));

		// Same size and color as node labels, but with the SimSun font name where node labels use
		// the Chinese font name.
		text.setAttributeNS(null, "font-family", "SimSun");
		text.setAttributeNS(null, "font-size", "12");
		text.setAttributeNS(null, "color", "black");
		text.appendChild(tspan);	
		g.appendChild(text);

		return g;
	}

	/**
	 * Moves the use up and left by 16, half the 32-pixel kind image, so the icon is centered on
	 * the vertex coordinate; the bounds receive the unshifted center.
	 */
	private static Element createCoordinateUse(Document document, String handle, Coordinate coordinate, MaxValue maxX, MaxValue maxY){
		Element use = document.createElementNS(svgNamespace, "use");
		use.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "#" + handle);
		use.setAttributeNS(null, "x", "" + (coordinate.getXOffset() - 16));
		use.setAttributeNS(null, "y", "" + (coordinate.getYOffset() - 16));
		maxX.set(coordinate.getXOffset());
		maxY.set(coordinate.getYOffset());
		return use;
	}
	
	/**
	 * References the shared kind image by the id that createKindImage gave it. A kind with no name
	 * produces a reference to "#null".
	 */
	private static Element createKindUse(Document document, int kind){
		Element use = document.createElementNS(svgNamespace, "use");
		use.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "#" + getKindName(kind));
		return use;
	}	
	
	/**
	 * A 32 by 32 image at the group's origin; its id is the kind name, which createKindUse points
	 * at, so both must come from getKindName.
	 */
	private static Element createKindImage(Document document, NodeInfo info) throws WorkflowException{
		
		Element element = document.createElementNS(svgNamespace, "image");
		element.setAttributeNS(null, "id", getKindName(info.getKind()));
		element.setAttributeNS(null, "x", "0");
		element.setAttributeNS(null, "y", "0");
		element.setAttributeNS(null, "width", "32");
		element.setAttributeNS(null, "height", "32");
		//图片以base64编码内嵌
		element.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "data:image/png;base64," + encodeKindImage(info));
		
		return element;
	}	
	
	/**
	 * Turns a kind code assigned in toNodeInfo into the id used for image definitions and
	 * references. Codes not listed return null; the list must stay in step with
	 * getKindImageStream.
	 */
	private static String getKindName(int Kind){
	
		String name = null;
		
		switch(Kind){
		case 2:
			name = "start";
			break;
		case 9:
			name = "task_auto";
			break;
		case 1:
			name = "task_manual";
			break;
		case 10:
			name = "nop";
			break;
		case 21:
			name = "and_split" ;
			break;
		case 23:
			name = "or_split";
			break;
		case 22:
			name = "and_join" ;
			break;
		case 24:
			name = "or_join" ;
			break;
		case 13:
			name = "subflow" ;
			break;
		case 14:
			name = "subflow_async";
			break;
		case 15:
			name = "timer";
			break;
		case 16:
			name = "timer_async";
			break;
		case 7:
			name = "event_receiver" ;
			break;
		case 25:
			name = "event_send" ;
			break;
		case 12:
			name = "copyto";
			break;
		case 17:
			name = "done";
			break;
		case 18:
			name = "terminate";
			break;
		}
		return name;
	}		

	/**
	 * Builds a node's reusable group: the kind icon plus a label. x 16 centers the text under the
	 * 32-wide icon, and y 46 places its baseline below the icon's 0 to 32 span.
	 */
	private static Element createNodeGroup(Document document, NodeInfo info, boolean useName){
		Element g = document.createElementNS(svgNamespace, "g");
		Element text = document.createElementNS(svgNamespace, "text");
		Element tspan =  document.createElementNS(svgNamespace, "tspan");

		tspan.setAttributeNS(null, "x", "16");
		tspan.setAttributeNS(null, "y", "46");
		tspan.setAttributeNS(null, "text-anchor", "middle");
		tspan.appendChild(document.createTextNode(useName ? info.getName() : info.getId()));
		
		text.setAttributeNS(null, "font-family", "宋体");
		text.setAttributeNS(null, "font-size", "12");
		text.setAttributeNS(null, "color", "black");
		text.appendChild(tspan);		

		// The id is the node handle, the target of the use elements created for vertices.
		g.setAttributeNS(null, "id", info.getHandle());
		g.appendChild(createKindUse(document, info.getKind()));
		g.appendChild(text);
		return g;
	}
	
    /**
     * Opens the icon for a node's kind as a class-path resource next to this class, under images.
     * Kinds not listed return null, which makes the read in encodeKindImage fail and end as a
     * WorkflowException.
     */
    private static InputStream getKindImageStream(NodeInfo info) throws WorkflowException{
    	
    	InputStream is = null;
    	
		switch(info.getKind()){
		case 2:
			is = SvgExporter.class.getResourceAsStream("images/start.png");
			break;
		case 9:
			is = SvgExporter.class.getResourceAsStream("images/task_auto.png");
			break;
		case 1:
			is = SvgExporter.class.getResourceAsStream("images/task_manual.png");
			break;
		case 10:
			is = SvgExporter.class.getResourceAsStream("images/nop.png");
			break;
		case 21:
			is = SvgExporter.class.getResourceAsStream("images/and_split.png");
			break;
		case 23:
			is = SvgExporter.class.getResourceAsStream("images/or_split.png");
			break;
		case 22:
			is = SvgExporter.class.getResourceAsStream("images/and_join.png");
			break;
		case 24:
			is = SvgExporter.class.getResourceAsStream("images/or_join.png");
			break;
		case 13:
			//子类型1为本地子流程
			if(info.getSubKind() == 1)
				is = SvgExporter.class.getResourceAsStream("images/subflow.png");
			else
				is = SvgExporter.class.getResourceAsStream("images/subflow_remote.png");
			break;
		case 14:
			if(info.getSubKind() == 1)
				is = SvgExporter.class.getResourceAsStream("images/subflow_async.png");
			else
				is = SvgExporter.class.getResourceAsStream("images/subflow_async_remote.png");
			break;
		case 15:
			is = SvgExporter.class.getResourceAsStream("images/timer.png");
			break;
		case 16:
			is = SvgExporter.class.getResourceAsStream("images/timer_async.png");
			break;
		case 7:
			is = SvgExporter.class.getResourceAsStream("images/event_receiver.png");
			break;
		case 25:
			is = SvgExporter.class.getResourceAsStream("images/event_send.png");
			break;
		case 12:
			is = SvgExporter.class.getResourceAsStream("images/copyto.png");
			break;
		case 17:
			is = SvgExporter.class.getResourceAsStream("images/done.png");
			break;
		case 18:
			is = SvgExporter.class.getResourceAsStream("images/terminate.png");
			break;
		}
		
		return is;
    }
	
	/**
	 * Resolves a kind code to its icon's resource URL instead of reading the bytes. Codes not
	 * listed return null, and a resource not found makes getResource return null, so toString then
	 * throws.
	 */
	static String getKindImageUrl(int kind){
	    String url = null; 
	    
	    switch(kind){
	    case 2:
	    	url = SvgExporter.class.getResource("images/start.png").toString();
	    	break;
	    case 9:
	    	url = SvgExporter.class.getResource("images/task_auto.png").toString();
	    	break;
	    case 1:
	    	url = SvgExporter.class.getResource("images/task_manual.png").toString();
	    	break;
	    case 10:
	    	url = SvgExporter.class.getResource("images/nop.png").toString();
	    	break;
	    case 21:
	    	url = SvgExporter.class.getResource("images/and_split.png").toString();
	    	break;
	    case 23:
	    	url = SvgExporter.class.getResource("images/or_split.png").toString();
	    	break;
	    case 22:
	    	url = SvgExporter.class.getResource("images/and_join.png").toString();
	    	break;
	    case 24:
	    	url = SvgExporter.class.getResource("images/or_join.png").toString();
	    	break;
	    case 13:
	    	url = SvgExporter.class.getResource("images/subflow.png").toString();
	    	break;
	    case 14:
	    	url = SvgExporter.class.getResource("images/subflow_async.png").toString();
	    	break;
	    case 15:
	    	url = SvgExporter.class.getResource("images/time.png").toString();
	    	break;
	    case 16:
	    	url = SvgExporter.class.getResource("images/time_async.png").toString();
	    	break;
	    case 7:
	    	url = SvgExporter.class.getResource("images/event.png").toString();
	    	break;
	    case 12:
	    	url = SvgExporter.class.getResource("images/copyto.png").toString();
	    	break;
	    case 17:
	    	url = SvgExporter.class.getResource("images/done.png").toString();
	    	break;
	    case 18:
	    	url = SvgExporter.class.getResource("images/terminate.png").toString();
	    	break;
	    }
	    return url;
	}
	
    /**
     * Reads the whole icon stream into memory in 4096-byte chunks and Base64-encodes it for the
     * data URI. Any failure, a null stream included, is rethrown as a WorkflowException carrying
     * the stack trace.
     */
    private static String encodeKindImage(NodeInfo info) throws WorkflowException{
    	
		InputStream is = null;
		byte[] imagebuf;
		String encodestr = null;
		
		try {
			
			is = getKindImageStream(info);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while((n = is.read(chunk)) != -1)
				bos.write(chunk, 0, n);
			imagebuf = bos.toByteArray();
			encodestr = Base64.encodeToString(imagebuf, true);
			is.close();
			
		} catch (Exception e) {
			throw new WorkflowException(ExceptionMsgUtil.getStacktrace(e));
		}
		return encodestr;    	
    }
	
	/**
	 * Arrowhead drawn in a 12 by 12 box with a notched back. refX 5 and refY 6 place the notch
	 * point on the line end, orient auto turns it along the segment, and strokeWidth units scale
	 * it with the 1-unit stroke.
	 */
	private static Element createBlackArrowMarker(Document dom){
		Element marker = dom.createElementNS(svgNamespace, "marker");
		marker.setAttributeNS(null, "id", "arrow_black");
		marker.setAttributeNS(null, "viewBox", "0 0 12 12");
		marker.setAttributeNS(null, "refX", "5");
		marker.setAttributeNS(null, "refY", "6");
		marker.setAttributeNS(null, "markerUnits", "strokeWidth");
		marker.setAttributeNS(null, "markerWidth", "12");
		marker.setAttributeNS(null, "markerHeight", "12");
		marker.setAttributeNS(null, "orient", "auto");
		Element path = dom.createElementNS(svgNamespace, "path");
		path.setAttributeNS(null, "d", "M 0 0 L 12 6 L 0 12 L 5 6 z");
		path.setAttributeNS(null, "fill", "black");
		path.setAttributeNS(null, "stroke", "black");		
		marker.appendChild(path);
		return marker;	
	}
	
	/**
	 * Same geometry as the black marker, but with a white fill inside a black outline.
	 */
	private static Element createWhiteArrowMarker(Document dom){
		Element marker = dom.createElementNS(svgNamespace, "marker");
		marker.setAttributeNS(null, "id", "arrow_white");
		marker.setAttributeNS(null, "viewBox", "0 0 12 12");
		marker.setAttributeNS(null, "refX", "5");
		marker.setAttributeNS(null, "refY", "6");
		marker.setAttributeNS(null, "markerUnits", "strokeWidth");
		marker.setAttributeNS(null, "markerWidth", "12");
		marker.setAttributeNS(null, "markerHeight", "12");
		marker.setAttributeNS(null, "orient", "auto");
		Element path = dom.createElementNS(svgNamespace, "path");
		path.setAttributeNS(null, "d", "M 0 0 L 12 6 L 0 12 L 5 6 z");
		path.setAttributeNS(null, "fill", "white");
		path.setAttributeNS(null, "stroke", "black");		
		marker.appendChild(path);
		return marker;	
	}
	
	/**
	 * 解析流程图模型
	 * <p>把流程图模型的相关元素进行中转、分类，方便后面的调用
	 * @param template 流程图
	 * @param nodeInfoMap 所有结点信息（按结点handle存放）
	 * @param routeMap 所有路由线信息（按路由handle存放）
	 * @param coordinateMap 所有图表结点的坐标信息
	 * @param edgeCoaordinateMap 所有路由线的坐标信息
	 */
	private static void collectTemplateParts(Template template, HashMap nodeInfoMap, HashMap routeMap, HashMap coordinateMap, HashMap edgeCoaordinateMap){
		// Fills the four maps by handle. Null node arrays are skipped, but the node container, the
		// routes, the template graphics, the vertexes and the edges must not be null. If two nodes
		// share a handle, the later put replaces the earlier one; the order is start, task, join,
		// split, event, timer, subflow, nop, done.
		Nodes nodes = template.getNodes();
		
		StartNode start = nodes.getStartNode();
		if(start != null)
			nodeInfoMap.put(start.getHandle(), toNodeInfo(start));

		TaskNode[] tasks = nodes.getTaskNode();
		int i = 0;
		if(tasks != null)
			for(i = 0; i < tasks.length; i++)
				nodeInfoMap.put(tasks[i].getHandle(), toNodeInfo(tasks[i]));

		JoinNode[] joins = nodes.getJoinNode();
		if(joins != null)
			for(i = 0; i < joins.length; i++)
				nodeInfoMap.put(joins[i].getHandle(), toNodeInfo(joins[i]));
		
		SplitNode[] splits = nodes.getSplitNode();
		if(splits != null)
			for(i = 0; i < splits.length; i++)
				nodeInfoMap.put(splits[i].getHandle(), toNodeInfo(splits[i]));
		
		EventNode[] events = nodes.getEventNode();
		if(events != null)
			for(i = 0; i < events.length; i++)
				nodeInfoMap.put(events[i].getHandle(), toNodeInfo(events[i]));
		
		TimerNode[] timers = nodes.getTimerNode();
		if(timers != null)
			for(i = 0; i < timers.length; i++)
				nodeInfoMap.put(timers[i].getHandle(), toNodeInfo(timers[i]));
		
		SubflowNode[] subflows = nodes.getSubflowNode();
		if(subflows != null)
			for(i = 0; i < subflows.length; i++)
				nodeInfoMap.put(subflows[i].getHandle(), toNodeInfo(subflows[i]));		
				
		NopNode[] nops = nodes.getNopNode();
		if(nops != null)
			for(i = 0; i < nops.length; i++)
				nodeInfoMap.put(nops[i].getHandle(), toNodeInfo(nops[i]));
		
		DoneNode[] dones = nodes.getDoneNode();
		if(dones != null)
			for(i = 0; i < dones.length; i++)
				nodeInfoMap.put(dones[i].getHandle(), toNodeInfo(dones[i]));	

		// Routes are stored under their own handle; createRouteGroup uses the same key to find the
		// edge coordinates.
		RoutesItem[] routesItem = template.getRoutes().getRoutesItem();
		if(routesItem != null)
			for(i = 0; i < routesItem.length; i++)
				routeMap.put(routesItem[i].getRoute().getHandle(), routesItem[i].getRoute());

		//节点坐标
		VertexesItem[] vertexesItems = template.getTemplateGraphics().getVertexes().getVertexesItem();
		if(vertexesItems!=null)
			for(i=0; i< vertexesItems.length; i++)
				coordinateMap.put(vertexesItems[i].getVertex().getHandle(), vertexesItems[i].getVertex().getCoordinate() );
		//路由线
		EdgesItem[] edgesItems = template.getTemplateGraphics().getEdges().getEdgesItem();
		if(edgesItems!=null)
			for(i=0; i< edgesItems.length; i++)
				edgeCoaordinateMap.put(edgesItems[i].getEdge().getHandle(), edgesItems[i].getEdge().getCoordinates().getCoordinatesItem() );
	
					
	}

	/**
	 * 处理结点信息
	 * @param node 结点
	 * @return 结点信息
	 */
	private static NodeInfo toNodeInfo(Object node){
		// Turns each node type into one uniform record. The kind codes chosen here are the ones
		// getKindName and getKindImageStream switch on. An object of any other type returns a
		// NodeInfo with no fields set.
		NodeInfo info = new NodeInfo();
		
		if(node instanceof StartNode){
			info.setHandle(((StartNode)node).getHandle());
			info.setKind(2);
			info.setId(((StartNode)node).getId());
			info.setName(((StartNode)node).getName());
		}
		else if(node instanceof TaskNode){
			info.setHandle(((TaskNode)node).getHandle());			
			int iTaskKind = ((TaskNode)node).getTaskNodeKind();
			//任务类型：1人工、2自动、5发送事件，其余为抄送
			if(iTaskKind == 1)
				info.setKind(1);
			else if(iTaskKind == 2)
				info.setKind(9);
			else if(iTaskKind == 5)
				info.setKind(25);
			else
				info.setKind(12);
			info.setId(((TaskNode)node).getId());
			info.setName(((TaskNode)node).getName());
		}
		else if(node instanceof JoinNode){
			info.setHandle(((JoinNode)node).getHandle());
			//逻辑类型5为与，其余为或
			if(((JoinNode)node).getLogicKind() == 5)
				info.setKind(22);
			else
				info.setKind(24);
			info.setId(((JoinNode)node).getId());
			info.setName(((JoinNode)node).getName());
		}
		else if(node instanceof SplitNode){
			info.setHandle(((SplitNode)node).getHandle());
			if(((SplitNode)node).getLogicKind() == 5)
				info.setKind(21);
			else
				info.setKind(23);
			info.setId(((SplitNode)node).getId());
			info.setName(((SplitNode)node).getName());
		}
		else if(node instanceof EventNode){
			info.setHandle(((EventNode)node).getHandle());
			info.setKind(7);
			info.setId(((EventNode)node).getId());
			info.setName(((EventNode)node).getName());
		}
		else if(node instanceof TimerNode){
			info.setHandle(((TimerNode)node).getHandle());
			// Timing mode 1 gives code 15 and any other value gives code 16.
			if(((TimerNode)node).getTimingMode() == 1)
				info.setKind(15);
			else
				info.setKind(16);
			info.setId(((TimerNode)node).getId());
			info.setName(((TimerNode)node).getName());
		}
		else if(node instanceof SubflowNode){
			info.setHandle(((SubflowNode)node).getHandle());
			//调用方式1为同步，其余为异步
			if(((SubflowNode)node).getCallMode() == 1)
				info.setKind(13);
			else
				info.setKind(14);	
			// Only subflows set subKind; getKindImageStream reads it to choose between local and
			// remote icons.
			info.setSubKind(((SubflowNode)node).getSubflowNodeKind());
			info.setId(((SubflowNode)node).getId());
			info.setName(((SubflowNode)node).getName());
		}
		else if(node instanceof NopNode){
			info.setHandle(((NopNode)node).getHandle());
			info.setKind(10);
			info.setId(((NopNode)node).getId());
			info.setName(((NopNode)node).getName());
		}
		else if(node instanceof DoneNode){
			info.setHandle(((DoneNode)node).getHandle());
			//结束方式3为完成，其余为终止
			if(((DoneNode)node).getDoneMode() == 3)
				info.setKind(17);
			else
				info.setKind(18);	
			info.setId(((DoneNode)node).getId());
			info.setName(((DoneNode)node).getName());
		}
		return info;	
	}
	
	/**
	 * Reads a workflow definition file into a string, unmarshals it with Castor into WfFile, and
	 * renders the package's first template twice. The first render goes through getSvgDocument and
	 * getSvgXml(Document), and its text is discarded. The second goes straight to a string, which
	 * is written to an SVG file.
	 */
	public static void main(String[] args) throws IOException, MarshalException, ValidationException, WorkflowException{
		char[] buf = new char[1024];
		int length = 0;
		FileReader reader = new FileReader("E:\\tcth.imdl");
		StringBuffer sb = new StringBuffer();
		while((length = reader.read(buf, 0, 1024)) != -1)
			sb.append(buf, 0, length);
		reader.close();
		
		StringReader sreader = new StringReader(sb.toString());

		Unmarshaller unmarshaller = new Unmarshaller(WfFile.class);
		// With validation on, Castor checks the unmarshalled objects, and an invalid file raises a
		// ValidationException.
		unmarshaller.setValidation(true);
		WfFile wfFile = (WfFile)unmarshaller.unmarshal(sreader);
		sreader.close();
		
		Document document;
		String ssSvgXml = null;
		document = getSvgDocument(wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate());
		getSvgXml(document);
		ssSvgXml = getSvgXml(wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate());
		// Writing through a GBK writer makes the bytes match the encoding named in the serialized
		// XML declaration.
		Writer writer = new OutputStreamWriter(new FileOutputStream("E:\\tcth1.svg"), "GBK");
		writer.write(ssSvgXml);
		writer.close();		
	}	
}
