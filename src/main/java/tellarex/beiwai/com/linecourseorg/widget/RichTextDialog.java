/*
 * Shows a title-less dialog that renders rich-text markup into a TextView through the RichText
 * library, with a close icon that clears RichText state and dismisses the dialog. setContent shows
 * the dialog before loading the content, so the views assigned in onCreate exist when RichText
 * targets them. As each image loads, an image wider than the text view is scaled with fit_xy, and
 * any other image is sized to the view's width at its own height.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import tellarex.beiwai.com.linecourseorg.R;

public class RichTextDialog extends Dialog {


    private TextView contentTextView;
    private ImageView closeImageView;


    public RichTextDialog(Context context) {
        this(context, R.style.dialog_style);
    }

    public RichTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.richtext_dialog_layout, null);
        setContentView(view);
        // Sets up RichText's cache directory before the close handler or setContent use the
        // library.
        RichText.initCacheDir(getContext());


        contentTextView = (TextView) view.findViewById(R.id.txt_share_content);
        closeImageView = (ImageView) view.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(view1 -> {
            RichText.clear(getContext());
            RichTextDialog.this.dismiss();
        });
    }

    public void setContent(String content) {
        // Showing first runs onCreate on the first call, so contentTextView is non-null before
        // into() uses it.
        RichTextDialog.this.show();
        RichText.from(content).autoFix(true).fix(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder holder) {

            }

            @Override
            public void onLoading(ImageHolder holder) {
            }

            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // Example: view width 600 and image 800 wide gives fit_xy; image 400x300 is set to
                // 600x300, stretching only the width.
                if (width > contentTextView.getWidth()) {
                    holder.setScaleType(ImageHolder.ScaleType.fit_xy);
                } else {
                    holder.setSize(contentTextView.getWidth(), height);
                }
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {

            }
        }).cache(CacheType.none).into(contentTextView);
    }

}
