/*
 * Accessibility service with two jobs. For voice, the editor screen starts it with SERVER_DATA; it
 * reloads the saved tap targets and starts or stops VoiceRecognizer. Recognized phrases go through
 * parse, and the first known command becomes a 50 ms tap at its target's centre through
 * dispatchGesture. For the task bar, on each window change while taskBarOnlyShowInHome is set, it
 * compares the front package with the default home app. It posts an event only when that answer
 * changes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Path;
import android.view.accessibility.AccessibilityEvent;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.SoundCommandBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.SoundContralBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SOUND_COMMAND;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import utils.AppDataStore;
import utils.VoiceRecognizer;

/**
 * The app's accessibility service. It taps, for a spoken command, the target that the voice-command
 * screen placed (started by that screen with the int extra SERVER_DATA: 0 listen, 1 the positions
 * were saved, 2 stop), and tells the task bar whether the home screen is in front while it is to
 * show only there.
 */
public class SoundContralServer extends AccessibilityService {
    public SoundContralBean positions;
    /**
     * Null until the first window change that passes the checks, so that first change always
     * posts.
     */
    private Boolean homeInFront;

    @Override
    public void onServiceConnected() {
        positions = AppDataStore.getSoundContralBean(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with no intent, or an intent without the extra, gives -1 and does nothing.
        int data = intent == null ? -1 : intent.getIntExtra("SERVER_DATA", -1);
        if (data == 0) {
            positions = AppDataStore.getSoundContralBean(this);
            VoiceRecognizer.getInstance().start(this, this::onPhrases);
        } else if (data == 1) {
            positions = AppDataStore.getSoundContralBean(this);
        } else if (data == 2) {
            VoiceRecognizer.getInstance().stop();
        }
        return START_STICKY;
    }

    public void onPhrases(List<String> phrases) {
        for (String phrase : phrases) {
            SoundCommandBean command = parse(phrase);
            MLog.i("SoundContralServer", "heard " + command);
            // Acts only on the first known command among the candidates, so one utterance taps at
            // most once.
            if (command.command != SOUND_COMMAND.COMMAND_UNKNOW) {
                perform(command);
                return;
            }
        }
    }

    static SoundCommandBean parse(String phrase) {
        // "点赞" is checked first, so a phrase that holds both words counts as dz.
        if (phrase.contains("点赞")) {
            return new SoundCommandBean(SOUND_COMMAND.COMMAND_DZ, phrase);
        }
        if (phrase.contains("收藏")) {
            return new SoundCommandBean(SOUND_COMMAND.COMMAND_SC, phrase);
        }
        return new SoundCommandBean(SOUND_COMMAND.COMMAND_UNKNOW, phrase);
    }

    /** Taps the middle of the command's target button. */
    void perform(SoundCommandBean command) {
        // With no saved targets there is nothing to tap.
        if (positions == null) {
            return;
        }
        boolean dz = command.command == SOUND_COMMAND.COMMAND_DZ;
        Path tap = new Path();
        // Taps the centre of the square button. For example, a=100, b=600 and e=80 tap (140, 640);
        // sc uses c and d the same way.
        tap.moveTo((dz ? positions.a : positions.c) + positions.e / 2f, (dz ? positions.b : positions.d) + positions.e / 2f);
        dispatchGesture(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(tap, 0, 50)).build(), null, null);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null
                || MyApplication.AppState == null || !MyApplication.AppState.taskBarOnlyShowInHome
                || event.getPackageName().toString().equals(getPackageName())) {
            return;
        }
        // Looks up the default home app on every event, so a change of launcher is picked up.
        ResolveInfo home = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        boolean isHome = home != null && event.getPackageName().toString().equals(home.activityInfo.packageName);
        if (!Boolean.valueOf(isHome).equals(homeInFront)) {
            homeInFront = isHome;
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_EXCHANGE_VISIBILE, isHome));
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        VoiceRecognizer.getInstance().stop();
        super.onDestroy();
    }
}
