/*
 * Binds a home feed in which adapter position 0 is a banner slider built from the NewsShow's cover
 * list, and every other position is a single news row built from its news item. fillData switches
 * between the two sub-layouts of item_news and resets the row height on each bind, because a
 * recycled row view can move between the two kinds. Banner taps go to onSlideItemClick, which
 * turns the tapped cover entry into a URL and opens ElWebActivity through the hosting
 * ElBaseActivity, so the adapter's context must be an ElBaseActivity.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.component.slider.ElSliderLayout;
import cn.com.telvabex.enersunlibrary.component.slider.Indicators.PagerIndicator;
import cn.com.telvabex.enersunlibrary.component.slider.SliderTypes.BaseSliderView;
import cn.com.telvabex.enersunlibrary.component.slider.Tricks.ViewPagerEx;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.News;
import cn.com.telvabex.interestgroup.entity.NewsShow;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.bumptech.glide.Glide;

/**
 * 首页 适配器
 */
public class NewsAdapter extends BGARecyclerViewAdapter<NewsShow> {
    public NewsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_news);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, int position, final NewsShow model) {

        // Only the first adapter position gets the banner. The model at position 0 must carry the
        // cover list, and models at other positions must carry a non-null news item.
        if (position==0) {
            viewHolderHelper.setVisibility(R.id.cover,View.VISIBLE);
            viewHolderHelper.setVisibility(R.id.news,View.GONE);
            ViewGroup.LayoutParams lp = viewHolderHelper.getConvertView().getLayoutParams();
            // 200dp is converted to pixels, e.g. 600 px on a density-3 screen. The else branch
            // sets 90dp, so both branches must set the height on every bind for recycled views to
            // size correctly.
            lp.height = (int) AbViewUtil.dip2px(mContext, 200);
            viewHolderHelper.getConvertView().setLayoutParams(lp);
            final ElSliderLayout slBanner = viewHolderHelper.getView(R.id.sl_banner);
            PagerIndicator piBanner = viewHolderHelper
                    .getView(R.id.pi_banner);
            // The click listener is replaced on each bind, so the callback captures the NewsShow
            // currently at position 0.
            slBanner.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    onSlideItemClick(slider,model);
                }
            });

            // The listener is added only once per slider; it reads the current model from the
            // slider's tag, which is refreshed on each bind of position 0.
            boolean listenerAdded = slBanner.getTag(R.id.sl_banner) != null;
            slBanner.setTag(R.id.sl_banner, model);
            if (!listenerAdded)
            slBanner.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Here position is the slider's page index, not the adapter position. It
                    // indexes the cover list of the model last stored in the tag, so the caption
                    // follows data that arrived after the listener was added.
                    News news= ((NewsShow) slBanner.getTag(R.id.sl_banner)).getCover().get(position);
                    viewHolderHelper.setText(R.id.tv_cover_title,news.getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // One absolute URL is built per cover entry. For example, three covers give a
            // three-element array, each prefixed with BASEURL, and an empty cover list gives an
            // empty array.
            String[] heardImages = new String[model.getCover().size()];
            for (int i = 0; i < model.getCover().size(); i++) {
                heardImages[i] =AbAppConfig.BASEURL+ model.getCover().get(i).getCoverImage();
            }
            slBanner.setImages(heardImages);
            slBanner.setCustomIndicator(piBanner);
        }
        else{
            viewHolderHelper.setVisibility(R.id.cover,View.GONE);
            viewHolderHelper.setVisibility(R.id.news,View.VISIBLE);
        ViewGroup.LayoutParams lp = viewHolderHelper.getConvertView().getLayoutParams();
        lp.height = (int) AbViewUtil.dip2px(mContext, 90);
        viewHolderHelper.getConvertView().setLayoutParams(lp);
        // Glide loads BASEURL plus the news cover image into the thumbnail and shows
        // ico_default_image if loading fails.
        ImageView iv = viewHolderHelper.getView(R.id.iv_cover_img);
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + model.getNews().getCoverImage())
                .error(R.drawable.ico_default_image)
                .into(iv);
        viewHolderHelper.setText(R.id.tv_news_title, model.getNews().getTitle());
        viewHolderHelper.setText(R.id.tv_news_content, model.getNews().getText());
        // Only the month and day of the release time are shown.
        viewHolderHelper.setText(R.id.tv_news_time, AbDateUtil.getStringByFormat(model.getNews().getReleaseTime(), "MM-dd"));
        }
    }

    /**
     * 点击轮播图
     * @param slider
     */
    private void onSlideItemClick(BaseSliderView slider,NewsShow newsShow) {
        // The slider's bundle carries the page index under "position". That index picks the tapped
        // entry from the same cover list the banner images were built from.
        int pos = slider.getBundle().getInt("position");
        News news = newsShow.getCover().get(pos);
        Bundle bundle = new Bundle();// 传递数据
        // A non-empty keyword is treated as a complete URL and opened as it is. Otherwise the
        // detail URL is built from BASEURL, UrlUtil.VIEW_NEWS, the news id and the current access
        // token.
        if(!AbStrUtil.isEmpty(news.getKeyWord())){
            bundle.putString("BUNDLE_KEY_URL",news.getKeyWord());
        }else{
            bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + UrlUtil.VIEW_NEWS + news.getId()+"&access_token="+AbAppConfig.ACCESS_TOKEN);
        }
        // The web screen gets the detail title, no bottom bar and a right-side transition.
        bundle.putString("BUNDLE_KEY_TITLE", mContext.getString(R.string.detail));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
        ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);

    }
}
