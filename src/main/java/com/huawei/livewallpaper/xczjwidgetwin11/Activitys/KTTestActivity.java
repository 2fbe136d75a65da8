/*
 * Test screen that draws a composed widget-style image into an ImageView. Its buttons either ask
 * the system to bind a new widget id to the widget provider or, when the image is tapped, open
 * YuanShenActivity.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import utils.WidgetImageFactory;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_yuan_shen_provider;

import base.BaseActivity;

public class KTTestActivity extends BaseActivity {

    public ImageView  coverView ;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_kttest );

        coverView = findViewById( R.id.ivCover ) ;

        // Built from a drawable, three fixed text values and a hex colour string; the composition
        // itself happens in WidgetImageFactory.
        Bitmap b = WidgetImageFactory.createImage( this ,R.drawable.kt_cover , "洞天宝钱","2000/2000" , "2小时33分钟" ,"#87c121");
        coverView.setImageBitmap( b );
    }

    /**
     * Dispatches on the clicked view's id; other ids do nothing.
     */
    public void getYSData( View v ) {
        switch (v.getId() ){
            case R.id.btnAddtoDesktop :{
                // This asks to bind a widget id allocated from the app's own host (134) to the
                // provider. 123103 is the request code the result comes back with.
                Intent widgetIntent = new Intent( AppWidgetManager.ACTION_APPWIDGET_BIND );
                // A new host object is made on each click, so every tap allocates a fresh widget
                // id.
                int  widgetId  =  new AppWidgetHost( this , 134 ).allocateAppWidgetId() ;
                widgetIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );
                widgetIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, new ComponentName( this, Widget_yuan_shen_provider.class ) );
                Bundle options = new Bundle() ;
                // The options bundle is sent empty.
                widgetIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options );
                startActivityForResult( widgetIntent, 123103  );
                // The toast appears right after the bind request starts, not when its result
                // returns.
                MToast.show( this , "t");
                break ;
            }
            case R.id.ivCover :{
                YuanShenActivity.start( this );
                break ;
                }

        }
    }
}
