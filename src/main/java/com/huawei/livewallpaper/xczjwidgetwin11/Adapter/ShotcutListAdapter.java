/*
 * Binds a list of ShotcutBean rows to a RecyclerView. Each row's type, 1 to 6, picks one of six
 * tile layouts holding two, three or four app slots, which are filled from the row's itemList.
 * onCreateViewHolder inflates the layout for the type that getItemViewType returns.
 * onBindViewHolder fills each slot with an icon from the shared MainActivity.iconMap cache, falls
 * back to the PackageManager on a miss, and stores what it loads. Each slot view is tagged with
 * its row and item index, so the two shared listeners can map a tap back to an AppIconBean and
 * hand it to the ShotcutListener set through setListener. After filling, applyTileStyle gives
 * every slot the blurred background or its own, and shows or hides labels from an app-wide
 * setting.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.ShotcutBean;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import java.util.List;

/**
 * The adapter keeps the caller's list by reference and reads it on every count, type and bind
 * call, so edits to that list appear only when the RecyclerView rebinds the affected rows.
 */
public class ShotcutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show. This is the same list object the constructor received, not a copy, and each
     * entry's type and itemList drive both layout choice and slot filling.
     */
    public List<ShotcutBean> listData = null;
    /**
     * Used for the PackageManager icon fallback, for SharedPreferencesUtil and for the Resources
     * that wrap blurBg. It must be set before the first bind, because every case may dereference
     * it.
     */
    public Context context = null;
    /**
     * Receives slot taps. While it is null, taps do nothing, and long presses are still consumed
     * by the long-click listener.
     */
    public ShotcutListener shotcutListener = null;
    /** The blurred tile background that MainActivity loads; null keeps each tile's own colour. */
    public Bitmap blurBg = null;

    // Tags have the form "<position>_<type>_<index in itemList>"
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: the tag "7_4_3" splits into "7", "4" and "3", giving row 7 and item 3. The
            // middle type field is not read here.
            String[] pos = ((String) v.getTag()).split("_");
            int position = Integer.parseInt(pos[0]);
            int childPosition = Integer.parseInt(pos[2]);

            // The row and item are looked up in listData at tap time, using the numbers written
            // into the tag during the last bind of this slot view. The listener receives the
            // AppIconBean itself, not a copy.
            if (shotcutListener != null) {
                shotcutListener.click(v, listData.get(position).itemList.get(childPosition), position, childPosition);
            }

        }
    };

    /**
     * Decodes the tag the same way as the click listener. One instance is shared by every slot of
     * every row, so attaching it on each bind creates no new objects.
     */
    private View.OnLongClickListener onLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String[] pos = ((String) v.getTag()).split("_");
            int position = Integer.parseInt(pos[0]);
            int childPosition = Integer.parseInt(pos[2]);

            if (shotcutListener != null) {
                // The view passed on is the slot root that was long-pressed, so a listener can
                // anchor a popup or drag to it.
                shotcutListener.longClick(v, listData.get(position).itemList.get(childPosition), position, childPosition);
            }


            // Returning true consumes the long press even when no listener is set, so the platform
            // does not also deliver a click for the same touch.
            return true;
        }
    };

    /**
     * Only stores the two arguments. The listener is added later through setListener, and blurBg
     * is assigned directly by its owner.
     */
    public ShotcutListAdapter(Context context , List<ShotcutBean> listData)
    {

        this.listData = listData;
        this.context = context;

    }
    /**
     * Can be called at any time, before or after binding. The shared listeners read the field on
     * each tap, so no rebind is needed for a new listener to take effect.
     */
    public void setListener(ShotcutListener shotcutListener) {
        this.shotcutListener = shotcutListener;
    }

    @Override
    public int getItemViewType(int position) {

        // The row's type field serves as both the view type and the switch key in
        // onCreateViewHolder and onBindViewHolder. It must be 1 to 6 for the row to get a layout
        // and a matching holder.
        return listData.get(position).type;
    }

    @Override
    public int getItemCount() {
        // Counts rows, not apps: a type 4 row with four items is a single entry here.
        return listData.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Stays null when viewType is not 1 to 6, because the switch has no default branch, and
        // that null is what the method returns.
        RecyclerView.ViewHolder viewHolder = null;

        View view = null;

        // The layouts differ in slot count: types 1, 2 and 3 have two slots, type 6 has three, and
        // types 4 and 5 have four. Each holder looks up only the ids of its own layout.
        switch (viewType) {

            case 1:

                // Inflating against the parent with attachToRoot false gives the row layout params
                // from the RecyclerView, while leaving the actual adding of the view to the
                // RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_1, parent, false);
                viewHolder = new WinItem1ViewHolder(view);
              break;
            case 2:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_2, parent, false);
                viewHolder = new WinItem2ViewHolder(view);
                break;

            case 3:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_3, parent, false);
                viewHolder = new WinItem3ViewHolder(view);
                break;

            case 4:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_4, parent, false);
                viewHolder = new WinItem4ViewHolder(view);
                break;

            case 5:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_5, parent, false);
                viewHolder = new WinItem5ViewHolder(view);
                break;

            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.win_item_6, parent, false);
                viewHolder = new WinItem6ViewHolder(view);
                break;


        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every case reads itemList.get(0) without a size check, so each row must hold at least
        // one item. Items past the layout's slot count are never shown.
        ShotcutBean itemData = listData.get(position);




        // Each case repeats the same steps per slot. It shows or hides the slot based on itemList
        // size, clears and sets the icon, and sets the label where the layout has one. It then tags
        // the slot and attaches both listeners. Filled slots are set VISIBLE again, and icons are
        // cleared first, because a recycled holder may have been hidden or given an icon by an
        // earlier row.
        switch (itemData.type)
        {

            case 1:

                // The cast depends on getItemViewType having returned this same type field, so
                // that the holder was created for this layout in onCreateViewHolder.
                WinItem1ViewHolder winItem1ViewHolder = (WinItem1ViewHolder) holder;


                // In type 1 only slot 0 has a label. Slot 1 shows its icon alone.
                winItem1ViewHolder.iconName1.setText(itemData.itemList.get(0).appInfo.appName);

                winItem1ViewHolder.icon1.setImageDrawable(null);
                // MainActivity.iconMap is a static cache keyed by package name and shared by all
                // rows and types. An app that appears in several rows is therefore loaded from the
                // PackageManager once, and later binds reuse the same drawable.
                Drawable iconView1 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView1 != null) {


                    winItem1ViewHolder.icon1.setImageDrawable(iconView1);

                }
                else
                {

                    try {
                        // On a cache miss, getApplicationInfo with flag 0 (no extra metadata)
                        // looks up the installed package, and loadIcon returns its icon. This runs
                        // on the binding thread, so a first bind of many uncached apps does this
                        // work in sequence.
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem1ViewHolder.icon1.setImageDrawable(drawable);
                            // Storing the loaded drawable means the next bind of any row that
                            // contains this package skips the PackageManager call.
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            // When no icon comes back, the slot stays blank and a preferences flag
                            // records that shortcut icons need reloading. This adapter only writes
                            // the flag and never reads or clears it.
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // A package that is no longer installed lands here. The stack trace is
                        // printed, the same reload flag is set, and binding continues with the
                        // slot left blank instead of failing the whole row.
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }



                }

                // Example: a row with one item fails size > 1, so slot 1 goes GONE and takes no
                // space in the row. With two or more items the slot is shown and filled from index
                // 1.
                if (itemData.itemList.size()>1) {

                    winItem1ViewHolder.root2.setVisibility(View.VISIBLE);

                    winItem1ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView2 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView2 != null) {


                        winItem1ViewHolder.icon2.setImageDrawable(iconView2);

                    }
                    else
                    {

                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem1ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }

                }
                else
                {

                    winItem1ViewHolder.root2.setVisibility(View.GONE);

                }




                // Example: row 5 of type 1 gets the tags "5_1_0" and "5_1_1". The second tag is
                // set even when slot 1 is hidden; a GONE view receives no touches, so that tag is
                // read only once the slot is shown again.
                winItem1ViewHolder.root1.setTag(position+"_1_0");
                winItem1ViewHolder.root2.setTag(position+"_1_1");

                // Listeners are attached on every bind, which replaces the same shared instances.
                // Slot views made by onCreateViewHolder carry no listeners until their first bind.
                winItem1ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem1ViewHolder.root2.setOnLongClickListener(onLongListener);

                winItem1ViewHolder.root1.setOnClickListener(onClickListener);
                winItem1ViewHolder.root2.setOnClickListener(onClickListener);

                break;

            case 2:

                // Type 2 labels only slot 1, so slot 0 shows an icon alone.
                WinItem2ViewHolder winItem2ViewHolder = (WinItem2ViewHolder) holder;


                winItem2ViewHolder.icon1.setImageDrawable(null);
                Drawable iconView21 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView21 != null) {

                    winItem2ViewHolder.icon1.setImageDrawable(iconView21);

                }
                else
                {



                    try {
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem2ViewHolder.icon1.setImageDrawable(drawable);
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }


                }

                if (itemData.itemList.size()>1) {
                    winItem2ViewHolder.root2.setVisibility(View.VISIBLE);
                    winItem2ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView22 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView22 != null) {


                        winItem2ViewHolder.icon2.setImageDrawable(iconView22);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem2ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }

                    // The label is set only inside the visible branch, so a hidden slot keeps the
                    // text from an earlier row; it is not seen while the slot is GONE.
                    winItem2ViewHolder.iconName2.setText(itemData.itemList.get(1).appInfo.appName);

                }
                else
                {
                    winItem2ViewHolder.root2.setVisibility(View.GONE);
                }



                // Same tag scheme with 2 in the middle field. The listeners ignore that field and
                // depend only on the first and last numbers.
                winItem2ViewHolder.root1.setTag(position+"_2_0");
                winItem2ViewHolder.root2.setTag(position+"_2_1");
                winItem2ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem2ViewHolder.root2.setOnLongClickListener(onLongListener);

                winItem2ViewHolder.root1.setOnClickListener(onClickListener);
                winItem2ViewHolder.root2.setOnClickListener(onClickListener);

                break;

            case 3:

                // The type 3 layout has no labels, so only icons, visibility, tags and listeners
                // are bound.
                WinItem3ViewHolder winItem3ViewHolder = (WinItem3ViewHolder) holder;


                winItem3ViewHolder.icon1.setImageDrawable(null);
                Drawable iconView31 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView31 != null) {


                    winItem3ViewHolder.icon1.setImageDrawable(iconView31);

                }
                else
                {

                    try {
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem3ViewHolder.icon1.setImageDrawable(drawable);
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }


                }


                // Same threshold as the other two-slot types: at least two items show slot 1, and
                // one item hides it.
                if (itemData.itemList.size()>1) {

                    winItem3ViewHolder.root2.setVisibility(View.VISIBLE);

                    winItem3ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView32 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView32 != null) {

                        winItem3ViewHolder.icon2.setImageDrawable(iconView32);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem3ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);


                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }

                    }
                }
                else
                {

                    winItem3ViewHolder.root2.setVisibility(View.GONE);
                }


                // Both tags are written even when slot 1 is hidden, matching the pattern of every
                // other case.
                winItem3ViewHolder.root1.setTag(position+"_3_0");
                winItem3ViewHolder.root2.setTag(position+"_3_1");
                winItem3ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem3ViewHolder.root2.setOnLongClickListener(onLongListener);
                winItem3ViewHolder.root1.setOnClickListener(onClickListener);
                winItem3ViewHolder.root2.setOnClickListener(onClickListener);


                break;

            case 4:

                // Type 4 has four slots, with labels on the first and last only.
                WinItem4ViewHolder winItem4ViewHolder = (WinItem4ViewHolder) holder;


                winItem4ViewHolder.icon1.setImageDrawable(null);
                Drawable iconView41 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView41 != null) {
                    winItem4ViewHolder.icon1.setImageDrawable(iconView41);
                }
                else
                {


                    try {
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem4ViewHolder.icon1.setImageDrawable(drawable);
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }


                }
                // Slot 0's label is set after its icon. The size checks below never hide slot 0,
                // since index 0 is always present.
                winItem4ViewHolder.iconName1.setText(itemData.itemList.get(0).appInfo.appName);

                if (itemData.itemList.size()>1) {

                    winItem4ViewHolder.root2.setVisibility(View.VISIBLE);
                    winItem4ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView42 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView42 != null) {


                        winItem4ViewHolder.icon2.setImageDrawable(iconView42);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem4ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }
                }
                else
                {
                    winItem4ViewHolder.root2.setVisibility(View.GONE);
                }


                // Each further slot uses a larger threshold: a row with three items passes size >
                // 1 and size > 2, so it shows slots 0 to 2.
                if (itemData.itemList.size()>2) {
                    winItem4ViewHolder.root3.setVisibility(View.VISIBLE);
                    winItem4ViewHolder.icon3.setImageDrawable(null);
                    Drawable iconView43 = MainActivity.iconMap.get(itemData.itemList.get(2).appInfo.packageName);
                    if (iconView43 != null) {


                        winItem4ViewHolder.icon3.setImageDrawable(iconView43);

                    }
                    else
                    {

                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(2).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem4ViewHolder.icon3.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(2).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }
                }
                else
                {
                    winItem4ViewHolder.root3.setVisibility(View.GONE);
                }



                // Example: an itemList of size 3 fails size > 3, so root4 goes GONE and iconName4
                // is left untouched.
                if (itemData.itemList.size()>3) {
                    winItem4ViewHolder.root4.setVisibility(View.VISIBLE);

                    winItem4ViewHolder.icon4.setImageDrawable(null);
                    Drawable iconView44 = MainActivity.iconMap.get(itemData.itemList.get(3).appInfo.packageName);
                    if (iconView44 != null) {


                        winItem4ViewHolder.icon4.setImageDrawable(iconView44);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(3).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem4ViewHolder.icon4.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(3).appInfo.packageName, drawable);


                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }

                    }

                    // The slot 3 label is written only in this visible branch, after its icon has
                    // been resolved.
                    winItem4ViewHolder.iconName4.setText(itemData.itemList.get(3).appInfo.appName);

                }
                else
                {
                    winItem4ViewHolder.root4.setVisibility(View.GONE);
                }




                // Four tags, one per slot, including slots hidden above. The last field matches
                // the itemList index that filled that slot, so a tap on root3 resolves to
                // itemList.get(2).
                winItem4ViewHolder.root1.setTag(position+"_4_0");
                winItem4ViewHolder.root2.setTag(position+"_4_1");
                winItem4ViewHolder.root3.setTag(position+"_4_2");
                winItem4ViewHolder.root4.setTag(position+"_4_3");

                winItem4ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem4ViewHolder.root2.setOnLongClickListener(onLongListener);
                winItem4ViewHolder.root3.setOnLongClickListener(onLongListener);
                winItem4ViewHolder.root4.setOnLongClickListener(onLongListener);

                winItem4ViewHolder.root1.setOnClickListener(onClickListener);
                winItem4ViewHolder.root2.setOnClickListener(onClickListener);
                winItem4ViewHolder.root3.setOnClickListener(onClickListener);
                winItem4ViewHolder.root4.setOnClickListener(onClickListener);

                break;

            case 5:

                // Type 5 also has four slots but labels slots 2 and 3, which leaves slots 0 and 1
                // icon-only.
                WinItem5ViewHolder winItem5ViewHolder = (WinItem5ViewHolder) holder;


                winItem5ViewHolder.icon1.setImageDrawable(null);
                Drawable iconView51 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView51 != null) {

                    winItem5ViewHolder.icon1.setImageDrawable(iconView51);

                }
                else
                {


                    try {
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem5ViewHolder.icon1.setImageDrawable(drawable);
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }


                }

                if (itemData.itemList.size()>1) {

                    winItem5ViewHolder.root2.setVisibility(View.VISIBLE);

                    winItem5ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView52 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView52 != null) {


                        winItem5ViewHolder.icon2.setImageDrawable(iconView52);

                    }
                    else
                    {



                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem5ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }
                }
                else
                {

                    winItem5ViewHolder.root2.setVisibility(View.GONE);
                }



                // Thresholds match type 4: slot 2 needs at least three items and slot 3 needs
                // four.
                if (itemData.itemList.size()>2) {
                    winItem5ViewHolder.root3.setVisibility(View.VISIBLE);
                    winItem5ViewHolder.icon3.setImageDrawable(null);
                    Drawable iconView53 = MainActivity.iconMap.get(itemData.itemList.get(2).appInfo.packageName);
                    if (iconView53 != null) {


                        winItem5ViewHolder.icon3.setImageDrawable(iconView53);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(2).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem5ViewHolder.icon3.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(2).appInfo.packageName, drawable);


                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }

                    // The label for slot 2 is written only after its icon, inside the visible
                    // branch.
                    winItem5ViewHolder.iconName3.setText(itemData.itemList.get(2).appInfo.appName);

                }
                else
                {
                    winItem5ViewHolder.root3.setVisibility(View.GONE);
                }



                if (itemData.itemList.size()>3) {
                    winItem5ViewHolder.root4.setVisibility(View.VISIBLE);
                    winItem5ViewHolder.icon4.setImageDrawable(null);
                    Drawable iconView54 = MainActivity.iconMap.get(itemData.itemList.get(3).appInfo.packageName);
                    if (iconView54 != null) {


                        winItem5ViewHolder.icon4.setImageDrawable(iconView54);

                    }
                    else
                    {


                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(3).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem5ViewHolder.icon4.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(3).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }

                    }

                    winItem5ViewHolder.iconName4.setText(itemData.itemList.get(3).appInfo.appName);

                }
                else
                {
                    winItem5ViewHolder.root4.setVisibility(View.GONE);
                }


                // The tag indices 0 to 3 line up with the itemList indices used for root1 to root4
                // above.
                winItem5ViewHolder.root1.setTag(position+"_5_0");
                winItem5ViewHolder.root2.setTag(position+"_5_1");
                winItem5ViewHolder.root3.setTag(position+"_5_2");
                winItem5ViewHolder.root4.setTag(position+"_5_3");

                winItem5ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem5ViewHolder.root2.setOnLongClickListener(onLongListener);
                winItem5ViewHolder.root3.setOnLongClickListener(onLongListener);
                winItem5ViewHolder.root4.setOnLongClickListener(onLongListener);

                winItem5ViewHolder.root1.setOnClickListener(onClickListener);
                winItem5ViewHolder.root2.setOnClickListener(onClickListener);
                winItem5ViewHolder.root3.setOnClickListener(onClickListener);
                winItem5ViewHolder.root4.setOnClickListener(onClickListener);

                break;

            case 6:

                // Type 6 holds three slots and no labels. A row with more than three items shows
                // only the first three.
                WinItem6ViewHolder winItem6ViewHolder = (WinItem6ViewHolder) holder;

                winItem6ViewHolder.icon1.setImageDrawable(null);
                Drawable iconView61 = MainActivity.iconMap.get(itemData.itemList.get(0).appInfo.packageName);
                if (iconView61 != null) {


                    winItem6ViewHolder.icon1.setImageDrawable(iconView61);

                }
                else
                {


                    try {
                        Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(0).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                        if (drawable != null) {

                            winItem6ViewHolder.icon1.setImageDrawable(drawable);
                            MainActivity.iconMap.put(itemData.itemList.get(0).appInfo.packageName, drawable);

                        }
                        else
                        {
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                    }


                }


                if (itemData.itemList.size()>1) {

                    winItem6ViewHolder.root2.setVisibility(View.VISIBLE);

                    winItem6ViewHolder.icon2.setImageDrawable(null);
                    Drawable iconView62 = MainActivity.iconMap.get(itemData.itemList.get(1).appInfo.packageName);
                    if (iconView62 != null) {


                        winItem6ViewHolder.icon2.setImageDrawable(iconView62);

                    }
                    else
                    {



                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(1).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem6ViewHolder.icon2.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(1).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }


                    }
                }
                else
                {
                    winItem6ViewHolder.root2.setVisibility(View.GONE);
                }


                // With exactly two items, slot 2 is hidden while slots 0 and 1 stay visible.
                if (itemData.itemList.size()>2) {
                    winItem6ViewHolder.root3.setVisibility(View.VISIBLE);
                    winItem6ViewHolder.icon3.setImageDrawable(null);
                    Drawable iconView63 = MainActivity.iconMap.get(itemData.itemList.get(2).appInfo.packageName);
                    if (iconView63 != null) {

                        winItem6ViewHolder.icon3.setImageDrawable(iconView63);

                    }
                    else
                    {

                        try {
                            Drawable drawable = context.getPackageManager().getApplicationInfo(itemData.itemList.get(2).appInfo.packageName, 0).loadIcon(context.getPackageManager());
                            if (drawable != null) {

                                winItem6ViewHolder.icon3.setImageDrawable(drawable);
                                MainActivity.iconMap.put(itemData.itemList.get(2).appInfo.packageName, drawable);

                            }
                            else
                            {
                                SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            SharedPreferencesUtil.getInstance(context).putSP("NEED_RELOAD_SHOTICON","needreload");
                        }

                    }
                }
                else
                {
                    winItem6ViewHolder.root3.setVisibility(View.GONE);
                }



                // Only three tags here, matching root1 to root3 of this layout.
                winItem6ViewHolder.root1.setTag(position+"_6_0");
                winItem6ViewHolder.root2.setTag(position+"_6_1");
                winItem6ViewHolder.root3.setTag(position+"_6_2");


                winItem6ViewHolder.root1.setOnLongClickListener(onLongListener);
                winItem6ViewHolder.root2.setOnLongClickListener(onLongListener);
                winItem6ViewHolder.root3.setOnLongClickListener(onLongListener);


                winItem6ViewHolder.root1.setOnClickListener(onClickListener);
                winItem6ViewHolder.root2.setOnClickListener(onClickListener);
                winItem6ViewHolder.root3.setOnClickListener(onClickListener);

                break;
        }

        // Runs after the switch for every type and uses itemView rather than the typed holder
        // fields. The cast therefore requires each layout's root view to be a ViewGroup.
        applyTileStyle((ViewGroup) holder.itemView);
    }

    /**
     * Each slot of a row (the row's children) gets the blurred background or its layout colour,
     * kept in the row's tag, and its name shows unless the settings hide the tile texts.
     */
    private void applyTileStyle(ViewGroup row) {
        // The row's own tag is null only on the first bind of this view. The layout's original
        // slot backgrounds are therefore saved once, before any blurred background replaces them;
        // saving them on a later bind would store the blur instead.
        if (row.getTag() == null) {
            // One entry per direct child of the row, in child order. A null entry means that slot
            // had no background in its layout, and restoring it clears the background.
            Drawable[] own = new Drawable[row.getChildCount()];
            for (int i = 0; i < own.length; i++) {
                own[i] = row.getChildAt(i).getBackground();
            }
            row.setTag(own);
        }
        // Every direct child of the row is treated as a slot and cast to ViewGroup, so each
        // layout's root must hold only view groups as direct children.
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup slot = (ViewGroup) row.getChildAt(i);
            // A new BitmapDrawable is created per slot on each bind, and all of them draw the same
            // shared bitmap. When blurBg is null the saved original is restored, so clearing
            // blurBg and rebinding brings back the layout colours.
            slot.setBackground(blurBg != null ? new BitmapDrawable(context.getResources(), blurBg) : ((Drawable[]) row.getTag())[i]);
            for (int j = 0; j < slot.getChildCount(); j++) {
                // Only TextViews that are direct children of a slot are affected. The setting is
                // read at bind time, so a change appears on a row only when that row is bound
                // again.
                if (slot.getChildAt(j) instanceof TextView) {
                    slot.getChildAt(j).setVisibility(MyApplication.AppState.hidMagentText ? View.GONE : View.VISIBLE);
                }
            }
        }
    }



    /**
     * Callback for slot taps. groupPosition is the row's adapter position at bind time, and
     * childPosition is the item's index in that row's itemList.
     */
    public static interface ShotcutListener
    {

        /**
         * Called on a tap on any visible slot. appIconBean is the itemList entry that the slot's
         * tag points to.
         */
        public void click(View view, AppIconBean appIconBean, int groupPosition, int childPosition);

        /**
         * Called on a long press. The adapter consumes the event whether or not this method does
         * anything with it.
         */
        public void longClick(View view, AppIconBean appIconBean, int groupPosition, int childPosition);

    }

    /**
     * Holder for win_item_1, which has two slots with icons in both and a label only on the first.
     */
    public static class WinItem1ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public TextView iconName1 = null;
        public View root2 = null;
        public ImageView icon2 = null;


        public WinItem1ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Every id comes from win_item_1. If an id were missing from that layout, its field
            // would stay null and the first bind that uses it would throw.
            root1 = itemView.findViewById(R.id.id_win_item1_root1);
            root2 = itemView.findViewById(R.id.id_win_item1_root2);

            icon1 = itemView.findViewById(R.id.id_win_item1_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item1_icon2);

            iconName1 = itemView.findViewById(R.id.id_win_item1_text1);


        }
    }


    /**
     * Holder for win_item_2, which has two slots with icons in both and a label only on the
     * second.
     */
    public static class WinItem2ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public View root2 = null;
        public ImageView icon2 = null;
        public TextView iconName2 = null;


        public WinItem2ViewHolder(@NonNull View itemView) {
            super(itemView);

            root1 = itemView.findViewById(R.id.id_win_item2_root1);
            root2 = itemView.findViewById(R.id.id_win_item2_root2);

            icon1 = itemView.findViewById(R.id.id_win_item2_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item2_icon2);

            // The only text view looked up is the second slot's, matching the single setText call
            // in the type 2 case.
            iconName2 = itemView.findViewById(R.id.id_win_item2_text2);


        }
    }

    /**
     * Holder for win_item_3, which has two icon-only slots; no text views are looked up.
     */
    public static class WinItem3ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public View root2 = null;
        public ImageView icon2 = null;


        public WinItem3ViewHolder(@NonNull View itemView) {
            super(itemView);

            root1 = itemView.findViewById(R.id.id_win_item3_root1);
            root2 = itemView.findViewById(R.id.id_win_item3_root2);

            icon1 = itemView.findViewById(R.id.id_win_item3_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item3_icon2);

        }
    }


    /**
     * Holder for win_item_4, which has four slots with icons in all of them and labels on the
     * first and fourth.
     */
    public static class WinItem4ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public TextView iconName1 = null;
        public View root2 = null;
        public ImageView icon2 = null;
        public View root3 = null;
        public ImageView icon3 = null;
        public View root4 = null;
        public ImageView icon4 = null;
        public TextView iconName4 = null;

        public WinItem4ViewHolder(@NonNull View itemView) {
            super(itemView);

            root1 = itemView.findViewById(R.id.id_win_item4_root1);
            root2 = itemView.findViewById(R.id.id_win_item4_root2);
            root3 = itemView.findViewById(R.id.id_win_item4_root3);
            root4 = itemView.findViewById(R.id.id_win_item4_root4);

            icon1 = itemView.findViewById(R.id.id_win_item4_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item4_icon2);
            icon3 = itemView.findViewById(R.id.id_win_item4_icon3);
            icon4 = itemView.findViewById(R.id.id_win_item4_icon4);

            // Only the first and fourth slots have text views in this layout, so slots 2 and 3 are
            // icon-only.
            iconName1 = itemView.findViewById(R.id.id_win_item4_text1);
            iconName4 = itemView.findViewById(R.id.id_win_item4_text4);

        }
    }


    /**
     * Holder for win_item_5, which has four slots with icons in all of them and labels on the
     * third and fourth.
     */
    public static class WinItem5ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public View root2 = null;
        public ImageView icon2 = null;
        public View root3 = null;
        public ImageView icon3 = null;
        public TextView iconName3 = null;
        public View root4 = null;
        public ImageView icon4 = null;
        public TextView iconName4 = null;

        public WinItem5ViewHolder(@NonNull View itemView) {
            super(itemView);

            root1 = itemView.findViewById(R.id.id_win_item5_root1);
            root2 = itemView.findViewById(R.id.id_win_item5_root2);
            root3 = itemView.findViewById(R.id.id_win_item5_root3);
            root4 = itemView.findViewById(R.id.id_win_item5_root4);

            icon1 = itemView.findViewById(R.id.id_win_item5_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item5_icon2);
            icon3 = itemView.findViewById(R.id.id_win_item5_icon3);
            icon4 = itemView.findViewById(R.id.id_win_item5_icon4);

            // Only the third and fourth slots have text views in this layout, matching the two
            // setText calls in the type 5 case.
            iconName3 = itemView.findViewById(R.id.id_win_item5_text3);
            iconName4 = itemView.findViewById(R.id.id_win_item5_text4);

        }
    }


    /**
     * Holder for win_item_6, which has three icon-only slots.
     */
    public static class WinItem6ViewHolder extends RecyclerView.ViewHolder {

        public View root1 = null;
        public ImageView icon1 = null;
        public View root2 = null;
        public ImageView icon2 = null;
        public View root3 = null;
        public ImageView icon3 = null;


        public WinItem6ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Three roots, one per slot, which receive the tags and shared listeners in the type 6
            // case.
            root1 = itemView.findViewById(R.id.id_win_item6_root1);
            root2 = itemView.findViewById(R.id.id_win_item6_root2);
            root3 = itemView.findViewById(R.id.id_win_item6_root3);


            icon1 = itemView.findViewById(R.id.id_win_item6_icon1);
            icon2 = itemView.findViewById(R.id.id_win_item6_icon2);
            icon3 = itemView.findViewById(R.id.id_win_item6_icon3);

        }
    }
}
