/*
 * Feeds a RecyclerView a mixed list of app rows and letter header rows, picked per position by
 * each bean's type field: 0 for an app with icon and name, 1 for a header letter. getItemViewType
 * hands that type to onCreateViewHolder, which inflates the matching layout, and onBindViewHolder
 * casts both holder and bean back to the same kind. Icons come first from the static
 * MainActivity.iconMap keyed by package name, otherwise from PackageManager, which then fills that
 * map. Taps on app rows go through two shared listeners that read the row position from the view
 * tag and pass the bean to an optional AppInfoListener.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppBaseBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppCharBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import java.util.List;

public class AppInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final String TAG = "AppInfoListAdapter";
    /**
     * Held by reference, not copied, so changes the caller makes to its list show up here once the
     * adapter is notified.
     */
    public List<AppBaseBean> listData = null;

    public Context context = null;

    /**
     * Null until setAppInfoListener is called; while it is null, taps and long presses do nothing.
     */
    public  AppInfoListener appInfoListener = null;


    public AppInfoListAdapter(Context context, List<AppBaseBean> data) {
        this.listData =  data;
        this.context = context;
    }




    //重写的方法一
    @Override
    public int getItemViewType(int position) {
        //根据position，获取list中对应位置的bean，通过bean里的type标识来判断该item的type
        int type = listData.get(position).type;
        // This value arrives as viewType in onCreateViewHolder, so a type 0 bean must be an
        // AppIconBean and a type 1 bean an AppCharBean, or the casts in onBindViewHolder throw
        // ClassCastException.
        return type;
    }


    //重写的方法二
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Only view types 0 and 1 are handled; any other value leaves holder null.
        switch (viewType) {
            case 0:
                View appRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.appinfo_item, parent, false);
                holder = new AppInfoViewHolder(appRow);
                break;
            case 1:
                View headerRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.appfirstchar_item, parent, false);
                holder = new AppCharViewHolder(headerRow);
                break;

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = listData.get(position).type;
        switch (type) {
            case 0:
                AppInfoViewHolder appInfoViewHolder = (AppInfoViewHolder) holder;
                AppIconBean appIconBean = (AppIconBean) listData.get(position);
                Drawable drawable = MainActivity.iconMap.get(appIconBean.appInfo.packageName);
                if(drawable != null){
                    appInfoViewHolder.appIcon.setImageDrawable(drawable);
                }else {
                    try {
                        // Throws NameNotFoundException when the package is not installed, for
                        // example if it was removed after the list was built.
                        ApplicationInfo packInfo = context.getPackageManager().getApplicationInfo(appIconBean.appInfo.packageName,0);
                        Drawable icon = packInfo.loadIcon(context.getPackageManager());
                        if(icon != null){
                            appInfoViewHolder.appIcon.setImageDrawable(icon);
                            // Cached so later binds of the same package take the iconMap path
                            // above and skip PackageManager.
                            MainActivity.iconMap.put(appIconBean.appInfo.packageName,icon);
                        }else {
                            // Without an icon the recycled row keeps whatever image it last
                            // showed, and a reload flag is saved under NEED_RELOAD_APPLIST in
                            // shared preferences.
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_APPLIST", "needreload");
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_APPLIST", "needreload");
                    }

                }


                appInfoViewHolder.appName.setText(appIconBean.appInfo.appName);


                // The tag is the adapter position at bind time; the listeners read it back to look
                // up the bean, so it matches listData only while the list is unchanged since this
                // row was bound.
                appInfoViewHolder.rootView.setTag(position);

                appInfoViewHolder.rootView.setOnClickListener(onClickListener);
                appInfoViewHolder.rootView.setOnLongClickListener(onLongListener);

                break;
            case 1:
                AppCharViewHolder appCharViewHolder = (AppCharViewHolder) holder;
                AppCharBean appCharBean = (AppCharBean) listData.get(position);
                appCharViewHolder.firstChar.setText(appCharBean.firstChar);
                break;
        }
    }



    private  View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if(appInfoListener != null){
                appInfoListener.click(v,listData.get(pos));
            }
        }
    };

    private View.OnLongClickListener onLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int pos = (int) v.getTag();
            if(appInfoListener != null){
                appInfoListener.longClick(v,listData.get(pos));
            }
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }
    };


    public void setAppInfoListener(AppInfoListener appInfoListener) {
        this.appInfoListener = appInfoListener;
    }

    /**
     * Views of one app row; the three ids must exist in appinfo_item, or findViewById returns null
     * and binding throws NullPointerException.
     */
    public static class  AppInfoViewHolder extends RecyclerView.ViewHolder{
        public  View  rootView ;
        public  ImageView appIcon;
        public  TextView   appName;



        public AppInfoViewHolder(View v) {
            super(v);
            this.rootView = v.findViewById(R.id.id_appinfo_rootview);
            this.appIcon = v.findViewById(R.id.id_appinfo_icon);
            this.appName = v.findViewById(R.id.id_appinfo_name);


        }

    }


    public static class AppCharViewHolder extends RecyclerView.ViewHolder{
        TextView firstChar;

        public AppCharViewHolder(View v) {
            super(v);
            firstChar = v.findViewById(R.id.id_app_firstchar);
        }

    }

    /**
     * Both methods get the tapped view and its bean; listeners are attached only to app rows, so
     * the bean comes from a type 0 position.
     */
    public interface AppInfoListener{
        void click(View v,AppBaseBean appBaseBean);
        void longClick(View v,AppBaseBean appBaseBean);


    }

    @Override
    public int getItemCount() {
        // Counts header rows and app rows together, since both live in listData.
        return listData.size();
    }
}
