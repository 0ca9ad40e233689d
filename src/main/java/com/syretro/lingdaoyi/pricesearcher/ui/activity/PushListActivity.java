/*
 * Menu of push-message lists: back finishes the activity, and the two rows open the system list
 * and the sale list.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public class PushListActivity extends AutoLayoutActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // All three clickable views share this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.systemPushListRelativeLayout).setOnClickListener(this);
        findViewById(R.id.salePushListRelativeLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.systemPushListRelativeLayout:
                //系统推送
                if (ClickGuard.canClick()) {
                    startActivity(new Intent(this, SystemPushListActivity.class));
                }
                break;
            case R.id.salePushListRelativeLayout:
                //促销推送
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(this, SalePushListActivity.class);
                    // Only the sale list receives "isSale" set to true; the system list is started
                    // with no extras.
                    intent.putExtra("isSale", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }
}
