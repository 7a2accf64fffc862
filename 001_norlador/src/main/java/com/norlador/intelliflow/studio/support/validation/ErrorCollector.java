/*
 * Collects SAX parser warnings, errors and fatal errors as text lines, each tagged with its
 * severity and line number, in the order they arrive.
 */
package com.norlador.intelliflow.studio.support.validation;

import java.util.LinkedHashSet;
import java.util.Set;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class ErrorCollector
  implements ErrorHandler
{
  /**
   * A LinkedHashSet keeps first-seen order and drops any message identical to an earlier one, such
   * as the same error reported twice on one line.
   */
  private Set messages = new LinkedHashSet();

  public void warning(SAXParseException exception)
  {
    addMessage(exception, "[warning:]");
  }

  public void error(SAXParseException exception)
  {
    addMessage(exception, "[error:]");
  }

  public void fatalError(SAXParseException exception)
  {
    addMessage(exception, "[Fatal Error:]");
  }

  void addMessage(SAXParseException exception, String prefix)
  {
    String message = prefix + " at line number " + exception.getLineNumber() + ": " + exception.getMessage() + "\n";

    this.messages.add(message);
  }

  /**
   * Returns the live set, not a copy, so clearMessages also empties any set a caller is still
   * holding.
   */
  public Set getMessages()
  {
    return this.messages;
  }

  public void clearMessages()
  {
    this.messages.clear();
  }
}
