package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds one Template as an entry of Templates. The template is null until it is set.
 */
public class TemplatesItem implements java.io.Serializable {



    private Template _template;



    public TemplatesItem() {
        super();
    }



    public Template getTemplate()
    {
        return this._template;
    }

    public void setTemplate(Template Template)
    {
        this._template = Template;
    }

}
