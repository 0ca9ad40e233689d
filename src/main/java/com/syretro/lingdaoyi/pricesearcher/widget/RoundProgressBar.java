/*
 * Draws a ring in circleColor, then optional centre text, then a progress arc in
 * circleProgressColor, all sized from the view's width. The constructor reads text size, stroke
 * width, max, text visibility and style from XML. Colours and text come only from setters, so both
 * colours stay 0, fully transparent, until set. onDraw picks the text by textMode and the arc by
 * style. The setRun… setters and updateTextAndMode repaint at once; the plain setters wait for the
 * next draw.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * 圆形进度条
 * 支持显示文字
 * 支持带百分号的文字
 * 支持填充样式和圆弧样式
 */

public class RoundProgressBar extends View {



    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环颜色
     */
    private int circleColor;

    /**
     * 圆环进度颜色
     */
    private int circleProgressColor;

    /**
     * 显示文字模式：纯文本，百分比
     */
    private int textMode = MODE_PERCENT;

    /**
     * MODE_NONE and MODE_FILL match no text branch in onDraw, so neither draws any text.
     */
    public final static int MODE_NONE = 0;//隐藏
    public final static int MODE_FILL = 1;
    public final static int MODE_PERCENT = 2;//百分比
    public final static int MODE_TEXT = 3;//文本
    public final static int MODE_ROTATED_TEXT = 4;//旋转文本

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    public float textDegree;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean showText;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * 显示的文本
     */
    private String text;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        textSize = mTypedArray.getDimension(4, 16);
        // The dimension is cut to an int and then shrunk by scaleToScreen, so the default 16
        // becomes 11 in portrait.
        textSize = scaleToScreen(App.appContext,(int)textSize);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);
        showText = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(7, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width alone gives both centre coordinates, so the ring is laid out as if the view
        // were square.
        int centerX = getWidth() / 2; //获取圆心的x坐标
        // The radius is inset by half the stroke so the ring stays inside the width. Width 200 and
        // roundWidth 10 give radius 95, whose stroke reaches from x 0 to x 200.
        int radius = (int) (centerX - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿  //抗锯齿，文字边缘平滑
        canvas.drawCircle(centerX, centerX, radius, paint); //画出圆环
        Log.e("log",centerX+"");

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        //字体偏移
        paint.setTextSkewX(0f);

        //加粗
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        if (textMode == MODE_PERCENT) {
            // Progress 30 of max 120 gives 25%. With max 0 the float division gives NaN, cast to
            // 0, or Infinity, cast to Integer.MAX_VALUE; the Infinity case fails the range check
            // below, so no text is drawn.
            int percent = (int) (((float) progress / (float) max) * 100);
            float textWidth = paint.measureText(percent + "%"); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            if (showText && percent >= 0 && percent <= 100 && style == 0) {
                // The baseline sits half a text size below the centre, which roughly centres the
                // digits vertically.
                canvas.drawText(percent + "%", centerX - textWidth / 2, centerX + textSize / 2, paint); //画出进度百分比
            }
        } else if (textMode == MODE_TEXT) {
            if (showText && style == 0) {
                // A separate TextPaint lays the text out in a StaticLayout 2 × textSize wide,
                // which wraps longer text onto centred lines.
                TextPaint paint = new TextPaint();
                paint.setTextSize(textSize);
                float textWidth = paint.measureText(text);
                paint.setColor(textColor);
                paint.setAntiAlias(true);  //消除锯齿
                StaticLayout layout = new StaticLayout(text, paint, (int) (textSize * 2),
                        Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, true);
                canvas.save();
                // Shifting left by textSize centres that 2 × textSize wide block on centerX.
                canvas.translate(centerX - (int) textSize, (centerX - textSize) / 2 + 6);
                layout.draw(canvas);
                canvas.restore();
            }
        } else if (textMode == MODE_ROTATED_TEXT) {
            if (showText && style == 0) {
                paint.setTextSize(textSize);

                // 设置粗体
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                // 取得文字宽度
                float textWidth = paint.measureText(text);
                // In portrait these scale to offsets of 4 and 5 pixels.
                int textWidthHigh = scaleToScreen(App.appContext,6);
                int textWidthBtLine = scaleToScreen(App.appContext,8);
                // The canvas turns -45 degrees about a point near the right edge, the text is
                // drawn, and then the canvas turns back +45 degrees about the same point, so later
                // drawing is not rotated.
                canvas.rotate(-45f,centerX*2 -textWidth/2, centerX - textSize/2+textWidthHigh);
                canvas.drawText(text, centerX - textWidth / 2, textWidthBtLine + (centerX - textSize/2),  paint);
                canvas.rotate(45f,centerX*2 -textWidth/2, textWidthHigh + (centerX - textSize/2));
            }
        }
        // Stroke width and colour are set again because the text steps above changed them.
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centerX - radius, centerX - radius, centerX
                + radius, centerX + radius);  //用于定义的圆弧的形状和大小的界限

        //0是空心，1是实心
        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // Angles run clockwise from 3 o'clock, so the arc starts at 295 degrees. The sweep
                // uses integer math: progress 30 of 120 gives 90 degrees, and max 0 draws nothing.
                canvas.drawArc(oval, 295, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Progress is left as it is, so a max lowered below it pushes the percentage past 100,
        // which hides the text, and the sweep past 360.
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped to max, so the next test always holds and every
        // non-negative call stores the value and repaints. postInvalidate can be called off the UI
        // thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextDegree(float degree) {
        this.textDegree = degree;
    }

    public void setTextAndMode(String text, int mode) {
        // Stores without repainting. MODE_TEXT and MODE_ROTATED_TEXT measure this text, so it must
        // be non-null before a draw in those modes.
        this.text = text;
        this.textMode = mode;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // The value is used as pixels on the next draw and does not pass through scaleToScreen.
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void updateTextAndMode(String text, int mode) {
        this.text = text;
        this.textMode = mode;
        postInvalidate();
    }

    public void setRunCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
        postInvalidate();
    }

    public void setRunCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    public void setRunTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setRunTextDegree(float degree) {
        this.textDegree = degree;
        postInvalidate();
    }
    /**
     * Divides y by 1.5 and rounds. In portrait, (height*y)/height is just y, so 16 gives 11. In
     * landscape the integer division by width comes first: 16 on a 1920×1080 display gives
     * 17280/1920 = 9, then 6.
     */
    public static int scaleToScreen(Context context,int y){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        DisplayMetrics dm=App.appContext.getResources().getDisplayMetrics();
        float density = dm.density;
        if(width <= height) {
            return (int) Math.round((height * y) / height/1.5);
        }else
            return (int) Math.round((height * y) / width/1.5);
    }

}
