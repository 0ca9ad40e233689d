/*
 * Shows a message list: a back image and a vertical RecyclerView backed by MessageAdapter, with
 * dividers and default item animations. Tapping the back image finishes the activity, and both
 * network callbacks are left empty.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.MessageAdapter;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class MessageActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private MessageAdapter messageAdapter;
    private RecyclerView messageRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // Registered so ExitApplication tracks this screen alongside the others.
        ExitApplication.getInstance().addActivity(this);
        ImageView messageBack = (ImageView) findViewById(R.id.messageBack);
        messageRecycler = (RecyclerView) findViewById(R.id.messageRecycler);

        messageBack.setOnClickListener(this);

        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here with no arguments and kept in messageAdapter.
        messageRecycler.setAdapter(messageAdapter = new MessageAdapter());
        messageRecycler.setItemAnimator(new DefaultItemAnimator());
        messageRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messageBack:
                finish();
                break;
        }
    }

    /**
     * Replies are ignored, so nothing in this activity changes the list after creation.
     */
    @Override
    public void onResponse(int resID, BaseResponse response) {

    }

    @Override
    public void onError(int resID, VolleyError error) {

    }


}
