/*
 * Lets the user crop a picture into a new avatar and upload it. onCreate loads the image named by
 * the path extra and hands the bitmap to the clip layout; when the image's stored rotation is
 * non-zero, it first writes an upright copy. The clip button crops, saves the crop as a PNG in the
 * avatar directory and passes that file to savePicToWeb, which uploads it for the logged-in user.
 * After a successful upload the new avatar link is stored, the saved file's path is returned as
 * the activity result and the screen closes. The loading dialog shown at the tap is dismissed on
 * each outcome of the upload.
 */
package tellarex.beiwai.com.linecourseorg.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.model.mine.UploadModelImpl;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.widget.ClipImageLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class ClipActivity extends Activity {

    private ClipImageLayout mClipImageLayout;
    private String path;
    private String token;
    private ProgressDialog loadingDialog;
    private UploadModelImpl uploadModel;
    private List<String> finalFilePaths;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before the content view is set, which Android requires
        // for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);


        tv_back = (TextView) findViewById(R.id.tv_back);
        // 返回
        tv_back.setOnClickListener(v -> {
            finish();
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍后...");
        finalFilePaths = new ArrayList<>();
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        path = getIntent().getStringExtra("path");
        token = PrefUtils.getString(BFClassApp.getInstance(), "token", "");
        // For an empty path or a file that does not exist, a toast is shown and onCreate returns
        // before the clip button gets its listener, so only the back button works.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 8 decodes at one eighth of each side, so a 4000 by 3000 photo
            // becomes 500 by 375 before it is rotated. Both bitmaps are recycled once the upright
            // copy is saved, and path then points to that copy.
            options.inSampleSize = 8;
            int degree = BitmapUtil.readPictureDegree(new File(path).getAbsolutePath());
            if (degree > 0) {
                Bitmap b = BitmapFactory.decodeFile(path, options);
                Bitmap rotated = BitmapUtil.rotaingImageView(degree, b);
                String s = BitmapUtil.saveBitmapToSDCard(rotated);
                rotated.recycle();
                b.recycle();
                path = s;
            }
            Bitmap bitmap = BitmapUtil.convertToBitmap(path, 600, 600);
            if (bitmap != null) {
                mClipImageLayout.setBitmap(bitmap);
            }else{
                Toast.makeText(ClipActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            Toast.makeText(ClipActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        findViewById(R.id.id_action_clip).setOnClickListener(v -> {
                // The network is checked before the dialog is shown, so an offline tap leaves the
                // screen as it was.
                if (!NetworkUtils.isNetworkConnected(ClipActivity.this)) {
                    ToastUtils.getInstance().showNetFail();
                    return;
                }
                loadingDialog.show();
                Bitmap output_bitmap = null;
                output_bitmap = mClipImageLayout.clip();
                // The current time in milliseconds names the file, so each crop gets its own PNG.
                // The bitmap is recycled after saving because only the file is uploaded.
                String avatarPath = Config.MyAvatarDir+System.currentTimeMillis() + ".png";
                BitmapUtil.savePhotoToSDCard(output_bitmap, avatarPath);
                output_bitmap.recycle();
                savePicToWeb(avatarPath);
        });
    }

    private void savePicToWeb(String finalFilePath) {
        uploadModel = new UploadModelImpl();
        // Uploading depends on the isLogin preference. Without it the user is told to log in, and
        // the screen closes without a result.
        if (PrefUtils.getBoolean(BFClassApp.getInstance(), "isLogin", false)) {
            if (finalFilePaths != null) {
                // The list is cleared first, so each tap uploads only the newest crop.
                finalFilePaths.clear();
                finalFilePaths.add(finalFilePath);
                uploadModel.uploadAvatar(createParam(finalFilePaths),BFClassApp.getUserId_2())
                        .compose(TransformUtil.<OperateResult<String>>defaultSchedulers())
                        .subscribe(new Subscriber<OperateResult<String>>() {
                            @Override
                            public void onCompleted() {
                                if(loadingDialog!=null)
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.getInstance().showBottomTip(R.string.busy_network);
                                if(loadingDialog!=null)
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(OperateResult<String> operateResult) {
                                if (operateResult.ok()) {
                                    // A non-empty returned item is the new avatar link. It is kept
                                    // in the photo preference and passed to the app through
                                    // changeAvatar.
                                    if (!TextUtils.isEmpty(operateResult.getItem())) {
                                        //保存头像的链接
                                        PrefUtils.putString(BFClassApp.getInstance(), "photo", operateResult.getItem());
                                        BFClassApp.changeAvatar(operateResult.getItem());
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("path", finalFilePath);
                                    setResult(RESULT_OK, intent);
                                    if(loadingDialog!=null)
                                    loadingDialog.dismiss();
                                    finish();
                                } else {
                                    ToastUtils.getInstance().showBottomTip("上传头像失败,请稍候重试!");
                                    if(loadingDialog!=null)
                                    loadingDialog.dismiss();
                                }
                            }
                        });
            }
        } else {
            ToastUtils.getInstance().showBottomTip("请先登录再执行上传操作");
            if(loadingDialog!=null)
            loadingDialog.dismiss();
            finish();
        }
    }


    /**
     * The key puts a quoted file name after the part name file. With the single path passed here,
     * the part is named file with the file name 0.png.
     */
    private Map<String, RequestBody> createParam(List<String> paths) {
        Map<String, RequestBody> params = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            RequestBody params_temp = RequestBody.create(MediaType.parse("image/png"), new File(path));
            params.put("file\"; filename=\"" + i + ".png", params_temp);
        }
        return params;
    }

}
