/*
 * Decodes a video with MediaPlayer into a SurfaceTexture backed by an external OES texture, then
 * draws each decoded frame on a full-screen quad with a GL ES 2 program. The GL callbacks run in
 * order: onSurfaceCreated builds the program, buffers and texture; onSurfaceChanged records the
 * surface size and starts the player; onDrawFrame latches the newest frame and draws it.
 * onFrameAvailable and onDrawFrame share the frameAvailable flag under this object's monitor,
 * which setConfig also holds. The crop window in sx_sy_ex_ey is recomputed whenever the surface
 * size, video size or config changes, and is turned into per-vertex texture coordinates.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.VideoWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.VIDEO_WALLPAPER_ENUM;
import com.huawei.livewallpaper.xczjwidgetwin11.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a video through a SurfaceTexture bound to an external OES texture, and draws each frame on
 * a full-screen quad: the bundled asset video (muted, looping, stretched), or, with a
 * VideoWallpaperConfig, the user's video with its fit, play mode, loop and sound.
 */
public class XCTextureSurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener{


    public static String TAG = "XCTextureSurfaceRenderer";


    private int textureParamHandle;
    private int textureCoordinateHandle;
    private int positionHandle;
    private int textureTranformHandle;


    private ShortBuffer drawListBuffer;
    private FloatBuffer textureBuffer;
    private FloatBuffer vertexBuffer;

    private Context context;
    private int shaderProgram;

    private SurfaceTexture videoTexture;
    private float[] textureCoords;
    /**
     * Set by onFrameAvailable and cleared by onDrawFrame once the frame is latched. It is read and
     * written only under this object's monitor.
     */
    private boolean frameAvailable = false;
    /**
     * True only after a player got its data source and listeners without an IOException. onResume
     * does nothing while it is false.
     */
    private boolean isInited = false;
    private float squareSize = 1.0f;
    /**
     * Clip-space corners of the full-screen quad as x,y pairs, in the order top-left, bottom-left,
     * bottom-right, top-right. squareSize scales them and is read only here.
     */
    private float squareCoords[] = {-1*squareSize, 1*squareSize,
            -1*squareSize, -1*squareSize,
            1*squareSize, -1*squareSize,
            1*squareSize, 1*squareSize};
    /**
     * Indices of the two triangles (0,1,2) and (0,2,3) that cover the quad.
     */
    private short drawOrder[] = {0, 1, 2, 0, 2, 3};

    /**
     * Visible part of the video frame in texture space as start x, start y, end x, end y, each
     * from 0 to 1. The default shows the whole frame.
     */
    private float sx_sy_ex_ey[] = {0f, 0f, 1f, 1f};

    /**
     * Holds the single GL texture name generated in setupTexture.
     */
    private int[] texture;
    /**
     * Surface size from onSurfaceChanged. While it is zero, fixVideoSize does nothing.
     */
    private  int width = 0;
    private int height = 0;
    /**
     * Video size read when the player is prepared; zero before that.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    public static boolean rePlayFromBegin = true;
    public static int replayIndexMsec = 0;
    /**
     * 4x4 matrix from the SurfaceTexture, refreshed with each latched frame and passed to the
     * shader as textureTransform.
     */
    private float[] videoTextureTransform;
    public MediaPlayer mediaPlayer;
    public String assetsVideoName = "video.mp4";
    private ScreenListener screenListener;
    public long screen_unlock_time = 0;
    /** The user's video wallpaper settings; null for the bundled asset video. */
    public VideoWallpaperConfig config;
    /** The video that the player loaded (see videoKey); the editor's copy keeps one path for every pick. */
    private String loadedVideo;

    /**
     * Delegates to the one-argument constructor first, so the screen listener is registered, then
     * stores the config.
     */
    public XCTextureSurfaceRenderer(Context context, VideoWallpaperConfig config) {
        this(context);
        this.config = config;
    }


    public XCTextureSurfaceRenderer(Context context) {
        this.texture = new int[1];
        this.videoTextureTransform = new float[16];
        this.context = context;
        screenListener = new ScreenListener(context);
        // Screen callbacks stay registered until onDestroy unregisters them. Unlocking the device
        // restarts playback from the start through onResume.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {

                //开屏的时候不处理
            }

            @Override
            public void onScreenOff() {
                //息屏
                rePlayFromBegin = true;
            }

