/*
 * ButterKnife binding for PDFViewFragment. The constructor assigns the required pdfView found in
 * the root view, and unbind sets it to null, throwing IllegalStateException on a second call.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import tellarex.beiwai.com.linecourseorg.R;

public class PDFViewFragment_ViewBinding implements Unbinder {
  private PDFViewFragment target;

  public PDFViewFragment_ViewBinding(PDFViewFragment target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PDFViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
  }
}
