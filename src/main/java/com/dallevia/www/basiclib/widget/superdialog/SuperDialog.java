/*
 * Builds a dialog entirely in code from settings collected on a Builder. An optional message and
 * optional menu items share one rounded card, and the cancel and confirm buttons either close that
 * card or sit on a second card below the menu. The window is then sized, placed and optionally
 * adjusted by a ConfigDialog callback before being shown. Every click handler dismisses the dialog
 * first and then calls the matching listener. A menu turns the dialog into a bottom sheet nearly
 * the screen width; without one it is a centred box.
 */
package com.dallevia.www.basiclib.widget.superdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * 通用对话框：提示文字、可选的菜单项列表、取消/确定按钮。由Builder配置，build()时创建并显示。
 * 文字大小、按钮高度的单位是像素；颜色为0时用默认颜色
 */
public class SuperDialog {

    private static final int DEFAULT_MESSAGE_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#5467D6");
    private static final int DIVIDER_COLOR = Color.parseColor("#E5E5E5");

    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 显示前修改窗口参数，如调整位置
     */
    public interface ConfigDialog {
        /**
         * Called with the parameters before they are applied, so changes to params take effect;
         * dialogView is the outer vertical container, and screenWidth is the display width in
         * pixels.
         */
        void onConfig(Dialog dialog, View dialogView, WindowManager.LayoutParams params, int screenWidth);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private String message;
        private int messageColor;
        /**
         * Pixel size used when setMessage(String) is called on its own; 0 in a size field leaves
         * the TextView's default size, and 0 in a color field means the default color.
         */
        private int messageSize = 45;
        private boolean canceledOnTouchOutside = true;
        private String[] items;
        private int itemColor;
        private int itemSize;
        /**
         * Pixel height given to every item row.
         */
        private int itemHeight;
        private OnItemClickListener itemClickListener;
        private int itemsBottomMargin;
        private String negativeText;
        private int negativeColor;
        private int negativeSize;
        private int negativeHeight;
        private OnClickNegativeListener negativeListener;
        private String positiveText;
        private int positiveColor;
        private int positiveSize;
        private int positiveHeight;
        private OnClickPositiveListener positiveListener;
        private ConfigDialog configDialog;

