/*
 * Search entry screen. It loads server hot words and locally stored history into two FlowLayouts.
 * Submitting the text field, or tapping any word, opens CommonSearchActivity with KEYWORDS and the
 * SEARCH_TYPE taken from the launching intent, and records the keyword in App.session's history.
 * Because a search changes that history, onResume clears and refills the history layout whenever
 * the user returns. fillFlowLayout only appends, so callers clear first where needed.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.DefaultSearchResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClearEditText;
import com.syretro.lingdaoyi.pricesearcher.widget.FlowLayout;
import com.umeng.message.PushAgent;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class UniversalSearchActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private ClearEditText searchEditText;
    private FlowLayout hotFlowLayout;
    private FlowLayout historyFlowLayout;
    private List<String> hotList;
    private List<String> historyList;
    private LinearLayout historyContainer;
    private TextView clearHistoryView;
    /**
     * Read from the launching intent's "SEARCH_TYPE" extra and passed unchanged to every search
     * this screen starts.
     */
    private String searchType;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_search);
        //初始化推送服务
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViews();
        // The hot-word reply arrives in onResponse. The request is tagged with this activity so it
        // can be matched by tag in the request queue.
        Request request = ApiRequests.loadHotWords(this);
        request.setTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clearHis:
                // Clears the stored history as well as the views, so the section stays hidden on
                // the next onResume.
                App.session.clearSearchHistory();
                historyFlowLayout.clearAll();
                historyContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews has already filled the history once. clearAll runs before refilling because
        // fillFlowLayout appends, so without it the first resume would show every word twice.
        historyList = App.session.getSearchHistory();
        if (historyList != null && historyList.size() > 0) {
            historyFlowLayout.clearAll();
            fillFlowLayout(historyFlowLayout, historyList);
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse responseObject) {
        if (responseObject instanceof DefaultSearchResponse) {
            // Status codes of 200 or above only show the retry toast. Hot words are filled only
            // for lower codes that report success.
            if (((DefaultSearchResponse) responseObject).getStatusCode() >= 200) {

                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DefaultSearchResponse) responseObject).isSuccess()) {
                hotList = ((DefaultSearchResponse) responseObject).getData().getHotList();
                // Not cleared first, because hot words are requested only once, in onCreate.
                fillFlowLayout(hotFlowLayout, hotList);
            }
        }
    }


    @Override
    public void onError(int requestCode, VolleyError error) {
    }

    private void initViews() {
        searchEditText = (ClearEditText) findViewById(R.id.searchFrame);
        hotFlowLayout = (FlowLayout) findViewById(R.id.hotFlowLayout);
        historyFlowLayout = (FlowLayout) findViewById(R.id.historyFlowLayout);
        historyContainer = (LinearLayout) findViewById(R.id.historySearch);
        clearHistoryView = (TextView) findViewById(R.id.clearHis);

        // The history is read here so refreshHistoryView can fill it before the first onResume
        // refreshes it again.
        historyList = App.session.getSearchHistory();
        refreshHistoryView();
        readSearchType();
        // Index 0 of getCompoundDrawables is the left drawable, and indices 1 to 3 are top, right
        // and bottom.
        Drawable d1 = searchEditText.getCompoundDrawables()[0];
        if (d1 != null) {
            int width = (int) getResources().getDimension(R.dimen.x50);
            int height = (int) getResources().getDimension(R.dimen.y50);
            // setCompoundDrawables uses each drawable's current bounds, so the left icon is sized
            // to the x50 by y50 dimensions and the other three drawables are passed back
            // unchanged.
            d1.setBounds(0, 0, width, height);
            searchEditText.setCompoundDrawables(d1, searchEditText.getCompoundDrawables()[1], searchEditText.getCompoundDrawables()[2], searchEditText.getCompoundDrawables()[3]);
        }
        bindListeners();
    }

    /**
     * 刷新历史搜索控件
     */
    private void refreshHistoryView() {
        if (historyList != null && historyList.size() > 0) {
            fillFlowLayout(historyFlowLayout, historyList);
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 读取searchType
     */
    private void readSearchType() {
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        // Only "ARTICLE_SEARCH" changes the hint. Any other or missing type keeps the hint from
        // the layout.
        if (TextUtils.equals("ARTICLE_SEARCH", searchType)) {
            searchEditText.setHint("输入文章关键字");
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // 软键盘动作不带按键事件时直接搜索
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            keyword = searchEditText.getText().toString().trim();
                            // A keyword that is empty after trimming starts no search, though the
                            // action is still consumed.
                            if (!TextUtils.isEmpty(keyword)) {
                                Intent intent = new Intent(UniversalSearchActivity.this, CommonSearchActivity.class);
                                intent.putExtra("KEYWORDS", keyword);
                                intent.putExtra("SEARCH_TYPE", searchType);
                                // The keyword is added to history before the launch, so onResume
                                // shows it when the user comes back. The field is cleared for the
                                // next search.
                                App.session.addSearchHistory(keyword);
                                searchEditText.setText("");
                                startActivity(intent);
                            }
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        clearHistoryView.setOnClickListener(this);
    }

    /**
     * 灌入数据，refresh flow layout
     */
    private void fillFlowLayout(FlowLayout flowLayout, List<String> words) {
        // getDimension returns pixels, which is why the text size is later applied with
        // COMPLEX_UNIT_PX.
        int rightMargin = (int) getResources().getDimension(R.dimen.x29);
        int bottomMargin = (int) getResources().getDimension(R.dimen.y29);
        float textSize = getResources().getDimension(R.dimen.x35);
        int textPaddingHorizontal = (int) getResources().getDimension(R.dimen.x47);
        int textPaddingVertical = (int) getResources().getDimension(R.dimen.y27);
        for (String word : words) {
            TextView textView = new TextView(UniversalSearchActivity.this);
            // Each word is rendered as HTML. The click handler reads back the rendered text, so
            // any markup is gone from the keyword it sends.
            textView.setText(Html.fromHtml(word));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = rightMargin;
            params.bottomMargin = bottomMargin;
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.def_hot_text_color));
            textView.setBackgroundColor(Color.GRAY);
            // This drawable replaces the gray background colour set on the line above.
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_default_search_text));
            textView.setPadding(textPaddingHorizontal, textPaddingVertical, textPaddingHorizontal, textPaddingVertical);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UniversalSearchActivity.this, CommonSearchActivity.class);
                    // The trimmed displayed text becomes both the search keyword and the new
                    // history entry.
                    intent.putExtra("KEYWORDS", textView.getText().toString().trim());
                    intent.putExtra("SEARCH_TYPE", searchType);
                    App.session.addSearchHistory(textView.getText().toString().trim());
                    startActivity(intent);
                }
            });
            // Views are appended after any already in the layout. This method never clears them.
            flowLayout.addView(textView);
        }
    }
}
