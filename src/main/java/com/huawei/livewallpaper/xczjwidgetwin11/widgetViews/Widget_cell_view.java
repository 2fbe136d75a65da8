/*
 * Builds the RemoteViews for a single-cell home-screen widget and handles taps routed back to it.
 * The cell's config bean selects an NWidgetBean from one of WidgetEditActivity's four static node
 * arrays, and that bean's resType decides whether the cell shows a fixed image, an inflated
 * layout, a four-toggle status bar or a drawn bitmap. Taps reach widgetClick, which records which
 * toggle was hit in the static touchIndex and asks all three providers to refresh. The next
 * setViewData call reads that index to draw the tapped toggle in its expected new state, then
 * clears it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widgetViews;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.widget.RemoteViews;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.WidgetCellEditActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.WidgetEditActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.NWidgetBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_cell_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.BitmapUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_cell_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

public class Widget_cell_view extends BaseWidgetView {

	public final static String TAG = "Widget_cell_view";
	/**
	 * Time of the last refresh broadcast sent by widgetClick; it throttles refreshes from taps
	 * that are not on a toggle.
	 */
	private static long lastClickTime = 0;
	// index of the toggle just tapped, so its icon is drawn with the expected new state
	private static int touchIndex = -1 ;

	/**
	 * Only read in this class for logging in widgetClick.
	 */
	public static boolean isEditState = false;
	/**
	 * A configured cell refreshes every widget and then launches the bean's app, while an
	 * unconfigured cell opens the cell editor for this widget id.
	 */
	public static void widgetClick(Context context, Widget_cell_config_bean cfb, int widgetId, int viewId) {
		MLog.i(TAG,"isEditState = " + isEditState);
		if (cfb.idSeted) {
			// Each toggle tap sets touchIndex (shuju 0, wifi 1, zhendong 2, lanya 3) and always
			// broadcasts a refresh, resetting the throttle clock. The indices must match the
			// checks in setViewData.
			if (viewId == R.id.id_wg_tools_shuju){
				touchIndex = 0;
				Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
				lastClickTime = System.currentTimeMillis();
			}else if (viewId == R.id.id_wg_tools_wifi){
				touchIndex = 1;
				Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
				lastClickTime = System.currentTimeMillis();
			}else if (viewId == R.id.id_wg_tools_lanya){
				touchIndex = 3;
				Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
				lastClickTime = System.currentTimeMillis();
			}else if (viewId == R.id.id_wg_tools_zhendong){
				touchIndex = 2;
				Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
				Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
				lastClickTime = System.currentTimeMillis();
			}else{
				touchIndex = -1;
				if (System.currentTimeMillis() - lastClickTime > 2000){
					MLog.i(TAG,"widgetClick viewId click start send broadCase");
					Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
					Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
					Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
					lastClickTime = System.currentTimeMillis();
				}
			}
			NWidgetBean bean = null;
			// This lookup from cellType and cellIndex mirrors the one in setViewData; the two must
			// stay in step so a tap acts on the bean that was drawn.
			switch (cfb.cellType) {
				case 0:
					bean = WidgetEditActivity.n22Nodes[cfb.cellIndex];
					break;
				case 1:
					bean = WidgetEditActivity.n21Nodes[cfb.cellIndex];
					break;
				case 2:
					bean = WidgetEditActivity.n12Nodes[cfb.cellIndex];
					break;
				case 3:
					bean = WidgetEditActivity.n11Nodes[cfb.cellIndex];
					break;
			}
			// The "音量" entry passes OSUtils.getVolumn's value to OSUtils.setVolumn instead of
			// launching an app. Every other entry is opened by its appName and appPackages.
			if (bean.appName.equals("音量")){
				OSUtils.setVolumn(context,OSUtils.getVolumn(context));
			}else {
				OSUtils.openApp(context,bean.appName,bean.appPackages);
			}
		} else {
			WidgetCellEditActivity.startActivity(context, widgetId);
		}
	}

	/**
	 * Inflates the cell's own layout from cfb.layoutId and fills it. The caller pushes the
	 * returned views to the widget host.
	 */
	public static RemoteViews instanceWidgetView(Context context, Widget_cell_config_bean cfb, int widgetId) {
		MLog.i(TAG,"instanceWidgetView widgetId = " + widgetId);
		RemoteViews rviews = new RemoteViews(context.getPackageName(), cfb.layoutId);
		setViewData(context,rviews,cfb,widgetId);
		return rviews;
	}

	private static void setViewData(Context context, RemoteViews rVies, Widget_cell_config_bean cfb, int widgetId) {
		MLog.i(TAG,"cell cfb = " + cfb.toString());
		if (cfb.idSeted) {
			// Clearing the root container first keeps repeated updates from stacking a new child
			// on top of the previous ones.
			rVies.removeAllViews(R.id.id_widget_cell_root_view);
			NWidgetBean bean = null;
			switch (cfb.cellType) {
				case 0:
					bean = WidgetEditActivity.n22Nodes[cfb.cellIndex];
					break;
				case 1:
					bean = WidgetEditActivity.n21Nodes[cfb.cellIndex];
					break;
				case 2:
					bean = WidgetEditActivity.n12Nodes[cfb.cellIndex];
					break;
				case 3:
					bean = WidgetEditActivity.n11Nodes[cfb.cellIndex];
					break;
			}
			// IMAGE wraps imgId in a fixed image layout, while ANIM and LAYOUT treat imgId as a
			// layout resource to inflate. BITMAP renders a picture at update time.
			switch (bean.resType) {
				case IMAGE:
					RemoteViews rv0 = new RemoteViews(context.getPackageName(),R.layout.widget_cell_image_22);
					rv0.setImageViewResource(R.id.id_widget_image_n22,bean.imgId);
					rVies.addView(R.id.id_widget_cell_root_view, rv0);
					break;
				case ANIM:

					rVies.addView(R.id.id_widget_cell_root_view,new RemoteViews(context.getPackageName(),bean.imgId));
					break;
				case LAYOUT:
					RemoteViews  rv = new RemoteViews(context.getPackageName(),bean.imgId);
					// Only "状态栏" gets live state and per-button click handling. Any other LAYOUT
					// bean is added as inflated.
					switch (bean.appName){
						case "状态栏":
							// The displayed state is the current system state, inverted for the
							// toggle just tapped, because the change may not be visible yet when
							// this redraw runs.
							boolean shuJuState = OSUtils.getShuJuState(context);
							if (touchIndex == 0){
								shuJuState = !shuJuState;
							}
							MLog.i("setViewData 数据 shujustate = " + shuJuState);
							if (shuJuState){
								rv.setImageViewResource(R.id.id_wg_tools_shuju,R.drawable.shuju_1);
								MLog.i("setViewData 数据 true");
							}else{
								rv.setImageViewResource(R.id.id_wg_tools_shuju,R.drawable.shuju_0);
								MLog.i("setViewData 数据 false");
							}

							boolean wifiState = OSUtils.getWifiState(context);
							if (touchIndex == 1){
								wifiState = !wifiState;
							}
							MLog.i("setViewData wifi wifiState = " + wifiState);
							if (wifiState){
								rv.setImageViewResource(R.id.id_wg_tools_wifi,R.drawable.wifi_1);
								MLog.i("setViewData wifi true");
							}else {
								rv.setImageViewResource(R.id.id_wg_tools_wifi,R.drawable.wifi_0);
								MLog.i("setViewData wifi false");
							}

							boolean lanyaState = OSUtils.getBluetoothState();
							if (touchIndex == 3){
								lanyaState = !lanyaState;
							}
							MLog.i("setViewData 蓝牙 lanyaState = " + lanyaState);
							if (lanyaState){
								rv.setImageViewResource(R.id.id_wg_tools_lanya,R.drawable.lanya_1);
								MLog.i("setViewData 蓝牙 true");
							}else {
								rv.setImageViewResource(R.id.id_wg_tools_lanya,R.drawable.lanya_0);
								MLog.i("setViewData 蓝牙 false");
							}

							// The ring mode advances cyclically for a tapped toggle. SILENT (0)
							// becomes VIBRATE (1), and NORMAL (2) becomes 3 % 3 = 0, which is
							// SILENT.
							int ringMode = OSUtils.getRingMode(context);
							if (touchIndex == 2){
								ringMode ++;
								ringMode = ringMode % 3;
							}
							MLog.i("setViewData 响铃 ringMode = " + ringMode);
							switch (ringMode){
								case AudioManager.RINGER_MODE_SILENT:
									rv.setImageViewResource(R.id.id_wg_tools_zhendong,R.drawable.zhendong_0);
									MLog.i("setViewData 响铃 0");
									break;
								case AudioManager.RINGER_MODE_VIBRATE:
									rv.setImageViewResource(R.id.id_wg_tools_zhendong,R.drawable.zhendong_1);
									MLog.i("setViewData 响铃 1");
									break;
								case AudioManager.RINGER_MODE_NORMAL:
									rv.setImageViewResource(R.id.id_wg_tools_zhendong,R.drawable.zhendong_2);
									MLog.i("setViewData 响铃 2");
									break;
							}
							// As in the group 2 view: the flip applies only to the redraw right after a tap.
							touchIndex = -1;

							// Each toggle broadcasts to Widget_group_2_provider with this widget
							// id and its own view id. The view id also serves as the PendingIntent
							// request code: these intents share an action and target and differ
							// only in extras, so without distinct codes they would resolve to one
							// PendingIntent and every button would carry the last extras.
							Intent shujuClick = new Intent(context, Widget_group_2_provider.class);
							shujuClick.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
							shujuClick.putExtra("group_2_APPWIDGET_ID", widgetId);
							shujuClick.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_shuju);
							PendingIntent shujuPending = PendingIntent.getBroadcast
									(context, R.id.id_wg_tools_shuju, shujuClick,
											PendingIntent.FLAG_UPDATE_CURRENT);
							rv.setOnClickPendingIntent(R.id.id_wg_tools_shuju, shujuPending);

							Intent wifiClick = new Intent(context, Widget_group_2_provider.class);
							wifiClick.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
							wifiClick.putExtra("group_2_APPWIDGET_ID", widgetId);
							wifiClick.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_wifi);
							PendingIntent wifiPending = PendingIntent.getBroadcast
									(context, R.id.id_wg_tools_wifi, wifiClick,
											PendingIntent.FLAG_UPDATE_CURRENT);
							rv.setOnClickPendingIntent(R.id.id_wg_tools_wifi, wifiPending);

							Intent zhendongClick = new Intent(context, Widget_group_2_provider.class);
							zhendongClick.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
							zhendongClick.putExtra("group_2_APPWIDGET_ID", widgetId);
							zhendongClick.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_zhendong);
							PendingIntent zhendongPending = PendingIntent.getBroadcast
									(context, R.id.id_wg_tools_zhendong, zhendongClick,
											PendingIntent.FLAG_UPDATE_CURRENT);
							rv.setOnClickPendingIntent(R.id.id_wg_tools_zhendong, zhendongPending);

							Intent lanyaClick = new Intent(context, Widget_group_2_provider.class);
							lanyaClick.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
							lanyaClick.putExtra("group_2_APPWIDGET_ID", widgetId);
							lanyaClick.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_lanya);
							PendingIntent lanyaPending = PendingIntent.getBroadcast
									(context, R.id.id_wg_tools_lanya, lanyaClick,
											PendingIntent.FLAG_UPDATE_CURRENT);
							rv.setOnClickPendingIntent(R.id.id_wg_tools_lanya, lanyaPending);
							break;
					}


					// The "状态栏" layout is added only after all icons and click intents are set on
					// it.
					rVies.addView(R.id.id_widget_cell_root_view,rv);
					break;
				case BITMAP:
					Bitmap bm = null;
					// Each bitmap case draws its picture fresh on every update, so the image is
					// current as of the latest refresh broadcast.
					RemoteViews rviews2 = new RemoteViews(context.getPackageName(),R.layout.widget_cell_image_cell);
					switch (bean.appName){
						case "日历":
							bm = BitmapUtils.drawCalander(context);
							break;
						case "手机信息":
							bm = BitmapUtils.drawMemery(context);
							break;
						case "时钟":
							bm = BitmapUtils.drawNaoZhong(context);
							break;
						case "电量":
							bm = BitmapUtils.drawDianLian(context);
							break;
						case "音量":
							bm = BitmapUtils.drawVolumn(context);
							break;
					}
					rviews2.setImageViewBitmap(R.id.id_widget_image_n22,bm);
					rVies.addView(R.id.id_widget_cell_root_view,rviews2);
					break;
			}



			// "状态栏" gets no whole-cell click so that taps reach its toggle buttons. Every other
			// bean sends a cell click back to Widget_cell_provider, which ends up in widgetClick.
			switch (bean.appName){
				case "状态栏":

					break;
				default:
					Intent cellClickIntent = new Intent(context, Widget_cell_provider.class);
					cellClickIntent.setAction("com.huawei.livewallpaper.cell.action.WIDGET_CLICK");
					cellClickIntent.putExtra("cell_APPWIDGET_ID", widgetId);
					// Using widgetId as the request code gives each widget instance its own
					// PendingIntent, so the extra carries the right id.
					PendingIntent pendingIntent = PendingIntent.getBroadcast
							(context, widgetId, cellClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					rVies.setOnClickPendingIntent(R.id.id_widget_cell_root_view, pendingIntent);
					break;
			}


		} else {

			// An unconfigured cell shows only the base layout. Tapping it takes the else branch of
			// widgetClick, which opens the cell editor for this widget.
			Intent cellClickIntent = new Intent(context, Widget_cell_provider.class);
			cellClickIntent.setAction("com.huawei.livewallpaper.cell.action.WIDGET_CLICK");
			cellClickIntent.putExtra("cell_APPWIDGET_ID", widgetId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast
					(context, widgetId, cellClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rVies.setOnClickPendingIntent(R.id.id_widget_cell_root_view, pendingIntent);
		}

	}



}
