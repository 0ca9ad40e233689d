/*
 * ImageView that paints its drawable through a BitmapShader into a rounded rectangle, circle or
 * oval, with an optional stroked border. Setting an image turns the drawable into a bitmap and
 * rebuilds the shader with a centre-crop matrix. onSizeChanged recomputes the content and border
 * rectangles and the matrix for the new size. onDraw fills the chosen shape with the shader and
 * then strokes the border.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.utils.DrawableUtils;

public class RoundRectangle extends ImageView {

    private BitmapShader shader;
    private Bitmap bitmap;

    private float borderSize = 0;
    private int borderColor = Color.WHITE;
    /**
     * Any value other than SHAPE_CIRCLE or SHAPE_OVAL is drawn as a rounded rectangle.
     */
    private int shape = SHAPE_RECT;

    public static int SHAPE_RECT = 1;
    public static int SHAPE_CIRCLE = 2;
    public static int SHAPE_OVAL = 3;

    /**
     * The corner radius is shared by content and border; 0 gives square corners.
     */
    private float roundRadius = 0;

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF contentRect = new RectF();
    private RectF borderRect = new RectF();

    private final Matrix matrix = new Matrix();
    private Paint imagePaint = new Paint();

    /**
     * This constructor skips attribute loading, so only the field defaults apply.
     */
    public RoundRectangle(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
    }

    public RoundRectangle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs after the field initialisers, so the current field values serve as the
        // attribute defaults.
        loadAttributes(attrs);

        /**
         * 边框画笔
         */
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        this.imagePaint.setAntiAlias(true);
        // Calling super bypasses this class's setScaleType override. onDraw never calls
        // super.onDraw and paints only through the shader, so this type does not shape the image.
        super.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The bitmap is kept for updateShader, which sizes the crop matrix from it.
        bitmap = DrawableUtils.drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = DrawableUtils.drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type except CENTER_CROP throws; CENTER_CROP is accepted but not passed on, since
        // updateShader already crops that way.
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
                    scaleType));
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        shape = typedArray.getInt(0, shape);
        roundRadius = typedArray.getDimension(1, roundRadius);
        borderSize = typedArray.getDimension(2, borderSize);
        borderColor = typedArray.getColor(3, borderColor);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // The circle is centred and sized by the smaller side, so a 200×100 view shows a
            // circle of radius 50.
            if (shape == SHAPE_CIRCLE) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2,
                        imagePaint);
            }
            else if(shape == SHAPE_OVAL){
                canvas.drawOval(contentRect, imagePaint);
            }

            else {
                canvas.drawRoundRect(contentRect, roundRadius, roundRadius, imagePaint);
            }
        }

        if (borderSize > 0) {
            if (shape == SHAPE_CIRCLE) {
                // contentRect.right and bottom equal the width and height, so this centres the
                // border. The radius loses half the border so the stroke stays inside the view.
                canvas.drawCircle(contentRect.right / 2,
                        contentRect.bottom / 2,
                        Math.min(contentRect.right, contentRect.bottom) / 2 - borderSize / 2,
                        borderPaint);
            }
            else if(shape == SHAPE_OVAL){
                canvas.drawOval(borderRect, borderPaint);
            }
            else {
                canvas.drawRoundRect(borderRect, roundRadius, roundRadius, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateRects();
        updateShader();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void updateShader() {
        // ImageView's constructor can set an XML drawable before this class's field initialisers
        // run, so imagePaint can still be null then. bitmap has no initialiser, so the value
        // assigned at that point survives.
        if (this.imagePaint == null) {
            return;
        }

        // Without a bitmap, the paint keeps any earlier shader and only a redraw is requested.
        if (this.bitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        matrix.set(null);
        /*
         * Compute scaling factor.
         */
        float scale = Math.max(getWidth() * 1.f / bitmap.getWidth(),
                getHeight() * 1.f / bitmap.getHeight());

        /*
         * Compute how much the bitmap is shifted after scaling.
         */
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        // Half the overflow is pushed off each side, so in that example dx is about -33 and dy is
        // 0, which centres the crop.
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;

        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        invalidate();
    }

    private void updateRects() {
        this.contentRect.top = 0;
        this.contentRect.left = 0;
        this.contentRect.right = getWidth();
        this.contentRect.bottom = getHeight();

        // The inset is half the stroke because strokes are centred on the path: a 4px border in a
        // 100px-wide view uses 2 to 98 and paints 0 to 100.
        this.borderRect.top = this.borderSize / 2;
        this.borderRect.left = this.borderSize / 2;
        this.borderRect.right = getWidth() - (this.borderSize / 2);
        this.borderRect.bottom = getHeight() - (this.borderSize / 2);
    }

    public int getShape() {
        return this.shape;
    }

    public void setShape(int shape) {
        // Unlike the other setters, this one requests no redraw.
        this.shape = shape;
    }

    public float getBorderSize() {
        return this.borderSize;
    }

    public void setBorderSize(int size) {
        this.borderSize = size;
        this.borderPaint.setStrokeWidth(size);
        // The border rectangle is recomputed so its inset follows the new width.
        updateRects();
        invalidate();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        this.borderPaint.setColor(color);
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }
}
