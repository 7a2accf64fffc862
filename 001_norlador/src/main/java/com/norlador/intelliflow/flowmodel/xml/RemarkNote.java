/*
 * Describes one note: headline and remark text, box and text styles, an identifier string, and a
 * size and offset given as ints. An int cannot be null, so each of the four int properties has a
 * matching boolean flag. The setter stores the value and raises the flag, has reports the flag,
 * and delete lowers it. Instances are written to and read from XML with Castor and checked with
 * its Validator.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class RemarkNote implements java.io.Serializable {



    private BoxStyle _boxStyle;

    private java.lang.String _headline;

    /**
     * Meaningful only while _has_height is true; otherwise it holds the default 0 or a value left
     * behind by deleteHeight.
     */
    private int _height;

    /**
     * False until setHeight runs; it lets readers tell "no height" apart from a height of 0.
     */
    private boolean _has_height;

    private java.lang.String _remark;

    private TextStyle _textStyle;

    private java.lang.String _UUID;

    private int _width;

    private boolean _has_width;

    private int _XOffset;

    private boolean _has_XOffset;

    private int _YOffset;

    private boolean _has_YOffset;



    public RemarkNote() {
        super();
    }



    /**
     * Lowers the flag only; _height keeps its last value, so getHeight still returns it after
     * deleteHeight, and callers should test hasHeight first.
     */
    public void deleteHeight()
    {
        this._has_height= false;
    }

    public void deleteWidth()
    {
        this._has_width= false;
    }

    public void deleteXOffset()
    {
        this._has_XOffset= false;
    }

    public void deleteYOffset()
    {
        this._has_YOffset= false;
    }

    public BoxStyle getBoxStyle()
    {
        return this._boxStyle;
    }

    public java.lang.String getHeadline()
    {
        return this._headline;
    }

    /**
     * Returns the raw int even when no height is set, for example 0 on a new note.
     */
    public int getHeight()
    {
        return this._height;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public TextStyle getTextStyle()
    {
        return this._textStyle;
    }

    public java.lang.String getUUID()
    {
        return this._UUID;
    }

    public int getWidth()
    {
        return this._width;
    }

    public int getXOffset()
    {
        return this._XOffset;
    }

    public int getYOffset()
    {
        return this._YOffset;
    }

    public boolean hasHeight()
    {
        return this._has_height;
    }

    public boolean hasWidth()
    {
        return this._has_width;
    }

    public boolean hasXOffset()
    {
        return this._has_XOffset;
    }

    public boolean hasYOffset()
    {
        return this._has_YOffset;
    }

    /**
     * Runs validate and reports false only when it throws ValidationException.
     */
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

    public void setBoxStyle(BoxStyle BoxStyle)
    {
        this._boxStyle = BoxStyle;
    }

    public void setHeadline(java.lang.String Headline)
    {
        this._headline = Headline;
    }

    /**
     * Every int setter in this class updates the value and its flag together, so setting 0 still
     * marks the height as present.
     */
    public void setHeight(int Height)
    {
        this._height = Height;
        this._has_height = true;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setTextStyle(TextStyle TextStyle)
    {
        this._textStyle = TextStyle;
    }

    public void setUUID(java.lang.String UUID)
    {
        this._UUID = UUID;
    }

    public void setWidth(int Width)
    {
        this._width = Width;
        this._has_width = true;
    }

    public void setXOffset(int XOffset)
    {
        this._XOffset = XOffset;
        this._has_XOffset = true;
    }

    public void setYOffset(int YOffset)
    {
        this._YOffset = YOffset;
        this._has_YOffset = true;
    }

    /**
     * Creates a new RemarkNote from the XML on the reader and casts Castor's result to this class.
     */
    public static com.norlador.intelliflow.flowmodel.xml.RemarkNote unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.RemarkNote) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.RemarkNote.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
