/*
 * An AlertDialog that shows itself on construction with a custom layout and dismisses when the
 * ll_cancel_id area is tapped.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import tellarex.beiwai.com.linecourseorg.R;

public class CancelCourseDialog extends AlertDialog {

    public CancelCourseDialog(Context context) {
        super(context);
        // show() runs before setContentView on the window, so the custom layout replaces the
        // dialog's default content instead of being overwritten by it.
        show();
        Window window = getWindow();
        window.setContentView(R.layout.dialog_for_cancel_course);
        RelativeLayout ll_cancel_id = window.findViewById(R.id.ll_cancel_id);
        ll_cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
