/*
 * Small UI helpers: toasts shown through the application-wide context that WApplication holds, a
 * dialog builder with the Holo light theme, and popup windows. The public popup overload fixes the
 * width at wrap content and hands off to the private one, which builds a focusable window that
 * closes on an outside touch and reports that through the listener it is given.
 */
package com.android.lzd.puzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

public class ToastUtils
{

	public static void showToast( int resId ) {
		// The string is looked up through WApplication.context, so WApplication.onCreate must have
		// run first.
		showToast(WApplication.context.getString(resId));
	}

	public static void showToast( String content )
    {
        Toast.makeText( WApplication.getContext(), content, Toast.LENGTH_SHORT ).show();
    }

	public static AlertDialog.Builder createAlertBuilder( Context context )
	{
		return new AlertDialog.Builder( context, AlertDialog.THEME_HOLO_LIGHT ) ;
	}
	
	public static PopupWindow createPopupWindow( View view, PopupWindow.OnDismissListener dismissListener )
	{
		return createPopupWindow( view, ViewGroup.LayoutParams.WRAP_CONTENT, dismissListener );
	}
	
	private static PopupWindow createPopupWindow( View view, int width, PopupWindow.OnDismissListener dismissListener )
	{
		PopupWindow popupWindow = new PopupWindow( view, width, ViewGroup.LayoutParams.WRAP_CONTENT, false );
		// PopupWindow needs a background for the outside touch to dismiss it.
		popupWindow.setBackgroundDrawable( new BitmapDrawable( ) );
		popupWindow.setOutsideTouchable( true );
		popupWindow.setFocusable( true );
		popupWindow.setOnDismissListener( dismissListener );
		return popupWindow;
	}
}
