// Stand-in for com.hsalf.smilerating.SmileRating (the SmileRating library, not served by any registry here):
// a row of five smiley labels, 0 terrible to 4 great, that reports the tapped one to its listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    /**
     * The library draws smiley faces, while this stub shows these text labels in TextViews
     * instead.
     */
    private static final String[] LABELS = {":'(\nTerrible", ":(\nBad", ":|\nOkay", ":)\nGood", ":D\nGreat"};

    private final TextView[] smileys = new TextView[LABELS.length];
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView smiley = new TextView(context);
            smiley.setText(LABELS[i]);
            smiley.setGravity(Gravity.CENTER);
            smiley.setPadding(8, 16, 8, 16);
            smiley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(smiley, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            smileys[i] = smiley;
        }
    }

    private void select(int index) {
        boolean reselected = index == selected;
        if (selected >= 0) {
            smileys[selected].setSelected(false);
        }
        selected = index;
        smileys[index].setSelected(true);
        if (listener != null) {
            listener.onSmileySelected(index, reselected);
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        for (TextView smiley : smileys) {
            smiley.setTypeface(typeface);
        }
    }
}
