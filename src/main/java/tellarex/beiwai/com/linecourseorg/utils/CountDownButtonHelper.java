/*
 * Wraps a CountDownTimer that disables a button on start and rewrites its label on every tick. It
 * re-enables the button either when the timer finishes naturally or when end is called; both paths
 * go through finish, so the listener fires either way.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：start 后按钮不可点，文字显示 “剩余秒数 + 提示”（如 “60s后再获取”），
 * 倒计时结束或调用 end 后按钮恢复可点，并回调 OnFinishListener（由调用方恢复按钮文字）。
 */
public class CountDownButtonHelper {

    private final Button button;
    private final String defaultString;
    private final CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param button        倒计时的按钮
     * @param defaultString 倒计时期间跟在秒数后面的文字
     * @param max           倒计时总秒数
     * @param interval      每次刷新的间隔秒数
     */
    public CountDownButtonHelper(Button button, String defaultString, int max, int interval) {
        this.button = button;
        this.defaultString = defaultString;
        // Seconds are converted to milliseconds as long, so large values do not overflow int.
        countDownTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整：刚开始显示 max，最后一次显示 1
                CountDownButtonHelper.this.button.setText((millisUntilFinished + 999) / 1000 + "s"
                        + CountDownButtonHelper.this.defaultString);
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    /**
     * 开始倒计时
     */
    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * 立即结束倒计时，效果与倒计时走完相同
     */
    public void end() {
        // Cancelling first stops later ticks from overwriting the label after the listener
        // restores it.
        countDownTimer.cancel();
        finish();
    }

    private void finish() {
        button.setEnabled(true);
        if (listener != null) {
            listener.finish();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时结束回调
     */
    public interface OnFinishListener {
        void finish();
    }
}
