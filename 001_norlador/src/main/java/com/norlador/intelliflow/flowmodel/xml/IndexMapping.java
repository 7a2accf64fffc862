package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class IndexMapping.
 */
public class IndexMapping implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 5266540191923261968L;

    /**
     * 需要自动建立索引的列名 
     * null表示尚未设置 
     * ""表示不需要生成索引 
     */
    private String content = "";

    /**
     * 索引名称 
     * null表示尚未设置 
     * ""表示默认规则命名,由流程图操作者去定义,不需要在界面中设置
     */
    private java.lang.String indexName;


      //----------------/
     //- Constructors -/
    //----------------/

    public IndexMapping() {
        // content starts as the empty string, both at the field and again here, so a new mapping
        // never returns null from getContent(). indexName starts null.
        super();
        
        // The value goes through the setter, so anything later added to setContent also runs for
        // new objects.
        this.setContent("");
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'content'. The field 'content'
     * has the following description: 需要自动建立索引的列名 
     * 
     * null表示尚未设置 
     * ""表示不需要生成索引 
     * 
     * 
     * @return the value of field 'Content'.
     */
    public java.lang.String getContent(
    ) {
        return this.content;
    }

    /**
     * Returns the value of field 'indexName'. The field
     * 'indexName' has the following description: 索引名称 
     * 
     * null表示尚未设置 
     * ""表示默认规则命名,由流程图操作者去定义,不需要在界面中设置
     * 
     * @return the value of field 'IndexName'.
     */
    public java.lang.String getIndexName(
    ) {
        return this.indexName;
    }

    /**
     * Validation errors become false and their message is lost.
     */
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'content'. The field 'content' has
     * the following description: 需要自动建立索引的列名 
     * 
     * null表示尚未设置 
     * ""表示不需要生成索引 
     * 
     * 
     * @param content the value of field 'content'.
     */
    public void setContent(
            final java.lang.String content) {
        // Stored as given: no trimming and no null check, so passing null puts the field back to
        // the not-yet-set state.
        this.content = content;
    }

    /**
     * Sets the value of field 'indexName'. The field 'indexName'
     * has the following description: 索引名称 
     * 
     * null表示尚未设置 
     * ""表示默认规则命名,由流程图操作者去定义,不需要在界面中设置
     * 
     * @param indexName the value of field 'indexName'.
     */
    public void setIndexName(
            final java.lang.String indexName) {
        // Stored as given with no check. Callers choose between null and the empty string as the
        // field note describes.
        this.indexName = indexName;
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.IndexMapping
     */
    public static com.norlador.intelliflow.flowmodel.xml.IndexMapping unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new IndexMapping from reader. Values read from XML replace the defaults
        // set in the constructor.
        return (com.norlador.intelliflow.flowmodel.xml.IndexMapping) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.IndexMapping.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
