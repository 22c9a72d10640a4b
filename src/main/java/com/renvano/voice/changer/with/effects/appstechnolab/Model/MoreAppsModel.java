package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * A promoted app of the more-apps lists; appUrl holds its package name.
 */
public class MoreAppsModel {

    private String appUrl;
    private String name;
    private String icon;

    public String getAppUrl() {
        return appUrl;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
