/*
 * Holds the game's shared state as public static fields and fills them in loadAssets, which must
 * run before the other methods because saveData writes through the Context stored there.
 * loadAssets reads each level's best score and star count from settings as pipe-separated strings
 * into scoreList and starList. It then loads fonts, board pieces and every bitmap, most of them
 * scaled by the scaleX and scaleY values reached through ScreenConfig. During play, updateLevel
 * and addLevel change the two lists in step, keeping their sizes equal and levelCount matching.
 * saveData joins the lists back with the same separator and stores them with the tilt sensitivity,
 * so the next loadAssets reads back what was saved.
 */
package com.solbelor.blockbreaker.asset;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.resource.BitmapCache;
import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.board.Background;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.board.ScoreBoard;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.util.settings.SettingsUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends ScreenConfig so that scaleX and scaleY can be used unqualified in loadAssets; every
 * member is static, so no instance is needed.
 */
public final class GameAssets extends ScreenConfig
{
    /**
     * Starts at 0 and is set to 1 in loadAssets once sound, the Context and Resources are set up.
     */
    public static int initState = 0;

    /**
     * Stored by loadAssets and used by saveData, so calling saveData before loadAssets passes a
     * null Context to SettingsUtil.
     */
    public static Context context;
    public static Resources resources;

    /**
     * Neither control flag is set in this class; both start false.
     */
    public static boolean tiltControl = false;
    public static boolean touchControl = false;

    /**
     * Starts at 3, but loadAssets replaces it with the value stored under game_data_sensor, and
     * saveData writes it back under the same key.
     */
    public static float sensitivity = 3f;

    public static Typeface wordTypeface;
    public static Typeface scoreTypeface;

    public static int ballSpeed;
    
    /**
     * Board grid size, 12 columns by 8 rows, is not changed in this class.
     */
    public static int boardColumns = 12;
    public static int boardRows = 8;

    public static int maxLives = 5;

    public static Bitmap titleImage;
    public static Bitmap logoImage;
    public static Bitmap controlModeImage;
    public static Bitmap sensorTitleImage;

    public static Bitmap speedTitle;
    public static Bitmap tiltSensitivityImage;

    /**
     * Ten drawable ids passed in this order to loadScaledBitmaps to fill wordBitmaps.
     */
    public static int[] wordIds =
    {
        R.drawable.w0, R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6,
            R.drawable.w7, R.drawable.w8, R.drawable.w9
    };

    /**
     * Ten ids passed to loadScaledBitmaps at 0.8 times the screen scale to fill digitBitmaps.
     */
    public static int[] digitIds =
    {
        R.drawable.d0, R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6,
            R.drawable.d7, R.drawable.d8, R.drawable.d9
    };

    /**
     * Two ids loaded the same way as digitIds, also at 0.8 scale, into comboBitmaps.
     */
    public static int[] comboIds = { R.drawable.combo, R.drawable.plus };

    /**
     * Each two-element button array holds the normal image at index 0 and the pressed image at
     * index 1, as the paired loads in loadAssets show.
     */
    public static Bitmap[] playButton = new Bitmap[2];
    public static Bitmap[] gameBoxButton = new Bitmap[2];
    public static Bitmap[] moreButton = new Bitmap[2];
    public static Bitmap[] helpButton = new Bitmap[2];
    public static Bitmap[] backButton = new Bitmap[2];

    public static Bitmap[] operateModeButton = new Bitmap[2];
    public static Bitmap[] speedButton = new Bitmap[2];

    public static Bitmap[] pageUpButton = new Bitmap[2];
    public static Bitmap[] pageDownButton = new Bitmap[2];

    public static Bitmap[] gameUnlockButton = new Bitmap[2];
    public static Bitmap[] gameLockButton = new Bitmap[2];

    /**
     * Index 0 is loaded from star_yellow and index 1 from star, both without scale factors.
     */
    public static Bitmap[] starImages = new Bitmap[2];

