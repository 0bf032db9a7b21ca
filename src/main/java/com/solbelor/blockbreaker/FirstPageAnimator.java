/*
 * Runnable posted by FirstPage that starts the page's fade animation on its splash image. Both
 * fields are read when it runs.
 */
package com.solbelor.blockbreaker;

/**
 * runnable to show animation.
 */
final class FirstPageAnimator implements Runnable {
    final FirstPage page;

    FirstPageAnimator (FirstPage page) {
        this.page = page;
    }

    @Override
    public final void run () {
        page.splashImage.startAnimation(page.fadeAnimation);
    }
}
