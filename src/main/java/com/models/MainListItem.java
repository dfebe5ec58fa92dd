/*
 * Mutable holder for one row of the main list: its kind, a name, an image resource id and an
 * index, each set only through its setter, with no checks and Java's null or zero until set.
 */
package com.models;

/**
 * One row of the main list: a ringtone, the "more apps" row or a native ad place.
 */
public class MainListItem {

    /**
     * The three kinds of row; elementType holds null until setElementType is called.
     */
    public enum ElementType {
        ringtoneItem,
        moreAppsItem,
        nativeAdItem
    }

    private ElementType elementType;
    private String ringtoneName;
    private int imageID;
    private int indexInSounds;

    public ElementType getElementType() {
        return elementType;
    }

    public void setElementType(ElementType elementType) {
        this.elementType = elementType;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public int getIndexInSounds() {
        return indexInSounds;
    }

    public void setIndexInSounds(int indexInSounds) {
        this.indexInSounds = indexInSounds;
    }
}
