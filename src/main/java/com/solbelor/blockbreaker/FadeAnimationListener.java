/*
 * Acts only when the splash fade ends. It starts LoadActivity from the FirstPage that owns the
 * animation, then finishes that page so back cannot return to the splash.
 */
package com.solbelor.blockbreaker;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * When the splash has faded, goes on to the loading screen and closes the splash.
 */
final class FadeAnimationListener implements Animation.AnimationListener {
    final FirstPage page;

    FadeAnimationListener (FirstPage page) {
        this.page = page;
    }

    @Override
    public final void onAnimationEnd (Animation animation) {
        page.startActivity(new Intent(page, LoadActivity.class));
        page.finish();
    }

    @Override
    public final void onAnimationRepeat (Animation animation) {
    }

    @Override
    public final void onAnimationStart (Animation animation) {
    }
}
