/*
 * Callbacks that let a view show either a static picture or a list of BannerItem entries as
 * banners.
 */
package tellarex.beiwai.com.linecourseorg.view.home;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.BannerItem;
import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IShowBannerView extends IView {

    void showStaticPic();

    void showBanners(List<BannerItem> bannerItemListList);
}
