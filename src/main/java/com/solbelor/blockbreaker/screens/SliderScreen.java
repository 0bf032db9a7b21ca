/*
 * Edits the shared play settings held in static GameAssets fields: control mode, tilt sensitivity
 * and ball speed. Each option button writes its setting as soon as it is pressed and is kept drawn
 * pressed through mark, so the chosen option shows without separate state. The slider maps a touch
 * x on the track linearly to a value from 1 to 5 and draws its knob back from that value, so the
 * two formulas must stay inverses. init sets the defaults whenever the screen is built.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.board.TextSprite;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;

/**
 * The tilt screen: control mode (drag or tilt), tilt sensitivity on a slider, ball speed, and
 * back. The chosen options are drawn pressed. The paddle is drawn here, so tilting shows at once.
 */
public final class SliderScreen extends BaseScreen {

   // Ball speeds (GameAssets.ballSpeed) of the slow, normal and fast buttons.
   private static final int[] SPEEDS = { 6, 8, 10 };
   /**
    * Indexed like SPEEDS, so both arrays must keep one entry for each of the three buttons.
    */
   private static final int[] SPEED_NAMES = { R.string.speed_slow, R.string.speed_normal,
      R.string.speed_fast };

   // The slider runs from sensitivity 1 at the left end of the track to 5 at the right.
   private static final float MIN_SENSITIVITY = 1.0f;
   private static final float MAX_SENSITIVITY = 5.0f;

   public TextSprite modeTitle;
   public TextSprite sensorTitle;
   public TextSprite speedTitle;
   public Button2 dragButton;
   public Button2 tiltButton;
   public Button2[] speedButtons;
   public Button2 backButton;

   /**
    * Top-left corner of the track image in screen pixels; both slideTo and the knob position
    * measure from trackX.
    */
   public float trackX;
   public float trackY;
   public Rect trackArea;
   /**
    * True from a down inside trackArea until the next up, so moves keep adjusting even after the
    * finger leaves the area.
    */
   private boolean sliding;

   public SliderScreen(GameView activity) {
      super(activity);
   }

   @Override
   public void init() {
      // Rows from the top, 40 units in from the left; options in a row sit 20 units apart.
      float x = 40.0f * GameAssets.scaleX;
      float gap = 20.0f * GameAssets.scaleX;

      modeTitle = new TextSprite(GameAssets.controlModeImage, x, 40.0f * GameAssets.scaleY);
      float y = 100.0f * GameAssets.scaleY;
      dragButton = labelled(GameAssets.operateModeButton,
         appContext.getString(R.string.touch_mode), x, y);
      tiltButton = labelled(GameAssets.operateModeButton,
         appContext.getString(R.string.tilt_mode), x + dragButton.width + gap, y);

      sensorTitle = new TextSprite(GameAssets.sensorTitleImage, x, 200.0f * GameAssets.scaleY);
      trackX = x;
      trackY = 265.0f * GameAssets.scaleY;
      // The touch area reaches one knob height above and below the thin track.
      int margin = GameAssets.sensorBall.getHeight();
      // With a 20-pixel knob and the track at y 265, the area spans from y 245 to 265 plus the
      // track height plus 20.
      trackArea = new Rect((int) trackX, (int) trackY - margin,
         (int) trackX + GameAssets.tiltSensitivityImage.getWidth(),
         (int) trackY + GameAssets.tiltSensitivityImage.getHeight() + margin);

      speedTitle = new TextSprite(GameAssets.speedTitle, x, 340.0f * GameAssets.scaleY);
      y = 400.0f * GameAssets.scaleY;
      // Allocated here: init runs from the constructor, before field initializers.
      speedButtons = new Button2[3];
      for (int i = 0; i < 3; i++) {
         // Each speed button sits one image width plus the gap after the one before. With 100-wide
         // images, a gap of 20 and scaleX 1, they start at 40, 160 and 280.
         speedButtons[i] = labelled(GameAssets.speedButton, appContext.getString(SPEED_NAMES[i]),
            x + i * (GameAssets.speedButton[0].getWidth() + gap), y);
      }
      backButton = new Button2(GameAssets.backButton, x, 500.0f * GameAssets.scaleY);

      // A fresh game plays with touch control at the normal speed.
      chooseControl(true);
      chooseSpeed(1);

      // It starts hidden one screen width to the right, until showTiltScreen slides it in.
      isAnimating = false;
      slideOffset = GameAssets.screenWidth;
      slideDirection = -1;
   }

