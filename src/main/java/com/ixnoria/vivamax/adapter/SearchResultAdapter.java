/*
 * Binds each search result ContentBean to a card showing a portrait thumbnail, a season-pass
 * badge, a package logo, a title and a live flag. Each visibility is set in both branches because
 * recycled holders keep the state of the previous item. ScreenUtils.isPad decides whether small
 * icons are attached to the badge and flag texts.
 */
package com.ixnoria.vivamax.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {

        String imageUrl;
        // Prefers the getImagePortrait480 URL and falls back to getImagePortrait. If both are
        // empty, the else branch below shows the default portrait resource itself.
        if (TextUtils.isEmpty(item.getImagePortrait480())) {

            imageUrl = item.getImagePortrait();
        }else {

            imageUrl = item.getImagePortrait480();
        }

        if (!TextUtils.isEmpty(imageUrl)) {

            GlideUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail),
                    R.mipmap.glide_default_bg_portrait, imageUrl, new CenterCrop());
        } else {

            GlideUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail), -1,
                    R.mipmap.glide_default_bg_portrait);
        }

        TextView seasonPass = helper.getView(R.id.tv_season_pass);
        // Any non-null season pass value shows the badge; its content is not checked.
        if (item.getSeasonPassTill() != null) {

            if (!ScreenUtils.isPad(mContext)){

                Drawable vipDrawable = mContext.getResources().getDrawable(R.mipmap.ic_season_pass);
                // setCompoundDrawables draws a drawable at its own bounds, so bounds must be set
                // first; here they are 12 by 9 dp converted to pixels.
                vipDrawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext, 9));
                seasonPass.setCompoundDrawables(vipDrawable, null, null, null);
            }
            seasonPass.setVisibility(View.VISIBLE);
        }else {

            seasonPass.setVisibility(View.GONE);
        }

        //付费标识plus
        List<String> packageList = item.getPackageList();
        // The logo shows for any non-empty package list, but its image is set only when the list
        // contains "Default" or "Prime", checked in that order. With neither, this call leaves the
        // background unchanged.
        if (packageList != null && !packageList.isEmpty()) {

            helper.getView(R.id.iv_logo_plus).setVisibility(View.VISIBLE);
            if (item.getPackageList().contains("Default")) {

                // The plus icon is chosen when TicketDetailUtils reports the content id as a
                // bundle or the item has at least one ticket product id. Otherwise the plain icon
                // is used.
                if (TicketDetailUtils.checkIsBundle(item.getContentId()) ||
                        (item.getTicketProductId() != null && item.getTicketProductId().size() != 0)) {

                    helper.getView(R.id.iv_logo_plus).setBackgroundResource(R.mipmap.icon_vivamax_plus);
                } else {

                    helper.getView(R.id.iv_logo_plus).setBackgroundResource(R.mipmap.icon_vivamax);
                }
            } else if (item.getPackageList().contains("Prime")) {

                if (TicketDetailUtils.checkIsBundle(item.getContentId()) ||
                        (item.getTicketProductId() != null && item.getTicketProductId().size() != 0)) {

                    helper.getView(R.id.iv_logo_plus).setBackgroundResource(R.mipmap.icon_vivaone_plus);
                } else {

                    helper.getView(R.id.iv_logo_plus).setBackgroundResource(R.mipmap.icon_prime);
                }
            }
        } else {

            helper.getView(R.id.iv_logo_plus).setVisibility(View.GONE);
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        // Series items show the series name when it is set, otherwise the series title. For
        // example, a non-null seriesTitle with a null seriesName shows seriesTitle; non-series
        // items show their own title.
        if (item.getSeriesTitle() != null) {

            tvTitle.setText(item.getSeriesName() != null ? item.getSeriesName() : item.getSeriesTitle());
        } else {

            tvTitle.setText(item.getTitle());
        }

        TextView tvFlag = helper.getView(R.id.tv_flag);
        if(item.isLive()){

            if (!ScreenUtils.isPad(mContext)){

                Drawable vipDrawable = mContext.getResources().getDrawable(R.mipmap.ic_live);
                // The live icon is bounded to 7 by 4 dp in pixels, for the same reason as the
                // season-pass icon above.
                vipDrawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 7), ScreenUtils.dip2px(mContext, 4));
                tvFlag.setCompoundDrawables(vipDrawable, null, null, null);
            }
            tvFlag.setVisibility(View.VISIBLE);
        }else{

            tvFlag.setVisibility(View.GONE);
        }
    }
}
