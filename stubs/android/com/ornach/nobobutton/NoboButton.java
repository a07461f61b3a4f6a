// Stand-in for NoboButton (com.ornach:nobobutton): no registry here serves it.
package com.ornach.nobobutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A plain button; the code sets only its text, background colour and click listener.
 */
public class NoboButton extends AppCompatButton {

    public NoboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
