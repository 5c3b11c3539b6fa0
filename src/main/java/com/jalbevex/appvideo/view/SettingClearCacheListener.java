/*
 * Clears Glide's photo cache after the user confirms. It closes the confirmation dialog, shows a
 * loading tip, deletes each entry directly under the cache directory, then shows a success tip.
 */
package com.jalbevex.appvideo.view;

import android.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.widget.dialog.TipDialog;

import java.io.File;

class SettingClearCacheListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	final SettingFragment owner;
	
	SettingClearCacheListener(SettingFragment owner, AlertDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	 @Override
	 public void onClick(View v)
	 {
		 dialog.cancel();
         TipDialog tipDialog = new TipDialog(owner.getActivity());
         tipDialog.show(R.drawable.tipdialog_loading, R.string.page_setting_cache_deleting, false);
         if (Glide.getPhotoCacheDir(owner.getActivity()).isDirectory())
         {
             File[] listFiles = Glide.getPhotoCacheDir(owner.getActivity()).listFiles();
             for (File delete : listFiles)
             {
                 // File.delete returns false for a non-empty directory, so content nested in
                 // subfolders stays.
                 delete.delete();
             }
         }
         // The same tip dialog is reused; the deletion above runs on the calling thread before
         // this replaces the loading state.
         tipDialog.show(R.drawable.ic_tip_success, R.string.page_setting_clearcache_success, true);
	 }
}
