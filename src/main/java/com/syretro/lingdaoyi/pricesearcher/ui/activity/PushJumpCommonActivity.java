/*
 * Routes a tapped push notification to a screen. It reads the targetType and targetObject extras
 * and either starts the matching activity and finishes itself, or, for "category", hosts a
 * ClassifyPostJumpFragment in its own layout.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.ClassifyPostJumpFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.JumpIntentBuilder;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;

public class PushJumpCommonActivity extends AutoLayoutActivity {


    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_jump_common);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        String targetType = intent.getStringExtra("targetType");
        String targetObject = intent.getStringExtra("targetObject");
        fragmentManager = getSupportFragmentManager();
        dispatchPushTarget(targetType, targetObject);
    }

    public void dispatchPushTarget(String targetType, String targetObject) {
        // A null type is switched on as an empty string, so it cannot throw; unknown types launch
        // nothing and leave this activity on screen.
        switch (targetType == null ? "" : targetType) {
            case "index":
                // Finishing after each launch keeps this router out of the back stack.
                startActivity(JumpIntentBuilder.buildJumpIntent(targetType, targetObject, this));
                finish();
                break;
            case "category":
                // This is the only case that stays in this activity; false keeps the fragment off
                // the back stack.
                showFragment(new ClassifyPostJumpFragment(targetObject), false);
                break;
            case "sadels":
                // Only "Invitation" and "coupon" launch anything; any other object does nothing
                // and the activity stays open.
                if (TextUtils.equals("Invitation", targetObject)) {
                    startActivity(new Intent(this, InvitationCourtesyActivity.class));
                    finish();
                } else if (TextUtils.equals("coupon", targetObject)) {
                    startActivity(new Intent(this, GetCouponsActivity.class));
                    finish();
                }
                break;
            case "coupon":
                startActivity(new Intent(this, CouponsActivity.class));
                finish();
                break;
        }
    }


    /**
     * With isBack true the transaction is added to the back stack under the fragment's tag; in
     * every case the fragment then replaces what jumpBase holds.
     */
    public void showFragment(Fragment fragment, boolean isBack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isBack) {
            transaction.addToBackStack(fragment.getTag());
        } else if (fragment.isAdded()) {
            transaction.remove(fragment).commit();
        }
        transaction.replace(R.id.jumpBase, fragment);
        transaction.commit();
    }

}
