/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.renvano.voice.changer.with.effects.appstechnolab;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renvano.voice.changer.with.effects.appstechnolab.permission.C2D_MESSAGE";
    }
}
