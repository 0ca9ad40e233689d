/*
 * Defines a RecyclerView adapter with view type ids for coupon rules, full-cut coupons, rebates,
 * cash coupons and a load-more footer. onCreateViewHolder inflates a layout and holder per type.
 * getItemViewType makes the last position the footer. On bind, the footer's progress bar, text and
 * layout follow the current footerState, which setFooterState changes before rebinding the whole
 * list. Two private helpers build a QR code bitmap with ZXing and paint a logo, scaled down, at
 * its center.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PromotionInfoResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CashCouponViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CouponFullCutViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CouponRuleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.InvitationShareViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.InvitationTopViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RebateViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_COUPON_RULE = 0;
    public static final int TYPE_FULL_CUT = 1;
    public static final int TYPE_REBATE = 2;
    public static final int TYPE_CASH_COUPON = 3;

    public static final int TYPE_FOOTER = 4;

    /**
     * Footer states passed to setFooterState. onBindViewHolder maps each one to a progress-bar
     * visibility and text, or to hiding or emptying the load layout.
     */
    public static final int FOOTER_STATE_PULL_UP = 0;          // 提示上拉加载更多
    public static final int FOOTER_STATE_LOADING = 1;          // 正在加载更多
    public static final int FOOTER_STATE_HIDDEN = 2;           // 隐藏footer
    public static final int FOOTER_STATE_NO_MORE = 3;          // 没有更多内容
    public static final int FOOTER_STATE_REMOVED = 4;          // 移除footer内容

    private Activity activity;
    private List<String> items;
    private static PopupWindow popupWindow = null;
    private int defaultViewType = TYPE_FULL_CUT;
    /**
     * Starts at the pull-up prompt until a caller sets another state.
     */
    private int footerState = FOOTER_STATE_PULL_UP;      // 默认上拉加载

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            // 优惠券规则
            case TYPE_COUPON_RULE:
                // The content rows inflate with the parent view's context.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_rule, parent, false);
                viewHolder = new CouponRuleViewHolder(view);
                break;

            // 满减优惠券
            case TYPE_FULL_CUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_full_cut, parent, false);
                viewHolder = new CouponFullCutViewHolder(view);
                break;
            // 返利
            case TYPE_REBATE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rebate, parent, false);
                viewHolder = new RebateViewHolder(view);
                break;
            // 现金券
            case TYPE_CASH_COUPON:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_coupon, parent, false);
                viewHolder = new CashCouponViewHolder(view);
                break;

            // Footer
            case TYPE_FOOTER:
                // Unlike the other rows, the footer inflates from the application context rather
                // than the parent view's context.
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_COUPON_RULE:
                InvitationTopViewHolder invitationTopViewHolder = (InvitationTopViewHolder) holder;
                break;
            case TYPE_FULL_CUT:
                InvitationShareViewHolder invitationShareViewHolder = (InvitationShareViewHolder) holder;
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

                // 根据加载状态做出相应界面变化
                switch (footerState) {
                    case FOOTER_STATE_PULL_UP:
                        // The pull-up and no-more states both hide the spinner and differ only in
                        // the text shown.
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("上拉加载更多...");
                        break;
                    case FOOTER_STATE_LOADING:
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.footerText.setText("正在加载更多...");
                        break;
                    case FOOTER_STATE_HIDDEN:
                        // Hides the whole load layout, spinner and text together.
                        footerViewHolder.loadLayout.setVisibility(View.GONE);
                        break;

                    case FOOTER_STATE_NO_MORE:
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("没有更多的数据了");
                        break;
                    case FOOTER_STATE_REMOVED:
                        // Removes the layout's child views instead of hiding it, leaving an empty
                        // container in place.
                        footerViewHolder.loadLayout.removeAllViews();
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据不同的position返回不同的View type
        return position == 0 || (position > 0 && position < getItemCount() - 1) ?
                TYPE_COUPON_RULE : TYPE_FOOTER;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        notifyDataSetChanged();
    }

    /**
     * 根据链接生成二维码
     * @param content
     */
    private Bitmap createQrCode(String content, int width, int height) {
        // Stays null when ZXing throws WriterException, so callers receive null instead of an
        // exception.
        Bitmap qrBitmap = null;
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        // 设置字符集
        Map<EncodeHintType, Object> qrCodeHints = new HashMap<EncodeHintType, Object>();
        // Sets UTF-8 as the character set so that non-ASCII content is encoded as UTF-8 bytes.
        qrCodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // 创建生成图像对象
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE,  width, height, qrCodeHints);

            // Row-major buffer in which a cell at (column, row) sits at row * width + column. With
            // width 200, cell (3, 2) is index 403.
            int[] pixels = new int[width * height];
            // 开始利用二维码数据创建Bitmap图片，分别设为黑（0x000000）白（0xffffff）两色
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    if (bitMatrix.get(column, row)) {
                        pixels[row * width + column] = 0x000000;
                    } else {
                        pixels[row * width + column] = 0xffffffff;
                    }
                }
            }
            // Builds the bitmap from the buffer with stride equal to width, so each row follows
            // directly after the previous one.
            qrBitmap = Bitmap.createBitmap(pixels, 0, width,
                    width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }

    /**
     * 在二维码中心绘制logo
     * @return
     */
    private Bitmap drawLogoOnQr(Bitmap qrBitmap, Bitmap logoBitmap) {
        // Both bitmaps must be non-null, since their sizes are read at once.
        int qrImgWidth = qrBitmap.getWidth();
        int qrImgHeight = qrBitmap.getHeight();
        int logoImgWidth = logoBitmap.getWidth();
        int logoImgHeight = logoBitmap.getHeight();

        // Draws into a fresh ARGB_8888 copy the size of the QR code, so the input bitmap is not
        // drawn on.
        Bitmap resultBitmap = Bitmap.createBitmap(qrImgWidth, qrImgHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        // Saves the canvas so that restore below undoes the scale applied for the logo.
        canvas.save(Canvas.ALL_SAVE_FLAG);

        float scale = 1.0f;
        // Doubles the divisor until the logo fits within a fifth of the QR code on both axes,
        // using integer fifths. For a 500x500 QR code and a 300x300 logo, the limit is 100: 300
        // and 150 are too big, and 75 fits, so the scale ends at 4.
        while ((logoImgWidth / scale) > (qrImgWidth / 5) || (logoImgHeight / scale) > (qrImgHeight / 5)) {
            scale *= 2;
        }
        // Scaling about the QR code's center keeps a centered drawing centered. In the example
        // above, the logo drawn at 100 to 400 keeps its center at 250 and shrinks to 75 pixels.
        canvas.scale((1.0f / scale), (1.0f / scale), (qrImgWidth / 2), (qrImgHeight / 2));

        canvas.drawBitmap(logoBitmap, (qrImgWidth - logoImgWidth) / 2, (qrImgHeight - logoImgHeight) / 2, null);
        canvas.restore();
        return resultBitmap;
    }

    public void setPromotionData(PromotionInfoResponse couponRuleData, IndexGoodsResponse couponFullCutList) {
        notifyDataSetChanged();
    }


    /**
     *  刷新数据
     */
    public void appendEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        notifyDataSetChanged();
    }

    /**
     *  设置状态信息，如果状态改变，则修改界面上footerView的文本信息
     */
    public void setFooterState(int footerState) {
        // Rebinds the whole list, not just the footer, so that the footer shows the new state.
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }
}
