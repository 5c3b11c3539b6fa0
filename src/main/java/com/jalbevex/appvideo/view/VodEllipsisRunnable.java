/*
 * Deferred check that shows the expand icon beside the description text only when the text's
 * layout reports ellipsized characters on line index 3. It is skipped while the activity is
 * finishing.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.BaseActivity;

class VodEllipsisRunnable implements Runnable
{
	final VodFragment.VodPanel owner;
	
	VodEllipsisRunnable(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (!((BaseActivity) owner.context).isFinishing())
		{
            try
            {
                // getLayout is null until the text view has been laid out, and then the icon is
                // left unchanged.
                if (owner.fragment.contentText.getLayout() != null)
                {
                    if (owner.fragment.contentText.getLayout().getEllipsisCount(3) > 0)
                    {
                    	owner.fragment.contentIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                    owner.fragment.contentIcon.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {}
		}
	}
}
