/*
 * Shows the user's watch history, lets them check and remove entries, and asks the server for an
 * updated status of the listed items. The history comes from the local database: `Vod` rows marked
 * as played are read into `vodItems` and turned into `Open` rows in `openItems`, which the list
 * adapter displays. `HistoryBarController` decides between the list and the empty state, and it
 * drives edit mode, the check-all action and the delete button. `HistoryDataLoader` owns the
 * database reads and writes, and it merges server results back into both lists. Both inner classes
 * and the click handlers share `openItems`, `vodItems`, `editMode`, `historyAdapter` and
 * `searchRequest`.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.VodListAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements
		XListView.XListViewListener {

	@ViewInject(R.id.list)
	XListView listView;

	@ViewInject(R.id.titlebar_title)
	private TextView titleText;
	@ViewInject(R.id.titlebar_left)
	private LinearLayout backButton;

	@ViewInject(R.id.titlebar_edit)
	private Button editButton;

	@ViewInject(R.id.list_btn_checkall)
	Button checkAllButton;
	@ViewInject(R.id.list_btn_delete_wrap)
	private LinearLayout deleteWrap;

	@ViewInject(R.id.list_btn_delete)
	private TextView deleteText;

	@ViewInject(R.id.list_btn_checkcount)
	TextView checkCountText;

	/**
	 * Injected from the same view id as `editButton`, so both fields refer to one button.
	 */
	@ViewInject(R.id.titlebar_edit)
	private Button editToggleButton;

	@ViewInject(R.id.list_bar_edit)
	private RelativeLayout editBarLayout;

	private View rootView;

	/**
	 * Created only in `setupList`, which runs only when `openItems` is non-empty; until then it is
	 * null.
	 */
	VodListAdapter historyAdapter;
	private XListView.XListViewListener loadMoreListener;
	/**
	 * Flipped by `toggleEditMode` and passed to the adapter, where it decides whether rows show
	 * check boxes.
	 */
	boolean editMode = false;
	/**
	 * The rows handed to the adapter in `setupList`; `loadHistory` refills this same list object
	 * rather than replacing it.
	 */
	List<Open> openItems = new ArrayList<Open>();
	/**
	 * The database records behind `openItems`, matched by id string to key, so that edits can be
	 * written back.
	 */
	private List<Vod> vodItems = new ArrayList<Vod>();
	private boolean hideBack = false;
	/**
	 * Receives message codes 9, 10 and 11, which this fragment sends.
	 */
	Handler handler = new HistoryHandler(this);

	HistoryDataLoader historyLoader;
	HistoryBarController barController;

	/**
	 * The bundle becomes the fragment arguments, and `onCreate` reads "isHideBack" from them.
	 */
	public static HistoryFragment newInstance(Bundle bundle) {
		HistoryFragment f = new HistoryFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onPageShown() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_collect, container, false);
		// Fills the `@ViewInject` fields from `rootView`; the controllers created next use those
		// views, so this must come first.
		ViewUtils.inject(this, rootView);
		historyLoader = new HistoryDataLoader(getActivity(), httpUtils, handler);
		barController = new HistoryBarController(getActivity(), rootView);
		// Queued rather than handled inline, so it is processed after `onCreateView` returns; the
		// same code is sent again 800 ms after a delete.
		handler.sendEmptyMessage(9);
		return rootView;
	}

	class HistoryBarController extends PageStateManager {
		final HistoryFragment fragment = HistoryFragment.this;

		public HistoryBarController(Context context, View v) {
			super(context, v);
			failureView.setOnClickListener(new HistoryReloadListener(this));
			wifiView.setOnClickListener(new HistoryRetryListener(this));
		}

		/**
		 * Stores the enabled state as the tag of `deleteWrap`. `onListDeleteClick` unboxes that
		 * tag, so the tag must be set before the delete area can be tapped. A disabled button gets
		 * the light text color.
		 */
		final void setDeleteEnabled(boolean enabled) {

			deleteWrap.setTag(enabled);
			if (enabled) {
				deleteText.setTextColor(HistoryFragment.this.getResources().getColor(R.color.color));
			} else {
				deleteText.setTextColor(HistoryFragment.this.getResources().getColor(R.color.light));
			}

		}

		/**
		 * Sets the checked flag on every row. A failure in `notifyDataSetChanged` is swallowed,
		 * which also covers a null `historyAdapter` before `setupList` has run.
		 */
		private void checkAll(boolean checkAll) {

			for (int i = 0; i < openItems.size(); i++) {
				openItems.get(i).setChecked(checkAll);
			}
			try {
				historyAdapter.notifyDataSetChanged();
			} catch (Exception ex) {

			}

		}

		/**
		 * Entering edit mode clears all checks and sends message 10. Leaving edit mode only hides
		 * the edit bar and restores the button label.
		 */
		final void toggleEditMode() {

			editMode = !editMode;
			historyAdapter.setCheckable(editMode);
			if (editMode) {
				checkAll(false);
				handler.sendEmptyMessage(10);
				editBarLayout.setVisibility(View.VISIBLE);
				editToggleButton.setText(R.string.cancel);
			} else {
				editBarLayout.setVisibility(View.GONE);
				editToggleButton.setText(R.string.edit);
			}

		}

		private void showDeleteSuccess() {
			tipDialog.setIconVisible(true);
			tipDialog.setIcon(R.drawable.ic_tip_success);
			tipDialog.setMessage(R.string.delete_success);
			tipDialog.show();
		}

		@Override
		public void onReady() {
			titleText.setText(R.string.page_history_title);
			((TextView) barController.emptyView
					.findViewById(R.id.viewloading_empty_txt)).setText(R.string.page_history_empty);

			if (hideBack) {
				backButton.setVisibility(View.INVISIBLE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
			barController.scheduleRefresh();
			historyLoader.loadHistory();
			if (openItems.size() != 0) {
				barController.showContent();
				barController.setHasContent(true);
				setupList();
				// Any earlier status request is cancelled, so only one is ever in flight.
				if (searchRequest != null) {
					searchRequest.cancel();
				}
				List<String> openIDs = new ArrayList<String>();

				for (Open open : openItems) {
					openIDs.add(String.valueOf(open.getKey()));
				}
				// For example, rows with keys 12 and 40 produce "12,40".
				String ids = StringUtils.join(openIDs, ",");
				// refresh the status of every played item in a single request
				String url = UrlFormatter
						.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
								new String[] { "id", ids, "1", "200", "" });
				// Asks for page 1 with a page size of 200, parsed as `Open`. The handle is kept so
				// that `onReady` and `onDestroy` can cancel it.
				searchRequest = historyLoader.fetch(0, url, true, 0, null,
						Open.class);
			} else {
				barController.setHasContent(false);
				barController.showEmptyState();
				// With no history there is nothing to edit, so the edit button is hidden.
				editButton.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Pull-to-load-more is disabled, but the listener still routes list callbacks to this
		 * fragment's `onRefresh` and `onLoadMore`. A new adapter is built on every call. If
		 * construction throws, the previous adapter stays in place.
		 */
		public void setupList() {

			listView.setDivider(null);
			listView.setVerticalScrollBarEnabled(false);

			loadMoreListener = HistoryFragment.this;
			listView.setPullLoadEnable(false);
			listView.setXListViewListener(loadMoreListener);
			try {
				historyAdapter = new VodListAdapter(HistoryFragment.this.getActivity(),
						openItems, editMode);
				historyAdapter.setShowDates(true);
				historyAdapter
						.setListener(new HistorySelectionListener(this));

				listView.setAdapter(historyAdapter);
			} catch (Exception ex) {

			}

		}

		public void scheduleRefresh() {
			listView.postDelayed(new HistoryLoadRunnable(this), 1000);
		}

	}

	/**
	 * Reads and writes the played-video records through the fragment's `dbUtils`.
	 */
	class HistoryDataLoader extends ApiClient {

		public HistoryDataLoader(Context context, HttpUtils httpUtils,
				Handler handler) {
			super(context, httpUtils, handler);
		}

		/**
		 * Creates the table if needed, then reads the `Vod` rows with `isPlayed` true, newest
		 * `playDate` first. If the query throws, `vods` stays empty and both lists end up cleared.
		 * Each row's play date is copied to its display date before conversion to `Open`.
		 */
		public void loadHistory() {

			List<Open> opens = new ArrayList<Open>();
			List<Vod> vods = new ArrayList<Vod>();

			try {
				HistoryFragment.this.dbUtils.createTableIfNotExist(Vod.class);
				vods = HistoryFragment.this.dbUtils.findAll(Selector.from(Vod.class)
						.where("isPlayed", "=", true)
						.orderBy("playDate", true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			for (Vod vod : vods) {
				vod.setDate(vod.getPlayDate());
				opens.add(Vod.ParseToOpen(vod));
			}

			openItems.clear();
			openItems.addAll(opens);
			vodItems.clear();
			vodItems.addAll(vods);
		}

		/**
		 * First, for each server item it finds the row with an equal key. When `arg1` differs, the
		 * row is flagged new and takes the server value; the date is copied either way. For
		 * example, a stored arg1 of "5" against a server "6" sets new=true and arg1 "6". Next,
		 * these fields are copied onto the `Vod` whose id string equals the key. Finally,
		 * everything is saved and both lists are reloaded.
		 */
		public void mergeHistory(List<Open> newItems) {

			for (Open newItem : newItems) {
				for (Open open : openItems) {
					if (open.getKey().equals(newItem.getKey())) {
						if (open.getArg1().equals(newItem.getArg1())) {

						} else {
							open.setNew(true);
							open.setArg1(newItem.getArg1());
						}
						open.setDate(newItem.getDate());
						break;
					}
				}

			}

			for (Open open : openItems) {
				for (Vod vodItem : vodItems) {
					if (String.valueOf(vodItem.getId()).equals(open.getKey())) {

						vodItem.setNew(open.isNew());
						vodItem.setStatus(open.getArg1());
						vodItem.setDate(open.getDate());
						break;
					}
				}

			}

			try {
				HistoryFragment.this.dbUtils.saveOrUpdateAll(vodItems);
				loadHistory();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rows are not deleted. Each checked row's `Vod` is marked not played and updated, so the
		 * next `loadHistory` query skips it. The checked rows leave `openItems` even if the update
		 * throws, while `vodItems` keeps them until the next reload.
		 */
		public void deleteChecked() {
			List<Open> checkedItems = new ArrayList<Open>();
			List<Vod> newVods = new ArrayList<Vod>();
			for (Open open : openItems) {
				if (open.isChecked()) {
					checkedItems.add(open);
				}
			}
			for (Open open : checkedItems) {
				for (Vod vod : vodItems) {
					if (open.getKey().equals(String.valueOf(vod.getId()))) {
						vod.setPlayed(false);
						newVods.add(vod);
					}
				}
			}
			try {
				HistoryFragment.this.dbUtils.updateAll(newVods);
			} catch (DbException e) {
				e.printStackTrace();
			}

			openItems.removeAll(checkedItems);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// `getArguments()` can be null when the fragment is not built through `newInstance`;
			// the catch then falls back to showing the back button.
			hideBack = getArguments().getBoolean("isHideBack");
		} catch (Exception e) {
			hideBack = false;
		}
	}

	@Override
	public void onRefresh() {
		handler.sendEmptyMessage(11);
	}

	@Override
	public void onLoadMore() {
	}

	@OnClick(R.id.list_btn_checkall)
	public void onCheckAllClick(View view) {
		// Checks every row when the button currently reads the "check all" string, and unchecks
		// every row otherwise.
		barController.checkAll(checkAllButton.getText().equals(
				getString(R.string.checkall)));
		handler.sendEmptyMessage(10);
	}

	@OnClick(R.id.titlebar_close)
	public void onCloseClick(View view) {
		getActivity().finish();
	}

	@OnClick(R.id.titlebar_edit)
	public void onEditClick(View view) {

		barController.toggleEditMode();

	}

	@OnClick(R.id.list_btn_delete_wrap)
	public void onListDeleteClick(View view) {

		// The tag set by `setDeleteEnabled` decides whether the tap does anything.
		if ((Boolean) view.getTag()) {
			historyLoader.deleteChecked();
			barController.showDeleteSuccess();
			// `editMode` is forced to true so that `toggleEditMode` flips it to false and always
			// leaves edit mode.
			editMode = true;
			historyAdapter.setCheckable(false);
			barController.toggleEditMode();
			handler.sendEmptyMessageDelayed(9, 800);
		}
	}

	private HttpHandler searchRequest;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished status request so that its result does not arrive after the
		// fragment is gone.
		if (searchRequest != null) {
			try {
				searchRequest.cancel();
				searchRequest = null;
			} catch (Exception ex) {

			}

		}
	}

}
