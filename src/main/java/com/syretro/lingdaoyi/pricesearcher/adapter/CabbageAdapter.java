/*
 * Drives a flash-sale list in a RecyclerView: row 0 is a head with the promotion image and an
 * hours, minutes and seconds countdown, and each later row is one sale item with a buy button. A
 * Handler lowers remainingSeconds once a second, posts the next tick and redraws every row, so the
 * head digits and the buttons follow the clock. The tick chain ends when the count reaches zero or
 * the activity is finishing. The buy button shows ended, restocking or buy, and a press opens the
 * login screen or the purchase screen depending on the session ticket. updateData swaps in new
 * data and restarts the countdown from the new promotion time.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.CabbageActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.testActivity;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CabbageHeadViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CabbageItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.SimpleViewHolder;

import org.base.net.ResponseListeners;

import java.util.List;

public class CabbageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_TIMER = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ITEM = 3;
    public static final int TYPE_FOOTER = 4;

    /**
     * These share their values with TYPE_ITEM and TYPE_FOOTER, so a switch on the view type cannot
     * tell them apart.
     */
    public static final int TYPE_ITEM_ALT = 3;
    public static final int TYPE_FOOTER_ALT = 4;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_EMPTY = 2;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Seconds left in the sale; the constructor overwrites this starting value in both of its
     * branches before any tick runs.
     */
    private long remainingSeconds = -2L;

    /**
     * Row i + 1 shows element i, because row 0 is always the head.
     */
    private List<IndexGoodsResponse.DataEntity.EventListEntity> eventList;//秒杀商品列表
    private OnItemClickListener listener;//item的点击事件
    /**
     * Used to inflate rows, to reach the image loader, to start the login and purchase screens,
     * and to stop ticking once it is finishing.
     */
    private CabbageActivity activity;
    private SalesPromotionResponse promotion;

    //倒计时的hanlder
    private Handler countdownHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Each tick lowers the count by one and posts the next tick a second later. With a
            // goods time of 3, the ticks at 0 s, 1 s and 2 s leave 2, 1 and 0, and the tick at 3 s
            // does nothing, which ends the chain.
            if(remainingSeconds>0 && !activity.isFinishing()) {
                if(Long.valueOf(promotion.getData().getSysColumns().getGoodsTime())==remainingSeconds){
                }
                remainingSeconds--;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                // This rebinds every row, not only the head, so the item buttons switch to the
                // ended state on the tick that reaches zero.
                notifyDataSetChanged();
            }
        }

        ;
    };
    /**
     * The Handler above uses the Looper of the thread that creates the adapter, and its ticks run
     * on that thread.
     */
    public CabbageAdapter(CabbageActivity activity, SalesPromotionResponse promotion, IndexGoodsResponse response) {
        this.activity = activity;
        this.promotion = promotion;
        this.eventList = response.getData().getEventList();
        // Without a promotion the count is zero, so the first tick ends the chain at once and
        // every item shows ended.
        if(this.promotion==null){
            remainingSeconds=0;
        }else{
            remainingSeconds = Long.valueOf(this.promotion.getData().getSysColumns().getGoodsTime());
        }
        // The first tick runs straight away, so the head first shows one second less than the
        // goods time.
        countdownHandler.sendEmptyMessage(0);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEAD://headView
                View headView = LayoutInflater.from(activity).inflate(R.layout.item_cabbage_head_view, parent, false);
                holder = new CabbageHeadViewHolder(headView);
                break;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(activity).inflate(R.layout.item_empty_cabbage_view, parent, false);
                holder = new SimpleViewHolder(emptyView);
                break;
            case TYPE_ITEM:
                holder = new CabbageItemViewHolder(LayoutInflater.from(activity).inflate(
                        R.layout.item_cabbage, parent, false),
                        listener);
                break;
            // getItemViewType only returns head, empty or item, so the adapter's own types never
            // reach this branch.
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This runs before the switch because the item case below sets the button only while time
        // remains. A recycled holder would otherwise keep an enabled buy state from an earlier
        // bind.
        if(holder instanceof CabbageItemViewHolder&&(promotion==null ||remainingSeconds<=0)){
            ((CabbageItemViewHolder) holder).buying.setText("已结束");
            ((CabbageItemViewHolder) holder).buying.setBackgroundResource(R.drawable.buying_finish);
            ((CabbageItemViewHolder) holder).buying.setEnabled(false);

        }
        // TYPE_EMPTY has no case here, so an empty row shows its inflated layout unchanged.
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                CabbageHeadViewHolder headViewHolder = (CabbageHeadViewHolder) holder;
                // With no promotion the digits are hidden, and the return also skips the head
                // image and the countdown text.
                if(promotion==null){
                    headViewHolder.hourText.setVisibility(View.GONE);
                    headViewHolder.minuteText.setVisibility(View.GONE);
                    headViewHolder.secondText.setVisibility(View.GONE);
                    return;
                }
                headViewHolder.hourText.setVisibility(View.VISIBLE);
                headViewHolder.minuteText.setVisibility(View.VISIBLE);
                headViewHolder.secondText.setVisibility(View.VISIBLE);
                ResponseListeners.getInstance(activity).getImageLoader().get(promotion.getData().getSysColumns().getImageUrl(),
                        ImageLoader.getImageListener(headViewHolder.headImage, R.mipmap.default_img, R.mipmap.default_img));
                // The head is rebound on every tick through notifyDataSetChanged, and that redraws
                // these digits each second.
                setCountdownText(remainingSeconds, holder);
                break;
            case TYPE_ITEM:

                // Subtract one to skip the head row.
                final IndexGoodsResponse.DataEntity.EventListEntity eventItem = eventList.get(position - 1);
                final CabbageItemViewHolder cabbageItemViewHolder = (CabbageItemViewHolder) holder;

                ResponseListeners.getInstance(activity).getImageLoader().get(eventItem.getImageUrl(),
                        ImageLoader.getImageListener(cabbageItemViewHolder.image, R.mipmap.default_img, R.mipmap.default_img));


                cabbageItemViewHolder.title.setText(eventItem.getGoodsTitle());
                cabbageItemViewHolder.details.setText(eventItem.getDesc());
                cabbageItemViewHolder.currentPrice.setText(eventItem.getPresentPrice());
                cabbageItemViewHolder.prePrice.setText("¥ " + eventItem.getOriginalPrice() + " ");
                int limitation = eventItem.getLimitation();
                // A limitation of -1 means no purchase limit. Any other value is shown as a count,
                // so 2 gives the label for a limit of two pieces.
                if(limitation==-1){
                    ((CabbageItemViewHolder) holder).limitFlag.setText("不限购");
                }else{
                    ((CabbageItemViewHolder) holder).limitFlag.setText("限购"+limitation+"件");
                }
                // The stock check only applies while time remains. At zero, the ended state set
                // before the switch stays in place.
                if(remainingSeconds>0){
                    if(!eventList.get(position-1).isIfInStock()){
                        ((CabbageItemViewHolder) holder).buying.setText("补货中");
                        ((CabbageItemViewHolder) holder).buying.setBackgroundResource(R.drawable.buying_finish);
                        ((CabbageItemViewHolder) holder).buying.setEnabled(false);
                    }else{
                        ((CabbageItemViewHolder) holder).buying.setText("去抢购");
                        ((CabbageItemViewHolder) holder).buying.setBackgroundResource(R.drawable.cabbage_buying);
                        ((CabbageItemViewHolder) holder).buying.setEnabled(true);
                    }
                }

                // The listener is replaced on every bind and captures the position from that bind.
                // A disabled button does not fire it.
                cabbageItemViewHolder.buying.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(eventItem.getGoodsId())){
                            // An empty session ticket sends the user to log in. Otherwise the
                            // purchase screen gets the goods id, the sell model and a quantity of
                            // "1", and request code 200 routes its result back to the activity.
                            if(TextUtils.isEmpty(App.session.getTicket())){
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                            }else{
                                Intent intent=new Intent(activity,testActivity.class);
                                intent.putExtra("buyId", eventList.get(position-1).getGoodsId());
                                intent.putExtra("sellModel", eventList.get(position-1).getSellModel());
                                intent.putExtra("goodsNum", String.valueOf(1));
                                activity.startActivityForResult(intent,200);
                            }
                        }
                    }
                });


                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the head. A null list gives no rows, and an empty list gives only the
        // head.
        return eventList != null ? eventList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the head and every later position is an item. The empty type is checked
        // first, but only for position 1 when the list is null or empty.
        if ((eventList == null || eventList.size() == 0) && position == 1)
            return TYPE_EMPTY;
        else if (position == 0)
            return TYPE_HEAD;
        else
            return TYPE_ITEM;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Splits a count of seconds into two-digit fields. For 3725 s this gives s = 5, m = 3720 / 60
     * % 60 = 2 and h = (62 - 2) / 60 % 24 = 1, shown as 01:02:05. Hours wrap at 24, so 90000 s
     * shows 01:00:00.
     */
    private void setCountdownText(long duration, RecyclerView.ViewHolder holder) {
        CabbageHeadViewHolder headViewHolder = (CabbageHeadViewHolder) holder;
        // Zero or negative counts show all zeros.
        if (duration <= 0) {
            headViewHolder.hourText.setText("00");
            headViewHolder.minuteText.setText("00");
            headViewHolder.secondText.setText("00");
            return;
        }
        //获取秒
        long s = duration % 60;
        //获取分
        long m = (duration - s) / 60 % 60;
        //获取时
        long h = (duration / 60 - m) / 60 % 24;
        String second = Long.toString(s);
        // Pad each field to two digits, so 5 becomes "05".
        if (s < 10)
            second = "0" + second;
        String minute = Long.toString(m);
        if (m < 10)
            minute = "0" + minute;
        String hour = Long.toString(h);
        if (h < 10)
            hour = "0" + hour;
        headViewHolder.hourText.setText(hour);
        headViewHolder.minuteText.setText(minute);
        headViewHolder.secondText.setText(second);
    }

    /**
     * This only swaps the list. The countdown and the promotion are left as they are.
     */
    public void setEventList(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        this.eventList = eventList;


        notifyDataSetChanged();

    }
    /**
     * Unlike the constructor, this dereferences promotion straight away, so it must not be null
     * here.
     */
    public void updateData(SalesPromotionResponse promotion, IndexGoodsResponse response) {
        this.eventList = response.getData().getEventList();
        this.promotion = promotion;
        remainingSeconds = Long.valueOf(this.promotion.getData().getSysColumns().getGoodsTime());
        // Dropping the pending tick before posting a new one keeps a single chain running. Two
        // chains would each lower the count, and it would fall two seconds per second.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessage(0);
        notifyDataSetChanged();
    }

    /**
     * Adds to the list currently held, so that list must be non-null and must accept additions.
     */
    public void addEventList(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        this.eventList.addAll(eventList);

        notifyDataSetChanged();

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
    /**
     * Exposes the live count that the ticks lower.
     */
    public long getRemainingSeconds(){
        return remainingSeconds;
    }
}
