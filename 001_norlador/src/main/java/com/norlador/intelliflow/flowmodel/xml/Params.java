/*
 * Holds an ordered list of ParamsItem wrappers, each carrying one Param, and binds that list to
 * XML with Castor. All list methods share the single Vector built in the constructor, so an index
 * used with one method addresses the same entry in every other. The list is filled by the add and
 * set methods or by the static unmarshal. It is read back by position, as a typed array or through
 * an Enumeration, and sent out as XML by either marshal overload.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Params.
 */
public class Params implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _items
     */
    private java.util.Vector _items;


      //----------------/
     //- Constructors -/
    //----------------/

    public Params() {
        super();
        // Created once and never reassigned, so _items is never null and a fresh Params holds zero
        // items.
        _items = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.Params()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addParamsItem
     * 
     * @param vParamsItem
     */
    public void addParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem vParamsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Adds to the end without checks; null and duplicate items are kept as given.
        _items.addElement(vParamsItem);
    } //-- void addParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem) 

    /**
     * Method addParamsItem
     * 
     * @param index
     * @param vParamsItem
     */
    public void addParamsItem(int index, com.norlador.intelliflow.flowmodel.xml.ParamsItem vParamsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid positions run from 0 to the current size inclusive. For 4 items, index 4 appends,
        // index 0 puts the item first and moves the other four up, and index 5 fails inside Vector
        // with an IndexOutOfBoundsException.
        _items.add(index, vParamsItem);
    } //-- void addParamsItem(int, com.norlador.intelliflow.flowmodel.xml.ParamsItem) 

    /**
     * Method enumerateParamsItem
     */
    public java.util.Enumeration enumerateParamsItem()
    {
        // Iterates the live list, not a snapshot.
        return _items.elements();
    } //-- java.util.Enumeration enumerateParamsItem() 

    /**
     * Method getParamsItem
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.ParamsItem getParamsItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            // An empty list produces the range text "[0..-1]", and index 2 on two items reports
            // "[0..1]".
            throw new IndexOutOfBoundsException("getParamsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (com.norlador.intelliflow.flowmodel.xml.ParamsItem) _items.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.ParamsItem getParamsItem(int) 

    /**
     * Method getParamsItem
     */
    public com.norlador.intelliflow.flowmodel.xml.ParamsItem[] getParamsItem()
    {
        int size = _items.size();
        // Copies the references into a new array of exactly the list's size; an empty list gives
        // length 0. Changes to the array do not touch the list, but the ParamsItem objects are
        // shared.
        com.norlador.intelliflow.flowmodel.xml.ParamsItem[] mArray = new com.norlador.intelliflow.flowmodel.xml.ParamsItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.ParamsItem) _items.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.ParamsItem[] getParamsItem() 

    /**
     * Method getParamsItemCount
     */
    public int getParamsItemCount()
    {
        return _items.size();
    } //-- int getParamsItemCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // Turns only ValidationException into false; any other exception passes through.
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
        // Castor's static Marshaller serialises this object to the Writer and reports trouble by
        // exception.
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
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllParamsItem
     */
    public void removeAllParamsItem()
    {
        _items.clear();
    } //-- void removeAllParamsItem() 

    /**
     * Method removeParamsItem
     * 
     * @param vParamsItem
     */
    public boolean removeParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem vParamsItem)
    {
        // Matching uses equals, which ParamsItem does not override, so only the very same instance
        // is removed, and only its first occurrence. Returns false when it is absent.
        boolean removed = _items.remove(vParamsItem);
        return removed;
    } //-- boolean removeParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem) 

    /**
     * Method removeParamsItemAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.ParamsItem removeParamsItemAt(int index)
    {
        // No own range check, so Vector raises the error for a bad index; entries after it shift
        // down by one.
        java.lang.Object obj = _items.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.ParamsItem) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.ParamsItem removeParamsItemAt(int) 

    /**
     * Method setParamsItem
     * 
     * @param index
     * @param vParamsItem
     */
    public void setParamsItem(int index, com.norlador.intelliflow.flowmodel.xml.ParamsItem vParamsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            throw new IndexOutOfBoundsException("setParamsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        // Overwrites one slot without changing the count; position size is refused above, so
        // appending is not possible here.
        _items.set(index, vParamsItem);
    } //-- void setParamsItem(int, com.norlador.intelliflow.flowmodel.xml.ParamsItem) 

    /**
     * Method setParamsItem
     * 
     * @param vParamsItemArray
     */
    public void setParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem[] vParamsItemArray)
    {
        //-- copy array
        _items.clear();
        
        // Clearing first makes this a full replacement. A null array then throws
        // NullPointerException and leaves the list empty.
        for (int i = 0; i < vParamsItemArray.length; i++) {
                _items.add(vParamsItemArray[i]);
        }
    } //-- void setParamsItem(com.norlador.intelliflow.flowmodel.xml.ParamsItem[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.Params unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads XML from reader into a newly created Params; the cast narrows the Object that
        // Castor returns.
        return (com.norlador.intelliflow.flowmodel.xml.Params) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Params.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.Params unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
