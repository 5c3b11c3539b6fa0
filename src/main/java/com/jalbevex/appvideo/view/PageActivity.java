/*
 * Hosts one full-screen page chosen by the Open object passed in the launching Intent under
 * "open". onCreate reads that object and hands its type to createFragment, which builds an
 * argument Bundle and maps the type to a BaseFragment. onCreate then places that fragment in
 * fragment_container. Other screens, such as RecommendFragment and SearchFragment, start this
 * activity with a new Open whose type picks the page, so the one activity serves many screens.
 */
package com.jalbevex.appvideo.view;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lidroid.xutils.ViewUtils;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.BaseObject;
import com.jalbevex.appvideo.model.Open;

public class PageActivity extends BaseActivity {

    /**
     * Maps a page type to a new fragment and its arguments. Every bundle carries isHideBack; some
     * types add the whole object as baseObject, and types 2 and 5 pass an int under "_id". Types
     * with no case, such as 8 or 10, return null. Any exception also yields null, for instance a
     * non-Open object for type 2.
     */
    private BaseFragment createFragment(int pageType, BaseObject baseObject) {
        BaseFragment baseFragment = null;
        try {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("isHideBack", baseObject.isHideBack());
            switch (pageType) {
                // 首页Fragment
                case 0:
                    bundle.putSerializable("baseObject", baseObject);
                    baseFragment = VodFragment.newInstance(bundle);
                    break;
                // 历史页面Fragment
                case 1:
                    baseFragment = HistoryFragment.newInstance(bundle);
                    break;
                // 频道页Fragment
                case 2:
                    Open open = (Open) baseObject;
                    // The key must be a decimal string. Key "3" gives channel 3, while a
                    // non-numeric key throws NumberFormatException, which the catch below turns
                    // into a null return.
                    int cid = Integer.parseInt(open.getKey());
                    bundle.putInt("_id", cid);
                    baseFragment = RecommendFragment.newInstance(bundle);
                    break;
                // 列表页Fragment
                case 3:
                    bundle.putSerializable("baseObject", baseObject);
                    baseFragment = ListFilterFragment.newInstance(bundle);
                    break;

                // 分类页Fragment
                case 4:
                    baseFragment = CateFragment.newInstance(bundle);
                    break;

                // 搜索页Fragment
                case 5:
                    Open searchOpen = (Open) baseObject;
                    // Same parsing as type 2. SearchFragment reads this value back from "_id" as
                    // its channel.
                    int categoryId = Integer.parseInt(searchOpen.getKey());
                    bundle.putInt("_id", categoryId);
                    baseFragment = SearchFragment.newInstance(bundle);
                    break;

                // 我的页面
                case 6:
                    baseFragment = MineFragment.newInstance(bundle);
                    break;

                // 设置页面
                case 7:
                    baseFragment = SettingFragment.newInstance(bundle);
                    break;

                // 收藏页面
                case 9:
                    baseFragment = CollectFragment.newInstance(bundle);
                    break;

                // 网页页面
                case 11:
                    bundle.putSerializable("baseObject", baseObject);
                    baseFragment = WebFragment.newInstance(bundle);
                    break;
                // 列表页Fragment
                case 12:
                    bundle.putSerializable("baseObject", baseObject);
                    baseFragment = ListFragment.newInstance(bundle);
                    break;
                case 13:
                    bundle.putSerializable("baseObject", baseObject);
                    baseFragment = SearchResultFragment.newInstance(bundle);
                    break;
            }
        } catch (Exception e) {}
        return baseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        ViewUtils.inject(this);

        // Any failure in this block is caught and leaves the container empty, for example a
        // missing "open" extra or a null fragment from createFragment.
        try {
            final Open open = (Open) getIntent().getSerializableExtra("open");
            final int pageType = open.getType();
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // After a recreation such as rotation, the fragment manager restores the previous
            // fragment into the container. A new one is therefore added only on first creation, so
            // two pages are never stacked.
            if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
                final BaseFragment baseFragment = createFragment(pageType, open);

                fragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, baseFragment)
                        .commit();
            }

        } catch (Exception e) {}

    }
}
