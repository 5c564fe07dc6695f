/*
 * Builds the profile screen as a list of MoreProfileBean rows, each row's type choosing one of six
 * layouts and holders. setData reads the session token and stored profile from SPUtils before it
 * swaps the list and refreshes, so the head row reflects the login state at that moment. The head
 * shows either a guest name with clickable Log in / Sign up text, or the user's name, email and
 * badge. Content rows, the logout row and both spans report clicks through
 * OnMoreProfileListener.onContentClick with a string resource id, the same id as the row's title,
 * so the receiver tells actions apart by that id. The version row shows the installed app's
 * versionName.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.MoreProfileBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.List;

/**
 * 描述：账户界面adapter
 */
public class MoreProfileAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating layouts and reading strings, colours and package info.
     */
    private final Context mContext;

    /**
     * Null until setData is called; getItemCount reports 0 while it is null.
     */
    private List<MoreProfileBean> mMoreProfileBeanList;

    /**
     * May be null; every click path checks it before calling.
     */
    private final OnMoreProfileListener mOnMoreProfileListener;

    /**
     * Stored profile loaded in setData; it is null when nothing is stored or when the read failed.
     */
    private ProfileBean mProfileBean;

    /**
     * An empty token makes the head row show the guest state.
     */
    private String mSessionToken;

    /**
     * Nothing is loaded here; the rows and login state stay empty until setData.
     */
    public MoreProfileAdapter(Context context, OnMoreProfileListener onMoreProfileListener) {
        mContext = context;
        mOnMoreProfileListener = onMoreProfileListener;
    }

    public void setData(List<MoreProfileBean> moreProfileBeanList) {
        // A read failure is caught and printed so the list still updates. A field the reads never
        // reached keeps its previous value; for example, if the profile read throws, the token has
        // already been refreshed.
        try {
            mSessionToken = (String) SPUtils.get("session_token", "");
            mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMoreProfileBeanList = moreProfileBeanList;
        // The whole list is replaced, so everything is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types are MoreProfileBean's, as its getType() returns them.
        if (viewType == MoreProfileBean.TYPE_HEAD) {
            //个人信息头部
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == MoreProfileBean.TYPE_PART_TITLE) {
            //个人信息 title
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_title, parent, false);
            return new PartTitleViewHolder(view);
        } else if (viewType == MoreProfileBean.TYPE_PART_CONTENT) {
            //个人信息 content
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_content, parent, false);
            return new PartContentViewHolder(view);
        } else if (viewType == MoreProfileBean.TYPE_PART_FOOT) {
            //个人信息 foot
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_foot, parent, false);
            return new PartFootViewHolder(view);
        } else if (viewType == MoreProfileBean.TYPE_LOGOUT) {
            //logout
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_logout, parent, false);
            return new LogoutViewHolder(view);
        } else if (viewType == MoreProfileBean.TYPE_VERSION) {
            //版本号
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_version, parent, false);
            return new VersionViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch goes by holder class. PartFootViewHolder has no branch, so foot rows keep their
        // inflated layout untouched.
        if (holder instanceof HeadViewHolder) {
            onBindHeadHolder((HeadViewHolder)holder);
        } else if (holder instanceof PartTitleViewHolder) {
            onBindPartTitleHolder((PartTitleViewHolder)holder, position);
        } else if (holder instanceof PartContentViewHolder) {
            onBindPartContentHolder((PartContentViewHolder)holder, position);
        } else if (holder instanceof LogoutViewHolder) {
            onBindLogoutHolder((LogoutViewHolder)holder, position);
        } else if (holder instanceof VersionViewHolder) {
            onBindVersionHolder((VersionViewHolder)holder);
        }

    }

    @Override
    public int getItemCount() {

        // Covers the time before setData has run.
        return mMoreProfileBeanList == null ? 0 : mMoreProfileBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // RecyclerView asks only for positions below getItemCount, so the list is non-null by
        // then.
        return mMoreProfileBeanList.get(position).getType();
    }

    /**
     * Each holder looks up its child views once at creation, so binding does no repeated view
     * searches.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvEmail;
        TextView mTvLoginOrRegister;

        /**
         * Shown only for a logged-in user whose profile has the plan checked in onBindHeadHolder.
         */
        TextView mTvBadge;

        HeadViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvEmail = (TextView) itemView.findViewById(R.id.tv_email);
            mTvLoginOrRegister = (TextView) itemView.findViewById(R.id.tv_login_or_register);

            mTvBadge = (TextView) itemView.findViewById(R.id.tv_badge);
        }
    }

    static class PartTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        TextView mTitle;

        PartTitleViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_image);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    static class PartContentViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;

        PartContentViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    static class PartFootViewHolder extends RecyclerView.ViewHolder {
        View mViewLine;

        PartFootViewHolder(View itemView) {
            super(itemView);
            mViewLine = itemView.findViewById(R.id.view_line);
        }
    }


    static class LogoutViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;

        LogoutViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    static class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView mTvVersion;

        VersionViewHolder(View itemView) {
            super(itemView);
            mTvVersion = (TextView) itemView.findViewById(R.id.tv_version);
        }
    }

    /**
     * The token decides the state. Guest: email and badge hidden, the name set to the guest
     * string, the Log in / Sign up text shown. Logged in: email shown and the link text hidden,
     * with name and email set only when non-empty, so an empty value leaves whatever text the
     * recycled view held.
     */
    private void onBindHeadHolder(HeadViewHolder headHolder) {

        if (TextUtils.isEmpty(mSessionToken)) {
            //未登录
            headHolder.mTvEmail.setVisibility(View.GONE);
            headHolder.mTvLoginOrRegister.setVisibility(View.VISIBLE);
            headHolder.mTvName.setText(R.string.guest);

            headHolder.mTvBadge.setVisibility(View.GONE);

            customLogInAndSignUpText(headHolder.mTvLoginOrRegister);
        } else {
            //已登录
            headHolder.mTvEmail.setVisibility(View.VISIBLE);
            headHolder.mTvLoginOrRegister.setVisibility(View.GONE);

            // The early return leaves the name, email and badge as they were before this bind.
            if (mProfileBean == null) {
                return;
            }

            String displayName = mProfileBean.getDisplayname();
            String email = mProfileBean.getEmail();

            // A missing display name keeps the previous text instead of clearing it.
            if (!TextUtils.isEmpty(displayName)) {
                headHolder.mTvName.setText(displayName);
            }

            if (!TextUtils.isEmpty(email)) {
                headHolder.mTvEmail.setText(email);
            }

            //是否max
            if (mProfileBean.hasMaxOrOneMax1YearPlan()) {
                //max badge
                headHolder.mTvBadge.setVisibility(View.VISIBLE);
            } else {
                //free badge
                headHolder.mTvBadge.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Appends Log in, the "or" string and Sign up in that order, and marks each link by measuring
     * back from the current end. If the Log in text has 6 characters, its span covers 0 to 6; with
     * a 4-character "or" and a 7-character Sign up, the second span covers 10 to 17.
     */
    private void customLogInAndSignUpText(TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(mContext.getString(R.string.log_in));

        ClickableSpan logInSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mOnMoreProfileListener != null) {
                    mOnMoreProfileListener.onContentClick(R.string.log_in);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is applied on every draw, and the underline is turned off.
                ds.setColor(mContext.getResources().getColor(R.color.colorBlue1));
                ds.setUnderlineText(false);
            }
        };

        // The span must be set right after its text is appended, because the range is counted back
        // from the current end.
        spannableStringBuilder.setSpan(logInSpan,
                spannableStringBuilder.length() - mContext.getText(R.string.log_in).length(),
                spannableStringBuilder.length(), 0);

        spannableStringBuilder.append(mContext.getString(R.string.or));
        spannableStringBuilder.append(mContext.getText(R.string.sign_up));


        ClickableSpan signUpSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mOnMoreProfileListener != null) {
                    mOnMoreProfileListener.onContentClick(R.string.sign_up);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.colorBlue1));
                ds.setUnderlineText(false);
            }
        };

        spannableStringBuilder.setSpan(signUpSpan,
                spannableStringBuilder.length() - mContext.getText(R.string.sign_up).length(),
                spannableStringBuilder.length(), 0);

        // A transparent highlight keeps a pressed link from drawing a coloured background.
        textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // neither link would react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * An image id of 0 means no icon; setImageResource is then skipped, and a recycled view keeps
     * the icon it had.
     */
    private void onBindPartTitleHolder(PartTitleViewHolder titleHolder, int position) {
        MoreProfileBean moreProfileBean = mMoreProfileBeanList.get(position);

        int imageRes = moreProfileBean.getImageSourceId();
        if (imageRes != 0) {
            titleHolder.mIvIcon.setImageResource(imageRes);
        }

        // The title is a string resource id, not text.
        int title = moreProfileBean.getTitle();

        titleHolder.mTitle.setText(title);
    }

    private void onBindPartContentHolder(PartContentViewHolder contentHolder, int position) {
        MoreProfileBean moreProfileBean = mMoreProfileBeanList.get(position);
        int title = moreProfileBean.getTitle();

        contentHolder.mTvContent.setText(title);

        // The listener gets the row's title resource id, the same kind of id the Log in and Sign
        // up spans send.
        contentHolder.itemView.setOnClickListener((view) -> {
            if (mOnMoreProfileListener != null) {
                mOnMoreProfileListener.onContentClick(title);
            }
        });


    }

    private void onBindLogoutHolder(LogoutViewHolder logoutHolder, int position) {
        MoreProfileBean moreProfileBean = mMoreProfileBeanList.get(position);
        int title = moreProfileBean.getTitle();

        logoutHolder.mTvContent.setText(title);

        // Logout reports through the same callback as content rows, told apart only by its title
        // id.
        logoutHolder.itemView.setOnClickListener((view) -> {
            if (mOnMoreProfileListener != null) {
                mOnMoreProfileListener.onContentClick(title);
            }
        });
    }

    /**
     * Text is the version string, a space, then versionName for this app's own package; if the
     * package lookup fails, the exception is printed and the text stays as it was.
     */
    private void onBindVersionHolder(VersionViewHolder versionHolder) {
        try {
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            versionHolder.mTvVersion.setText(mContext.getString(R.string.version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single callback covers every clickable row and both spans, keyed by string resource id.
     */
    public interface OnMoreProfileListener {
        void onContentClick(int resId);
    }

}
