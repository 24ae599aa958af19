/*
 * Runs a canvas watch face whose Engine draws layered bitmaps, battery images, date, step count,
 * heart rate and digital time on each redraw. While the face is visible and interactive, a Handler
 * loop calls invalidate() and posts itself again, either every 80 ms for smooth seconds or on the
 * next whole second. In ambient mode, onTimeTick drives the redraws instead. Settings live in a
 * ConfigData object that is loaded from preferences, updated from the Wearable data layer at one
 * config path, and saved back after each update. Broadcast receivers and the step and heart-rate
 * managers feed the battery level, time zone and sensor values that onDraw reads.
 */
package com.ixmelia.richface.futuristic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.ConfigData;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.CountStepListener;
import com.ixmelia.richface.futuristic.common.DrawEventListener;
import com.ixmelia.richface.futuristic.common.HeartRateListener;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.common.TranslatePosition;
import com.ixmelia.richface.futuristic.component.BackgroundComponent;
import com.ixmelia.richface.futuristic.component.BatteryAnalogComponent;
import com.ixmelia.richface.futuristic.component.BatteryAnalogComponentTel;
import com.ixmelia.richface.futuristic.component.BatteryDigitalComponent;
import com.ixmelia.richface.futuristic.component.BatteryDigitalComponentTel;
import com.ixmelia.richface.futuristic.component.HeartRateDigitalComponent;
import com.ixmelia.richface.futuristic.component.HourAnalogComponent;
import com.ixmelia.richface.futuristic.component.HourDigitalComponent;
import com.ixmelia.richface.futuristic.component.MonthDateAndWeekDayDigitalComponent;
import com.ixmelia.richface.futuristic.component.SecondCircleComponent;
import com.ixmelia.richface.futuristic.component.StepCounterDigitalComponent;
import com.ixmelia.richface.futuristic.manager.ConnectionManager;
import com.ixmelia.richface.futuristic.manager.DigitalWatchFaceUtil;
import com.ixmelia.richface.futuristic.manager.HeartRateCounterManager;
import com.ixmelia.richface.futuristic.manager.PingConnectionManager;
import com.ixmelia.richface.futuristic.manager.StepCounterManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The service itself only hands out Engine instances; it also holds the wake lock field so the
 * Engine and its handlers can reach it.
 */
public class DigitalFuturisticRichFaceService extends CanvasWatchFaceService {
    private final static String TAG = "DRRichFaceService";

    /**
     * Period of the non-smooth tick; the handler trims it so each wake-up lands on the next whole
     * second.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Delay between redraws in smooth-seconds mode: 1000 / 80 gives 12.5 frames per second.
     */
    private static final long INTERACTIVE_UPDATE_FRAME_MS = 80;

    private static final int DELAYED_SECONDS = 60;

    /**
     * Created in Engine.onCreate and acquired with a timeout whenever the face becomes visible or
     * leaves ambient mode; with a timeout the system releases it on its own.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    public Engine onCreateEngine() {
        Log.d(TAG, "onCreateEngine");
        return new Engine();
    }

    /**
     * All drawing state lives here, and the Engine is its own listener for the sensor managers,
     * the data layer and the Google API client, so every callback ends by updating a field and
     * usually calling invalidate().
     */
    private class Engine extends CanvasWatchFaceService.Engine implements DrawEventListener, CountStepListener, HeartRateListener,  DataApi.DataListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        /**
         * Both message codes are 0; this works only because each is posted to its own Handler, so
         * neither code should ever be sent to the other handler.
         */
        static final int MSG_UPDATE_TIME = 0;
        static final int MSG_WAKELOCK_TIME = 0;
        /**
         * Source bitmaps are decoded once in onCreate; each "Scaled" twin is a resized copy cached
         * by onDraw and rebuilt only when the surface width or height changes.
         */
        Bitmap mBackgroundBitmap;
        Bitmap mBackgroundScaledBitmap;
        Bitmap mBackgroundBitmapFullAmbient;
        Bitmap mBackgroundScaledBitmapFullAmbient;
        Bitmap mBackgroundBitmapAmbient;
        Bitmap mBackgroundScaledBitmapAmbient;
        Bitmap mRingBitmap;
        Bitmap mRingScaledBitmap;
        Bitmap mWatchBatBitmap;
        Bitmap mWatchBatScaledBitmap;
        Bitmap mPhoneBatBitmap;
        /**
         * The "Prev" bitmaps remember which source image the scaled battery copy was made from, so
         * a new scaled copy is built only when the chosen band image changes.
         */
        Bitmap mPhoneBatBitmapPrev;
        Bitmap mPhoneBatScaledBitmap;
        Bitmap mWatchBatBitmapPrev;

        /**
         * Built in onCreate; before each draw, onDraw gives every component it uses the current
         * round flag and scale size.
         */
        IRichFaceComponent secondCircleComponent;
        IRichFaceComponent monthDateAndWeekDayDigitalComponent;
        IRichFaceComponent hourAnalogComponent;
        IRichFaceComponent batteryAnalogComponent;
        IRichFaceComponent batteryAnalogComponentTel;
        IRichFaceComponent hourDigitalComponent;
        IRichFaceComponent batteryDigitalComponent;
        IRichFaceComponent batteryDigitalComponentTel;
        IRichFaceComponent stepCounterDigitalComponent;
        IRichFaceComponent heartRateDigitalComponent;


