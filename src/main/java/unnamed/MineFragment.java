/*
 * Shows the signed-in user's profile page: avatar, nickname, grade, order-count badges for five
 * order states, and a grid of feature entries filtered by verification state and level.
 * onCreateView inflates the layout and loadViews reads the stored login data and wires the views;
 * onStart then rebuilds the menu and refetches the counts each time the page becomes visible.
 * Changing the avatar goes from the bottom dialog to the camera or gallery, then to
 * PhotoCutActivity (request 6). The result is compressed, uploaded and saved to the profile
 * through saveHeadPicUrl. The photoPath field carries the image path between these activity
 * results and permission callbacks.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AboutYJYActivity;
import com.zaltatia.yjy.ui.activity.AccountManageActivity;
import com.zaltatia.yjy.ui.activity.BaseActivity;
import com.zaltatia.yjy.ui.activity.CertificatingActivity;
import com.zaltatia.yjy.ui.activity.CertificationActivity;
import com.zaltatia.yjy.ui.activity.GetImageFromMobile;
import com.zaltatia.yjy.ui.activity.IncomeActivity;
import com.zaltatia.yjy.ui.activity.MyAddressActivity;
import com.zaltatia.yjy.ui.activity.MyBankManageActivity;
import com.zaltatia.yjy.ui.activity.MyBrandTradersActivity;
import com.zaltatia.yjy.ui.activity.MyTeamActivity;
import com.zaltatia.yjy.ui.activity.OrderManagerActivity;
import com.zaltatia.yjy.ui.activity.PhotoCutActivity;
import com.zaltatia.yjy.ui.activity.SettingActivity;
import com.zaltatia.yjy.ui.activity.UpdateActivity;
import com.zaltatia.yjy.ui.activity.WebActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CustumerInfo;
import com.zaltatia.yjy.ui.entity.Invite;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.MineItemList;
import com.zaltatia.yjy.ui.entity.MineOrderNumData;
import com.zaltatia.yjy.ui.entity.MineOrderNumInfo;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;
import com.zaltatia.yjy.ui.entity.User_profile;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.RoundImageView;
import com.tencent.wxop.stat.StatService;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MineFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RoundImageView avatarView;//头像
    private TextView nameView;//昵称
    private TextView gradeView;//等级

    private Context context;
    /**
     * Base login record read from PreferenceStore in loadViews; supplies the grade text and the
     * level id that filters the menu.
     */
    private LoginDataBase loginData;
    /**
     * Cached profile from loadViews, replaced after a successful avatar save; its state decides
     * which menu entries appear and which verification hint is shown.
     */
    private User_profile userProfile;
    /**
     * Invite links and share texts read once in loadViews and handed to WebActivity by the invite
     * menu entry.
     */
    private Invite inviteInfo;

    private MeGridView menuGrid;
    private MineItemAdapter menuAdapter;
    /**
     * Backing list shared with menuAdapter; loadMenuItems mutates this same instance, so the
     * adapter sees changes without being rebuilt.
     */
    private ArrayList<MineItemList> menuItems = new ArrayList<>();
    /**
     * Indexed in parallel with the mine_names string array and the tag array in loadMenuItems, so
     * entry i of each describes the same grid cell.
     */
    private int[] menuIcons = {R.mipmap.wd_smrz, R.mipmap.wd_yhkgl, R.mipmap.wd_wdpps,
            R.mipmap.wd_wddls, R.mipmap.wd_dzgl, R.mipmap.wd_zhgl, R.mipmap.wd_wdsy, R.mipmap.wd_fxhy, R.mipmap.wd_pps, R.mipmap.wd_gyu};

    private RequestQueue requestQueue;
    private Dialog avatarDialog;
    /**
     * Path of the image being processed: set by the camera capture, then the gallery pick, then
     * the crop result, and read by the crop launch and the upload.
     */
    private String photoPath;
    private final int requestNone = 0;
    /**
     * Camera capture reuses code 0, so the camera's return is handled by the requestCameraPerm
     * case in onActivityResult.
     */
    private final int requestCameraPerm = requestNone;
    private final int requestCrop = 1;
    //图库返回码
    private final int requestGallery = 3;
    /**
     * Settings is started with this code so that an OK result reaches the case that switches the
     * host back to this tab.
     */
    private final int requestSettings = 555;
    private final int requestWritePerm = 4;

    private CommonDialog remindDialog;
    private CommonDialog permissionDialog;

    private LinearLayout paymentNumLayout;
    private TextView paymentNumView;

    private LinearLayout deliveryNumLayout;
    private TextView deliveryNumView;

    private LinearLayout receiveNumLayout;
    private TextView receiveNumView;

    private LinearLayout completedNumLayout;
    private TextView completedNumView;

    private LinearLayout afterSaleNumLayout;
    private TextView afterSaleNumView;
    /**
     * Only the account-management menu entry assigns this field.
     */
    private Intent intent;

    @Override
    public void onStart() {
        super.onStart();
        loadMenuItems();
        loadOrderCounts();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page-session statistics calls are paired: onPause here and onResume below, both
        // given the host activity.
        StatService.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must be assigned before loadViews, which passes context to PreferenceStore, the adapter
        // and the dialog.
        context = getActivity();
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadViews();
        return rootView;
    }

    private void loadViews() {
        // Reads stored login data once per view creation; the fields set here are what the menu
        // filter and click handlers later rely on.
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();
        userProfile = loginData.getProfiles();
        inviteInfo = PreferenceStore.getInstance(context).getInvite();

        avatarView = (RoundImageView) rootView.findViewById(R.id.mine_img);
        avatarView.setOnClickListener(this);

        nameView = (TextView) rootView.findViewById(R.id.mine_name);
        gradeView = (TextView) rootView.findViewById(R.id.tv_gredeinfo);

        rootView.findViewById(R.id.ly_mine_settting).setOnClickListener(this);
        rootView.findViewById(R.id.collection_ll).setOnClickListener(this);
        rootView.findViewById(R.id.browserecords_ll).setOnClickListener(this);
        rootView.findViewById(R.id.eventcalendar_ll).setOnClickListener(this);
        rootView.findViewById(R.id.dfk_ll).setOnClickListener(this);
        rootView.findViewById(R.id.dfh_ll).setOnClickListener(this);
        rootView.findViewById(R.id.dsh_ll).setOnClickListener(this);
        rootView.findViewById(R.id.ywc_ll).setOnClickListener(this);
        rootView.findViewById(R.id.sh_ll).setOnClickListener(this);

        paymentNumLayout = (LinearLayout) rootView.findViewById(R.id.dfk_order_num_ll);
        paymentNumView = (TextView) rootView.findViewById(R.id.dfk_order_num);

        deliveryNumLayout = (LinearLayout) rootView.findViewById(R.id.dfh_order_num_ll);
        deliveryNumView = (TextView) rootView.findViewById(R.id.dfh_order_num);

        receiveNumLayout = (LinearLayout) rootView.findViewById(R.id.dsh_order_num_ll);
        receiveNumView = (TextView) rootView.findViewById(R.id.dsh_order_num);

        completedNumLayout = (LinearLayout) rootView.findViewById(R.id.ywc_order_num_ll);
        completedNumView = (TextView) rootView.findViewById(R.id.ywc_order_num);

        afterSaleNumLayout = (LinearLayout) rootView.findViewById(R.id.sh_order_num_ll);
        afterSaleNumView = (TextView) rootView.findViewById(R.id.sh_order_num);

        gradeView.setText(loginData.getLevel_name());

        menuGrid = (MeGridView) rootView.findViewById(R.id.list_gv);
        // The adapter is built over the still-empty menuItems list; onStart fills it later.
        menuAdapter = new MineItemAdapter(context, menuItems);
        menuGrid.setAdapter(menuAdapter);
        setMenuClickListener();

        PreferenceStore.getInstance(context).refresh();

        // Only an exactly empty string skips the loader and keeps the layout's default image; a
        // null headpic still passes this check.
        if (!"".equals(userProfile.getHeadpic())) {
            ImageDisplayHelper.getInstance().displayImageWithPlaceholder(userProfile.getHeadpic(), avatarView);
        }
        // The dialog is rebuilt whenever loadViews runs, including the reload from the
        // requestWritePerm result.
        initAvatarDialog();
    }

    private void loadOrderCounts() {
        // The request carries only the common parameters; the result is applied asynchronously in
        // the listener below.
        HashMap params = CommonParams.buildCommonParams(context);
        GsonRequest<MineOrderNumInfo> request = new GsonRequest<>(ApiUrls.myHomePageOrderNumUrl, MineOrderNumInfo.class, new ResponseCallbacks.SuccessListener<MineOrderNumInfo>() {
            @Override
            public void onResponse(MineOrderNumInfo response) {
                // Only result code 10000 is treated as success; any other code shows the server's
                // message instead.
                if (response.getResult().getCode() == 10000) {
                    MineOrderNumData numData = response.getData();
                    if (numData != null) {
                        int paymentNum, deliveryNum, collectGoodsNum, completedNum, afterSaleNum;
                        // All five counts are parsed before any badge is touched, so one bad value
                        // returns early and leaves every badge as it was.
                        try {
                            paymentNum = Integer.parseInt(numData.getPaymentNum());
                            deliveryNum = Integer.parseInt(numData.getDeliveryNum());
                            collectGoodsNum = Integer.parseInt(numData.getCollectGoodsNum());
                            completedNum = Integer.parseInt(numData.getCompletedNum());
                            afterSaleNum = Integer.parseInt(numData.getAfterSaleNum());
                        } catch (NumberFormatException e) {
                            return;
                        }

                        // Badge rule, used for all five counts: zero hides the badge, 1 to 99
                        // shows the server's own string, above 99 shows "99+". For example "7"
                        // shows 7, "120" shows 99+ and "0" hides the badge.
                        if (paymentNum != 0) {
                            if (paymentNum > 99) {
                                paymentNumView.setText("99+");
                            } else {
                                paymentNumView.setText(numData.getPaymentNum());
                            }
                            paymentNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            paymentNumLayout.setVisibility(View.GONE);
                        }

                        if (deliveryNum != 0) {
                            if (deliveryNum > 99) {
                                deliveryNumView.setText("99+");
                            } else {
                                deliveryNumView.setText(numData.getDeliveryNum());
                            }
                            deliveryNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            deliveryNumLayout.setVisibility(View.GONE);
                        }

                        if (collectGoodsNum != 0) {
                            if (collectGoodsNum > 99) {
                                receiveNumView.setText("99+");
                            } else {
                                receiveNumView.setText(numData.getCollectGoodsNum());
                            }
                            receiveNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            receiveNumLayout.setVisibility(View.GONE);
                        }

                        if (completedNum != 0) {
                            if (completedNum > 99) {
                                completedNumView.setText("99+");
                            } else {
                                completedNumView.setText(numData.getCompletedNum());
                            }
                            completedNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            completedNumLayout.setVisibility(View.GONE);
                        }

                        if (afterSaleNum != 0) {
                            if (afterSaleNum > 99) {
                                afterSaleNumView.setText("99+");
                            } else {
                                afterSaleNumView.setText(numData.getAfterSaleNum());
                            }
                            afterSaleNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            afterSaleNumLayout.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_data_s), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network or parsing failure leaves the badges unchanged and only shows a
                // generic toast.
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        // Requests share the application-wide queue; the listeners above run when the response
        // arrives.
        requestQueue.add(request);
    }

    private void loadMenuItems() {
        // Cleared first because onStart runs this again on every start, which would otherwise
        // append duplicate entries.
        menuItems.clear();
        String[] name = getResources().getStringArray(R.array.mine_names);
        // Fixed tags drive filtering and click dispatch, independent of the display names taken
        // from resources.
        String[] tag = {"实名认证", "银行卡管理", "开通VIP商户", "我的团队", "地址管理", "账号管理", "收益管理", "邀请经营", "我的品牌商", "关于"};

        // The loop length comes from the resource array, while menuIcons and tag each hold ten
        // entries, so mine_names must not have more than ten names.
        for (int i = 0; i < name.length; i++) {
            menuItems.add(new MineItemList(menuIcons[i], name[i], tag[i]));
            menuAdapter.notifyDataSetChanged();
        }

        // Profile state "1" drops the verification entry and shows the user's name; for any other
        // state the name view is not set here.
        if ("1".equals(userProfile.getState())) {
            for (int j = 0; j < menuItems.size(); j++) {
                if ("实名认证".equals(menuItems.get(j).getTag())) {
                    menuItems.remove(j);
                    menuAdapter.notifyDataSetChanged();
                }
            }
            nameView.setText(userProfile.getName());
        }

        // Concatenating with "" and trimming lets a level id such as " 1 " still match "1"; any
        // other level drops the VIP entry.
        if (!"1".equals(("" + loginData.getLevel_id()).trim())) {
            for (int j = 0; j < menuItems.size(); j++) {
                if ("开通VIP商户".equals(menuItems.get(j).getTag())) {
                    menuItems.remove(j);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }

        // Levels below 3 drop the brand-traders entry: level "2" removes it, level "3" keeps it.
        if (Integer.parseInt(loginData.getLevel_id()) < 3) {
            for (int j = 0; j < menuItems.size(); j++) {
                if ("我的品牌商".equals(menuItems.get(j).getTag())) {
                    menuItems.remove(j);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setMenuClickListener() {
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is by tag rather than position, so it stays correct after loadMenuItems
                // has removed entries and shifted positions.
                switch (menuItems.get(position).getTag()) {
                    case "实名认证":
                        // State is re-read from PreferenceStore at click time instead of the
                        // cached userProfile. State "5" opens CertificatingActivity; any other
                        // state opens CertificationActivity.
                        if ("5".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
                            Intent intent = new Intent(context, CertificatingActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, CertificationActivity.class);
                            // Started through the host activity with code 1, so that result goes
                            // to the activity's onActivityResult, not to this fragment's.
                            getActivity().startActivityForResult(intent, 1);
                        }

                        break;
                    case "银行卡管理":
                        // Bank cards open only for profile state "1"; otherwise the verification
                        // hint is shown.
                        if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
                            Intent intent = new Intent(context, MyBankManageActivity.class);
                            context.startActivity(intent);
                        } else {
                            showVerifyHint();
                        }

                        break;
                    case "开通VIP商户":
                        String state = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
                        // The VIP upgrade is allowed for state "1" or "5"; other states get the
                        // verification hint.
                        if ("1".equals(state) || "5".equals(state)) {
                            BaseActivity.openActivity(getActivity(), UpdateActivity.class);
                        } else {
                            showVerifyHint();
                        }
                        break;
                    case "我的团队":
                        Intent intent = new Intent(context, MyTeamActivity.class);
                        startActivity(intent);
                        break;
                    case "地址管理":
                        Intent intent1 = new Intent(context, MyAddressActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "账号管理":

                        MineFragment.this.intent = new Intent(context, AccountManageActivity.class);
                        context.startActivity(MineFragment.this.intent);

                        break;
                    case "德成影业":
                        showComingSoonDialog();
                        break;
                    case "收益管理":
                        Intent intent3 = new Intent(context, IncomeActivity.class);
                        context.startActivity(intent3);
                        break;
                    case "关于":
                        Intent intent4 = new Intent(context, AboutYJYActivity.class);
                        context.startActivity(intent4);
                        break;
                    case "邀请经营":
                        Intent intent5 = new Intent(context, WebActivity.class);
                        // The web page receives the stored invite URL, its share URL and the share
                        // title, description and image, plus a localized page title.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", inviteInfo.getInvite_url());
                        bundle.putString("share_url", inviteInfo.getInvite_share_url());
                        bundle.putString("title", getResources().getString(R.string.invite_management));
                        bundle.putString("share_title", (inviteInfo.getShare_title()));
                        bundle.putString("share_desc", inviteInfo.getShare_desc());
                        bundle.putString("share_img", (inviteInfo.getShare_img()));
                        intent5.putExtras(bundle);
                        context.startActivity(intent5);
                        break;
                    case "我的品牌商":
                        Intent intent6 = new Intent(context, MyBrandTradersActivity.class);
                        startActivity(intent6);
                        break;
                }
            }
        });
    }

    private void initAvatarDialog() {
        // Builds a full-width dialog pinned to the bottom; its three buttons use this fragment as
        // listener, so their taps are handled in onClick.
        avatarDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.select_imagenew, null);
        Window window = avatarDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.layout_paizhao).setOnClickListener(this);
        view.findViewById(R.id.layout_choose).setOnClickListener(this);
        view.findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    private void takePhoto() {
        // The returned path is kept so the camera result handler and the permission callback for
        // code 114 can pass it to the crop screen.
        photoPath = capturePhoto(requestCameraPerm);
    }

    /**
     * Prepares an empty JPEG file named by the current millisecond time in AppConfig.cameraDir,
     * passes its file Uri as the camera's output target, and returns that path.
     */
    public String capturePhoto(int code) {
        String path_photo = "";
        String name_photo = "";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(AppConfig.cameraDir);
        // Creates the camera directory on first use; the result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        name_photo = System.currentTimeMillis() + "";
        File photoFile = new File(file, name_photo + ".jpg");
        // Built by string concatenation, unlike photoFile, so this path matches photoFile only if
        // AppConfig.cameraDir ends with a separator.
        path_photo = AppConfig.cameraDir + name_photo + ".jpg";
        LogUtils.log("path_photo..." + "=" + path_photo);
        // An existing file with the same name is reused as is; otherwise the file is created
        // empty.
        if (photoFile.exists()) {
            LogUtils.log("文件已存在！！");
        } else {
            try {
                photoFile.createNewFile();
                // Opening and closing the stream writes zero bytes; it only makes sure the target
                // file exists before the camera writes to it.
                FileOutputStream fos = new FileOutputStream(photoFile);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log(e + "");
            }
        }
        Uri imageUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under the given code.
        startActivityForResult(intent, code);
        LogUtils.log("path_photo" + "=" + path_photo);
        return path_photo;
    }

    private void pickImageFromGallery() {
        // Opens the in-app image picker with "number" set to 1; onActivityResult reads the chosen
        // paths from the "data" string list.
        Intent openAlbumIntent = new Intent(context, GetImageFromMobile.class);
        Bundle bundle = new Bundle();
        bundle.putInt("number", 1);
        openAlbumIntent.putExtras(bundle);
        startActivityForResult(openAlbumIntent, requestGallery);
    }


    private void uploadAvatar() {
        // Uploads the compressed copy produced from photoPath, not the original file; photoPath
        // holds the crop output at this point.
        uploadFile(BitmapDecoder.compressImage(context, photoPath));
    }

    private void uploadFile(String filePath) {
        // Only result code 10000 goes on to save the returned URL; other codes and onFailure end
        // silently, with no message to the user.
        ImageUploader.getInstance().upload(context, filePath, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(UploadFileInfo uploadFileInfo) {
                if (uploadFileInfo.getResult().getCode() == 10000) {
                    String headpic =uploadFileInfo.getData().getUrl();
                    updateHeadpic(headpic);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void updateHeadpic(String headpic) {
        // Sends the uploaded image URL as "headpic" together with the common parameters.
        HashMap params = CommonParams.buildCommonParams(context);
        params.put("headpic", headpic);

        GsonRequest<CustumerInfo> request = new GsonRequest<>(ApiUrls.saveHeadPicUrl, CustumerInfo.class, new ResponseCallbacks.SuccessListener<CustumerInfo>() {
            @Override
            public void onResponse(CustumerInfo response) {
                if (response.getResult().getCode() == 10000) {
                    // The saved avatar value comes from the server's response, not from the URL
                    // that was sent.
                    String headPic = response.getData().getProfiles().getHeadpic();
                    // The stored profile is reloaded, updated in place and written back into the
                    // freshly loaded login data, so the stored copy and this fragment's copy agree.
                    LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                    userProfile = loginData.getBase().getProfiles();
                    userProfile.setHeadpic(headPic);
                    loginData.getBase().setProfiles(userProfile);
                    PreferenceStore.getInstance(context).saveLoginData(loginData);
                    // Posts the updated LoginData on the default EventBus so other screens
                    // subscribed to it can refresh.
                    EventBus.getDefault().post(loginData);
                    Toast.makeText(context, getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestGallery:
                    // The picker returns its paths under "data"; the first one becomes photoPath
                    // and is sent to the crop screen, whose result returns as code 6.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<String> imageList = bundle.getStringArrayList("data");
                        if (imageList.size() > 0) {
                            photoPath = imageList.get(0);
                            Intent intent = new Intent(context, PhotoCutActivity.class);
                            intent.putExtra("takephoto", photoPath);
                            startActivityForResult(intent, 6);
                        }
                    }
                    break;

                // On Android 6.0 and later, cropping the camera photo first needs write-storage
                // permission; when it is missing, the request uses code 114 and
                // onRequestPermissionsResult resumes the crop with the same photoPath.
                case requestCameraPerm:
                    LogUtils.log("path+" + photoPath);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 114);
                        } else {
                            Intent intent = new Intent(context, PhotoCutActivity.class);
                            intent.putExtra("takephoto", photoPath);
                            startActivityForResult(intent, 6);
                        }
                    } else {
                        Intent intent = new Intent(context, PhotoCutActivity.class);
                        intent.putExtra("takephoto", photoPath);
                        startActivityForResult(intent, 6);
                    }
                    break;


                // The crop screen returns its output under "photocutpath"; the preview is set only
                // if the file decodes, but the upload starts either way.
                case 6:
                    photoPath = data.getStringExtra("photocutpath");
                    Bitmap bitmap = BitmapDecoder.decodeFile(photoPath);
                    if (bitmap != null) {
                        avatarView.setImageBitmap(bitmap);
                    }
                    uploadAvatar();
                    break;

                case requestSettings:
                    ((MainActivity) getActivity()).showMineTab();
                    break;

                case requestWritePerm:
                    // A write-permission result carrying "havewrite" rebuilds the views, which
                    // rereads the stored login data.
                    if (data.getBooleanExtra("havewrite", false)) {
                        loadViews();
                    }
            }

        }
    }

    private void showComingSoonDialog() {
        // Each call builds a new reminder dialog whose confirm button dismisses it; the message is
        // added as a centered TextView.
        remindDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                remindDialog.dismiss();
            }
        });
        TextView content = new TextView(context);
        content.setText(getResources().getString(R.string.agency_sorry_strive_exploiting));
        content.setTextColor(getResources().getColor(R.color.main_text_color));
        content.setGravity(Gravity.CENTER);
        remindDialog.addContentView(content);
    }

    private void showVerifyHint() {
        // Passes the cached userProfile state, set in loadViews or after an avatar save, not the
        // stored state the menu click handlers read.
        CertificateDialogHelper.getInstance().showCertificationTip(context, userProfile.getState());
    }

    @Override
    public void onClick(View v) {
        // The bundle and order intent are built on every click but used only by the five order
        // entries, which send "type" "0" to "4" in the order dfk_ll, dfh_ll, dsh_ll, ywc_ll,
        // sh_ll.
        Bundle mbundle = new Bundle();
        Intent intent = new Intent(context, OrderManagerActivity.class);
        switch (v.getId()) {
            case R.id.mine_img:
                avatarDialog.show();
                break;
            case R.id.layout_choose:
                avatarDialog.dismiss();
                // On Android 6.0 and later the gallery needs write-storage permission first; a
                // missing grant is requested with code 113 and the pick resumes in
                // onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
                    } else {
                        pickImageFromGallery();
                    }
                } else {
                    pickImageFromGallery();
                }
                break;
            case R.id.layout_paizhao:
                // On Android 6.0 and later the camera needs its runtime permission; a missing
                // grant is requested with code 112, and the dialog is dismissed on every path.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 112);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                avatarDialog.dismiss();
                break;
            case R.id.btn_cancle:
                avatarDialog.dismiss();
                break;
            case R.id.ly_mine_settting:
                // Started with requestSettings so that an OK result reaches the tab-switch case in
                // onActivityResult.
                startActivityForResult(new Intent(context, SettingActivity.class), requestSettings);
                break;
            case R.id.collection_ll:
                showComingSoonDialog();
                break;
            case R.id.browserecords_ll:
                showComingSoonDialog();
                break;
            case R.id.eventcalendar_ll:
                showComingSoonDialog();
                break;
            case R.id.dfk_ll:
                mbundle.putString("type", "0");
                intent.putExtras(mbundle);
                context.startActivity(intent);
                break;
            case R.id.dfh_ll:
                mbundle.putString("type", "1");
                intent.putExtras(mbundle);
                context.startActivity(intent);
                break;
            case R.id.dsh_ll:
                mbundle.putString("type", "2");
                intent.putExtras(mbundle);
                context.startActivity(intent);
                break;
            case R.id.ywc_ll:
                mbundle.putString("type", "3");
                intent.putExtras(mbundle);
                context.startActivity(intent);
                break;
            case R.id.sh_ll:
                mbundle.putString("type", "4");
                intent.putExtras(mbundle);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code resumes the step that asked for the permission: 112 takes the photo, 113 opens
        // the gallery, 114 crops the photo at photoPath. An empty grantResults, as when the
        // request is interrupted, counts as a denial and shows the explanation dialog.
        switch (requestCode) {
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    showPermissionDialog("相机");
                }
                break;
            case 113:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    showPermissionDialog("读写");
                }
                break;
            case 114:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, PhotoCutActivity.class);
                    intent.putExtra("takephoto", photoPath);
                    startActivityForResult(intent, 6);
                } else {
                    showPermissionDialog("读写");
                }
                break;
            default:
                break;
        }
        // The superclass is called after the custom handling for every request code, including
        // codes not handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionDialog(String msgVal) {
        permissionDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
            }
        });
        TextView content = new TextView(context);
        // The key must match the exact strings passed by onRequestPermissionsResult; any other
        // value falls back to the generic permission message.
        if (msgVal.equals("相机")) {
            content.setText(getResources().getString(R.string.no_camare_permission));
        } else if (msgVal.equals("读写")) {
            content.setText(getResources().getString(R.string.no_write_permission));
        } else {
            content.setText(getResources().getString(R.string.no_permission_desc));
        }

        content.setTextColor(getResources().getColor(R.color.main_text_color));
        content.setGravity(Gravity.CENTER);
        permissionDialog.addContentView(content);
    }
}
