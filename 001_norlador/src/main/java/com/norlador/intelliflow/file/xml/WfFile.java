/*
 * Holds the root of a workflow document (one package, an ordered list of assignment policies,
 * action mappings and two boolean flags) and reads and writes itself as XML through Castor's
 * Marshaller, Unmarshaller and Validator. Each flag has an underscore companion that records
 * whether its setter has been called. The setters set both fields, while the delete methods clear
 * only the companion, so a stored false can be told apart from a value never set. The policy list
 * is read and changed by index, as an array, or through an enumeration.
 */
package com.norlador.intelliflow.file.xml;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * IntelliFlow文件根节点
 */
public class WfFile implements java.io.Serializable {
    private static final long serialVersionUID = 1030003818279627365L;

    private WfPackage wfPackage;

    /**
     * Starts as an empty Vector, so the count is 0 and the array getter returns a zero-length
     * array before anything is added; entries keep insertion order and duplicates are kept.
     */
    private java.util.Vector assignPolicies = new Vector();

    private ActionMappings actionMappings;

    private boolean deployed;

    /**
     * True once setDeployed has run and false again after deleteDeployed; hasDeployed reports
     * this, while deployed keeps its own value.
     */
    private boolean _deployed;

    private boolean archive;

    /**
     * Same set marker for archive, driven by setArchive and deleteArchive and read by hasArchive.
     */
    private boolean _archive;

    public WfFile() {
        super();
    }

    public void addAssignPolicies(AssignPolicies vAssignPolicies) throws java.lang.IndexOutOfBoundsException {

        assignPolicies.addElement(vAssignPolicies);
    }

    /**
     * Inserts and shifts later entries up; Vector accepts 0 through size, so with two entries
     * index 2 appends and index 3 throws IndexOutOfBoundsException.
     */
    public void addAssignPolicies(int index, AssignPolicies vAssignPolicies) throws java.lang.IndexOutOfBoundsException {

        assignPolicies.add(index, vAssignPolicies);
    }

    public void deleteArchive()
    {
        // Only the marker is cleared: getArchive and isArchive still return the last stored value
        // while hasArchive now returns false.
        this._archive= false;
    }

    public void deleteDeployed()
    {
        this._deployed= false;
    }

    public java.util.Enumeration enumerateAssignPolicies() {

        // Enumerates the backing Vector directly rather than a copy.
        return assignPolicies.elements();
    }

    public ActionMappings getActionMappings() {

        return actionMappings;
    }

    public boolean getArchive() {

        return archive;
    }

    public AssignPolicies getAssignPolicies(int index) throws java.lang.IndexOutOfBoundsException {

        // Checks the range first so the message names the valid range; with three entries index 3
        // reports "[0..2]", and an empty list reports "[0..-1]".
        if (index < 0 || index >= assignPolicies.size()) {

            throw new IndexOutOfBoundsException("getAssignPolicies: Index value '" + index + "' not in range [0.." +

                    (assignPolicies.size() - 1) + "]");
        }

        return (AssignPolicies) assignPolicies.get(index);
    }

    public AssignPolicies[] getAssignPolicies() {

        int size = assignPolicies.size();
        // Builds a fresh array on each call, so changing the returned array does not change the
        // list, although the policy objects are shared.
        AssignPolicies[] mArray = new AssignPolicies[size];
        for (int index = 0; index < size; index++) {

            mArray[index] = (AssignPolicies) assignPolicies.get(index);
        }
        return mArray;
    }

    public int getAssignPoliciesCount() {

        return assignPolicies.size();
    }

    public boolean getDeployed() {

        return deployed;
    }

    public WfPackage getWfPackage() {

        return wfPackage;
    }

    public boolean hasArchive()
    {
        // Reports whether archive was explicitly set, not the flag's value.
        return this._archive;
    }

    public boolean hasDeployed()
    {
        return this._deployed;
    }

    /**
     * Returns the value of field 'archive'.
     */
    public boolean isArchive()
    {
        return this.archive;
    }

    /**
     * Returns the value of field 'deployed'.
     */
    public boolean isDeployed()
    {
        return this.deployed;
    }

    public boolean isValid() {

        try {

            // A Castor ValidationException becomes false; any other exception still propagates.
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {

            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        // Castor writes this object graph as XML and can fail with a ValidationException during
        // the write.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        Marshaller.marshal(this, handler);
    }

    public void removeAllAssignPolicies() {

        assignPolicies.clear();
    }

    public boolean removeAssignPolicies(AssignPolicies vAssignPolicies) {

        // Removes only the first entry equal to the argument and returns false when none matches.
        boolean removed = assignPolicies.remove(vAssignPolicies);
        return removed;
    }

    public AssignPolicies removeAssignPoliciesAt(int index) {

        // No range check of its own; an out-of-range index makes Vector throw
        // ArrayIndexOutOfBoundsException.
        java.lang.Object obj = assignPolicies.remove(index);
        return (AssignPolicies) obj;
    }

    public void setActionMappings(ActionMappings actionMappings) {

        this.actionMappings = actionMappings;
    }

    public void setArchive(boolean archive) {

        this.archive = archive;
        // Marks archive as explicitly set, so hasArchive becomes true even when the value is
        // false.
        this._archive = true;
    }

    public void setAssignPolicies(int index, AssignPolicies vAssignPolicies) throws java.lang.IndexOutOfBoundsException {

        // Replacing needs an existing slot, so index must be below size, unlike insertion, which
        // also accepts size.
        if (index < 0 || index >= assignPolicies.size()) {

            throw new IndexOutOfBoundsException("setAssignPolicies: Index value '" + index + "' not in range [0.." + (assignPolicies.size() - 1) + "]");
        }

        assignPolicies.set(index, vAssignPolicies);
    }

    public void setAssignPolicies(AssignPolicies[] assignPoliciesArray) {

        // Clears first and then copies, so the list becomes exactly the array's contents; a null
        // array throws after the clear and leaves the list empty.
        assignPolicies.clear();
        for (int index = 0; index < assignPoliciesArray.length; index++) {

            assignPolicies.add(assignPoliciesArray[index]);
        }
    }

    public void setDeployed(boolean deployed) {

        this.deployed = deployed;
        this._deployed = true;
    }

    public void setWfPackage(WfPackage wfPackage) {

        this.wfPackage = wfPackage;
    }

    public static com.norlador.intelliflow.file.xml.WfFile unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        // Builds a new WfFile from the XML read from reader, using Castor's Unmarshaller.
        return (com.norlador.intelliflow.file.xml.WfFile) Unmarshaller.unmarshal(com.norlador.intelliflow.file.xml.WfFile.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {

        // A fresh Castor Validator checks this object each time it is called.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
