/*
 * Renders Open items as ListView rows through an ArrayAdapter. Each row has a poster, a title, two
 * text lines, a new-item badge, an optional checkbox and an optional relative-date header. Views
 * are recycled through a ViewHolder kept in the row's tag. Checkbox changes update the item via
 * CheckChangeListener and notify listener; row clicks go to SelectableOpenClickListener with the
 * item and its holder. The checkable and showDates flags are read in getView, so the list must be
 * redrawn before a change shows.
 */
package com.jalbevex.appvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.DateUtils;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.UrlFormatter;

import java.util.ArrayList;
import java.util.List;

public class VodListAdapter extends ArrayAdapter<Open> {

	/**
	 * The same list handed to super; getView uses it to find the previous item for the date
	 * header.
	 */
	private List<Open> items = new ArrayList<Open>();

	/**
	 * Public and read by CheckChangeListener on every checkbox change; null means no notification.
	 */
	public OnItemClickListener listener;

	Context context;

	boolean checkable = false;

	private boolean showDates = false;

	public VodListAdapter (Context context, List<Open> items) {
		// The resource id is 0 because getView inflates item_vod itself.
		super(context, 0, items);
		this.items = items;
		this.context = context;
	}

	/**
	 * easy构造
	 */
	public VodListAdapter (Context context, List<Open> items, boolean easy) {
		super(context, 0, items);
		this.context = context;
		this.checkable = false;
		this.items = items;
	}

	public void setListener (OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置是否显示checkbox
	 */
	public void setCheckable (boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * 设置显示日期分割
	 */
	public void setShowDates (boolean show) {
		this.showDates = show;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		Open item = getItem(position);
		// Only new rows are inflated and given a holder; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vod, null);
			ViewHolder holder = new ViewHolder();
			holder.wrap = (LinearLayout)convertView.findViewById(R.id.item_list_wrap);
			holder.img = (ImageView) convertView.findViewById(R.id.item_list_img);
			holder.check = (CheckBox) convertView.findViewById(R.id.item_list_check);
			holder.title = (TextView) convertView.findViewById(R.id.item_list_title);
			holder.txtA = (TextView) convertView.findViewById(R.id.item_list_txta);
			holder.txtB = (TextView) convertView.findViewById(R.id.item_list_txtb);
			holder.date = (TextView) convertView.findViewById(R.id.item_list_date);
			holder.newBadge = convertView.findViewById(R.id.item_list_new);
			convertView.setTag(holder);
		}

		ViewHolder vh = (ViewHolder)convertView.getTag();

		// -- 日期部分
		if (showDates) {
			// indexOf matches by equals and returns the first hit, so an item equal to an earlier
			// one is compared against the entry before that earlier one.
			int index = items.indexOf(item);
			// Each row shows its label only when it differs from the previous row's. For example,
			// items labelled today, today and yesterday get headers on the first and third rows
			// only.
			String date = DateUtils.toRelativeText(DateUtils.toDate(Long.valueOf(item.getDate())));
			// The first item always shows its header. When showDates is false, the date view's
			// visibility is left as it is.
			if (index != 0) {
				String lastDate = DateUtils.toRelativeText(DateUtils.toDate(Long.valueOf(items.get(index - 1).getDate())));
				if (date.equals(lastDate)) {
					vh.date.setVisibility(View.GONE);
				} else {
					vh.date.setVisibility(View.VISIBLE);
					vh.date.setText(date);
				}
			} else {
				vh.date.setVisibility(View.VISIBLE);
				vh.date.setText(date);
			}
		}

		// -- 设置checkbox
		vh.check.setOnCheckedChangeListener(new CheckChangeListener(this, item));

		// The new listener is installed before setChecked. Rebinding a recycled checkbox can flip
		// its state, and that flip then updates this row's item rather than the one the view
		// showed before. The item keeps its own value, but the adapter listener is still called.
		if (checkable) {
			vh.check.setVisibility(View.VISIBLE);
			vh.check.setChecked(item.isChecked());
		} else {
			// A hidden checkbox still has its listener, but the user cannot toggle it.
			vh.check.setVisibility(View.GONE);
		}

		if (item.isNew()) {
			vh.newBadge.setVisibility(View.VISIBLE);
		} else {
			vh.newBadge.setVisibility(View.GONE);
		}

		// Exceptions while building the image request, such as a null picture path, are ignored so
		// the text still binds.
		try {
			RequestOptions options = new RequestOptions().centerCrop()
					.transforms(new CenterCrop(), new RoundedCorners(DimenUtils.dp2px((Activity)context, 6)));
			Glide.with(context)
					.load(UrlFormatter.formatImageUrl(item.getPic()))
					.transition(new DrawableTransitionOptions().crossFade())
					.apply(options)
					.into(vh.img);
		} catch (Exception e) {
			// 图片加载失败时忽略
		}

		vh.title.setText(item.getTxt());
		vh.txtA.setText((String) item.getArg2());
		vh.txtB.setText(item.getArg1());
		// New items get the color resource for the second text line; others get light.
		vh.txtB.setTextColor(item.isNew() ? context.getResources().getColor(R.color.color) : context.getResources().getColor(R.color.light));
		
		// Each bind attaches a fresh click listener tied to this item and holder, replacing the
		// one left by a recycled view.
		convertView.setOnClickListener(new SelectableOpenClickListener(this, item, vh));
		return convertView;
	}

	class ViewHolder {
		LinearLayout wrap;
		ImageView img;
		TextView title;
		TextView txtA;
		TextView txtB;
		TextView date;
		View newBadge;
		CheckBox check;
	}
	
	public interface OnItemClickListener {
		public void onItemClick (View view);
	}
}
