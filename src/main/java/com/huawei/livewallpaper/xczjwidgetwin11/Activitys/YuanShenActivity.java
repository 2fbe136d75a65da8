/*
 * Shows the real-time note of the selected game role (resin, home coin, daily tasks, weekly
 * discounts, transformer, expeditions) and runs the daily check-in. onCreate restores the saved
 * role index and cookies, then binds views. Each onResume calls loadAccountData, which takes the
 * role list from cache or the server, then loadGameInfo, which takes the note from cache or the
 * server, and finally updateUi, which publishes to the widgets, fills the views and requests
 * check-in when no record exists. Login goes through a WebView: timers post handler messages that
 * hide page elements and then read document.cookie back through a JavaScript bridge. Network and
 * bridge callbacks run off the UI thread and return to it via runOnUiThread.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppDataStore;
import utils.ErrorReporter;

import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppPkgs;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenGameInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenGameInfoResponse;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenUserListBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenUserResponse;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_yuan_shen_provider;

import state.WidgetSharedState;

import com.bumptech.glide.Glide;

import base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 原神相关的活动页面，用于显示用户信息和提供功能入口
 */
public class YuanShenActivity
extends BaseActivity
{
    /**
     * Cookie string sent with every API request. onCreate replaces this initial value with the
     * stored one. An empty string is the logged-out state that updateUi, viewClick and
     * showAccountList test for.
     */
    public String cookies = "_MHYUUID=MHYUUID_PLACEHOLDER; mi18nLang=zh-cn; _ga_6BQ6ZYZ4YR=GA_PLACEHOLDER; _ga=GA_PLACEHOLDER; _ga_4PPV2TWM03=GA_PLACEHOLDER; UM_distinctid=UM_DISTINCTID_PLACEHOLDER; _gid=GID_PLACEHOLDER; CNZZDATA1275023096=CNZZ_PLACEHOLDER; ltoken=LTOKEN_PLACEHOLDER; ltuid=LTUID_PLACEHOLDER; cookie_token=COOKIE_TOKEN_PLACEHOLDER; account_id=ACCOUNT_ID_PLACEHOLDER; _gat=1";    // Cookie
    /**
     * The WebView and its container are used only by the login flow; progressText shows the page's
     * load percentage.
     */
    public WebView webView = null;
    public View webContainer = null;
    public TextView progressText = null;

    /**
     * Role list for the logged-in account; entries supply the nickname, region, level, uid and
     * region code used for labels and requests.
     */
    public YuanShenUserListBean ysUserListBean = null;
    /**
     * Note of the selected role; rencentUpdateTime is stamped locally on each successful server
     * fetch.
     */
    public YuanShenGameInfoBean ysGameInfoBean = null;
    /**
     * Index into ysUserListBean.list. onCreate overwrites this initial value, and loadGameInfo and
     * updateUi reset it to 0 whenever it falls outside the list.
     */
    public int currentSelectedUserIndex = 1;


    public View loadingView = null;
    public TextView updateTimeText = null;
    public ImageView loginIcon = null;
    public TextView loginText = null;
    public TextView accountText = null;

    /**
     * The container is the overlay that is shown and hidden; accountPanel is the LinearLayout
     * inside it that showAccountList fills with one row per role.
     */
    public View accountPanelContainer = null;
    public LinearLayout accountPanel = null;

    /**
     * Busy overlay shown while a user-list or note request is in flight; showAccountList ignores
     * taps while it is visible.
     */
    public View progressLayout = null;

    public TextView realResinRecoveryText = null;
    public TextView realResinText = null;
    public TextView realHomeCoinRecoveryText = null;
    public TextView realHomeCoinText = null;

    public TextView realTaskRewardText = null;
    public TextView realTaskCountText = null;
    public TextView realResinDiscountText = null;
    public TextView realResinDiscountCountText = null;
    public TextView realTransformerText = null;
    public TextView realTransformerStatusText = null;

    public TextView realCheckInText = null;
    public TextView realCheckInStatusText = null;

    public TextView realEpeditionHeadText = null;

    /**
     * Three parallel lists built in bindViews with five entries each; index i in all three refers
     * to the same expedition slot.
     */
    public List<ImageView> realEpeditionRivals = null;
    public List<TextView> realEpeditionTexts = null;
    public List<View> realEpeditionRivalContainers = null;

    /**
     * One timer is shared by both delayed web actions. timerRunning tells the schedulers a task is
     * pending and must be cancelled; the task clears it when it fires.
     */
    public Timer timer = null;
    public boolean timerRunning = false;

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper. Timer threads post messages here because WebView calls must happen on the UI
     * thread.
     */
    public final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 1000 comes from scheduleHideElements: it injects a script that hides the
            // first element of each of three classes on the login page, then hides webContainer.
            if (msg.what == 1000) {
                // 隐藏登录页面的下载App的元素
                getWebView(YuanShenActivity.this).loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('app-guide')[0].style.display='none'; " +
                        "document.getElementsByClassName('mhy-symbol-icon')[0].style.display='none'; " +
                        "document.getElementsByClassName('register-bar')[0].style.display='none'; " +
                        "})()");
                MLog.i("YuanShenActivity", "隐藏特殊节点完成");
                getWebContainer(YuanShenActivity.this).setVisibility(View.GONE);
            }
            // Message 1001 comes from scheduleCookieFetch: the script hands document.cookie to the
            // bridge registered as java_obj, which ends in CookieBridge.callBackCookies.
            if (msg.what == 1001) {
                getWebView(YuanShenActivity.this).loadUrl("javascript:(function() { " +
                        "window.java_obj.callBackCookies(document.cookie);" +
                        "})()");
            }
        }
    };


    /**
     ** 用于展示当前登录账号下的角色索引切换的点击事件
     **/
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (v.getTag(R.id.accountItemIndex) == null) {
                return;
            }
            // The tag holds the Integer set in showAccountList; the cast unboxes it.
            int selectedIndex = (int)v.getTag(R.id.accountItemIndex);
            currentSelectedUserIndex = selectedIndex;
            // The index is stored before loading because loadGameInfo reads it. Forcing the server
            // skips the cached note, which belongs to the previously selected role.
            loadGameInfo(true);
            getAccountPanel(YuanShenActivity.this).setVisibility(View.GONE);
            AppDataStore.setSelectedUserIndex(YuanShenActivity.this, currentSelectedUserIndex);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only stored state is restored here; data loading waits for onResume.
        currentSelectedUserIndex = AppDataStore.getSelectedUserIndex(this);
        cookies = AppDataStore.getCookies(this);
        StatesBarUtil.setStatusBarStyle(this, 3, true);
        this.setContentView(R.layout.activity_yuan_shen_layout);
        // Must follow setContentView, because findViewById needs the inflated layout; bindViews
        // also hides loadingView and progressLayout until they are needed.
        this.bindViews();
    }

    /**
     ** 加载旅行者信息，本地没有缓存时从服务器获取
     **/
    public final void loadAccountData()
    {
        // setupLoginWebView hides this view while the login page is open; updateUi shows it again.
        loadingView.setVisibility(View.VISIBLE);
        this.ysUserListBean = AppDataStore.getUserListBean(this);
        MLog.i("YuanShenActivity", "ysUserListBean = "+ysUserListBean);

        if (!TextUtils.isEmpty(this.cookies) && (this.ysUserListBean == null || this.ysUserListBean.list == null || this.ysUserListBean.list.isEmpty())) {
            // cookie不为空并且UserList本地数据为null时，请求远程数据
            MLog.i("YuanShenActivity", "从原神服务器获取旅行者信息 = ");
            progressLayout.setVisibility(View.VISIBLE);
            // Both callbacks run on the HTTP client's worker thread, which is why every UI change
            // below goes through runOnUiThread or showRequestError.
            AppDataStore.requestUserInfo(this.cookies, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    MLog.e("YuanShenActivity", "requestYuanShenUserInfo onFailure = " + e.getMessage());
                    ErrorReporter.logMessage("requestYuanShenUserInfo onFailure = " + e.getMessage());
                    showRequestError();
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    try {
                        MLog.i("YuanShenActivity", "callback thread id is " + Thread.currentThread().getId());
                        // 处理请求返回的数据
                        if (response.isSuccessful()) {
                            String dataString = response.body().string();
                            MLog.i("YuanShenActivity", "dataString = " + dataString);
                            // 将 dataString 转换为 YuanShenUserResponse 对象
                            YuanShenUserResponse ysUserResponse = JSON.parseObject(dataString).toJavaObject(YuanShenUserResponse.class);
                            MLog.i("YuanShenActivity", "ysUserResponse = " + ysUserResponse);
                            // 判断 userResponse 是否有效
                            if (ysUserResponse != null && ysUserResponse.message.equals("OK") && ysUserResponse.data != null && ysUserResponse.data.list != null && ysUserResponse.data.list.size() > 0) {
                                // 将 userResponse 存储到本地
                                ysUserListBean = ysUserResponse.data;
                                MLog.i("YuanShenActivity", "ysUserListBean = " + ysUserListBean.toString());
                                // The list is cached so that later resumes take the local branch
                                // of loadAccountData and skip this request.
                                AppDataStore.saveUserListBean(YuanShenActivity.this, ysUserListBean);
                                // 处理用户列表数据 (on the UI thread: it may draw the cached note)
                                runOnUiThread(() -> loadGameInfo(false));
                            } else {
                                showRequestError();
                            }
                        } else {
                            // The body is not read on this path, so the response is closed to
                            // release its connection.
                            response.close();
                            showRequestError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.report(e);
                        showRequestError();
                    }
                }
            });

        } else {
            // Also reached with empty cookies; the chain then ends in updateUi's logged-out view.
            MLog.i("YuanShenActivity", "从本地缓存获取旅行者信息 = " + ysUserListBean);
            loadGameInfo(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so the screen is rebuilt from cache or the
        // server each time.
        loadAccountData();
    }

    /**
     ** 显示数据请求失败的提示
     **/
    public void showRequestError()
    {
        // 在主线程更新ui
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.show(YuanShenActivity.this, "请求失败，请重试，或者反馈给开发者");
                // The request is over, so the busy overlay goes.
                getProgressView(YuanShenActivity.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     ** 在切换旅行者、切换角色、用户数据更新时，通过该方法请求游戏数据
     * @param forceServer 是否强制从服务器获取
     **/
    public void loadGameInfo(boolean forceServer)
    {
        ysGameInfoBean = AppDataStore.getGameInfoBean(this);
        if (TextUtils.isEmpty(this.cookies) || (!forceServer && ysGameInfoBean != null)) {
            // 更新UI
            updateUi();
        } else {
            // 请求原神游戏信息
            if (ysUserListBean == null || ysUserListBean.list == null || ysUserListBean.list.size() <= 0) {
                MToast.show(this, "登录过期，请重新登录");
                return;
            }
            // Example: one role in the list and a stored index of 1 gives index 0, which is saved
            // so the next launch starts valid.
            if (currentSelectedUserIndex < 0 || currentSelectedUserIndex >= ysUserListBean.list.size()) {
                currentSelectedUserIndex = 0;
                AppDataStore.setSelectedUserIndex(this, 0);
            }
            progressLayout.setVisibility(View.VISIBLE);

            // The uid and the region both come from the same selected entry, so the request always
            // targets one consistent role.
            AppDataStore.requestGameInfo(this.cookies, ysUserListBean.list.get(currentSelectedUserIndex).gameUid, ysUserListBean.list.get(currentSelectedUserIndex).region, new Callback() {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    e.printStackTrace();
                    ErrorReporter.logMessage("loadYuanShenGameInfo onFailure = " + e.getMessage());
                    showRequestError();
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException
                {
                    try {
                        // 处理请求返回的数据
                        if (response.isSuccessful()) {
                            String dataString = response.body().string();
                            MLog.i("YuanShenActivity", "dataString = " + dataString);
                            // 将 dataString 转换为 YuanShenGameInfoResponse 对象
                            YuanShenGameInfoResponse userResponse = JSON.parseObject(dataString).toJavaObject(YuanShenGameInfoResponse.class);
                            // 判断 userResponse 是否有效
                            if (userResponse != null && userResponse.message.equals("OK") && userResponse.data != null) {
                                // 将 userResponse 存储到本地
                                ysGameInfoBean = userResponse.data;
                                // The local fetch time feeds updateUi's refresh-time text and the
                                // ten-second refresh guard in viewClick.
                                ysGameInfoBean.rencentUpdateTime = System.currentTimeMillis();
                                AppDataStore.saveGameInfoBean(YuanShenActivity.this, ysGameInfoBean);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        updateUi();
                                    }
                                });
                            } else if (userResponse != null && userResponse.message.equals("Data not exists")) {
                                AppDataStore.clearAccountData(YuanShenActivity.this);
                                ysGameInfoBean = null;
                                ysUserListBean = null;
                                cookies = "";
                                YuanShenActivity.refreshWidgetData(YuanShenActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        DialogHelper.show(YuanShenActivity.this, "数据获取失败！", "账号未开通原神实时便签/或游戏角色不存在/或角色等级未达要求。", new DialogHelper.ConfirmCallback() {
                                            @Override
                                            public void onResult(boolean confirm) {
                                                updateUi(); // 更新UI
                                            }
                                        });
                                    }
                                });
                            } else {
                                showRequestError();
                            }

                        } else {
                            response.close();
                            showRequestError();
                        }
                    } catch (Exception e) {
                        // 处理异常
                        e.printStackTrace();
                        ErrorReporter.report(e);
                        showRequestError();
                    }
                }
            });

        }
    }

    /**
     ** 根据当前数据刷新界面
     **/
    public void updateUi()
    {
        progressLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(this.cookies) || this.cookies.equals("")) {
            showLoggedOutState();
            return;
        }

        if (ysUserListBean != null && ysUserListBean.list!= null && !ysUserListBean.list.isEmpty()) {
            // Clamped again here because the cached path of loadGameInfo reaches updateUi without
            // its own clamp.
            if (currentSelectedUserIndex < 0 || currentSelectedUserIndex >= ysUserListBean.list.size()) {
                currentSelectedUserIndex = 0;
                AppDataStore.setSelectedUserIndex(this, 0);
            }
            // Example: nickname "A", region name "R" and level 60 give "A(R:60级)".
            String accounStr = ysUserListBean.list.get(currentSelectedUserIndex).nickname + "(" +
                    ysUserListBean.list.get(currentSelectedUserIndex).regionName + ":" +
                    ysUserListBean.list.get(currentSelectedUserIndex).level + "级)";
            accountText.setText(accounStr);
        }

        loginIcon.setImageResource(R.drawable.ic_replace);
        loginText.setText("退出登录");

        if (ysGameInfoBean == null) {
            MToast.show(this, "数据加载失败，请退出重试");
            return;
        }
        try {
            // Published before any view is touched, so the widgets update even if a later step
            // throws.
            publishWidgetData();
            // A value of 0 or less means the note was never stamped by a successful fetch, so only
            // the generic delay notice is shown.
            if (ysGameInfoBean.rencentUpdateTime <= 0) {
                // 没有刷新时间时，只提示数据存在延时
                updateTimeText.setText("*数据刷新有延时，存在微小差异，以游戏实际数据为准");
            } else {
                updateTimeText.setText("*数据最近一次刷新时间：" + OSUtils.formatTimestamp(this, ysGameInfoBean.rencentUpdateTime));
            }
            // Resin is full only when current equals max; otherwise the server's recovery seconds
            // are formatted into a duration.
            if (ysGameInfoBean.currentResin == ysGameInfoBean.maxResin) {
                realResinRecoveryText.setText("已完全恢复");
                realResinRecoveryText.setTextColor(Color.parseColor("#87c121"));
            } else {
                realResinRecoveryText.setText("将于" + OSUtils.formatDuration(ysGameInfoBean.resinRecoveryTime) + "后全部恢复");
                realResinRecoveryText.setTextColor(Color.parseColor("#c5b4a2"));
            }

            realResinText.setText(ysGameInfoBean.currentResin + "/" + ysGameInfoBean.maxResin);

            // Max 0 is tested first because with current 0 and max 0 the equality branch would
            // otherwise claim the storage cap is reached.
            if (ysGameInfoBean.maxHomeCoin == 0) {
                realHomeCoinRecoveryText.setTextColor(Color.parseColor("#c5b4a2"));
                realHomeCoinRecoveryText.setText("未获得尘歌壶");
            } else if (ysGameInfoBean.currentHomeCoin == ysGameInfoBean.maxHomeCoin) {
                realHomeCoinRecoveryText.setText("已达到存储上限");
                realHomeCoinRecoveryText.setTextColor(Color.parseColor("#87c121"));
            } else {
                realHomeCoinRecoveryText.setTextColor(Color.parseColor("#c5b4a2"));
                realHomeCoinRecoveryText.setText("预计" + OSUtils.formatDuration(ysGameInfoBean.homeCoinRecoveryTime) + "后达到存储上限");
            }

            if (ysGameInfoBean.maxHomeCoin == 0) {
                realHomeCoinText.setText("未获得");
            } else {
                realHomeCoinText.setText(ysGameInfoBean.currentHomeCoin + "/" + ysGameInfoBean.maxHomeCoin);
            }

            if (ysGameInfoBean.isExtraTaskRewardReceived) {
                realTaskRewardText.setText("「每日委托」奖励已领取");
                realTaskRewardText.setTextColor(Color.parseColor("#c5b4a2"));
            } else {
                realTaskRewardText.setText("「每日委托」奖励未领取");
                realTaskRewardText.setTextColor(Color.parseColor("#87c121"));
            }

            realTaskCountText.setText(ysGameInfoBean.finishedTaskNum + "/" + ysGameInfoBean.totalTaskNum);

            // Remaining discounts above zero get the highlight colour; zero gets the muted one.
            if (ysGameInfoBean.remainResinDiscountNum > 0) {
                realResinDiscountText.setText("周本体力消耗减半还有" + ysGameInfoBean.remainResinDiscountNum + "次未使用");
                realResinDiscountText.setTextColor(Color.parseColor("#87c121"));
            } else {
                realResinDiscountText.setText("周本体力消耗减半次数已用完");
                realResinDiscountText.setTextColor(Color.parseColor("#c5b4a2"));
            }
            realResinDiscountCountText.setText(ysGameInfoBean.remainResinDiscountNum + "/" + ysGameInfoBean.resinDiscountNumLimit);

            // Four outcomes: a null or unobtained transformer, an obtained one with no recovery
            // time, one that is ready, or one still cooling down with a built duration.
            if (ysGameInfoBean.transformer != null && ysGameInfoBean.transformer.obtained) {
                if (ysGameInfoBean.transformer.recoveryTime == null) {
                    realTransformerText.setText("获取失败");
                    realTransformerText.setTextColor(Color.parseColor("#c5b4a2"));
                    realTransformerStatusText.setText("未知");
                } else {
                    if (ysGameInfoBean.transformer.recoveryTime.reached) {
                        realTransformerText.setText("已准备完成");
                        realTransformerText.setTextColor(Color.parseColor("#87c121"));
                        realTransformerStatusText.setText("可使用");
                    } else {
                        // Minutes are appended first, then hours and days are inserted at the
                        // front, giving day-hour-minute order with zero parts left out. Example:
                        // day 1, hour 0, minute 30 gives "1天30分钟"; all zeros give an empty
                        // duration.
                        StringBuffer stringBuffer = new StringBuffer("");
                        int minuteCount = ysGameInfoBean.transformer.recoveryTime.minute;
                        if (minuteCount > 0) {
                            stringBuffer.append(minuteCount);
                            stringBuffer.append("分钟");
                        }
                        if (ysGameInfoBean.transformer.recoveryTime.hour > 0) {
                            stringBuffer.insert(0, ysGameInfoBean.transformer.recoveryTime.hour + "小时");
                        }
                        if (ysGameInfoBean.transformer.recoveryTime.day > 0) {
                            stringBuffer.insert(0, ysGameInfoBean.transformer.recoveryTime.day + "天");
                        }
                        realTransformerText.setText("将在" + stringBuffer + "后可用");
                        realTransformerText.setTextColor(Color.parseColor("#c5b4a2"));
                        realTransformerStatusText.setText("冷却中");
                    }
                }
            } else {
                realTransformerText.setText("还未获得参变质量仪");
                realTransformerStatusText.setText("未获得");
            }


            realResinDiscountCountText.setText(ysGameInfoBean.remainResinDiscountNum + "/" + ysGameInfoBean.resinDiscountNumLimit);
            realEpeditionHeadText.setText("派遣任务数(" + ysGameInfoBean.currentExpeditionNum + "/" + ysGameInfoBean.maxExpeditionNum + ")");
            // All five slots are hidden first so that slots left over from a role with more
            // expeditions do not stay visible.
            for (int i = 0; i < realEpeditionRivalContainers.size(); i++) {
                realEpeditionRivalContainers.get(i).setVisibility(View.GONE);
            }
            if (ysGameInfoBean.expeditions != null && ysGameInfoBean.expeditions.size() > 0) {
                // Slot i shows expedition i: a status of "Finished" gets the done label, and any
                // other status shows the formatted remaining time.
                for (int i = 0; i < ysGameInfoBean.expeditions.size(); i++) {
                    realEpeditionRivalContainers.get(i).setVisibility(View.VISIBLE);
                    // Glide loads the avatar URL into the slot's image asynchronously.
                    Glide.with(this).load(ysGameInfoBean.expeditions.get(i).avatarSideIcon).into(realEpeditionRivals.get(i));
                    if (ysGameInfoBean.expeditions.get(i).status.equals("Finished")) {
                        realEpeditionTexts.get(i).setText("派遣完成");
                        realEpeditionTexts.get(i).setTextColor(Color.parseColor("#87c121"));
                    } else {
                        realEpeditionTexts.get(i).setText("剩余派遣时间 " + OSUtils.formatDuration(ysGameInfoBean.expeditions.get(i).remainedTime));
                        realEpeditionTexts.get(i).setTextColor(Color.parseColor("#c5b4a2"));
                    }
                }
            }

            // Without a stored record for the selected uid, the not-signed labels are shown and a
            // check-in is requested right away, so every render without a record sends a request.
            // CheckInResultTask saves a record for that uid on success.
            boolean isMysCheckIn = AppDataStore.isMysCheckIn(this, ysUserListBean.list.get(currentSelectedUserIndex).gameUid);
            if (isMysCheckIn) {
                realCheckInText.setText("今天已自动签到");
                realCheckInText.setTextColor(Color.parseColor("#c5b4a2"));
                realCheckInStatusText.setText("已签到");
            } else {
                realCheckInText.setText("还未签到，点击上方‘刷新数据签到’");
                realCheckInText.setTextColor(Color.parseColor("#87c121"));
                realCheckInStatusText.setText("未签到");
                requestDailyCheckIn(ysUserListBean.list.get(currentSelectedUserIndex).gameUid, ysUserListBean.list.get(currentSelectedUserIndex).region);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }

    }

    /**
     * 请求每日签到
     **/
    public final void requestDailyCheckIn(String gameId, String gameRegion)
    {
        if (!OSUtils.isNetworkAvailable(this)) {
            MToast.show(this, "网络不可用");
            return;
        }
        AppDataStore.requestCheckIn(YuanShenActivity.this, this.cookies, gameId, gameRegion, new CheckInCallback(this, gameId));
    }

    /**
     * Copies the cookies and both beans into the static WidgetSharedState, then broadcasts an
     * update to all widgets. After logout or data loss it runs with empty cookies and null beans,
     * so the widgets receive the cleared state.
     */
    public final void publishWidgetData() {
        WidgetSharedState.cookies = this.cookies;
        WidgetSharedState.ysUserListBean = ysUserListBean;
        WidgetSharedState.ysGameInfoBean = ysGameInfoBean;
        Widget_yuan_shen_provider.sendUpdateAllBroadcast(this);
    }

    /**
     * Resets every section to not-logged-in texts and 0/0 counts and turns the account button back
     * into login. Exceptions are reported rather than thrown.
     */
    public final void showLoggedOutState() {
        try {
            accountText.setText("未登录:请先登录");
            loginIcon.setImageResource(R.drawable.ic_import);
            loginText.setText("登录");

            updateTimeText.setText("*数据最近一次刷新时间：未登录米游社");
            realResinRecoveryText.setText("未登录米游社");
            realResinRecoveryText.setTextColor(Color.parseColor("#c5b4a2"));
            realResinText.setText("0/0");

            realHomeCoinRecoveryText.setTextColor(Color.parseColor("#c5b4a2"));
            realHomeCoinRecoveryText.setText("未登录米游社");
            realHomeCoinText.setText("0/0");

            realTaskRewardText.setText("未登录米游社");
            realTaskRewardText.setTextColor(Color.parseColor("#c5b4a2"));
            realTaskCountText.setText("0/0");

            realResinDiscountText.setText("未登录米游社");
            realResinDiscountText.setTextColor(Color.parseColor("#c5b4a2"));
            realResinDiscountCountText.setText("0/0");

            realCheckInText.setText("未登录米游社");
            realCheckInText.setTextColor(Color.parseColor("#c5b4a2"));
            realCheckInStatusText.setText("未知");


            realTransformerText.setText("未登录米游社");
            realTransformerStatusText.setText("未登录");
            realEpeditionHeadText.setText("派遣任务数(0/0)");
            for (int i = 0; i < realEpeditionRivalContainers.size(); i++) {
                realEpeditionRivalContainers.get(i).setVisibility(View.GONE);
            }
            // The bound of 5 matches the five slots built in bindViews; each slot is shown with
            // its image cleared and a placeholder label.
            for (int i = 0; i < 5; i++) {
                realEpeditionRivalContainers.get(i).setVisibility(View.VISIBLE);
                realEpeditionRivals.get(i).setImageDrawable(null);
                realEpeditionTexts.get(i).setText("剩余派遣时间 未登录");
                realEpeditionTexts.get(i).setTextColor(Color.parseColor("#c5b4a2"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    /**
     * Shows the web views and hides loadingView. It enables JavaScript and registers CookieBridge
     * under the name java_obj, which the message-1001 script calls. It then turns off caching,
     * routes progress to progressText and page completion to the timers, and loads the login page.
     */
    @SuppressLint("JavascriptInterface")
    public final void setupLoginWebView() {
        webView.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CookieBridge(), "java_obj");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                MLog.i("YuanShenActivity", "newProgress = " + newProgress);
                getProgressText(YuanShenActivity.this).setText("加载进度：" + newProgress + "%");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                MLog.i("YuanShenActivity", "request url = " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MLog.i("YuanShenActivity", "webView onPageFinished url = " + url);
                // Routing is by URL substring and the login test comes first, so a URL containing
                // both words is treated as the login page.
                if (url.contains("login")) {
                    triggerWebElementHide(YuanShenActivity.this); // 隐藏登录页下载App的特殊节点
                } else if (url.contains("home")) {
                    triggerCookieFetch(YuanShenActivity.this); // 首页加载完成
                }
            }

        });
        // Set before loadUrl so that the page's scripts have DOM storage from the first load.
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("https://m.bbs.mihoyo.com/ys/#/login");

    }

    /**
     * Every home-page finish restarts a one-second delay, so repeated finishes collapse into one
     * cookie read. Because the timer is shared, this also cancels a pending element-hiding task.
     * synchronized keeps two schedulers from replacing the timer at once.
     */
    public final synchronized void scheduleCookieFetch() {
        if (timerRunning) {
            timer.cancel(); // 取消之前的定时器
            timer = null;
        }
        // 重新设置计时器
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The message is obtained for the main-thread handler because the task runs on the
                // timer's own thread.
                Message message = Message.obtain(getHandler(YuanShenActivity.this));
                message.what = 1001;
                message.sendToTarget();
                setTimerRunning(YuanShenActivity.this, false);
            }
        }, 1000);
        timerRunning = true;
    }

    /**
     * Same cancel-and-restart pattern as scheduleCookieFetch, with a 500 ms delay and message 1000
     * instead.
     */
    public final synchronized void scheduleHideElements() {
        if (timerRunning) {
            timer.cancel(); // 取消之前的定时器
            timer = null;
        }
        // 重新设置计时器
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain(getHandler(YuanShenActivity.this));
                message.what = 1000;
                message.sendToTarget();
                setTimerRunning(YuanShenActivity.this, false);
            }
        }, 500);
        timerRunning = true;
    }




    /**
     * Exposed to page scripts as java_obj. Interface methods are called on a WebView background
     * thread, which is why the reload and the WebView change are posted to the UI thread.
     */
    public class CookieBridge
    {
        @JavascriptInterface
        public void callBackCookies(String cookie) {
            MLog.i("YuanShenActivity", "cookies received, empty = " + TextUtils.isEmpty(cookie));
            // A non-empty cookie string is saved and becomes the active cookies before the reload,
            // because loadAccountData reads this.cookies to decide whether to call the server.
            if (!TextUtils.isEmpty(cookie)) {
                AppDataStore.saveCookies(YuanShenActivity.this, cookie);
                cookies = cookie;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadAccountData(YuanShenActivity.this);
                        getWebView(YuanShenActivity.this).setVisibility(View.GONE);
                    }
                });
            } else {
                MToast.show(YuanShenActivity.this, "获取Cookies失败，请重试");
            }
        }
    }


    /**
     ** 绑定视图
     **/
    public final void bindViews() {
        updateTimeText = findViewById(R.id.updateTimeText);
        loginIcon = findViewById(R.id.loginIcon);
        loginText = findViewById(R.id.loginText);
        loadingView = this.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        webView = findViewById(R.id.webView);
        webContainer = findViewById(R.id.webContainer);
        progressText = findViewById(R.id.progressText);

        realResinRecoveryText = findViewById(R.id.realResinRecoveryText);
        realResinText = findViewById(R.id.realResinText);
        realHomeCoinRecoveryText = findViewById(R.id.realHomeCoinRecoveryText);
        realHomeCoinText = this.findViewById(R.id.realHomeCoinText);
        realTaskRewardText = findViewById(R.id.realTaskRewardText);
        realTaskCountText = findViewById(R.id.realTaskCountText);
        realResinDiscountText = findViewById(R.id.realResinDiscountText);
        realResinDiscountCountText = findViewById(R.id.realResinDiscountCountText);
        realTransformerText = findViewById(R.id.realTransformerText);
        realTransformerStatusText = findViewById(R.id.realTransformerStatusText);

        realCheckInText = findViewById(R.id.realCheckInText);
        realCheckInStatusText = findViewById(R.id.realCheckInStatusText);

        realEpeditionHeadText = findViewById(R.id.realEpeditionHeadText);

        // 初始化集合对象
        realEpeditionRivals = new ArrayList<>();
        realEpeditionTexts = new ArrayList<>();
        realEpeditionRivalContainers = new ArrayList<>();

        // 添加元素到集合中
        realEpeditionRivals.add(findViewById(R.id.realEpeditionRival1));
        realEpeditionTexts.add(findViewById(R.id.realEpeditionText1));
        realEpeditionRivalContainers.add(findViewById(R.id.realEpeditionRivalContainer1));

        realEpeditionRivals.add(findViewById(R.id.realEpeditionRival2));
        realEpeditionTexts.add(findViewById(R.id.realEpeditionText2));
        realEpeditionRivalContainers.add(findViewById(R.id.realEpeditionRivalContainer2));

        realEpeditionRivals.add(findViewById(R.id.realEpeditionRival3));
        realEpeditionTexts.add(findViewById(R.id.realEpeditionText3));
        realEpeditionRivalContainers.add(findViewById(R.id.realEpeditionRivalContainer3));

        realEpeditionRivals.add(findViewById(R.id.realEpeditionRival4));
        realEpeditionTexts.add(findViewById(R.id.realEpeditionText4));
        realEpeditionRivalContainers.add(findViewById(R.id.realEpeditionRivalContainer4));

        realEpeditionRivals.add(findViewById(R.id.realEpeditionRival5));
        realEpeditionTexts.add(findViewById(R.id.realEpeditionText5));
        realEpeditionRivalContainers.add(findViewById(R.id.realEpeditionRivalContainer5));



        accountText = findViewById(R.id.accountText);
        accountPanelContainer = this.findViewById(R.id.accountPanelContainer);
        accountPanel = findViewById(R.id.accountPanel);
        progressLayout = this.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);

    }

    /**
     ** 点击事件回调
     * @param view 被点击的视图
     **/
    public void viewClick(View view)
    {
        switch (view.getId()) {
            case R.id.backLayout:
                closeActivity();
                break;
            case R.id.accountText_:
                if (accountPanelContainer.getVisibility() == View.GONE) {
                    showAccountList();
                } else {
                    accountPanelContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.accountPanelContainer:
                accountPanelContainer.setVisibility(View.GONE);
                break;
            case R.id.refreshLayout:
                if (TextUtils.isEmpty(this.cookies) || this.cookies.equals("")) {
                    MToast.show(this, "请先登录");
                    return;
                }
                // Example: a note stamped 5 s ago gives 5000 ms, which is not over 10000, so only
                // the toast shows; 12 s ago triggers a forced reload. An unstamped note (0) always
                // passes.
                if (this.ysGameInfoBean != null) {
                    // 10秒内刷新过，不要频繁刷新
                    if (System.currentTimeMillis() - ysGameInfoBean.rencentUpdateTime > 10 * 1000) {
                        loadGameInfo(true);
                    } else {
                        MToast.show(this, "10秒内刷新过，不要频繁刷新");
                    }
                } else {
                    MToast.show(this, "刷新失败，请重试或者重新登录");
                    ErrorReporter.logMessage("刷新失败，请重试或者重新登录");
                }
                break;
            case R.id.showHelpLayout:
                DialogHelper.showHelp(this);
                break;
            case R.id.addWidgetLayout:
                openAddWidgetHelp();
                break;
            case R.id.accountLayout:
                // Logged out, this shows an instructions dialog whose confirm opens the login
                // WebView; logged in, it asks to confirm logout.
                if (TextUtils.isEmpty(this.cookies) || this.cookies.equals("")) {
                    new AlertDialog.Builder(YuanShenActivity.this)
                            .setMessage("如果您没有使用过原神官方“实时便笺”，需要您提前在“米游社”APP中,点“我的”->”我的角色”->“原神”->”实时便笺“,手动点击一次后，方可正常在该插件中登录后同步数据")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openLoginWebView(YuanShenActivity.this);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    confirmLogout();
                }
                break;
            case R.id.realResinHeadLayout:
                // The package name is looked up by the game's display name in the AppPkgs map.
                OSUtils.openApp(this, "原神", AppPkgs.appPkgs.get("原神"));
                break;
        }
    }

    /**
     * Ignored while a request is in flight and when logged out. The panel is cleared and shown
     * before the list check, so with no roles it opens empty. Each row shows the role label, ticks
     * its checkbox when i is the current index, stores i as a tag and shares onClickListener.
     */
    public final void showAccountList() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            // 数据加载中时不响应
            return;
        }
        if (TextUtils.isEmpty(this.cookies) || this.cookies.equals("")) {
            MToast.show(this, "请先登录");
            return;
        }
        accountPanel.removeAllViews();
        accountPanelContainer.setVisibility(View.VISIBLE);
        if (ysUserListBean == null || ysUserListBean.list == null || ysUserListBean.list.isEmpty()) {
            return;
        }
        // 初始化 LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(this);
        try {
            for (int i = 0; i < ysUserListBean.list.size(); i++) {
                View cardView = inflater.inflate(R.layout.user_item_layout, null);
                TextView textView = cardView.findViewById(R.id.accountItemNameText);
                String accounStr = ysUserListBean.list.get(i).nickname + "(" +
                        ysUserListBean.list.get(i).regionName + ":" +
                        ysUserListBean.list.get(i).level + "级)";
                textView.setText(accounStr);
                CheckBox checkService = cardView.findViewById(R.id.accountCheckBox);
                checkService.setChecked(i == currentSelectedUserIndex);

                // 记录角色索引并设置点击事件
                cardView.setTag(R.id.accountItemIndex, i);
                cardView.setOnClickListener(onClickListener);

                // 将卡片布局添加到 LinearLayout 中
                accountPanel.addView(cardView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }


    /**
     ** 重写返回键方法，用于隐藏账号列表面板
     **/
    @Override
    public void onBackPressed() {
        if (accountPanelContainer.getVisibility() == View.VISIBLE) {
            accountPanelContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     ** 打开添加小组件的帮助页面
     **/
    public final void openAddWidgetHelp() {
        AddWidgetHelpActivity.launch(this);
    }

    public final void startLoginWebView() {
        setupLoginWebView();
    }

    /**
     * Confirming clears storage, the cookies and both beans before republishing, so the widgets
     * receive the empty state. The final updateUi then shows the logged-out view because cookies
     * are empty.
     */
    public final void confirmLogout() {
        new AlertDialog.Builder(YuanShenActivity.this)
                .setMessage("确认退出登录吗？所有原神便签数据将会清空")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppDataStore.clearAccountData(YuanShenActivity.this);
                        cookies = "";
                        ysUserListBean = null;
                        ysGameInfoBean = null;
                        YuanShenActivity.refreshWidgetData(YuanShenActivity.this);
                        YuanShenActivity.this.updateUi();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Static accessors and triggers like these let CheckInErrorTask, CheckInResultTask, the
     * handler, the timer tasks and CookieBridge reach the activity's fields and methods.
     */
    public static Handler getHandler(YuanShenActivity activity) {
        return activity.handler;
    }

    /**
     * Called from timer threads when a task fires; it returns the value it was given.
     */
    public static boolean setTimerRunning(YuanShenActivity activity, boolean running) {
        activity.timerRunning = running;
        return running;
    }

    public static View getProgressView(YuanShenActivity activity) {
        return activity.progressLayout;
    }

    public static TextView getCheckInText(YuanShenActivity activity) {
        return activity.realCheckInText;
    }

    public static TextView getCheckInStatusText(YuanShenActivity activity) {
        return activity.realCheckInStatusText;
    }

    public static View getWebContainer(YuanShenActivity activity) {
        return activity.webContainer;
    }

    public static WebView getWebView(YuanShenActivity activity) {
        return activity.webView;
    }

    public static TextView getProgressText(YuanShenActivity activity) {
        return activity.progressText;
    }

    public static void openLoginWebView(YuanShenActivity activity) {
        activity.startLoginWebView();
    }

    public static void triggerWebElementHide(YuanShenActivity activity){
        activity.scheduleHideElements();
    }

    public static void triggerCookieFetch(YuanShenActivity activity){
        activity.scheduleCookieFetch();
    }

    public static void reloadAccountData(YuanShenActivity activity){
        activity.loadAccountData();
    }

    public static void refreshWidgetData(YuanShenActivity activity) {
        activity.publishWidgetData();
    }

    /**
     * Returns the overlay container, not the accountPanel LinearLayout, so hiding it closes the
     * whole panel.
     */
    public static View getAccountPanel(YuanShenActivity activity) {
        return activity.accountPanelContainer;
    }

    /**
     * Starts this activity from the given context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YuanShenActivity.class);
        context.startActivity(intent);
    }
    /**
     * 关闭当前Activity
     **/
    public final void closeActivity() {
        this.finish();
    }

}
