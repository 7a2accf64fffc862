/*
 * Rewrites the version held inside the hex handles of a workflow template, and builds new handles
 * from a name hash. renumberTemplate passes each handle it reaches through replaceVersionInHandle:
 * the template's own handle, routes with their from and to node references, each node kind, the
 * start node, and the graphic vertexes and edges. Because all of these are rewritten by the same
 * rule, handles that were equal before stay equal after. toHexDigits supplies the fixed-width hex
 * text both for the version fields and for the hash prefix.
 */
package com.norlador.intelliflow.studio.support;

import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.Edge;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.flowmodel.xml.Vertex;
import com.norlador.intelliflow.util.HashCode;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class TemplateVersioner 
{
  /**
   * Mutates curTemplate in place and returns the same object. The sub version is reset to 0, so
   * renumbering to major 3 turns the version field of each handle into "00030000", whatever it
   * held before. Route from and to handles are rewritten in the same pass as the node handles they
   * refer to; changing only one side would leave references that no longer equal any node handle.
   */
  public static Template renumberTemplate(Template curTemplate, int newVersionMajor)
    throws WorkflowException
  {
    curTemplate.setHandle(replaceVersionInHandle(curTemplate.getHandle(), newVersionMajor, 0));

    curTemplate.setMainVersion(newVersionMajor);
    curTemplate.setSubVersion(0);

    int routeCount = curTemplate.getRoutes().getRoutesItemCount();
    for (int i = 0; i < routeCount; i++) {
      Route curRoute = curTemplate.getRoutes().getRoutesItem(i).getRoute();
      curRoute.setHandle(replaceVersionInHandle(curRoute.getHandle(), newVersionMajor, 0));
      String newFrom = replaceVersionInHandle(curRoute.getFromNodeHandle(), newVersionMajor, 0);
      String newTo = replaceVersionInHandle(curRoute.getToNodeHandle(), newVersionMajor, 0);

      curRoute.setFromNodeHandle(newFrom);
      curRoute.setToNodeHandle(newTo);
    }

    int nodeCount = curTemplate.getNodes().getNopNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      NopNode curNop = curTemplate.getNodes().getNopNode(i);
      curNop.setHandle(replaceVersionInHandle(curNop.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getDoneNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      DoneNode curDone = curTemplate.getNodes().getDoneNode(i);
      curDone.setHandle(replaceVersionInHandle(curDone.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getEventNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      EventNode curEvent = curTemplate.getNodes().getEventNode(i);
      curEvent.setHandle(replaceVersionInHandle(curEvent.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getJoinNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      JoinNode curJoin = curTemplate.getNodes().getJoinNode(i);
      curJoin.setHandle(replaceVersionInHandle(curJoin.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getSplitNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      SplitNode curSplit = curTemplate.getNodes().getSplitNode(i);
      curSplit.setHandle(replaceVersionInHandle(curSplit.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getTaskNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      TaskNode curTask = curTemplate.getNodes().getTaskNode(i);
      curTask.setHandle(replaceVersionInHandle(curTask.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getTimerNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      TimerNode curTimer = curTemplate.getNodes().getTimerNode(i);
      curTimer.setHandle(replaceVersionInHandle(curTimer.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getNodes().getSubflowNodeCount();
    for (int i = 0; i < nodeCount; i++) {
      SubflowNode curSubflow = curTemplate.getNodes().getSubflowNode(i);
      curSubflow.setHandle(replaceVersionInHandle(curSubflow.getHandle(), newVersionMajor, 0));
    }

    // The start node is a single entry that may be null, unlike the other node kinds, which are
    // counted lists.
    StartNode curStart = curTemplate.getNodes().getStartNode();
    if (curStart != null) {
      curStart.setHandle(replaceVersionInHandle(curStart.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getTemplateGraphics().getVertexes().getVertexesItemCount();

    for (int i = 0; i < nodeCount; i++) {
      Vertex curVertex = curTemplate.getTemplateGraphics().getVertexes().getVertexesItem(i).getVertex();
      curVertex.setHandle(replaceVersionInHandle(curVertex.getHandle(), newVersionMajor, 0));
    }

    nodeCount = curTemplate.getTemplateGraphics().getEdges().getEdgesItemCount();

    for (int i = 0; i < nodeCount; i++) {
      Edge curEdge = curTemplate.getTemplateGraphics().getEdges().getEdgesItem(i).getEdge();
      curEdge.setHandle(replaceVersionInHandle(curEdge.getHandle(), newVersionMajor, 0));
    }

    return curTemplate;
  }

  /**
   * Produces 8 hex digits of the name's hash followed by 24 zeros, 32 characters in all.
   * Characters 16..23 are zero, so a newly generated handle carries version 0.0.
   */
  public static String generateHandle(String name)
  {
    int obj = HashCode.generate(name);
    return toHexDigits(obj, 8) + "00000000" + "0000" + "0000" + "00000000";
  }

  // Renders the lowest 'digits' hex digits of the value, most significant first.
  private static String toHexDigits(int toConvert, int digits)
  {
    char[] hexStr = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
      'A', 'B', 'C', 'D', 'E', 'F' };
    StringBuffer hexRepresentation = new StringBuffer(digits);
    // Bit offset of the highest requested digit: 8 digits give 28, 4 digits give 12. The mask
    // keeps the shift within 0..31.
    int shiftStart = (digits - 1 << 2) & 0x1F;
    int i = -1;
    // Each pass reads the nibble at shiftStart, then shifts the value left by 4 so the next lower
    // nibble moves into that position. Tracing toHexDigits(3, 4): shiftStart is 12 and the value
    // goes 0x3, 0x30, 0x300, 0x3000, which yields "0003". Bits above the requested width are
    // dropped.
    while (++i < digits) {
      hexRepresentation.append(hexStr[(toConvert >> shiftStart & 0xF)]);
      toConvert <<= 4;
    }
    return hexRepresentation.toString();
  }

  // Characters 16..23 of a handle hold the main and sub version as four hex digits each.
  public static String replaceVersionInHandle(String handle, int newMainVer, int newSubVer)
  {
    // The handle must be at least 24 characters long, or substring throws
    // StringIndexOutOfBoundsException. Text before index 16 and from index 24 on is kept
    // unchanged, and a version above 0xFFFF keeps only its low four hex digits.
    String prefix = handle.substring(0, 16);
    String postfix = handle.substring(24);
    String newMainVerStr = toHexDigits(newMainVer, 4);
    String newSubVerStr = toHexDigits(newSubVer, 4);
    return prefix + newMainVerStr + newSubVerStr + postfix;
  }
}
