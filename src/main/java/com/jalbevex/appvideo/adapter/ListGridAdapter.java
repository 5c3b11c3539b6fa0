/*
 * Lays out video Open items as poster cards in a four-column grid, plus one footer row at the end.
 * Each poster frame is sized from the screen width so that four cards and five 12dp gaps fill a
 * row, at a width-to-height ratio of 0.71. Images load through Glide with rounded corners scaled
 * from dp. A click hands the bound item itself, not its position, to OpenItemClickListener.
 */
package com.jalbevex.appvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Open> items = new ArrayList<Open>();

	private List<View> footers = new ArrayList<View>();

	private int layoutRes = R.layout.item_vod_grid;

	/**
	 * Must be an Activity: binding casts it to measure the screen and convert dp.
	 */
	Context context;

	public ListGridAdapter (Context context, List<Open> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount () {
		// One extra slot for the footer row after the cards.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType (int position) {
		// The last position is the footer; all others are cards.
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
			// The layout must contain views with ids wrap, pic_wrap, pic, desc and title; the size
			// and text steps in binding use them.
			View view = View.inflate(parent.getContext(), layoutRes, null);
			ItemViewHolder vh = new ItemViewHolder(view);
			vh.wrap = (ViewGroup)view.findViewById(R.id.wrap);
			vh.picWrap = (ViewGroup)view.findViewById(R.id.pic_wrap);
			vh.pic = (ImageView) view.findViewById(R.id.pic);
			vh.desc = (TextView) view.findViewById(R.id.desc);
			vh.title = (TextView) view.findViewById(R.id.title);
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
			final ItemViewHolder itemViewHolder = ((ItemViewHolder)holder);

			// -- 设置图片比例
			int picWidth = (DimenUtils.getScreenWidth((Activity)context)
					- DimenUtils.dp2px((Activity)context, 12) * 5) / 4;
			// Worked example: on a 1080px screen at density 3, 12dp is 36px, five gaps take 180px,
			// and (1080 - 180) / 4 gives 225px.
			itemViewHolder.picWrap.getLayoutParams().width = picWidth;
			// 225 / 0.71 is about 316.9, truncated to 316px. The size is set on the wrapper, not
			// on the ImageView.
			itemViewHolder.picWrap.getLayoutParams().height = (int) (picWidth / 0.71f);
			// Exceptions while building the request, such as a null picture path in
			// formatImageUrl, are ignored so the text fields still bind.
			try {
				RequestOptions options = new RequestOptions().centerCrop()
						.transforms(new CenterCrop(), new RoundedCorners(DimenUtils.dp2px((Activity)context, 4)));
				Glide.with(context)
						.load(UrlFormatter.formatImageUrl(item.getPic()))
						.transition(new DrawableTransitionOptions().crossFade())
						.apply(options)
						.into(itemViewHolder.pic);
			} catch (Exception e) {
				// 图片加载失败时忽略
			}
			// arg1 fills the description line and txt the title.
			itemViewHolder.desc.setText(item.getArg1());
			itemViewHolder.title.setText(item.getTxt());
			
			// -- 点击事件
			holder.itemView.setOnClickListener(new OpenItemClickListener(this, item));
		} else if (holder instanceof FooterViewHolder) {
			for (View footer : footers) {
				((FooterViewHolder)holder).container.addView(footer);
			}
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public ViewGroup wrap;
		public ViewGroup picWrap;
		public ImageView pic;
		public TextView desc;
		public TextView title;

		public ItemViewHolder (View itemView) {
			super(itemView);
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout container;

		public FooterViewHolder (View view) {
			super(view);
			container = (RelativeLayout)view;
		}
	}
}
