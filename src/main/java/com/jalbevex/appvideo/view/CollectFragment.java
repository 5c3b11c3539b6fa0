/*
 * Lists the videos stored locally as collected and lets the user check and remove them in edit
 * mode. Each resume, onReady reads the collected Vod rows into vodList and their Open forms into
 * openList. It then shows either the empty state or the list and, when anything is collected,
 * sends one search request for all their keys. syncWithServer merges such a response back into
 * both lists, saves the rows and reloads. An Open is paired with a Vod when its key equals the Vod
 * id as a string, and messages 9, 10 and 11 are posted to the shared handler at various points.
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
import com.jalbevex.appvideo.util.AppUtils;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectFragment extends BaseFragment
        implements XListView.XListViewListener
{
    private HttpHandler loadHandler;

    @ViewInject(R.id.titlebar_title)
    private TextView titleText;
    @ViewInject(R.id.titlebar_left)
    private LinearLayout leftLayout;
    @ViewInject(R.id.titlebar_edit)
    private Button titleEditButton;
    @ViewInject(R.id.list_btn_checkall)
    Button checkAllButton;
    @ViewInject(R.id.list_btn_delete_wrap)
    private LinearLayout deleteWrap;
    @ViewInject(R.id.list_btn_delete)
    private TextView deleteButton;
    @ViewInject(R.id.list_btn_checkcount)
    TextView checkCountText;
    @ViewInject(R.id.titlebar_edit)
    private Button editButton;
    @ViewInject(R.id.list)
    XListView listView;
    @ViewInject(R.id.list_bar_edit)
    private RelativeLayout editBar;

    private View contentView;
    VodListAdapter adapter;
    private XListView.XListViewListener listener;
    /**
     * onListDeleteClick sets this to true just before toggleEditMode so that the toggle always
     * ends outside edit mode.
     */
    boolean editMode = false;

    /**
     * openList is the list given to VodListAdapter. vodList holds the database rows behind it, in
     * the same date order.
     */
    List<Open> openList = new ArrayList<Open>();
    private List<Vod> vodList = new ArrayList<Vod>();
    /**
     * Read from the "isHideBack" argument in onCreate. When true, onReady hides the left title-bar
     * area.
     */
    private boolean hideBack = false;

    Handler handler = new CollectHandler(this);

    CollectDataLoader dataLoader;
    CollectViewController controller;

    class CollectDataLoader extends ApiClient
    {
        public CollectDataLoader(Context context, HttpUtils httpUtils, Handler handler)
        {
            super(context, httpUtils, handler);
        }

        /**
         * The table is created first so a fresh install reads an empty table instead of failing.
         * Rows with isCollected true are read newest date first. If the query throws, vods stays
         * the empty list, so both lists end up cleared.
         */
        public void loadCollected()
        {
            List<Open> opens = new ArrayList<Open>();
            List<Vod> vods = new ArrayList<Vod>();
            try {
                CollectFragment.this.dbUtils.createTableIfNotExist(Vod.class);
                vods = CollectFragment.this.dbUtils.findAll(Selector.from(Vod.class)
                        .where("isCollected", "=", Boolean.valueOf(true))
                        .orderBy("date", true));

            } catch (DbException dbException)
            {
                dbException.printStackTrace();
            }

            for (Vod vod : vods) {
                opens.add(Vod.ParseToOpen(vod));
            }

            // Both lists are refilled in place, so the adapter's reference to openList stays
            // valid.
            openList.clear();
            openList.addAll(opens);

            vodList.clear();
            vodList.addAll(vods);
        }

        // Marks collected items whose status changed on the server as new and stores the result.
        public void syncWithServer(List<Open> list)
        {
            // For each server item, scans openList for the first item with the same key. Items the
            // server did not return stay unchanged.
            for (Iterator serverIterator = list.iterator(); serverIterator.hasNext(); )
            {
                Open serverOpen = (Open) serverIterator.next();
                Iterator collectedIterator = openList.iterator();
                while (true)
                {
                    if (!collectedIterator.hasNext()) {
                        break;
                    }
                    Open openItem = (Open) collectedIterator.next();

                    if (openItem.getKey().equals(serverOpen.getKey()))
                    {
                        AppUtils.log("equals:" + !openItem.getArg1().equals(serverOpen.getArg1()));
                        // For example, a stored arg1 of "12" and a server arg1 of "13" marks the
                        // item new and stores "13". The date is copied whether or not arg1
                        // changed.
                        if (!openItem.getArg1().equals(serverOpen.getArg1()))
                        {
                            openItem.setNew(true);
                            openItem.setArg1(serverOpen.getArg1());
                        }
                        openItem.setDate(serverOpen.getDate());
                        break;
                    }
                }
            }

            // Second pass: copies each Open's new flag, arg1 (as status) and date onto the Vod
            // whose id string equals its key, so the changes reach the rows saved below.
            for (Iterator openIterator = openList.iterator(); openIterator.hasNext(); )
            {
                Open collectedOpen = (Open) openIterator.next();
                Iterator vodIterator = vodList.iterator();
                while (true) {
                    if (!vodIterator.hasNext()) {
                        break;
                    }
                    Vod vod = (Vod) vodIterator.next();

                    if ((vod.getId() + "").equals(collectedOpen.getKey()))
                    {
                        vod.setNew(collectedOpen.isNew());
                        vod.setStatus(collectedOpen.getArg1());
                        vod.setDate(collectedOpen.getDate());
                        break;
                    }
                }
            }

            try
            {
                // Saves the rows, then rebuilds both lists from the database, so the date order
                // can change. If the save throws, the lists keep their in-memory changes and are
                // not reloaded.
                CollectFragment.this.dbUtils.saveOrUpdateAll(vodList);
                loadCollected();
            } catch (DbException dbException) {
                dbException.printStackTrace();
            }
        }

        public void removeChecked()
        {
            // Checked items are gathered first so openList is not changed while it is being
            // iterated.
            List<Open> checkedOpens = new ArrayList<Open>();
            List<Vod> uncollectedVods = new ArrayList<Vod>();
            for (Open openItem : openList) {
                if (openItem.isChecked()) {
                    checkedOpens.add(openItem);
                }
            }

            for (Open checkedOpen : checkedOpens) {
                for (Vod vod : vodList) {
                    if (checkedOpen.getKey().equals(String.valueOf(vod.getId())))
                    {
                        // Rows are only marked uncollected, not deleted. They drop out because
                        // loadCollected queries isCollected = true.
                        vod.setCollected(false);
                        uncollectedVods.add(vod);
                    }
                }
            }
            try {
                // If this update throws, the items are still removed from openList below. vodList
                // is left as it was until the next loadCollected.
                CollectFragment.this.dbUtils.updateAll(uncollectedVods);
            } catch (DbException dbException) {
                dbException.printStackTrace();
            }
            openList.removeAll(checkedOpens);
        }
    }

    class CollectViewController extends PageStateManager
    {
        final CollectFragment fragment = CollectFragment.this;
        public CollectViewController(Context context, View view)
        {
            super(context, view);
            this.failureView.setOnClickListener(new CollectReloadListener(this));
            this.wifiView.setOnClickListener(new CollectRetryListener(this));
        }

        final void setDeleteEnabled(boolean enable)
        {
            // The enabled state is stored as the tag of deleteWrap, which onListDeleteClick reads
            // back to decide whether to delete.
            deleteWrap.setTag(enable);
            if (enable) {
                deleteButton.setTextColor(CollectFragment.this.getResources().getColor(R.color.color));
            } else {
                deleteButton.setTextColor(CollectFragment.this.getResources().getColor(R.color.light));
            }
        }

        private void setAllChecked(boolean checked)
        {
            for (int i = 0; i < openList.size(); i++) {
                openList.get(i).setChecked(checked);
            }
            // The adapter is null until setupAdapter has run. The try keeps a call made before
            // then from crashing.
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception exception) {
            }
        }

        final void toggleEditMode()
        {
            editMode = !editMode;
            adapter.setCheckable(editMode);
            if (editMode)
            {
                // Entering edit mode always starts with nothing checked, then posts message 10.
                setAllChecked(false);
                CollectFragment.this.handler.sendEmptyMessage(10);
                editBar.setVisibility(View.VISIBLE);
                editButton.setText(R.string.cancel);
            }
            else
            {
                editBar.setVisibility(View.GONE);
                editButton.setText(R.string.edit);
            }
        }

        private void showDeleteSuccess()
        {
            tipDialog.setIconVisible(true);
            tipDialog.setIcon(R.drawable.ic_tip_success);
            tipDialog.setMessage(R.string.delete_success);
            tipDialog.show();
        }

        @Override
        public void onReady()
        {
            titleText.setText(R.string.page_collect_title);
            ((TextView) controller.emptyView
                    .findViewById(R.id.viewloading_empty_txt))
                    .setText(R.string.page_collect_empty);
            if (hideBack) {
                leftLayout.setVisibility(View.INVISIBLE);
            } else {
                leftLayout.setVisibility(View.VISIBLE);
            }

            // Schedules CollectLoadRunnable one second after this call. The rows are read
            // synchronously on the next line.
            controller.delayRefresh();
            dataLoader.loadCollected();

            if (openList.size() == 0)
            {
                controller.setHasContent(false);
                controller.showEmptyState();
                titleEditButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                controller.showContent();
                controller.setHasContent(true);
                titleEditButton.setVisibility(View.VISIBLE);
                setupAdapter();

                if (loadHandler != null) {
                    loadHandler.cancel();
                }
                // Keys are joined with commas, so ids 3 and 7 give "3,7". The request sets type
                // "id", page "1", page size "200" and an empty arg1.
                List<String> keyList = new ArrayList<String>();
                for (Open open : openList) {
                    keyList.add(String.valueOf(open.getKey()));
                }
                String key = StringUtils.join(keyList, ",");

                loadHandler = dataLoader.fetch(0,
                        UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
                                new String[] { "id", key, "1", "200", "" }),
                        true, 0, null, Open.class);
            }
        }

        public void setupAdapter()
        {
            // Pull-to-load is turned off and only pull-to-refresh reaches this fragment through
            // onRefresh.
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            listener = CollectFragment.this;
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(listener);

            try
            {
                // A new adapter is built on each call with the current editMode, so an open edit
                // state carries over to the rebuilt list.
                adapter = new VodListAdapter(CollectFragment.this.getActivity(), openList, editMode);
                adapter.setListener(new CollectSelectionListener(this));
                listView.setAdapter(adapter);
            }
            catch (Exception exception) {
            }
        }

        public void delayRefresh() {
            listView.postDelayed(new CollectLoadRunnable(this), 1000L);
        }
    }

    @Override
    public void onLoadMore()
    {
    }

    public static CollectFragment newInstance(Bundle bundle)
    {
        CollectFragment fragment = new CollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = inflater.inflate(R.layout.fragment_collect, container, false);
        ViewUtils.inject(this, this.contentView);

        dataLoader = new CollectDataLoader(getActivity(), httpUtils, handler);
        controller = new CollectViewController(getActivity(), contentView);
        handler.sendEmptyMessage(9);
        return this.contentView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only posts message 11. Whatever the handler does with it happens there.
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // If the fragment was created without arguments, getArguments returns null and the catch
        // falls back to showing the back area.
        try {
            this.hideBack = getArguments().getBoolean("isHideBack");
        } catch (Exception exception) {
            this.hideBack = false;
        }
    }

    @OnClick({R.id.list_btn_checkall})
    public void onCheckAllClick(View view)
    {
        // If the button reads the "check all" string, every item is checked. Any other text
        // unchecks them all.
        controller.setAllChecked(checkAllButton.getText().equals(getString(R.string.checkall)));
        handler.sendEmptyMessage(10);
    }

    @OnClick({R.id.titlebar_close})
    public void onCloseClick(View view)
    {
        getActivity().finish();
    }

    @OnClick({R.id.titlebar_edit})
    public void onEditClick(View view) {
        controller.toggleEditMode();
    }

    @OnClick({R.id.list_btn_delete_wrap})
    public void onListDeleteClick(View view)
    {
        // The tag is unboxed directly, so setDeleteEnabled must have set it before the first
        // click. A false tag ignores the click.
        if (((Boolean)view.getTag()).booleanValue())
        {
            // Removes the checked items and shows the success tip. It then leaves edit mode
            // through toggleEditMode and posts message 9 after 800 ms.
            dataLoader.removeChecked();
            controller.showDeleteSuccess();
            editMode = true;
            adapter.setCheckable(false);
            controller.toggleEditMode();
            handler.sendEmptyMessageDelayed(9, 800L);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Unlike the category grid, the collection is reloaded from the database on every resume.
        controller.onReady();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the pending search and drops the handle. Exceptions from cancel are ignored.
        if (this.loadHandler != null) {
            try {
                this.loadHandler.cancel();
                this.loadHandler = null;
            } catch (Exception exception) {
            }
        }
    }
}
