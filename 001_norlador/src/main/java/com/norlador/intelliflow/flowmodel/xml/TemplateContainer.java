/*
 * Keeps an ordered, growable list of CalledTemplate objects and converts the container to and from
 * XML through Castor. All add, get, set and remove methods act on the one Vector created in the
 * constructor. The indexed get and set check the range themselves and name it in their message.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * The templates a multi-template subflow starts, one CalledTemplate each.
 */
public class TemplateContainer implements java.io.Serializable {



    /**
     * Created empty in the constructor and never reassigned, so it is never null; elements are
     * stored untyped and cast back to CalledTemplate on each read.
     */
    private java.util.Vector _calledTemplateList;



    public TemplateContainer() {
        super();
        _calledTemplateList = new java.util.Vector();
    }



    public void addCalledTemplate(CalledTemplate vCalledTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _calledTemplateList.addElement(vCalledTemplate);
    }

    /**
     * Inserts before the element now at index and shifts later ones up; index may equal the count
     * to append, and anything outside 0 to count makes Vector throw.
     */
    public void addCalledTemplate(int index, CalledTemplate vCalledTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _calledTemplateList.add(index, vCalledTemplate);
    }

    public java.util.Enumeration enumerateCalledTemplate()
    {
        return _calledTemplateList.elements();
    }

    public CalledTemplate getCalledTemplate(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // Example: with 3 templates, index 5 fails with the message not in range [0..2]; with an
        // empty list the range reads [0..-1].
        if ((index < 0) || (index >= _calledTemplateList.size())) {
            throw new IndexOutOfBoundsException("getCalledTemplate: Index value '" + index + "' not in range [0.." + (_calledTemplateList.size() - 1) + "]");
        }
        
        return (CalledTemplate) _calledTemplateList.get(index);
    }

    /**
     * Copies the references into a new array each call, so resizing or reordering the array leaves
     * the list unchanged, while the CalledTemplate objects themselves are shared.
     */
    public CalledTemplate[] getCalledTemplate()
    {
        int size = _calledTemplateList.size();
        CalledTemplate[] mArray = new CalledTemplate[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (CalledTemplate) _calledTemplateList.get(index);
        }
        return mArray;
    }

    public int getCalledTemplateCount()
    {
        return _calledTemplateList.size();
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

    public void removeAllCalledTemplate()
    {
        _calledTemplateList.clear();
    }

    /**
     * Removes the first element that is equal to the argument and returns false, changing nothing,
     * when none matches.
     */
    public boolean removeCalledTemplate(CalledTemplate vCalledTemplate)
    {
        boolean removed = _calledTemplateList.remove(vCalledTemplate);
        return removed;
    }

    /**
     * Unlike getCalledTemplate(int) there is no range check here, so a bad index gets Vector's own
     * ArrayIndexOutOfBoundsException.
     */
    public CalledTemplate removeCalledTemplateAt(int index)
    {
        java.lang.Object obj = _calledTemplateList.remove(index);
        return (CalledTemplate) obj;
    }

    public void setCalledTemplate(int index, CalledTemplate vCalledTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _calledTemplateList.size())) {
            throw new IndexOutOfBoundsException("setCalledTemplate: Index value '" + index + "' not in range [0.." + (_calledTemplateList.size() - 1) + "]");
        }
        
        _calledTemplateList.set(index, vCalledTemplate);
    }

    /**
     * Replaces the whole list: it clears first and then adds the array's entries in order, null
     * entries included; a null array throws NullPointerException after the clear, which leaves the
     * list empty.
     */
    public void setCalledTemplate(CalledTemplate[] vCalledTemplateArray)
    {
        _calledTemplateList.clear();
        
        for (int i = 0; i < vCalledTemplateArray.length; i++) {
                _calledTemplateList.add(vCalledTemplateArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.TemplateContainer unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.TemplateContainer) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TemplateContainer.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