           @Override
            public void onUserPresent() {
                 //解锁
                onResume();
            }
        });

    }


    /**
     * The first call creates the player and prepares it asynchronously into the current
     * videoTexture, so onSurfaceCreated must have run. Later calls, made on every
     * onSurfaceChanged, only restart the existing player from 0.
     */
    public void playVideo(){
        if(mediaPlayer == null){
            isInited = false;
            // Recorded before loading, so setConfig can tell whether a new config names a
            // different video.
            loadedVideo = videoKey();
            mediaPlayer = new MediaPlayer();
            Surface surface = new Surface(videoTexture);
            mediaPlayer.setSurface(surface);
            // Only the Java wrapper is released here; the player was already given the surface by
            // setSurface.
            surface.release();
            try {
                // A non-empty configured path plays the user's file. No config, or an empty path,
                // plays the asset named assetsVideoName.
                if (config != null && !TextUtils.isEmpty(config.videoPath)) {
                    mediaPlayer.setDataSource(config.videoPath);
                } else {
                AssetFileDescriptor afd = context.getAssets().openFd(assetsVideoName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                }
                // Preparation is asynchronous, so reading the video size and starting playback
                // happen in onPrepared, not here.
                mediaPlayer.prepareAsync();
                mediaPlayer.setVolume(0.0f,0.0f);
                // The player starts muted; applySound then turns sound on only when a config asks
                // for it.
                applySound();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Now that the video size is known, fixVideoSize can compute the crop. It
                        // also needs the surface size set by onSurfaceChanged.
                        videoWidth = mediaPlayer.getVideoWidth();
                        videoHeight = mediaPlayer.getVideoHeight();
                        fixVideoSize();
                        mp.seekTo(0);
                        // In long-press mode the player is prepared but stays stopped until
                        // onLongPress.
                        if (autoPlay()) {
                            mp.start();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // With a config whose repeat flag is off, the video stays stopped at its
                        // end. Otherwise, including the bundled video, it restarts from
                        // replayIndexMsec.
                        if (config != null && !config.videoRepeatModel) {
                            return;
                        }
                        mediaPlayer.seekTo(replayIndexMsec);
                        mediaPlayer.start();
                    }
                });


                // Reached only if setting the data source succeeded. An IOException leaves
                // isInited false and the player unprepared.
                isInited = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }

    }

    /**
     * 修复 视频尺寸铺满
     */
    private void fixVideoSize() {
        Log.i(TAG, "videoWidth = " + videoWidth + ", videHeight = " + videoHeight);
        // Does nothing until both the surface size and the video size are known. The crop fit
        // keeps a centered window and trims the longer side; every other fit, and no config,
        // stretches the whole frame. The texture buffer is then rebuilt, so the next draw uses the
        // new window.
        if (
            width > 0 && height > 0
                && videoWidth > 0 && videoHeight > 0
        ) {
            if (config != null && config.videoFitModel == VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_CROP) {
                sizeCenter();     //裁剪铺满屏幕
            } else {
                sizeFitXY();          //拉伸铺满屏幕
            }
            setupTextureCoord();
        }

    }

    private void sizeFitXY() {
        sx_sy_ex_ey[0] = 0;
        sx_sy_ex_ey[1] = 0;
        sx_sy_ex_ey[2] = 1;
        sx_sy_ex_ey[3] = 1;
    }

    // 裁剪铺满屏幕
    private void sizeCenter () {
        float sx;
        float sy;
        float ex;
        float ey;

        // Compares the screen aspect z1 with the video aspect z2 and keeps a centered window of
        // the video that has the screen's aspect; sx reduces to (1 - z1/z2)/2. Example: a
        // 1080x2340 screen (z1 ≈ 0.4615) and a 1920x1080 video (z2 ≈ 1.7778) give z1/z2 ≈ 0.2596,
        // so sx ≈ 0.3702 and ex ≈ 0.6298. The middle 26% of the width fills the screen.
        float z1 = width * 1f / height;
        float z2 = videoWidth * 1f / videoHeight;

        if ( z1 < z2 ) {
            // 左右剪裁
            sx = (videoWidth - videoWidth * (z1 / z2)) / 2 / videoWidth;
            sy = 0;
            ex = 1 - sx;
            ey = 1;

        } else {
            // 上下剪裁
            sx = 0;
            // Example: a 2340x1080 screen (z1 ≈ 2.1667) with a 1920x1080 video gives z2/z1 ≈
            // 0.8205, so sy ≈ 0.0897 and ey ≈ 0.9103. About 9% is trimmed from the top and from
            // the bottom.
            sy = (videoHeight - videoHeight * (z2 / z1)) / 2 / videoHeight;
            ex = 1;
            ey = 1 - sy;

        }
        sx_sy_ex_ey[0] = sx;
        sx_sy_ex_ey[1] = sy;
        sx_sy_ex_ey[2] = ex;
        sx_sy_ex_ey[3] = ey;
    }

    // 适应屏幕置中显示
    private void sizeFitCenter() {
        float sx;
        float sy;
        float ex;
        float ey;

        float z1 = width * 1f / height;
        float z2 = videoWidth * 1f / videoHeight;
        float half = z2 / z1 / 2;
        sx = 0;
        sy = 0.5f - half;
        ex = 1;
        ey = 0.5f + half;

        sx_sy_ex_ey[0] = sx;
        sx_sy_ex_ey[1] = sy;
        sx_sy_ex_ey[2] = ex;
        sx_sy_ex_ey[3] = ey;
    }

    // 检测能否播放
    public boolean checkCanPlay() {
        boolean screenOn = false;
        try {
            // While the keyguard restricts input, playback is paused and false is returned. If the
            // keyguard check throws, the error is only logged and playback is allowed.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            screenOn = !km.inKeyguardRestrictedInputMode();
            if (!screenOn) {    // 暂停播放
                 onPause();
                 return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Becoming visible resumes only when the device is unlocked and the play mode is automatic.
     * Becoming hidden always pauses.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if(checkCanPlay() && autoPlay()){
                onResume();
            }
        } else {
            onPause();
        }
    }

    /**
     * Restarts from 0 only when a prepared player exists and is not already playing, so repeated
     * calls do not rewind a running video. It does not check the play mode, which is what lets
     * onLongPress start a long-press video.
     */
    public void onResume() {
        Log.i(TAG, "onResume");
        if ((mediaPlayer != null)
                && isInited
                && !mediaPlayer.isPlaying()
        ) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            rePlayFromBegin = false;
        }
    }

    /** In the long-press play mode, holding a finger down plays the video ... */
    public void onLongPress() {
        onResume();
    }

    /** ... and lifting it stops it. */
    public void onTouchRelease() {
        // In automatic mode, releasing the finger leaves playback running.
        if (!autoPlay()) {
            onPause();
        }
    }

    /**
     * A new config from the editor: another video is loaded, and its fit, sound and play mode
     * apply at once.
     */
    public synchronized void setConfig(VideoWallpaperConfig config) {
        // Synchronized on the same monitor as the frame latch in onDrawFrame.
        this.config = config;
        // A different videoKey means another file, or the same path rewritten with a new
        // modification time or size.
        boolean newVideo = !TextUtils.equals(loadedVideo, videoKey());
        fixVideoSize();
        // With no player yet, only the config is kept; playVideo reads it when it creates the
        // player.
        if (mediaPlayer == null) {
            return;
        }
        // A new video needs a fresh player: the old one is released, and playVideo loads the new
        // path with the sound, mode and fit of the new config. Otherwise only the volume and the
        // play state change, without reloading.
        if (newVideo) {
            mediaPlayer.release();
            mediaPlayer = null;
            playVideo();
        } else {
            applySound();
            if (autoPlay()) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    /** The configured video by its path, modification time and size; "" for the bundled one. */
    private String videoKey() {
        if (config == null || TextUtils.isEmpty(config.videoPath)) {
            return "";
        }
        File file = new File(config.videoPath);
        return config.videoPath + ":" + file.lastModified() + ":" + file.length();
    }

    private boolean autoPlay() {
        // No config counts as automatic play, so the bundled video always plays on its own.
        return config == null || config.videoPlayModel == VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_AUTO;
    }

    private void applySound() {
        // Sound is on only when a config exists and asks for it, so the bundled video is always
        // muted. Callers invoke this only when a player exists.
        float volume = config != null && config.videoPlaySound ? 1.0f : 0.0f;
        mediaPlayer.setVolume(volume, volume);
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        // Rewinds to 0 before pausing, so the next onResume or long press starts from the
        // beginning. A missing or stopped player is left alone.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }


    public void onDestroy() {

        // Clearing the context happens only when a player exists; the screen listener is
        // unregistered in any case. After the first call, later calls do nothing.
        if ((mediaPlayer != null)) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            context = null;
        }
        if(screenListener != null){
            screenListener.unregisterListener();
            screenListener = null;
        }

    }




    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Rebuilds every GL object, because a new EGL context does not keep the program, buffers
        // or texture of an earlier one.
        setupGraphics();
        setupVertexBuffer();
        SurfaceTexture lost = videoTexture; // from a context lost after a pause
        setupTexture();
        if (mediaPlayer != null) { // the player draws into the new texture
            Surface surface = new Surface(videoTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
        }
        // The old SurfaceTexture is released only after the player has been pointed at the new
        // one.
        if (lost != null) lost.release();

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The size is stored before fixVideoSize and playVideo run, so the crop uses the new
        // surface. On the first call the video size is still zero, and the crop waits for
        // onPrepared.
        this.width = width;
        this.height = height;
        fixVideoSize();
        playVideo();
        Log.i(TAG, "onSurfaceChanged, width = " + width + ", height = " + height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage must run on the GL thread with the context current, so the frame is
        // latched here rather than in onFrameAvailable. The flag is checked under the lock because
        // onFrameAvailable may run on another thread.
        synchronized (this) {
            if(this.frameAvailable){
                this.videoTexture.updateTexImage();
                this.videoTexture.getTransformMatrix(this.videoTextureTransform);
                this.frameAvailable = false;
            }
        }
        // Clears to fully transparent black on every frame.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // 设置屏幕大小
        GLES20.glViewport(0, 0, width, height);

        drawTexture();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only flags the new frame; all GL work happens in onDrawFrame.
        synchronized (this){
            this.frameAvailable = true;
        }
    }

    private void  setupGraphics(){
        // Shader source comes from two raw resources. The location lookups below return -1 for any
        // name the shaders do not declare.
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(context, R.raw.vetext_sharder);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(context, R.raw.fragment_sharder);


        final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,  vertexShader);
        final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        shaderProgram = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[]{"texture", "vPosition", "vTexCoordinate", "textureTransform"});

        // The program is made current before its locations are looked up, and no other program
        // replaces it for the draws.
        GLES20.glUseProgram(shaderProgram);

        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        textureTranformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
    }

    private void setupVertexBuffer() {
        // Direct buffers in native byte order, as GL needs for client-side arrays: 6 short indices
        // take 12 bytes and 8 floats take 32. Each position is reset to 0 so GL reads from the
        // start.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length*2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        ByteBuffer vlb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        vlb.order(ByteOrder.nativeOrder());
        vertexBuffer = vlb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);
    }

    private void setupTexture() {
        // Texture coordinates are built first, so textureBuffer exists before the first draw.
        setupTextureCoord();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, this.texture, 0);
        checkGlError("Texture generate");


        // A SurfaceTexture can only feed a GL_TEXTURE_EXTERNAL_OES texture, so the name is bound
        // to that target before the SurfaceTexture is made on it.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture[0]);
        checkGlError("Texture bind");

        this.videoTexture= new SurfaceTexture(this.texture[0]);

        // From here on, each decoded frame triggers onFrameAvailable.
        this.videoTexture.setOnFrameAvailableListener(this);
    }

    private void setupTextureCoord() {
        // Builds four coordinates of four floats each (s, t, 0, 1), one per corner in squareCoords
        // order: top-left gets (sx, ey), bottom-left (sx, sy), bottom-right (ex, sy) and top-right
        // (ex, ey). With the default window the quad's corners map to the frame's corners.
        float texturesTemp[] = new float[16];
        texturesTemp[0] = sx_sy_ex_ey[0]; texturesTemp[1] = sx_sy_ex_ey[3]; texturesTemp[2]=0.0f; texturesTemp[3]=1.0f;
        texturesTemp[4] = sx_sy_ex_ey[0]; texturesTemp[5] = sx_sy_ex_ey[1]; texturesTemp[6]=0.0f; texturesTemp[7]=1.0f;
        texturesTemp[8] = sx_sy_ex_ey[2]; texturesTemp[9] = sx_sy_ex_ey[1]; texturesTemp[10]=0.0f; texturesTemp[11]=1.0f;
        texturesTemp[12] = sx_sy_ex_ey[2]; texturesTemp[13] = sx_sy_ex_ey[3]; texturesTemp[14]=0.0f; texturesTemp[15]=1.0f;
        this.textureCoords = texturesTemp;

        // A new direct buffer replaces the one drawTexture reads, so a later crop takes effect on
        // the next frame.
        // It is filled before drawTexture can see it.
        ByteBuffer texturesBuffer = ByteBuffer.allocateDirect(this.textureCoords.length*4);
        texturesBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer filled = texturesBuffer.asFloatBuffer();
        filled.put(this.textureCoords);
        filled.position(0);
        textureBuffer = filled;
    }

    private void drawTexture() {
        // Positions are read as 2 floats per vertex and texture coordinates as 4, matching the
        // layouts built in setupVertexBuffer and setupTextureCoord.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // 绑定纹理并设置参数
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler reads texture unit 0.
        GLES20.glUniform1i(textureParamHandle, 0);

        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT, false, 0, textureBuffer);
        // The SurfaceTexture matrix goes to the shader untransposed.
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Both arrays are disabled after drawing, so their enabled state does not carry into later
        // GL calls.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    public void checkGlError(String op) {
        int error;
        // glGetError reports one error per call, so the loop drains and logs every pending error.
        while((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }
}