   // Drag lets the paddle follow the finger (touchControl); tilt moves it by the sensor and a tap
   // launches the ball (tiltControl).
   private void chooseControl(boolean drag) {
      // The two flags are always set as opposites, so exactly one mode is on.
      GameAssets.touchControl = drag;
      GameAssets.tiltControl = !drag;
      mark(dragButton, drag);
      mark(tiltButton, !drag);
   }

   private void chooseSpeed(int index) {
      GameAssets.ballSpeed = SPEEDS[index];
      for (int i = 0; i < 3; i++) {
         mark(speedButtons[i], i == index);
      }
   }

   private static void mark(Button2 button, boolean chosen) {
      if (chosen) {
         button.press();
      } else {
         button.release();
      }
   }

   private void slideTo(float x) {
      // A linear map of the touch x across the track width. On a 200-pixel track at trackX 40, x
      // 90 gives 1 + 4 × 50 / 200 = 2.
      float sensitivity = MIN_SENSITIVITY + (MAX_SENSITIVITY - MIN_SENSITIVITY) * (x - trackX)
         / GameAssets.tiltSensitivityImage.getWidth();
      // Clamped, so touches beyond either end of the track set 1 or 5.
      GameAssets.sensitivity = Math.max(MIN_SENSITIVITY, Math.min(MAX_SENSITIVITY, sensitivity));
   }

   @Override
   protected void onDraw(Canvas canvas) {
      modeTitle.draw(canvas);
      dragButton.draw(canvas);
      tiltButton.draw(canvas);

      sensorTitle.draw(canvas);
      canvas.drawBitmap(GameAssets.tiltSensitivityImage, trackX, trackY, null);
      // The knob is centred on the track at the point of the current sensitivity.
      float knobX = trackX + (GameAssets.sensitivity - MIN_SENSITIVITY)
         / (MAX_SENSITIVITY - MIN_SENSITIVITY) * GameAssets.tiltSensitivityImage.getWidth();
      // Shifted left by half the knob's width and centred vertically on the track.
      canvas.drawBitmap(GameAssets.sensorBall, knobX - GameAssets.sensorBall.getWidth() / 2.0f,
         trackY + (GameAssets.tiltSensitivityImage.getHeight() - GameAssets.sensorBall.getHeight())
            / 2.0f, null);

      speedTitle.draw(canvas);
      for (Button2 button : speedButtons) {
         button.draw(canvas);
      }
      backButton.draw(canvas);

      Paddle.draw(canvas);
   }

   @Override
   public void dispatchTouch(MotionEvent event) {
      // While it slides out, touches are meant for the level list sliding in.
      if (!isExiting) {
         super.dispatchTouch(event);
      }
   }

   @Override
   protected void onTouchDown(MotionEvent event) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Options take effect on the press and stay drawn pressed.
      if (dragButton.contains(x, y)) {
         chooseControl(true);
         SoundManager.playButton();
      }
      if (tiltButton.contains(x, y)) {
         chooseControl(false);
         SoundManager.playButton();
      }
      for (int i = 0; i < 3; i++) {
         if (speedButtons[i].contains(x, y)) {
            chooseSpeed(i);
            SoundManager.playButton();
         }
      }

      // A down on the track starts a drag and also jumps the knob to the finger.
      if (trackArea.contains(x, y)) {
         sliding = true;
         slideTo(event.getX());
      }

      press(backButton, event);
   }

   @Override
   protected void onTouchMove(MotionEvent event) {
      if (sliding) {
         slideTo(event.getX());
      }
      releaseOutside(backButton, event);
   }

   @Override
   protected void onTouchUp(MotionEvent event) {
      // Cleared on any up, so moves slide the knob only after a fresh down on the track.
      sliding = false;
      // Back does what the back key does on this screen.
      if (fired(backButton, event)) {
         activity.sceneManager.hideTiltScreen();
         activity.sceneManager.showLevelSelect();
      }
   }

}
