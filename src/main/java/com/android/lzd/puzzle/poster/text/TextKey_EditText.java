/*
 * EditText that reports a Back key press to a listener before the input method consumes it, so the
 * host can react when the keyboard is closed with Back.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TextKey_EditText extends EditText{

	/**
	 * Callback that receives the key code and event of each Back press seen before the IME.
	 */
	interface OnKeyPreImeListener {
		public void onKeyEvent(int keyCode,KeyEvent event);
	}
	
	private OnKeyPreImeListener keyPreImeListener;
	
	public TextKey_EditText(Context context) {
		super(context);
	}
	
	public TextKey_EditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Only this constructor hides the typed text.
		this.setTextColor(Color.TRANSPARENT);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Forwards only the ACTION_DOWN of Back, so each press reaches the listener once. The
		// listener must be set beforehand, and the event still goes on to the default handling
		// afterwards.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				keyPreImeListener.onKeyEvent(keyCode, event);
				
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
		this.keyPreImeListener = listener;
	}

}
