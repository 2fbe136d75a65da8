/*
 * Builds a settings screen from the shared config nodes in AppState, inflating one row per toggle,
 * slider or texture-set node into a container. Each change is written to the "AppConfig"
 * preferences, and texture choices are also written to ConfigValues. A texture row lets the user
 * tap a bundled thumbnail or, when the node allows it, pick a gallery photo. The system crop
 * activity writes that photo to a temporary file under external storage, and it is then saved
 * again as a PNG under the app's files directory. The pick-and-crop flow runs across two
 * onActivityResult calls (request codes 100 and 102), which read the selection state that the
 * input button's click stores in fields.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bumptech.glide.Glide;
import com.huawei.livewallpaper.xczjwidgetwin11.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import scene.AppState;
import params.ConfigValues;
import helper.StringUtils;
import helper.ValueMapper;
import model.ConfigNode;
import model.RadioButtonNode;
import model.SeekBarNode;
import model.TextureSetNode;

/**
 * Rows are built only once, in onCreate, and all persistence happens as each control changes or an
 * image result arrives.
 */
public class OldSetActivity extends Activity {
    /**
     * Image names are appended directly to this base, so a name such as "bg.png" loads from the
     * PyIconData asset folder.
     */
    public String assetBasePath = "file:///android_asset/PyIconData/";

    public List<ConfigNode> configNodes = null;
    public LinearLayout itemContainer = null;
    public LayoutInflater layoutInflater = null;

    /**
     * The next four fields and outputUri and tempFileName are set together by the input-image
     * click and read later by the result handlers, so they describe only the most recent pick.
     */
    public TextureSetNode selectedSetNode = null;
    /**
     * Taken from the node's minValue and maxValue and used by cropImage as both the aspect ratio
     * and the output size in pixels.
     */
    public int cropWidth = 0;
    public int cropHeight = 0;
    public ImageView targetImageView = null;

    /**
     * The file URI that the crop activity writes into; it is null when createTempUri failed.
     */
    public Uri outputUri = null;
    public String storageDir = "";
    /**
     * The selected node's current config value, reused as the temporary file name under storageDir
     * and assetsPathKey.
     */
    public String tempFileName = "";
    public View backButton = null;
    public View saveButton = null;

    /**
     * Placed between a base directory and a file name with no separator added after it, so it
     * forms part of every custom-image path.
     */
    public String assetsPathKey = "";
    public AlertDialog mPermissionDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must be read before any path is built from it.
        loadIntentArgs();

        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        setContentView(R.layout.py_icon_activity_old_set_layout);

