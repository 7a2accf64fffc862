/*
 * Collects an ordered list of PostActionsItem wrappers, each holding one Action, and binds the
 * list to XML through Castor. Every accessor and mutator works on the one Vector set up at
 * construction, so an index means the same entry across all methods. The list is built with the
 * add and set methods or produced by the static unmarshal. It is read back by position, as a typed
 * array or through an Enumeration, and written out with marshal.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PostActions.
 */
public class PostActions implements java.io.Serializable {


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

    public PostActions() {
        super();
        // Assigned once and never replaced, so the list is never null and a new object counts zero
        // items.
        _items = new Vector();
    } //-- com.norlador.intelliflow.flowmodel.xml.PostActions()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPostActionsItem
     * 
     * @param vPostActionsItem
     */
    public void addPostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem vPostActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends after the last item, keeping null and repeated items as given.
        _items.addElement(vPostActionsItem);
    } //-- void addPostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem) 

    /**
     * Method addPostActionsItem
     * 
     * @param index
     * @param vPostActionsItem
     */
    public void addPostActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.PostActionsItem vPostActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Accepts positions 0 to size inclusive. For 2 items, index 0 puts the new one first and
        // index 2 appends, while index 3 or a negative index makes Vector throw an
        // IndexOutOfBoundsException.
        _items.add(index, vPostActionsItem);
    } //-- void addPostActionsItem(int, com.norlador.intelliflow.flowmodel.xml.PostActionsItem) 

    /**
     * Method enumeratePostActionsItem
     */
    public java.util.Enumeration enumeratePostActionsItem()
    {
        // The Enumeration reads the backing list directly.
        return _items.elements();
    } //-- java.util.Enumeration enumeratePostActionsItem() 

    /**
     * Method getPostActionsItem
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.PostActionsItem getPostActionsItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            // The reported upper bound is size minus one. With 1 item, index 1 shows "[0..0]", and
            // an empty list shows "[0..-1]".
            throw new IndexOutOfBoundsException("getPostActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (com.norlador.intelliflow.flowmodel.xml.PostActionsItem) _items.get(index);
    } //-- com.norlador.intelliflow.flowmodel.xml.PostActionsItem getPostActionsItem(int) 

    /**
     * Method getPostActionsItem
     */
    public com.norlador.intelliflow.flowmodel.xml.PostActionsItem[] getPostActionsItem()
    {
        int size = _items.size();
        // A new array exactly as long as the list, so an empty list gives length 0. The array can
        // be changed freely without touching the list, but the items in it are shared.
        com.norlador.intelliflow.flowmodel.xml.PostActionsItem[] mArray = new com.norlador.intelliflow.flowmodel.xml.PostActionsItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.norlador.intelliflow.flowmodel.xml.PostActionsItem) _items.get(index);
        }
        return mArray;
    } //-- com.norlador.intelliflow.flowmodel.xml.PostActionsItem[] getPostActionsItem() 

    /**
     * Method getPostActionsItemCount
     */
    public int getPostActionsItemCount()
    {
        return _items.size();
    } //-- int getPostActionsItemCount() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // Gives false for a ValidationException and lets every other exception escape.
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
        // Castor's static Marshaller writes this object as XML to out and reports problems by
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
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllPostActionsItem
     */
    public void removeAllPostActionsItem()
    {
        _items.clear();
    } //-- void removeAllPostActionsItem() 

    /**
     * Method removePostActionsItem
     * 
     * @param vPostActionsItem
     */
    public boolean removePostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem vPostActionsItem)
    {
        // Since PostActionsItem does not override equals, only the identical instance matches, and
        // only its first occurrence is dropped. Returns false if that instance is not present.
        boolean removed = _items.remove(vPostActionsItem);
        return removed;
    } //-- boolean removePostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem) 

    /**
     * Method removePostActionsItemAt
     * 
     * @param index
     */
    public com.norlador.intelliflow.flowmodel.xml.PostActionsItem removePostActionsItemAt(int index)
    {
        // Vector does the range check here. Items after the removed one move down one place, and
        // the removed item is returned.
        java.lang.Object obj = _items.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.PostActionsItem) obj;
    } //-- com.norlador.intelliflow.flowmodel.xml.PostActionsItem removePostActionsItemAt(int) 

    /**
     * Method setPostActionsItem
     * 
     * @param index
     * @param vPostActionsItem
     */
    public void setPostActionsItem(int index, com.norlador.intelliflow.flowmodel.xml.PostActionsItem vPostActionsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _items.size()) {
            throw new IndexOutOfBoundsException("setPostActionsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        // Replaces the item at index and leaves the count unchanged; the check above stops this
        // from appending.
        _items.set(index, vPostActionsItem);
    } //-- void setPostActionsItem(int, com.norlador.intelliflow.flowmodel.xml.PostActionsItem) 

    /**
     * Method setPostActionsItem
     * 
     * @param vPostActionsItemArray
     */
    public void setPostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem[] vPostActionsItemArray)
    {
        //-- copy array
        _items.clear();
        
        // The list is emptied before copying, so the array becomes the whole new content. A null
        // array throws NullPointerException once the list is already empty.
        for (int i = 0; i < vPostActionsItemArray.length; i++) {
                _items.add(vPostActionsItemArray[i]);
        }
    } //-- void setPostActionsItem(com.norlador.intelliflow.flowmodel.xml.PostActionsItem[]) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.PostActions unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Parses reader into a new PostActions; Castor's result is Object, hence the cast.
        return (com.norlador.intelliflow.flowmodel.xml.PostActions) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.PostActions.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.PostActions unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Builds a Castor Validator per call and applies it to this object, which throws
        // ValidationException when the object fails the check.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
