/*
 * Serializable name and definition pair, with a no-argument constructor, plain accessors and a
 * toString for logging.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

/**
 * Shared definition row (table Wf_SharedDefinition): a definition text stored under its name.
 */
public class SharedDefinitionVO implements Serializable {

    private static final long serialVersionUID = -2679520692700556410L;

    private String name;
    private String definition;

    public SharedDefinitionVO() {

    }

    public String getName() {
        return name;
    }

    public String getDefinition() {
        return definition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    @Override
    public String toString() {
        // The whole definition text is appended, so a long definition gives an equally long
        // string, and a null field prints as 'null'.
        final StringBuilder sb = new StringBuilder("SharedDefinitionVO{");
        sb.append("name='").append(name).append('\'');
        sb.append(", definition='").append(definition).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
