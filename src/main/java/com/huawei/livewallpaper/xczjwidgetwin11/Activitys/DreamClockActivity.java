/*
 * Shows a full-screen flip clock that keeps the screen on and changes a motivational sentence
 * about once a minute. onCreate restores the saved sentence index and timestamp from shared
 * preferences, binds the views and shows that sentence. onResume seeds the three flip columns from
 * the current time and starts a one-second Timer, which onPause cancels. On each tick, updateTime
 * compares the new time with lastTime and flips a column one step when its field has advanced or
 * wrapped. When more than 60 seconds have passed since the last change, it advances and saves the
 * sentence, then posts a message so the handler shows it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import utils.ErrorReporter;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.View.FlipLayout;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import anim.AnimationEndListener;
import anim.AnimatorBuilder;
import anim.AnimatorUtil;

/**
 * 翻页时钟
 */
public class DreamClockActivity extends Activity {
    /**
     * startClock sets these columns to absolute values, and after that updateTime only ever
     * advances them one step at a time.
     */
    public FlipLayout hourLayout, minuteLayout, secondLayout;
    public View        bottomPanel, closeView;
    public TextView    quoteText; //余音
    /**
     * Time seen at the previous tick. updateTime diffs against it, and startClock assigns it
     * before scheduling, so it is set before the first tick.
     */
    public Calendar    lastTime = null;
    /**
     * Non-null only while the clock runs, between startClock and stopTimer.
     */
    public Timer       timer    = null;

    public TextView tipText          = null; //提示文案
    public TextView secondaryTextOne = null;
    public TextView secondaryTextTwo  = null;

    /**
     * Restored from preferences and advanced modulo quotes.length.
     */
    public int  quoteIndex    = 0;   // 当前显示句子的索引
    /**
     * Epoch millis of the last sentence change. If nothing was saved it stays 0, so the first tick
     * already exceeds 60 seconds and switches the sentence at once.
     */
    public long lastQuoteTime = 0L;

    /**
     * Shown in order; the array length is where quoteIndex wraps back to 0.
     */
    public String[] quotes ={
            "我们走得太快，灵魂都跟不上了",
            "我正忙着变优秀，不要打扰我。",
            "彪悍的人生，不需要解释",
            "你过得好不好，别人不知道，但你一胖，大家就都知道了",
            "羡慕别人的世界简直没道理，因为你是一个宇宙",
            "温柔才是宝藏，你也是。",
            "奔跑吧，用绝望追不上的速度。",
            "世界荒诞无边，还好爱拯救一切。",
            "希望通过努力，在世界上留下很厉害的痕迹。",
            "光在云层里，你要穿过那缭绕的云雾，让光散发。",
            "偶尔不开心的时候就是快乐。",
            "那就一起，头也不回的向着光亮走下去吧。",
            "前路浩浩荡荡，万物皆可期待。",
            "偷偷厉害，万事尽可期待。",
            "我们都要在鸡零狗碎中找到闪闪发光的快乐。",
            "星光不问赶路，时光不负有心人。",
            "年轻是我们唯一有权力去编织梦想的时光。",
            "能给你带来快乐的不止恋爱，还有努力的成就感。",
            "错过落日余晖，请记得还有漫天星辰。",
            "地球还在旋转，太阳照常升起。我还有梦，尚待实现。",
            "仅此一次的人生，当然要活得比谁都炽热。",
            "愿自己坚定而柔软，自信且谦逊，阳光而皎洁。",
            "零星的变好，最后也会和星河一样闪耀。",
            "我们每个人都有不同程度的自卑感，因为我们都想让自己更优秀，让自己过更好的生活。",
            "理想状态是有节制的热爱。",
            "合群是平凡的开始，独行是拔尖的开端。",
            "安静努力，不必声张，前方有好人，还会有惊喜。",
            "前路浩浩荡荡，万物皆可期待。",
            "少发脾气按时睡觉不要乱想还有多笑。",
            "愿所得皆所期，所失皆无碍。",
            "可以被打倒，但绝不可以被打败。",
            "仅此一次的人生，当然要活得比谁都炽热。",
            "先奔跑吧，风里会有春天。",
            "请成为厉害的大人和更可爱的小孩。",
            "想过的生活有一万种，每一种都需要你现在努努力，再加把劲呀。",
            "改变自己，是自救；影响别人，是救人。",
            ".即使折断了翅膀，心也要飞翔。",
            "坚持着，总有一天，你会站在最亮的地方，活成自己曾经渴望的模样。",
            "那些看似不起波澜的日复一日， 会突然在某一天让人看到坚持的意义。",
            "半山腰太挤了要去山顶看看。",

    };


