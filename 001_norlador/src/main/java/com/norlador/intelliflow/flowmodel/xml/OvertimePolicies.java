/*
 * Keeps an ordered list of OvertimePolicy entries together with a free-form duration string, and
 * moves the whole object to and from XML through Castor. Every list method reads or changes the
 * one Vector made in the constructor, so counts, indexes, arrays and enumerations all describe the
 * same sequence. Entries arrive through the add and set methods or through the static unmarshal.
 * They are read back by index, as an array or as an Enumeration, and written out by marshal.
 * validate and isValid need no earlier call and may be used at any point.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class OvertimePolicies.
 */
public class OvertimePolicies implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _overtimePolicyList
     */
    private java.util.Vector _overtimePolicyList;

    /**
     * Field _duration
     */
    private String _duration;


      //----------------/
     //- Constructors -/
    //----------------/

    public OvertimePolicies() {
        super();
        // The list is created here and never replaced, so no method needs a null check on it, and
        // a new object reports a count of 0.
        _overtimePolicyList = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicies()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addOvertimePolicy
     * 
     * @param vOvertimePolicy
     */
    public void addOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy vOvertimePolicy)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; null and repeated entries are both stored, because Vector keeps
        // whatever it is given.
        _overtimePolicyList.addElement(vOvertimePolicy);
    } //-- void addOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) 

    /**
     * Method addOvertimePolicy
     * 
     * @param index
     * @param vOvertimePolicy
     */
    public void addOvertimePolicy(int index, com.norlador.intelliflow.flowmodel.xml.OvertimePolicy vOvertimePolicy)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the given position and moves later entries up by one. index may equal the
        // current size to append, so with 2 entries index 2 appends while index 3 makes Vector
        // throw an IndexOutOfBoundsException.
        _overtimePolicyList.add(index, vOvertimePolicy);
    } //-- void addOvertimePolicy(int, com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) 

    /**
     * Method enumerateOvertimePolicy
     */
    public java.util.Enumeration enumerateOvertimePolicy()
    {
        // The Enumeration walks the list itself rather than a copy.
        return _overtimePolicyList.elements();
    } //-- java.util.Enumeration enumerateOvertimePolicy() 

    /**
     * Returns the value of field 'duration'.
     * 
     * @return the value of field 'duration'.
     */
    public String getDuration()
    {
        return this._duration;
    } //-- String getDuration() 

    /**
     * Method getOvertimePolicy
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.OvertimePolicy getOvertimePolicy(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _overtimePolicyList.size()) {
            // Checked here so that the message names this method. With 3 entries an index of 3
            // reports "not in range [0..2]", and an empty list reports "[0..-1]".
            throw new IndexOutOfBoundsException("getOvertimePolicy: Index value '" + index + "' not in range [0.." + (_overtimePolicyList.size() - 1) + "]");
        }
        
        return (com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) _overtimePolicyList.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicy getOvertimePolicy(int) 

    /**
     * Method getOvertimePolicy
     */
    public com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[] getOvertimePolicy()
    {
        int size = _overtimePolicyList.size();
        // The array is new and sized to the list, so an empty list gives a zero-length array,
        // never null. Changing the array leaves the list as it was, though both hold the same
        // OvertimePolicy objects.
        com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[] mArray = new com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) _overtimePolicyList.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[] getOvertimePolicy() 

    /**
     * Method getOvertimePolicyCount
     */
    public int getOvertimePolicyCount()
    {
        return _overtimePolicyList.size();
    } //-- int getOvertimePolicyCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // A ValidationException becomes false; any other exception from validate still reaches the
        // caller.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor's static Marshaller writes this object as XML to out. Failures come back as
        // MarshalException or ValidationException, never as a return value.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Works like the Writer overload but hands the XML to handler as SAX events, which can
        // also raise IOException.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllOvertimePolicy
     */
    public void removeAllOvertimePolicy()
    {
        _overtimePolicyList.clear();
    } //-- void removeAllOvertimePolicy() 

    /**
     * Method removeOvertimePolicy
     * 
     * @param vOvertimePolicy
     */
    public boolean removeOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy vOvertimePolicy)
    {
        // Vector takes out only the first entry that matches by equals. OvertimePolicy does not
        // override equals, so the match is on the same instance. false means the entry was not in
        // the list.
        boolean removed = _overtimePolicyList.remove(vOvertimePolicy);
        return removed;
    } //-- boolean removeOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) 

    /**
     * Method removeOvertimePolicyAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.OvertimePolicy removeOvertimePolicyAt(int index)
    {
        // There is no bounds check of its own here, so a bad index fails inside Vector. Later
        // entries move down one place, and the removed entry is returned.
        java.lang.Object obj = _overtimePolicyList.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicy removeOvertimePolicyAt(int) 

    /**
     * Sets the value of field 'duration'.
     * 
     * @param duration the value of field 'duration'.
     */
    public void setDuration(String duration)
    {
        this._duration = duration;
    } //-- void setDuration(String) 

    /**
     * Method setOvertimePolicy
     * 
     * @param index
     * @param vOvertimePolicy
     */
    public void setOvertimePolicy(int index, com.norlador.intelliflow.flowmodel.xml.OvertimePolicy vOvertimePolicy)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _overtimePolicyList.size()) {
            throw new IndexOutOfBoundsException("setOvertimePolicy: Index value '" + index + "' not in range [0.." + (_overtimePolicyList.size() - 1) + "]");
        }
        
        // Replaces the entry in place and keeps the size. An index equal to the size is rejected
        // above, so this method cannot append.
        _overtimePolicyList.set(index, vOvertimePolicy);
    } //-- void setOvertimePolicy(int, com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) 

    /**
     * Method setOvertimePolicy
     * 
     * @param vOvertimePolicyArray
     */
    public void setOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[] vOvertimePolicyArray)
    {
        //-- copy array
        _overtimePolicyList.clear();
        
        // The list is cleared before the copy, so the array replaces the whole content. A null
        // array throws NullPointerException after the clear and leaves the list empty.
        for (int i = 0; i < vOvertimePolicyArray.length; i++) {
                _overtimePolicyList.add(vOvertimePolicyArray[i]);
        }
    } //-- void setOvertimePolicy(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.OvertimePolicies unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a fresh instance from the XML in reader; the cast is needed because Castor's
        // Unmarshaller returns Object.
        return (com.norlador.intelliflow.flowmodel.xml.OvertimePolicies) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.OvertimePolicies.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicies unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Castor Validator is made on each call to check this object, and it throws
        // ValidationException when the check fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
