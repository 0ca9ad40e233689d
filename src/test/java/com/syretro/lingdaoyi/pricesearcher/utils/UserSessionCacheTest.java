package com.syretro.lingdaoyi.pricesearcher.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionCacheTest {

    private UserSessionCache restoredCache() {
        PreferenceHelper.setContext(RuntimeEnvironment.getApplication());
        UserSessionCache cache = new UserSessionCache(PreferenceHelper.getInstance());
        cache.restore();
        return cache;
    }

    @Test
    public void keepsASavedLoginAcrossRestartsUntilLogout() {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setTicket("t1");
        restoredCache().saveUserInfo(user);

        UserSessionCache cache = restoredCache();
        assertEquals("t1", cache.getTicket());
        assertEquals("u1", cache.getUserInfo().getUserId());

        cache.logout();
        assertEquals("", cache.getTicket());
        assertEquals("", restoredCache().getTicket());
    }
}
