/*
 * Shows a single banner image for an Open passed in through the fragment arguments. The image is
 * sized to the full screen width and loaded with Glide, and taps go to FocusItemOpenClickListener.
 * Instances must come from newInstance, which stores the Open under "open" for onCreate to read
 * back.
 */
package com.jalbevex.appvideo.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.UrlFormatter;

public class FocusItemFragment extends BaseFragment
{
    Open open;

    public static FocusItemFragment newInstance(Open open)
    {
        Bundle args = new Bundle();
        args.putSerializable("open", open);
        FocusItemFragment fragment = new FocusItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_focus_item, container, false);
        ImageView focusItem = (ImageView)view.findViewById(R.id.focus_item);
        int itemWidth = DimenUtils.getScreenWidth(this.getActivity());
        ViewGroup.LayoutParams focusItemParams = focusItem.getLayoutParams();
        focusItemParams.width = itemWidth;
        // The height is 40 percent of the width, so a 1080-pixel-wide screen gives a 1080 by 432
        // banner.
        focusItemParams.height = (int) (itemWidth * 0.4D);
        try {
            // centerCrop fills the whole banner area and crops whatever part of the image
            // overflows it.
            RequestOptions options = new RequestOptions().centerCrop();
            // open is only assigned in onCreate(). If it is null here or loading throws, the exception is
            // caught and the image stays empty.
            Glide.with(this).load(UrlFormatter.formatImageUrl(this.open.getPic())).transition(new DrawableTransitionOptions().crossFade()).apply(options).into(focusItem);
        }
        catch (Exception exception)
        {
        }

        focusItem.setOnClickListener(new FocusItemOpenClickListener(this));

        return view;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Without arguments, getArguments returns null and this line throws, so the fragment must
        // be built through newInstance.
        this.open = ((Open)getArguments().getSerializable("open"));
    }
}