    public static Bitmap[] pauseButton = new Bitmap[2];
    
    /**
     * Index 0 is the plain edge and index 1 the collision variant; leftEdgeFlipped holds mirrored
     * copies with the same indexing.
     */
    public static Bitmap[] leftEdgeImages = new Bitmap[2];
    public static Bitmap[] leftEdgeFlipped = new Bitmap[2];

    public static Bitmap[] topEdgeImages = new Bitmap[2];

    public static Bitmap[] normalButton = new Bitmap[2];

    /**
     * These three arrays are created by loadScaledBitmaps in loadAssets and stay null until then.
     */
    public static Bitmap[] wordBitmaps;
    public static Bitmap[] digitBitmaps;
    public static Bitmap[] comboBitmaps;

    public static Bitmap   sensorBall;

    public static Bitmap   life1Icon;
    public static Bitmap   life2Icon;
    public static Bitmap   life3Icon;
    public static Bitmap   life4Icon;

    public static Bitmap   failImage;
    public static Bitmap   greatImage;

    /**
     * Indices 0 to 4 hold the props images, and 5 to 7 the normal, special and broken special
     * block images.
     */
    public static Bitmap[] propsImages      = new Bitmap[8];
    public static Bitmap[] propsSmallImages = new Bitmap[5];

    /**
     * Loaded with getOrLoad and no scale factors, unlike boardParticleImages, which are scaled to
     * the screen.
     */
    public static Bitmap[] particleImages   = new Bitmap[7];

    public static Bitmap[] boardParticleImages = new Bitmap[6];

    /**
     * Raw lists of Integer values where index i holds level i+1; loadAssets and addLevel always
     * add to both, so they stay the same length.
     */
    public static ArrayList starList    = new ArrayList();
    public static ArrayList scoreList   = new ArrayList();

    /**
     * Pipe-separated score string as read at load time; saveData does not update it.
     */
    public static String scoreData;

    /**
     * Number of levels, kept equal to scoreList.size() by loadAssets and addLevel.
     */
    public static int levelCount = 1;
    
