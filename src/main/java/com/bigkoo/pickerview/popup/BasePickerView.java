/*
 * Shows a full-screen popup. It inflates a layout, attaches it to the activity's content frame,
 * and animates the inner container into view; dismissing plays the exit animation and then
 * detaches the layout. The constructor builds the views, then the animations, then calls the
 * onInit hook, so subclasses can fill contentContainer in onInit. The showing and dismissing
 * flags, together with whether popupView has a parent, keep show and dismiss from running twice
 * while an animation is in progress. Subclasses look up their own widgets through findViewById2,
 * which searches only the content container.
 */
package com.bigkoo.pickerview.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;

public class BasePickerView {
    private Context context;
    /**
     * The activity's root content frame (android.R.id.content); popupView is added to it in show
     * and removed from it in onDismissed.
     */
    private ViewGroup contentView;
    private ViewGroup popupView;
    /**
     * Holds the picker widgets and is the view that animates; it sits at the bottom of popupView,
     * full width and as tall as its content.
     */
    protected ViewGroup contentContainer;

    private OnDismissListener dismissListener;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * showing is set before the view is attached, so a second show call is ignored; dismissing
     * blocks repeated dismiss calls until onDismissed clears both flags.
     */
    private boolean showing;
    private boolean dismissing;

    /**
     * gravity is read only when the animations are created, so with this fixed value both
     * animations are the bottom-gravity ones from PickerViewAnimateUtil.
     */
    private int gravity = Gravity.BOTTOM;
    private final FrameLayout.LayoutParams contentLayoutParams
            = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public BasePickerView(Context context) {
        this.context = context;
        initViews();
        initAnimations();
        onInit();
    }
    protected void onInit() {
    }

    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Casts the context to Activity, so the constructor needs an Activity context; any other
        // context throws ClassCastException here.
        contentView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing contentView as parent with attachToRoot false gives the inflated root layout
        // params without adding it; show adds it later.
        popupView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, contentView, false);
        popupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) popupView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentLayoutParams);
    }

    protected void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }
    private void showView(View view) {
        contentView.addView(view);
        contentContainer.startAnimation(inAnimation);
    }
    /**
     * show the popup view
     */
    public void show() {
        // Returns early when the popup is attached or already flagged, so the same view is never
        // added twice, which would throw because a view can have only one parent.
        if (isShowing())
            return;

        showing = true;
        showView(popupView);
    }
    public boolean isShowing() {
        // Stays true from show until onDismissed, including while the exit animation runs, because
        // the flag is cleared only there.
        return popupView.getParent() != null || showing;
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }

        dismissing = true;
        // A fresh listener is set on each dismiss, and the layout is detached only when the out
        // animation ends so the exit is visible.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    // Posting defers the removal to a later pass of the main loop instead of
                    // removing the view inside the animation callback itself.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            onDismissed();
                        }
                    });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnimation);
    }
    /**
     * Resets both flags so the popup can be shown again, then notifies the listener; being public,
     * it can also drop the popup without the exit animation.
     */
    public void onDismissed() {
        contentView.removeView(popupView);
        showing = false;
        dismissing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
    /**
     * Create in animation
     *
     * @return animation used for popup view enter
     */
    public Animation createInAnimation() {
        // Asks PickerViewAnimateUtil for the resource matching gravity, with true selecting the
        // enter animation, then loads it against the context.
        int manimationStyle = PickerViewAnimateUtil.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(context, manimationStyle);
    }
    /**
     * Create out animation
     *
     * @return animation used for popup view exit
     */
    public Animation createOutAnimation() {
        int manimationStyle = PickerViewAnimateUtil.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(context, manimationStyle);
    }

    /**
     * Set dismiss listener
     *
     * @param dismissListener dismiss listener
     * @return the popup instance
     */
    public BasePickerView setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }


    public BasePickerView setOutsideTouchable(boolean touchable) {
        // With touchable false the listener is removed from outmost_container, so taps there no
        // longer dismiss the popup.
        View maskView = popupView.findViewById(R.id.outmost_container);
        if (touchable)
            maskView.setOnTouchListener(outsideTouchListener);
        else {
            maskView.setOnTouchListener(null);
        }
        return this;
    }
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on the first down event; returning false leaves the event unconsumed.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                dismiss();
            }
            return false;
        }
    };

    /**
     * Searches only inside contentContainer, not the whole popup layout.
     */
    public View findViewById2(int id) {
        return contentContainer.findViewById(id);
    }
}
