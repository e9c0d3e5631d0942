/*
 * Shows a PDF from the app's download directory in a PDFView. initWidget loads a fixed file name
 * under Config.DownloadDir and opens it at the page given to defaultPage, with annotations
 * rendered, a draggable scroll handle and a spacing of 10 between pages.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.view.View;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.constant.Config;

public class PDFViewFragment extends BaseFragment {
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_pdfview;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // The path is just the directory string joined directly to the file name; nothing is
        // fetched here, so the file must already be on disk.
        pdfView.fromFile(new File(Config.DownloadDir + "c698905a3e600bfd139d34fe0fadeaa0.pdf"))
                .defaultPage(10)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(mActivity))
                .spacing(10)
                .load();
    }
}
