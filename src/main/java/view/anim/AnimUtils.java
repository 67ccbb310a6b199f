/*
 * Static helpers for switching between views on screen. dpToPx turns density-independent pixels
 * into pixels; toggleFadeSlide uses it for its 40 dp slide offset. toggleFadeSlide and crossFade
 * both hide vGoBottom first and then animate one view in and another out, while switchView swaps
 * visibility with no animation. The parameter order differs: toggleFadeSlide takes (gone, visible,
 * vGoBottom) but crossFade takes (gone, vGoBottom, visible), so check call sites when editing.
 */
package view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtils {


    //根据手机分辨率从DP转成PX
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 15 dp at
        // density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * scale + 0.5);
    }


    //两布局上下位移切换
    public static void toggleFadeSlide(final View gone, final View visible, View vGoBottom) {
        // Read before any change, so it reflects whether visible was already showing when the call
        // began.
        final int visibility = visible.getVisibility();
        vGoBottom.setVisibility(View.GONE);
        // 展开需要设置显示区域
        if (visibility != View.VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(visible, "alpha", 0, 1);
            // visible rises from 40 dp below its place while gone moves 40 dp up, both over the
            // same 500 ms.
            ObjectAnimator translationYEnter = ObjectAnimator.ofFloat(visible, "translationY", dpToPx(gone.getContext(), 40), 0);
            ObjectAnimator translationYExit = ObjectAnimator.ofFloat(gone, "translationY", 0, -dpToPx(gone.getContext(), 40));
            ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(gone, "alpha", 1, 0);
            animatorSet.playTogether(fadeInAnim, translationYEnter, fadeOutAnim, translationYExit);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 在开始动画之前设置显示
                    visible.setTranslationY(0);
                    // Clears offsets left by an earlier run before the view is made visible for
                    // the first frame.
                    gone.setTranslationY(0);
                    visible.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 在动画结束之后设置隐藏
                    gone.setVisibility(View.GONE);
                    // 将透明度和位移还原
                    gone.setAlpha(1);
                    // Resetting translations leaves both views in their normal place for the next
                    // toggle.
                    visible.setTranslationY(0);
                    gone.setTranslationY(0);
                }
            });
            animatorSet.start();
        } else {
            // When visible is already showing, gone is hidden at once with no animation.
            gone.setVisibility(View.GONE);
        }
    }


    //渐变效果显示与隐藏
    public static void crossFade(final View gone, View vGoBottom, final View visible) {
        vGoBottom.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        // With a single value, each alpha animates from its current value. If visible is already
        // at alpha 1, it shows no fade-in.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(visible, "alpha", 1);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(gone, "alpha", 0);
        animatorSet.playTogether(fadeInAnim, fadeOutAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 在开始动画之前设置显示
                visible.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restoring alpha to 1 after hiding keeps gone opaque whenever it is shown again.
                gone.setVisibility(View.GONE);
                // 将透明度还原
                gone.setAlpha(1);
            }
        });
        animatorSet.start();

    }


    /**
     * 简单的切换视图
     *
     * @param visible 显示视图
     * @param invisible1 隐藏的视图
     * @param invisible2 隐藏的视图
     */
    public static void switchView(View visible, View invisible1, View invisible2) {
        // Hides both other views before showing visible, so only one of the three is on screen
        // afterwards.
        invisible1.setVisibility(View.GONE);
        invisible2.setVisibility(View.GONE);
        visible.setVisibility(View.VISIBLE);
    }


}
