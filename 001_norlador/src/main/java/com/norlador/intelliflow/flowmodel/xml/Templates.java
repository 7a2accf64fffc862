/*
 * Keeps the TemplatesItem entries of a template list in one Vector, and converts the list to and
 * from XML through Castor. Each entry wraps one Template. Elements are added only through methods
 * typed to TemplatesItem, and every read casts them back to that type.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Ordered list of TemplatesItem entries, each wrapping one Template.
 */
public class Templates implements java.io.Serializable {



    /**
     * Never null, because the constructor creates it empty. Order is insertion order.
     */
    private java.util.Vector _items;



    public Templates() {
        super();
        _items = new java.util.Vector();
    }



    public void addTemplatesItem(TemplatesItem vTemplatesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vTemplatesItem);
    }

    /**
     * Example: with entries [a, b], addTemplatesItem(1, c) gives [a, c, b]; index 2 appends, and
     * index 3 or -1 makes Vector throw.
     */
    public void addTemplatesItem(int index, TemplatesItem vTemplatesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vTemplatesItem);
    }

    public java.util.Enumeration enumerateTemplatesItem()
    {
        return _items.elements();
    }

    public TemplatesItem getTemplatesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // Checked here so the caller gets an IndexOutOfBoundsException that names the valid range,
        // for example [0..1] for two entries.
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getTemplatesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (TemplatesItem) _items.get(index);
    }

    /**
     * Returns a new array on each call, sized to the current count; an empty list gives a
     * zero-length array, never null.
     */
    public TemplatesItem[] getTemplatesItem()
    {
        int size = _items.size();
        TemplatesItem[] mArray = new TemplatesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (TemplatesItem) _items.get(index);
        }
        return mArray;
    }

    public int getTemplatesItemCount()
    {
        return _items.size();
    }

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

    public void removeAllTemplatesItem()
    {
        _items.clear();
    }

    /**
     * Matches by equals and removes only the first match; when nothing matches it returns false
     * and the list stays unchanged.
     */
    public boolean removeTemplatesItem(TemplatesItem vTemplatesItem)
    {
        boolean removed = _items.remove(vTemplatesItem);
        return removed;
    }

    /**
     * Returns the removed entry; later entries shift down by one, so indexes taken before the call
     * point one place too far afterwards.
     */
    public TemplatesItem removeTemplatesItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (TemplatesItem) obj;
    }

    public void setTemplatesItem(int index, TemplatesItem vTemplatesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setTemplatesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vTemplatesItem);
    }

    /**
     * Clears before copying, so the list ends up holding exactly the array's entries in array
     * order; a null array empties the list and then throws NullPointerException.
     */
    public void setTemplatesItem(TemplatesItem[] vTemplatesItemArray)
    {
        _items.clear();
        
        for (int i = 0; i < vTemplatesItemArray.length; i++) {
                _items.add(vTemplatesItemArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.Templates unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Templates) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Templates.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
