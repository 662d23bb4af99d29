/*
 * Runs a side-scrolling game: a plane sinks faster and faster while wobbling, and pairs of walls
 * slide across the screen from right to left. onCreate builds the two wall views and a 10 ms tick
 * timer. onStart sets running, centres the plane and calls spawnObstacles. spawnObstacles places a
 * wall pair off the right edge, animates it across over intervalMs, raises the score and shortens
 * the next interval. The running flag is shared by the tick and by spawning; clearing it stops
 * both. The wall timer and listeners, and the touch listener on the root layout, all receive this
 * activity.
 */
package nortetra.aviadevs.newgrnans.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import nortetra.aviadevs.newgrnans.R;

import game.PlaneTouchListener;
import game.WallEndListener;
import game.WallMoveListener;
import game.WallTimer;

public final class ActivityFourScreen extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Runs onTick every 10 ms while the game is shown; it is started in onStart and cancelled in
     * onStop.
     */
    public CountDownTimer timer;
    /**
     * Sets the direction of the plane's rotationX wobble: true adds a degree each tick, false
     * takes one away.
     */
    public boolean movingRight;
    /**
     * Controls how fast the plane falls. It is reset to 90 in onStart and grows by 30 each tick up
     * to 450.
     */
    public float speed;
    public int screenWidth;
    public int screenHeight;
    /**
     * Gives the pixels the plane drops per tick, derived from speed and the screen height.
     */
    public float speedStep;
    public boolean running;
    /**
     * Sets how long, in ms, one wall pair takes to cross the screen. It starts at 2400 and shrinks
     * with every spawn.
     */
    public long intervalMs;
    /**
     * Starts at -1 so that the first spawn shows 0.
     */
    public int score;
    public ImageView barrierTop;
    public ImageView barrierBottom;
    public boolean paused;
    /**
     * Holds the animator of the latest wall pair, so onStop can cancel it.
     */
    public ValueAnimator wallAnimator;
    public final Lazy<FrameLayout> layoutStart;
    public final Lazy<ImageView> aviaPlane;
    public final Lazy<TextView> scoreView;

    /**
     * The view lookups are lazy because findViewById only works after setContentView in onCreate.
     * onCreate overwrites intervalMs and score anyway.
     */
    public ActivityFourScreen() {
        this.layoutStart = LazyKt.lazy(() -> findViewById(R.id.layout1start));
        this.aviaPlane = LazyKt.lazy(() -> findViewById(R.id.avia_plane));
        this.scoreView = LazyKt.lazy(() -> findViewById(R.id.score1));
        this.movingRight = true;
        this.intervalMs = 800L;
        this.score = -1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_screen);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.intervalMs = 2400L;
        this.score = -1;
        this.barrierTop = new ImageView(getApplicationContext());
        this.barrierBottom = new ImageView(getApplicationContext());
        // One LayoutParams object is shared by both walls: 60 px wide and as tall as the screen.
        FrameLayout.LayoutParams barrier = new FrameLayout.LayoutParams(60, this.screenHeight);
        this.barrierTop.setLayoutParams(barrier);
        this.barrierBottom.setLayoutParams(barrier);
        this.barrierTop.setImageDrawable(getResources().getDrawable(R.drawable.wall1));
        this.barrierBottom.setImageDrawable(getResources().getDrawable(R.drawable.wall1));
        this.barrierTop.setAdjustViewBounds(true);
        this.barrierBottom.setAdjustViewBounds(true);
        getLayoutStart().setOnTouchListener(new PlaneTouchListener(this));
        this.barrierTop.setScaleType(ImageView.ScaleType.FIT_XY);
        this.barrierBottom.setScaleType(ImageView.ScaleType.FIT_XY);
        getLayoutStart().addView(this.barrierTop);
        getLayoutStart().addView(this.barrierBottom);
        getScoreView().setText("Score: 0");
        // A duration of 9999999 ms at 10 ms ticks lasts about 2.8 hours; if it ever runs out,
        // onFinish ends the game.
        this.timer = new CountDownTimer(9999999L, 10L) {
            public void onTick(long millisUntilFinished) {
                if (ActivityFourScreen.this.running) {
                    if (ActivityFourScreen.this.movingRight) {
                        ActivityFourScreen.this.getAviaPlane().setRotationX(ActivityFourScreen.this.getAviaPlane().getRotationX() + 1);
                    } else {
                        ActivityFourScreen.this.getAviaPlane().setRotationX(ActivityFourScreen.this.getAviaPlane().getRotationX() - 1);
                    }
                    // Reversing the direction only once the angle passes ±50 makes the plane swing
                    // between about -51 and 51 degrees.
                    if (ActivityFourScreen.this.getAviaPlane().getRotationX() > 50.0f) {
                        ActivityFourScreen.this.movingRight = !ActivityFourScreen.this.movingRight;
                    }
                    if (ActivityFourScreen.this.getAviaPlane().getRotationX() < -50.0f) {
                        ActivityFourScreen.this.movingRight = !ActivityFourScreen.this.movingRight;
                    }
                    // Starting from 90, speed reaches exactly 450 after 12 ticks (90 + 12 × 30)
                    // and stays there.
                    ActivityFourScreen.this.speed = ActivityFourScreen.this.speed < 450.0f ? ActivityFourScreen.this.speed + 30.0f : ActivityFourScreen.this.speed;
                    // Taller screens fall faster: at full speed, 450 / 15 = 30 px per tick above
                    // 1400 px height, and 450 / 20 = 22.5 px per tick otherwise.
                    if (ActivityFourScreen.this.screenHeight > 1400) {
                        ActivityFourScreen.this.speedStep = ActivityFourScreen.this.speed / 15.0f;
                    } else {
                        ActivityFourScreen.this.speedStep = ActivityFourScreen.this.speed / 20.0f;
                    }
                    ActivityFourScreen.this.getAviaPlane().setY(ActivityFourScreen.this.getAviaPlane().getY() + ActivityFourScreen.this.speedStep);
                    float posY = ActivityFourScreen.this.getAviaPlane().getY();
                    // The game ends once the plane leaves the screen
                    if (posY > ActivityFourScreen.this.screenHeight || ActivityFourScreen.this.getAviaPlane().getY() < -ActivityFourScreen.this.getAviaPlane().getHeight() * 2) {
                        ActivityFourScreen.this.running = false;
                        ActivityFourScreen.this.finish();
                    }
                }
            }

            public void onFinish() {
                ActivityFourScreen.this.running = false;
                ActivityFourScreen.this.finish();
            }
        };
    }

    @Override
    public final void onStart() {
        super.onStart();
        // running must be true before spawnObstacles, because spawning only places walls while the
        // game is running.
        this.running = true;
        getAviaPlane().setY(this.screenHeight / 2.0f);
        this.speed = 90.0f;
        spawnObstacles();
        this.timer.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A hidden game stands still: the tick and the current wall pair stop, and with running
        // cleared no pair spawns. onStart re-centres the plane, spawns a pair and starts the tick.
        this.running = false;
        this.timer.cancel();
        // wallAnimator is always assigned by the spawnObstacles call in onStart, which sets
        // running first.
        this.wallAnimator.cancel();
    }

    public final void spawnObstacles() {
        if (!this.paused) {
            this.paused = false;
        }
        if (this.running) {
            // topOffset is 0 to 499. With a 2000 px screen and an offset of 200, the top wall sits
            // at y = -1200 and ends at 800. The bottom wall then starts at 800 + 650 = 1450,
            // leaving a 650 px gap.
            int topOffset = (int) (Math.random() * 500);
            this.barrierTop.setY(-topOffset - this.screenHeight / 2.0f);
            this.barrierBottom.setY(this.barrierTop.getY() + this.barrierTop.getLayoutParams().height + 650);
            int dist = (int) (Math.random() * 50);
            // Both walls start at the same x, just off the right edge: screenWidth + 60 plus 0 to
            // 49 px of jitter.
            this.barrierTop.setX(this.screenWidth + this.barrierTop.getLayoutParams().width + dist);
            this.barrierBottom.setX(this.screenWidth + this.barrierTop.getLayoutParams().width + dist);
            final ImageView barrier = this.barrierTop;
            final ImageView barrier2 = this.barrierBottom;
            // The pair animates from that start x to -screenWidth, so it fully leaves the left
            // side.
            ValueAnimator move = ValueAnimator.ofFloat(barrier.getX(), -this.screenWidth);
            Intrinsics.checkNotNullExpressionValue(move, "ofFloat(barrier.x, (-mScreenWidth).toFloat())");
            this.wallAnimator = move;
            final CountDownTimer dissappear = new WallTimer(this, barrier, move, barrier2);
            dissappear.start();
            move.addUpdateListener(new WallMoveListener(this, barrier, barrier2));
            move.addListener(new WallEndListener(dissappear, this));
            move.setInterpolator(new LinearInterpolator());
            move.setDuration(this.intervalMs);
            move.start();
            // score counts the wall pairs spawned.
            this.score++;
            getScoreView().setText("Score : " + this.score);
        }
        // Each new pair of walls moves faster, down to a floor
        if (this.intervalMs > 400) {
            this.intervalMs -= 50;
        }
    }

    /**
     * The getters throw if the layout has no view with that id, instead of returning null.
     */
    public final ImageView getAviaPlane() {
        ImageView value = this.aviaPlane.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-aviaPlane>(...)");
        return value;
    }

    public final FrameLayout getLayoutStart() {
        FrameLayout value = this.layoutStart.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-layout1start>(...)");
        return value;
    }

    public final TextView getScoreView() {
        TextView value = this.scoreView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-score1>(...)");
        return value;
    }
}
