/*
 * Base activity that, on its first onResume, gathers the location and phone permissions that are
 * still missing and asks for all of them in one system request. The check runs once for each
 * activity instance.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的基类：第一次回到前台时检查定位和拨打电话的权限，缺少的一并申请（只申请一次）。
 */
public abstract class CheckPermissionsActivity extends AutoLayoutActivity {

    /**
     * Protected and not final, so a subclass can set its own list; it is read only on the first
     * onResume.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE
    };

    private static final int PERMISSION_REQUEST_CODE = 0;

    // 申请过一次后不再反复申请
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            // Cleared before the request is made, because the permission dialog pauses and resumes
            // the activity; without this, each resume would raise the dialog again.
            isNeedCheck = false;
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        // An empty list makes no request, so a user who has every permission sees nothing.
        if (needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    // 把未获取的权限筛选出来
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown, which is true for permissions the user has refused before.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }
}
