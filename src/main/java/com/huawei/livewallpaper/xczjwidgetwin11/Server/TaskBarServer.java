/*
 * Runs a draggable overlay window that imitates a desktop taskbar: onStartCommand calls
 * checkFloatView, which, given overlay permission and AppState.showTaskBar, inflates the layout,
 * binds its views, themes it, fills up to three app slots and adds it through WindowManager. One
 * touch listener on the overlay turns short taps into handleClick and presses held over a second
 * without moving into handleIconClick. It turns drags into layoutParams moves, which
 * saveFloatPosition persists and uses to switch between a full-width bottom bar and a side-docked
 * float button. Settings changes arrive as EventBus events on the main thread, and a broadcast
 * receiver registered after the overlay is added refreshes the status icons. Shared state lives in
 * MyApplication.AppState, MainActivity.appData and the static overlayShown and taskBarIcons
 * fields, which the static addTaskBarApp also reads and changes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import utils.AppDataStore;
import utils.ErrorReporter;
import utils.ScreenUtils;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.DialogHelper;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppDataBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.BaseBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.IconInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MagentIcon;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SAMC_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppPkgs;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

import anim.AnimationEndListener;
import anim.AnimatorBuilder;
import anim.AnimatorUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskBarServer extends Service {

    /**
     * Obtained in createFloatView and set to null in release; the show, hide, height and remove
     * paths check it for null before touching the window.
     */
    public WindowManager windowManager;
    /**
     * Reused across rebuilds: initLayoutParams creates it once and then overwrites its type,
     * flags, gravity, size and position, while the touch listener changes x and y directly during
     * a drag.
     */
    public WindowManager.LayoutParams layoutParams;
    public LayoutInflater inflater = null;
    public View floatView;
    /**
     * Filled from ScreenUtils.getScreenSize each time the overlay is created; saveFloatPosition
     * uses screenWidth to turn a right-gravity x offset back into a distance from the left edge.
     */
    public int screenWidth;
    public int screenHeight = 0;
    /**
     * taskBarContainer doubles as the marker that findViews has run: refreshTaskBarIcons and
     * applyTheme return early while it is null.
     */
    public View floatButton, taskBarContainer;
    /**
     * Same view as floatButton, since both come from node_float_icon0 in findViews;
     * initLayoutParams moves its padding to the side facing away from the screen edge.
     */
    public ImageView floatButtonIcon = null;
    /**
     * Three slots filled in order by findViews; slot i shows entry i of whichever icon list
     * refreshTaskBarIcons reads, and the click handlers map a hit slot back to that same index.
     */
    public List<ImageView> iconViews = new ArrayList<>();
    public ImageView networkIcon;
    public ImageView volumeIcon;
    public ImageView batteryIcon;
    public ImageView locationIcon = null;
    public TextClock timeClock = null;
    public TextView batteryText = null;
    public View taskBarBackground = null;
    public IntentFilter intentFilter = null;
    public BroadcastReceiver stateReceiver = null;
    /**
     * Static so addTaskBarApp can tell whether an overlay is up; set true only as the last step of
     * a successful createFloatView and cleared on removal, release, creation failure and missing
     * overlay permission.
     */
    public static boolean overlayShown = false;
    /**
     * Defaults to false, so startForegroundIfNeeded does nothing unless this is true by the time
     * onCreate runs.
     */
    public static boolean foregroundEnabled = false;
    /**
     * Icon list used when AppState.taskBarAppType is not 1; static so addTaskBarApp can change it
     * without a service instance, loaded from storage on first use by refreshTaskBarIcons.
     */
    public static List<IconInfoBean> taskBarIcons = null;
    public ImageView startIcon;
    /**
     * Runs when the hide animation ends and leaves the view GONE, the one state in which
     * showFloatView will animate it back in.
     */
    public final AnimationEndListener hideListener = new AnimationEndListener() {
        @Override
        public void onEnd() {
            floatView.setVisibility(View.GONE);
        }
    };
    /**
     * Raw screen coordinates: the down and up points decide tap versus drag, while the last point
     * gives the delta for each MOVE.
     */
    public int downRawX = 0;
    public int downRawY = 0;
    public int lastRawX = 0;
    public int lastRawY = 0;
    public int upRawX = 0;
    public int upRawY = 0;
    /**
     * Set on ACTION_DOWN; the press length decides between a tap (under 100 ms) and a long press
     * (over 1000 ms).
     */
    public long touchStartTime = 0;
    public long pvTouchTime = 0;
    /**
     * Binding is not offered: returning null gives binding clients no IBinder, so the service is
     * driven by start requests and EventBus events.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the stored config when nothing has yet, because most methods here read
        // MyApplication.AppState without a null check.
        if (MyApplication.AppState == null) {
            MyApplication.AppState = AppDataStore.loadAppConfig(TaskBarServer.this);
        }
        // Paired with the unregister in release; events can arrive before any overlay exists,
        // which is why the handlers check view references and overlayShown.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(TaskBarServer.this);
        MLog.d("TaskBarServer", "curWindowSize = width, height = " + screenWidth+", " + screenHeight);
        // The overlay itself is not built here; onStartCommand does that through checkFloatView.
        startForegroundIfNeeded();
    }
    /**
     * Promotes the service to the foreground with notification id 1 on Android O and later,
     * creating a high-importance channel first because notifications on those versions must name
     * an existing channel. Below O it does nothing, and any exception is printed and ignored.
     */
    public final void startForegroundIfNeeded(){
        if(!foregroundEnabled)return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = null;
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("CHANNEL_ID_STRING", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), "CHANNEL_ID_STRING").setSmallIcon(R.drawable.taskbar_start);
                notification = builder.build();
                startForeground( 1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each start request re-runs checkFloatView, which creates, keeps or removes the overlay to
     * match the current config. START_STICKY asks the system to recreate the service after killing
     * it; the intent, which may then be null, is never read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkFloatView();
        MLog.d("TaskBarServer", "TaskBarServer onStartCommand");
        return Service.START_STICKY;
    }

    /**
     * 从显示到无
     */
    public final void hideFloatView() {
        if (floatView == null || windowManager == null || floatView.getParent() == null  || overlayShown == false) {
            return;
        }
        // Only a fully opaque view starts a hide, so a second hide during the fade or after it is
        // ignored rather than restarting the animation.
        if (floatView.getAlpha() != 1 )
            return;
        // Moves translationY from 0 to 100 and alpha from 1 to 0 over 500 ms; hideListener then
        // sets the view GONE.
        AnimatorBuilder animatorBuilder = AnimatorUtil.with(floatView);
        animatorBuilder.translationY(0, 100);
        animatorBuilder.alpha(1, 0);
        animatorBuilder.duration(500);
        animatorBuilder.setListener(hideListener);
        animatorBuilder.start();
    }
    /**
     * 从无到显示
     */
    public final void showFloatView() {
        if (floatView == null || windowManager == null || floatView.getParent() == null || overlayShown == false) {
            return;
        }
        // Only a GONE view is shown; during a running hide the view is still VISIBLE, so a show
        // request at that moment is skipped.
        if (floatView.getVisibility() != View.GONE)
            return;
        // Visibility is restored before animating, otherwise the reverse slide and fade would run
        // on a view that is not drawn.
        floatView.setVisibility(View.VISIBLE);
        AnimatorBuilder animatorBuilder = AnimatorUtil.with(floatView);
        animatorBuilder.translationY(100, 0);
        animatorBuilder.alpha(0, 1);
        animatorBuilder.duration(500);
        animatorBuilder.start();
    }
    public final void updateBackgroundAlpha() {
        // Applies AppState.taskBarWidthScale as the background alpha, the same value applyTheme
        // uses, so it must lie in View.setAlpha's 0 to 1 range.
        if(overlayShown!=true)return;
        if(taskBarBackground==null)return;
        taskBarBackground.setAlpha(MyApplication.AppState.taskBarWidthScale);
    }
    public final void updateFloatHeight(){
        if(overlayShown!=true)return;
        if(layoutParams==null || windowManager == null || MyApplication.AppState==null)return;
        // Height is 30 dp plus 20 dp per unit of taskBarHeightScale, e.g. a scale of 1 gives 50
        // dp; initLayoutParams uses the same formula so a rebuild keeps the size.
        layoutParams.height=ScreenUtils.dp2px(TaskBarServer.this, 30 + 20 * MyApplication.AppState.taskBarHeightScale);
        // overlayShown being true stands for floatView being attached, which updateViewLayout
        // needs.
        windowManager.updateViewLayout(floatView, layoutParams);
    }
    /**
     * Rebuilds window params from AppState for the current dock side. It requires AppState to be
     * loaded and findViews to have run, since the side cases read floatButtonIcon. x is reset to 0
     * and y taken from the saved curTaskBarY before the side-specific values are applied.
     */
    public final void initLayoutParams()
    {
        if(layoutParams==null)layoutParams=new WindowManager.LayoutParams();
        // 设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is the overlay window type apps use from Android O on;
            // earlier versions use TYPE_PHONE.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // RGBA_8888 keeps an alpha channel, so the background alpha set elsewhere shows what is
        // behind the window.
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input and the soft keyboard with the app underneath while the
        // overlay still receives touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.y=MyApplication.AppState.curTaskBarY;
        layoutParams.x =0;
        // curXType picks the anchor: -1 is a wrap-content window at bottom left, 1 at bottom
        // right, and 0 is full width along the bottom; any other value leaves gravity and size as
        // they were.
        switch ((int) MyApplication.AppState.curXType) {
            case -1:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height=ScreenUtils.dp2px(TaskBarServer.this, 30+20* MyApplication.AppState.taskBarHeightScale);
                // floatQMOffsetX insets the window 13 dp from the edge; with right gravity x
                // counts from the right edge, so the same positive value works on both sides.
                if(MyApplication.AppState.floatQMOffsetX)
                    layoutParams.x=ScreenUtils.dp2px(TaskBarServer.this,13);
                else
                    layoutParams.x=0;
                {
                    // Padding collapses onto one side, e.g. 8 left and 4 right becomes 0 left and
                    // 8 right, keeping the larger inset on the side facing the screen centre.
                    int paddingLeft = floatButtonIcon.getPaddingLeft();
                    int paddingRight = floatButtonIcon.getPaddingRight();
                    floatButtonIcon.setPadding(0,0, Math.max(paddingLeft,paddingRight), 0);
                }
                // A percent above 0.8, meaning y more than 80% of the screen height above the
                // bottom edge, sends the window back to mid-height through resetFloatPosition.
                if(MyApplication.AppState.curTaskBarToTopYPercent>0.8)
                    resetFloatPosition();
                break;
            case 1:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height=ScreenUtils.dp2px(TaskBarServer.this, 30+20* MyApplication.AppState.taskBarHeightScale);
                if(MyApplication.AppState.floatQMOffsetX)
                    layoutParams.x=ScreenUtils.dp2px(TaskBarServer.this,13);
                else
                    layoutParams.x=0;
                {
                    int paddingLeft = floatButtonIcon.getPaddingLeft();
                    int paddingRight = floatButtonIcon.getPaddingRight();
                    // Mirror of the left case: the larger padding moves to the left side, again
                    // toward the screen centre.
                    floatButtonIcon.setPadding(Math.max(paddingLeft,paddingRight),0,0, 0);
                }
                if(MyApplication.AppState.curTaskBarToTopYPercent>0.8)
                    resetFloatPosition();
                break;
            case 0:
                // The full-width bar keeps x at 0 and takes y from curTaskBarY, which
                // saveFloatPosition sets to 0 when the bar re-docks.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height=ScreenUtils.dp2px(TaskBarServer.this, 30+20* MyApplication.AppState.taskBarHeightScale);
                break;
            default:
                break;
        }
    }
    /**
     * Refreshed from ScreenUtils on every ACTION_DOWN and null until the first touch, so
     * resetFloatPosition changes nothing before then.
     */
    public int[] screenSize = null;
    /**
     * Moves the window to half the screen height and persists the config at once, e.g. a 2400 px
     * screen gives y 1200 and percent 0.5; with no known screen size it leaves everything
     * unchanged.
     */
    public final void resetFloatPosition(){
        if(screenSize!=null&&screenSize[1]>0){
            MyApplication.AppState.curTaskBarY = screenSize[1]/2;
            MyApplication.AppState.curTaskBarToTopYPercent = 0.5f;
            // The overlay moves there; the caller updates the window's layout.
            layoutParams.y = MyApplication.AppState.curTaskBarY;
            AppDataStore.saveAppConfig(TaskBarServer.this, MyApplication.AppState);
        }
    }
    /**
     * Detaches the overlay only when it is attached and flagged shown, but unregisters the status
     * receiver in every case, so VIEW_TYPE_CHANGE can follow it with checkFloatView to rebuild
     * from scratch.
     */
    public final void removeFloatView(){
        if (floatView != null && windowManager != null && floatView.getParent() != null && overlayShown) {
            // removeViewImmediate completes the removal before returning instead of posting it for
            // later.
            windowManager.removeViewImmediate(floatView);
            overlayShown = false;
        }
        unregisterStateReceiver();
    }
    /**
     * Brings the overlay in line with overlay permission and AppState.showTaskBar: an attached,
     * shown overlay is kept, or removed when showTaskBar is false; otherwise a new one is created
     * when showTaskBar is true. Without overlay permission it only clears overlayShown.
     */
    public final void checkFloatView(){
        if (Settings.canDrawOverlays(TaskBarServer.this)) {
            if (floatView != null && windowManager != null && floatView.getParent() != null && overlayShown) {
                MLog.d("TaskBarServer", "当前已存在浮窗显示，跳过创建");
                if(MyApplication.AppState.showTaskBar==false){
                    windowManager.removeViewImmediate(floatView);
                    overlayShown = false;
                }
                return;
            }
            //悬浮窗已开启
            if (MyApplication.AppState.showTaskBar) {
                createFloatView();
            }
        }
        else{
            overlayShown = false;
        }
    }
    /**
     * Shows the full bar when curFloatType is 0 and the float button for any other value, then
     * recomputes the window params for curXType and applies them if the overlay is attached.
     */
    public void updateTaskBarType() {
        if(floatView==null)return;
        if (MyApplication.AppState.curFloatType == 0) {
            floatView.findViewById(R.id.taskbar_container).setVisibility(View.VISIBLE);
            floatView.findViewById(R.id.node_float_icon0).setVisibility(View.GONE);
        } else {
            floatView.findViewById(R.id.taskbar_container).setVisibility(View.GONE);
            floatView.findViewById(R.id.node_float_icon0).setVisibility(View.VISIBLE);
        }
        initLayoutParams();
        if(overlayShown)
            windowManager.updateViewLayout(floatView, layoutParams);
    }
    /**
     * Builds and attaches the overlay. Order matters: findViews must come before applyTheme,
     * refreshTaskBarIcons and initLayoutParams because they use the bound views. overlayShown is
     * set only after addView, receiver registration and the data sync have succeeded, so an
     * exception in any of them leaves it false.
     */
    public void createFloatView() {
        try {

            windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            // Screen size is read once per creation and kept in screenWidth and screenHeight for
            // saveFloatPosition.
            int[] xy = ScreenUtils.getScreenSize(TaskBarServer.this);
            screenWidth = xy[0];
            screenHeight = xy[1];
            // 获取浮动窗口视图所在布局.
            if(MyApplication.AppState.viewType == 1){
                // viewType 1 inflates layout_taskbar and any other value layout_taskbar_noalpha;
                // with a null root the XML root's layout attributes are dropped, and the window
                // size comes from layoutParams instead.
                floatView = inflater.inflate(R.layout.layout_taskbar,null);
            }
            else{
                floatView = inflater.inflate(R.layout.layout_taskbar_noalpha,null);
            }
            findViews();
            applyTheme();
            refreshTaskBarIcons();
            // Starts in the mode saved in AppState; updateTaskBarType performs the same toggle
            // later.
            if (MyApplication.AppState.curFloatType == 0) {
                floatView.findViewById(R.id.taskbar_container).setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.GONE);
            } else {
                floatView.findViewById(R.id.taskbar_container).setVisibility(View.GONE);
                floatButton.setVisibility(View.VISIBLE);
            }
            // 设置监听浮动窗口的触摸移动.
            floatView.setOnTouchListener(floatTouchListener);
            initLayoutParams();
            // 将悬浮窗控件添加到WindowManager窗口中.
            windowManager.addView(floatView, layoutParams);
            registerStateReceiver();
            syncAppData();
            overlayShown=true;
        } catch (Exception ex) {
            ex.printStackTrace();
            overlayShown=false;
        }
    }
    /**
     * Makes MainActivity.appData available for pinned icons: nothing happens if it is already set,
     * otherwise a synchronous load from storage is tried, then an asynchronous one whose result is
     * written back to storage. Both successful paths refresh the icon slots.
     */
    public final void syncAppData() {
        //尝试同步麦根图标
        if(MainActivity.appData!=null){
            return;
        }
        AppDataBean temp = AppDataStore.loadAppData(TaskBarServer.this);
        if(temp!=null){
            MainActivity.appData = temp;
            refreshTaskBarIcons();
        }else{
            MLog.d("TaskBarServer", " loadByUnSync start");
            AppDataStore.loadAppDataAsync(TaskBarServer.this, new AppDataStore.AppDataCallback() {
                @Override
                public void onLoaded(AppDataBean result) {
                    if (result != null) {
                        MLog.d("TaskBarServer", " loadByUnSync successful");
                        MainActivity.appData  =result;
                        AppDataStore.saveAppData(TaskBarServer.this, result);
                        refreshTaskBarIcons();
                    } else {
                        // appData stays null, so the next syncAppData call, made on the next
                        // overlay creation, tries the load again.
                        MLog.d("TaskBarServer", "loadByUnSync exception");
                    }
                }
            });
        }
    }
    /**
     * Registers one receiver for connectivity, battery and volume broadcasts. The early return on
     * a non-null stateReceiver prevents a second registration, and unregisterStateReceiver clears
     * the field so a later overlay can register again.
     */
    public final void registerStateReceiver(){
        try {
            if (stateReceiver != null) return;
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络监听
            // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
            // state right after registering.
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");//电量监听
            // The receiver's switch matches this same literal string.
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");//音量监听
            stateReceiver = new WallperBroadcastReceiver();
            registerReceiver(stateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }

    }

    /**
     * Takes the battery temperature in tenths of a degree, the unit of
     * BatteryManager.EXTRA_TEMPERATURE, and shows whole degrees by integer division, e.g. 315
     * shows 31°. batteryText must already be bound by findViews.
     */
    public void updateBatteryState(int temperature) {
        MLog.d("TaskBarServer", "电量变化了 = " + temperature + "/100");
        batteryText.setText((temperature/10)+"°");
    }

    /**
     * Maps OSUtils.getNetworkType to an icon: 0 shows the wifi drawable, 1 the signal-strength
     * drawable, and any other value the wifi-error drawable.
     */
    public void updateNetworkState() {
        if (networkIcon != null) {
            int result = OSUtils.getNetworkType(TaskBarServer.this);
            MLog.d("TaskBarServer", "网络变化了 = " + result);
            switch (result) {
                case 0:
                    networkIcon.setImageResource(R.drawable.taskbar_wifi_on);
                    break;
                case 1:
                    networkIcon.setImageResource(R.drawable.taskbar_signalstrength_4);
                    break;
                default:
                    networkIcon.setImageResource(R.drawable.taskbar_wifi_error);
                    break;
            }
        }
    }

    /**
     * Picks one of four icons from OSUtils.getVolumn: 0 or below shows taskbar_sound_off, 1 to 30
     * taskbar_sound1, 31 to 69 taskbar_sound2, and 70 or more taskbar_sound3; e.g. 50 gives
     * taskbar_sound2.
     */
    public void updateVolumeState() {
        if (volumeIcon != null) {
            int cur = OSUtils.getVolumn(TaskBarServer.this);
            MLog.d("TaskBarServer", "音量变化了 = " + cur);
            if (cur <= 0) {
                volumeIcon.setImageResource(R.drawable.taskbar_sound_off);
            } else if (cur <= 30) {
                volumeIcon.setImageResource(R.drawable.taskbar_sound1);
            } else if (cur >= 70) {
                volumeIcon.setImageResource(R.drawable.taskbar_sound3);
            } else {
                volumeIcon.setImageResource(R.drawable.taskbar_sound2);
            }
        }
    }

    /**
     * Does nothing when no receiver is held, so removeFloatView and release may both call it;
     * clearing the fields lets registerStateReceiver register again.
     */
    public final void unregisterStateReceiver() {
        if(stateReceiver!=null) {
            unregisterReceiver(stateReceiver);
            intentFilter=null;
            stateReceiver=null;
        }
    }

    /**
     * Dispatches the registered actions to the update methods of the enclosing service instance.
     */
    private class WallperBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while OSUtils.isActive reports false.
            if (OSUtils.isActive(context) == false) return;
            String action = intent.getAction();
            // The framework constants in these cases have the same values as the strings added to
            // the filter in registerStateReceiver.
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Temperature defaults to 0 when the extra is missing, which displays as 0°.
                    int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    updateBatteryState(temp);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    updateNetworkState();
                    break;
                case "android.media.VOLUME_CHANGED_ACTION":
                    updateVolumeState();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    break;
                case Intent.ACTION_BOOT_COMPLETED:
                    break;
            }
        }
    }

    /**
     * Binds all view fields the other methods read, and must run on each newly inflated floatView
     * before theme, icon, layout or click code uses it. iconViews is cleared and refilled, so a
     * rebuilt overlay holds no slot views from the previous layout.
     */
    public final void findViews() {
        floatButton=floatView.findViewById(R.id.node_float_icon0);
        taskBarContainer=floatView.findViewById(R.id.taskbar_container);
        taskBarBackground=floatView.findViewById(R.id.container_taskbar);
        batteryText=floatView.findViewById(R.id.node_variable_batterystate);
        startIcon=floatView.findViewById(R.id.node_taskbar_icon0);
        floatButtonIcon=floatView.findViewById(R.id.node_float_icon0);
        if(iconViews==null)
            iconViews=new ArrayList<>();
        iconViews.clear();
        iconViews.add(floatView.findViewById(R.id.node_taskbar_icon1));
        iconViews.add(floatView.findViewById(R.id.node_taskbar_icon2));
        iconViews.add(floatView.findViewById(R.id.node_taskbar_icon3));
        networkIcon=floatView.findViewById(R.id.taskbar_wifi_on);
        batteryIcon=floatView.findViewById(R.id.taskbar_bettery_on);
        locationIcon=floatView.findViewById(R.id.taskbar_localtion_on);
        volumeIcon=floatView.findViewById(R.id.taskbar_voice_on);
        timeClock=floatView.findViewById(R.id.taskbar_timetext);
    }

    /**
     * Uses the same teardown as onDestroy.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }
    /**
     * Clears overlayShown first so addTaskBarApp stops changing the list. It then unsubscribes and
     * unregisters in one try block and removes the window in another, so a failure in the first
     * does not leave the window attached. Both onUnbind and onDestroy call it; windowManager is
     * null after the first call, so a second call skips the removal.
     */
    public final void release(){
        overlayShown = false;
        try {
            EventBus.getDefault().unregister(this);
            unregisterStateReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (windowManager != null && floatView != null) {
                windowManager.removeViewImmediate(floatView);
                floatView = null;
            }
            windowManager = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Receives menu actions from DialogHelper.showIconMenu for the slot at pos.
     * TASK_BAR_REMOVE_APP hides that slot, removes entry pos from the pinned list when
     * taskBarAppType is 1, and saves appData. Any exception, e.g. pos past the end of the list, is
     * reported.
     */
    public DialogHelper.IconMenuListener iconActionListener = new DialogHelper.IconMenuListener() {
        @Override
        public void onMenuAction(SAMC_TYPE samc, int pos) {
            try {
                switch (samc) {
                    case TASK_BAR_REMOVE_APP:
                        iconViews.get(pos).setVisibility(View.GONE);
                        if (MyApplication.AppState.taskBarAppType == 1) {
                            MainActivity.appData.taskBarList.remove(pos);
                            refreshTaskBarIcons(); // the later pins move up a slot
                        }
                        // appData is saved even when taskBarAppType is not 1, where only the slot
                        // was hidden and the pinned list is unchanged.
                        AppDataStore.saveAppData(TaskBarServer.this, MainActivity.appData);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorReporter.report(ex);
            }
        }
    };
    /**
     * Puts an app at the front of the static list when the overlay is up and taskBarAppType is not
     * 1: type 3 is an IconInfoBean itself, and type 1 a MagentIcon wrapping one. A package already
     * present is not added, and nothing is saved or posted. One entry is dropped per call, e.g.
     * [A,B,C] plus D becomes [D,A,B,C] and then [D,A,B]. A changed list is saved and announced
     * with TASK_BAR_APP_CHANGED.
     */
    public static void addTaskBarApp(Context ct,BaseBean info){
        if(info==null || overlayShown!=true || MyApplication.AppState==null || MyApplication.AppState.taskBarAppType==1) return;
        if(taskBarIcons ==null) taskBarIcons =new ArrayList<>();
        boolean exist = false;
        switch(info.type){
            case 3:
                exist = containsIcon((IconInfoBean) info);
                if(exist==false)
                    taskBarIcons.add(0,(IconInfoBean) info);
                break;
            case 1:
                exist =containsIcon(((MagentIcon)info).iconInfo);
                if(exist==false)
                    taskBarIcons.add(0,((MagentIcon)info).iconInfo);
                break;
        }
        if(taskBarIcons.size()>3)
            taskBarIcons.remove(3);
        if(!exist){
            AppDataStore.saveTaskBarIcons(ct, taskBarIcons);
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_APP_CHANGED));
        }
    }

    /**
     * Matches by packageName only, so two entries for the same package count as duplicates. A null
     * or empty list gives false, and any exception, such as a null packageName in a stored entry,
     * is reported and also gives false.
     */
    public static boolean containsIcon(IconInfoBean info) {
        try {
            if (taskBarIcons == null || taskBarIcons.isEmpty()) return false;
            //是否重复
            for (IconInfoBean eiib : taskBarIcons) {
                if (eiib.packageName.equals(info.packageName))
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex);
        }
        return false;
    }
    /**
     * Fills the three slots from MainActivity.appData.taskBarList when taskBarAppType is 1,
     * otherwise from the static taskBarIcons, loading that list from storage on first use. It
     * returns early until findViews has run, using taskBarContainer as the marker.
     */
    public void refreshTaskBarIcons(){
        if(taskBarContainer==null) return;
        if(MyApplication.AppState.taskBarAppType == 1){
            if(MainActivity.appData==null || MainActivity.appData.taskBarList==null||MainActivity.appData.taskBarList.isEmpty()){
                for(View iv : iconViews)iv.setVisibility(View.GONE);
            }
            else{
                int cmax=0;
                // Only the first three entries are shown; an entry that is not type 3, or whose
                // icon cannot be loaded, hides its own slot instead of shifting later entries
                // left.
                for (int index=0;index<MainActivity.appData.taskBarList.size()&&index<3;index++) {
                    if(MainActivity.appData.taskBarList.get(index).type!=3){
                        iconViews.get(index).setVisibility(View.GONE);
                        continue;
                    }
                    IconInfoBean iconInfo = (IconInfoBean) MainActivity.appData.taskBarList.get(index);
                    android.graphics.drawable.Drawable drawable = AppDataStore.getAppIcon(TaskBarServer.this,iconInfo.packageName);
                    if(drawable!=null){
                        iconViews.get(index).setVisibility(View.VISIBLE);
                        iconViews.get(index).setImageDrawable(drawable);
                    }
                    else
                        iconViews.get(index).setVisibility(View.GONE);
                    // cmax ends at the last index handled as type 3, and the loop below hides the
                    // slots past it; e.g. two such entries leave cmax at 1 and hide slot 2.
                    cmax=index;
                }
                for(int index = cmax+1;index<3;index++)
                    iconViews.get(index).setVisibility(View.GONE);
            }
        }
        else {
            if (taskBarIcons == null)
                taskBarIcons = AppDataStore.loadTaskBarIcons(this);
            if (taskBarIcons.isEmpty())
            {
                for(int index = 0;index<3;index++)
                    iconViews.get(index).setVisibility(View.GONE);
            }else{
                // Same slot rules as the pinned branch, applied to the static list.
                int cmax=0;
                for (int index=0;index<taskBarIcons.size()&&index<3;index++) {
                    if(taskBarIcons.get(index).type!=3){
                        iconViews.get(index).setVisibility(View.GONE);
                        continue;
                    }
                    IconInfoBean iconInfo = taskBarIcons.get(index);
                    android.graphics.drawable.Drawable drawable = AppDataStore.getAppIcon(TaskBarServer.this,iconInfo.packageName);
                    if(drawable!=null){
                        iconViews.get(index).setVisibility(View.VISIBLE);
                        iconViews.get(index).setImageDrawable(drawable);
                    }
                    else
                        iconViews.get(index).setVisibility(View.GONE);
                    cmax=index;
                }
                for(int index = cmax+1;index<3;index++)
                    iconViews.get(index).setVisibility(View.GONE);
            }
        }
    }
    /**
     * themeType 2 uses the taskbar_menu_black background with white tinting on the status icons,
     * clock and battery text; any other value uses taskbar_menu with #535353. Both branches also
     * reapply the background alpha from taskBarWidthScale. Exceptions, e.g. from unbound views,
     * are printed and ignored.
     */
    public void applyTheme(){
        try {
            if(taskBarContainer==null) return;
            if(MyApplication.AppState.themeType == 2){
                {
                    taskBarBackground.setAlpha(MyApplication.AppState.taskBarWidthScale);
                    taskBarBackground.setBackgroundResource(R.drawable.taskbar_menu_black);
                    networkIcon.setColorFilter(Color.parseColor("#ffffff"));
                    volumeIcon.setColorFilter(Color.parseColor("#ffffff"));
                    batteryIcon.setColorFilter(Color.parseColor("#ffffff"));
                    locationIcon.setColorFilter(Color.parseColor("#ffffff"));
                    timeClock.setTextColor(Color.parseColor("#ffffff"));
                    batteryText.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            else{
                {
                    taskBarBackground.setAlpha(MyApplication.AppState.taskBarWidthScale);
                    taskBarBackground.setBackgroundResource(R.drawable.taskbar_menu);
                    networkIcon.setColorFilter(Color.parseColor("#535353"));
                    volumeIcon.setColorFilter(Color.parseColor("#535353"));
                    batteryIcon.setColorFilter(Color.parseColor("#535353"));
                    locationIcon.setColorFilter(Color.parseColor("#535353"));
                    timeClock.setTextColor(Color.parseColor("#535353"));
                    batteryText.setTextColor(Color.parseColor("#535353"));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Long-press handler: finds the first visible slot whose horizontal span contains x and opens
     * DialogHelper's icon menu for the matching list entry, passing the slot index so
     * iconActionListener can act on it. x is local to floatView, which as the window root shares
     * its origin with getLocationInWindow. Non-positive coordinates and slots past the end of the
     * list are ignored.
     */
    public final void handleIconClick(int x,int y){
        if(x<=0 || y<=0) return;
        try {
            for (int index=0;index<iconViews.size();index++) {
                if(iconViews.get(index).getVisibility()!=View.VISIBLE||isInsideView(iconViews.get(index),x)==false)
                    continue;
                IconInfoBean iconInfo;
                if (MyApplication.AppState.taskBarAppType == 1) {
                    if(MainActivity.appData==null||MainActivity.appData.taskBarList==null||MainActivity.appData.taskBarList.isEmpty()||index>=MainActivity.appData.taskBarList.size())
                        return;
                    iconInfo = (IconInfoBean) MainActivity.appData.taskBarList.get(index);
                    DialogHelper.showIconMenu(this, iconInfo, iconViews.get(index),index,iconActionListener);
                }else{
                    if(taskBarIcons ==null|| taskBarIcons.isEmpty()||index>= taskBarIcons.size())
                        return;
                    iconInfo= taskBarIcons.get(index);
                    DialogHelper.showIconMenu(this, iconInfo, iconViews.get(index),index,iconActionListener);
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex);
        }
    }
    /**
     * Short-tap handler. In float-button mode any tap acts as the start button. In bar mode it
     * tries the start area, then the app slots, then the network, volume and clock areas, by x
     * position alone. The start action posts WIN_BUTTON_CLICK when MainActivity.isShowing is set
     * and otherwise launches MainActivity.
     */
    public final void handleClick(int x,int y){
        if(x<=0 || y<=0) return;
        try {
            //点击arrow图标
            if(MyApplication.AppState.curFloatType == 1){
                if(MainActivity.isShowing)
                {
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.WIN_BUTTON_CLICK));
                }
                else{
                    Intent mainActivity = new Intent(TaskBarServer.this,
                            MainActivity.class);
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainActivity);
                }
                return;
            }
            else if(isInsideView(startIcon,x) ||isInsideView(floatButtonIcon,x) ){
                if(MainActivity.isShowing)
                {
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.WIN_BUTTON_CLICK));
                }
                else{
                    Intent mainActivity = new Intent(TaskBarServer.this,
                            MainActivity.class);
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainActivity);
                }
                return;
            }
            for (int index=0;index<iconViews.size();index++) {
                if(iconViews.get(index).getVisibility()!=View.VISIBLE||isInsideView(iconViews.get(index),x)==false)
                    continue;
                IconInfoBean iconInfo;
                if (MyApplication.AppState.taskBarAppType == 1) {
                    if(MainActivity.appData==null||MainActivity.appData.taskBarList==null||MainActivity.appData.taskBarList.isEmpty()||index>=MainActivity.appData.taskBarList.size())
                        return;
                    iconInfo = (IconInfoBean) MainActivity.appData.taskBarList.get(index);
                    OSUtils.openApp(TaskBarServer.this, iconInfo.packageName);
                }else{
                    if(taskBarIcons ==null|| taskBarIcons.isEmpty()||index>= taskBarIcons.size())
                        return;
                    iconInfo= taskBarIcons.get(index);
                    OSUtils.openApp(TaskBarServer.this, iconInfo.packageName);
                }
                return;
            }
            //点击网络图标
            if(isInsideView(networkIcon,x)){
                OSUtils.openNetworkSettings(TaskBarServer.this);
                return;
            }
            //点击声音
            if(isInsideView(volumeIcon,x)){
                // Unlike the branches above, the volume and clock checks do not return, so a tap
                // whose x falls inside both spans triggers both.
                OSUtils.setVolumn(TaskBarServer.this, OSUtils.getVolumn(TaskBarServer.this));
            }
            //点击时钟
            if(isInsideView(timeClock,x)){
                // The clock app's package is looked up in AppPkgs.appPkgs under its label key, and
                // both are passed to openApp.
                OSUtils.openApp(TaskBarServer.this, "时钟",AppPkgs.appPkgs.get("时钟"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex);
        }
    }
    /**
     * Handles tap, long press and drag in one listener; returning false leaves every event
     * unconsumed.
     */
    public View.OnTouchListener floatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int x = 0, y = 0;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    upRawX = (int) motionEvent.getRawX();
                    upRawY = (int) motionEvent.getRawY();
                    MLog.d("TaskBarServer", "MotionEvent.ACTION_UP");
                    MLog.d("TaskBarServer", "System.currentTimeMillis() - ts_time = " + (System.currentTimeMillis() - touchStartTime));
                    MLog.d("TaskBarServer", "System.currentTimeMillis() - pv_t_time = " + (System.currentTimeMillis() - pvTouchTime));
                    // Movement within 10 px of the down point counts as stationary: under 100 ms
                    // is a tap, and over 1000 ms is a long press if the movement also stayed under
                    // 10 px; a hold in between does nothing. Anything farther is a drag, and its
                    // end position is saved.
                    if (Math.abs(upRawX - downRawX) <= 10 && Math.abs(upRawY - downRawY) <= 10) {
                        if (System.currentTimeMillis() - touchStartTime < 100) {
                            // getX and getY are local to floatView, matching the window-relative
                            // spans that isInsideView checks.
                            x = (int) motionEvent.getX();
                            y = (int) motionEvent.getY();
                            handleClick(x, y);

                        }
                        else if (Math.abs(upRawX - downRawX) < 10 && Math.abs(upRawY - downRawY) < 10 && (System.currentTimeMillis() - touchStartTime) > 1000) {
                            x = (int) motionEvent.getX();
                            y = (int) motionEvent.getY();
                            handleIconClick(x, y);
                        }
                    } else {
                        saveFloatPosition();
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    screenSize = ScreenUtils.getScreenSize(TaskBarServer.this);
                    touchStartTime = System.currentTimeMillis();
                    downRawX = (int) motionEvent.getRawX();
                    downRawY = (int) motionEvent.getRawY();
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                    if(screenSize!=null){
                        // A y above 90% of the screen height is pulled back to 90% before dragging
                        // starts, e.g. 2200 on a 2400 px screen becomes 2160.
                        if(layoutParams.y>screenSize[1]*0.9f){
                            layoutParams.y = (int)(screenSize[1]*0.9f);
                            MyApplication.AppState.curTaskBarToTopYPercent = 0.9f;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) motionEvent.getRawX();
                    int nowY = (int) motionEvent.getRawY();
                    int movedX = nowX - lastRawX;
                    int movedY = nowY - lastRawY;
                    lastRawX = nowX;
                    lastRawY = nowY;
                    // With right gravity x grows leftward from the right edge, so a rightward
                    // finger move must shrink x.
                    if (MyApplication.AppState.curXType == 1) {
                        layoutParams.x = layoutParams.x - movedX;
                    } else {
                        layoutParams.x = layoutParams.x + movedX;
                    }
                    // With bottom gravity y grows upward, so a downward move, which has a positive
                    // movedY, lowers y.
                    layoutParams.y = layoutParams.y - movedY;
                    if(screenSize!=null){
                        // y is capped at the screen height minus 60 dp and floored at 0 below, and
                        // the ratio y / height is stored, e.g. y 600 on a 2400 px screen gives
                        // 0.25.
                        if(layoutParams.y>screenSize[1]-ScreenUtils.dp2px(TaskBarServer.this,60)){
                            layoutParams.y = screenSize[1]-ScreenUtils.dp2px(TaskBarServer.this,60);
                        }
                        MyApplication.AppState.curTaskBarToTopYPercent = layoutParams.y*1.0f/(screenSize[1]*1.0f);
                    }
                    if(layoutParams.y<0)
                        layoutParams.y = 0;
                    // The window follows the finger on each MOVE while attached; the position is
                    // persisted only on ACTION_UP.
                    if(overlayShown)
                        windowManager.updateViewLayout(view, layoutParams);
                    break;
            }
            return false;
        }
    };

    /**
     * Tests the horizontal span only: true when x lies strictly between the view's left edge in
     * its window and that edge plus its measured width, e.g. left 100 and width 48 accept 101 to
     * 147. An exception, such as one from a null view, is reported and gives false.
     */
    public boolean isInsideView(View view, int x) {
        try {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int w = view.getMeasuredWidth();
            view.getMeasuredHeight();
            if (x > location[0] && x < (location[0] + w))
                return true;
            else
                return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex);
            return false;
        }
    }

    /**
     * Drop position converted to a left-based x and a bottom-based y; written only by
     * saveFloatPosition.
     */
    public float floatX = 0;
    public float floatY = 0;
    /**
     * Persists the drag result and picks the dock mode from where the overlay was dropped, with
     * 100 px above the bottom as the threshold. A bar lifted higher becomes a float button on the
     * nearer side, and a button dropped at or below it re-docks as the full bar at y 0. A button
     * dropped higher only re-picks its side. The config is saved on every path, including a bar
     * dropped near the bottom.
     */
    public void saveFloatPosition() {
        MyApplication.AppState.curTaskBarY =Math.max(layoutParams.y,0);
        MLog.d("TaskBarServer", "save MyApplication.appConfig = " + MyApplication.AppState.toString());
        MLog.d("TaskBarServer", "layoutParamsX = " + layoutParams.x);
        MLog.d("TaskBarServer", "layoutParamsY = " + layoutParams.y);
        // A right-gravity x counts from the right edge, so it is converted to a distance from the
        // left, e.g. width 1080 and x 200 give floatX 880.
        if(MyApplication.AppState.curXType <=0){
            floatX = layoutParams.x;
        }
        else{
            floatX = screenWidth - Math.abs(layoutParams.x);
        }
        floatY=Math.max(0,layoutParams.y);
        MLog.d("TaskBarServer", "layoutParamsX = " + floatX);
        MLog.d("TaskBarServer", "layoutParamsY = " + floatY);
        if (MyApplication.AppState.curFloatType == 0 && floatY > 100) {
            // The side is chosen by which half holds floatX, e.g. 880 on a 1080 px screen is past
            // 540, so curXType becomes 1, the right side.
            if (floatX > (screenWidth / 2))
                MyApplication.AppState.curXType = 1;
            else
                MyApplication.AppState.curXType = -1;
            MyApplication.AppState.curFloatType = 1;
            updateTaskBarType();
            // Other components learn of the mode switch through this event; a side change within
            // float mode posts nothing.
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_CHANGED));
        }
        else if (MyApplication.AppState.curFloatType == 1 && floatY <= 100) {
            //变型位置
            MyApplication.AppState.curXType = 0;
            MyApplication.AppState.curFloatType = 0;
            MyApplication.AppState.curTaskBarY = 0;
            updateTaskBarType();
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_CHANGED));
        }
        else if (MyApplication.AppState.curFloatType == 1 && floatY > 100) {
            if (floatX > (screenWidth / 2))
                MyApplication.AppState.curXType = 1;
            else
                MyApplication.AppState.curXType = -1;
            updateTaskBarType();
        }
        AppDataStore.saveAppConfig(TaskBarServer.this, MyApplication.AppState);
    }
    /**
     * Delivered on the main thread, so each handler may touch views directly; events arriving
     * before the overlay exists are absorbed by the null and overlayShown checks in the called
     * methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean eventBean) {
        if (eventBean != null) {
            switch (eventBean.eventType) {
                case THEME_CHANGE_BYSETTING:
                case THEME_CHANGE:
                    applyTheme();
                    break;
                case TASK_BAR_APP_CHANGED:
                    MLog.d("TaskBarServer", "收到更新任务栏消息");
                    refreshTaskBarIcons();
                    break;
                case TASK_BAR_FLOAT_SPACE_CHANGE:
                    updateTaskBarType();
                    break;
                case TASK_BAR_FLOAT_EXCHANGE_VISIBILE:
                    // The unboxing expects a non-null Boolean payload; true fades the overlay in
                    // and false fades it out.
                    boolean isTaskBarWorking = (Boolean) eventBean.data;
                    if (isTaskBarWorking) {
                        showFloatView();
                    } else {
                        hideFloatView();
                    }
                    break;
                case TASK_BAR_FLOAT_HEIGHT_CHANGE:
                    updateFloatHeight();
                    break;
                case TASK_BAR_FLOAT_ALPHA_CHANGE:
                    updateBackgroundAlpha();
                    break;
                case VIEW_TYPE_CHANGE:
                    // A rebuild is needed because viewType selects which layout createFloatView
                    // inflates; removing first makes checkFloatView create a fresh view rather
                    // than keep the attached one.
                    removeFloatView();
                    checkFloatView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same teardown as onUnbind, so the overlay, the EventBus subscription and the receiver go
     * away with the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }
}
