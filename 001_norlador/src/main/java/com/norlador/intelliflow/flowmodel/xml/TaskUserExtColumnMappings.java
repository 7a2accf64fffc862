/*
 * Keeps an ordered, changeable list of TaskUserExtColumnMappingsItem objects in a Vector and moves
 * it to and from XML through Castor. Callers add, replace, read or remove entries by position or
 * by identity, and the array setter replaces the whole list at once. The marshal methods and
 * unmarshal hand the object to Castor's Marshaller and Unmarshaller. isValid wraps validate and
 * turns its ValidationException into false. TaskNode holds one of these lists in a field.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

public class TaskUserExtColumnMappings implements java.io.Serializable {
   //--------------------------/
   //- Class/Member Variables -/
   //--------------------------/

   private java.util.Vector _items;


      //----------------/
     //- Constructors -/
    //----------------/

   public TaskUserExtColumnMappings() {
       super();
       // The list is created here and never reassigned, so every method can use _items without a
       // null check. It starts empty, with a count of 0.
       this._items = new Vector();
   }


      //-----------/
     //- Methods -/
    //-----------/

   /**
     * Method addTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param vTaskUserExtColumnMappingsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void addTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem vTaskUserExtColumnMappingsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       // Appends at the end. Nothing checks for duplicates or null, so the same item can be stored
       // more than once.
       this._items.addElement(vTaskUserExtColumnMappingsItem);
   } //-- void addTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem) 

   /**
     * Method addTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param index
     * @param vTaskUserExtColumnMappingsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void addTaskUserExtColumnMappingsItem(int index, TaskUserExtColumnMappingsItem vTaskUserExtColumnMappingsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       // Vector accepts an index from 0 to size, and index equal to size appends. For example,
       // with 2 items, index 2 appends and index 3 throws.
       this._items.add(index, vTaskUserExtColumnMappingsItem);
   } //-- void addTaskUserExtColumnMappingsItem(int, TaskUserExtColumnMappingsItem) 

   /**
     * Method enumerateTaskUserExtColumnMappingsItem
     * 
     * @return Enumeration
     */
   public java.util.Enumeration enumerateTaskUserExtColumnMappingsItem()
   {
       // The Enumeration walks the live Vector, not a copy.
       return this._items.elements();
   } //-- java.util.Enumeration enumerateTaskUserExtColumnMappingsItem() 

   /**
     * Method getTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param index
     * @return TaskUserExtColumnMappingsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public TaskUserExtColumnMappingsItem getTaskUserExtColumnMappingsItem(int index)
       throws java.lang.IndexOutOfBoundsException
   {
       //-- check bounds for index
       if (index < 0 || index >= this._items.size()) {
           // The upper bound in the message is size minus one. With 3 items, index 3 fails and the
           // message shows [0..2]; an empty list shows [0..-1].
           throw new IndexOutOfBoundsException("getTaskUserExtColumnMappingsItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
       }

       return (TaskUserExtColumnMappingsItem) _items.get(index);
   } //-- TaskUserExtColumnMappingsItem getTaskUserExtColumnMappingsItem(int) 

   /**
     * Method getTaskUserExtColumnMappingsItem
     * 
     * @return TaskUserExtColumnMappingsItem[]
     */
   public TaskUserExtColumnMappingsItem[] getTaskUserExtColumnMappingsItem()
   {
       TaskUserExtColumnMappingsItem[] array = new TaskUserExtColumnMappingsItem[0];
       // A zero-length array makes toArray allocate a new array of the item type, sized to the
       // list. Changing that array does not change the list, but the items themselves are shared.
       return (TaskUserExtColumnMappingsItem[]) this._items.toArray(array);
   } //-- TaskUserExtColumnMappingsItem[] getTaskUserExtColumnMappingsItem() 

   /**
     * Method getTaskUserExtColumnMappingsItemCount
     * 
     * @return int
     */
   public int getTaskUserExtColumnMappingsItemCount()
   {
       return this._items.size();
   } //-- int getTaskUserExtColumnMappingsItemCount() 

   /**
     * Method isValid
     * 
     * @return boolean
     */
   public boolean isValid()
   {
       try {
           this.validate();
       }
       catch (org.exolab.castor.xml.ValidationException vex) {
           // Only ValidationException is caught; any other exception from validate still reaches
           // the caller.
           return false;
       }
       return true;
   } //-- boolean isValid() 

   /**
     * Method marshal
     * 
     *  
     * 
     * @param out
     */
   public void marshal(java.io.Writer out)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       org.exolab.castor.xml.Marshaller.marshal(this, out);
   } //-- void marshal(java.io.Writer) 

   /**
     * Method marshal
     * 
     *  
     * 
     * @param handler
     */
   public void marshal(org.xml.sax.ContentHandler handler)
       throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       org.exolab.castor.xml.Marshaller.marshal(this, handler);
   } //-- void marshal(org.xml.sax.ContentHandler) 

   /**
     * Method removeAllTaskUserExtColumnMappingsItem
     */
   public void removeAllTaskUserExtColumnMappingsItem()
   {
       this._items.clear();
   } //-- void removeAllTaskUserExtColumnMappingsItem() 

   /**
     * Method removeTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param vTaskUserExtColumnMappingsItem
     * @return boolean
     */
   public boolean removeTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem vTaskUserExtColumnMappingsItem)
   {
       // Matching uses equals, and only the first match is removed. The result is false when
       // nothing matched.
       boolean removed = _items.remove(vTaskUserExtColumnMappingsItem);
       return removed;
   } //-- boolean removeTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem) 

   /**
     * Method removeTaskUserExtColumnMappingsItemAt
     * 
     *  
     * 
     * @param index
     * @return TaskUserExtColumnMappingsItem
     */
   public TaskUserExtColumnMappingsItem removeTaskUserExtColumnMappingsItemAt(int index)
   {
       // Unlike get and set, this has no bounds check of its own, so a bad index fails inside
       // Vector. Later items shift down by one.
       java.lang.Object obj = this._items.remove(index);
       return (TaskUserExtColumnMappingsItem) obj;
   } //-- TaskUserExtColumnMappingsItem removeTaskUserExtColumnMappingsItemAt(int) 

   /**
     * Method setTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param index
     * @param vTaskUserExtColumnMappingsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void setTaskUserExtColumnMappingsItem(int index, TaskUserExtColumnMappingsItem vTaskUserExtColumnMappingsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       //-- check bounds for index
       if (index < 0 || index >= this._items.size()) {
           // Unlike the positional add, set only replaces an existing entry, so index equal to
           // size is rejected here.
           throw new IndexOutOfBoundsException("setTaskUserExtColumnMappingsItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
       }

       // The replaced item is discarded, not returned.
       this._items.set(index, vTaskUserExtColumnMappingsItem);
   } //-- void setTaskUserExtColumnMappingsItem(int, TaskUserExtColumnMappingsItem) 

   /**
     * Method setTaskUserExtColumnMappingsItem
     * 
     *  
     * 
     * @param vTaskUserExtColumnMappingsItemArray
     */
   public void setTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem[] vTaskUserExtColumnMappingsItemArray)
   {
       //-- copy array
       _items.clear();

       // The list is cleared before the loop, so a null array throws NullPointerException and
       // leaves the list empty. The array's order is kept.
       for (int i = 0; i < vTaskUserExtColumnMappingsItemArray.length; i++) {
           this._items.add(vTaskUserExtColumnMappingsItemArray[i]);
       }
   } //-- void setTaskUserExtColumnMappingsItem(TaskUserExtColumnMappingsItem[]) 

   /**
     * Method unmarshal
     * 
     *  
     * 
     * @param reader
     * @return TaskUserExtColumnMappings
     */
   public static TaskUserExtColumnMappings unmarshal(java.io.Reader reader)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       // The result is cast to this class because Unmarshaller returns Object.
       return (TaskUserExtColumnMappings) org.exolab.castor.xml.Unmarshaller.unmarshal(TaskUserExtColumnMappings.class, reader);
   } //-- TaskUserExtColumnMappings unmarshal(java.io.Reader) 

   /**
     * Method validate
     * 
     */
   public void validate()
       throws org.exolab.castor.xml.ValidationException
   {
       // A fresh Validator is built on every call, so no validation state carries over between
       // calls.
       org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
       validator.validate(this);
   } //-- void validate() 

}
