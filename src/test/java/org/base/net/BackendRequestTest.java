package org.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.bean.ReceiveAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemDictionaryResponse;

import org.base.net.response.BaseResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestTest {

    private final Map<Integer, Object> answers = new HashMap<>();
    private final ResponseListeners.ResponseListener listener = new ResponseListeners.ResponseListener() {
        @Override
        public void onResponse(int requestCode, BaseResponse response) {
            answers.put(requestCode, response);
        }

        @Override
        public void onError(int requestCode, VolleyError error) {
            answers.put(requestCode, error);
        }
    };

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void appRequestsOverHttpAndHttpsReachTheBackendAndParse() throws Exception {
        RequestManager requests = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        // As ApiRequests.loadDictionary85 and RecManageAddrActivity.requestAddressList send them.
        RequestParams dictionary = new RequestParams();
        dictionary.put("dictionaryId", "85");
        requests.request("http://api.shop.example/shopInterface/m/api/system/systemDictionary", dictionary,
                SystemDictionaryResponse.class, 13, listener);
        RequestParams addresses = new RequestParams();
        addresses.put("customerId", "u1");
        addresses.put("defaultAddr", "1");
        addresses.put("pageSize", "1000");
        requests.request("https://api.shop.example/appInterface/m/api/user/getAddressList", addresses,
                ReceiveAddressResponse.class, 32, listener);

        for (long end = System.currentTimeMillis() + 10000; answers.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SystemDictionaryResponse dictionaryAnswer = (SystemDictionaryResponse) answers.get(13);
        assertTrue(dictionaryAnswer.isSuccess());
        assertTrue(dictionaryAnswer.getData().getSystemDicList().get(0).getSystemImageUrl().endsWith(".png"));
        ReceiveAddressResponse addressAnswer = (ReceiveAddressResponse) answers.get(32);
        assertTrue(addressAnswer.isSuccess() && addressAnswer.getStatusCode() < 100);
        assertEquals(2, addressAnswer.getData().getShoppingAddressList().size());

        Map<String, Map<String, String>> sent = new HashMap<>();
        for (Backend.Call call : Backend.requests()) {
            sent.put(call.method + " " + call.path, call.params);
        }
        assertEquals("85", sent.get("POST /shopInterface/m/api/system/systemDictionary").get("dictionaryId"));
        Map<String, String> addressParams = sent.get("POST /appInterface/m/api/user/getAddressList");
        assertEquals("u1", addressParams.get("customerId"));
        assertEquals("1000", addressParams.get("pageSize"));
    }
}
