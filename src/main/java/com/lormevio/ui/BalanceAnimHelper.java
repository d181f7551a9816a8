/*
 * Animates a balance figure with a ValueAnimator, keeping the running animator in a view's tag so
 * that a new call can cancel the old one.
 */
package com.lormevio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zfdk.credit.R;

public class BalanceAnimHelper {

    // counts the balance from start up to end, then shows the change text; without animate the end shows at once.
    // animView holds the running count, which a new one replaces.
    public static void animateBalance(View animView, final Context context, float start, final float end,
                                      final TextView balanceView, final TextView changeView, final String changeText,
                                      boolean animate) {
        // The tag must hold only this animator or nothing, since any other object would fail the
        // cast.
        ValueAnimator running = (ValueAnimator) animView.getTag();
        if (running != null) {
            // Cancelling also runs the old animator's end listener, which writes its change text.
            running.cancel();
        }
        if (!animate) {
            balanceView.setText(context.getString(R.string.money_two_digit_format, end));
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // One second with the default accelerate-decelerate timing: counting from 100 to 250, the
        // value at 500 ms is 175.
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                balanceView.setText(context.getString(R.string.money_two_digit_format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The change text appears only when the count ends or is cancelled.
                changeView.setText(changeText);
            }
        });
        animView.setTag(animator);
        animator.start();
    }
}
