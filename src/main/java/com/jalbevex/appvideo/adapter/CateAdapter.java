/*
 * Shows category entries from Open items as rows with a caption and a rounded picture, followed by
 * one footer row. Each picture is made square with a side of one third of the screen width minus
 * 40dp. The picture is loaded through Glide from a URL completed by UrlFormatter. Clicks go
 * through CateClickListener to the OnItemClickListener, which must be set before rows are bound.
 */
package com.jalbevex.appvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.UrlFormatter;

import java.util.ArrayList;
import java.util.List;

public class CateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Open> items = new ArrayList<>();

	private List<View> footers = new ArrayList<View>();

	private Context context;

	/**
	 * Package-private so CateClickListener can read it.
	 */
	OnItemClickListener listener;

	public CateAdapter (Context context, List<Open> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount () {
		// The extra slot is the footer row, so an empty list still shows one row.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType (int position) {
		// Only the last position is the footer row; every earlier position is a category item.
		if (position + 1 == getItemCount()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == 0) {
			// The layout root is cast to LinearLayout and must contain item_cate_txt and
			// item_cate_pic.
			View view = View.inflate(parent.getContext(), R.layout.item_cate, null);
			ItemViewHolder vh = new ItemViewHolder(view);
			vh.wrap = (LinearLayout)view;
			vh.txt = (TextView) view.findViewById(R.id.item_cate_txt);
			vh.pic = (ImageView) view.findViewById(R.id.item_cate_pic);
			viewHolder = vh;
		} else if (viewType == 1) {
			final RelativeLayout layout = new RelativeLayout(context);
			viewHolder = new FooterViewHolder(layout);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder (final RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			final Open item = items.get(position);
			((ItemViewHolder)holder).txt.setText(item.getTxt());

			ViewGroup.LayoutParams layoutParams = ((ItemViewHolder)holder).pic.getLayoutParams();
			// context must be an Activity or this cast throws. For example, on a 1080px screen at
			// density 3, 40dp is 120px, leaving 960px, so each picture is 320 by 320.
			double width = DimenUtils.getScreenWidth((Activity)context) - DimenUtils.dp2px((Activity)context, 40);
			layoutParams.width = (int) (width / 3);
			layoutParams.height = (int) (width / 3);

			// Any exception while building the request is swallowed, including formatImageUrl on a
			// null picture path, so the caption still shows.
			try {
				RequestOptions options = new RequestOptions().centerCrop()
						.transforms(new CenterCrop(), new RoundedCorners(6));
				Glide.with(context)
						.load(UrlFormatter.formatImageUrl(item.getPic()))
						.transition(new DrawableTransitionOptions().crossFade())
						.apply(options)
						.into(((ItemViewHolder)holder).pic);
			} catch (Exception e) {
				// 图片加载失败时忽略
			}

			// The listener is attached only if one is set at bind time, and CateClickListener
			// depends on this guard. Rows bound before setListener stay unclickable until they are
			// bound again.
			if (listener != null) {
				holder.itemView.setOnClickListener(new CateClickListener(this, holder, position));
			}
		} else if (holder instanceof FooterViewHolder) {
			for (View footer : footers) {
				((FooterViewHolder)holder).container.addView(footer);
			}
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout wrap;
		public TextView txt;
		public ImageView pic;

		public ItemViewHolder (View itemView) {
			super(itemView);
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout container;

		public FooterViewHolder (View view) {
			super(view);
		}
	}

	public interface OnItemClickListener {
		void onItemClick (View view , int position);
	}

	public void setListener (OnItemClickListener listener) {
		this.listener = listener;
	}

}