        /**
         * Loaded from preferences in onCreate, rewritten by updateUiForConfigDataMap from
         * data-layer maps, and read on every frame for format, colors, ambient style and phone
         * battery.
         */
        ConfigData configData;

        /**
         * Colors of several of these paints are assigned in resetColors, not here, so they follow
         * the configured colors and the ambient state.
         */
        Paint mBackgroundPaint;
        Paint mSecondPaint;
        Paint mHourPaint;
        Paint mHourFormatBgPaint;
        PaintText mDateDay;
        PaintText mPaintDate;
        PaintText mPaintMonth;
        PaintText mPaintYear;
        PaintText mPaintBattery;
        PaintText mPaintBatteryTel;
        PaintText mHeartRateDigitalPaint;
        PaintText mStepCounterDigitalPaint;
        PaintText mSecondDigitalPaint;
        PaintText mHourDigitalPaint;
        PaintText mHourFormatDigitalPaint;

        /**
         * Set from the framework's low-bit ambient property in onPropertiesChanged.
         */
        boolean mLowBitAmbient;

        /**
         * First taken from the window insets, then overwritten on every frame with width > 280;
         * the per-frame value is the one pushed to components via setRoundScreen.
         */
        boolean mIsRound;
        int mChinSize;

        /**
         * Shared clock for onDraw, the getters and the time-zone receiver; its fields are valid as
         * of the last setToNow() or set() call.
         */
        Time mTime;
        /**
         * Watch battery level from the battery broadcast; it stays 0 until the first broadcast
         * arrives, and onDraw skips the watch battery image while it is 0.
         */
        int mBattery;
        boolean mMute;
        PingConnectionManager pingConnectionManager;
        ConnectionManager connectionManager;
        StepCounterManager stepCounterManager;
        HeartRateCounterManager heartRateCounterManager;

        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // clear() switches the zone and resets every field, so setToNow() must follow or
                // the time fields would stay zeroed.
                mTime.clear(intent.getStringExtra(Intent.EXTRA_TIMEZONE));
                mTime.setToNow();
            }
        };

        final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the extra is missing the level falls back to 0, which onDraw treats like no
                // reading.
                mBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            }
        };

        /**
         * On its message it releases the wake lock and posts the same message again 20000 ms
         * later, so once started it repeats every 20 seconds.
         */
        final Handler mWakeLockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WAKELOCK_TIME:
                        wakeLock.release();
                        mWakeLockHandler.sendEmptyMessageDelayed(MSG_WAKELOCK_TIME, 20000L);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Built together with the Engine, with the Engine as both connection callback and failure
         * listener; onVisibilityChanged connects and disconnects it.
         */
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(DigitalFuturisticRichFaceService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        /**
         * Six images per list, ordered by battery band: index 0 is the lowest band (1 to 16) and
         * index 5 covers levels above 82.
         */
        List<Drawable> watchBatteryDrawables = new ArrayList<>();
        List<Drawable> watchBatteryTelDrawables = new ArrayList<>();

        /**
         * Set by the step and heart-rate callbacks and passed straight to their components on the
         * next frame.
         */
        float stepCount = 0;
        float heartRates = 0;
        int batteryLevel = -1;

        /**
         * One flag guards both the time-zone and the battery receivers, so they are always
         * registered and unregistered together.
         */
        boolean mRegisteredTimeZoneReceiver = false;
        /**
         * Stored by draw() from the DrawEventListener callback.
         */
        boolean immediateShowBattery = false;

        private Engine() {
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            mIsRound = insets.isRound();
            // Bottom system inset, kept as the chin height.
            mChinSize = insets.getSystemWindowInsetBottom();
        }

        boolean firstLoad = true;

        /**
         * Order matters here: the wake lock and mTime must exist before the first visibility or
         * ambient callback, and configData must be loaded before the components, because several
         * constructors take it or read from it.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            Log.d(TAG, "onCreate");

            super.onCreate(holder);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A bright-screen wake lock; it does nothing until acquire() is called with the
            // configured screen time.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WatchFaceWakelockTag");

            mTime = new Time();
            firstLoad = true;
            // Short card peeks and an interruptive background; system UI time is hidden because
            // the face draws its own.
            setWatchFaceStyle(new WatchFaceStyle.Builder(DigitalFuturisticRichFaceService.this).setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());

            Resources resources = DigitalFuturisticRichFaceService.this.getResources();
            Drawable backgroundDrawable = resources.getDrawable(R.drawable.bg);
            // These casts require each resource to be a bitmap drawable; any other drawable type
            // would throw ClassCastException at creation.
            mBackgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
            Drawable backgroundDrawableAmbient = resources.getDrawable(R.drawable.bg_dim);
            mBackgroundBitmapAmbient = ((BitmapDrawable) backgroundDrawableAmbient).getBitmap();
            Drawable backgroundDrawableFullAmbient = resources.getDrawable(R.drawable.bg_dim_full);
            mBackgroundBitmapFullAmbient = ((BitmapDrawable) backgroundDrawableFullAmbient).getBitmap();

            Drawable ringDrawable = resources.getDrawable(R.drawable.black);
            mRingBitmap = ((BitmapDrawable) ringDrawable).getBitmap();

            // Typeface.createFromAsset throws if the font file is absent from assets, which would
            // abort engine creation.
            Typeface michromaTypeface = Typeface.createFromAsset(getAssets(), "fonts/Michroma.ttf");
            Typeface arialTypeface = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");

            // Add order is the band order that onDraw indexes with get(0) to get(5), so reordering
            // these lines changes which image each level shows.
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l1));
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l2));
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l3));
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l4));
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l5));
            watchBatteryDrawables.add(resources.getDrawable(R.drawable.l6));

            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r1));
            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r2));
            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r3));
            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r4));
            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r5));
            watchBatteryTelDrawables.add(resources.getDrawable(R.drawable.r6));

            mBackgroundPaint = new Paint();
            mSecondPaint = new Paint();
            mHourPaint = new Paint();

            // No text size is set here because onDraw sets it on every frame: 14 on round screens
            // and 12 otherwise.
            mDateDay = new PaintText(new TranslatePosition(0, -66, 0, -60));
            mDateDay.setAntiAlias(true);
            mDateDay.setARGB(255, 255, 255, 255);
            mDateDay.setTypeface(michromaTypeface);

            mPaintDate = new PaintText(new TranslatePosition(0, -50, 0, -44));
            mPaintDate.setAntiAlias(true);
            mPaintDate.setARGB(255, 255, 255, 255);
            mPaintDate.setTextSize(10);
            mPaintDate.setTypeface(michromaTypeface);

            mPaintMonth = new PaintText(new TranslatePosition(0, -50, 0, -44));
            mPaintMonth.setAntiAlias(true);
            mPaintMonth.setARGB(255, 255, 255, 255);
            mPaintMonth.setTextSize(10);
            mPaintMonth.setTypeface(michromaTypeface);

            // No color is set here because resetColors assigns it: the text color when interactive
            // and white in ambient.
            mPaintYear = new PaintText(new TranslatePosition(-100, -40, -100, -40));
            mPaintYear.setAntiAlias(true);
            mPaintYear.setTextSize(20);
            mPaintYear.setTypeface(michromaTypeface);

            mPaintBattery = new PaintText(new TranslatePosition(-48, 44, -40, 38));
            mPaintBattery.setARGB(255, 255, 255, 255);
            mPaintBattery.setAntiAlias(true);
            mPaintBattery.setTextSize(10);
            mPaintBattery.setTypeface(arialTypeface);

            mPaintBatteryTel = new PaintText(new TranslatePosition(28, 44, 20, 38));
            mPaintBatteryTel.setARGB(255, 255, 255, 255);
            mPaintBatteryTel.setAntiAlias(true);
            mPaintBatteryTel.setTextSize(10);
            mPaintBatteryTel.setTypeface(arialTypeface);

            mHourFormatDigitalPaint = new PaintText(new TranslatePosition(-12, 28, -12, 28));
            mHourFormatDigitalPaint.setAntiAlias(true);
            mHourFormatDigitalPaint.setARGB(255, 0, 0, 0);
            mHourFormatDigitalPaint.setTextSize(9);
            mHourFormatDigitalPaint.setTypeface(michromaTypeface);

            // Text sizes for the hour and seconds paints are likewise chosen per frame in onDraw
            // (30/20 round, 26/18 otherwise).
            mHourDigitalPaint = new PaintText(new TranslatePosition(-80, 2, -70, 0));
            mHourDigitalPaint.setAntiAlias(true);
            mHourDigitalPaint.setARGB(255, 255, 255, 255);
            mHourDigitalPaint.setTypeface(michromaTypeface);

            mSecondDigitalPaint = new PaintText(new TranslatePosition(46, 2, 40, 0));
            mSecondDigitalPaint.setAntiAlias(true);
            mSecondDigitalPaint.setTypeface(michromaTypeface);

            mStepCounterDigitalPaint = new PaintText(new TranslatePosition(4, 74, 4, 64));
            mStepCounterDigitalPaint.setAntiAlias(true);
            mStepCounterDigitalPaint.setTextSize(26);
            mStepCounterDigitalPaint.setTypeface(michromaTypeface);

            mHeartRateDigitalPaint = new PaintText(new TranslatePosition(-70, 74, -60, 64));
            mHeartRateDigitalPaint.setAntiAlias(true);
            mHeartRateDigitalPaint.setTextSize(26);
            mHeartRateDigitalPaint.setTypeface(michromaTypeface);

            // Stroke paint for the 12-hour bar drawn in onDraw; its color comes from resetColors.
            mHourFormatBgPaint = new Paint();
            mHourFormatBgPaint.setStrokeWidth(12.0f);
            mHourFormatBgPaint.setAntiAlias(true);

            configData = PreferencesUtil.getConfigData(DigitalFuturisticRichFaceService.this);
            hourAnalogComponent = new HourAnalogComponent(mIsRound, mHourPaint, 4);
            monthDateAndWeekDayDigitalComponent = new MonthDateAndWeekDayDigitalComponent(configData, mDateDay, mPaintDate, true, mIsRound);
            // isFullAmbient() is read once and passed as a boolean, so a later change to
            // full-ambient mode does not reach these two components.
            batteryAnalogComponent = new BatteryAnalogComponent(resources.getDrawable(R.drawable.heart), configData.isFullAmbient(), new TranslatePosition(-110, -26, -110, -21), null, mIsRound);
            batteryAnalogComponentTel = new BatteryAnalogComponentTel(resources.getDrawable(R.drawable.heart), configData.isFullAmbient(), new TranslatePosition(50, 33, 50, 27), null, mIsRound);
            batteryDigitalComponent = new BatteryDigitalComponent(configData, mPaintBattery, true, mIsRound);
            batteryDigitalComponentTel = new BatteryDigitalComponentTel(configData, mPaintBatteryTel, true, mIsRound);
            hourDigitalComponent = new HourDigitalComponent(mHourDigitalPaint, mSecondDigitalPaint, mHourFormatDigitalPaint, true, mIsRound);
            stepCounterDigitalComponent = new StepCounterDigitalComponent(mStepCounterDigitalPaint, true, mIsRound);
            heartRateDigitalComponent = new HeartRateDigitalComponent(mHeartRateDigitalPaint, true, mIsRound);
            // Each manager gets the Engine as its listener and reports back through
            // storeStepCounts or storeHeartRates; onVisibilityChanged connects and disconnects
            // them.
            stepCounterManager = new StepCounterManager(DigitalFuturisticRichFaceService.this, this);
            heartRateCounterManager = new HeartRateCounterManager(DigitalFuturisticRichFaceService.this, this);

            pingConnectionManager = new PingConnectionManager(DigitalFuturisticRichFaceService.this);
            // The ping manager is shared with ConnectionManager; onVisibilityChanged drives
            // connect() and disconnect().
            connectionManager = new ConnectionManager(DigitalFuturisticRichFaceService.this, pingConnectionManager);
            secondCircleComponent = new SecondCircleComponent(mIsRound, mSecondPaint, 4);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Refreshes the shared clock first so every getter used below reads the same instant.
            mTime.setToNow();

            float seconds;

            if (configData.isSmoothSeconds()) {
                long now = System.currentTimeMillis();
                mTime.set(now);

                // Adds the millisecond fraction for a smooth sweep; for example, second 12 with
                // now ending in 750 ms gives 12.75.
                seconds = mTime.second + (now % 1000) / 1000f;

            } else {
                seconds = getCurrentSeconds();
            }

            int width = bounds.width();
            int height = bounds.height();
            // The phone battery is not sensed locally; it arrives through the config data map
            // under the phone-battery key.
            int phoneBattery = configData.getBatteryLevel();

            int centerX = width / 2;
            int centerY = height / 2;
            // The shape is derived from width alone: a 320-px face counts as round, and a 280-px
            // one does not.
            mIsRound = width > 280;
            // Offset given to every component: a height of 320 gives 0, 280 gives 40 and 360 gives
            // -40.
            int scaleSize = 320 - height;

            if (mIsRound) {

                mHourDigitalPaint.setTextSize(30);
                mSecondDigitalPaint.setTextSize(20);
                mDateDay.setTextSize(14);
            } else {
                mHourDigitalPaint.setTextSize(26);
                mSecondDigitalPaint.setTextSize(18);
                mDateDay.setTextSize(12);
            }

            secondCircleComponent.setRoundScreen(mIsRound);
            secondCircleComponent.setScaleSize(scaleSize);
            // Drawn first, before the backgrounds, so everything later paints over it.
            secondCircleComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), seconds, width, height);

            if (!isInAmbientMode()) {
                if (mIsRound) {
                    // This disc uses mBackgroundPaint, whose color resetColors sets to the
                    // configured text color; it is skipped in ambient mode.
                    canvas.drawCircle(centerX, centerY, 144, mBackgroundPaint);
                } else {
                    canvas.drawCircle(centerX, centerY, 120, mBackgroundPaint);
                }
            }

            // Scaling is costly, so each cached copy is rebuilt only when it is missing or the
            // surface size no longer matches.
            if (mBackgroundScaledBitmap == null || mBackgroundScaledBitmap.getWidth() != width || mBackgroundScaledBitmap.getHeight() != height) {
                mBackgroundScaledBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, width, height, true);
            }

            if (mBackgroundScaledBitmapAmbient == null || mBackgroundScaledBitmapAmbient.getWidth() != width || mBackgroundScaledBitmapAmbient.getHeight() != height) {
                mBackgroundScaledBitmapAmbient = Bitmap.createScaledBitmap(mBackgroundBitmapAmbient, width, height, true);
            }

            if (mBackgroundScaledBitmapFullAmbient == null || mBackgroundScaledBitmapFullAmbient.getWidth() != width || mBackgroundScaledBitmapFullAmbient.getHeight() != height) {
                mBackgroundScaledBitmapFullAmbient = Bitmap.createScaledBitmap(mBackgroundBitmapFullAmbient, width, height, true);
            }

            // Three cases: interactive uses the normal background; ambient with full ambient uses
            // the full-ambient image; otherwise the dimmed image is passed in both slots.
            if (!isInAmbientMode()) {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mBackgroundScaledBitmap, mBackgroundScaledBitmapAmbient, 0, 0);
            } else if (configData.isFullAmbient()) {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mBackgroundScaledBitmap, mBackgroundScaledBitmapFullAmbient, 0, 0);
            } else {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mBackgroundScaledBitmapAmbient, mBackgroundScaledBitmapAmbient, 0, 0);
            }

            hourAnalogComponent.setRoundScreen(mIsRound);
            hourAnalogComponent.setScaleSize(scaleSize);
            // Analog hour hand input comes from mTime, refreshed at the top of this method.
            hourAnalogComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), getCurrentHours(), getCurrentMinutes());

            if (mRingScaledBitmap == null || mRingScaledBitmap.getWidth() != width || mRingScaledBitmap.getHeight() != height) {
                mRingScaledBitmap = Bitmap.createScaledBitmap(mRingBitmap, width, height, true);
            }

            // In plain ambient mode the dimmed background is drawn in place of the ring.
            if (!isInAmbientMode()) {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mRingScaledBitmap, mRingScaledBitmap, 0, 0);
            } else if (configData.isFullAmbient()) {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mRingScaledBitmap, mRingScaledBitmap, 0, 0);
            } else {
                BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mBackgroundScaledBitmapAmbient, mBackgroundScaledBitmapAmbient, 0, 0);
            }

            // Battery bands are (0,16], (16,32], (32,50], (50,66], (66,82] and above 82, so every
            // level above 0 picks an image.
            if (mBattery > 0) {
                if (mBattery > 0 && mBattery <= 16) {
                    // For example, a level of 40 falls in (32,50], so the third image (index 2) is
                    // chosen.
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(0)).getBitmap();
                }

                if (mBattery > 16 && mBattery <= 32) {
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(1)).getBitmap();
                }

                if (mBattery > 32 && mBattery <= 50) {
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(2)).getBitmap();
                }

                if (mBattery > 50 && mBattery <= 66) {
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(3)).getBitmap();
                }

                if (mBattery > 66 && mBattery <= 82) {
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(4)).getBitmap();
                }

                if (mBattery > 82) {
                    mWatchBatBitmap = ((BitmapDrawable) watchBatteryDrawables.get(5)).getBitmap();
                }
            }

            // The phone uses the same bands with the second image list; for example, 90 picks
            // index 5. A level of 0, which is the config default, leaves the previous image in
            // place.
            if (phoneBattery > 0) {
                if (phoneBattery > 0 && phoneBattery <= 16) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(0)).getBitmap();
                }

                if (phoneBattery > 16 && phoneBattery <= 32) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(1)).getBitmap();
                }

                if (phoneBattery > 32 && phoneBattery <= 50) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(2)).getBitmap();
                }

                if (phoneBattery > 50 && phoneBattery <= 66) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(3)).getBitmap();
                }

                if (phoneBattery > 66 && phoneBattery <= 82) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(4)).getBitmap();
                }

                if (phoneBattery > 82) {
                    mPhoneBatBitmap = ((BitmapDrawable) watchBatteryTelDrawables.get(5)).getBitmap();
                }
            }

            if (mBattery > 0) {
                // Getting the bitmap from the same BitmapDrawable returns the same object, so this
                // check rebuilds the scaled copy only when the level crosses into another band.
                if (mWatchBatBitmapPrev == null || !mWatchBatBitmapPrev.equals(mWatchBatBitmap)) {
                    mWatchBatBitmapPrev = mWatchBatBitmap;
                    mWatchBatScaledBitmap = Bitmap.createScaledBitmap(mWatchBatBitmapPrev, width, height, true);
                }

                // With full ambient the battery image shows in both modes; otherwise the dimmed
                // background is passed as the ambient image.
                if (configData.isFullAmbient()) {
                    BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mWatchBatScaledBitmap, mWatchBatScaledBitmap, 0, 0);
                } else {
                    BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mWatchBatScaledBitmap, mBackgroundScaledBitmapAmbient, 0, 0);
                }
            }

            if (phoneBattery > 0) {
                if (mPhoneBatBitmapPrev == null || !mPhoneBatBitmapPrev.equals(mPhoneBatBitmap)) {
                    mPhoneBatBitmapPrev = mPhoneBatBitmap;
                    mPhoneBatScaledBitmap = Bitmap.createScaledBitmap(mPhoneBatBitmapPrev, width, height, true);
                }

                if (configData.isFullAmbient()) {
                    BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mPhoneBatScaledBitmap, mPhoneBatScaledBitmap, 0, 0);
                } else {
                    BackgroundComponent.drawInCanvas(canvas, isInAmbientMode(), mPhoneBatScaledBitmap, mBackgroundScaledBitmapAmbient, 0, 0);
                }
            }

            // Short weekday name in the default locale, uppercased, for example "MON"; it comes
            // from Calendar, not from mTime.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
            Calendar calendar = Calendar.getInstance();
            String weekDayText = dayFormat.format(calendar.getTime());
            weekDayText = weekDayText.toUpperCase();

            Calendar cal = Calendar.getInstance();
            // Four or more pattern letters select the full month name, so this yields values like
            // "MARCH".
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMMMMMMM");
            String monthName = monthFormat.format(cal.getTime()).toUpperCase();

            monthDateAndWeekDayDigitalComponent.setRoundScreen(mIsRound);
            monthDateAndWeekDayDigitalComponent.setScaleSize(scaleSize);
            // The month day is passed as two digits, and the year as text.
            monthDateAndWeekDayDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), weekDayText, getCurrentMonthDayAsString(), monthName, String.valueOf(getCurrentYear()));

            batteryDigitalComponent.setRoundScreen(mIsRound);
            batteryDigitalComponent.setScaleSize(scaleSize);
            batteryDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), mBattery);

            batteryDigitalComponentTel.setRoundScreen(mIsRound);
            batteryDigitalComponentTel.setScaleSize(scaleSize);
            batteryDigitalComponentTel.drawComponent(canvas, centerX, centerY, isInAmbientMode(), phoneBattery);

            stepCounterDigitalComponent.setRoundScreen(mIsRound);
            stepCounterDigitalComponent.setScaleSize(scaleSize);
            stepCounterDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), stepCount);

            heartRateDigitalComponent.setRoundScreen(mIsRound);
            heartRateDigitalComponent.setScaleSize(scaleSize);
            heartRateDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), heartRates);

            // Drawn only in 12-hour mode: a 28-px-wide, 12-px-thick bar from centerX-14 to
            // centerX+14 at centerY+24, painted before the hour component so the hour-format text
            // lands on top.
            if (!configData.isUse24hFormat()) {
                if (mIsRound) {
                    canvas.drawLine(centerX - 14, centerY + 24, centerX + 14, centerY + 24, mHourFormatBgPaint);
                } else {
                    canvas.drawLine(centerX - 14, centerY + 24, centerX + 14, centerY + 24, mHourFormatBgPaint);
                }
            }

            hourDigitalComponent.setRoundScreen(mIsRound);
            hourDigitalComponent.setScaleSize(scaleSize);
            // The hour comes from Calendar and already follows the 12/24-hour setting, while
            // minutes and seconds come from mTime.
            hourDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), getFormattedCurrentHours(), getCurrentMinutes(), getCurrentSeconds(), getHourFormat());
        }

        @Override
        public void onDestroy() {
            Log.d(TAG, "onDestroy");
            // Removes pending tick messages so the update loop stops before the engine is torn
            // down.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (wakeLock != null) {
                wakeLock = null;
            }
            super.onDestroy();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient);
        }

        /**
         * The update loop runs only when interactive, so in ambient mode this per-minute callback
         * is what keeps the face redrawn.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            Log.d(TAG, "onTimeTick: ambient = " + isInAmbientMode());
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            Log.d(TAG, "onAmbientModeChanged: " + inAmbientMode);

            if (!inAmbientMode) {
                // Leaving ambient mode keeps the screen on for the configured screen time;
                // acquire() reads the value as milliseconds.
                wakeLock.acquire(configData.getScreenTime());
            }

            // invalidate() only schedules a redraw, so resetColors still runs before the next
            // frame is drawn; updateTimer then starts or stops the tick loop for the new mode.
            invalidate();
            resetColors(configData);
            updateTimer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d(TAG, "onVisibilityChanged: " + visible);

            // On show, it registers receivers, connects the sensor managers, the API client and
            // the ping connection, and resets mTime to the default zone in case it changed while
            // hidden. On hide, it undoes each of these.
            if (visible) {
                registerReceiver();
                stepCounterManager.onConnect();
                heartRateCounterManager.onConnect();
                mGoogleApiClient.connect();
                connectionManager.connect();

                mTime.clear(TimeZone.getDefault().getID());
                wakeLock.acquire(configData.getScreenTime());
                mTime.setToNow();
            } else {
                unregisterReceiver();
                stepCounterManager.onDisconnect();
                heartRateCounterManager.onDisconnect();
                mGoogleApiClient.disconnect();
                connectionManager.disconnect();
            }

            // Called in both branches so the tick loop starts or stops to match the new
            // visibility.
            updateTimer();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            Log.d(TAG, "onInterruptionFilterChanged");
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only the "none" filter counts as mute, and a redraw is requested only when the mute
            // state actually flips.
            boolean inMuteMode = interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE;
            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        /**
         * The battery broadcast is sticky, so registering delivers the current level to
         * mBatInfoReceiver right away instead of waiting for the next change.
         */
        private void registerReceiver() {
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            DigitalFuturisticRichFaceService.this.registerReceiver(mTimeZoneReceiver, filter);

            IntentFilter batfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            DigitalFuturisticRichFaceService.this.registerReceiver(mBatInfoReceiver, batfilter);
        }

        private void unregisterReceiver() {
            // The flag prevents a second unregister call, which Android rejects with an
            // IllegalArgumentException.
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            DigitalFuturisticRichFaceService.this.unregisterReceiver(mTimeZoneReceiver);
            DigitalFuturisticRichFaceService.this.unregisterReceiver(mBatInfoReceiver);
        }

        private void updateTimer() {
            Log.d(TAG, "updateTimer");
            // Removing pending messages first keeps at most one tick loop alive even when this is
            // called repeatedly.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);

            if (shouldTimerBeRunning()) {
                // Sends with no delay, so the first redraw of a new loop happens at once.
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning() {
            // Ticks run only while the face is both visible and interactive; ambient redraws come
            // from onTimeTick.
            return isVisible() && !isInAmbientMode();
        }

        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        // Each tick redraws, then reposts itself only if the run conditions still
                        // hold, so the loop ends on its own once the face is hidden or goes
                        // ambient.
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs;

                            // Smooth seconds redraw at frame rate, otherwise on the next full second
                            if (configData == null || configData.isSmoothSeconds()) {
                                delayMs = INTERACTIVE_UPDATE_FRAME_MS;
                            } else {
                                // Waits until the next whole second: at 12:00:03.400 the delay is
                                // 1000 - 400 = 600 ms.
                                delayMs = INTERACTIVE_UPDATE_RATE_MS - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            }

                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        public int getCurrentHours() {
            // These getters read mTime as of its last refresh, which onDraw does at the start of
            // each frame.
            return mTime.hour;
        }

        public int getCurrentMinutes() {
            return mTime.minute;
        }

        public int getCurrentSeconds() {
            return mTime.second;
        }

        public int getCurrentDay() {
            return mTime.weekDay;
        }

        public int getCurrentMonthDay() {
            return mTime.monthDay;
        }

        /**
         * Pads to two digits: 7 becomes "07" and 23 stays "23".
         */
        public String getCurrentMonthDayAsString() {
            int day = mTime.monthDay;
            String dayText;

            if (day < 10) {
                dayText = "0" + day;
            } else {
                dayText = String.valueOf(day);
            }

            return dayText;
        }

        /**
         * Returns Time.month, which runs from 0 to 11.
         */
        public int getCurrentMonth() {
            return mTime.month;
        }

        public int getCurrentYear() {
            return mTime.year;
        }

        /**
         * Reads the hour from Calendar: "hh" gives 1 to 12, so 00:30 yields 12, and "HH" gives 0
         * to 23.
         */
        private int getFormattedCurrentHours() {
            int hour;
            Calendar calendar = Calendar.getInstance();

            if (!configData.isUse24hFormat()) {
                SimpleDateFormat hourFormat = new SimpleDateFormat("hh");
                String hourText = hourFormat.format(calendar.getTime());
                hour = Integer.parseInt(hourText);
            } else {
                SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
                String hourText = hourFormat.format(calendar.getTime());
                hour = Integer.parseInt(hourText);
            }

            return hour;
        }

        private String getHourFormat() {
            // Returns "AM" or "PM" based on Calendar's AM_PM field.
            String hourFormat = "";

            if (!configData.isUse24hFormat()) {
                // In 24-hour mode this method returns an empty string.
                if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
                    hourFormat = "AM";
                } else {
                    hourFormat = "PM";
                }
            }

            return hourFormat;
        }

        @Override
        public void draw(boolean immediateShowBattery) {
            this.immediateShowBattery = immediateShowBattery;
            invalidate();
        }

        @Override
        public void storeStepCounts(float stepCounts) {
            stepCount = stepCounts;
            invalidate();
        }

        @Override
        public void storeHeartRates(float heartRates) {
            this.heartRates = heartRates;
            invalidate();
        }

        /**
         * Interactive mode applies the configured text and background colors; ambient mode forces
         * white on five paints and leaves mBackgroundPaint, mSecondPaint and mSecondDigitalPaint
         * at their last interactive colors.
         */
        private void resetColors(ConfigData configData) {
            Log.d(TAG, " Background Color " + configData.getBackgroundColor());
            Log.d(TAG, " Text Color " + configData.getTextColor());

            if (!isInAmbientMode()) {
                mBackgroundPaint.setColor(configData.getTextColor());
                mSecondDigitalPaint.setColor(configData.getTextColor());
                mPaintYear.setColor(configData.getTextColor());
                mStepCounterDigitalPaint.setColor(configData.getTextColor());
                mHeartRateDigitalPaint.setColor(configData.getTextColor());
                mSecondPaint.setColor(configData.getBackgroundColor());
                mHourFormatBgPaint.setColor(configData.getTextColor());
                mHourPaint.setColor(configData.getBackgroundColor());
            } else {
                mPaintYear.setColor(Color.WHITE);
                mStepCounterDigitalPaint.setColor(Color.WHITE);
                mHeartRateDigitalPaint.setColor(Color.WHITE);
                mHourFormatBgPaint.setColor(Color.WHITE);
                mHourPaint.setColor(Color.WHITE);
            }
        }

        /**
         * At connect time, it fetches the stored config, fills in any missing keys, writes the
         * completed map back to the same path so later readers see every key, and then applies it
         * to the UI.
         */
        private void updateConfigDataItemAndUiOnStartup(final String path) {
            DigitalWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient, new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {
                            setDefaultValuesForMissingConfigKeys(startupConfig);
                            DigitalWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig, path);
                            updateUiForConfigDataMap(startupConfig);
                        }
                    }, path
            );
        }

        private void setDefaultValuesForMissingConfigKeys(DataMap config) {
            // Defaults: for example, a new install gets a 12-hour clock, no smooth seconds, no
            // full ambient and a phone battery of 0, which hides the phone battery image.
            addIntKeyIfMissing(config, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
            addIntKeyIfMissing(config, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
            addIntKeyIfMissing(config, Constants.KEY_PHONE_BATTERY_LEVEL, 0);
            addBooleanKeyIfMissing(config, Constants.KEY_USE_24H_FORMAT, false);
            addIntKeyIfMissing(config, Constants.KEY_SCREEN_TIME, Constants.DEFAULT_SCREEN_TIME);
            addBooleanKeyIfMissing(config, Constants.KEY_SMOOTH_SECOND, false);
            addBooleanKeyIfMissing(config, Constants.KEY_FULL_AMBIENT, false);
        }

        /**
         * Values already in the map always win; only absent keys get the default.
         */
        private void addIntKeyIfMissing(DataMap config, String key, int value) {
            if (!config.containsKey(key)) {
                config.putInt(key, value);
            }
        }

        private void addBooleanKeyIfMissing(DataMap config, String key, boolean value) {
            if (!config.containsKey(key)) {
                config.putBoolean(key, value);
            }
        }

        /**
         * Copies each recognized key into configData; keys that match none of the constants are
         * ignored. After the loop, it recolors the paints, redraws and persists configData so the
         * next onCreate starts from these values.
         */
        private void updateUiForConfigDataMap(final DataMap config) {
            for (String configKey : config.keySet()) {
                if (!config.containsKey(configKey)) {
                    continue;
                }

                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Found watch face config key: " + configKey);
                }

                if (Constants.KEY_USE_24H_FORMAT.equals(configKey)) {
                    boolean use24format = config.getBoolean(configKey);
                    configData.setUse24hFormat(use24format);
                }

                if (Constants.KEY_BG_COLOR.equals(configKey)) {
                    int bgColor = config.getInt(configKey);
                    configData.setBackgroundColor(bgColor);
                }

                if (Constants.KEY_TEXT_COLOR.equals(configKey)) {
                    int textColor = config.getInt(configKey);
                    configData.setTextColor(textColor);
                }

                if (Constants.KEY_PHONE_BATTERY_LEVEL.equals(configKey)) {
                    int batteryLevel = config.getInt(configKey);
                    configData.setBatteryLevel(batteryLevel);
                }

                if (Constants.KEY_SCREEN_TIME.equals(configKey)) {
                    int screenTime = config.getInt(configKey);
                    configData.setScreenTime(screenTime);
                }

                if (Constants.KEY_SMOOTH_SECOND.equals(configKey)) {
                    boolean smoothSeconds = config.getBoolean(configKey);
                    configData.setSmoothSeconds(smoothSeconds);
                }

                if (Constants.KEY_FULL_AMBIENT.equals(configKey)) {
                    boolean fullAmbient = config.getBoolean(configKey);
                    configData.setFullAmbient(fullAmbient);
                }
            }

            // updateUiForKey always returns true, so every config update triggers a redraw.
            if (updateUiForKey(configData)) {
                invalidate();
            }
            PreferencesUtil.storeConfigData(DigitalFuturisticRichFaceService.this, configData);
        }

        private boolean updateUiForKey(ConfigData configData) {
            resetColors(configData);
            return true;
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnected: " + connectionHint);
            }
            // The listener is added before the startup fetch so that config changes arriving after
            // the fetch still reach onDataChanged.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            updateConfigDataItemAndUiOnStartup(Constants.PATH_CONFIG_DATA);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionFailed: " + result);
            }
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            try {
                for (DataEvent dataEvent : dataEvents) {
                    if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                        continue;
                    }

                    DataItem dataItem = dataEvent.getDataItem();
                    if (!dataItem.getUri().getPath().equals(Constants.PATH_CONFIG_DATA)) {
                        continue;
                    }
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                    DataMap config = dataMapItem.getDataMap();
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Config DataItem updated:" + config);
                    }
                    updateUiForConfigDataMap(config);
                }
            } finally {
                dataEvents.close();
            }
        }
    }
}
