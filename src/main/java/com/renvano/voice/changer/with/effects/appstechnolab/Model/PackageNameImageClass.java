package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * A promo image entry: isPlayStore "1" marks a store link whose package starts at index 46 of
 * fullUrl; saveImageOffline is the downloaded img as Base64.
 */
public class PackageNameImageClass {

    private String isPlayStore;
    private String fullUrl;
    private String img;
    private String saveImageOffline;
    private String download;

    public String getIsPlayStore() {
        return isPlayStore;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getImg() {
        return img;
    }

    public String getSaveImageOffline() {
        return saveImageOffline;
    }

    public void setSaveImageOffline(String saveImageOffline) {
        this.saveImageOffline = saveImageOffline;
    }

    public String getDownload() {
        return download;
    }
}
