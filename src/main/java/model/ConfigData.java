/*
 * AppState fills nodes in document order while it reads a scene.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/** The settings of a scene, in the order of its Node.xml. */
public class ConfigData {
    public List<ConfigNode> nodes = new ArrayList<>();
}
