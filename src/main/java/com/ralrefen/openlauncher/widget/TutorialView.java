/*
 * Full-screen overlay that points at one on-screen element. showTutorial inflates a fresh layout
 * and copies the given icon to the given position and size. It surrounds the icon with pulsing
 * rings, places the message by tutorialId and grows a highlight background into view. The ring
 * pulse is a loop: expandInnerRing ends by starting animateOuterRing and shrinkInnerRing, and
 * shrinkInnerRing ends by calling expandInnerRing again. The loop stops once the overlay is no
 * longer visible or its listeners are cleared. A tap anywhere records the tutorial as shown, stops
 * the rings, shrinks the highlight, hides the overlay and calls the dismiss listener.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralrefen.openlauncher.R;
import com.huyanh.base.view.TextViewExt;

import core.AppSettings;

import listener.OnTutorialDismissed;

import utils.AppHelper;

public class TutorialView extends RelativeLayout {
    private View highlightView;
    private ImageView iconView;
    private TextViewExt messageView;
    private ConstraintLayout container;
    /**
     * These views are looked up again on each showTutorial, because the layout is inflated anew
     * every time.
     */
    private View outerRing, innerRing;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The overlay stays hidden until showTutorial makes it visible.
        hideView();
    }

    /**
     * Grows the outer ring to 2x while fading it to 0.4 over 400 ms, then resets it to scale 1.1
     * and full alpha and hides it. Each pulse therefore starts from the inner ring's expanded
     * size.
     */
    private void animateOuterRing() {
        outerRing.animate().setDuration(400).scaleX(2f).scaleY(2f).alpha(0.4f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerRing.setScaleX(1.1f);
                outerRing.setScaleY(1.1f);
                outerRing.setAlpha(1f);
                outerRing.setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                outerRing.setVisibility(VISIBLE);
            }
        }).start();
    }

    /**
     * Expands the inner ring to 1.1 over 600 ms. The visibility check at the end is the loop's
     * only exit apart from cancelling with a null listener.
     */
    private void expandInnerRing() {
        innerRing.animate().setDuration(600).scaleX(1.1f).scaleY(1.1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getVisibility() == VISIBLE) {
                    animateOuterRing();
                    shrinkInnerRing();
                }
            }
        }).start();
    }

    /**
     * Runs for 400 ms alongside the outer ring's 400 ms burst, then restarts the expansion.
     */
    private void shrinkInnerRing() {
        innerRing.animate().setDuration(400).scaleX(1f).scaleY(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                expandInnerRing();
            }
        }).start();
    }

    private void hideView() {
        setVisibility(GONE);
    }

    /**
     * iconSize holds width and height and iconPos holds left and top, both in pixels relative to
     * the container. A size of 0 by 0 shows the message with no target.
     */
    public void showTutorial(Drawable iconDrawable, String message, final String tutorialId, int[] iconSize, int[] iconPos, final OnTutorialDismissed listener) {
        View view = inflate(getContext(), 2131493282, null);
        // Removing old children first keeps repeated calls from stacking layouts.
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = view.findViewById(R.id.container);
        highlightView = view.findViewById(R.id.highlight);
        iconView = view.findViewById(R.id.current_icon);
        outerRing = view.findViewById(R.id.outer_ring);
        innerRing = view.findViewById(R.id.inner_ring);
        messageView = view.findViewById(R.id.message);
        highlightView.setBackgroundResource(2131232128);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial is marked as shown as soon as it is tapped, before the closing
                // animation ends.
                AppSettings.getInstance().setTutorialShown(tutorialId);
                outerRing.animate().setListener(null).cancel();
                innerRing.animate().setListener(null).cancel();
                highlightView.animate().scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                        iconView.setImageDrawable(null);
                        if (listener != null) listener.onDismissed();
                    }
                }).start();
            }
        });
        highlightView.animate().setListener(null).cancel();
        outerRing.animate().setListener(null).cancel();
        innerRing.animate().setListener(null).cancel();

        try {
            // Drawing a mutated copy keeps changes made through iconView away from the caller's
            // drawable. When getConstantState() returns null, the resulting exception falls back
            // to the original drawable.
            iconView.setImageDrawable(iconDrawable.getConstantState().newDrawable().mutate());
        } catch (Exception ignored) {
            iconView.setImageDrawable(iconDrawable);
        }
        // The icon view is enlarged by twice the padding and shifted up and left by the padding,
        // so its content lands exactly on iconPos. For example, a 48x48 px icon at (100,200) with
        // a 24 px padding becomes a 96x96 view placed at (76,176).
        int padding = AppHelper.dpToPx(getContext(), 8);
        iconView.setPadding(padding, padding, padding, padding);

        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        iconLayoutParams.width = iconSize[0] + padding * 2;
        iconLayoutParams.height = iconSize[1] + padding * 2;

        ConstraintLayout.LayoutParams outerRingLayoutParams = (ConstraintLayout.LayoutParams) outerRing.getLayoutParams();
        // Both rings are square, sized from the larger icon side, so a wide icon still gets a
        // round ring.
        outerRingLayoutParams.width = Math.max(iconSize[0], iconSize[1]) + padding * 2;
        outerRingLayoutParams.height = Math.max(iconSize[0], iconSize[1]) + padding * 2;
        outerRing.setLayoutParams(outerRingLayoutParams);

        ConstraintLayout.LayoutParams innerRingLayoutParams = (ConstraintLayout.LayoutParams) innerRing.getLayoutParams();
        innerRingLayoutParams.width = Math.max(iconSize[0], iconSize[1]) + padding * 2;
        innerRingLayoutParams.height = Math.max(iconSize[0], iconSize[1]) + padding * 2;
        innerRing.setLayoutParams(innerRingLayoutParams);

        // Margins are zeroed because the position is set through constraint margins below, and
        // leftover margins would add to it.
        iconLayoutParams.leftMargin = 0;
        iconLayoutParams.topMargin = 0;
        iconView.setLayoutParams(iconLayoutParams);
        // The highlight starts at scale 0 so the animation at the end can grow it into view.
        highlightView.setScaleX(0);
        highlightView.setScaleY(0);
        ConstraintSet cs = new ConstraintSet();

        cs.clone(container);
        cs.clear(iconView.getId(), ConstraintSet.LEFT);
        cs.clear(iconView.getId(), ConstraintSet.TOP);
        cs.connect(iconView.getId(), ConstraintSet.LEFT, container.getId(), ConstraintSet.LEFT, iconPos[0] - padding);
        cs.connect(iconView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, iconPos[1] - padding);
        // The message is moved above the target, 32dp over the icon for these ids and over the
        // inner ring for the others. Home rotation is also right-aligned to the ring, ls_custom_ls
        // is only centred, and any other id keeps the layout's own constraints.
        if (tutorialId.equals("tutorial_id_sm_edit") ||
                tutorialId.equals("tutorial_id_ls_custom_cc") ||
                tutorialId.equals("tutorial_id_ls_custom_ls1") ||
                tutorialId.equals("tutorial_id_theme_widget")) {
            cs.clear(messageView.getId(), ConstraintSet.TOP);
            cs.connect(messageView.getId(), ConstraintSet.BOTTOM, iconView.getId(), ConstraintSet.TOP, AppHelper.dpToPx(getContext(), 32));
            messageView.setGravity(Gravity.CENTER);
        } else if (tutorialId.equals("tutorial_id_indicator")) {
            cs.clear(messageView.getId(), ConstraintSet.TOP);
            cs.connect(messageView.getId(), ConstraintSet.BOTTOM, innerRing.getId(), ConstraintSet.TOP, AppHelper.dpToPx(getContext(), 32));
            messageView.setGravity(Gravity.CENTER);
        } else if (tutorialId.equals("tutorial_id_action_al")) {
            cs.clear(messageView.getId(), ConstraintSet.TOP);
            cs.connect(messageView.getId(), ConstraintSet.BOTTOM, innerRing.getId(), ConstraintSet.TOP, AppHelper.dpToPx(getContext(), 32));
        } else if (tutorialId.equals("tutorial_id_home_rotation")) {
            cs.clear(messageView.getId(), ConstraintSet.TOP);
            cs.connect(messageView.getId(), ConstraintSet.BOTTOM, innerRing.getId(), ConstraintSet.TOP, AppHelper.dpToPx(getContext(), 32));
            cs.connect(messageView.getId(), ConstraintSet.RIGHT, innerRing.getId(), ConstraintSet.RIGHT, 0);
            messageView.setGravity(Gravity.RIGHT);
        } else if (tutorialId.equals("tutorial_id_ls_custom_ls")) {
            messageView.setGravity(Gravity.CENTER);
        } else if (tutorialId.equals("tutorial_id_theme")) {
            cs.clear(messageView.getId(), ConstraintSet.TOP);
            cs.connect(messageView.getId(), ConstraintSet.BOTTOM, innerRing.getId(), ConstraintSet.TOP, AppHelper.dpToPx(getContext(), 32));
            messageView.setGravity(Gravity.CENTER);
        }
        cs.applyTo(container);
        messageView.setText(message);
        setVisibility(VISIBLE);
        highlightView.animate().scaleX(1).scaleY(1).setListener(null).start();
        // With no target size the rings are hidden and the pulse loop is never started, so only
        // the highlight and the centred message show.
        if (iconSize[0] == 0 && iconSize[1] == 0) {
            outerRing.setVisibility(GONE);
            innerRing.setVisibility(GONE);
            messageView.setGravity(Gravity.CENTER);
        } else {
            outerRing.setVisibility(VISIBLE);
            innerRing.setVisibility(VISIBLE);
            expandInnerRing();
        }

    }
}
