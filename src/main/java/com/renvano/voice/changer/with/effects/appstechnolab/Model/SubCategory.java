package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * An app of an app-hub category; appLink holds its package name, and checkInstallOrNot is set by
 * the screens once they look at the installed packages.
 */
public class SubCategory {

    private String name;
    private String icon;
    private String banner;
    private String appLink;
    private boolean checkInstallOrNot;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getAppLink() {
        return appLink;
    }

    public boolean isCheckInstallOrNot() {
        return checkInstallOrNot;
    }

    public void setCheckInstallOrNot(boolean checkInstallOrNot) {
        this.checkInstallOrNot = checkInstallOrNot;
    }
}