    /**
     * Must run before any other method here, because it stores the Context used by saveData and
     * fills the lists that the level methods index.
     */
    public static void loadAssets(Context context)
    {
        GameAssets.context = context;

        SoundManager.init(context);
        resources = context.getResources();
        initState = 1;

        // Clearing first means a second call rebuilds the lists instead of appending a duplicate
        // set of levels.
        scoreList.clear();
        starList.clear();

        sensitivity = SettingsUtil.getFloat(GameAssets.context, "game_data_sensor");

        // A missing entry gives the default "0", which splits into one element, so a fresh install
        // starts with a single level scored 0.
        scoreData = SettingsUtil.getString(GameAssets.context, "game_data_score", "0");

        String starData = SettingsUtil.getString(GameAssets.context, "game_data_star", "0");

        // split takes a regular expression, so the pipe is escaped; saveData joins with a plain
        // "|".
        String[] scores = scoreData.split("\\|");

        String[] stars = starData.split("\\|");

        int i = 0;

        int scoreCount = scores.length;
        int starCount = stars.length;

        // The score string decides the level count; the star string is used only when its entry
        // count matches.
        levelCount = scoreCount;

        if (scoreCount != starCount)
        {
            // Star data doesn't match the scores: derive stars from scores (one per 500 points, at most 3)
            for (i = 0; i < scoreCount; i++)
            {
                // Integer division by 500: a score of 1200 gives 2 stars and 499 gives 0, while
                // 2600 gives 5, which this branch caps at 3.
                if ((Integer.valueOf(scores[i]) / 500) > 3)
                {
                    starList.add(3);
                }
                else
                {
                    starList.add(Integer.valueOf(scores[i]) / 500);
                }

                scoreList.add(Integer.valueOf(scores[i]));
            }
        }
        else
        {
            // Counts match, so stars are taken as stored, one per level in the same order as the
            // scores.
            for (i = 0; i < scoreCount; i++)
            {
                // Integer.valueOf throws NumberFormatException on any entry that is not a whole
                // number, which stops loadAssets there.
                starList.add(Integer.valueOf(stars[i]));
                scoreList.add(Integer.valueOf(scores[i]));
            }
        }

        // The fonts come from the app's assets folder, not from drawable resources.
        wordTypeface = Typeface.createFromAsset(context.getAssets(), "word.ttf");
        scoreTypeface = Typeface.createFromAsset(context.getAssets(), "word_score.ttf");

        // Board pieces, paddle bitmaps and the score board are set up from the same Resources and
        // Context before the screen images below.
        Background.load(resources);
        Ball.load(resources);

        Paddle.loadBitmaps(resources);
        ScoreBoard.init(context);

        // Each getOrLoadScaled call gets the field's current value along with the drawable id and
        // the scale factors, and its result is stored back into that same field.
        titleImage = BitmapCache.getOrLoadScaled(titleImage, R.drawable.title, resources, scaleX, scaleY);
        logoImage = BitmapCache.getOrLoadScaled(logoImage, R.drawable.solbelor, resources, scaleX, scaleY);
        controlModeImage = BitmapCache.getOrLoadScaled(controlModeImage, R.drawable.control_mode, resources, scaleX,
                                                       scaleY);
        sensorTitleImage = BitmapCache.getOrLoadScaled(sensorTitleImage, R.drawable.sensor_title, resources, scaleX,
                                                       scaleY);

        playButton[0] = BitmapCache.getOrLoadScaled(playButton[0], R.drawable.play_btn, resources, scaleX, scaleY);
        playButton[1] = BitmapCache.getOrLoadScaled(playButton[1], R.drawable.play_btn_press, resources, scaleX, scaleY);

        gameBoxButton[0] = BitmapCache.getOrLoadScaled(gameBoxButton[0], R.drawable.game_box_btn, resources, scaleX, scaleY);       
        gameBoxButton[1] = BitmapCache.getOrLoadScaled(gameBoxButton[1], R.drawable.game_box_btn_press, resources, scaleX, scaleY);       

        helpButton[0] = BitmapCache.getOrLoadScaled(helpButton[0], R.drawable.help, resources, scaleX, scaleY);
        helpButton[1] = BitmapCache.getOrLoadScaled(helpButton[1], R.drawable.help_press, resources, scaleX, scaleY);
        moreButton[0] = BitmapCache.getOrLoadScaled(moreButton[0], R.drawable.more, resources, scaleX, scaleY);
        moreButton[1] = BitmapCache.getOrLoadScaled(moreButton[1], R.drawable.more_press, resources, scaleX, scaleY);
        backButton[0] = BitmapCache.getOrLoadScaled(backButton[0], R.drawable.back, resources, scaleX, scaleY);
        backButton[1] = BitmapCache.getOrLoadScaled(backButton[1], R.drawable.back_press, resources, scaleX, scaleY);

        operateModeButton[0] = BitmapCache.getOrLoadScaled(operateModeButton[0], R.drawable.operate_mode, resources,
                                                           scaleX, scaleY);
        operateModeButton[1] = BitmapCache.getOrLoadScaled(operateModeButton[1], R.drawable.operate_mode_choosed,
                                                           resources, scaleX, scaleY);
        speedButton[0] = BitmapCache.getOrLoadScaled(speedButton[0], R.drawable.speed, resources, scaleX, scaleY);
        speedButton[1] = BitmapCache.getOrLoadScaled(speedButton[1], R.drawable.speed_press, resources, scaleX, scaleY);

        pageUpButton[0] = BitmapCache.getOrLoadScaled(pageUpButton[0], R.drawable.page_up, resources, scaleX, scaleY);
        pageUpButton[1] = BitmapCache.getOrLoadScaled(pageUpButton[1], R.drawable.page_up_press, resources, scaleX, scaleY);
        pageDownButton[0] = BitmapCache.getOrLoadScaled(pageDownButton[0], R.drawable.page_down, resources, scaleX, scaleY);
        pageDownButton[1] = BitmapCache.getOrLoadScaled(pageDownButton[1], R.drawable.page_down_press, resources, scaleX,
                                                        scaleY);

        gameUnlockButton[0] = BitmapCache.getOrLoadScaled(gameUnlockButton[0], R.drawable.game_unlock_btn, resources,
                                                          scaleX, scaleY);
        gameUnlockButton[1] = BitmapCache.getOrLoadScaled(gameUnlockButton[1], R.drawable.game_unlock_btn_press,
                                                          resources, scaleX, scaleY);

        gameLockButton[0] = BitmapCache.getOrLoadScaled(gameLockButton[0], R.drawable.game_lock_btn, resources, scaleX, scaleY);        
        gameLockButton[1] = BitmapCache.getOrLoadScaled(gameLockButton[1], R.drawable.game_lock_btn_press, resources, scaleX, scaleY);        

        // Star images go through getOrLoad with no scale factors, unlike most of the images in
        // this method.
        starImages[0] = BitmapCache.getOrLoad(starImages[0], R.drawable.star_yellow, resources);
        starImages[1] = BitmapCache.getOrLoad(starImages[1], R.drawable.star, resources);

        speedTitle = BitmapCache.getOrLoadScaled(speedTitle, R.drawable.speed_title, resources, scaleX, scaleY);
        wordBitmaps = BitmapCache.loadScaledBitmaps(resources, wordIds, scaleX, scaleY);

        // Digit and combo images use 0.8 times scaleX and scaleY, so they come out smaller than
        // the other scaled images.
        digitBitmaps = BitmapCache.loadScaledBitmaps(resources, digitIds, scaleX * 0.8f, scaleY * 0.8f);
        comboBitmaps = BitmapCache.loadScaledBitmaps(resources, comboIds, scaleX * 0.8f, scaleY * 0.8f);

        leftEdgeImages[0] = BitmapCache.getOrLoadScaled(leftEdgeImages[0], R.drawable.left_edge, resources, scaleX,
                                                        scaleY);
        leftEdgeImages[1] = BitmapCache.getOrLoadScaled(leftEdgeImages[1], R.drawable.left_edge_colli, resources,
                                                        scaleX, scaleY);

        // A negative width mirrors the left edge horizontally to get the right edge
        leftEdgeFlipped[0] = Bitmap.createScaledBitmap(
                                                       leftEdgeImages[0],
                                                       -leftEdgeImages[0].getWidth(),
                                                       leftEdgeImages[0].getHeight(),
                                                       true);

        // Index 1 mirrors the collision variant, so leftEdgeFlipped is indexed like
        // leftEdgeImages; both copies read leftEdgeImages, so those loads must come first.
        leftEdgeFlipped[1] = Bitmap.createScaledBitmap(
                                                       leftEdgeImages[1],
                                                       -leftEdgeImages[1].getWidth(),
                                                       leftEdgeImages[1].getHeight(),
                                                       true);

        topEdgeImages[0] = BitmapCache.getOrLoadScaled(topEdgeImages[0], R.drawable.top_edge, resources, scaleX, scaleY);
        topEdgeImages[1] = BitmapCache.getOrLoadScaled(topEdgeImages[1], R.drawable.top_edge_colli, resources, scaleX,
                                                       scaleY);
        
        pauseButton[0] = BitmapCache.getOrLoadScaled(pauseButton[0], R.drawable.pause_btn, resources, scaleX, scaleY);
        pauseButton[1] = BitmapCache.getOrLoadScaled(pauseButton[1], R.drawable.pause_btn_press, resources, scaleX, scaleY);
        
        life1Icon = BitmapCache.getOrLoadScaled(life1Icon, R.drawable.life_1, resources, scaleX, scaleY);
        life2Icon = BitmapCache.getOrLoadScaled(life2Icon, R.drawable.life_2, resources, scaleX, scaleY);
        life3Icon = BitmapCache.getOrLoadScaled(life3Icon, R.drawable.life_3, resources, scaleX, scaleY);
        life4Icon = BitmapCache.getOrLoadScaled(life4Icon, R.drawable.life_4, resources, scaleX, scaleY);

        normalButton[0] = BitmapCache.getOrLoadScaled(normalButton[0], R.drawable.normal_btn, resources, scaleX,
                                                      scaleY);
        normalButton[1] = BitmapCache.getOrLoadScaled(normalButton[1], R.drawable.normal_btn_press, resources, scaleX,
                                                      scaleY);

        // The load order here fixes what each propsImages index holds.
        propsImages[0] = BitmapCache.getOrLoadScaled(propsImages[0], R.drawable.props_1, resources, scaleX, scaleY);
        propsImages[1] = BitmapCache.getOrLoadScaled(propsImages[1], R.drawable.props_2, resources, scaleX, scaleY);
        propsImages[2] = BitmapCache.getOrLoadScaled(propsImages[2], R.drawable.props_3, resources, scaleX, scaleY);
        propsImages[3] = BitmapCache.getOrLoadScaled(propsImages[3], R.drawable.props_4, resources, scaleX, scaleY);
        propsImages[4] = BitmapCache.getOrLoadScaled(propsImages[4], R.drawable.props_5, resources, scaleX, scaleY);
        propsImages[5] = BitmapCache.getOrLoadScaled(propsImages[5], R.drawable.block_normal, resources, scaleX, scaleY);
        propsImages[6] = BitmapCache.getOrLoadScaled(propsImages[6], R.drawable.block_special, resources, scaleX,
                                                     scaleY);
        propsImages[7] = BitmapCache.getOrLoadScaled(propsImages[7], R.drawable.block_special_break, resources, scaleX,
                                                     scaleY);

        propsSmallImages[0] = BitmapCache.getOrLoadScaled(propsSmallImages[0], R.drawable.props_small_1, resources,
                                                          scaleX, scaleY);
        propsSmallImages[1] = BitmapCache.getOrLoadScaled(propsSmallImages[1], R.drawable.props_small_2, resources,
                                                          scaleX, scaleY);
        propsSmallImages[2] = BitmapCache.getOrLoadScaled(propsSmallImages[2], R.drawable.props_small_3, resources,
                                                          scaleX, scaleY);
        propsSmallImages[3] = BitmapCache.getOrLoadScaled(propsSmallImages[3], R.drawable.props_small_4, resources,
                                                          scaleX, scaleY);
        propsSmallImages[4] = BitmapCache.getOrLoadScaled(propsSmallImages[4], R.drawable.props_small_5, resources,
                                                          scaleX, scaleY);

        particleImages[0] = BitmapCache.getOrLoad(particleImages[0], R.drawable.particle_1, resources);
        particleImages[1] = BitmapCache.getOrLoad(particleImages[1], R.drawable.particle_2, resources);
        particleImages[2] = BitmapCache.getOrLoad(particleImages[2], R.drawable.particle_3, resources);
        particleImages[3] = BitmapCache.getOrLoad(particleImages[3], R.drawable.particle_4, resources);
        particleImages[4] = BitmapCache.getOrLoad(particleImages[4], R.drawable.particle_5, resources);
        particleImages[5] = BitmapCache.getOrLoad(particleImages[5], R.drawable.particle_6, resources);
        particleImages[6] = BitmapCache.getOrLoad(particleImages[6], R.drawable.particle_7, resources);

        boardParticleImages[0] = BitmapCache.getOrLoadScaled(boardParticleImages[0], R.drawable.board_particle_1,
                                                             resources, scaleX, scaleY);
        boardParticleImages[1] = BitmapCache.getOrLoadScaled(boardParticleImages[1], R.drawable.board_particle_2,
                                                             resources, scaleX, scaleY);
        boardParticleImages[2] = BitmapCache.getOrLoadScaled(boardParticleImages[2], R.drawable.board_particle_3,
                                                             resources, scaleX, scaleY);
        boardParticleImages[3] = BitmapCache.getOrLoadScaled(boardParticleImages[3], R.drawable.board_particle_4,
                                                             resources, scaleX, scaleY);
        boardParticleImages[4] = BitmapCache.getOrLoadScaled(boardParticleImages[4], R.drawable.board_particle_5,
                                                             resources, scaleX, scaleY);
        boardParticleImages[5] = BitmapCache.getOrLoadScaled(boardParticleImages[5], R.drawable.board_particle_6,
                                                             resources, scaleX, scaleY);

        sensorBall = BitmapCache.getOrLoadScaled(sensorBall, R.drawable.sensor_ball, resources, scaleX, scaleY);

        tiltSensitivityImage = BitmapCache.getOrLoadScaled(tiltSensitivityImage, R.drawable.tilt_sensitivity, resources, scaleX, scaleY);

        failImage = BitmapCache.getOrLoadScaled(failImage, R.drawable.fail, resources, scaleX, scaleY);
        greatImage = BitmapCache.getOrLoadScaled(greatImage, R.drawable.great, resources, scaleX, scaleY);

    }

