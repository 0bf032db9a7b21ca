/*
 * Shows the title, the logo and four buttons stacked in a column, sliding in from the right when
 * initialised and out to the left when play starts. Each button is pressed on touch down, released
 * if the finger moves off it, and acts on release over it. Start opens level select, score opens
 * the high score activity, more opens a store or web page, and help opens the help screen. The
 * background ball keeps moving through Ball.update(false).
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.HelpActivity;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.board.TextSprite;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.config.StoreConfig;
import com.solbelor.gamebox.HighScore;

public final class MainMenuScene extends BaseScreen {

   public TextSprite titleBar;
   public Button2 startButton;
   public Button2 scoreButton;
   public Button2 moreButton;
   public Button2 helpButton;
   public TextSprite bottomBanner;

   public MainMenuScene(GameView activity) {
      super(activity);
   }

   @Override
   public void init() {

      titleBar = new TextSprite(GameAssets.titleImage, 28.0f
         * GameAssets.scaleX, 113.0f * GameAssets.scaleY);

      // Buttons are one button height apart plus 20 scaled pixels. With a height of 60 and scaleY
      // 1, start, score, more and help sit at 242, 322, 402 and 482, and the logo sits at 562.
      startButton = new Button2(GameAssets.playButton, 87.0f
         * GameAssets.scaleX, 242.0f * GameAssets.scaleY);

      scoreButton = new Button2(GameAssets.gameBoxButton, 87.0f
         * GameAssets.scaleX, startButton.height + 262.0f * GameAssets.scaleY);

      moreButton = new Button2(GameAssets.moreButton, 87.0f * GameAssets.scaleX,
         2.0f * startButton.height + 282.0f * GameAssets.scaleY);

      helpButton = new Button2(GameAssets.helpButton, 87.0f * GameAssets.scaleX,
         3.0f * startButton.height + 302.0f * GameAssets.scaleY);

      bottomBanner = new TextSprite(GameAssets.logoImage, 87.0f
         * GameAssets.scaleX, 4.0f * startButton.height + 322.0f
         * GameAssets.scaleY);

      // The menu starts one screen width to the right and slides left toward 0.
      isReturning = true;
      isExiting = false;
      isAnimating = true;
      slideDirection = -1;
      slideOffset = GameAssets.screenWidth;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      titleBar.draw(canvas);
      bottomBanner.draw(canvas);

      startButton.draw(canvas);
      scoreButton.draw(canvas);
      moreButton.draw(canvas);
      helpButton.draw(canvas);
   }

   @Override
   public void update() {
      Ball.update(false);

      // Each update moves the menu 30 pixels toward 0 and snaps to 0 once it is closer than that.
      // With a width of 480, the offset reaches 0 after 16 updates, and the next update clears
      // isReturning.
      if (isReturning) {
         if (slideDirection < 0) {
            if (slideOffset >= 30) {
               slideOffset += slideDirection * 30;
            } else {
               slideOffset = 0;
               isReturning = false;
            }
         } else {
            // This mirrors the case above for a menu coming in from the left, where the offset is
            // negative.
            if (slideOffset <= -30) {
               slideOffset += slideDirection * 30;
            } else {
               slideOffset = 0;
               isReturning = false;
            }
         }
      }

      // The menu slides out 30 pixels per update and stops animating once its offset reaches minus
      // the screen width.
      if (isExiting) {
         if (slideOffset <= -GameAssets.screenWidth) {
            isAnimating = false;
            isExiting = false;
         } else {
            slideOffset += slideDirection * 30;
         }
      }
   }

   @Override
   protected void onTouchDown(MotionEvent event) {
      if (startButton.contains((int) event.getX(), (int) event.getY())) {
         startButton.press();
         SoundManager.playButton();
      }

      if (scoreButton.contains((int) event.getX(), (int) event.getY())) {
         scoreButton.press();
         SoundManager.playButton();
      }

      if (moreButton.contains((int) event.getX(), (int) event.getY())) {
         moreButton.press();
         SoundManager.playButton();
      }

      if (helpButton.contains((int) event.getX(), (int) event.getY())) {
         helpButton.press();
         SoundManager.playButton();
      }
   }

   @Override
   protected void onTouchMove(MotionEvent event) {
      if (startButton.pressed) {
         if (!startButton.contains((int) event.getX(), (int) event.getY())) {
            startButton.release();
         }
      }

      if (scoreButton.pressed) {
         if (!scoreButton.contains((int) event.getX(), (int) event.getY())) {
            scoreButton.release();
         }
      }

      if (moreButton.pressed) {
         if (!moreButton.contains((int) event.getX(), (int) event.getY())) {
            moreButton.release();
         }
      }

      if (helpButton.pressed) {
         if (!helpButton.contains((int) event.getX(), (int) event.getY())) {
            helpButton.release();
         }
      }
   }

   @Override
   protected void onTouchUp(MotionEvent event) {

      // Each action needs the release to land inside a button that is still pressed from touch
      // down.
      if (startButton.contains((int) event.getX(), (int) event.getY())) {
         if (startButton.pressed) {
            startButton.release();

            isExiting = true;
            isReturning = false;
            slideDirection = -1;

            // The manager still sees this scene animating, so level select slides in from the
            // right while this menu slides out.
            activity.sceneManager.showLevelSelect();
         }
      }

      if (scoreButton.contains((int) event.getX(), (int) event.getY())) {
         if (scoreButton.pressed) {
            scoreButton.release();

            Intent intent = new Intent(activity.getActivity(),
               HighScore.class);
            // The high score activity is given this app's package name under the key
            // "package_name".
            intent.putExtra("package_name", activity.getActivity()
               .getPackageName());
            activity.getActivity().startActivity(intent);
         }
      }

      if (moreButton.contains((int) event.getX(), (int) event.getY())) {
         if (moreButton.pressed) {
            moreButton.release();
            Uri uri = null;
            // The store flag picks which of the two links is opened.
            if (StoreConfig.AMAZON) {
               uri = Uri.parse("market://search?q=pub:\"Example Studio\"");
            } else {
               uri = Uri.parse("http://www.publisher.example/product.html");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.getActivity().startActivity(intent);
         }
      }

      if (helpButton.contains((int) event.getX(), (int) event.getY())) {
         if (helpButton.pressed) {
            helpButton.release();
            Intent intent = new Intent(activity.getActivity(), HelpActivity.class);
            activity.getActivity().startActivity(intent);
         }
      }
   }

}
