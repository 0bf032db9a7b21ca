/*
 * Click listener, set up by FirstPage, that opens a fixed Facebook page with a VIEW intent. The
 * system picks whichever browser or app handles the link.
 */
package com.solbelor.blockbreaker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
    final FirstPage page;

    FacebookClickListener (FirstPage page) {
        this.page = page;
    }

    @Override
    public final void onClick (View v) {
        //launch Facebook
        Uri fbUri = Uri.parse("http://www.facebook.com/pages/Example-Studio/100000000000000");
        Intent intent = new Intent(Intent.ACTION_VIEW, fbUri);
        page.startActivity(intent);
    }
}
