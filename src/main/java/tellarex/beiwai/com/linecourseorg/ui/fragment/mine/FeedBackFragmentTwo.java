/*
 * Drives the same feedback form as a single-image variant in which each pick adds one picture to
 * the grid instead of replacing the selection. The category radio group, the text validation and
 * the presenter hand-off through the ISubmitSuggestionView getters work as in the multi-select
 * form. Before each opening of the gallery, its builder is given selectPicPaths as the path list.
 * The permission check then decides whether the gallery opens at once or only after
 * onRequestPermissionsResult.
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

public class FeedBackFragmentTwo extends BaseFragment implements MyRadioGroup.OnCheckedChangeListener, ISubmitSuggestionView {

    @BindView(R.id.rg_feedback_type)
    MyRadioGroup myRadioGroup;
    @BindView(R.id.feedback_content)
    FQNumAddEditText fqNumAddEditText;
    @BindView(R.id.gridview)
    MyGridView myGridView;

    /**
     * Category key for the feedback. It starts as the suggestion key, so a submit made without a
     * radio choice still has a category.
     */
    private String suggestionType = Config.FEEDBACK_SUGGESTION_KEY;
    private AddMulitiPicGridAdapter mulitiPicGridAdapter;

    /**
     * Request code for the storage permission, matched again in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 8;
    /**
     * Paths shown in the grid and returned by getSelectPics. The adapter is built on this list, so
     * changes are followed by notifyDataSetChanged; the 3 is only an initial capacity.
     */
    private ArrayList<String> allSelectedPictures = new ArrayList<>(3);

    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Given to the gallery builder as its path list each time the gallery is opened from the
     * action sheet.
     */
    private List<String> selectPicPaths = new ArrayList<>(3);

    private SubmitSuggestionPresenterImpl submitSuggestionPresenter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.feedback_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        submitSuggestionPresenter = new SubmitSuggestionPresenterImpl(this);
        // Must run before the builder so that the callback passed to it is not null.
        initGallery();
        // Single selection with cropping on and the camera hidden; no path list is set here
        // because it is supplied just before each opening.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .provider("tellarex.beiwai.com.linecourseorg.fileProvider")
                .multiSelect(false)
                .crop(true)
                .crop(true, 1, 1, 500, 500)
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
        // Ignores a quick repeated tap so the feedback is not sent twice, and submits only when
        // the text is valid.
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
        mulitiPicGridAdapter = new AddMulitiPicGridAdapter(mActivity, allSelectedPictures);
        myGridView.setAdapter(mulitiPicGridAdapter);
        mulitiPicGridAdapter.setOnAddPicClickListener(new AddMulitiPicGridAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPic() {
               ActionSheetDialog actionSheetDialog = new ActionSheetDialog((FragmentActivity) mActivity,uploadTitleResource,R.string.confirm_sign_out) {
                    @Override
                    protected void onActionSheetItemClick(int i) {
                        if (0 == i){
                            // Item 0 first sets selectPicPaths as the builder's path list and then
                            // runs the permission check, which opens the gallery.
                            galleryConfig.getBuilder().pathList(selectPicPaths).build();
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
                // Only allSelectedPictures changes here, and the grid redraws from it.
                allSelectedPictures.remove(position);
                mulitiPicGridAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * With the permission granted, the gallery opens at once. When a rationale is due, only a
     * settings tip is shown and nothing is requested. Otherwise the permission is requested and
     * the answer is handled in onRequestPermissionsResult.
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
        // An empty result array, as Android delivers on an interrupted request, is treated as a
        // denial.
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
        // Category changes update suggestionType only after this listener is attached.
        myRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // An unknown id keeps the previous key.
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
        // The live list is returned, not a copy.
        return allSelectedPictures;
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    /**
     * Action sheet titles, filled from resources by the view binding.
     */
    @BindArray(R.array.feedback_img)
    String[] uploadTitleResource;


    private boolean validInput() {
        // Whitespace-only text is trimmed to empty and rejected with a toast.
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

            // Appends each returned path unless the grid already has it, and never clears, so
            // repeated single picks accumulate. With [a] shown, picking b gives [a, b], and
            // picking a again leaves the list unchanged. A null or empty result only triggers a
            // redraw, and this variant checks neither size nor format.
            @Override
            public void onSuccess(final List<String> photoList) {
                if (photoList != null && !photoList.isEmpty()){
                    for (String filePath:photoList){
                        if (allSelectedPictures.contains(filePath)) continue;
                        allSelectedPictures.add(filePath);
                    }
                }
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
                // Only errors reach the user; the other callbacks are empty.
                ToastUtils.getInstance().showBottomTip("出错啦，请重试！");

            }
        };
    }

}
