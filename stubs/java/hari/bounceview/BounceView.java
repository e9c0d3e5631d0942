// Stand-in for the BounceView library (hari.bounceview), which no registry serves here.
// Written from the app's only call, BounceView.addAnimTo(ImageView): a press-bounce scale animation.
package hari.bounceview;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public final class BounceView {
    private static final float PRESSED_SCALE = 0.9f;

    private BounceView() {
    }

    /**
     * Shrinks the view while it is pressed and lets it bounce back on release. The touch is not
     * consumed, so the view's own click listener still fires.
     */
    public static void addAnimTo(ImageView view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().cancel();
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100)
                                .setInterpolator(new DecelerateInterpolator()).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().cancel();
                        v.animate().scaleX(1f).scaleY(1f).setDuration(250)
                                .setInterpolator(new OvershootInterpolator(3f)).start();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
