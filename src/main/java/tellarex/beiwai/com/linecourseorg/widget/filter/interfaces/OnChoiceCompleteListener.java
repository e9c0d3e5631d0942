/*
 * Callbacks for a finished choice and for closing by touch.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.interfaces;

public interface OnChoiceCompleteListener {
    void onChoiceComplete();
    void touchClose();
}
