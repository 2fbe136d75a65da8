/*
 * Runs a live wallpaper in which each engine draws through an XCTextureSurfaceRenderer on a
 * GLSurfaceView that renders onto the engine's own surface. Each engine loads its
 * VideoWallpaperConfig from AppDataStore before creating the view, then reloads it and pushes it
 * to the renderer when a config-change event arrives over EventBus. It also switches the render
 * mode as visibility changes. In the long-touch play mode, a held touch calls the renderer's
 * long-press after 500 ms, and a release calls its touch release. Engines register with EventBus
 * in onCreate and unregister in onDestroy, where they also stop the GL thread and release the
 * renderer.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.VideoWallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import utils.AppDataStore;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.VideoWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.VIDEO_WALLPAPER_ENUM;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper.XCTextureSurfaceRenderer;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XCWallpaperServer extends WallpaperService {
    /**
     * Holds the most recent engine, the only one the service's onDestroy checks.
     */
    public LiveEngine engine = null;

    @Override
    public Engine onCreateEngine() {
        // Each call replaces the stored engine; every engine releases its own renderer when it is
        // destroyed, and onDestroy releases the most recent one's if it is still held.
        engine = new LiveEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (engine != null && engine.surfaceView != null && engine.surfaceView.renderer != null) {
            // The field is cleared afterwards, so an engine's own onDestroy guard skips a second
            // release of the same renderer.
            engine.surfaceView.renderer.onDestroy();
            engine.surfaceView.renderer = null;
        }
    }

    public class LiveEngine extends WallpaperService.Engine {
        public WallpaperGLView surfaceView = null;
        public VideoWallpaperConfig config = null;
        public Timer timer = null;

        /**
         * Runs before onCreate, so config is set by the time WallpaperGLView hands it to the
         * renderer.
         */
        public LiveEngine() {
            // 加载配置
            loadConfig();
        }

        public final void loadConfig() {
            config = AppDataStore.loadVideoWallpaperConfig(XCWallpaperServer.this);
            // Falls back to a default config when nothing is stored, so config is not null
            // afterwards and onTouchEvent reads it without a check.
            if (config == null) {
                config = new VideoWallpaperConfig();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the register call in onCreate, so the event bus no longer holds this
            // engine.
            EventBus.getDefault().unregister(this);
            // Each engine, a preview's too, ends its own GL thread and player.
            if (timer != null) timer.cancel();
            if (surfaceView != null && surfaceView.renderer != null) {
                // Stops the GL thread before the renderer is released.
                surfaceView.onDetachedFromWindow();
                surfaceView.renderer.onDestroy();
                // Cleared so the service's onDestroy does not release it again.
                surfaceView.renderer = null;
            }
        }

        /**
         * EventBus delivers this event on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(EventBean event) {
            if (event == null)
                return;
            switch (event.eventType) {
                case VIDEO_WALLPAPER_CONFIG_CHANGE:
                    // With no renderer the event is ignored and config is not reloaded.
                    if (surfaceView != null && surfaceView.renderer != null)
                    {
                        loadConfig();
                        surfaceView.renderer.setConfig(config);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            // WallpaperGLView.getHolder returns this holder, which is how the GL view draws onto
            // the wallpaper surface.
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call, onTouchEvent is not delivered to the engine.
            setTouchEventsEnabled(true); // for the long-press play mode
            // Built here, after the constructor has loaded config, because the view's constructor
            // passes config to the renderer.
            surfaceView = new WallpaperGLView(getApplicationContext());
            // Registered only once surfaceView exists, so a config event can reach the renderer.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.i("XCWallpaperServer", "onVisibilityChanged = " + visible);
            if (visible) {
                Log.i("XCWallpaperServer", "isPreview = " + isPreview());

                if (surfaceView != null && surfaceView.renderer != null) {
                    // Draws every frame while the wallpaper is shown; when it is hidden,
                    // WHEN_DIRTY draws only on request, so rendering stops running continuously.
                    surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    surfaceView.renderer.onVisibilityChanged(true);
                }

            } else {
                if (surfaceView != null && surfaceView.renderer != null) {
                    surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    surfaceView.renderer.onVisibilityChanged(false);
                }
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            MLog.i("XCWallpaperServer", "liveWallpaper onTouchEvent = ");
            // Touches are ignored unless the config selects long-touch play.
            if (config.videoPlayModel != VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH) {
                return;
            }
            // Other actions, such as ACTION_MOVE, change nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp();
                    break;
            }
        }

        public void onTouchDown() {
            // Cancels any earlier pending long-press and then makes a new Timer, since a cancelled
            // java.util.Timer cannot schedule again.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The task runs on the Timer's own thread, not the main thread; a touch released after
            // 300 ms cancels it, so onLongPress never runs, while one held for 600 ms has already
            // fired it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (surfaceView != null && surfaceView.renderer != null) {
                        surfaceView.renderer.onLongPress();
                    }
                }
            }, 500);
        }

        public void onTouchUp() {
            if (timer != null) {
                timer.cancel();
            }
            // onTouchRelease is called on every release, whether or not the long-press fired.
            if (surfaceView != null && surfaceView.renderer != null)
                surfaceView.renderer.onTouchRelease();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

        }

        public class WallpaperGLView extends GLSurfaceView {
            public XCTextureSurfaceRenderer renderer = null;

            public WallpaperGLView(Context context) {
                super(context);
                // Asks for an OpenGL ES 2.0 context and must come before setRenderer.
                setEGLContextClientVersion(2);
                renderer = new XCTextureSurfaceRenderer(XCWallpaperServer.this, config);
                // setRenderer starts the GL thread that calls the renderer.
                setRenderer(renderer);
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.i("XCWallpaperServer", "onPause CCLiveSurfaceView");
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.i("XCWallpaperServer", "onResume CCLiveSurfaceView");
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow(); // ends the GL thread
            }

            @Override
            public SurfaceHolder getHolder() {
                Log.i("XCWallpaperServer", "getHolder CCLiveSurfaceView");
                // Resolves to the enclosing engine's getSurfaceHolder, so GLSurfaceView takes the
                // wallpaper's surface instead of its own.
                return getSurfaceHolder();
            }
        }
    }
}
