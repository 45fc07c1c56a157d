package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class SocialMenuAdapter extends BaseAdapter
{

    private Logger2 logger;
    private List items;
    private Activity activity;
    private MobeeApplication app;
    private BottomMenuController listener;
    private String source;
    private SocialNewNoticeResponse notice;

    private boolean friendsCircleRead;
    private boolean myselfRead;
    private boolean recommRead;
    private boolean shareRead;
    private boolean pollRead;
    private boolean quizRead;
    private boolean friendReqRead;
    private int selectedPosition;

    /**
     * Group flags start true and child flags false. The cast requires the activity's Application
     * to be a MobeeApplication.
     */
    public SocialMenuAdapter(Activity activity, String source, BottomMenuController listener, List items)
    {
        logger = LoggerFactory.getLogger();
        this.source = "";
        friendsCircleRead = true;
        myselfRead = true;
        recommRead = false;
        shareRead = false;
        pollRead = false;
        quizRead = false;
        friendReqRead = false;
        selectedPosition = 0;

        MobeeLog.logAlloc(this);
        this.activity = activity;
        this.source = source;
        this.listener = listener;
        this.items = items;

        app = (MobeeApplication) this.activity.getApplication();
    }

    public final void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }


    /**
     * Only the social_friends_circle and social_myself keys are handled. Every entry with a
     * matching key is replaced, so the list must support set. Other keys are ignored.
     */
    public final void updateItem(PageInfo subMenu)
    {
        if (subMenu == null || subMenu.id == null)
        {
            return;
        }

        if (subMenu.id.equals("social_friends_circle"))
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (subMenu.id.equals(((SubMenuItem) items.get(i)).id))
                {
                    items.set(i, subMenu);
                }
            }
        }
        else if (subMenu.id.equals("social_myself"))
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (subMenu.id.equals(((SubMenuItem) items.get(i)).id))
                {
                    items.set(i, subMenu);
                }
            }
        }
    }

    @Override
    public int getCount()
    {
        if (items != null)
        {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (items != null && items.size() > 0)
        {
            return items.get(position);
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids do not identify positions.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        SocialMenuViewHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.bottom_menu_listitem, null);
            holder = new SocialMenuViewHolder();

            holder.iconView = (ImageView) view.findViewById(R.id.settingMenuItemIcon);

            holder.titleView = (TextView) view.findViewById(R.id.settingMenuItemTitle);

            view.findViewById(R.id.settingMenuItemValue);

            holder.selectedView = view.findViewById(R.id.menuItemSelected);

            holder.badgeView = (ImageView) view.findViewById(R.id.chfav_new_prog_icon);
            view.setTag(holder);
        }
        else
        {
            holder = (SocialMenuViewHolder) view.getTag();
        }

        if (items == null || items.size() <= 0)
        {
            return view;
        }

        // The modulo wraps the position onto the list, for example size 5 and position 7 give
        // entry 2.
        SubMenuItem subMenuItem = (SubMenuItem) items.get(position % items.size());
        if (subMenuItem == null)
        {
            logger.logError("subMenuItem is null ");
            return view;
        }

        // The notice is read from the application on each bind, so badges follow its latest
        // counts.
        notice = app.getSocialNotice();
        Log.i("newNoticeResponse", new StringBuilder("newNoticeResponse adapter statusCode: ")
                .append(notice.statusCode).append(" newShareCount: ").append(notice.newShareCount)
                .append(" newRecommCount: ").append(notice.newRecommCount).toString());

        // Badges are only considered for source "social", compared case-insensitively. Any other
        // source always hides them.
        if (source.equalsIgnoreCase("social"))
        {
            holder.badgeView.setVisibility(View.VISIBLE);
            if (this.notice != null)
            {
                // Counts are used only when the status code is 200. Any other code hides the
                // badge.
                if (this.notice.statusCode == 200)
                {
                    if (subMenuItem.id.equalsIgnoreCase("social_friends_circle"))
                    {
                        // The group badge stays while new items exist and not every child has been
                        // read. This is also the only place that sets a group flag back to false.
                        if (this.notice.newRecommCount > 0 || this.notice.newShareCount > 0)
                        {
                            if (recommRead && shareRead)
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                                friendsCircleRead = true;
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                                friendsCircleRead = false;
                            }
                        }
                        else
                        {
                            holder.badgeView.setVisibility(View.INVISIBLE);
                            friendsCircleRead = true;
                        }
                    }
                    else if (subMenuItem.id.equalsIgnoreCase("social_myself"))
                    {
                        if (this.notice.newPollCount > 0 || this.notice.newQuizCount > 0
                                || this.notice.newFriendReqCount > 0)
                        {
                            if (pollRead && quizRead && friendReqRead)
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                                myselfRead = true;
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                                myselfRead = false;
                            }
                        }
                        else
                        {
                            holder.badgeView.setVisibility(View.INVISIBLE);
                            myselfRead = true;
                        }
                    }
                    else
                    {

                        if (subMenuItem.id.equalsIgnoreCase("social_friends_recomm"))
                        {
                            if (this.notice.newRecommCount > 0)
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if (subMenuItem.id.equalsIgnoreCase("social_friends_share"))
                        {
                            if (this.notice.newShareCount > 0)
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if (subMenuItem.id.equalsIgnoreCase("social_poll"))
                        {
                            if (this.notice.newPollCount > 0)
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if (subMenuItem.id.equalsIgnoreCase("social_quiz"))
                        {
                            if (this.notice.newQuizCount > 0)
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if (subMenuItem.id.equalsIgnoreCase("social_my_friends"))
                        {
                            if (this.notice.newFriendReqCount > 0)
                            {
                                holder.badgeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.badgeView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            holder.badgeView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else
                {
                    holder.badgeView.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.badgeView.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        // Selecting a child row marks it read and hides its badge. Other rows reflect this only
        // when they are next rebound.
        if (selectedPosition == position)
        {
            holder.titleView.setSelected(true);
            holder.titleView.setPressed(true);
            holder.selectedView.setVisibility(View.VISIBLE);

            if (source.equalsIgnoreCase("social")
                    && (!subMenuItem.id.equalsIgnoreCase("social_friends_circle") && !subMenuItem.id
                            .equalsIgnoreCase("social_myself")))
            {
                if (subMenuItem.id.equalsIgnoreCase("social_friends_recomm"))
                {
                    recommRead = true;
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_friends_share"))
                {
                    shareRead = true;
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_poll"))
                {
                    pollRead = true;
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_quiz"))
                {
                    quizRead = true;
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_my_friends"))
                {
                    friendReqRead = true;
                }

                holder.badgeView.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.titleView.setSelected(false);
            holder.titleView.setPressed(false);
            holder.selectedView.setVisibility(View.INVISIBLE);

            if (source.equalsIgnoreCase("social"))
            {
                if (subMenuItem.id.equalsIgnoreCase("social_friends_recomm"))
                {
                    if (recommRead)
                    {
                        holder.badgeView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_friends_share"))
                {

                    if (shareRead)
                    {
                        holder.badgeView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_poll"))
                {

                    if (pollRead)
                    {
                        holder.badgeView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_quiz"))
                {

                    if (quizRead)
                    {
                        holder.badgeView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (subMenuItem.id.equalsIgnoreCase("social_my_friends"))
                {

                    if (friendReqRead)
                    {
                        holder.badgeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // A false group flag becomes true once all of its children are read. A true flag is not
        // re-evaluated here.
        if (!friendsCircleRead)
        {
            if (shareRead && recommRead)
            {
                friendsCircleRead = true;
            }
            else
            {
                friendsCircleRead = false;
            }
        }

        if (!myselfRead)
        {
            if (pollRead && quizRead && friendReqRead)
            {
                myselfRead = true;
            }
            else
            {
                myselfRead = false;
            }
        }

        // Both group flags are copied onto every entry that is bound.
        subMenuItem.setFriendsCircleRead(friendsCircleRead);
        subMenuItem.setMyselfRead(myselfRead);

        // This runs last so it overrides the visibility chosen above for group rows already read.
        if (subMenuItem.isFriendsCircleRead() && subMenuItem.id.equalsIgnoreCase("social_friends_circle"))
        {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        if (subMenuItem.isMyselfRead() && subMenuItem.id.equalsIgnoreCase("social_myself"))
        {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        if (listener != null)
        {
            // The listener receives both group flags on every bind, not only when they change.
            listener.updateBottomMenu(friendsCircleRead, myselfRead);
        }

        // With an empty label, the icon and text size keep whatever a reused row had.
        if (subMenuItem.name == null || subMenuItem.name.length() <= 0)
        {
            holder.titleView.setText("");
        }
        else
        {
            holder.titleView.setText(subMenuItem.name);

            // iconRes 0 means no icon, so the view is removed from layout.
            if (subMenuItem.iconRes == 0)
            {
                holder.iconView.setVisibility(View.GONE);
            }
            else
            {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(subMenuItem.iconRes);
            }

            // font size chosen by screen width in pixels
            if (1080 <= ChangeSize.dm.widthPixels)
            {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, and getDimension already returns pixels,
                // so the size is applied unscaled. Widths 1080 and up use fhd, 801 to 1079 and 481
                // to 768 use hd, 769 to 800 use hd_notnature, 321 to 480 use sd, and 320 and below
                // use ld.
                holder.titleView.setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_fhd));
            }
            else if (800 < ChangeSize.dm.widthPixels
                    && ChangeSize.dm.widthPixels < 1080)
            {
                holder
                        .titleView
                        .setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_hd));
            }
            else if (768 < ChangeSize.dm.widthPixels
                    && ChangeSize.dm.widthPixels <= 800)
            {
                holder.titleView.setTextSize(0, activity.getResources().getDimension(
                        R.dimen.bottom_menu_font_size_hd_notnature));
            }
            else if (720 < ChangeSize.dm.widthPixels
                    && ChangeSize.dm.widthPixels <= 768)
            {
                holder.titleView
                        .setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_hd));
            }
            else if (480 < ChangeSize.dm.widthPixels
                    && ChangeSize.dm.widthPixels <= 720)
            {
                holder.titleView
                        .setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_hd));
            }
            else if (320 < ChangeSize.dm.widthPixels
                    && ChangeSize.dm.widthPixels <= 480)
            {
                holder.titleView
                        .setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_sd));
            }
            else if (320 >= ChangeSize.dm.widthPixels)
            {
                holder.titleView.setTextSize(0, activity.getResources().getDimension(R.dimen.bottom_menu_font_size_ld));
            }
        }
        return view;

    }

}
