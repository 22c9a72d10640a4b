package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * One ad id from the config: its key (where the app shows it), type (Interstitial, Banner,
 * Native) and the ad network's account and id.
 */
public class AdsDataModelClass {

    private String key;
    private String addType;
    private String accountType;
    private String id;
    private String accountNo;
    private String addSize;

    public String getKey() {
        return key;
    }

    public String getAddType() {
        return addType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getId() {
        return id;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAddSize() {
        return addSize;
    }
}
