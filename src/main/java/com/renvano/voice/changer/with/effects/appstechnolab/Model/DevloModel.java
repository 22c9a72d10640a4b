package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * A developer name whose store page the more-apps button opens.
 */
public class DevloModel {

    private String devName;

    public String getDevName() {
        return devName;
    }
}
