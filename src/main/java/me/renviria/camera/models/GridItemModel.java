/*
 * One grid entry: a photo count, an integer type and a photo string the constructor leaves unset.
 */
package me.renviria.camera.models;

public class GridItemModel {
    public int numPhoto;
    public int type;
    public String photo;

    public GridItemModel(int _numPhoto, int _type) {
        numPhoto = _numPhoto;
        type = _type;
    }
}
