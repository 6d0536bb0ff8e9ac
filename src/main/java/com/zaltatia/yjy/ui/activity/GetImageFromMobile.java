/*
 * Lets the user pick images from device storage, up to a limit passed in by the caller, and
 * returns their paths. onCreate reads the limit and sets up the header and grid, then a background
 * thread scans the media store, groups images by parent folder and picks the folder with the most
 * images. A Handler message brings control back to fill the grid and build the folder popup.
 * Choosing a folder there rebuilds the grid adapter. Selections live in ImageSelectAdapter's
 * static selectedPaths, which the finish button copies into the result.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.ImageSelectAdapter;
import unnamed.FolderListAdapter;

/**
 * 从手机中读取图片
 */
public class GetImageFromMobile extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView head_text_title;
    private TextView right_tv;
    private TextView filename_tv;
    private GridView show_image_gv;
    private RelativeLayout bottom_rl;
    private ProgressDialog progressDialog;
    /**
     * Filled by the scan thread so each folder is added to folderList once, however many of its
     * images the media store returns.
     */
    private HashSet<String> loadedDirSet = new HashSet<String>();//loadedDirSet保存图片目录的路径，用于检查图片目录是否重复扫描
    private List<ImageFloder> folderList = new ArrayList<ImageFloder>();//保存图片文件夹信息
    /**
     * Summed from the per-folder counts during the scan.
     */
    private int totalImageCount = 0;
    /**
     * Largest per-folder count seen so far; a folder replaces currentDir only when its count is
     * strictly greater, so on a tie the first folder seen stays.
     */
    private int maxFolderImageCount;
    /**
     * Folder whose images the grid shows; it is set only for a folder with at least one matching
     * file, so null after the scan means no such folder was found.
     */
    private File currentDir;
    private List<String> currentImageNames;

    private ImageSelectAdapter imageAdapter;
    private FolderListAdapter folderAdapter;
    private PopupWindow folderPopup;
    /**
     * Read from the "number" extra; stays 0 when the intent has no extras, in which case the label
     * reads "0/0" and updateSelectedCount always shows the limit toast.
     */
    private int maxSelectCount = 0;
    /**
     * Starts true and is recomputed by refreshImageGrid; it decides whether tapping the folder
     * name opens the popup.
     */
    private boolean hasImages = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.get_image_from_mobile);
        context = this;
        initViews();
        // The scan starts after initViews because its callback writes into filename_tv and the
        // grid found there.
        loadImageFolders();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls clearSelectedImages before the default handling, as the left header button
        // does; the selection it works on is static on ImageSelectAdapter.
        if (keyCode == KeyEvent.KEYCODE_BACK && imageAdapter != null) {
            imageAdapter.clearSelectedImages();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {

            maxSelectCount = bundle.getInt("number", 0);

        }
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(R.string.choose_pic));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        right_tv = (TextView) findViewById(R.id.right_tv);
        // The label starts at zero selected, so with a limit of 9 its suffix reads " 0/9".
        right_tv.setText(getResources().getString(R.string.finish) + " 0/" + maxSelectCount);//"完成"
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        show_image_gv = (GridView) findViewById(R.id.show_image_gv);
        filename_tv = (TextView) findViewById(R.id.filename_tv);
        filename_tv.setOnClickListener(this);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

    }

    /**
     * 图片适配器通过回调该方法刷新已选数量
     */
    public void updateSelectedCount(int progressNum) {
        // Example: with a limit of 9, a count of 3 sets the suffix " 3/9", while 10 leaves the
        // label unchanged and shows the limit toast.
        if (maxSelectCount > 0 && progressNum <= maxSelectCount) {

            right_tv.setText(getResources().getString(R.string.finish) + " " + progressNum + "/" + maxSelectCount);//"完成"
        } else {
            Toast.makeText(context, getResources().getString(R.string.pic_up), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新图片grid数据
     */
    private void refreshImageGrid() {
        // With no folder chosen by the scan, hasImages turns false so the folder popup will not
        // open.
        if (currentDir == null) {
            hasImages = false;
            Toast.makeText(context, getResources().getString(R.string.you_phone_no_pic), Toast.LENGTH_SHORT).show();//你的手机中没有任何图片
            return;
        } else {
            hasImages = true;
        }
        // Matching is case-sensitive, so a file named IMG.JPG is left out; only names are kept,
        // and the adapter gets the folder's absolute path alongside them.
        currentImageNames = Arrays.asList(currentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
            }
        }));
        // A new adapter is built each time, given the current limit and this activity.
        imageAdapter = new ImageSelectAdapter(context, currentImageNames, currentDir.getAbsolutePath(), maxSelectCount, GetImageFromMobile.this);
        show_image_gv.setAdapter(imageAdapter);
    }

    /**
     * 在后台线程扫描手机中的图片目录，完成后通知handler
     */
    private void loadImageFolders() {
        // Without mounted external storage the method returns before the progress dialog, the scan
        // and the popup are created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, getResources().getString(R.string.external_storage), Toast.LENGTH_SHORT).show();//没有找到外部存储
            return;
        }
        // This dialog is dismissed only by the handler callback, after the scan thread posts its
        // message.
        progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.xlistview_header_hint_loading)); // 正在加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // Sorted by DATE_MODIFIED with no direction, so the default ascending order
                // applies: a folder's first row seen, which becomes its first image, is its oldest
                // image by that column.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                String firstImage = null;
                try {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));//获取该图片的路径
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // A path with no parent directory is skipped and not counted.
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // Only the first row from a folder creates an ImageFloder; later rows are
                    // skipped, because the count comes from listing the directory itself.
                    if (loadedDirSet.contains(dirPath)) {
                        continue;
                    } else {
                        loadedDirSet.add(dirPath);
                    }
                    ImageFloder imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                    String[] listFile;
                    // Counts by listing the directory on disk rather than counting cursor rows;
                    // list returns null when the directory cannot be read, which is counted as
                    // zero.
                    listFile = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".png") || name.endsWith("jpg") || name.endsWith("jpeg");
                        }
                    });
                    int picSize = listFile != null ? listFile.length : 0;
                    totalImageCount += picSize;
                    imageFloder.setCount(picSize);
                    folderList.add(imageFloder);
                    // Example: folders with 4, 12 and 12 images raise the maximum to 4, then 12,
                    // and currentDir ends at the first 12-image folder.
                    if (picSize > maxFolderImageCount) {
                        maxFolderImageCount = picSize;
                        currentDir = parentFile;
                    }

                }
                } finally {
                    mCursor.close();
                }
                // Posting the message is the thread's last step, so the UI callback runs only
                // after every folder has been added.
                loadedDirSet = null;
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The Handler is created with the activity on the main thread, so this callback runs on that
     * looper and may touch views; returning false lets Handler.handleMessage run as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressDialog.dismiss();
            // The grid is refreshed before initFolderPopup because the popup's adapter is given
            // the currentDir chosen by the scan.
            refreshImageGrid();
            if (currentDir != null) {
                filename_tv.setText(currentDir.getName());
            }
            initFolderPopup();
            return false;
        }
    };
    private Handler handler = new Handler(handlerCallback);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                if (imageAdapter != null) {
                    imageAdapter.clearSelectedImages();
                }
                GetImageFromMobile.this.finish();
                break;
            case R.id.filename_tv:
                if (hasImages) {
                    // The popup drops down under bottom_rl, and the window is dimmed to 0.3 alpha
                    // until the dismiss listener restores it.
                    folderPopup.showAsDropDown(bottom_rl, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = .3f;//设置透明度
                    getWindow().setAttributes(lp);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_find_you_phone_pic), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.right_tv:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                ArrayList<String> stringArrayList = new ArrayList<String>();
                // Paths are copied into a new list before clearSelectedImages is called, so the
                // "data" extra does not depend on what that call does to the shared static list.
                for (int i = 0; i < ImageSelectAdapter.selectedPaths.size(); i++) {
                    stringArrayList.add(ImageSelectAdapter.selectedPaths.get(i));
                }
                bundle.putStringArrayList("data", stringArrayList);
                intent.putExtras(bundle);
                if (imageAdapter != null) {
                    imageAdapter.clearSelectedImages();
                }
                setResult(RESULT_OK, intent);
                GetImageFromMobile.this.finish();
                break;
        }
    }

    private void initFolderPopup() {
        // A new popup and folder adapter are built from folderList after each scan; the adapter
        // also receives currentDir.
        folderPopup = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.listview, null);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        folderAdapter = new FolderListAdapter(this.folderList, context, currentDir);
        listview.setBackgroundResource(R.color.header_text_color);
        listview.setAdapter(folderAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LogUtils.log("item");
                // position indexes folderList directly, so it relies on the adapter showing
                // folders in the same order.
                ImageFloder floder = folderList.get(position);
                filename_tv.setText("" + floder.getName());
                currentDir = new File(floder.getDir());

                currentDir = new File(floder.getDir());
                // Uses the same case-sensitive extension filter as refreshImageGrid, then builds a
                // fresh adapter with the same limit.
                currentImageNames = Arrays.asList(currentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                    }
                }));
                imageAdapter = new ImageSelectAdapter(context, currentImageNames, currentDir.getAbsolutePath(), maxSelectCount, GetImageFromMobile.this);
                show_image_gv.setAdapter(imageAdapter);
                folderPopup.dismiss();
            }
        });
        folderPopup.setContentView(view);
        folderPopup.setAnimationStyle(R.style.anim_popup_dir);
        //	获取屏幕尺寸信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        folderPopup.setWidth(dm.widthPixels);
        // Height is 70% of the screen, truncated: a 1920-pixel-tall display gives 1344.
        folderPopup.setHeight((int) (dm.heightPixels * 0.7));
        // Focusable and outside-touchable let a tap outside or the back key close the popup, which
        // fires the dismiss listener below.
        folderPopup.setFocusable(true);
        folderPopup.setTouchable(true);
        folderPopup.setOutsideTouchable(true);
        //设置popupwindow弹出窗体消失时背景恢复
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full alpha, undoing the 0.3 dimming applied when the popup was opened
                // from the folder name.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
