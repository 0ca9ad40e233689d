/*
 * Shows the signed-in user's bargain orders in a paged, pull-to-load-more list and runs each
 * order's actions: pay, confirm receipt, cancel, delete, call, and view logistics or details.
 * Loads start in initData and end in onResponse, which chooses between the login prompt, the error
 * layout, the empty image and the list, and which reloads from page one after any successful
 * change. Paging shares the static offset and the firstPage flag between onLoadMore,
 * requestOrderList and onResponse. Payment runs from the pay popup through startPay and ChargeTask
 * to the Pingpp SDK, and the result comes back in onActivityResult.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BargainOrderAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CancelOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ConfirmGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetVerificationCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderSingleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LogisticsInfoActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OrderDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * One instance is both click handler and load-more listener, and it receives every network
 * response from the order requests it starts.
 */
public class GoodsForBargainOrderListFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, ResponseListeners.ResponseListener {

	/**
	 * Payment channel names passed to Pingpp inside the charge request; startPay picks one from
	 * payType.
	 */
	private static final String ALIPAY_CHANNEL = "alipay";
	private static final String WECHAT_CHANNEL = "wx";
	private RecyclerView recyclerView;
	/**
	 * True rebuilds the adapter from the next list response; false makes that response only
	 * replace the rows in the existing adapter.
	 */
	private Boolean firstPage = true;
	private BargainOrderAdapter adapter;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Latest order list response, kept so onLoadMore can read paging info and the delayed row
	 * replacement can read the list.
	 */
	private MyOrderResponse orderResponse;
	private ImageView emptyImageView;
	/**
	 * Static, so all instances share it and the static requestOrderList can read it; it grows by
	 * 10 per extra page and returns to 0 on each full reload.
	 */
	private static int offset = 0;
	private GifImageView loadingView;
	private RelativeLayout logoutLayout;
	private AutoLinearLayout errorLayout;
	/**
	 * Set when an unpaid order's pay button opens the popup, then read by startPay to build the
	 * payment URL.
	 */
	private String selectedOrderId;
	private PayPopup payPopup;
	/**
	 * "20" or "30", set by handlePayButton; startPay maps "20" to WECHAT_CHANNEL and "30" to
	 * ALIPAY_CHANNEL.
	 */
	private String payType;
	/**
	 * Set by a failed list load and cleared by a successful one, so setUserVisibleHint can warn
	 * again when the tab is shown.
	 */
	private boolean networkError;
	/**
	 * Static so the background ChargeTask can read what startPay built; each payment attempt
	 * overwrites it.
	 */
	private static String payUrl;
	private static String payChannel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The error layout acts as a retry button that reloads from the first page.
			case R.id.refreshRelativeLayout:
				if (ClickGuard.canClick()) {
					// Resetting both paging values is needed, or the reload would keep the offset
					// of the last page and only swap rows.
					offset = 0;
					firstPage = true;
					initData();
					loadingView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.loginLinearLayout:
				if (ClickGuard.canClick()) {
					startActivity(new Intent(App.appContext, LoginActivity.class));
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bargain_order, null);
		return rootView;
	}

