/*
 * Plain data holder filled by AppState.readNode. A stored node always has a non-empty key, and
 * minValue and maxValue default to 0 and 1 when the XML leaves them out.
 */
package model;

/**
 * One setting of a scene, read from Node.xml: its kind ("RadioButton", "SeekBar" or
 * "TextureSet"), its label, its key in the scene's values and its range. A TextureSet's range is
 * the size a custom photo is cropped to.
 */
public class ConfigNode {
    public String type;
    public String name;
    public String key;
    public float minValue;
    public float maxValue;
}
