/*
 * Feeds a RecyclerView with a row of text buttons built from Open items, followed by one extra
 * footer row at the end. Each item's isCurrent flag picks its background drawable, text color and
 * bold weight. Clicks on a row are relayed through ButtonClickListener to whatever
 * OnItemClickListener is set. The resource setters only affect rows created or bound after they
 * are called.
 */
package com.jalbevex.appvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Open;

import java.util.ArrayList;
import java.util.List;

public class ButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The constructor stores the caller's list itself, not a copy, so later edits to that list
	 * show here once the adapter is notified.
	 */
	private List<Open> items = new ArrayList<Open>();

	private List<View> footers = new ArrayList<View>();

	private Context context;

	/**
	 * Package-private so ButtonClickListener can read it at click time; while it is null, clicks
	 * do nothing.
	 */
	OnItemClickListener listener;

	private int layoutRes = R.layout.item_btn;

	private int selectorRes = R.drawable.selector_btn;

	private int curBackgroundRes = R.drawable.background_btn_cur;

	/**
	 * Both colors default to the same resource, so by default only the background and the bold
	 * weight mark the current item.
	 */
	private int normalColor = R.color.main;

	private int curColor = R.color.main;

	public ButtonAdapter (Context context, List<Open> items) {
		this.items = items;
		this.context = context;
	}

	public ButtonAdapter (Context context, List<Open> items,
			final int layoutRes) {
		this.items = items;
		this.context = context;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getItemCount () {
		// One slot more than the items for the trailing footer row; an empty list still yields a
		// count of 1.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType (int position) {
		// Only the last position is the footer: with 3 items the count is 4, positions 0 to 2
		// return 0 and position 3 returns 1.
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
			// layoutRes is read here, so setLayoutRes must be called before rows are created; the
			// layout root is cast to LinearLayout and must hold a TextView with id btn.
			View view = View.inflate(parent.getContext(), layoutRes, null);
			ItemViewHolder vh = new ItemViewHolder(view);
			vh.wrap = (LinearLayout)view;
			vh.txt = (TextView) view.findViewById(R.id.btn);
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
			// position is always below items.size() here, because the last position is bound as a
			// FooterViewHolder instead.
			final Open item = items.get(position);
			((ItemViewHolder)holder).txt.setText(item.getTxt());
			((ItemViewHolder)holder).txt.setBackgroundResource(item.isCurrent() ? curBackgroundRes : selectorRes);
			((ItemViewHolder)holder).txt.setTextColor(item.isCurrent() ? context.getResources().getColor(curColor) : context.getResources().getColor(normalColor));
			((ItemViewHolder)holder).txt.getPaint().setFakeBoldText(item.isCurrent());

			// The position is captured at bind time, so if items move without a rebind, the click
			// reports the old position.
			holder.itemView.setOnClickListener(new ButtonClickListener(this, holder, position));
		} else if (holder instanceof FooterViewHolder) {
			for (View footer : footers) {
				((FooterViewHolder)holder).container.addView(footer);
			}
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout wrap;
		public TextView txt;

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

	public interface OnItemClickListener {
		void onItemClick (View view , int position);
	}

	public void setListener (OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setLayoutRes (int layoutRes) {
		this.layoutRes = layoutRes;
	}

	public void setNormalColor (int normalColor) {
		this.normalColor = normalColor;
	}

	public void setCurColor (int curColor) {
		this.curColor = curColor;
	}

	public void setSelectorRes (int selectorRes) {
		this.selectorRes = selectorRes;
	}

	public void setCurBackgroundRes (int curBackgroundRes) {
		this.curBackgroundRes = curBackgroundRes;
	}

}
