package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

/**
 * An ordered list of TaskActionsItem held in a Vector. The list keeps insertion order and accepts
 * duplicates and null items.
 */
public class TaskActions implements java.io.Serializable {
   //--------------------------/
   //- Class/Member Variables -/
   //--------------------------/

   private java.util.Vector _items;


      //----------------/
     //- Constructors -/
    //----------------/

   public TaskActions() {
       super();
       // The list starts empty and never null, so the count of a new object is 0.
       this._items = new Vector();
   }


      //-----------/
     //- Methods -/
    //-----------/

   /**
     * Method addTaskActionsItem
     * 
     *  
     * 
     * @param vTaskActionsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void addTaskActionsItem(TaskActionsItem vTaskActionsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       this._items.addElement(vTaskActionsItem);
   } //-- void addTaskActionsItem(TaskActionsItem) 

   /**
     * Method addTaskActionsItem
     * 
     *  
     * 
     * @param index
     * @param vTaskActionsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void addTaskActionsItem(int index, TaskActionsItem vTaskActionsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       // The item is inserted and later items shift up. The index may equal the size, which
       // appends. A negative index, or one greater than the size, throws IndexOutOfBoundsException
       // from the Vector.
       this._items.add(index, vTaskActionsItem);
   } //-- void addTaskActionsItem(int, TaskActionsItem) 

   /**
     * Method enumerateTaskActionsItem
     * 
     * @return Enumeration
     */
   public java.util.Enumeration enumerateTaskActionsItem()
   {
       // The Enumeration walks the live Vector, not a snapshot.
       return this._items.elements();
   } //-- java.util.Enumeration enumerateTaskActionsItem() 

   /**
     * Method getTaskActionsItem
     * 
     *  
     * 
     * @param index
     * @return TaskActionsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public TaskActionsItem getTaskActionsItem(int index)
       throws java.lang.IndexOutOfBoundsException
   {
       //-- check bounds for index
       if (index < 0 || index >= this._items.size()) {
           // For example, with 3 items and index 3 the message ends "[0..2]". On an empty list it
           // shows "[0..-1]".
           throw new IndexOutOfBoundsException("getTaskActionsItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
       }

       return (TaskActionsItem) _items.get(index);
   } //-- TaskActionsItem getTaskActionsItem(int) 

   /**
     * Method getTaskActionsItem
     * 
     * @return TaskActionsItem[]
     */
   public TaskActionsItem[] getTaskActionsItem()
   {
       TaskActionsItem[] array = new TaskActionsItem[0];
       // A zero-length array makes toArray allocate a new typed array of the list's size. Changing
       // that array leaves the list alone, but its items are the same objects.
       return (TaskActionsItem[]) this._items.toArray(array);
   } //-- TaskActionsItem[] getTaskActionsItem() 

   /**
     * Method getTaskActionsItemCount
     * 
     * @return int
     */
   public int getTaskActionsItemCount()
   {
       return this._items.size();
   } //-- int getTaskActionsItemCount() 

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
     * Method removeAllTaskActionsItem
     */
   public void removeAllTaskActionsItem()
   {
       this._items.clear();
   } //-- void removeAllTaskActionsItem() 

   /**
     * Method removeTaskActionsItem
     * 
     *  
     * 
     * @param vTaskActionsItem
     * @return boolean
     */
   public boolean removeTaskActionsItem(TaskActionsItem vTaskActionsItem)
   {
       // Only the first item equal to the argument is removed. The method returns false if there
       // is none.
       boolean removed = _items.remove(vTaskActionsItem);
       return removed;
   } //-- boolean removeTaskActionsItem(TaskActionsItem) 

   /**
     * Method removeTaskActionsItemAt
     * 
     *  
     * 
     * @param index
     * @return TaskActionsItem
     */
   public TaskActionsItem removeTaskActionsItemAt(int index)
   {
       // There is no explicit bounds check here; an out-of-range index throws from the Vector
       // itself.
       java.lang.Object obj = this._items.remove(index);
       return (TaskActionsItem) obj;
   } //-- TaskActionsItem removeTaskActionsItemAt(int) 

   /**
     * Method setTaskActionsItem
     * 
     *  
     * 
     * @param index
     * @param vTaskActionsItem
     * @throws java.lang.IndexOutOfBoundsException
     */
   public void setTaskActionsItem(int index, TaskActionsItem vTaskActionsItem)
       throws java.lang.IndexOutOfBoundsException
   {
       //-- check bounds for index
       if (index < 0 || index >= this._items.size()) {
           throw new IndexOutOfBoundsException("setTaskActionsItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
       }

       // set replaces an item but never grows the list, so an index equal to the size is rejected
       // here even though add accepts it.
       this._items.set(index, vTaskActionsItem);
   } //-- void setTaskActionsItem(int, TaskActionsItem) 

   /**
     * Method setTaskActionsItem
     * 
     *  
     * 
     * @param vTaskActionsItemArray
     */
   public void setTaskActionsItem(TaskActionsItem[] vTaskActionsItemArray)
   {
       //-- copy array
       _items.clear();

       // The list is cleared before the array is read, so a null array leaves it empty and then
       // throws NullPointerException. Passing back the result of getTaskActionsItem() works,
       // because that array is a separate copy.
       for (int i = 0; i < vTaskActionsItemArray.length; i++) {
           this._items.add(vTaskActionsItemArray[i]);
       }
   } //-- void setTaskActionsItem(TaskActionsItem[]) 

   /**
     * Method unmarshal
     * 
     *  
     * 
     * @param reader
     * @return TaskActions
     */
   public static TaskActions unmarshal(java.io.Reader reader)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       return (TaskActions) org.exolab.castor.xml.Unmarshaller.unmarshal(TaskActions.class, reader);
   } //-- TaskActions unmarshal(java.io.Reader) 

   /**
     * Method validate
     * 
     */
   public void validate()
       throws org.exolab.castor.xml.ValidationException
   {
       org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
       validator.validate(this);
   } //-- void validate() 

}
