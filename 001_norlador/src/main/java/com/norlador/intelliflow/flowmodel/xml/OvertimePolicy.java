package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class OvertimePolicy.
 */
public class OvertimePolicy implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private String _name;

    /**
     * Field _beforeTime
     */
    private String _beforeTime;

    /**
     * Field _percent
     */
    private int _percent;

    /**
     * keeps track of state for field: _percent
     */
    private boolean _has_percent;

    /**
     * Field _adapterName
     */
    private String _adapterName;


      //----------------/
     //- Constructors -/
    //----------------/

    public OvertimePolicy() {
        // A new policy has null name, beforeTime and adapterName, percent 0 and hasPercent false.
        super();
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicy()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Marks field 'percent' as unset.
     */
    public void deletePercent()
    {
        // Only the flag is cleared. _percent keeps its last value, so getPercent still returns it
        // afterwards.
        this._has_percent= false;
    } //-- void deletePercent() 

    /**
     * Returns the value of field 'adapterName'.
     * 
     * @return the value of field 'adapterName'.
     */
    public String getAdapterName()
    {
        return this._adapterName;
    } //-- String getAdapterName() 

    /**
     * Returns the value of field 'beforeTime'.
     * 
     * @return the value of field 'beforeTime'.
     */
    public String getBeforeTime()
    {
        return this._beforeTime;
    } //-- String getBeforeTime() 

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public String getName()
    {
        return this._name;
    } //-- String getName() 

    /**
     * Returns the value of field 'percent'.
     * 
     * @return the value of field 'percent'.
     */
    public int getPercent()
    {
        // An int cannot hold "absent", so 0 may be a real zero or a value never set; hasPercent
        // tells them apart.
        return this._percent;
    } //-- int getPercent() 

    /**
     * Method hasPercent
     */
    public boolean hasPercent()
    {
        // True only between a setPercent call and the next deletePercent.
        return this._has_percent;
    } //-- boolean hasPercent() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        try {
            // Only ValidationException becomes false; other exceptions still propagate.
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
        // Castor writes this policy as XML, and a failed check can stop the output.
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
     * Sets the value of field 'adapterName'.
     * 
     * @param adapterName the value of field 'adapterName'.
     */
    public void setAdapterName(String adapterName)
    {
        this._adapterName = adapterName;
    } //-- void setAdapterName(String) 

    /**
     * Sets the value of field 'beforeTime'.
     * 
     * @param beforeTime the value of field 'beforeTime'.
     */
    public void setBeforeTime(String beforeTime)
    {
        this._beforeTime = beforeTime;
    } //-- void setBeforeTime(String) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(String name)
    {
        this._name = name;
    } //-- void setName(String) 

    /**
     * Sets the value of field 'percent'.
     * 
     * @param percent the value of field 'percent'.
     */
    public void setPercent(int percent)
    {
        this._percent = percent;
        // The flag is set for every value, including 0, so an explicit 0 counts as present.
        this._has_percent = true;
    } //-- void setPercent(int) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static com.norlador.intelliflow.flowmodel.xml.OvertimePolicy unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new policy from the reader's XML; the cast holds because Castor is asked for
        // exactly this class.
        return (com.norlador.intelliflow.flowmodel.xml.OvertimePolicy) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.OvertimePolicy.class, reader);
    } //-- com.norlador.intelliflow.flowmodel.xml.OvertimePolicy unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A fresh Validator per call; a broken rule ends the check with a ValidationException.
        validator.validate(this);
    } //-- void validate() 

}
