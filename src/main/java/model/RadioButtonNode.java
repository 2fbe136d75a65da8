package model;

/** An on/off setting. */
public class RadioButtonNode extends ConfigNode {
}