	@Override
	protected void initView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
		emptyImageView = (ImageView) rootView.findViewById(R.id.nullCouponsImageView);
		recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
		loadingView = (GifImageView) rootView.findViewById(R.id.loadView);
		logoutLayout = (RelativeLayout) rootView.findViewById(R.id.logoutRelativeLayout);
		errorLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
		errorLayout.setOnClickListener(this);
		rootView.findViewById(R.id.loginLinearLayout).setOnClickListener(this);
		// Only load more is wired up here; there is no refresh listener.
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void initData() {
		// TextUtils.isEmpty is true for both null and a zero-length ticket, so either case shows
		// the login prompt and no request is sent.
		if (TextUtils.isEmpty(App.session.getTicket())) {
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
			ApiRequests.loadMyOrders(this);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires when the user switches to this tab, so a failure that happened while the tab was
		// hidden is still reported.
		if (isVisibleToUser && networkError) {
			ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
		}
	}

	@Override
	public void onResponse(int requestCode, BaseResponse response) {
		if (response instanceof MyOrderResponse) {
			// Status code 100 is handled before the failure range, so a list response with that
			// code shows the login prompt and not the error layout.
			if (((MyOrderResponse) response).getStatusCode() == 100) {
				loadingView.setVisibility(View.GONE);
				logoutLayout.setVisibility(View.VISIBLE);
			} else if (((MyOrderResponse) response).getStatusCode() >= 200) {
				networkError = true;
				errorLayout.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else if (((MyOrderResponse) response).isSuccess()) {
				networkError = false;
				loadingView.setVisibility(View.GONE);
				orderResponse = (MyOrderResponse) response;
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				if (firstPage) {

					// Only a non-null, non-empty order list builds the adapter; otherwise the
					// empty image is shown and the list is hidden.
					if (((MyOrderResponse) response).getData().getOrderList() != null && ((MyOrderResponse) response).getData().getOrderList().size() != 0) {

						recyclerView.setVisibility(View.VISIBLE);
						emptyImageView.setVisibility(View.GONE);
						adapter = new BargainOrderAdapter(getActivity(), orderResponse);
						recyclerView.setAdapter(adapter);
						adapter.setFooterState(2);

						// The order's status decides what the two row buttons do, so the listener
						// branches on getStatus for each click.
						adapter.setBargainListener(new OrderSingleViewHolder.OrderSingleActionListener() {
							@Override
							public void onItemClick(Object item) {
								Intent intent = new Intent(App.appContext, OrderDetailActivity.class);
								intent.putExtra("orderId", ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
								intent.putExtra("isBargain", true);
								startActivityForResult(intent,1);

							}

							@Override
							public void onButtonOneClick(Object item, int position) {
								// Status 30 asks to confirm receipt (action 3), 70 offers a call
								// (action 1, with the dialog text used as the number), 100, 109
								// and 120 ask to delete (action 2), and 10 opens the pay popup.
								// Any other status does nothing.
								if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30) {
									showConfirmDialog("是否确认收货", 3, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
								} else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70) {
									showConfirmDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
								} else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 100 ||
										((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 109) {
									showConfirmDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
								} else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 120) {
									showConfirmDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
								} else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10) {
									// Stored before the popup opens, because the popup's click
									// listener does not get the item.
									selectedOrderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
									payPopup = new PayPopup(getActivity(), payPopupListener);
									payPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
								}
							}

							@Override
							public void onButtonTwoClick(Object item, int position) {
								// The second button acts only for sellModel 0: status 30 opens
								// logistics and status 10 asks to cancel (action 4).
								if (((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel() == 0) {
									if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30) {
										String orderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
										Intent intent = new Intent(App.appContext, LogisticsInfoActivity.class);
										intent.putExtra("orderId", orderId);
										startActivity(intent);
									} else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10) {
										showConfirmDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
									}
								}
							}
						});
					} else {
						emptyImageView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);

					}
				} else {

					// Load-more pages land here: rows are replaced only when the page has orders,
					// but the adapter is notified either way.
					if (orderResponse.getData().getOrderList() != null && orderResponse.getData().getOrderList().size() != 0) {
						adapter.replaceOrders(orderResponse.getData().getOrderList());
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

		// Delete, cancel and confirm-receipt successes each reset paging and reload the first
		// page, so the changed order shows its new state.
		if (response instanceof DeleteOrderResponse) {
			if (((DeleteOrderResponse) response).getStatusCode() >= 200) {
				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
			} else if (((DeleteOrderResponse) response).isSuccess()) {
				offset = 0;
				firstPage = true;
				initData();

			}

		}

		if (response instanceof CancelOrderResponse) {
			if (((CancelOrderResponse) response).getStatusCode() >= 200) {
				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
			} else if (((CancelOrderResponse) response).isSuccess()) {
				offset = 0;
				firstPage = true;
				initData();
			}
		}

		// Shows the returned code in an info-only dialog (action 5), so no order id is passed.
		if (response instanceof GetVerificationCodeResponse) {
			if (((GetVerificationCodeResponse) response).getStatusCode() >= 200) {

				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
			} else if (((GetVerificationCodeResponse) response).isSuccess()) {
				showConfirmDialog(((GetVerificationCodeResponse) response).getData().getVerificationCode(), 5, "");
			}
		}

		// Unlike delete and cancel, both success and failure show the server's message.
		if (response instanceof ConfirmGoodsResponse) {
			if (((ConfirmGoodsResponse) response).getStatusCode() >= 200) {
				ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
			} else if (((ConfirmGoodsResponse) response).isSuccess()) {
				ToastUtil.showToast(App.appContext, ((ConfirmGoodsResponse) response).getMsg());
				offset = 0;
				firstPage = true;
				initData();
			} else if (!((ConfirmGoodsResponse) response).isSuccess()) {
				ToastUtil.showToast(App.appContext, ((ConfirmGoodsResponse) response).getMsg());
			}
		}
	}

	@Override
	public void onError(int requestCode, VolleyError error) {
		// Any transport error for any request shows the list's retry layout, even when an order
		// action failed and not a list load.
		networkError = true;
		loadingView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
	}


	/**
	 * ClickGuard filters out repeated taps, and the popup is dismissed before the chosen button
	 * starts the payment.
	 */
	private View.OnClickListener payPopupListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (ClickGuard.canClick()) {

				if (payPopup != null) {
					payPopup.dismiss();
				}
				final int id = v.getId();
				handlePayButton(id);
			}
		}
	};

	/**
	 * Taps on popup views other than the two pay buttons only close the popup.
	 */
	private void handlePayButton(int id) {
		switch (id) {
			case R.id.wechatButton:
				payType = "20";
				startPay();
				break;
			case R.id.alipayButton:
				payType = "30";
				startPay();
				break;
			default:
				break;
		}

	}

	private void startPay() {
		// The ticket, selected order and payType go in the query string; the JSON body carries
		// only the channel.
		payUrl = "https://api.orders.example/czyhInterface/m/api/order/appPay?clientType=3&ticket=" + App.session.getTicket() + "&orderId=" + selectedOrderId + "&payType=" + payType + "&payClientType=2";
		if (TextUtils.equals(payType, "20")) {
			payChannel = WECHAT_CHANNEL;
		} else if (TextUtils.equals(payType, "30")) {
			payChannel = ALIPAY_CHANNEL;
		}
		// The charge is fetched off the main thread because postJson blocks until the whole reply
		// has been read.
		new ChargeTask().execute(new ChargeRequest(payChannel));
	}

	/**
	 * Gson turns it into a one-field JSON object, so the body is {"a":"wx"} for the WeChat
	 * channel.
	 */
	class ChargeRequest {
		// Sent as JSON under the key "a"
		@SerializedName("a")
		String content;

		ChargeRequest(String content) {
			this.content = content;
		}
	}

	class ChargeTask extends AsyncTask<ChargeRequest, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(ChargeRequest... pars) {

			// Returns null when the post throws, and onPostExecute turns null into an alert.
			String data = requestCharge(pars);
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			// A list left while the charge was fetched shows no alert and starts no payment.
			if (isAdded()) {
				handleCharge(data);
			}
		}

		protected String requestCharge(ChargeRequest... pars) {
			ChargeRequest chargeRequest = pars[0];
			// Serialized here on the worker thread, just before the synchronous post.
			String contentString = new Gson().toJson(chargeRequest);
			String data = null;
			try {
				data = postJson(payUrl, contentString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		protected void handleCharge(String data) {
			// Null means requestCharge caught an exception; any non-null body, even an error page,
			// is handed to Pingpp as the charge.
			if (data == null) {
				showAlert("请求出错", "请检查URL", "URL无法获取charge");
			} else {
				Log.d("charge", "charge received");
				// Passing the fragment lets the payment result come back to this fragment's
				// onActivityResult.
				Pingpp.createPayment(GoodsForBargainOrderListFragment.this, data);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results are ignored here, including request code 1 from the order detail screen
		// and a payment screen closed without RESULT_OK.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("pay_result");
			// "success" and "cancel" get their own messages; any other value, null included, is
			// reported as a failed payment.
			showConfirmDialog(TextUtils.equals(result, "success") ? "支付成功" : TextUtils.equals(result, "cancel") ? "已取消支付" : "支付失败", 5, "");
			offset = 0;
			// Resets offset but not firstPage, so the reload uses whatever firstPage last held.
			initData();
		}
	}

	/**
	 * Blocking: it must run off the main thread, and it builds a new OkHttpClient on every call.
	 */
	private static String postJson(String url, String json) throws IOException {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		// Reads the whole response body into a string; an error status code is not checked and its
		// body is returned like any other.
		return client.newCall(request).execute().body().string();
	}

	/**
	 * Empty or null parts are skipped: showAlert("A", "", "C") shows "A\nC" under the fixed title.
	 */
	public void showAlert(String title, String msg, String extra) {
		String message = title;
		if (msg != null && msg.length() != 0) {
			message += "\n" + msg;
		}
		if (extra != null && extra.length() != 0) {
			message += "\n" + extra;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// actionType: 1 call, 2 delete, 3 confirm goods, 4 cancel, 5 info only
	private void showConfirmDialog(final String content, final int actionType, final String orderId) {
		// A new dialog each call, so each one holds its own actionType and orderId.
		final ConfirmDialog confirmDialog = new ConfirmDialog();
		// Action 5 is info only: it hides the cancel button and its confirm branch does nothing.
		if (actionType == 5) {
			confirmDialog.setSureText("朕知道了");
			confirmDialog.setCancelVisible(false);
		}
		confirmDialog.show(getContext(), content, new ConfirmDialogCallback() {

			@Override
			public void onConfirm() {
				if (actionType == 1) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					// For action 1 the dialog text is itself the number to dial, built into a tel:
					// URI.
					Uri data = Uri.parse("tel:" + content);
					intent.setData(data);
					// Without the CALL_PHONE permission the confirm tap places no call and asks
					// for nothing.
					if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				} else if (actionType == 2) {
					deleteOrder(orderId);
				} else if (actionType == 3) {
					confirmGoods(orderId);
				} else if (actionType == 4) {
					cancelOrder(orderId);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Fires the delete request and returns at once; its result comes back to onResponse as a
	 * DeleteOrderResponse.
	 */
	private Request deleteOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("clientType", "3")
				.put("ticket", App.session.getTicket())
				.put("orderId", orderId);
		return App.requestManager.request("https://api.orders.example/czyhInterface/m/api/order/deleteOrder", params, DeleteOrderResponse.class, 54, this);
	}

	/**
	 * Same parameters as deleteOrder; on success onResponse shows the server's message and
	 * reloads.
	 */
	private Request confirmGoods(String orderId) {
		RequestParams params = new RequestParams();
		params.put("clientType", "3")
				.put("ticket", App.session.getTicket())
				.put("orderId", orderId);
		return App.requestManager.request("https://api.orders.example/czyhInterface/m/api/order/confirmGoods", params, ConfirmGoodsResponse.class, 59, this);
	}

	/**
	 * On success onResponse reloads the first page so the cancelled order shows its new status.
	 */
	private Request cancelOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("clientType", "3")
				.put("ticket", App.session.getTicket())
				.put("orderId", orderId);
		return App.requestManager.request("https://api.orders.example/czyhInterface/m/api/order/cancelOrder", params, CancelOrderResponse.class, 55, this);
	}


	@Override
	public void onLoadMore() {
		// Nothing has loaded yet, so there is no paging info; the spinner is stopped at once.
		if (orderResponse == null) {
			swipeToLoadLayout.setLoadingMore(false);
			return;
		}
		// Set before the request, so the next list response replaces rows and does not build a new
		// adapter.
		firstPage = false;

		if (!orderResponse.getData().getPage().isLastPage()) {
			// Increased before requestOrderList reads it; from the first page the next request
			// asks for offset 10, then 20.
			offset = offset + 10;
			requestOrderList(this);
			// After a fixed 800 ms it stops the spinner and replaces rows from whatever
			// orderResponse holds at that moment, whether or not the new page has arrived.
			swipeToLoadLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeToLoadLayout.setLoadingMore(false);
					if (orderResponse.getData().getOrderList().size() != 0) {
						adapter.replaceOrders(orderResponse.getData().getOrderList());
					}
				}
			}, 800);
		} else {

			// On the last page the spinner still runs 800 ms before it stops, with no request.
			swipeToLoadLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeToLoadLayout.setLoadingMore(false);
				}
			}, 800);
		}
	}


	/**
	 * Static, so it reads the shared offset and takes the listener as a parameter and not as this
	 * fragment.
	 */
	public static Request requestOrderList(ResponseListeners.ResponseListener listener) {

		RequestParams params = new RequestParams();
		// Status, sellModel and source are fixed filters for this list; only offset changes from
		// page to page.
		params.put("clientType", "3")
				.put("ticket", App.session.getTicket())
				.put("status", "0")
				.put("sellModel", "0")
				.put("source", "20")
				.put("offset",String.valueOf(offset));
		return App.requestManager.request("https://api.orders.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a zero-length ticket shows the login prompt here; other tickets go to initData,
		// which checks again.
		if (TextUtils.equals("", App.session.getTicket())) {
			logoutLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			// Each resume loads the first page again with a new adapter, but offset is not reset
			// here.
			firstPage = true;
			logoutLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initData();
		}
	}
}
