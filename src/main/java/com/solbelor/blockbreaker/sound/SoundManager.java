/*
 * Plays the game's sound effects and looping background music from static state. init stores the
 * context, loads every effect into one SoundPool, reads the current volume and prepares the music
 * player. Each play method checks enabled and then plays its sound, reloading the pool if release
 * has cleared it. release frees both players, and later calls recreate them using the first
 * context given to init.
 */
package com.solbelor.blockbreaker.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solbelor.blockbreaker.R;
import com.solbelor.util.settings.SettingsUtil;

public final class SoundManager {
  private static int buttonSound;
  private static int blockBreakSound;
  private static int propsSound1;
  private static int propsSound2;
  private static int propsSound3;
  private static int propsSound4;
  private static int propsSound5;
  private static int blockBreakSpecialSound;
  private static int ballOutSound;
  private static int ballHitSound;
  private static int successSound;
  private static int failSound;
  private static float volume;

  private static Context context = null;
  private static SoundPool soundPool = null;
  public static boolean enabled = true;
  private static MediaPlayer bgPlayer = null;

  public static void init(Context gameContext)
  {
    // Only the first context is kept, while the enabled setting is reread on every init.
    if (context == null) {
      context = gameContext;
    }
    enabled = SettingsUtil.getBoolean(gameContext, "sounds_effect");
    loadSounds();

    AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // The stream level as a share of its maximum: 3 of 15 gives 0.2.
    volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    initMusic();
  }

  private static void initMusic() {
    if (bgPlayer == null) {
      bgPlayer = MediaPlayer.create(context, R.raw.bg);
      bgPlayer.setLooping(true);
      // The music volume is set only when the player is created; updateVolume changes the level
      // for effects alone.
      bgPlayer.setVolume(volume, volume);
    }
  }

  private static void loadSounds()
  {
    try
    {
      if (soundPool == null)
      {
        // Creates a pool of up to 15 simultaneous streams on the music stream; each load returns
        // the id that the play methods pass to play. On failure, the exception is printed and ids
        // not yet assigned keep their previous values.
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 5);
        buttonSound = soundPool.load(context, R.raw.button, 1);
        propsSound1 = soundPool.load(context, R.raw.props_music1, 2);
        blockBreakSound = soundPool.load(context, R.raw.blockbreak, 3);
        ballHitSound = soundPool.load(context, R.raw.ball_hit, 4);
        ballOutSound = soundPool.load(context, R.raw.ball_outscreen, 5);
        propsSound2 = soundPool.load(context, R.raw.props_music2, 6);
        propsSound3 = soundPool.load(context, R.raw.props_music3, 7);
        propsSound4 = soundPool.load(context, R.raw.props_music4, 8);
        propsSound5 = soundPool.load(context, R.raw.props_music5, 9);
        blockBreakSpecialSound = soundPool.load(context, R.raw.blockbreak_special, 10);
        successSound = soundPool.load(context, R.raw.success, 11);
        failSound = soundPool.load(context, R.raw.fail, 12);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void playButton()
  {
    if (enabled)
      playSound(buttonSound, volume);
  }

  public static void playProps1()
  {
    if (enabled)
      playSound(propsSound1, volume);
  }

  public static void playProps2()
  {
    if (enabled)
      playSound(propsSound2, volume);
  }

  public static void playProps3()
  {
    if (enabled)
      playSound(propsSound3, volume);
  }

  public static void playProps4()
  {
    if (enabled)
      playSound(propsSound4, volume);
  }

  public static void playProps5()
  {
    if (enabled)
      playSound(propsSound5, volume);
  }

  public static void playBlockBreak()
  {
    if (enabled)
      playSound(blockBreakSound, volume);
  }

  public static void playBlockBreakSpecial()
  {
    if (enabled)
      playSound(blockBreakSpecialSound, volume);
  }

  public static void playBallHit()
  {
    if (enabled)
      try
      {
        if (soundPool != null)
        {
          // Ball hits play at a fixed 0.2 rather than at the stream volume.
          soundPool.play(ballHitSound, 0.2F, 0.2F, 0, 0, 1.0F);
        }
        else
        {
          loadSounds();
          soundPool.play(ballHitSound, 0.2F, 0.2F, 0, 0, 1.0F);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  public static void playBallOutScreen()
  {
    if (enabled)
      playSound(ballOutSound, volume);
  }

  public static void playSuccess()
  {
    if (enabled)
      playSound(successSound, volume);
  }

  public static void playFail()
  {
    if (enabled)
      playSound(failSound, volume);
  }

  private static void playSound(int id, float volume)
  {
    try
    {
      if (soundPool != null)
      {
        soundPool.play(id, volume, volume, 0, 0, 1.0F);
      }
      else
      {
        // Recreates the pool after release, which requires init to have set context first.
        loadSounds();
        soundPool.play(id, volume, volume, 0, 0, 1.0F);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void pauseMusic()
  {
    if (bgPlayer == null)
      initMusic();
    // Music only pauses or resumes while effects are enabled, so with sound turned off,
    // resumeMusic never starts it.
    if ((enabled) && (bgPlayer != null) && (bgPlayer.isPlaying()))
      bgPlayer.pause();
  }

  public static void resumeMusic()
  {
    if (bgPlayer == null)
      initMusic();
    if ((enabled) && (bgPlayer != null) && (!bgPlayer.isPlaying()))
      bgPlayer.start();
  }

  public static void updateVolume() {
    // Rereads the stream level into the shared volume used by later effect calls; init must
    // already have set context.
    AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    // The same share of the maximum as init.
    volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public static void release() {
    // Fields are nulled so the lazy checks in the play and music methods rebuild both players;
    // context is kept for that purpose.
    if (bgPlayer != null) {
      bgPlayer.stop();
      bgPlayer.release();
      bgPlayer = null;
    }
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
  }
}
