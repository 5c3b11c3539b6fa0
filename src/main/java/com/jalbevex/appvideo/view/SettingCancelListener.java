/*
 * Click listener that cancels the AlertDialog supplied at construction; cancelling also fires that
 * dialog's cancel listener, if one is set.
 */
package com.jalbevex.appvideo.view;

import android.app.AlertDialog;
import android.view.View;

class SettingCancelListener implements android.view.View.OnClickListener
{
	private final AlertDialog dialog;
	final SettingFragment owner;
	
	SettingCancelListener(SettingFragment owner , AlertDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.cancel();
	}
}
