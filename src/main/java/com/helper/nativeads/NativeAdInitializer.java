package com.helper.nativeads;

/**
 * One native ad slot of the ringtone list: its final list position and its AdMob ad unit.
 */
public class NativeAdInitializer {

    private final int positionInList;
    private final String adUnitId;

    public NativeAdInitializer(int positionInList, String adUnitId) {
        this.positionInList = positionInList;
        this.adUnitId = adUnitId;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
