/*
 * Shows the signed-in user's profile (name, avatar, email, mobile, account) read from preferences,
 * and opens pages to bind or change the mobile number, the email or the password. Changing the
 * avatar runs as a chain: network check, storage permission (request 1), an action sheet, then
 * either the camera (camera permission request 3, activity request 1) or the album (activity
 * request 0). Either source passes a file path to ClipActivity (request 2), whose result path is
 * decoded and shown. photoSaveName is shared between gotoCamera and onActivityResult and is kept
 * in the saved state, so the camera file can still be found after the fragment is recreated.
 * onResume reloads email and mobile so changes made on the modify pages appear when the user
 * returns.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.dallevia.www.basiclib.utils.ToastUtils;
import com.githang.statusbar.StatusBarCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.activity.ClipActivity;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.ActionSheetDialog;

public class PersonalNewFragment extends BaseFragment {

    /**
     * Cached preference values. They are compared with empty to choose between the "bind" and
     * "modify" titles, and used to fill the text views.
     */
    private String emailstr;
    private String mobileinfo;
    private String account;
    @BindView(R.id.email_tx)
    TextView email;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.person_img)
    CircleImageView person_img;
    @BindView(R.id.txt_username)
    TextView txt_username;
    @BindArray(R.array.logout)
    String[] logoutResource;
    @BindView(R.id.lin_mobile)
    LinearLayout lin_mobile;
    @BindView(R.id.lin_email)
    LinearLayout lin_email;

    /**
     * Public static flag shared by all instances; this class only ever sets it to false, when an
     * action-sheet option is chosen.
     */
    public static boolean needShowAvarta = false;

    /*照片路径*/
    private String path;
    /*拍照照片名字*/
    private String photoSaveName;

    private boolean isFirstLoad = true;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The cast needs the host activity to be a CommonActivity; the status bar and toolbar take
        // the mine_bg color.
        StatusBarCompat.setStatusBarColor(mActivity, getResources().getColor(R.color.mine_bg));
        ((CommonActivity) mActivity).getToolBar().setBackgroundColor(getResources().getColor(R.color.mine_bg));
        // 获取个人信息
        emailstr = PrefUtils.getString(mActivity, "email", "");
        // The avatar path is read only here, so a new avatar set later appears only through the
        // crop result.
        String avarta = PrefUtils.getString(mActivity, "photo", "");
        mobileinfo = PrefUtils.getString(mActivity, "mobile", "");
        String userName = PrefUtils.getString(mActivity, "userName", "");
        account = PrefUtils.getString(mActivity, "loginName", "");
        person_img.setCircleBackgroundColor(Color.WHITE);
        BitmapUtil.showAvarta(mActivity, avarta, person_img);
        fillInfo();
        txt_username.setText(userName);
    }

    private void fillInfo(){
        // Returns early if the views are not bound yet, because onResume can call this too.
        if(email==null||mobile==null){
            return;
        }
        // An empty value shows the placeholder "未设置" instead of a blank field.
        if (TextUtils.isEmpty(emailstr) ) {
            email.setText("未设置");
        }else {
            email.setText(emailstr);
        }
        if ( TextUtils.isEmpty(mobileinfo) ) {
            mobile.setText("未设置");
        }else {
            mobile.setText(mobileinfo);
        }
        if ( TextUtils.isEmpty(account) ) {
            tv_account.setText("未设置");
        }else {
            tv_account.setText(account);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.personal_new_head_layout;
    }

    @OnClick(R.id.lin_mobile)
    public void modifyMobile(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        Bundle data = new Bundle();
        // MODIFY_TYPE tells the shared modify page which field to edit. The title says "bind" when
        // no mobile number is stored and "modify" otherwise.
        data.putString("MODIFY_TYPE", "MOBILE");
        if (TextUtils.isEmpty(mobileinfo)) {
            JumpPage.jump(mActivity, new PageInfo("绑定手机", ModifyMobileEmailFragment.class), data);
        } else {
            JumpPage.jump(mActivity, new PageInfo("修改手机", ModifyMobileEmailFragment.class), data);
        }
    }

    @OnClick(R.id.lin_email)
    public void modifyEmail(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        Bundle data = new Bundle();
        // Same page as for the mobile number, switched to email by MODIFY_TYPE.
        data.putString("MODIFY_TYPE", "EMAIL");
        if ( TextUtils.isEmpty(emailstr)) {
            JumpPage.jump(mActivity, new PageInfo("绑定邮箱", ModifyMobileEmailFragment.class), data);
        } else {
            JumpPage.jump(mActivity, new PageInfo("修改邮箱", ModifyMobileEmailFragment.class), data);
        }
    }


    @OnClick(R.id.rl_pwd)
    public void resetPwd(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        JumpPage.jump(mActivity, new PageInfo(R.string.change_pwd_page, ModifyPwdFragment.class));
    }

    //上传头像
    @OnClick(R.id.person_img)
    public void uploadImg(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // Without a connection a failure toast is shown and no dialog opens.
        if (!validNetwork()) {
            return;
        }
        //在大于23的版本中需要动态请求权限
        if ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            showChoiceDialog();
        } else {
            // Request code 1 is answered in onRequestPermissionsResult, which opens the choice
            // dialog when it is granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 上传头像选项
     */
    @BindArray(R.array.upload_img)
    String[] uploadResource;

    /**
     * Position 0 starts the camera and position 1 the album; any other position does nothing.
     */
    private void showChoiceDialog() {
        new ActionSheetDialog((FragmentActivity) mActivity, uploadResource, R.string.confirm_sign_out) {
            @Override
            protected void onActionSheetItemClick(int pos) {
                needShowAvarta = false;
                switch (pos) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
            }
        }.show();
    }

    private void openCamera() {
        // 检查照相机权限
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            gotoCamera();
        }
    }

    private void gotoCamera() {
        validDir();
        Uri uri;
        // The file name comes from the current millisecond time plus ".png"; it is saved in the
        // instance state and rebuilt into a path when the camera returns.
        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, "tellarex.beiwai.com.linecourseorg.fileProvider", new File(Config.MyAvatarDir,photoSaveName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(new File(Config.MyAvatarDir, photoSaveName));
        }
		// 拍照的照片为竖向
		intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 marks a camera result in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void openAlbum() {
        validDir();
        Intent intent = new Intent();
        // ACTION_PICK is used from API 19 on, ACTION_GET_CONTENT before that; both aim at the
        // external image store.
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_PICK);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 0 marks an album result in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 网络无连接判断
     *
     * @return
     */
    private boolean validNetwork() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.getInstance().showNetFail();
            return false;
        }
        return true;
    }

    /**
     * 判断目录是否存在，不存在则创建
     */
    private void validDir() {
        // Creates the avatar directory with its missing parents before the camera writes into it.
        File dirExist = new File(Config.MyAvatarDir);
        if (!dirExist.exists()) {
            dirExist.mkdirs();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. For request 1 that is the read-storage
        // permission, the first one requested.
        switch (requestCode) {
            case 1: { // 存储
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showChoiceDialog();
                } else {
                    ToastUtils.getInstance().showBottomTip("未授权存储权限，不能进行操作");
                }
            }
            break;
            case 3: { // 照相
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoCamera();
                } else {
                    ToastUtils.getInstance().showBottomTip("未授权摄像头权限，不能进行操作");
                }
            }
            break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 如果是直接从相册获取
            case 0:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String[] pro = {MediaStore.Images.Media.DATA};
                // 以游标的形式，在系统里找到图片地址
                Cursor cursor = getActivity().managedQuery(uri, pro, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                } else {
                    if (uri != null) {
                        String scheme = uri.getPath();
                        if (scheme != null) {
                            if (scheme.endsWith(".jpg") || scheme.endsWith(".jpeg") || scheme.endsWith(".png")) {
                                path = scheme;
                            }
                        }
                    }
                }
                // The chosen path goes to ClipActivity; its result comes back under request code
                // 2.
                Intent intent = new Intent(getActivity(), ClipActivity.class);
                // 把图片的路径传给裁剪界面去处理
                intent.putExtra("path", path);
                // 跳往裁剪界面
                startActivityForResult(intent, 2);
                break;
            // 如果是拍照返回的
            case 1:
                // Rebuilds the path of the photo that gotoCamera asked the camera to write.
                path = Config.MyAvatarDir + photoSaveName;
                Uri.fromFile(new File(path));

                Intent intent2 = new Intent(getActivity(), ClipActivity.class);
                // 把图片的路径传给裁剪界面去处理
                intent2.putExtra("path", path);
                // 跳往裁剪界面
                startActivityForResult(intent2, 2);
                break;
            // 从裁剪界面回来了
            case 2:
                // ClipActivity returns the path of the cropped image in the "path" extra.
                final String photoPath = data.getStringExtra("path");
                //延迟附给头像避免出现错误
                person_img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bit = StringUtils.getLoacalBitmap(photoPath);
                        person_img.setImageBitmap(bit);
                    }
                }, 500);
                break;
        }
    }

   @Override
    public void onResume() {
        super.onResume();
        // Only email and mobile are reread, since those are the fields the modify pages change;
        // the account and user name keep their earlier values.
        emailstr = PrefUtils.getString(mActivity, "email", "");
        mobileinfo = PrefUtils.getString(mActivity, "mobile", "");
        fillInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name so that a camera result arriving after recreation still
        // points to the right file.
        if (savedInstanceState != null) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can restore it if the fragment is destroyed while the camera app
        // is open.
        outState.putString("photoSaveName", photoSaveName);
    }

}
