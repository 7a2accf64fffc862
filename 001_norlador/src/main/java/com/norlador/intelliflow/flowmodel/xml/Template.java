/*
 * Holds one process template as a tree of plain fields: identity strings, a schema version, main
 * and sub version numbers, authoring names and Dates, and child sections for variables, nodes,
 * routes, overtime policies, cancel actions, extension column mappings and graphics. The two
 * version numbers are primitive ints paired with presence flags: the set method stores the value
 * and raises its flag, the delete method lowers only the flag, and the has method reports it.
 * Every other field is a reference that starts null and holds exactly what its setter was given.
 * marshal, unmarshal, validate and isValid hand the whole object to Castor for XML conversion and
 * rule checks.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A process template: its identity and versions, the authoring record, the declared variables,
 * the nodes and the routes between them, process-level actions and policies, and the drawing.
 */
public class Template implements java.io.Serializable {



    private java.lang.String _handle;

    private java.lang.String _id;

    private java.lang.String _name;

    private java.lang.String _schemaVersion;

    /**
     * hasMainVersion() stays false until setMainVersion is called.
     */
    private int _mainVersion;

    private boolean _has_mainVersion;

    /**
     * Works like _mainVersion: an int that reads 0 before setSubVersion, with _has_subVersion
     * telling an unset value from a stored 0.
     */
    private int _subVersion;

    private boolean _has_subVersion;

    private java.lang.String _remark;

    private java.lang.String _creatorId;

    private java.lang.String _creatorName;

    /**
     * Holds the Date object the caller passed to the setter, so changing that Date afterwards
     * changes this template's value too; _lastModifiedDatetime behaves the same way.
     */
    private java.util.Date _createdDatetime;

    private java.lang.String _lastModifyPersonId;

    private java.lang.String _lastModifyPersonName;

    private java.util.Date _lastModifiedDatetime;

    /**
     * Each child section starts null and is present only once its setter has been called.
     */
    private Variables _variables;

    private Nodes _nodes;

    private Routes _routes;

    private OvertimePolicies _overtimePolicies;

    private ProcessCancelActions _processCancelActions;

    private TaskUserExtColumnMappings _taskUserExtColumnMappings;

    private TemplateGraphics _templateGraphics;



    public Template() {
        super();
    }



    /**
     * Clears only the presence flag. _mainVersion keeps its last value.
     */
    public void deleteMainVersion()
    {
        this._has_mainVersion= false;
    }

    /**
     * Clears only the presence flag. _subVersion keeps its last value.
     */
    public void deleteSubVersion()
    {
        this._has_subVersion= false;
    }

    public java.util.Date getCreatedDatetime()
    {
        return this._createdDatetime;
    }

    public java.lang.String getCreatorId()
    {
        return this._creatorId;
    }

    public java.lang.String getCreatorName()
    {
        return this._creatorName;
    }

    public java.lang.String getHandle()
    {
        return this._handle;
    }

    public java.lang.String getId()
    {
        return this._id;
    }

    public java.util.Date getLastModifiedDatetime()
    {
        return this._lastModifiedDatetime;
    }

    public java.lang.String getLastModifyPersonId()
    {
        return this._lastModifyPersonId;
    }

    public java.lang.String getLastModifyPersonName()
    {
        return this._lastModifyPersonName;
    }

