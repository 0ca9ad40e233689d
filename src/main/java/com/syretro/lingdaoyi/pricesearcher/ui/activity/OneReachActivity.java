/*
 * Hosts a single OneReachFragment and passes the whole intent extras bundle on as its arguments,
 * so the fragment reads the tag id and title itself. showFragment swaps the one container's
 * content, optionally keeping the previous fragment on the back stack.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.OneReachFragment;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 一站式信息展示集合,其中子项的加载方式为根据传入的参数载入不同内容。
 */
public class OneReachActivity extends AutoLayoutActivity {
    private AutoFrameLayout container;
    private SwipeRefreshLayout refreshLayout;
    //一站式采购的TAGID
    private String tagId;
    //一站式采购的title
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_reach1);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        // The same bundle object becomes the fragment's arguments, so every key the caller sent
        // reaches the fragment.
        Bundle bundle = getIntent().getExtras();
        // tagId arrives as an int and stays an int in the bundle the fragment reads. A missing
        // value becomes "0", and 12 becomes "12".
        tagId = String.valueOf(bundle.getInt("tagId"));
        title = bundle.getString("title");
        bundle.putString("title", title);
        OneReachFragment oneReachFragment = new OneReachFragment();
        oneReachFragment.setArguments(bundle);
        showFragment(oneReachFragment, false);
    }

    /**
     * Without the back stack, an already added fragment is removed and then re-added by replace in
     * the same transaction; commit applies this asynchronously.
     */
    public void showFragment(Fragment fragment, boolean addBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addBackStack)
            transaction.addToBackStack(fragment.getTag());
        else if (fragment.isAdded())
            transaction.remove(fragment);
        transaction.replace(R.id.oneReachContainer, fragment);
        transaction.commit();
    }

    public void showFragmentWithArgs(Fragment fragment, boolean addBackStack, Bundle args) {
        // Arguments are set before the transaction, so the fragment can read them in its own
        // creation callbacks.
        fragment.setArguments(args);
        showFragment(fragment, addBackStack);
    }
}
