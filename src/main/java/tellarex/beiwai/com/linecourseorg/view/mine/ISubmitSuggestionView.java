/*
 * Feedback view contract: logic reads the entered content, the selected pictures as a list of
 * strings and the suggestion type, and can then close the screen.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * <p>Description:问题反馈 </p>
 *
 **/
public interface ISubmitSuggestionView extends IView {
    String getContent();
    List<String> getSelectPics();
    String getSuggestionType();
    void finishActivity();
}
