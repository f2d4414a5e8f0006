/*
 * Describes an online sticker by name, code and size, defaulting to empty strings and zero.
 */
package me.renviria.camera.models;

public class StickerOnlineModel {
    public String stickerName = "";
    public String stickerCode = "";
    public int size = 0;
}
