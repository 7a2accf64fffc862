/*
 * Stores an ordered list of ProcessCancelActionsItem wrappers, each carrying one Action, and
 * converts that list to and from XML through Castor. One Vector created in the constructor backs
 * every list method, so an index, the count, the typed array and the Enumeration all see one
 * sequence. Callers add, insert, replace and remove items by position or by instance, or get a
 * filled object from the static unmarshal. They write the object out with marshal to a Writer or a
 * SAX ContentHandler. validate and isValid can be called at any point.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ProcessCancelActions.
 */
public class ProcessCancelActions implements java.io.Serializable {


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

    public ProcessCancelActions() {
        super();
        // Made once and never reassigned, so _items is never null and a new object holds zero
        // items.
        _items = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addProcessCancelActionsItem
     * 
     * @param vProcessCancelActionsItem
     */
    public void addProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem vProcessCancelActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end with no checks; null and repeated items are stored as given.
        _items.addElement(vProcessCancelActionsItem);
    } //-- void addProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) 

    /**
     * Method addProcessCancelActionsItem
     * 
     * @param index
     * @param vProcessCancelActionsItem
     */
    public void addProcessCancelActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem vProcessCancelActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Legal positions are 0 to the current size. For 2 items, index 2 appends and index 0
        // inserts first, pushing both up, while index 3 makes Vector throw an
        // IndexOutOfBoundsException.
        _items.add(index, vProcessCancelActionsItem);
    } //-- void addProcessCancelActionsItem(int, com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) 

    /**
     * Method enumerateProcessCancelActionsItem
     */
    public java.util.Enumeration enumerateProcessCancelActionsItem()
    {
        // The Enumeration runs over the backing list, not a snapshot.
        return _items.elements();
    } //-- java.util.Enumeration enumerateProcessCancelActionsItem() 

    /**
     * Method getProcessCancelActionsItem
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem getProcessCancelActionsItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            // The range in the message ends at size minus one. For 3 items, index 3 gives
            // "[0..2]", and an empty list gives "[0..-1]".
            throw new IndexOutOfBoundsException("getProcessCancelActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        // The cast holds for items placed by the typed add and set methods.
        return (com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) _items.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem getProcessCancelActionsItem(int) 

    /**
     * Method getProcessCancelActionsItem
     */
    public com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[] getProcessCancelActionsItem()
    {
        int size = _items.size();
        // Allocated at the current size, so an empty list returns a zero-length array. The array
        // is independent of the list, but the items in it are the same objects.
        com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[] mArray = new com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) _items.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[] getProcessCancelActionsItem() 

    /**
     * Method getProcessCancelActionsItemCount
     */
    public int getProcessCancelActionsItemCount()
    {
        // Reads the live size, so the result changes after every add or remove.
        return _items.size();
    } //-- int getProcessCancelActionsItemCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // Converts only ValidationException into false; other failures propagate.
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
        // Castor's static Marshaller writes this object to out as XML and throws on error.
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
        // Sends the same XML to handler as SAX events, so IOException may also be thrown.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllProcessCancelActionsItem
     */
    public void removeAllProcessCancelActionsItem()
    {
        _items.clear();
    } //-- void removeAllProcessCancelActionsItem() 

    /**
     * Method removeProcessCancelActionsItem
     * 
     * @param vProcessCancelActionsItem
     */
    public boolean removeProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem vProcessCancelActionsItem)
    {
        // ProcessCancelActionsItem has no equals override, so Vector removes the first slot
        // holding this very instance. Returns false if no slot holds it.
        boolean removed = _items.remove(vProcessCancelActionsItem);
        return removed;
    } //-- boolean removeProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) 

    /**
     * Method removeProcessCancelActionsItemAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem removeProcessCancelActionsItemAt(int index)
    {
        // Vector performs the range check itself. Items behind the removed one move forward one
        // place, and the removed item is returned.
        java.lang.Object obj = _items.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem removeProcessCancelActionsItemAt(int) 

    /**
     * Method setProcessCancelActionsItem
     * 
     * @param index
     * @param vProcessCancelActionsItem
     */
    public void setProcessCancelActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem vProcessCancelActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            throw new IndexOutOfBoundsException("setProcessCancelActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        // Overwrites one slot while keeping the size; index == size is rejected above, so this
        // never appends.
        _items.set(index, vProcessCancelActionsItem);
    } //-- void setProcessCancelActionsItem(int, com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem) 

    /**
     * Method setProcessCancelActionsItem
     * 
     * @param vProcessCancelActionsItemArray
     */
    public void setProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[] vProcessCancelActionsItemArray)
    {
        //-- copy array
        _items.clear();
        
        // Because the list was cleared first, the array becomes the entire content. A null array
        // throws NullPointerException with the list already empty. The array's references are
        // copied, so changing the array later does not touch the list.
        for (int i = 0; i < vProcessCancelActionsItemArray.length; i++) {
                _items.add(vProcessCancelActionsItemArray[i]);
        }
    } //-- void setProcessCancelActionsItem(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActionsItem[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads XML from reader into a new ProcessCancelActions; the cast is needed because Castor
        // returns Object.
        return (com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.ProcessCancelActions unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Castor Validator checks this object on every call and throws ValidationException
        // when the check fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
