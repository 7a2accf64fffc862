/*
 * Serializable holder of a template's drawing data, all as strings: a graphics definition, SVG
 * text, an image kind and a raster image, keyed by templateHandle. Unlike the task classes,
 * equality and hashing use templateHandle, and no toString is defined, so Object's class name plus
 * the handle-based hash in hex is printed.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TemplateGraphicsVO implements Serializable {

    private static final long serialVersionUID = -7201210996789743446L;

    /**
     * Identity key; changing it while the object sits in a hash-based collection hides it from
     * lookups.
     */
    private String templateHandle;

    private String graphicsDefinition;

    private String svg;
    private String imageKind;
    private String rasterImage;

    public String getImageKind() {
        return imageKind;
    }

    public void setImageKind(String imageKind) {
        this.imageKind = imageKind;
    }

    public String getRasterImage() {
        return rasterImage;
    }

    public void setRasterImage(String rasterImage) {
        this.rasterImage = rasterImage;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public String getTemplateHandle() {
        return templateHandle;
    }

    public String getGraphicsDefinition() {
        return graphicsDefinition;
    }

    public void setTemplateHandle(String templateHandle) {
        this.templateHandle = templateHandle;
    }

    public void setGraphicsDefinition(String graphicsDefinition) {
        this.graphicsDefinition = graphicsDefinition;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof TemplateGraphicsVO) {
            TemplateGraphicsVO vo = (TemplateGraphicsVO) o;
            // Two objects whose templateHandle is null both count as equal; the other four fields
            // are ignored.
            return new EqualsBuilder().append(this.getTemplateHandle(), vo.getTemplateHandle()).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the handle, so a null handle gives 17 times 37 = 629, matching the null case
        // of equals.
        return new HashCodeBuilder().append(this.getTemplateHandle()).toHashCode();
    }

}
