/*
 * Lets the user customise one tile (a MagentIcon passed in through the launching intent) and hands
 * the edited tile back as the activity result. The user can toggle the app icon and name, pick the
 * name colour, and copy a gallery image to a fixed cover file. Tapping a cell of a 3x3 grid on the
 * cover cuts the matching region of that image and saves it as the tile background. Every listener
 * edits the same magentIcon object in place, and confirmResult returns it. readIntentData must run
 * before the layout is set, and bindViews must run before bindListeners, because the listeners and
 * refreshViews use both the icon and the views.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import utils.AppDataStore;
import utils.ErrorReporter;
import utils.FileUtil;
import utils.MimeTypes;
import utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MagentIcon;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.util.List;

import picker.MediaPicker;
import picker.MediaPickerBuilder;
import pickerconfig.MediaConfig;
import pickerentity.MediaItem;
import pickerlistener.MediaResultCallback;

/**
 * Also serves as the colour picker's listener, so the dialog reports the chosen colour straight
 * back to this activity.
 */
public class MagentIconDiyActivity extends BaseActivity implements ColorPickerDialogListener {

    public ImageView coverView;
    public ImageView colorView = null;
    public ImageView iconView, bgView;
    public TextView nameView = null;
    public CheckBox iconCheckBox, nameCheckBox;

    /**
     * Both paths are filled in readIntentData; bigCoverPath is a single file inside app storage
     * that every gallery pick overwrites.
     */
    public String filesDirPath = "", bigCoverPath = "";
    /**
     * Holds a width and a height, each 70% of 60% of the screen width; a 1080 px screen gives 648,
     * then 453 for both.
     */
    public int[] iconSize = null;
    /**
     * Set only by the cover load listener; handleCoverTouch refuses to crop until a cover has
     * actually been shown.
     */
    public boolean imageLoaded = false;
    public MagentIcon magentIcon = null;
    /**
     * Stays -1 unless the intent supplies it; it is passed back unchanged so the caller knows
     * which tile was edited.
     */
    public int magentIndex = -1;


