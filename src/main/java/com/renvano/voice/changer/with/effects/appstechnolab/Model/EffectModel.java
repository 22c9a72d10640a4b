package com.renvano.voice.changer.with.effects.appstechnolab.Model;

/**
 * A voice effect of the effect grid. Friquincy is the sample rate the sound is played and saved at
 * with this effect, 0 meaning the file's own rate.
 */
public class EffectModel {

    private int icon;
    private String name;
    private int friquincy;
    private boolean selectedVoice;

    public EffectModel(int icon, String name, int friquincy) {
        this.icon = icon;
        this.name = name;
        this.friquincy = friquincy;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getFriquincy() {
        return friquincy;
    }

    public boolean isSelectedVoice() {
        return selectedVoice;
    }

    public void setSelectedVoice(boolean selectedVoice) {
        this.selectedVoice = selectedVoice;
    }
}
