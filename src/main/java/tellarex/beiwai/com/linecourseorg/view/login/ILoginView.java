/*
 * Lets login logic read the entered user code and password, relabel, enable or disable the login
 * button, and close the screen.
 */
package tellarex.beiwai.com.linecourseorg.view.login;

import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * <p>Description:登录IVew </p>
 *
 **/
public interface ILoginView extends IView {
    void setLoginBtnLabel(String msg);

    void disableLoginBtn();

    void enableLoginBtn();

    String getUsercode();

    String getPassword();

    void finishActivity();
}
