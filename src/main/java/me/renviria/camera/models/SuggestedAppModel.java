/*
 * Plain record of a suggested app's name, publisher, promotion photo, icon, description, package
 * name and promotion link; all start null.
 */
package me.renviria.camera.models;

public class SuggestedAppModel {
    public String appName;
    public String pubName;
    public String promotionPhoto;
    public String icon;
    public String description;
    public String packageName;
    public String promotionLink;
}
