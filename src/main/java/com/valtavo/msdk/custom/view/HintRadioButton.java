/*
 * Adds no behaviour to RadioButton; both constructors only pass through, and the one taking an
 * AttributeSet is the one layout inflation calls.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A ball menu item, inflated from the layout xp_bubble_item.
 */
public class HintRadioButton extends RadioButton {

	public HintRadioButton(Context context) {
		super(context);
	}

	public HintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
