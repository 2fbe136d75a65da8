/*
 * Filled by AppState.readNode, where images defaults to "" and customImage to 0 when absent.
 */
package model;

/**
 * An image setting: images is the comma list of the scene's image files to choose from; a
 * customImage above 0 also offers a photo of the user's own.
 */
public class TextureSetNode extends ConfigNode {
    public String images;
    public int customImage;
}
