/*
 * Maintains an ordered list of PreActionsItem wrappers, each holding one Action, and maps it to
 * and from XML with Castor. The list lives in a single Vector created at construction, and every
 * method works on it, so positions and counts agree across all of them. The list is filled through
 * the add and set methods or by the static unmarshal. It is read by index, as an array or through
 * an Enumeration, and serialised by either marshal overload.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PreActions.
 */
public class PreActions implements java.io.Serializable {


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

    public PreActions() {
        super();
        // Set up once here and never reassigned, so the list is never null and begins with no
        // items.
        _items = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActions()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPreActionsItem
     * 
     * @param vPreActionsItem
     */
    public void addPreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem vPreActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Adds to the end; null entries and duplicates are kept.
        _items.addElement(vPreActionsItem);
    } //-- void addPreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem) 

    /**
     * Method addPreActionsItem
     * 
     * @param index
     * @param vPreActionsItem
     */
    public void addPreActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.PreActionsItem vPreActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // The index may run from 0 up to the current size. With 3 items, index 3 appends and index
        // 1 places the new item second, moving two items up, while index 4 fails in Vector with an
        // IndexOutOfBoundsException.
        _items.add(index, vPreActionsItem);
    } //-- void addPreActionsItem(int, com.norlador.intelliflow.flowmodel.xml.PreActionsItem) 

    /**
     * Method enumeratePreActionsItem
     */
    public java.util.Enumeration enumeratePreActionsItem()
    {
        // Enumerates the live list rather than a copy.
        return _items.elements();
    } //-- java.util.Enumeration enumeratePreActionsItem() 

    /**
     * Method getPreActionsItem
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.PreActionsItem getPreActionsItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            // With 4 items, index 4 reports "not in range [0..3]"; an empty list reports
            // "[0..-1]".
            throw new IndexOutOfBoundsException("getPreActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (com.norlador.intelliflow.flowmodel.xml.PreActionsItem) _items.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActionsItem getPreActionsItem(int) 

    /**
     * Method getPreActionsItem
     */
    public com.norlador.intelliflow.flowmodel.xml.PreActionsItem[] getPreActionsItem()
    {
        int size = _items.size();
        // The array is fresh and sized to the list, so an empty list gives a zero-length array.
        // Writing into the array leaves the list unchanged, but the array holds the same
        // PreActionsItem objects.
        com.norlador.intelliflow.flowmodel.xml.PreActionsItem[] mArray = new com.norlador.intelliflow.flowmodel.xml.PreActionsItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.PreActionsItem) _items.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActionsItem[] getPreActionsItem() 

    /**
     * Method getPreActionsItemCount
     */
    public int getPreActionsItemCount()
    {
        return _items.size();
    } //-- int getPreActionsItemCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        try {
            // Any ValidationException thrown here turns into false; other exceptions reach the
            // caller.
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
        // Castor's static Marshaller serialises this object to out, and errors arrive as
        // exceptions.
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
     * Method removeAllPreActionsItem
     */
    public void removeAllPreActionsItem()
    {
        _items.clear();
    } //-- void removeAllPreActionsItem() 

    /**
     * Method removePreActionsItem
     * 
     * @param vPreActionsItem
     */
    public boolean removePreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem vPreActionsItem)
    {
        // PreActionsItem keeps the default equals, so only the same instance counts as a match,
        // and only its first occurrence goes. Returns false when the instance is absent.
        boolean removed = _items.remove(vPreActionsItem);
        return removed;
    } //-- boolean removePreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem) 

    /**
     * Method removePreActionsItemAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.PreActionsItem removePreActionsItemAt(int index)
    {
        // No own bounds check, so an invalid index fails inside Vector. Later items shift down one
        // place, and the removed item is returned.
        java.lang.Object obj = _items.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.PreActionsItem) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActionsItem removePreActionsItemAt(int) 

    /**
     * Method setPreActionsItem
     * 
     * @param index
     * @param vPreActionsItem
     */
    public void setPreActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.PreActionsItem vPreActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            throw new IndexOutOfBoundsException("setPreActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        // Puts the new item in the existing slot, so the size stays the same; index == size was
        // refused above.
        _items.set(index, vPreActionsItem);
    } //-- void setPreActionsItem(int, com.norlador.intelliflow.flowmodel.xml.PreActionsItem) 

    /**
     * Method setPreActionsItem
     * 
     * @param vPreActionsItemArray
     */
    public void setPreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem[] vPreActionsItemArray)
    {
        //-- copy array
        _items.clear();
        
        // Clearing first makes the array the complete new content. A null array throws
        // NullPointerException after the list was emptied.
        for (int i = 0; i < vPreActionsItemArray.length; i++) {
                _items.add(vPreActionsItemArray[i]);
        }
    } //-- void setPreActionsItem(com.norlador.intelliflow.flowmodel.xml.PreActionsItem[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.PreActions unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Produces a new PreActions from the XML in reader; the cast narrows Castor's Object
        // result.
        return (com.norlador.intelliflow.flowmodel.xml.PreActions) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.PreActions.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActions unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Uses a new Castor Validator per call and throws ValidationException if this object fails
        // the check.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
