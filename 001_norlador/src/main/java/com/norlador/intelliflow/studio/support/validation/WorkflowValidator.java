/*
 * Validates workflow definitions and sorts the findings into four message sets kept in one map
 * under format, syntax, logic and warning keys. Each constructor loads its input and records
 * format problems. From a file, it runs a DOM schema check and then unmarshals every template of
 * the package. From a string, it unmarshals one template. From a Template object, it marshals the
 * template to trigger Castor's validation. validate then runs TemplateValidator over the loaded
 * template or templates, but only when the format set is empty, and the getters read the sets back
 * from the map.
 */
package com.norlador.intelliflow.studio.support.validation;

import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class WorkflowValidator 
{
  private File file = null;

  /**
   * Shared by the string and Template constructors and by the parse-error path of validateSchema;
   * whichever of them stores it puts this same set under the format key.
   */
  private Set errorMessages = new LinkedHashSet();
  /**
   * initResults fills this map with an empty set for each key, so a getter returns a set rather
   * than null until a later step replaces it.
   */
  private Map resultsByKey = new HashMap();

  private Template template = null;
  /**
   * Set only by the file constructor; when it is non-null, checkTemplates uses it instead of
   * template.
   */
  private Template[] templates = null;
  private static String formateErrorsKey = "FormateErrors";
  private static String syntaxErrorsKey = "SyntaxErrors";
  private static String logicErrorsKey = "LogicErrors";
  private static String warningKey = "Warning";

  private static String schemaLanguageKey = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

  private static String xmlSchemaUri = "http://www.w3.org/2001/XMLSchema";

  /**
   * The schema check runs before unmarshalling. If unmarshalling fails, the message is added to
   * the format errors of the schema check and templates stays null.
   */
  public WorkflowValidator(File toValidate)
    throws WorkflowException
  {
    // Runs before validateSchema so that getFormatErrors below has a set to add to even when the
    // schema check returns early.
    initResults();
    this.file = toValidate;
    validateSchema();
    FileReader reader = null;
    try
    {
      reader = new FileReader(this.file);
      WfPackage wp = WfPackage.unmarshal(reader);
      this.templates = new Template[wp.getTemplates().getTemplatesItemCount()];
      for (int i = 0; i < wp.getTemplates().getTemplatesItemCount(); i++)
        this.templates[i] = wp.getTemplates().getTemplatesItem(i).getTemplate();
    }
    catch (FileNotFoundException ex)
    {
      // A missing file is raised as a WorkflowException instead of being recorded as a format
      // error.
      throw new WorkflowException(18, ex.getMessage());
    } catch (MarshalException ex) {
      ex.printStackTrace();
      // Added to whichever set validateSchema left under the format key, so schema messages and
      // unmarshalling messages end up together and validate skips the template checks.
      getFormatErrors().add(ex.getMessage());
    } catch (ValidationException ex) {
      ex.printStackTrace();
      getFormatErrors().add(ex.getMessage());
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  public WorkflowValidator(String xml)
  {
    initResults();
    try {
      // On failure template stays null; the recorded format error makes validate return before
      // checkTemplates could hand that null to the validator.
      this.template = Template.unmarshal(new StringReader(xml));
    } catch (MarshalException ex) {
      this.errorMessages.add(ex.getMessage());
      this.resultsByKey.put(formateErrorsKey, this.errorMessages);
    } catch (ValidationException ex) {
      this.errorMessages.add(ex.getMessage());
      this.resultsByKey.put(formateErrorsKey, this.errorMessages);
    }
  }

  public WorkflowValidator(Template template)
    throws WorkflowException
  {
    initResults();
    this.template = template;
    try {
      StringWriter sw = new StringWriter();
      // The marshalled text is discarded; the call serves only to run validation, and a
      // ValidationException from it becomes a format error.
      this.template.marshal(sw);
    }
    catch (MarshalException ex) {
    }
    catch (ValidationException ex) {
      this.errorMessages.add(ex.getMessage());
      this.resultsByKey.put(formateErrorsKey, this.errorMessages);
    }
  }

  private void initResults()
  {
    this.resultsByKey.put(formateErrorsKey, new HashSet());
    this.resultsByKey.put(syntaxErrorsKey, new HashSet());
    this.resultsByKey.put(warningKey, new HashSet());
    this.resultsByKey.put(logicErrorsKey, new HashSet());
  }

  // Template checks only run when no format errors were recorded.
  public void validate()
    throws WorkflowException
  {
    if (!hasNoFormatErrors())
      return;
    checkTemplates();
    afterValidation();
  }

  public void validateSchema()
    throws WorkflowException
  {
    ErrorCollector ec = new ErrorCollector();
    ec.clearMessages();
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(true);
    try {
      // Makes the validating parser check against XML Schema instead of a DTD. A parser without
      // JAXP 1.2 support throws IllegalArgumentException here, and the check is then skipped with
      // no format errors recorded.
      factory.setAttribute(schemaLanguageKey, xmlSchemaUri);
      // External general and parameter entities are not loaded, and entity references are not
      // expanded during the parse.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(ec);
      builder.parse(this.file);
      // Stores the collector's own set, so every reported warning counts as a format error too; a
      // single warning is enough to make validate skip the template checks.
      this.resultsByKey.put(formateErrorsKey, ec.getMessages());
    }
    catch (IllegalArgumentException ex) {
      System.err.println("Your DOM parser is not JAXP 1.2 compliant.");
      return;
    }
    catch (IOException ex)
    {
      System.err.println("IO Exception");
      throw new WorkflowException(15);
    }
    catch (SAXParseException ex) {
      ex.printStackTrace();
      // A parse exception that escapes the handler is recorded with its line and column in
      // errorMessages, which then replaces the initial empty set under the format key.
      String str = "在行号" + ex.getLineNumber() + " 列号" + ex.getColumnNumber() + ": " + ex.getMessage();
      this.errorMessages.add(str);
      this.resultsByKey.put(formateErrorsKey, this.errorMessages);
    }
    catch (SAXException ex) {
      ex.printStackTrace();
      throw new WorkflowException(16);
    }
    catch (ParserConfigurationException ex) {
      ex.printStackTrace();
      throw new WorkflowException(16);
    }
  }

  public void checkTemplates()
    throws WorkflowException
  {
    // One validator is reused for every template; its errors and warnings are read right after
    // each validate call, before the next setTemplate.
    TemplateValidator tv = new TemplateValidator();
    if (this.templates == null) {
      tv.setTemplate(this.template);
      tv.validate();
      // In the single-template case, the validator's own sets are stored directly under the syntax
      // and warning keys.
      this.resultsByKey.put(syntaxErrorsKey, tv.getErrors());
      this.resultsByKey.put(warningKey, tv.getWarnings());
    } else {
      // Merged into insertion-ordered sets, so a message produced identically by two templates
      // appears only once.
      Set errors = new LinkedHashSet();
      Set warnings = new LinkedHashSet();
      for (int i = 0; i < this.templates.length; i++) {
        tv.setTemplate(this.templates[i]);
        tv.validate();
        errors.addAll(tv.getErrors());
        warnings.addAll(tv.getWarnings());
      }

      this.resultsByKey.put(syntaxErrorsKey, errors);
      this.resultsByKey.put(warningKey, warnings);
    }
  }

  /**
   * Runs last in validate; it is empty here and can be overridden in a subclass.
   */
  public void afterValidation()
  {
  }

  public Set getFormatErrors()
  {
    return (Set)this.resultsByKey.get(formateErrorsKey);
  }

  public Set getSyntaxErrors() {
    return (Set)this.resultsByKey.get(syntaxErrorsKey);
  }

  public Set getLogicErrors() {
    return (Set)this.resultsByKey.get(logicErrorsKey);
  }

  public Set getWarnings() {
    return (Set)this.resultsByKey.get(warningKey);
  }

  /**
   * Null for a validator built from a file, which fills templates instead.
   */
  public Template getTemplate2()
  {
    return this.template;
  }

  /**
   * Also returns true when the format set is null.
   */
  private boolean hasNoFormatErrors()
  {
    Set formatSet = getFormatErrors();
    return (formatSet == null) || (formatSet.isEmpty());
  }
}
