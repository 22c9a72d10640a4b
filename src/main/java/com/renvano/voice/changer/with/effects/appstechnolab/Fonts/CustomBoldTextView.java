/*
 * Keeps the text bold whichever constructor builds the view, including inflation from layout XML.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that always draws its text bold.
 */
public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        super(context);
        init();
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after super, so any typeface set from XML is already in place. Its family is kept
        // and only the style becomes bold, synthesized if the family has no bold face.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