    /**
     * Returns the raw int without looking at the flag: 0 before any setMainVersion call, so
     * hasMainVersion is what separates a missing main version from version 0.
     */
    public int getMainVersion()
    {
        return this._mainVersion;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public Nodes getNodes()
    {
        return this._nodes;
    }

    public OvertimePolicies getOvertimePolicies()
    {
        return this._overtimePolicies;
    }

    public ProcessCancelActions getProcessCancelActions()
    {
        return this._processCancelActions;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public Routes getRoutes()
    {
        return this._routes;
    }

    public java.lang.String getSchemaVersion()
    {
        return this._schemaVersion;
    }

    /**
     * Same rule as getMainVersion: check hasSubVersion before treating the value as set.
     */
    public int getSubVersion()
    {
        return this._subVersion;
    }

    public TaskUserExtColumnMappings getTaskUserExtColumnMappings()
    {
        return this._taskUserExtColumnMappings;
    }

    public TemplateGraphics getTemplateGraphics()
    {
        return this._templateGraphics;
    }

    public Variables getVariables()
    {
        return this._variables;
    }

    public boolean hasMainVersion()
    {
        return this._has_mainVersion;
    }

    public boolean hasSubVersion()
    {
        return this._has_subVersion;
    }

    /**
     * Maps a ValidationException from validate to false; any other exception from the check still
     * propagates.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setCreatedDatetime(java.util.Date CreatedDatetime)
    {
        this._createdDatetime = CreatedDatetime;
    }

    public void setCreatorId(java.lang.String CreatorId)
    {
        this._creatorId = CreatorId;
    }

    public void setCreatorName(java.lang.String CreatorName)
    {
        this._creatorName = CreatorName;
    }

    public void setHandle(java.lang.String Handle)
    {
        this._handle = Handle;
    }

    public void setId(java.lang.String Id)
    {
        this._id = Id;
    }

    public void setLastModifiedDatetime(java.util.Date LastModifiedDatetime)
    {
        this._lastModifiedDatetime = LastModifiedDatetime;
    }

    public void setLastModifyPersonId(java.lang.String LastModifyPersonId)
    {
        this._lastModifyPersonId = LastModifyPersonId;
    }

    public void setLastModifyPersonName(java.lang.String LastModifyPersonName)
    {
        this._lastModifyPersonName = LastModifyPersonName;
    }

    /**
     * Value and flag are set together. Example: setMainVersion(2) gives hasMainVersion() true and
     * getMainVersion() 2, and a later deleteMainVersion() makes hasMainVersion() false while
     * getMainVersion() still returns 2.
     */
    public void setMainVersion(int MainVersion)
    {
        this._mainVersion = MainVersion;
        this._has_mainVersion = true;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    /**
     * Stores the given Nodes as is; nothing in this class checks that the Routes point at nodes in
     * it, so keep the two consistent when changing either one.
     */
    public void setNodes(Nodes Nodes)
    {
        this._nodes = Nodes;
    }

    public void setOvertimePolicies(OvertimePolicies OvertimePolicies)
    {
        this._overtimePolicies = OvertimePolicies;
    }

    public void setProcessCancelActions(ProcessCancelActions ProcessCancelActions)
    {
        this._processCancelActions = ProcessCancelActions;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setRoutes(Routes Routes)
    {
        this._routes = Routes;
    }

    public void setSchemaVersion(java.lang.String SchemaVersion)
    {
        this._schemaVersion = SchemaVersion;
    }

    /**
     * Example: setSubVersion(0) makes hasSubVersion() true, so a stored 0 can be told apart from a
     * sub version that was never set and also reads 0.
     */
    public void setSubVersion(int SubVersion)
    {
        this._subVersion = SubVersion;
        this._has_subVersion = true;
    }

    public void setTaskUserExtColumnMappings(TaskUserExtColumnMappings TaskUserExtColumnMappings)
    {
        this._taskUserExtColumnMappings = TaskUserExtColumnMappings;
    }

    public void setTemplateGraphics(TemplateGraphics TemplateGraphics)
    {
        this._templateGraphics = TemplateGraphics;
    }

    public void setVariables(Variables Variables)
    {
        this._variables = Variables;
    }

    /**
     * Reads a whole template, with its child sections, from the reader's XML through Castor and
     * casts the result to Template.
     */
    public static com.norlador.intelliflow.flowmodel.xml.Template unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Template) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Template.class, reader);
    }

    /**
     * Each call creates a new Castor Validator and checks this template; a broken rule arrives as
     * ValidationException, which isValid turns into false.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
