/*
 * Serializable record of one light's state inside a scene, kept in SigScene's lights list: element
 * id, lightness, cct and on/off value as ints, plus an element name. The four-argument constructor
 * keeps elementName at its field initializer, while the five-argument one overwrites it with the
 * argument, which may be null. No value ranges are checked.
 */
package no.nordicsemi.android.meshprovisioner.table.bean;

import java.io.Serializable;

public class SceneLightElement implements Serializable {
    /**
     * Fixed serialVersionUID so serialized light states stay compatible across compatible edits of
     * this class.
     */
    private static final long serialVersionUID = -475579654754803697L;

    private String elementName = "";
    private int elementId;

    public int getLightness() {
        return lightness;
    }

    public void setLightness(int lightness) {
        this.lightness = lightness;
    }

    /**
     * Declared below its accessors but still an ordinary instance field; both constructors assign
     * it.
     */
    private int lightness;
    private int cct;
    private int onOff;

    public SceneLightElement(int elementId, int lightness, int cct, int onOff) {
        this.elementId = elementId;
        this.lightness = lightness;
        this.cct = cct;
        this.onOff = onOff;
    }

    public SceneLightElement(int elementId, int lightness, int cct, int onOff, String elementName) {
        this.elementId = elementId;
        this.lightness = lightness;
        this.cct = cct;
        this.onOff = onOff;
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