    /**
     * If no icon could be read, readIntentData has already called finish, so the layout is never
     * set and nothing dereferences a null icon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        if (magentIcon == null) {
            return;
        }
        setContentView(R.layout.activity_magent_icon_diy);
        bindViews();
        bindListeners();
    }

    /**
     * Any exception while unpacking, such as a missing extra or a failed cast, is reported and
     * leaves magentIcon null, which the check below turns into a toast and finish. getInt falls
     * back to 0 if the index key is absent.
     */
    public final void readIntentData() {
        try {
            if (getIntent().getBundleExtra("MagentIconDiyActivity_INTENT_DATA_KEY") != null) {
                Bundle intentBundle = getIntent().getBundleExtra("MagentIconDiyActivity_INTENT_DATA_KEY");
                magentIcon = (MagentIcon) intentBundle.getSerializable("MAGENT_ICON_KEY");
                magentIndex = intentBundle.getInt("MAGENT_INDEX");
                MLog.d("MagentIconDiyActivity", "setMagentIcon = " + magentIcon.toString());
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if (magentIcon == null) {
            MToast.show(this, "出现异常，请反馈给作者！");
            closeActivity();
            return;
        }

        filesDirPath = this.getFilesDir().getPath();
        bigCoverPath = filesDirPath + "/images/image_cover_big.png";

        // The base width is 60% of the first value that ScreenUtils.getScreenSize returns.
        int viewWidth = (int) (ScreenUtils.getScreenSize(this)[0] * 0.6f);
        iconSize = new int[]{(int) (viewWidth * 0.7), (int) (viewWidth * 0.7)};
    }

    /**
     * Ordering matters: refreshViews sets the checkboxes before their listener is attached, so the
     * initial setChecked calls do not write back into the icon. showCoverImage then reloads any
     * cover left by an earlier pick, because the cover file stays in app storage.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindListeners() {
        coverView.setOnTouchListener(new CoverTouchListener(this));

        refreshViews();

        iconCheckBox.setOnCheckedChangeListener(checkedListener);
        nameCheckBox.setOnCheckedChangeListener(checkedListener);

        showCoverImage();
    }

    /**
     * Shared by both checkboxes and told apart by view id. It writes the flag into magentIcon and
     * updates the preview; the app icon is looked up by package name on each check.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.iconCheckBox:
                    magentIcon.showIcon = isChecked;
                    if (isChecked) {
                        magentIcon.showIcon = isChecked;
                        iconView.setImageDrawable(AppDataStore.getAppIcon(MagentIconDiyActivity.this, magentIcon.iconInfo.packageName));
                    } else {
                        iconView.setImageDrawable(null);
                    }
                    break;
                case R.id.nameCheckBox:
                    magentIcon.showName = isChecked;
                    if (isChecked) {
                        nameView.setVisibility(View.VISIBLE);
                    } else {
                        nameView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    /**
     * A static nested class that only forwards touches to the activity's private handler.
     */
    static class CoverTouchListener implements View.OnTouchListener {
        MagentIconDiyActivity magentIconDiyActivity;

        CoverTouchListener(MagentIconDiyActivity magentIconDiyActivity) {
            this.magentIconDiyActivity = magentIconDiyActivity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return magentIconDiyActivity.handleCoverTouch(v, event);
        }
    }

    /**
     * Returning true on ACTION_DOWN consumes the gesture, so the matching ACTION_UP reaches this
     * method; only the UP event triggers a crop.
     */
    private boolean handleCoverTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (!imageLoaded) {
            MToast.show(this, "请先从图库选择一张图片");
            return true;
        }
        // the cover is split into a 3x3 grid; find the cell under the touch point
        int rectSize = v.getMeasuredWidth() / 3;
        float touchX = event.getX();
        float touchY = event.getY();
        int bitSize = iconSize[0] / 3;
        // Indices are clamped so the icon's ws x hs cells stay inside the grid: a touch on the right
        // or bottom edge gives 3, and a two-cell icon starts at most at 1. For example, a 300 px
        // wide view has rectSize 100, and touchX 300 gives 3, which becomes 2 for a one-cell icon.
        int xi = Math.min((int) touchX / rectSize, 3 - magentIcon.ws);
        int yi = Math.min((int) touchY / rectSize, 3 - magentIcon.hs);

        // This log and the one after a successful save bracket the load and crop, so their
        // timestamps show how long it took.
        MLog.d("MagentIconDiyActivity", "loadBigCoverRect = " + System.currentTimeMillis());
        Glide.with(this)
                .asBitmap()
                .load(bigCoverPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE) // each pick rewrites the same file
                .skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean firstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean firstResource) {
                        // submit() answers on Glide's worker thread; the cut shows in views
                        runOnUiThread(() -> cropBitmap(resource));
                        return false;
                    }

                    // The grid in the bitmap is a square of side min(width, height) anchored at
                    // the top-left. For a 1200x900 image, rectSize is 300; a two-wide, one-high
                    // tile at xi 1, yi 2 is cut from (300, 600) at 600x300.
                    private boolean cropBitmap(Bitmap picBm) {
                        try {
                            int picBmWidth = picBm.getWidth();
                            int picBmHeight = picBm.getHeight();
                            // Images with a width or height above 5000 px, or a non-positive size,
                            // are rejected with a toast before any bitmap is cut.
                            if (picBmWidth <= 0
                                    || picBmHeight <= 0
                                    || picBmWidth > 5000
                                    || picBmHeight > 5000) {
                                MToast.show(MagentIconDiyActivity.this, "图片尺寸过小/过大!");
                                return false;
                            }

                            int rectSize = (int) (Math.min(picBmWidth, picBmHeight) / 3.0f);
                            int begX = xi * rectSize;
                            int begY = yi * rectSize;
                            int rectWidth = magentIcon.ws * rectSize;
                            int rectHeight = magentIcon.hs * rectSize;

                            // The region fits inside picBm, since xi + ws and yi + hs are at most 3.
                            Bitmap res = Bitmap.createBitmap(picBm, begX, begY, rectWidth, rectHeight);
                            // The file name is keyed by package name, so each app's tile keeps one
                            // background file that a later crop replaces. An empty returned path
                            // is treated as a failed save, and the icon is then left unchanged.
                            String newFilePath = FileUtil.saveBitmap(MagentIconDiyActivity.this, res, "rect_bg_" + magentIcon.iconInfo.packageName + ".png");
                            if (!TextUtils.isEmpty(newFilePath)) {
                                bgView.setImageBitmap(res);
                                magentIcon.bgImgPath = (newFilePath);
                                MLog.d("MagentIconDiyActivity", "loadBigCoverRect = " + System.currentTimeMillis());
                            } else {
                                MToast.show(MagentIconDiyActivity.this, "设置失败，请重试或反馈给作者！");
                            }
                            // The next crop must read the freshly copied cover rather than
                            // anything Glide kept.
                            clearGlideCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorReporter.report(e);
                        }
                        return false;
                    }
                })
                .submit();
        return true;
    }

    /**
     * Glide requires clearMemory to run on the main thread and clearDiskCache to run off it, which
     * is why the disk clear gets its own thread. Failures are only printed.
     */
    public void clearGlideCache() {
        try {
            Glide.get(this).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MagentIconDiyActivity.this).clearDiskCache();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes every editable field of magentIcon into the preview views; it runs at start-up and
     * after a reset. A textColor of -1 means default white, and since opaque white is also -1 as
     * an int, picking pure white behaves the same.
     */
    public final void refreshViews() {
        if (magentIcon.showIcon) {
            iconView.setImageDrawable(AppDataStore.getAppIcon(MagentIconDiyActivity.this, magentIcon.iconInfo.packageName));
        } else {
            iconView.setImageDrawable(null);
        }
        iconCheckBox.setChecked(magentIcon.showIcon);
        nameCheckBox.setChecked(magentIcon.showName);

        // The saved background path is loaded again from disk, and an empty path clears the
        // preview.
        if (!TextUtils.isEmpty(magentIcon.bgImgPath)) {
            Glide.with(this)
                    .asBitmap()
                    .load(magentIcon.bgImgPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(bgView);
        } else {
            bgView.setImageDrawable(null);
        }

        if (magentIcon.showName) {
            nameView.setText(magentIcon.iconInfo.appName);
        } else {
            nameView.setText("");
        }
        if (magentIcon.textColor != -1) {
            nameView.setTextColor(magentIcon.textColor);
            // The swatch's drawable is tinted in place so the colour button shows the current name
            // colour.
            Drawable drawable = colorView.getDrawable();
            drawable.setTint(magentIcon.textColor);
            colorView.setImageDrawable(drawable);
        } else {
            nameView.setTextColor(getColor(R.color.white));
            colorView.getDrawable().setTint(getColor(R.color.white));
        }
    }

    /**
     * Dispatches the screen's buttons by view id.
     */
    public void viewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.reset:
                resetIcon();
                break;
            case R.id.ok:
                confirmResult();
                break;
            case R.id.addImage:
                pickImage();
                break;
            case R.id.colorView:
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setAllowPresets(true);
                builder.setAllowCustom(true);
                // The dialog id is the colour button's id, which onColorSelected checks before
                // applying the colour; the picker always opens preset to white, not the current
                // colour.
                builder.setDialogId(id);
                builder.setColor(getColor(R.color.white));

                builder.show(MagentIconDiyActivity.this);

                break;
            case R.id.close:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the defaults that refreshViews understands: icon and name shown, -1 for the default
     * colour, and an empty background path. Any background file already saved stays on disk.
     */
    public final void resetIcon() {
        magentIcon.showIcon = true;
        magentIcon.showName = true;
        magentIcon.textColor = -1;
        magentIcon.bgImgPath = "";

        refreshViews();
    }

    /**
     * Packs the icon and index under the same bundle keys readIntentData reads, so the caller can
     * unpack the result the same way; 1000 is the result code it is returned with.
     */
    public final void confirmResult() {
        if (magentIcon == null) {
            closeActivity();
            return;
        }
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("MAGENT_ICON_KEY", magentIcon);
        bundle.putInt("MAGENT_INDEX", magentIndex);
        intent.putExtra("MagentIconDiyActivity_INTENT_DATA_KEY", bundle);

        setResult(1000, intent);
        MLog.d("MagentIconDiyActivity", "setMagentIcon = " + magentIcon.toString());
        closeActivity();
    }

    /**
     * Opens the gallery for a single image. The callback copies it over the fixed cover file and
     * reloads the cover; a cancel leaves everything as it was.
     */
    public final void pickImage() {
        MediaPicker picker = MediaPicker.create(this);
        MediaPickerBuilder builder = picker.openGallery(MediaConfig.ofImage());
        builder.imageEngine(MimeTypes.create());

        builder.maxSelectNum(1);
        builder.forResult(new MediaResultCallback<MediaItem>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(List<MediaItem> result) {
                // Only the first result is used because the loop breaks after one item; an empty
                // list does nothing.
                for (MediaItem imageItem : result) {
                    String cutPath = imageItem.getPath();
                    MLog.d("MagentIconDiyActivity", "cutPath = " + cutPath);
                    MLog.d("MagentIconDiyActivity", "selImgPath = " + bigCoverPath);
                    try {
                        // The images directory must exist before copyFile writes into it; a
                        // failure here is only printed, and the copy result decides what happens
                        // next.
                        File imagesDir = new File(filesDirPath + "/images/");
                        if (!imagesDir.exists()) {
                            imagesDir.mkdirs();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean copySuccess = FileUtil.copyFile(new File(cutPath), bigCoverPath);
                    if (copySuccess) {
                        showCoverImage();
                    } else {
                        MLog.d("MagentIconDiyActivity", "copySuccess = " + copySuccess);
                    }

                    break;
                }
            }
        });

    }

    /**
     * Both caches are skipped because the path never changes, so a cached copy would show the
     * previous pick. The listeners only record whether a cover is available, and returning false
     * still lets Glide put the image into coverView.
     */
    public final void showCoverImage() {
        Glide.with(this)
                .load(bigCoverPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE) // each pick rewrites the same file
                .skipMemoryCache(true)
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean firstResource) {
                        MLog.d("MagentIconDiyActivity", "showImageView, onLoadFailed");
                        imageLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
                        MLog.d("MagentIconDiyActivity", "showImageView, onResourceReady");
                        imageLoaded = true;
                        return false;
                    }
                })
                .into(coverView);
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout.
     */
    public final void bindViews() {
        coverView = findViewById(R.id.imageView);
        colorView = findViewById(R.id.colorView);
        iconView = findViewById(R.id.iconImg);
        nameView = findViewById(R.id.nameView);
        LinearLayout showLayout = findViewById(R.id.showLayout);
        bgView = findViewById(R.id.bgView);
        iconCheckBox = findViewById(R.id.iconCheckBox);
        nameCheckBox = findViewById(R.id.nameCheckBox);
    }

    public final void closeActivity() {
        finish();
    }


    /**
     * Only the colour dialog opened from the colour button, matched by id, changes state: it
     * stores the colour in the icon, recolours the name and tints the swatch.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case R.id.colorView:
                MLog.d("MagentIconDiyActivity", "color = " + color);
                magentIcon.textColor = color;
                nameView.setTextColor(color);

                Drawable drawable = colorView.getDrawable();
                drawable.setTint(magentIcon.textColor);
                colorView.setImageDrawable(drawable);

                nameView.setTextColor(color);

                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the dialog without choosing keeps the current colour.
     */
    @Override
    public void onDialogDismissed(int i) {
    }

}
