/*
 * Hosts a web feedback page in a WebView with JavaScript and DOM storage enabled, keeps link
 * navigation inside the view, and sends the page's file-upload requests to an in-app image picker
 * limited to one image. updatePanelVisibility shows or hides a panel view; it runs at creation and
 * again whenever a TASK_BAR_FLOAT_CHANGED event arrives through EventBus on the main thread.
 * onCreate registers with EventBus and onDestroy unregisters and destroys the WebView. Back
 * presses walk the WebView history before leaving the screen.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.MimeTypes;
import utils.ScreenUtils;

import pickerlistener.MediaResultCallback;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

import base.BaseActivity;

import java.io.File;
import java.util.List;

import picker.MediaPicker;
import picker.MediaPickerBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pickerconfig.MediaConfig;

import pickerentity.MediaItem;

public class FeedBackActivity extends BaseActivity {

    /**
     * Both are assigned in onCreate; the other methods null-check webView before use.
     */
    public WebView webView  = null ;
    public View  panelView = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        StatesBarUtil.setStatusBarStyle( this, 3, true );
        setContentView( R.layout.activity_feedback );
        panelView = findViewById( R.id.layoutPanelView ) ;
        webView = findViewById( R.id.webview );
        // Enable Javascript
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled( true );
        mWebSettings.setDomStorageEnabled( true );
        String  url = "https://support.qq.com/product/YOUR_PRODUCT_ID" ;
        // Loads each requested URL in this same WebView and returns true to mark it handled, so
        // links do not leave the view.
        WebViewClient webviewclient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                super.shouldOverrideUrlLoading( view, url );
                view.loadUrl( url );
                return true ;
            }
        } ;

        // Without a chrome client the page's file input would get no chooser; FileChooserClient
        // supplies one.
        webView.setWebChromeClient( new FileChooserClient()) ;
        webView.setWebViewClient( webviewclient ) ;
        webView.loadUrl( url );

        updatePanelVisibility();

        // Registered after the views are bound, so an event never finds panelView null.
        EventBus.getDefault().register( this );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread because the handler changes view visibility and layout.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent( EventBean eventBean ) {
        if ( eventBean == null ) {
            return;
        }

        // Event types other than TASK_BAR_FLOAT_CHANGED are ignored.
        switch ( eventBean.eventType ) {
            case TASK_BAR_FLOAT_CHANGED:
                updatePanelVisibility();
                break;

        }
    }

    public void updatePanelVisibility(){
        boolean canDrawOverlays = Settings.canDrawOverlays( this ) ;
        // The panel shows only when app state exists, the task bar is enabled, the float type is 0
        // and overlay drawing is allowed; any other case hides it.
        if(MyApplication.AppState != null && MyApplication.AppState.showTaskBar && ( MyApplication.AppState.curFloatType == 0 ) && canDrawOverlays ){
            panelView.setVisibility( View.VISIBLE );
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)panelView.getLayoutParams();
            // Height in dp scales with the task bar: a scale of 1 gives 20*1 + 30 = 50 dp, and a
            // scale of 2 gives 70 dp.
            lp.height = ScreenUtils.dp2px(this, (20*MyApplication.AppState.taskBarHeightScale + 30 ));
            panelView.setLayoutParams(lp);
        }else{
            panelView.setVisibility( View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Steps back within the page history first and leaves the activity only when there is
        // none.
        if ( webView != null && webView.canGoBack() ) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike onBackPressed, this does nothing when there is no history.
     */
    public void goBack( View view ) {
        if ( webView != null && webView.canGoBack() ) {
            webView.goBack();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister( this );
        if ( webView != null ) {
            webView.destroy();
        }
    }

    /**
     * 反馈
     */
    public static void startFeedBack( Context context ) {
        Intent it = new Intent(context, FeedBackActivity.class);
        context.startActivity(it);
    }

    public void exit( View view ) {
        finish() ;
    }


    /**
     * 文件上传回调
     */
    public class FileChooserClient extends WebChromeClient {
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser( WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try{
                MediaPicker picker = MediaPicker.create( FeedBackActivity.this );
                MediaPickerBuilder builder = picker.openGallery( MediaConfig.ofImage() );
                builder.imageEngine( MimeTypes.create() );
                builder.maxSelectNum( 1 );
                builder.forResult( new MediaResultCallback<MediaItem>() {
                            @Override
                            public void onResult( List<MediaItem> data ) {
                                // Only the first item is used; the loop returns after handing it
                                // over.
                                for (MediaItem item : data) {
                                    String path = item.getPath() ;
                                    Uri uri = Uri.fromFile( new File( path ));
                                    Uri[] results = new Uri[]{ uri };
                                    filePathCallback.onReceiveValue( results );
                                    return ;
                                }
                                filePathCallback.onReceiveValue( null );
                            }
                            @Override
                            public void onCancel() {
                                filePathCallback.onReceiveValue( null );
                            }
                        });
            }catch ( Exception e){
                e.printStackTrace();
                filePathCallback.onReceiveValue( null );
            }
            return true;
        }

     }


}