    /**
     * The field initializer runs on the thread that constructs the activity, so the handler uses
     * that thread's looper rather than the Timer thread. Only what == 1000 is acted on, and it
     * reads quoteIndex at the time the message is handled.
     */
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) { //切换句子
                quoteText.setText(quotes[quoteIndex]);
            }
        };
    };


    /**
     * 固定字体缩放比例，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Resets fontScale to 1.0 whenever it differs, so layout text sizes ignore the system
        // font-size setting. The check skips updateConfiguration when the scale is already 1.0.
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = 1.0f;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window follows the sensor orientation from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before bindViews, which displays quotes[quoteIndex] using the restored index.
        loadSavedQuote() ; //加载上次保存的句子
        bindViews();
    }


    /**
     * 加载上次保存的句子
     */
    public final void loadSavedQuote() {
        try{
            // Stored as "index_millis": for example, "3_120000" gives quoteIndex 3 and
            // lastQuoteTime 120000.
            String CUR_SHOW_TEXT_KEY = SharedPreferencesUtil.getInstance(this).getSP( "CUR_SHOW_TEXT_KEY" ) ;
            // A missing or empty value keeps the defaults 0 and 0L.
            if(!TextUtils.isEmpty( CUR_SHOW_TEXT_KEY )){
                quoteIndex = Integer.parseInt( CUR_SHOW_TEXT_KEY.split( "_" )[ 0 ] ) ;
                lastQuoteTime = Long.parseLong( CUR_SHOW_TEXT_KEY.split( "_" )[ 1 ] ) ;
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.report( e );
        }
    }



    /**
     * 绑定控件
     */
    public final void bindViews() {
        secondLayout = findViewById(R.id.secondLayout); //秒
        minuteLayout = findViewById(R.id.minuteLayout); //分
        hourLayout = findViewById(R.id.hourLayout); //时


        bottomPanel = findViewById(R.id.layoutInfo); //信息布局
        closeView = findViewById(R.id.closeView); //关闭图标

        quoteText = findViewById(R.id.tvSentence);//余音

        tipText = findViewById(R.id.textRoad); //提示
        secondaryTextOne = findViewById(R.id.right_one_tip_tv);
        secondaryTextTwo = findViewById(R.id.right_tip_tv);

        // Shows the restored sentence immediately instead of waiting for the next timed change.
        quoteText.setText(quotes[quoteIndex]);
         }

    @Override
    public void  onResume (){
        super.onResume();
        // Restarting on every resume re-syncs the columns with the real time after the paused gap.
        startClock();
    }


    public final void startClock() {
        lastTime = Calendar.getInstance(); //当前时间
        hourLayout.setValue(lastTime.get(Calendar.HOUR_OF_DAY), 24, "HOUR");
        minuteLayout.setValue(lastTime.get(Calendar.MINUTE), 60, "MINUTE");
        secondLayout.setValue(lastTime.get(Calendar.SECOND), 60, "SECOND");

        // Cancels any earlier timer first, so two resumes never leave two timers ticking.
        stopTimer();
        timer = new Timer();
        // Runs first after 1000 ms and then every 1000 ms on the Timer's own background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 1000, 1000);
    }

    //停止计时器
    public final void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the reference is dropped and startClock
            // makes a new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * 时间更新的处理方法
     */
    public final void updateTime() {
        Calendar now = Calendar.getInstance();
        int hour1= now.get(Calendar.HOUR_OF_DAY);
        int mintue1 = now.get(Calendar.MINUTE);
        int second1 = now.get(Calendar.SECOND);

        int hour2 = lastTime.get(Calendar.HOUR_OF_DAY);
        int minute2 = lastTime.get(Calendar.MINUTE);
        int second2 = lastTime.get(Calendar.SECOND);

        // Replaced before the comparisons, so the next tick diffs against this reading.
        lastTime = now;

        int hourOffset = hour1 - hour2;
        int minuteOffset = mintue1 - minute2;
        int secondOffset = second1 - second2;

        // A positive difference means the hour moved forward, and -23 is the wrap from 23 to 0 (0
        // - 23). Either way the column flips just one step, even if more hours passed.
        if (hourOffset >= 1 || hourOffset == -23) {
            hourLayout.flipTo(1, 24, "HOUR", false);
        }

        // Same rule for minutes, where 59 to 0 gives -59.
        if (minuteOffset >= 1 || minuteOffset == -59) {
            minuteLayout.flipTo(1, 60, "MINUTE", false);
        }

        //每间隔一分钟切换内容
        if (System.currentTimeMillis() - lastQuoteTime >  60* 1000) {
            // The last index wraps to 0.
            quoteIndex = (quoteIndex + 1) % quotes.length;
            lastQuoteTime = System.currentTimeMillis() ;
            // Saved in the "index_millis" form that loadSavedQuote parses.
            SharedPreferencesUtil.getInstance( this ).putSP( "CUR_SHOW_TEXT_KEY" , (  quoteIndex+"_"+lastQuoteTime ) ) ;

            // The text is set through tickHandler because this method runs on the Timer thread.
            Message m = Message.obtain(tickHandler);
            m.what = 1000;
            m.sendToTarget();
        }

        // Positive difference or the 59-to-0 wrap flips the seconds column one step.
        if (secondOffset >= 1 || secondOffset == -59) {
            secondLayout.flipTo(1, 60, "SECOND", false);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed do nothing.
     */
    public void viewClick( View v ) {
        switch (v.getId() ){
            case R.id.closeView:  //关闭按钮
                closeActivity() ;
                        break;
            case R.id.textRoad : //显示或隐藏提示
                // Toggling alpha rather than visibility keeps the view laid out and clickable, so
                // a second tap can show it again.
                if(tipText.getAlpha() ==  0 ){
                    tipText.setAlpha( 1f );
                }else{
                    tipText.setAlpha( 0f );
                }
                break;
            case R.id.tvSentence: //显示或隐藏句子
                if(quoteText.getAlpha() ==  0 ){
                    quoteText.setAlpha( 1f );
                }else{
                    quoteText.setAlpha( 0f );
                }
                break;
            case R.id.tv_Touch_detection:   { //显示或隐藏信息布局
                toggleInfoPanel()  ;
                break ;
            }
        }
    }


    /**
     *   显示或者隐藏信息布局, 用的是动画
     */
    public final void toggleInfoPanel() {
        // Current visibility is the state. A visible panel fades out over 400 ms and is then
        // removed; otherwise the views are made visible and fade in from 0.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            AnimatorBuilder animator = AnimatorUtil.with(bottomPanel).and(secondaryTextOne).and(secondaryTextTwo);
            animator.alpha(1f, 0f);
            animator.duration(400);
            animator.setListener(new AnimationEndListener() {
                @Override
                public void onEnd() {
                    // GONE is applied only after the fade ends, so the views stay drawn while
                    // fading.
                    bottomPanel.setVisibility(View.GONE);
                    secondaryTextOne.setVisibility(View.GONE);
                    secondaryTextTwo.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            // Views must be visible before the fade-in starts, or the animation would not be seen.
            bottomPanel.setVisibility(View.VISIBLE);
            secondaryTextOne.setVisibility(View.VISIBLE);
            secondaryTextTwo.setVisibility(View.VISIBLE);

            AnimatorBuilder animator = AnimatorUtil.with(bottomPanel).and(secondaryTextOne).and(secondaryTextTwo);
            animator.alpha(0f, 1f);
            animator.duration(400);
            animator.start();
        }
    }

    public final void closeActivity() {
        finish() ;
    }

}
