/*
 * Drives a feedback form in which a radio group picks the feedback category, a counted text box
 * holds the message, and a grid shows up to three attached pictures chosen through the GalleryPick
 * library. Tapping the grid's add tile opens an action sheet. Its first item checks the storage
 * permission and then opens the gallery in multi-select mode. The gallery's callback filters the
 * returned paths by size and extension into allSelectedPics, which is the list the grid adapter
 * draws. The submit menu item validates the text and then calls SubmitSuggestionPresenterImpl,
 * which is given this fragment as its view and can read the category, the text and the pictures
 * through the getters.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindArray;
import butterknife.BindView;

import com.dallevia.www.basiclib.utils.ToastUtils;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.AddMulitiPicGridAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.presenter.mine.SubmitSuggestionPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.GlideImageLoader;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.ISubmitSuggestionView;
import tellarex.beiwai.com.linecourseorg.widget.ActionSheetDialog;
import tellarex.beiwai.com.linecourseorg.widget.FQNumAddEditText;
import tellarex.beiwai.com.linecourseorg.widget.MyGridView;
import tellarex.beiwai.com.linecourseorg.widget.MyRadioGroup;

public class FeedBackFragment extends BaseFragment implements MyRadioGroup.OnCheckedChangeListener, ISubmitSuggestionView {

    @BindView(R.id.rg_feedback_type)
    MyRadioGroup myRadioGroup;
    @BindView(R.id.feedback_content)
    FQNumAddEditText fqNumAddEditText;
    @BindView(R.id.gridview)
    MyGridView myGridView;

    /**
     * Category key for the feedback. It starts as the suggestion key, so a submit made without
     * touching the radio group still has a category, and only onCheckedChanged replaces it.
     */
    private String suggestionType = Config.FEEDBACK_SUGGESTION_KEY;
    private AddMulitiPicGridAdapter mulitiPicGridAdapter;

    /**
     * Request code given to requestPermissions for the storage permission and matched again in
     * onRequestPermissionsResult; the two places must use the same value.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 8;
    /**
     * Upper bound on picked images. It is given to the gallery as maxSize and is used as the
     * initial capacity of both path lists.
     */
    private final int SELECT_PICS_MAX_SIZE = 3;
    /**
     * Paths that passed the size and format checks. The grid adapter is built on this same list,
     * so every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> allSelectedPics = new ArrayList<>(SELECT_PICS_MAX_SIZE);

    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Paths given to the gallery as its preselected list. After a pick this field is replaced by
     * the gallery's result list, and grid deletions remove the same index here so that both lists
     * move together.
     */
    private List<String> galleryPickSelectPics = new ArrayList<>(SELECT_PICS_MAX_SIZE);

    private SubmitSuggestionPresenterImpl submitSuggestionPresenter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.feedback_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        submitSuggestionPresenter = new SubmitSuggestionPresenterImpl(this);
        // initGallery must run before the builder below, otherwise null would be passed as the
        // callback.
        initGallery();
        // Multi-select of up to SELECT_PICS_MAX_SIZE images, with cropping off, the camera hidden,
        // and galleryPickSelectPics as the preselected paths.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .provider("tellarex.beiwai.com.linecourseorg.fileProvider")
                .multiSelect(true)
                .pathList(galleryPickSelectPics)
                .maxSize(SELECT_PICS_MAX_SIZE)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(false)
                .filePath("/BFSuggestionPic/Pictures")          // 　图片存放路径
                .build();
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.submit_suggestion_menu;
    }

    @Override
    protected void onMenuClick(int itemId) {
        // Drops a quick repeated tap so that one piece of feedback is not submitted twice; only
        // the submit item is handled, and only after validInput passes.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (itemId == R.id.submit_suggection) {
            if (validInput()) {
                submitSuggestionPresenter.submit();
            }
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mulitiPicGridAdapter = new AddMulitiPicGridAdapter(mActivity, allSelectedPics);
        myGridView.setAdapter(mulitiPicGridAdapter);
        mulitiPicGridAdapter.setOnAddPicClickListener(new AddMulitiPicGridAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPic() {
               // The sheet lists the feedback_img titles. Item 0 starts the permission check and
               // then opens the gallery, and any other item does nothing here.
               ActionSheetDialog actionSheetDialog = new ActionSheetDialog((FragmentActivity) mActivity,uploadTitleResource,R.string.confirm_sign_out) {
                    @Override
                    protected void onActionSheetItemClick(int i) {
                        if (0 == i){
                            initPermissions();

                        }
                    }
                };
                actionSheetDialog.show();
            }
        });
        mulitiPicGridAdapter.setImageRemoveListener(new AddMulitiPicGridAdapter.ImageItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Removes the same index from both path lists before redrawing; the position comes
                // from the adapter, which draws from allSelectedPics.
                allSelectedPics.remove(position);
                galleryPickSelectPics.remove(position);
                mulitiPicGridAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Opens the gallery at once when write access to storage is already granted. If it is not
     * granted and the system says a rationale should be shown, only a tip pointing to the app
     * settings appears and no request is made. In the remaining case the permission is requested,
     * and the answer arrives in onRequestPermissionsResult.
     */
    private void initPermissions(){
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ToastUtils.getInstance().showBottomTip("请在 设置-应用管理 中开启此应用的储存授权。");

            } else {

                // No explanation needed, we can request the permission.

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_READ_CONTACTS);

            }
        }
        else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(getmActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled. An empty result array, which Android delivers
        // when the request is interrupted, is treated like a denial and shows a tip.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(getActivity());
            } else {
                ToastUtils.getInstance().showBottomTip("拒绝授权");
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        fqNumAddEditText.setLength(100);
        fqNumAddEditText.setType("Singular").setNumTextViewEnable(true).show();
        // From here on, each category change updates suggestionType; until then the default key
        // stays in place.
        myRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // Maps each radio id to its Config key; an unknown id falls to default and keeps the
        // previous key.
        switch (checkedId) {
            case R.id.rb_suggection:
                suggestionType = Config.FEEDBACK_SUGGESTION_KEY;
                break;
            case R.id.rb_course:
                suggestionType = Config.FEEDBACK_COURSE_KEY;
                break;
            case R.id.rb_username:
                suggestionType = Config.FEEDBACK_USERNAMR_KEY;
                break;
            case R.id.rb_other:
                suggestionType = Config.FEEDBACK_OTHER_KEY;
                break;
            default:
                break;
        }
    }

    @Override
    public String getSuggestionType() {
        return suggestionType;
    }

    @Override
    public String getContent() {
        return fqNumAddEditText.getInputTxt();
    }

    @Override
    public List<String> getSelectPics() {
        // Returns the live list rather than a copy, so the caller sees exactly what the grid
        // shows.
        return allSelectedPics;
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    /**
     * Titles for the action sheet opened by the add tile, filled from resources by the view
     * binding.
     */
    @BindArray(R.array.feedback_img)
    String[] uploadTitleResource;


    private boolean validInput() {
        // Trims before checking, so a message made only of spaces counts as empty and shows the
        // failure toast instead of being submitted.
        if (TextUtils.isEmpty(fqNumAddEditText.getInputTxt().trim())) {
            ToastUtils.getInstance().showFail(getString(R.string.input_subjection_contentisempty));
            return false;
        }
        return true;
    }

    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final List<String> photoList) {
                // Rebuilds allSelectedPics from scratch on every pick, so the grid always reflects
                // the latest gallery result.
                allSelectedPics.clear();
                galleryPickSelectPics = photoList;
                List<String> morePicPath = new ArrayList<>();
                // The loop runs over a copy because galleryPickSelectPics is now photoList itself
                // and rejected paths are removed from it inside the loop; removing from the list
                // being iterated would throw ConcurrentModificationException.
                morePicPath.addAll(photoList);
                if (!morePicPath.isEmpty()) {
                    for (String pic : morePicPath) {
                        File file = new File(pic);
                        // A path whose file does not exist is left out of the grid but stays in
                        // galleryPickSelectPics.
                        if (!file.exists()) continue;

                        // Integer division gives whole mebibytes, so the cut falls at 2 MiB. A
                        // file of 2,000,000 bytes gives 1 and is kept, while a file of 2,097,152
                        // bytes gives 2 and is rejected.
                        long fileLength = file.length() / 1024 / 1024;
                        if (fileLength >= 2) {//大于2M不能上传
                            ToastUtils.getInstance().showBottomTip("图片" + file.getName() + "大小超过2M，不能添加上传");
                            galleryPickSelectPics.remove(pic);
                            continue;
                        } else {//小于2M的 继续判断格式是否正确
                            // Takes the text after the last dot; with no dot, lastIndexOf gives -1
                            // and the whole name is used. The comparison is case-sensitive, so
                            // "a.JPG" is rejected, while a name ending in a dot gives an empty
                            // format and is kept.
                            String format = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                            if (!TextUtils.isEmpty(format) && !(format.equals("jpg") || format.equals("png"))) {
                                ToastUtils.getInstance().showBottomTip(file.getName() + "格式不符合要求，只能添加格式为.jpg和.png的图片。");
                                galleryPickSelectPics.remove(pic);
                                continue;
                            }
                        }
                        // Skips a path that was already added, so the grid shows it only once.
                        if (allSelectedPics.contains(pic)){
                            continue;
                        }
                        allSelectedPics.add(pic);
                    }
                }
                // Redraws even when nothing was kept, so an emptied selection clears the grid.
                mulitiPicGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {


            }

            @Override
            public void onError() {
                // Only errors give the user feedback; start, cancel and finish do nothing.
                ToastUtils.getInstance().showBottomTip("出错啦，请重试！");

            }
        };
    }

}
