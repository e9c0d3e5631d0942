package tellarex.beiwai.com.linecourseorg.view;

/**
 * <p>Description:公共IVew </p>
 *
 **/
public interface IView {
}
