/*
 * Click listener, set up by FirstPage, that opens a fixed Twitter profile link with a VIEW intent.
 * The system decides which browser or app handles it.
 */
package com.solbelor.blockbreaker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
    final FirstPage page;

    TwitterClickListener (FirstPage page) {
        this.page = page;
    }

    @Override
    public final void onClick (View v) {
        //launch twitter
        Uri twitterUri = Uri.parse("http://twitter.com/examplestudio");
        Intent twitter = new Intent(Intent.ACTION_VIEW, twitterUri);
        page.startActivity(twitter);
    }
}
