/*
 * Hosts the app's main screen. A five-button bottom RadioGroup picks which fragment fills
 * R.id.content_frame, and every tab change goes from onCheckedChanged into switchFragment. On
 * creation it registers with the activity stacks and AppStateUtils, starts MTA statistics, may
 * request location permissions, and starts a one-shot AMap location whose listener writes
 * coordinates and district into static App fields and the home fragment's label. An optional
 * "jumpTo" intent extra opens a feature activity at startup. Network replies arrive in onResponse,
 * which syncs timestamps held in App.session or opens the points mall, and returning to the
 * foreground or resuming with App.isReady set puts the home tab back.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.LevelResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.TimestampResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CategoryFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.ClassifyForGoodsFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.FragmentCache;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.HomeFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.OnSaleByHtmlFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.UserInfoFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.AppStateUtils;
import com.syretro.lingdaoyi.pricesearcher.utils.NetworkUtils;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.utils.Utf8Truncator;
import com.zhy.autolayout.AutoLayoutActivity;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends AutoLayoutActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
		RadioGroup.OnCheckedChangeListener, AppStateUtils.AppStateListener, ResponseListeners.ResponseListener {

	//定位
	private AMapLocationClient locationClient = null;
	/**
	 * This default option is replaced by createLocationOption in initLocationClient before any
	 * location request starts.
	 */
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	/**
	 * Assigned at the top of initViews, before initLocationClient hands it to the client, so the
	 * client never receives a null listener.
	 */
	private AMapLocationListener locationListener;
	private RadioButton indexButton, classifyButton, commentButton, categoryButton, myButton;
	private TextView locationText;

	private static final int REQUEST_PERMISSIONS = 0;
	private FragmentManager fragmentManager;
	/**
	 * Static, so it is shared by all instances and outlives this one; resetToHomeTab checks it for
	 * null before use.
	 */
	private static RadioGroup radioGroup;
	/**
	 * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Cleared once a permission reply contains any denial; initViews only requests permissions
	 * while this is true.
	 */
	private boolean permissionGranted = true;
	/**
	 * Cached instance from FragmentCache, reused each time the home tab is chosen and written to
	 * by the location listener.
	 */
	private HomeFragment homeFragment;

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// Added to both the App stack and the ExitApplication list, so the exit path in
		// onBackPressed goes through the same list that holds this screen.
		App.activityStack.addActivity(this);
		ExitApplication.getInstance().addActivity(this);

        // Must be set before initViews, because checking the home radio button there calls
        // switchFragment, which uses it.
        fragmentManager = getSupportFragmentManager();
		initViews();
		// With this registration, onStateChanged resets to the home tab whenever the app comes
		// back to the foreground.
		AppStateUtils.register(this);
		uniTecentProcess();
	}

	/**
	 * Starts the Tencent MTA statistics service with the app key the fragments use.
	 */
	private void uniTecentProcess() {
		// A failed start is only logged; the activity carries on without statistics.
		try {
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "2.3.0");
		} catch (MtaSDkException e) {
			Logger.d("MTA init Failed.");
		}
	}

	/**
	 * @param permissions: 需要请求运行时权限的列表，可变长度的参数
	 */
	private void requestMissingPermissions(String... permissions) {
		// Only permissions that filterDeniedPermissions reports are requested, all under
		// REQUEST_PERMISSIONS so onRequestPermissionsResult can recognise the reply; nothing is
		// requested if the list is empty.
		List<String> missingPermission = filterDeniedPermissions(permissions);
		if (missingPermission != null && missingPermission.size() > 0) {
			ActivityCompat.requestPermissions(this, missingPermission.toArray(new String[missingPermission.size()]), REQUEST_PERMISSIONS);
		}
	}

	/**
	 * 把未获取的权限筛选出来放到一个新的列表中
	 *
	 * @param requestedPermission：需要请求运行时权限的列表
	 * @return 未获取的权限
	 */
	private List<String> filterDeniedPermissions(String[] requestedPermission) {
		List<String> missingPermission = new ArrayList<>();
		for (String permission : requestedPermission) {
			// A permission counts as missing if it is not granted, or if the system reports that a
			// rationale should be shown for it.
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				missingPermission.add(permission);
			}
		}
		return missingPermission;
	}

    /**
     * 请求权限后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // A single denial is enough to show the settings dialog and stop further requests from
            // initViews.
            if (!allGranted(grantResults)) {
                showPermissionDeniedDialog();
                permissionGranted = false;
            }
        }
    }

    /**
     * 判断权限是否都被赋予：
     * allGranted：true(赋予所有权限)，false(有的未赋予权限)
     */
    private boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            // Returns at the first non-granted result; an empty result array, as delivered when a
            // request is interrupted, counts as all granted.
            allGranted = allGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
            if (!allGranted)
                return allGranted;
        }
        return allGranted;
    }

	/** 运行所需权限不足时，显示一个dialog引导用户到设置页面去设置相关权限。**/
	private void showPermissionDeniedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		// Not cancelable, so the user must pick a button: 取消 closes this activity, and 设置 opens
		// this app's system details page.
		builder.setCancelable(false);
		builder.show();
	}

	// 启动系统设置
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI points the settings screen at this app's own entry rather than the
		// general app list.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 * 初始化定位
	 */
	private void initLocationClient() {
		// Built with the application context, so the client does not hold a reference to this
		// activity.
		locationClient = new AMapLocationClient(App.appContext);
		locationOption = createLocationOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 初始化配置
	 */
	private AMapLocationClientOption createLocationOption() {
		// 初始化AMapLocationClientOption对象
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		// Asks for a single high-accuracy fix without address data, with a 30 s network timeout;
		// because setOnceLocation is true, each startLocation call yields one result.
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(false);//是否优先返回gps定位信息
		mOption.setHttpTimeOut(30000);// 网络请求超时时间，单位：毫秒
		mOption.setNeedAddress(false);// 设置是否返回地址信息
		mOption.setOnceLocation(true);
		mOption.setOnceLocationLatest(true);
		// setLocationProtocol is static, so HTTP applies to every AMapLocationClientOption in the
		// process, not only this one.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置定位协议
		mOption.setSensorEnable(false);//关闭传感器定位
		mOption.setWifiScan(false);//关闭wifi定位
		mOption.setLocationCacheEnable(true);
		mOption.setMockEnable(false);
		return mOption;
	}

	/**
	 * 启动定位
	 */
	private void startLocation() {
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// initLocationClient must have run first, or locationClient is still null here.
		locationClient.startLocation();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void initViews() {
		locationListener = new AMapLocationListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// A null result is ignored. The district, not the city, is stored in App.cityName
				// and shown as the label.
				if (aMapLocation != null) {
					App.latitude=aMapLocation.getLatitude();
					App.longitude=aMapLocation.getLongitude();
					App.cityName=aMapLocation.getDistrict();
					App.cityCode=aMapLocation.getCityCode();
					if(!TextUtils.isEmpty(App.cityName)){
						try {
							// The label gets the district passed with a limit of 9 to
							// Utf8Truncator; if that throws UnsupportedEncodingException, the
							// label falls back to 未定位. An empty district leaves the label
							// unchanged.
							homeFragment.locationText.setText(Utf8Truncator.truncateToBytes(App.cityName, 9));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							homeFragment.locationText.setText("未定位");
						}
					}

				}
			}
		};

        // Fetched before the home tab is checked below, because that check switches to this
        // fragment.
        homeFragment = (HomeFragment) FragmentCache.getInstance().getFragment(HomeFragment.class);
		radioGroup = (RadioGroup) findViewById(R.id.containerRadioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.getBackground().mutate().setAlpha(245);
		// Optional launch target: each known value opens its activity on top of this one. 发福利 and
		// 邀请有礼 act only when the session has a ticket, and unknown values are ignored.
		String type = getIntent().getStringExtra("jumpTo");
		if (type != null) {
			switch (type) {
				case "白菜秒杀":
					startActivity(new Intent(this, CabbageActivity.class));
					break;
				case "砍一砍":
					startActivity(new Intent(this,GoodsForBargainActivity.class));
					break;
				case "发福利":
					if (!TextUtils.isEmpty(App.session.getTicket())) {
						// Passes this activity as the listener; a successful LevelResponse then
						// reaches onResponse, which opens IntegralMallActivity with it.
						ApiRequests.loadDiscountLevel(this);
					}
					break;
				case "邀请有礼":
					if (!TextUtils.isEmpty(App.session.getTicket())) {
						startActivity(new Intent(this, InvitationCourtesyActivity.class));
					}
					break;
			}
		}
		locationText = (TextView) findViewById(R.id.location);

		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		indexButton = (RadioButton) findViewById(R.id.indexRadioButton);
		classifyButton = (RadioButton) findViewById(R.id.classifyRadioButton);
		commentButton = (RadioButton) findViewById(R.id.commentRadioButton);
		categoryButton = (RadioButton) findViewById(R.id.categoryRadioButton);
		myButton = (RadioButton) findViewById(R.id.myRadioButton);
		// The buttons are looked up first because this check fires onCheckedChanged, which toggles
		// all five of them and shows the home fragment.
		radioGroup.check(R.id.indexRadioButton);
		Drawable leftImg = getResources().getDrawable(R.mipmap.search_normal);
		leftImg.setBounds(0, 0, 50, 50);
		Drawable tab01 = getResources().getDrawable(R.drawable.selector_index);
		Drawable tab02 = getResources().getDrawable(R.drawable.selector_classify);
		Drawable tab03 = getResources().getDrawable(R.drawable.selector_comment);
		Drawable tab04 = getResources().getDrawable(R.drawable.selector_cat);
		Drawable tab05 = getResources().getDrawable(R.drawable.selector_my);
		// setCompoundDrawables needs explicit bounds, so each tab icon is sized from the x80 and
		// y80 dimensions before it is attached.
		tab01.setBounds(0, 0, (int) getResources().getDimension(R.dimen.y80), (int) getResources().getDimension(R.dimen.x80));
		indexButton.setCompoundDrawables(null, tab01, null, null);
		tab02.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x80), (int) getResources().getDimension(R.dimen.y80));
		tab03.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x80), (int) getResources().getDimension(R.dimen.y80));
		tab04.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x80), (int) getResources().getDimension(R.dimen.y80));
		tab05.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x80), (int) getResources().getDimension(R.dimen.y80));
		classifyButton.setCompoundDrawables(null, tab02, null, null);
		categoryButton.setCompoundDrawables(null, tab04, null, null);
		myButton.setCompoundDrawables(null, tab05, null, null);
		//判断App需要的权限
		if (permissionGranted && !new NetworkUtils().isNetworkAvailable()) {
			// Reached only while no earlier denial has been seen and NetworkUtils reports no
			// available network.
			requestMissingPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		}

		// Location starts straight away, without waiting for the permission reply.
		initLocationClient();
		startLocation();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch shows its fragment, then disables all five buttons and re-enables them 500
		// ms later, so rapid taps cannot start overlapping switches. Home and classify reuse
		// cached fragments; the other three tabs build a new fragment each time.
		switch (checkedId) {
			case R.id.indexRadioButton://首页
				switchFragment(homeFragment,false);
				commentButton.setClickable(false);
				classifyButton.setClickable(false);
				categoryButton.setClickable(false);
				myButton.setClickable(false);
				indexButton.setClickable(false);
                // A Handler created on the UI thread binds to its looper, so the re-enabling also
                // runs on the UI thread.
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
						commentButton.setClickable(true);
						classifyButton.setClickable(true);
						categoryButton.setClickable(true);
						myButton.setClickable(true);
						indexButton.setClickable(true);
                    }
                }.sendEmptyMessageDelayed(0, 500);
				break;
			case R.id.classifyRadioButton://分类
				switchFragment(FragmentCache.getInstance().getFragment(ClassifyForGoodsFragment.class),false);
				commentButton.setClickable(false);
				classifyButton.setClickable(false);
				categoryButton.setClickable(false);
				myButton.setClickable(false);
				indexButton.setClickable(false);
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						commentButton.setClickable(true);
						classifyButton.setClickable(true);
						categoryButton.setClickable(true);
						myButton.setClickable(true);
						indexButton.setClickable(true);
					}
				}.sendEmptyMessageDelayed(0, 500);
				break;
			case R.id.commentRadioButton:
				switchFragment(new OnSaleByHtmlFragment(),false);
				commentButton.setClickable(false);
				classifyButton.setClickable(false);
				categoryButton.setClickable(false);
				myButton.setClickable(false);
				indexButton.setClickable(false);
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						commentButton.setClickable(true);
						classifyButton.setClickable(true);
						categoryButton.setClickable(true);
						myButton.setClickable(true);
						indexButton.setClickable(true);
					}
				}.sendEmptyMessageDelayed(0, 500);
				break;
			case R.id.categoryRadioButton://分类
				CategoryFragment filterFragment = new CategoryFragment();
				Bundle bundle = new Bundle();
				// Tells CategoryFragment that it was opened from the home tab bar.
				bundle.putString("from", "Home");
				filterFragment.setArguments(bundle);
				switchFragment(filterFragment,false);
				commentButton.setClickable(false);
				classifyButton.setClickable(false);
				categoryButton.setClickable(false);
				myButton.setClickable(false);
				indexButton.setClickable(false);
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						commentButton.setClickable(true);
						classifyButton.setClickable(true);
						categoryButton.setClickable(true);
						myButton.setClickable(true);
						indexButton.setClickable(true);
					}
				}.sendEmptyMessageDelayed(0, 500);
				break;
			case R.id.myRadioButton://我的
				UserInfoFragment fragment = new UserInfoFragment();
				switchFragment(fragment,false);
				commentButton.setClickable(false);
				classifyButton.setClickable(false);
				categoryButton.setClickable(false);
				myButton.setClickable(false);
				indexButton.setClickable(false);
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						commentButton.setClickable(true);
						classifyButton.setClickable(true);
						categoryButton.setClickable(true);
						myButton.setClickable(true);
						indexButton.setClickable(true);
					}
				}.sendEmptyMessageDelayed(0, 500);
				break;
		}
	}
   /**
    *@param: fragment add 到mainActivity的fragment
    *@param: addToBackStack是否加入返回栈
    */
	public void switchFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (addToBackStack) {
			// Back-stack path: the fragment replaces the container in one transaction, committed
			// with state loss allowed so that a switch after onSaveInstanceState does not throw.
			transaction.addToBackStack(fragment.getTag());
			transaction.replace(R.id.content_frame, fragment);
			transaction.commitAllowingStateLoss();
		} else {
			// Without a back stack, a fragment that is already attached is removed first, and a
			// second transaction then replaces the container content. This lets a cached fragment
			// such as homeFragment be shown again.
			if (fragment.isAdded()) {
				transaction.remove(fragment).commit();
			}
			FragmentTransaction replaceTransaction = fragmentManager.beginTransaction();
			replaceTransaction.replace(R.id.content_frame, fragment);
			replaceTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		// Example of the exit rule: a press at 10000 ms is more than 2000 ms after
		// lastBackPressTime 0, so the toast shows and 10000 is stored; a press at 11500 is 1500 ms
		// later and exits the app.
		fragmentManager.popBackStack();
		if (fragmentManager.getBackStackEntryCount() == 0) {
			// 2秒内按下返回键，则退出程序
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops this activity from App.requestManager before the superclass teardown runs.
		App.requestManager.unregister((Object) this);
		Logger.d("protected void onDestroy()--->MainActivity()");
		super.onDestroy();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// App.isReady is a one-shot flag: it is cleared here, so the home tab is forced only once
		// per setting.
		if (App.isReady) {
			resetToHomeTab();
			App.isReady = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResponse(int requestCode, BaseResponse response) {
		Logger.d("");
		if (response instanceof TimestampResponse) {
			// A status code of 200 or more is treated as a network failure and only shows a toast;
			// otherwise a successful reply with a timestamp list updates the session.
			if (((TimestampResponse) response).getStatusCode() >= 200) {
				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
			}else{
				if (((TimestampResponse) response).isSuccess()) {
					if(((TimestampResponse) response).getData().getTimeStampsMap()!=null){
						List<TimestampResponse.DataBean.TimeStampsMapBean> timeStampsMap = ((TimestampResponse) response).getData().getTimeStampsMap();
						for(int i=0;i<timeStampsMap.size();i++) {
							// Type 1 entries track the index timestamp and type 2 entries the
							// comment timestamp. A changed value is stored and flagged as updated,
							// an equal one clears the flag, and other types are ignored.
							if (timeStampsMap.get(i).getType() == 1) {
								if (timeStampsMap.get(i).getTimeStamp() != App.session.getIndexTimestamp()) {
									App.session.setIndexTimestamp(timeStampsMap.get(i).getTimeStamp());
									App.session.setIndexUpdated(true);
								} else {
									App.session.setIndexUpdated(false);
								}

							}
							if (timeStampsMap.get(i).getType() == 2) {
								if (timeStampsMap.get(i).getTimeStamp() != App.session.getCommentTimestamp()) {
									App.session.setCommentTimestamp(timeStampsMap.get(i).getTimeStamp());
									App.session.setCommentUpdated(true);
								} else {
									App.session.setCommentUpdated(false);
								}
							}
						}
					}
				}
			}
		}
		if (response instanceof LevelResponse) {
			if (((LevelResponse) response).getStatusCode() >= 200) {
				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
				// Returns early here, unlike the timestamp branch, which falls through.
				return;
			}
			if (((LevelResponse) response).isSuccess()) {
				LevelResponse levelResponse = (LevelResponse) response;
				Intent intent = new Intent(this, IntegralMallActivity.class);
				Bundle extras = new Bundle();
				// The whole response goes to IntegralMallActivity as a Serializable extra under
				// the key levelResponse.
				extras.putSerializable("levelResponse", levelResponse);
				intent.putExtras(extras);
				startActivity(intent);
			}
		}
	}

	/**
	 * Errors are ignored: no toast, retry or state change.
	 */
	@Override
	public void onError(int requestCode, VolleyError error) {
	}

	public void resetToHomeTab() {
		if (radioGroup != null) {
			// RadioGroup.check does nothing if the home button is already checked, so no fragment
			// switch happens then; otherwise it goes through onCheckedChanged.
			radioGroup.check(R.id.indexRadioButton);
		}
	}

	public static boolean isEmulator(Context context) {
		String deviceId = ((TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE)).getDeviceId();
		// Returns true when the telephony device id is null or equals the fixed comparison string.
		// Reading the id requires the phone-state permission.
		if (deviceId == null || deviceId.equals("000000000000000")) {
			return true;
		}
		return false;
	}

	@Override
	public void onStateChanged(boolean foreground) {
		// Moving to the background does nothing.
		if (foreground) resetToHomeTab();
	}
}
