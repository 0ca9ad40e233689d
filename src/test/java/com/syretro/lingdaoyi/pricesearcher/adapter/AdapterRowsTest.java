package com.syretro.lingdaoyi.pricesearcher.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationCourtesyListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The app's adapters fed with the backend stand-in's answers: what each row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRowsTest {

    /**
     * Parent for created holders; the banner test also lays it out.
     */
    private RecyclerView parent;

    @Before
    public void setUp() {
        App.appContext = RuntimeEnvironment.getApplication();
        parent = new RecyclerView(App.appContext);
        parent.setLayoutManager(new LinearLayoutManager(App.appContext));
    }

    @Test
    public void footerRowFollowsTheGoodsAndShowsTheLoadState() throws IOException {
        IndexGoodsResponse goods = parse("goods/getGoodsList.json", IndexGoodsResponse.class);
        IndexGoodsAdapter3 adapter = new IndexGoodsAdapter3(goods);
        // Goods take positions 0 to size-1, so the footer sits at size; with three goods it is row
        // 3 of four.
        int footer = goods.getData().getEventList().size();

        assertEquals(footer + 1, adapter.getItemCount());
        // State 1 gives the loading text and state 3 the end text; the row is created and bound
        // again after each change to read the new text.
        adapter.setFooterState(1);
        assertEquals("正在加载更多...", text(row(adapter, footer).itemView, R.id.footerView));
        adapter.setFooterState(3);
        assertEquals("没有更多的数据了", text(row(adapter, footer).itemView, R.id.footerView));
    }

    @Test
    public void invitationListStartsWithTopAndShareRowsAndShowsAnEmptyRowWithoutInvitations() throws IOException {
        InvitationCourtesyListResponse response = parse("invitation/getInvitationList.json", InvitationCourtesyListResponse.class);
        InvitationAdapter adapter = new InvitationAdapter(null, response);
        // Four rows with the file's invitations; the test does not check the type at position 2.
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(InvitationAdapter.VIEW_TYPE_TOP, InvitationAdapter.VIEW_TYPE_BOTTOM,
                InvitationAdapter.VIEW_TYPE_ITEM), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(3)));

        // Clearing the response's own list changes the count without a new adapter, leaving top,
        // share and an empty row.
        response.getData().getInvitationList().clear();
        assertEquals(3, adapter.getItemCount());
        assertEquals(InvitationAdapter.VIEW_TYPE_EMPTY, adapter.getItemViewType(2));
    }

    @Test
    public void bannerListShowsItsHeaderViewOnce() {
        BannerAdapter adapter = new BannerAdapter();
        TextView header = new TextView(App.appContext);
        adapter.setHeaderView(header);
        parent.setAdapter(adapter);
        // Without a layout pass the RecyclerView creates no child views.
        AppFlow.layout(parent);
        // A single child shows that the header is not added a second time as another row.
        assertEquals(1, parent.getChildCount());
        assertEquals(header, parent.getChildAt(0));
    }

    /**
     * Uses the position's view type, so header, footer and item rows each get their own holder.
     */
    private RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T> T parse(String path, Class<T> type) throws IOException {
        // The path resolves against the test's working directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/api", path)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, type);
    }
}
