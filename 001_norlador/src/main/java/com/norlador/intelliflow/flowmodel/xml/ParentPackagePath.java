/*
 * Holds an ordered list of TemplatePackage entries and lets Castor read and write it as XML. A
 * single Vector, set up in the constructor, backs every list method, so counts, positions, arrays
 * and enumerations always agree. Callers fill it with the add and set methods or get a filled
 * instance from the static unmarshal. They read it by index, as an array or by enumeration, and
 * write it out through marshal to a Writer or a SAX ContentHandler. Validation through validate or
 * isValid may be run at any time.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ParentPackagePath.
 */
public class ParentPackagePath implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _templatePackageList
     */
    private java.util.Vector _templatePackageList;


      //----------------/
     //- Constructors -/
    //----------------/

    public ParentPackagePath() {
        super();
        // The Vector is made here and never reassigned, so list methods never see null and a new
        // path starts with a count of 0.
        _templatePackageList = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.ParentPackagePath()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addTemplatePackage
     * 
     * @param vTemplatePackage
     */
    public void addTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage vTemplatePackage)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends after the last entry; null and duplicate packages are accepted as they are.
        _templatePackageList.addElement(vTemplatePackage);
    } //-- void addTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage) 

    /**
     * Method addTemplatePackage
     * 
     * @param index
     * @param vTemplatePackage
     */
    public void addTemplatePackage(int index, com.norlador.intelliflow.flowmodel.xml.TemplatePackage vTemplatePackage)
        throws java.lang.IndexOutOfBoundsException
    {
        // The index may be anything from 0 to the current size. With 3 packages, index 3 appends,
        // index 1 inserts second and pushes two entries up, and index 4 fails inside Vector with
        // an IndexOutOfBoundsException.
        _templatePackageList.add(index, vTemplatePackage);
    } //-- void addTemplatePackage(int, com.norlador.intelliflow.flowmodel.xml.TemplatePackage) 

    /**
     * Method enumerateTemplatePackage
     */
    public java.util.Enumeration enumerateTemplatePackage()
    {
        // The returned Enumeration reads the backing list directly instead of a copy.
        return _templatePackageList.elements();
    } //-- java.util.Enumeration enumerateTemplatePackage() 

    /**
     * Method getTemplatePackage
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.TemplatePackage getTemplatePackage(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _templatePackageList.size()) {
            // The message carries the last valid index. With 5 packages, index 5 gives "not in
            // range [0..4]", and an empty list gives "[0..-1]".
            throw new IndexOutOfBoundsException("getTemplatePackage: Index value '" + index + "' not in range [0.." + (_templatePackageList.size() - 1) + "]");
        }
        
        // The cast matches what the typed add and set methods put in the list.
        return (com.norlador.intelliflow.flowmodel.xml.TemplatePackage) _templatePackageList.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.TemplatePackage getTemplatePackage(int) 

    /**
     * Method getTemplatePackage
     */
    public com.norlador.intelliflow.flowmodel.xml.TemplatePackage[] getTemplatePackage()
    {
        int size = _templatePackageList.size();
        // Sized from the list at this moment, so an empty list yields a zero-length array, not
        // null. The array is separate from the list, but its elements are the same TemplatePackage
        // objects.
        com.norlador.intelliflow.flowmodel.xml.TemplatePackage[] mArray = new com.norlador.intelliflow.flowmodel.xml.TemplatePackage[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.TemplatePackage) _templatePackageList.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.TemplatePackage[] getTemplatePackage() 

    /**
     * Method getTemplatePackageCount
     */
    public int getTemplatePackageCount()
    {
        return _templatePackageList.size();
    } //-- int getTemplatePackageCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // Returns false only for a ValidationException from validate; other exceptions are not
        // caught.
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
        // Castor's static Marshaller turns this object into XML on out and signals errors by
        // throwing.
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
        // Emits the same XML as SAX events to handler instead of text, so IOException is possible
        // too.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllTemplatePackage
     */
    public void removeAllTemplatePackage()
    {
        _templatePackageList.clear();
    } //-- void removeAllTemplatePackage() 

    /**
     * Method removeTemplatePackage
     * 
     * @param vTemplatePackage
     */
    public boolean removeTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage vTemplatePackage)
    {
        // Vector finds the first entry equal to the argument by equals and removes just that one;
        // false means no entry matched.
        boolean removed = _templatePackageList.remove(vTemplatePackage);
        return removed;
    } //-- boolean removeTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage) 

    /**
     * Method removeTemplatePackageAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.TemplatePackage removeTemplatePackageAt(int index)
    {
        // Relies on Vector to reject a bad index, since no check precedes it. The following
        // entries close the gap, and the removed package is returned.
        java.lang.Object obj = _templatePackageList.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.TemplatePackage) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.TemplatePackage removeTemplatePackageAt(int) 

    /**
     * Method setTemplatePackage
     * 
     * @param index
     * @param vTemplatePackage
     */
    public void setTemplatePackage(int index, com.norlador.intelliflow.flowmodel.xml.TemplatePackage vTemplatePackage)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _templatePackageList.size()) {
            throw new IndexOutOfBoundsException("setTemplatePackage: Index value '" + index + "' not in range [0.." + (_templatePackageList.size() - 1) + "]");
        }
        
        // Swaps one entry in place; the count stays the same, and index == size was refused above,
        // so this never grows the list.
        _templatePackageList.set(index, vTemplatePackage);
    } //-- void setTemplatePackage(int, com.norlador.intelliflow.flowmodel.xml.TemplatePackage) 

    /**
     * Method setTemplatePackage
     * 
     * @param vTemplatePackageArray
     */
    public void setTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage[] vTemplatePackageArray)
    {
        //-- copy array
        _templatePackageList.clear();
        
        // The earlier clear makes this a full replacement. A null array throws
        // NullPointerException with the list already emptied. Only references are copied, so later
        // changes to the array do not reach the list.
        for (int i = 0; i < vTemplatePackageArray.length; i++) {
                _templatePackageList.add(vTemplatePackageArray[i]);
        }
    } //-- void setTemplatePackage(com.norlador.intelliflow.flowmodel.xml.TemplatePackage[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.ParentPackagePath unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Creates a new ParentPackagePath from the XML in reader; Castor returns Object, so the
        // cast is required.
        return (com.norlador.intelliflow.flowmodel.xml.ParentPackagePath) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ParentPackagePath.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.ParentPackagePath unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Each call uses a fresh Castor Validator on this object and throws ValidationException on
        // failure.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