        // With no nodes, the layout is shown but no views are bound. initViews must run before
        // populateItems, which adds rows to itemContainer.
        if (AppState.configData != null && AppState.configData.nodes != null && AppState.configData.nodes.size() > 0) {
            configNodes = AppState.configData.nodes;
            layoutInflater = LayoutInflater.from(this);
            initViews();
            populateItems();
        }
    }

    /**
     * Passes the path key under the extra name that loadIntentArgs reads back.
     */
    public static void launch(Context context, String str) {
        Intent intent = new Intent(context, OldSetActivity.class);
        intent.putExtra("ASSETS_PATH_KEY", str);
        context.startActivity(intent);
    }

    public final void loadIntentArgs() {
        assetsPathKey = getIntent().getStringExtra("ASSETS_PATH_KEY");
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Names containing "_fromphoto" are images saved by handleCroppedImage, loaded from filesDir/
     * + key + name. Any other name is loaded from the bundled assets. Both paths show a
     * placeholder shape while loading.
     */
    public final void loadThumbnail(ImageView imageView, String imageName) {
        if (imageName.indexOf("_fromphoto") >= 0) {
            Glide.with(getApplicationContext())
                    .load(getFilesDir() + File.separator + assetsPathKey + imageName)
                    .placeholder(R.drawable.lanucher_default_background_shape)
                    .into(imageView);
        } else {
            Glide.with(getApplicationContext())
                    .load(assetBasePath + imageName)
                    .placeholder(R.drawable.lanucher_default_background_shape)
                    .into(imageView);
        }
    }

    /**
     * Clearing the field makes the next showPermissionDialog build a fresh dialog.
     */
    public final void dismissDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * Builds the dialog once and reuses it while it is kept. The positive button opens this app's
     * details page in system settings and closes the activity, and the negative button only
     * dismisses the dialog.
     */
    public final void showPermissionDialog() {
        String mPackName = this.getPackageName();

        if (mPermissionDialog == null) {
                    mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("自定义图片需要您授权存储权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    })
                    .create();

        }
        mPermissionDialog.show();
    }

    /**
     * Walks configNodes in order and adds one row per supported node. The node is stored in each
     * control's tag so the shared listener code can find the key and range it edits.
     */
    public final void populateItems() {
        for (ConfigNode configNode : configNodes) {
            String type = configNode.type;
            // Node types not listed below add no row.
            if (type.equals("RadioButton")) {
                RadioButtonNode radioButtonNode = (RadioButtonNode) configNode;
                LinearLayout toggleRow = (LinearLayout) layoutInflater.inflate(R.layout.py_icon_setting_item_radio_button_layout, null);
                itemContainer.addView(toggleRow);
                TextView textView = toggleRow.findViewById(R.id.ToggleButtonNodeName);
                ToggleButton toggleButton = toggleRow.findViewById(R.id.ToggleButtonNodeSwitchBtn);
                textView.setText(radioButtonNode.name);
                toggleButton.setTag(radioButtonNode);
                // Any stored value above 0 shows as checked, and 0 or below shows as unchecked.
                float storedValue = (Float) ConfigValues.get(radioButtonNode.key, 0);
                if (storedValue > 0.0f) {
                    toggleButton.setChecked(true);
                } else {
                    toggleButton.setChecked(false);
                }
                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        RadioButtonNode tag = (RadioButtonNode) button.getTag();
                        // Only keys that ConfigValues already holds are written, and only to the
                        // preferences; ConfigValues itself is not updated here.
                        if (ConfigValues.contains(tag.key)) {
                            Preferences prefs = Gdx.app.getPreferences("AppConfig");
                            if (isChecked) {
                                // Checked stores maxValue and unchecked stores minValue.
                                prefs.putFloat(tag.key, tag.maxValue);
                            } else {
                                prefs.putFloat(tag.key, tag.minValue);
                            }
                            prefs.flush();
                        }
                    }
                });
            } else if (type.equals("SeekBar")) {
                SeekBarNode seekBarNode = (SeekBarNode) configNode;
                LinearLayout seekBarRow = (LinearLayout) layoutInflater.inflate(R.layout.py_icon_setting_item_seekbar_layout, null);
                itemContainer.addView(seekBarRow);
                TextView nameText = seekBarRow.findViewById(R.id.SeekBarNodeName);
                TextView lowText = seekBarRow.findViewById(R.id.SeekBarNodeValueLow);
                TextView highText = seekBarRow.findViewById(R.id.SeekBarNodeValueHigh);
                TextView currentText = seekBarRow.findViewById(R.id.SeekBarNodeCurValue);
                // The min and max labels are truncated to int, so a range of 0.5 to 9.9 shows as
                // "0" and "9".
                lowText.setText(((int) seekBarNode.minValue) + "");
                highText.setText(((int) seekBarNode.maxValue) + "");
                currentText.setText(ConfigValues.get(seekBarNode.key, 0) + "");
                SeekBar seekBar = seekBarRow.findViewById(R.id.seek_bar);
                nameText.setText(seekBarNode.name + "：");
                // The slider always runs from 0 to 100, and the stored value is mapped linearly
                // into it. For example, with min 10, max 50 and a stored 30, the progress is 50.
                // The initial mapping uses the min and max truncated to int.
                seekBar.setMax(100);
                seekBar.setProgress((int) ValueMapper.map((Float) ConfigValues.get(seekBarNode.key, 0), (int) seekBarNode.minValue, (int) seekBarNode.maxValue, 0.0f, 100.0f));
                seekBar.setTag(R.id.SeekBarNodeDataTag, seekBarNode);
                seekBar.setTag(R.id.SeekBarNodeShowValueTag, currentText);
                // The listener is attached after setProgress, so the first label keeps the raw
                // stored value rather than a mapped one.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        SeekBarNode barNode = (SeekBarNode) bar.getTag(R.id.SeekBarNodeDataTag);
                        if (ConfigValues.contains(barNode.key)) {
                            Preferences prefs = Gdx.app.getPreferences("AppConfig");
                            // Written only when the finger lifts. For example, progress 25 with
                            // min 0 and max 200 stores 50.0.
                            prefs.putFloat(barNode.key, ValueMapper.map(bar.getProgress(), 0.0f, 100.0f, barNode.minValue, barNode.maxValue));
                            prefs.flush();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        TextView valueText = (TextView) bar.getTag(R.id.SeekBarNodeShowValueTag);
                        SeekBarNode barNode = (SeekBarNode) bar.getTag(R.id.SeekBarNodeDataTag);
                        // Runs on every move, so the label tracks the drag while the preference
                        // changes only on release.
                        valueText.setText(ValueMapper.map(progress, 0.0f, 100.0f, barNode.minValue, barNode.maxValue) + "");
                    }
                });
            } else if (type.equals("TextureSet")) {
                TextureSetNode textureSetNode = (TextureSetNode) configNode;
                final LinearLayout imageRow = (LinearLayout) layoutInflater.inflate(R.layout.py_icon_setting_item_image_item_layout, null);
                itemContainer.addView(imageRow);
                final ImageView imageView = imageRow.findViewById(R.id.img_main_content_item);
                // The main image shows the node's current value, which is either a bundled name or
                // a saved "_fromphoto" name.
                loadThumbnail(imageView, (String) ConfigValues.get(textureSetNode.key, ""));
                final LinearLayout otherImages = imageRow.findViewById(R.id.SetItemImg_OtherImagesContainer);
                TextView nameView = imageRow.findViewById(R.id.SetItemName);
                nameView.setText(textureSetNode.name);
                if (!StringUtils.isEmpty(textureSetNode.images)) {
                    // Spaces are removed before splitting, so "a.png, b.png" gives "a.png" and
                    // "b.png".
                    String[] imageNames = textureSetNode.images.replaceAll(" ", "").split(",");
                    if (imageNames != null && imageNames.length > 0) {
                        for (String imageName : imageNames) {
                            LinearLayout thumbnailItem = (LinearLayout) layoutInflater.inflate(R.layout.py_icon_item_set_item_img_layout, null);
                            ImageView thumbnail = thumbnailItem.findViewById(R.id.set_img_thumbnail);
                            otherImages.addView(thumbnailItem);
                            Glide.with(getApplicationContext())
                                    .load(assetBasePath + imageName)
                                    .placeholder(R.drawable.lanucher_default_background_shape)
                                    .into(thumbnail);
                            thumbnailItem.setTag(R.id.SetItemImg_MainImageViewKey, imageView);
                            thumbnailItem.setTag(R.id.SetItemImg_ImageName, imageName);
                            thumbnailItem.setTag(R.id.SetItemImg_SetNode, textureSetNode);
                            thumbnailItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The preview changes first. Any exception while storing is
                                    // caught and ignored, so the preview can change even when
                                    // nothing is saved.
                                    loadThumbnail(imageView, (String) view.getTag(R.id.SetItemImg_ImageName));
                                    try {

                                        TextureSetNode clickedNode = (TextureSetNode) view.getTag(R.id.SetItemImg_SetNode);
                                        ConfigValues.put(clickedNode.key, (String) view.getTag(R.id.SetItemImg_ImageName));
                                        Preferences prefs = Gdx.app.getPreferences("AppConfig");
                                        prefs.putString(clickedNode.key, (String) view.getTag(R.id.SetItemImg_ImageName));
                                        prefs.flush();

                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
                View inputImageButton = imageRow.findViewById(R.id.SetItemImg_InputImage);
                // The custom-image button is shown only when customImage is positive. The continue
                // skips the line that hides it.
                if (textureSetNode.customImage > 0) {
                    inputImageButton.setVisibility(View.VISIBLE);
                    inputImageButton.setTag(2131689738, textureSetNode);
                    inputImageButton.setTag(2131689739, imageView);
                    inputImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // This state has to be set before pickImage, because the
                            // activity-result handlers use these fields rather than the button.
                            selectedSetNode = (TextureSetNode) view.getTag(2131689738);
                            targetImageView = (ImageView) view.getTag(2131689739);
                            // Reading the current config value as the temp name means a node
                            // already holding "x_fromphoto.png" reuses that name.
                            tempFileName = (String) ConfigValues.get(selectedSetNode.key, "");
                            outputUri = createTempUri();
                            cropWidth = (int) selectedSetNode.minValue;
                            cropHeight = (int) selectedSetNode.maxValue;

                            // A null URI means createTempUri could not make the file and has
                            // already shown a toast, so the permission dialog is shown instead of
                            // the picker.
                            if (outputUri == null) {
                                showPermissionDialog();
                            } else {
                                pickImage();
                            }

                        }
                    });
                    continue;
                }
                inputImageButton.setVisibility(View.GONE);
            }
        }
    }

    // 拉起通用选择器页面
    public final void pickImage() {
        // The picked image comes back to onActivityResult under request code 100.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    /**
     * Creates storageDir/key if needed, deletes any file with the temp name, creates an empty one
     * and returns its file URI. Any exception shows a toast and returns null, which callers treat
     * as missing storage permission.
     */
    public final Uri createTempUri() {
        try {
            File createDir = new File(storageDir + File.separator + assetsPathKey);
            if (!createDir.exists()) {
                createDir.mkdirs();
            }

            File oldFile = new File(storageDir + File.separator + assetsPathKey + this.tempFileName);
            try {

                if (oldFile.exists() && oldFile.isFile()) {
                    oldFile.delete();
                }

            } catch (Exception e) {
            }

            File newFile = new File(storageDir + File.separator + assetsPathKey + this.tempFileName);
            newFile.createNewFile();
            return Uri.fromFile(newFile);
        } catch (Exception e) {

            showToast("请去“设置”中授权存储权限");

            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("SettingActivity", "requestCode + " + resultCode);
        // A cancelled pick or crop leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            Log.e("SettingActivity", "resultCode != RESULT_OK");
            return;
        }
        switch (requestCode) {
            case 100:
                // A pick result with data moves on to cropping, and a null intent ends the flow.
                if (intent != null) {
                    try {
                        handlePickedImage(intent);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e("Setting", "读取相册异常");
                    }
                    break;
                }
                break;
            // The crop result is read back from the temp file path, not from the returned intent.
            case 102:
                try {
                    // An exception from handling the crop ends in a toast.
                    handleCroppedImage();
                    break;
                } catch (Exception e) {
                    showToast("设置失败，请重试");
                }
                break;
        }
        // Reached for every OK result, whether or not the request code matched.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Deletes any existing file, ensures the directory exists and writes the bitmap as PNG. path
     * and picName are joined with no separator, so path must end with one. Returns false when the
     * directory is still missing or writing throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String picName) {
        Log.i("IconWallpaper", "保存图片 path = " + path + picName);
        // 文件已存在则先进行删除
        File fp = new File(path + picName);
        if (fp.exists()) {
            fp.delete();
        }

        File mLogoBackFile = new File(path);
        if (!mLogoBackFile.exists()) {
            mLogoBackFile.mkdirs();
        }
        // Checked again after mkdirs so that a directory that could not be created returns false
        // before the write.
        mLogoBackFile = new File(path);
        if (!mLogoBackFile.exists()) {
            return false;
        }

        try {
            FileOutputStream out = new FileOutputStream(fp);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i("IconWallpaper", "已经保存");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 开启系统图片剪裁页面
     */
    public void cropImage(Uri uri, float x, float y) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop request carries the picked image's URI and an image type, and its result
        // returns under request code 102.
        intent.setDataAndType(uri, "image/*");
        // 进行修剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", (int) x);
        intent.putExtra("aspectY", (int) y);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", (int) x);
        intent.putExtra("outputY", (int) y);
        intent.putExtra("return-PyIconData", false);
        // The crop writes into the temp file from createTempUri, and handleCroppedImage finds it
        // again by rebuilding the same path.
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 102);
    }


    /**
     * Passes the picked URI to cropImage with the size chosen at click time. A result without data
     * only logs.
     */
    public final void handlePickedImage(Intent intent) throws FileNotFoundException {
        Log.e("SettingActivity", "showResizeImage");

        // 获取图片路径
        Uri uri = intent.getData();
        if (uri != null) {
            Log.e("SettingActivity", "photo == null ? false, path" + uri.getPath());
            cropImage(uri, cropWidth, cropHeight);
        } else {
            Log.e("SettingActivity", "extras == null");
        }
    }

    /**
     * A missing temp file is treated as a storage-permission problem. Otherwise the file is
     * decoded, saved under the files directory with a "_fromphoto" name, and then the temp file is
     * deleted, the row image is updated and the new name is stored.
     */
    public final void handleCroppedImage() throws IOException {

        File targetFile = new File(storageDir + File.separator + assetsPathKey + tempFileName);
        if(!targetFile.exists() || !targetFile.isFile()){
            showPermissionDialog();
            return;
        }

        Uri uri = Uri.fromFile(targetFile);
        if (uri != null) {
            Log.e("SettingActivity", outputUri.getPath() + ", path = " + uri.getPath());
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap mbitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, which ends in a toast and
            // leaves the config unchanged.
            if (mbitmap != null) {
                // Turns "bg.jpg" into "bg", which is saved as "bg_fromphoto.png". A name that
                // already holds "x_fromphoto.png" is saved again as "x_fromphoto.png".
                String realFileName = tempFileName.replace("_fromphoto", "").replace(".png", "").replace(".jpg", "");
                if (saveBitmap(mbitmap, getFilesDir() + File.separator + assetsPathKey, realFileName + "_fromphoto.png")) {

                    try {

                        // The temp copy is removed only after the saved PNG was written
                        // successfully.
                        File f = new File(storageDir + File.separator + assetsPathKey + tempFileName);
                        f.delete();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    targetImageView.setImageBitmap(mbitmap);

                    try {

                        // Both ConfigValues and the preferences get the "_fromphoto" name, so
                        // loadThumbnail later loads it from the files directory.
                        ConfigValues.put(selectedSetNode.key, realFileName + "_fromphoto.png");
                        Preferences prefs = Gdx.app.getPreferences("AppConfig");
                        prefs.putString(selectedSetNode.key, realFileName + "_fromphoto.png");
                        prefs.flush();

                    } catch (Exception e) {

                    }

                } else {
                    showToast("设置失败1，请重试");
                }
            } else {
                showToast("设置失败2，请重试photo == null ? false, path" + uri.getPath());
            }
        } else {
            showToast("设置失败3，请重试");
        }
    }

    /**
     * Matches the save button. Values are already persisted as each control changes, so this only
     * shows a toast and sets AppState.configSaved.
     */
    public void saveConfig(View v) {
        Toast.makeText(this, "保存成功 ", Toast.LENGTH_SHORT).show();
        AppState.configSaved = true;
    }

    /**
     * Binds the container that populateItems fills. The save button only sets
     * AppState.configSaved, and the back button closes the screen.
     */
    public final void initViews() {
        itemContainer = findViewById(R.id.ItemsContainer);
        backButton = findViewById(R.id.Setting_backBtn);
        saveButton = findViewById(R.id.Setting_saveBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(OldSetActivity.this, "保存成功 ", Toast.LENGTH_SHORT).show();
                AppState.configSaved = true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
