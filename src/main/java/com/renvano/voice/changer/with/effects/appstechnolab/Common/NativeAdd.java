package com.renvano.voice.changer.with.effects.appstechnolab.Common;

/**
 * The app's own fallback native ad: an image that links to a promoted app.
 */
public class NativeAdd {

    private String packageName;
    private String playstoreLink;
    private String image;

    public String getPackageName() {
        return packageName;
    }

    public String getPlaystoreLink() {
        return playstoreLink;
    }

    public String getImage() {
        return image;
    }
}
