/*
 * Callbacks that report image-code and message-code errors or success, and display an image code
 * passed as a string.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IForgetPwdView extends IView {
    void setImageError();

    void RandomCodeSuccess();

    void setTextImage(String imageCode);

    void setMessageError();

    void setTextCodeMessage();
}