        /**
         * The activity is used to create every view and to check isFinishing at show time.
         */
        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(String message, int color, int textSize) {
            this.message = message;
            this.messageColor = color;
            this.messageSize = textSize;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setItems(String[] items, int color, int textSize, int itemHeight,
                                OnItemClickListener listener) {
            this.items = items;
            this.itemColor = color;
            this.itemSize = textSize;
            this.itemHeight = itemHeight;
            this.itemClickListener = listener;
            return this;
        }

        /**
         * 菜单项与下面按钮之间的距离（像素）
         */
        public Builder setItemsBottomMargin(int margin) {
            this.itemsBottomMargin = margin;
            return this;
        }

        public Builder setNegativeButton(String text, int color, int textSize, int height,
                                         OnClickNegativeListener listener) {
            this.negativeText = text;
            this.negativeColor = color;
            this.negativeSize = textSize;
            this.negativeHeight = height;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, int color, int textSize, int height,
                                         OnClickPositiveListener listener) {
            this.positiveText = text;
            this.positiveColor = color;
            this.positiveSize = textSize;
            this.positiveHeight = height;
            this.positiveListener = listener;
            return this;
        }

        public Builder setConfigDialog(ConfigDialog configDialog) {
            this.configDialog = configDialog;
            return this;
        }

        /**
         * 创建并显示对话框；每次调用都新建一个
         */
        public Dialog build() {
            // Each call reads the current settings and makes a new Dialog and view tree; no title
            // is requested before any content is set, as the window requires.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);

            LinearLayout card = newCard();
            root.addView(card, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (message != null) {
                TextView tvMessage = newText(message, messageColor == 0 ? DEFAULT_MESSAGE_COLOR : messageColor,
                        messageSize);
                // Message padding is 20 dp on every side, converted with this builder's dp.
                int padding = dp(20);
                tvMessage.setPadding(padding, padding, padding, padding);
                card.addView(tvMessage, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // A 1 px divider goes before an item only when the card already has a child,
                    // so there is a line under the message and between items, but none above a
                    // first item when there is no message.
                    if (card.getChildCount() > 0) {
                        card.addView(newDivider(), new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    }
                    TextView tvItem = newText(items[i], itemColor == 0 ? DEFAULT_BUTTON_COLOR : itemColor, itemSize);
                    final int position = i;
                    // The listener field is read when the item is clicked, not at build time, so a
                    // listener set on the Builder afterwards is the one called; position is the
                    // item's index in the array.
                    tvItem.setOnClickListener(v -> {
                        dialog.dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    });
                    card.addView(tvItem, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }
            }

            // With a menu the buttons sit on their own card below it; otherwise they close the
            // message card.
            LinearLayout buttonParent = card;
            // Only the menu case gets a second card, spaced by itemsBottomMargin; with a menu and
            // no buttons, nothing more is added.
            if (items != null && (negativeText != null || positiveText != null)) {
                buttonParent = newCard();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = itemsBottomMargin;
                root.addView(buttonParent, lp);
            } else if (negativeText != null || positiveText != null) {
                // Without a menu, a horizontal divider separates the buttons from whatever is
                // above them on the same card.
                card.addView(newDivider(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeText != null) {
                // Cancel falls back to the message color and confirm to the button color.
                TextView btn = newText(negativeText, negativeColor == 0 ? DEFAULT_MESSAGE_COLOR : negativeColor,
                        negativeSize);
                btn.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                });
                buttons.addView(btn, new LinearLayout.LayoutParams(0, negativeHeight, 1));
            }
            if (positiveText != null) {
                if (negativeText != null) {
                    View line = newDivider();
                    // The 1 px vertical line appears only when both buttons exist; width 0 with
                    // weight 1 makes the present buttons share the row equally.
                    buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                TextView btn = newText(positiveText, positiveColor == 0 ? DEFAULT_BUTTON_COLOR : positiveColor,
                        positiveSize);
                btn.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                });
                buttons.addView(btn, new LinearLayout.LayoutParams(0, positiveHeight, 1));
            }
            // With no buttons the empty row is left out, so no blank space follows.
            if (buttons.getChildCount() > 0) {
                buttonParent.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the cards' rounded corners show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                WindowManager.LayoutParams params = window.getAttributes();
                // A menu is an action sheet at the bottom; a plain message is centred.
                params.gravity = items != null ? Gravity.BOTTOM : Gravity.CENTER;
                // E.g. a screen 1080 px wide gives a 1026 px menu sheet or an 864 px message box.
                params.width = (int) (metrics.widthPixels * (items != null ? 0.95f : 0.8f));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (configDialog != null) {
                    configDialog.onConfig(dialog, root, params, metrics.widthPixels);
                }
                // Attributes are applied after configDialog, so its edits to params are kept.
                window.setAttributes(params);
            }
            // A finishing activity gets no window; the dialog is still returned, just not shown.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * Each card is a vertical panel with a 10 dp rounded background; message, items and
         * buttons stack inside it in the order added.
         */
        private LinearLayout newCard() {
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(10));
            card.setBackground(bg);
            return card;
        }

        private TextView newText(String text, int color, int sizePx) {
            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setTextColor(color);
            // Sizes of zero or less leave the TextView's default size; positive ones are taken as
            // raw pixels.
            if (sizePx > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
            }
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        private View newDivider() {
            View line = new View(activity);
            line.setBackgroundColor(DIVIDER_COLOR);
            return line;
        }

        private int dp(int value) {
            // Rounds dp to pixels the same way ViewUtils.dp2px does, using the activity's density.
            return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
