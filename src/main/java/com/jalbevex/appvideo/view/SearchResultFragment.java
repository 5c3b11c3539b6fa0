/*
 * Shows search results as four swipeable list pages, one per search type, with a row of tab views
 * that follow the pager. onCreate takes the Open request from the "baseObject" argument.
 * onCreateView inflates and injects the views, builds the loader and pager controller, posts
 * message 12 to the handler and picks the starting tab from the request's search type.
 * PagerController.setupPager builds the pages through FragmentLoader and wires the pager to the
 * tabs, and updateTabs keeps currentTab in step with the selected page. The right title-bar button
 * turns currentTab back into a search type, opens PageActivity and closes this screen.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.FragmentAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private View rootView;
    private FragmentLoader fragmentLoader;
    /**
     * Filled by buildFragments in tab order, so position i holds the page for the search type that
     * tab i stands for.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @ViewInject(R.id.titlebar_title) private TextView titleText;
    @ViewInject(R.id.tab_wrap) private ViewGroup tabWrap;
    @ViewInject(R.id.search_result_viewpager) CustomViewPager viewPager;
    FragmentAdapter adapter;
    PagerController pagerController;
    private String title;
    private Open openObject;

    /**
     * Tab index from 0 to 3; onCreateView and updateTabs set it and onRightClick reads it.
     */
    private int currentTab = 0;
    
    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        ViewUtils.inject(this, rootView);
        
        fragmentLoader = new FragmentLoader(context, httpUtils, handler);
        pagerController = new PagerController(context);
        
        // Message code 12 goes to SearchResultHandler after the views are injected and the loader
        // and controller exist.
        handler.sendEmptyMessage(12);
        try {
            // map the search type in arg2 to its tab position
            int searchType = Integer.valueOf((String)openObject.getArg2());
            // Tabs run in type order 1, 2, 4, 3, so type 3 maps to tab 3 and type 4 to tab 2; for
            // example, arg2 "4" opens on tab 2. A type outside 1 to 4 leaves currentTab unchanged.
            switch (searchType) {
            case 1: currentTab = 0; break;
			case 2: currentTab = 1; break;
			case 3: currentTab = 3; break;
			case 4: currentTab = 2; break;
			}

        } catch(Exception e) {
        	// Reached when there is no request or arg2 is not a number string; for example, "abc"
        	// fails in Integer.valueOf.
        	currentTab = 0;
        }
        
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            // Missing arguments are caught here and leave openObject null, and the title then
            // falls back to an empty string.
            openObject = (Open)getArguments().getSerializable("baseObject");
        } catch(Exception e) {
        }
        
        title = openObject != null ? openObject.getTxt() : "";
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }

    @OnClick(R.id.titlebar_right)
    public void onRightClick(View v) {
    	Intent i = new Intent(getActivity(), PageActivity.class);
        Open open = new Open();
        String key = "";

    	// Inverse of the mapping in onCreateView; for example, tab 2 gives key "4". A currentTab
    	// outside 0 to 3 leaves the key empty.
    	try {
	    	// map the tab position back to its search type
	    	switch(currentTab) {
	    	case 0: key = "1"; break;
	    	case 1: key = "2"; break;
	    	case 2: key = "4"; break;
	    	case 3: key = "3"; break;
	    	}
    	} catch(Exception e) {
    	}
    	open.setKey(key);
    	// The new Open carries only the key and type 5. Finishing afterwards replaces this screen
    	// instead of leaving it under PageActivity.
    	open.setType(5);
    	i.putExtra("open", open);
    	getActivity().startActivity(i);
    	getActivity().finish();
    }
    
    /**
     * Built when the fragment is constructed, so it exists before onCreateView posts to it.
     */
    Handler handler = new SearchResultHandler(this);
    private class FragmentLoader extends ApiClient {
        public FragmentLoader(Context context, HttpUtils http, Handler handler) {
            super(context, http, handler);
        }

        /**
         * Needs openObject to be non-null. Clearing first means repeated calls still give exactly
         * four pages. Each page copies the request, changing only arg2 to "1", "2", "4", "3" in
         * that order, which must match the tab mapping. Each page hides its own title bar because
         * this screen shows the title.
         */
        public void buildFragments() {
            fragments.clear();
            Bundle b;
            ListFragment f;
            
            b = new Bundle();
            b.putBoolean("isHideTitleBar", true);
            Open o = new Open(openObject.getPic(), openObject.getType(), openObject.getKey(), openObject.getTxt(), openObject.getArg1(), "1", false);
            b.putSerializable("baseObject", o);
            f = ListFragment.newInstance(b);
            fragments.add(f);
            
            b = new Bundle();
            b.putBoolean("isHideTitleBar", true);
            o = new Open(openObject.getPic(), openObject.getType(), openObject.getKey(), openObject.getTxt(), openObject.getArg1(), "2", false);
            b.putSerializable("baseObject", o);
            f = ListFragment.newInstance(b);
            fragments.add(f);
            
            b = new Bundle();
            b.putBoolean("isHideTitleBar", true);
            o = new Open(openObject.getPic(), openObject.getType(), openObject.getKey(), openObject.getTxt(), openObject.getArg1(), "4", false);
            b.putSerializable("baseObject", o);
            f = ListFragment.newInstance(b);
            fragments.add(f);
            
            b = new Bundle();
            b.putBoolean("isHideTitleBar", true);
            o = new Open(openObject.getPic(), openObject.getType(), openObject.getKey(), openObject.getTxt(), openObject.getArg1(), "3", false);
            b.putSerializable("baseObject", o);
            f = ListFragment.newInstance(b);
            fragments.add(f);
        }
    }
    
    class PagerController {
        final SearchResultFragment fragment = SearchResultFragment.this;

        public PagerController(Context context) {
        }
        
        public void setupPager() {
            titleText.setText(title);
            
            fragmentLoader.buildFragments();
            
            adapter = new FragmentAdapter(((FragmentActivity)context).getSupportFragmentManager(), fragments);
            
            viewPager.setPagingEnabled(true);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new SearchResultPageChangeListener(this));
            // currentTab was chosen in onCreateView. Jumping to it without animation and then
            // calling updateTabs highlights the same tab.
            viewPager.setCurrentItem(currentTab, false);
            updateTabs(currentTab);
            
            // A limit of 4 covers every other page, so none of the four list fragments is
            // destroyed when the user swipes away.
            viewPager.setOffscreenPageLimit(4);
        }

        public void updateTabs(int index) {
            try {
                View tab;
                TextView tv;
                
                // Assumes the tab views are in the same order as the pages. Each tab gets a
                // listener holding its own index c, and the listener is replaced on every call.
                for(int c = 0; c < tabWrap.getChildCount(); c ++) {
                    tab = tabWrap.getChildAt(c);
                    tab.setOnClickListener(new SearchResultPageClickListener(this, c));
                    tv = (TextView)tab.findViewWithTag("btn");
                    // The selected tab gets the main colour and a visible "gap" view. The others
                    // get the light colour and an INVISIBLE gap, which keeps its space so the row
                    // does not shift.
                    tv.setTextColor(context.getResources().getColor(index == c ? R.color.main : R.color.light));
                    tab.findViewWithTag("gap").setVisibility(index == c ? View.VISIBLE : View.INVISIBLE);
                }
    
                // Stored only after all tabs are styled; if a tab lacks a "btn" or "gap" view, the
                // exception skips this line and currentTab keeps its old value.
                currentTab = index;
            } catch(Exception e) {}
        }
    }
}
