/*
 * ListView with a pull-down header and a load-more footer. onTouchEvent grows the header by half
 * the finger's travel, and a release past the threshold calls XListViewListener.onRefresh;
 * onScroll calls onLoadMore once the last row shows. Each stays busy until the owner calls
 * stopRefresh or refresh, or stopLoadMore or finishLoading. Scroll events are passed on to an
 * optional XListViewScrollListener.
 */
package com.jalbevex.appvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView header;
	private final TextView footer;
	/** 下拉超过这个高度松开即刷新 */
	private final int threshold;
	/**
	 * -1 means no gesture is being tracked; the first event of a touch sets the starting raw Y.
	 */
	private float lastY = -1;
	private boolean refreshing = false;
	private boolean pullLoad = false;
	private boolean loading = false;
	private boolean finished = false;
	private XListViewListener listener;
	private XListViewScrollListener scrollListener;

	public XListView (Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, so 120 px at density 2.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		// 外层随头部高度伸缩（ListView不按0高度量头部本身）
		LinearLayout headerWrap = new LinearLayout(context);
		headerWrap.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerWrap, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, threshold / 4, 0, threshold / 4);
		footer.setText("加载更多");
		// The view listens to its own scrolling to trigger load-more; other listeners are reached
		// through setScrollListener.
		super.setOnScrollListener(this);
	}

	public void setPullLoadEnable (boolean enable) {
		// The footer is added or removed only when the state changes, so repeated calls never add
		// it twice.
		if (enable && !pullLoad) {
			addFooterView(footer, null, false);
		} else if (!enable && pullLoad) {
			removeFooterView(footer);
		}
		pullLoad = enable;
	}

	public void setXListViewListener (XListViewListener listener) {
		this.listener = listener;
	}

	public void setScrollListener (XListViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void stopRefresh () {
		refresh();
	}

	/**
	 * 头部回到初始状态，不触发onRefresh
	 */
	public void refresh () {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore () {
		loading = false;
		finished = false;
		footer.setText("加载更多");
	}

	/**
	 * 已是最后一页
	 */
	public void finishLoading () {
		loading = false;
		// finished stays true until stopLoadMore clears it, so reaching the end no longer calls
		// onLoadMore.
		finished = true;
		footer.setText("没有更多了");
	}

	private void setHeaderHeight (int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent (MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		int height = header.getLayoutParams().height;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Pull only while idle and at the top; a downward move opens the header, and once
				// it is open an upward move shrinks it instead of scrolling the list.
				if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
					if (scrollListener != null) {
						scrollListener.onHeaderTouch(header);
					}
					// Half the finger's travel, never below 0: a 40 px drag grows it by 20 px, so
					// reaching a 60 px threshold takes 120 px.
					height = Math.max(0, height + (int) (dy / 2));
					setHeaderHeight(height);
					header.setText(height >= threshold ? "松开刷新" : "下拉刷新");
					// Consuming the move keeps the list itself from scrolling while the header is
					// resized.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (!refreshing && height > 0) {
					// 下拉过头部，这次抬起不算点击
					ev.setAction(MotionEvent.ACTION_CANCEL);
					// Past the threshold the header rests at exactly the threshold height, and
					// refreshing blocks further pulls until stopRefresh or refresh; a shorter pull
					// collapses without refreshing.
					if (height >= threshold) {
						refreshing = true;
						header.setText("正在刷新…");
						setHeaderHeight(threshold);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The total counts header and footer views, so the first check needs at least one real
		// row. With 1 header, 20 rows and a footer the total is 22, and first visible 15 plus 7
		// visible reaches it and loads. loading then stops later scroll events from calling again.
		if (pullLoad && !loading && !finished && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footer.setText("正在加载…");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged (AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public interface XListViewListener {
		void onRefresh ();

		void onLoadMore ();
	}

	public interface XListViewScrollListener {
		void onHeaderTouch (View v);

		void onScroll (AbsListView view, int y, int height, int total);

		void onScrollStateChanged (AbsListView view, int state);
	}

}
