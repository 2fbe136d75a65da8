package model;

/** A setting with a value between minValue and maxValue. */
public class SeekBarNode extends ConfigNode {
}
