/*
 * Shows up to two banner games in a list with their icons and an OK button. The constructor wraps
 * each game in a BannerItem and posts DialogImageLoader to a handler; that loader downloads the
 * icons and only then creates adapter. show attaches adapter if it exists by then, and
 * recycleBitmaps frees the downloaded icons.
 */
package com.solbelor.banner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.solbelor.blockbreaker.R;
import com.solbelor.remote.client.model.GameInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public final class BannerDialog extends Dialog {

    private ListView listView;
    List games = null;
    List items = new LinkedList();

    private Button okButton;

    private Handler handler = new Handler();

    BannerListAdapter adapter = null;

    Context context;

    public BannerDialog(final Context context, final List bannerList) {

        super(context, R.style.customized_dialog);

        this.setContentView(R.layout.banner_dialog);

        this.context = context;

        this.loadGames(bannerList);

        this.listView = (ListView) this.findViewById(R.id.game_list);

        // Only the posted loader sets adapter, so this check covers the case where it has already
        // run; show repeats the check.
        if (this.adapter != null) {
            this.listView.setAdapter(this.adapter);
        }

        this.listView.setOnItemClickListener(new DialogItemClickListener(this));

        this.okButton = (Button) this.findViewById(R.id.ok);

        this.okButton.setOnClickListener(new DialogCloseListener(this));

    }

    private void loadGames(final List bannerList) {
        this.games = new LinkedList();

        // Takes the first one or two games. An empty list makes get(0) throw, so the caller must
        // pass a non-empty list, as BannerManager checks.
        if (bannerList.size() < 2) {
            this.games.add(bannerList.get(0));
        } else {
            this.games.add(bannerList.get(0));
            this.games.add(bannerList.get(1));
        }


        if (this.games != null && this.games.size() > 0) {

            for (Object game : this.games) {
                final BannerItem item = new BannerItem();

                item.info = (GameInfo) game;

                this.items.add(item);
            }

            // The handler belongs to the constructing thread's looper, so the icon downloads run
            // later on that thread, not inside this constructor.
            this.handler.post(new DialogImageLoader(this));
        }
    }

    @Override
    public final void show() {
        // The adapter is attached here because it may only have been created after the constructor
        // returned.
        if (this.adapter != null) {
            this.listView.setAdapter(this.adapter);
        }

        super.show();
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the stream cannot be decoded.
     */
    public static Bitmap downloadBitmap(final String url) {
        URL myFileUrl = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public final void recycleBitmaps() {
        try {
            if (this.items != null) {
                for (Object entry : this.items) {
                    BannerItem item = (BannerItem) entry;
                    if (item != null && item.icon != null) {
                        // Icons left null by a failed download are skipped. An exception while
                        // recycling is printed and ends the loop.
                        item.icon.recycle();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
