/*
 * Runs the live wallpaper. Each engine owns a GLSurfaceView that draws into the engine's own
 * surface, because getHolder returns the engine's holder. Its renderer is built without a config
 * and plays the bundled video. Visibility changes switch the GL render mode and tell the renderer
 * to resume or pause, and destroying an engine ends its GL thread and releases its renderer. Touch
 * events let a horizontal swipe ask both widget providers to refresh at most once per 30 seconds;
 * the swipe start and the last refresh time are service fields shared by every engine.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

/**
 * 动态壁纸服务
 */
public class XCWallpaperServer extends WallpaperService {
    public static final String TAG = "XCWallpaperServer";

    /**
     * Only the most recently created engine is kept. Each engine releases its own renderer when it
     * is destroyed; onDestroy releases this one's if it is still held.
     */
    private VideoEngine videoEngine = null;



    @Override
    public Engine onCreateEngine() {
        // Each new engine replaces this reference, so an earlier engine is no longer tracked here
        // and depends on its own onDestroy.
        videoEngine = new VideoEngine();
        return videoEngine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoEngine != null){
            if(videoEngine.xcLiveSurfaceView != null
            && videoEngine.xcLiveSurfaceView.xcLiveRenderer != null ){
                // Releases the player and screen listener of the last engine's renderer. Nulling
                // the reference stops that engine's onDestroy from releasing it again.
                videoEngine.xcLiveSurfaceView.xcLiveRenderer.onDestroy();
                videoEngine.xcLiveSurfaceView.xcLiveRenderer = null;
            }
        }
    }

    /**
     * Shared by every engine: the x of the latest ACTION_DOWN, compared at ACTION_UP.
     */
    public  float tsX = 0;
    /**
     * Time of the last widget refresh in milliseconds. Starting at 0 lets the first qualifying
     * swipe through.
     */
    public long lastUpdateWidgetTime = 0;
    class VideoEngine extends  Engine{

        private CCLiveSurfaceView xcLiveSurfaceView = null;
        VideoEngine() {

        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true); // for the swipe that refreshes the widgets
            // Built with the application context, while the view's renderer is given the service
            // itself.
            xcLiveSurfaceView = new CCLiveSurfaceView(getApplicationContext());
        }


        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    tsX =  event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    //左右滑动超过150像素，更新小部件
                    float mx = event.getX();
                    // Example: down at x=100 and up at x=300 is a 200 px swipe, enough to refresh.
                    // Down at 100 and up at 200 is not. Direction does not matter.
                    if(Math.abs(tsX - mx) > 150){
                        long curTime = System.currentTimeMillis();
                        // Refreshes are throttled to one per 30000 ms; a swipe inside that window
                        // is dropped.
                        if( curTime - lastUpdateWidgetTime > 30000){
                            Widget_group_1_provider.sendUpdateAllWidgetBroadCase(XCWallpaperServer.this);
                            Widget_group_2_provider.sendUpdateAllWidgetBroadCase(XCWallpaperServer.this);
                            lastUpdateWidgetTime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if(visible){
               Log.i(TAG,"isPreview = "+isPreview());
               if(xcLiveSurfaceView  != null && xcLiveSurfaceView.xcLiveRenderer != null){
                   // Renders continuously only while visible. While hidden, the GL thread draws
                   // only on request.
                   xcLiveSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                   xcLiveSurfaceView.xcLiveRenderer.onVisibilityChanged(true);
               }
            }else{
                if(xcLiveSurfaceView  != null && xcLiveSurfaceView.xcLiveRenderer != null){
                    xcLiveSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    xcLiveSurfaceView.xcLiveRenderer.onVisibilityChanged(false);
                }
            }
        }


        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Each engine, a preview's too, ends its own GL thread and player.
            if (xcLiveSurfaceView != null && xcLiveSurfaceView.xcLiveRenderer != null) {
                // The GL thread is stopped first; then the renderer's player and screen listener
                // are released.
                xcLiveSurfaceView.onDetachedFromWindow();
                xcLiveSurfaceView.xcLiveRenderer.onDestroy();
                xcLiveSurfaceView.xcLiveRenderer = null;
            }
        }

        class CCLiveSurfaceView extends GLSurfaceView {
            private  XCTextureSurfaceRenderer xcLiveRenderer = null;

            public CCLiveSurfaceView(Context context) {
                super(context);
                // GLSurfaceView needs the client version set before setRenderer; version 2 matches
                // the GLES20 calls in the renderer.
                setEGLContextClientVersion(2);
                // No config is passed, so this renderer plays the bundled asset video, muted and
                // always looping.
                xcLiveRenderer = new XCTextureSurfaceRenderer(XCWallpaperServer.this);
                setRenderer(xcLiveRenderer);
            }

            @Override
            public void onPause(){
                super.onPause();
                Log.i(TAG,"onPause CCLiveSurfaceView");
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow(); // ends the GL thread
            }

            @Override
            public void onResume(){
                super.onResume();
                Log.i(TAG,"onResume CCLiveSurfaceView");
            }

            @Override
            public SurfaceHolder getHolder() {
                Log.i(TAG,"getHolder CCLiveSurfaceView");
                // The view draws into the wallpaper engine's surface instead of a window of its
                // own.
                return VideoEngine.this.getSurfaceHolder();
            }

        }

    }
}
