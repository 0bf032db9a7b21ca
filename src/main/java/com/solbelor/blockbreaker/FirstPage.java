/*
 * Full-screen splash activity. It starts an ad fetch. When ads are enabled and AdBanner has an
 * image, it shows the download button and uses the ad image as the splash background. Two seconds
 * later the handler starts a four-second fade of the splash image, whose events go to
 * FadeAnimationListener. The Facebook, Twitter and download buttons get their click listeners
 * here.
 */
package com.solbelor.blockbreaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.banner.BannerManager;
import com.solbelor.blockbreaker.ad.AdBanner;
import com.solbelor.util.Config;

public class FirstPage extends Activity {
	ImageView splashImage;
	AlphaAnimation fadeAnimation;
	AdBanner adHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.first_page);
		
		BannerManager.fetchAds(getApplicationContext());
		adHelper = new AdBanner(this);

		// Opacity goes from 1 to 0 in a single run, with no repeats.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setDuration(4000);

		Button downloadButton = (Button)findViewById(R.id.game_download);
		splashImage = (ImageView) findViewById(R.id.first_page_image);
		
		if(!Config.isAdFree() && adHelper.getAdImage() != null) {
			downloadButton.setVisibility(View.VISIBLE);
			splashImage.setBackgroundDrawable(adHelper.getAdImage());
		}

		// The listener is attached after this post, but the post cannot run until onCreate returns
		// and 2000 ms pass. So the listener is always in place before the fade starts.
		handler.postDelayed(new FirstPageAnimator(this), 2000);
		fadeAnimation.setAnimationListener(new FadeAnimationListener(this));

		Button fbButton = (Button)findViewById(R.id.facebook);
		fbButton.setOnClickListener(new FacebookClickListener(this));

		Button twButton = (Button)findViewById(R.id.twitter);
		twButton.setOnClickListener(new TwitterClickListener(this));

		downloadButton.setOnClickListener(new AdClickListener(this));
	}

    /**
     * Created during construction, so posted runnables run on the looper of the thread that built
     * the activity.
     */
    private Handler handler = new Handler();

}