    /**
     * level is 1-based. When it names the last level, a new level with score 0 and 0 stars is
     * appended. For example, with 3 levels, addLevel(s, 3) makes 4, while addLevel(s, 2) leaves 3.
     */
    public static void addLevel(int score, int level)
    {
        // Records the finished level's score and stars before any new level is appended.
        updateLevel(score, level);

        // An append happens when level is at least the current count; a smaller level leaves the
        // lists alone, and a level above the count is skipped by updateLevel but still appends one
        // entry, so size 3 with level 5 gives 4.
        if (scoreList.size() < level + 1)
        {
            scoreList.add(0);
            starList.add(0);

            // Keeps levelCount equal to the list size after the append.
            levelCount = scoreList.size();

        }
    }

    /**
     * level is 1-based. Values above the level count are ignored. A value of 0 or less would index
     * below 0 and throw.
     */
    public static void updateLevel(int score, int level)
    {

        if (level <= scoreList.size())
        {
            // Only a strictly higher score replaces the stored one, so each entry keeps the
            // level's best: stored 800 with a new 600 stays 800. The cast holds because every
            // entry is an Integer.
            if ((Integer) scoreList.get(level - 1) < score)
            {
                scoreList.set(level - 1, score);
            }

            // The star entry is set from Lives.getCount() whenever the stored value is not
            // greater. Equal values are rewritten with no change.
            if ((Integer) starList.get(level - 1) <= Lives.getCount())
            {
                starList.set(level - 1, Lives.getCount());
            }
        }
    }

    /**
     * Writes both lists as pipe-joined strings, the form loadAssets splits; because the lists have
     * equal length, the next load takes the branch that reads stars as stored.
     */
    public static void saveData()
    {
        String scores = "";

        Iterator scoreIterator = scoreList.iterator();

        while (scoreIterator.hasNext())
        {
            // The separator goes only between entries, so the list [1200, 300, 0] becomes
            // 1200|300|0, with no leading or trailing pipe.
            if (scores.length() > 0)
            {
                scores += "|";
            }

            // String concatenation uses each Integer's decimal text.
            scores += scoreIterator.next();
        }

        String stars = "";

        Iterator starIterator = starList.iterator();

        while (starIterator.hasNext())
        {

            // Stars are joined the same way, so star i lines up with score i on reload.
            if (stars.length() > 0)
            {
                stars += "|";
            }

            stars += starIterator.next();
        }

        SettingsUtil.putString(context, "game_data_score", scores);
        SettingsUtil.putString(context, "game_data_star", stars);
        // Saves the sensitivity under the key that loadAssets reads it from.
        SettingsUtil.putFloat(context, "game_data_sensor", sensitivity);
    }
}
