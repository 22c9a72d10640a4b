package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.androidads.adsdemo.AllInterstitialNewAd;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;

/**
 * Transparent host for the "atl_int_job_ADS_ID" interstitial; it closes itself when the ad
 * callback fires, or when the ad can't be shown.
 */
public class ShowAdJobActivity extends AppCompatActivity {

    private Activity activity;
    LinearLayout  linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves whatever is behind this window
        // undimmed.
        window.setDimAmount(0.0f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity=this;
        // Any exception while reading the stored id or showing the ad is logged and closes the
        // screen, so it never stays over the app without an ad.
        try {
            Log.e("OnJob Show_Ads--->",  "aa");
            AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_job_ADS_ID");
            AllInterstitialNewAd.getInstance(). displayInterstitial(this,admc.getAccountType(),admc.getId(),admc.getAccountNo(),new AllInterstitialNewAd.MyCallback(){
                @Override
                public void callbackCall(String isSuc) {
                    Log.e("is Suc==>",isSuc);
                    // Finishes for every callback result, because isSuc is logged but never
                    // checked.
                    ShowAdJobActivity.this.finish();
                }
            },true,true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
