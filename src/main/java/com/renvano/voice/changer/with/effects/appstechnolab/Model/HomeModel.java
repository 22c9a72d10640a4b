/*
 * Pairs a category name with its apps; both stay null until something sets the fields, since there
 * are no setters.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Model;

import java.util.ArrayList;

/**
 * An app-hub category and its apps.
 */
public class HomeModel {

    private String name;
    private ArrayList<SubCategory> subCategory;

    public String getName() {
        return name;
    }

    public ArrayList<SubCategory> getSubCategory() {
        return subCategory;
    }
}
