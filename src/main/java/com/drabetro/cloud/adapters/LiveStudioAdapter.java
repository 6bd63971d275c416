/*
 * Renders each live-broadcast entry as a card in a list: poster avatar and name, like, share and
 * comment controls, publish time, optional reply and pinned marks, and text, image, video or audio
 * content. The adapter holds state that every row reads when it binds: the like map, the
 * pinned-entry map, the counters, the played-audio list and one tracked audio clip. Rows are
 * LiveItemView instances reused through getItemView, and bindData sets each part on every bind so
 * a recycled row takes on the new entry. Audio state and counts flow over EventBus in both
 * directions; the constructor registers the adapter, and unregisterEvents detaches it.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.LiveReplyCommentActivity;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.api.ApiRequest;
import com.drabetro.cloud.api.callback.LiveCommonCallback;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.EBLiveCountEntity;
import com.drabetro.cloud.entities.EBLiveShareEntity;
import com.drabetro.cloud.entities.EBLiveStateEntity;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.storage.LiveDataStore;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CircleImageView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each item is a LiveMetaDataEntity from the base adapter's items list; getItemView maps a
 * position to a reused LiveItemView.
 */
public class LiveStudioAdapter extends BaseListAdapter<LiveMetaDataEntity> {
    private Activity activity;
    private int liveId;
    private String title;
    private String contentId;
    private String shareSiteId;
    /**
     * Duration in seconds of the tracked clip, shown on that clip's row instead of the entry's own
     * duration.
     */
    private int audioDuration;
    /**
     * Liked state keyed by post id (metaData.getId()); a missing key counts as not liked. Replaced
     * by setLikesMap, and created lazily by markLiked after a like succeeds.
     */
    private HashMap<Integer, Boolean> likesMap;
    /**
     * Pixel sizes for the image grid, computed once in initSizes from the screen width.
     */
    private int maxImageWidth;
    private int imageSpacing;
    private int imageWidth;
    private int halfImageWidth;
    /**
     * Pinned entries keyed by publish id; an ordinary row whose publish id is a key collapses to
     * zero height.
     */
    private ArrayMap<Integer, LiveMetaDataEntity> topDataIndexs;
    /**
     * Studio mode sends post as the reply type, shows the ranking mark on replied entries and is
     * passed along with like requests.
     */
    private boolean isLiveStudio;
    /**
     * Counters set only from EBLiveCountEntity events in updateLiveCount and read by every row on
     * bind.
     */
    private int shareCount;
    private int likeCount;
    private int commentCount;
    /**
     * URLs of clips the user has started; a row whose clip is listed hides its unplayed indicator.
     */
    private ArrayList<String> playedAudioList;
    /**
     * Avatar options: icon_comment while loading, for empty URLs and on failure, with memory and
     * disk caching and RGB_565 bitmaps, which use two bytes per pixel instead of four.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_comment)
            .showImageForEmptyUri(R.drawable.icon_comment).showImageOnFail(R.drawable.icon_comment).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new SimpleBitmapDisplayer())
            .build();

    public LiveStudioAdapter(Activity activity, boolean isLiveStudio, int liveId,
                             String title, String contentId, String shareSiteId) {
        // activity must be set before initSizes, which reads the screen width and dimensions from
        // it; registerEvents runs last so events arrive only after the fields are filled.
        this.activity = activity;
        init(activity, null);
        this.isLiveStudio = isLiveStudio;
        this.liveId = liveId;
        this.title = title;
        this.contentId = contentId;
        this.shareSiteId = shareSiteId;
        initSizes();
        registerEvents();
    }

    /**
     * Replacing the map redraws all rows so the like icons match the new state.
     */
    public void setLikesMap(HashMap<Integer, Boolean> likesMap) {
        this.likesMap = likesMap;
        notifyDataSetChanged();
    }

    /**
     * Replacing the list redraws all rows so each unplayed indicator matches it.
     */
    public void setPlayedAudioList(ArrayList<String> playedList) {
        this.playedAudioList = playedList;
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates and saves the whole list through LiveDataStore on
     * each call, keyed by shareSiteId and contentId.
     */
    private void addPlayedAudio(String url) {
        if(playedAudioList == null) {
            playedAudioList = new ArrayList<String>();
        }
        playedAudioList.add(url);
        LiveDataStore.savePlayedAudios(context, shareSiteId, contentId, playedAudioList);
    }

    private void registerEvents() {
        // The bus calls updateAudioState for EBAudioUIEntity events and updateLiveCount for
        // EBLiveCountEntity events; the method names must match these strings.
        EventBus.getDefault().register(this, "updateAudioState", EBAudioUIEntity.class);
        EventBus.getDefault().register(this, "updateLiveCount", EBLiveCountEntity.class);
    }

    /**
     * The constructor registers the adapter, so it keeps receiving events until the owner calls
     * this.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    private void initSizes() {
        // Example: a 1080 px screen with 40dp = 120 px and 10dp = 30 px gives maxImageWidth 960, a
        // third cell (960 - 60) / 3 = 300 and a half cell (960 - 30) / 2 = 465.
        maxImageWidth = ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_40DP);
        imageSpacing = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        imageWidth = (maxImageWidth - 2 * imageSpacing) / 3;
        halfImageWidth = (maxImageWidth - imageSpacing) / 2;
    }

    /**
     * One clip is tracked across all rows: its URL and whether it is playing. Only the row whose
     * clip URL equals playingAudioUrl shows the stored duration and a stop icon.
     */
    private String playingAudioUrl = null;
    private boolean audioPlaying = false;

    public void updateAudioState(EBAudioUIEntity entity) {
        // Only the end-of-playback command is handled; it clears the tracked clip so that every
        // row falls back to its play icon and its own duration when redrawn.
        if (entity.cmdType == AudioPlayerType.SERVICE_AUDIO_OVER) {
            playingAudioUrl = null;
            audioPlaying = false;
            this.notifyDataSetChanged();
        }
    }

    public void updateLiveCount(EBLiveCountEntity entity) {
        // A value of -1 in any field means no change, so partial updates keep the old value; share
        // 7, like -1, comment 3 leaves likeCount as it was.
        shareCount = entity.shareCount == -1 ? shareCount : entity.shareCount;
        likeCount = entity.likeCount == -1 ? likeCount : entity.likeCount;
        commentCount = entity.commentCount == -1 ? commentCount : entity.commentCount;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        LiveItemView holderView;
        // Reuses the recycled row only when it is a LiveItemView and otherwise builds a new one;
        // bindData sets each view's visibility in both branches because of this reuse.
        if (convertView instanceof LiveItemView) {
            holderView = (LiveItemView) convertView;
        } else {
            holderView = new LiveItemView(context);
        }
        holderView.bindPosition(position);
        return holderView;
    }

    private boolean isToday(String date) {
        // Compares against today's date in the device's default time zone in yyyy-MM-dd form, so
        // the entry date must use the same pattern; a null or differently formatted date never
        // matches.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        return today.equals(date);
    }

    private String formatPublishTime(String publish) {
        long time;
        // publish is read as seconds since the epoch; text that does not parse as a long is
        // returned unchanged, and a number is multiplied by 1000 into milliseconds before friendly
        // formatting.
        try {
            time = Long.parseLong(publish);
        } catch (Exception e) {
            return publish;
        }
        publish = TimerUtils.friendly_time_live(context, time * 1000);
        return publish;
    }

    public static String formatDuration(int duration) {
        // Seconds to HH:MM:SS: 3725 gives hour 1, min 62 then 62 % 60 = 2, sec 5, so 01:02:05.
        // Hours do not wrap, so 90000 seconds prints 25:00:00.
        int hour = duration / 3600;
        int min = duration / 60;
        int sec = duration % 60;
        min = min % 60;
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * Does not call notifyDataSetChanged, so rows collapse or reappear only on the next bind or
     * refresh.
     */
    public void setTopDataIndexs(ArrayMap<Integer, LiveMetaDataEntity> topDataIndexs) {
        this.topDataIndexs = topDataIndexs;
    }

    public ArrayMap<Integer, LiveMetaDataEntity> getTopDataIndexs() {
        return topDataIndexs;
    }

    private boolean isTopItem(LiveMetaDataEntity metaData) {
        // Keyed by publish id, not by the post id used for likes; with no map set, nothing counts
        // as pinned.
        return topDataIndexs != null ? topDataIndexs.containsKey(metaData.getPublishid()) : false;
    }

    /**
     * One card view, inflated from live_studio_layout; the same class also renders the nested
     * reply card inside replyContainer.
     */
    public class LiveItemView extends LinearLayout {
        private CircleImageView avatarView;
        private TextView userNameView;
        private TextView userTypeView;
        private View countLayout;
        private TextView likeIcon;
        private TextView likeCountView;
        private TextView shareIcon;
        private TextView shareCountView;
        private TextView commentIcon;
        private TextView commentCountView;
        private TextView publishedView;
        private ImageView markView;
        private TextView contentView;
        private LinearLayout imageLayout;
        private ImageView videoThumbView;
        private RelativeLayout videoLayout;
        private RelativeLayout audioLayout;
        private TextView audioImageView;
        private TextView audioLengthView;
        private TextView audioPlayView;
        private FrameLayout replyContainer;
        private LinearLayout rootLayout;
        private TextView messageTimeView;
        private TextView audioIndicatorView;
        private View timeLayout;
        private View timelineLine;
        private View timelineShortLine;
        private View contentCardLayout;
        private View contentLayout;

        public LiveItemView(Context context) {
            super(context);
            // Inflating with this as parent attaches the layout under this LinearLayout; the share
            // and comment glyphs are styled once here, while the like and audio glyphs change on
            // each bind.
            LayoutInflater.from(context).inflate(R.layout.live_studio_layout, this);
            avatarView = (CircleImageView) findViewById(R.id.live_item_avatar);
            userNameView = (TextView) findViewById(R.id.live_item_user_name);
            userTypeView = (TextView) findViewById(R.id.live_item_user_type_name);
            countLayout = findViewById(R.id.live_item_count_layout);
            likeIcon = (TextView) findViewById(R.id.live_like_icon); // 点赞
            likeCountView = (TextView) findViewById(R.id.live_like_count); // 点赞数
            shareIcon = (TextView) findViewById(R.id.live_share_icon); // 分享
            BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, shareIcon,
                    R.string.text_icon_share2, R.color.color_666666, true);
            shareCountView = (TextView) findViewById(R.id.live_share_count);
            commentIcon = (TextView) findViewById(R.id.live_comment_icon); // 评论
            BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, commentIcon,
                    R.string.text_icon_comment2, R.color.color_666666, true);
            commentCountView = (TextView) findViewById(R.id.live_comment_count);
            publishedView = (TextView) findViewById(R.id.live_item_published);
            markView = (ImageView) findViewById(R.id.live_item_mark);
            contentView = (TextView) findViewById(R.id.live_item_content);
            imageLayout = (LinearLayout) findViewById(R.id.live_item_image_layout);
            videoThumbView = (ImageView) findViewById(R.id.live_item_video_thumb);
            videoLayout = (RelativeLayout) findViewById(R.id.live_item_video_layout);
            audioLayout = (RelativeLayout) findViewById(R.id.live_item_audio_layout);
            audioImageView = (TextView) findViewById(R.id.live_item_audio_image);
            audioLengthView = (TextView) findViewById(R.id.live_item_audio_length);
            audioPlayView = (TextView) findViewById(R.id.live_audio_play);
            replyContainer = (FrameLayout) findViewById(R.id.live_item_reply);
            rootLayout = (LinearLayout) findViewById(R.id.live_item_root);
            messageTimeView = (TextView) findViewById(R.id.live_message_time_day);
            audioIndicatorView = (TextView) findViewById(R.id.live_audio_indicator);
            timeLayout = findViewById(R.id.live_time_layout);
            timelineLine = findViewById(R.id.live_timeline_line);
            timelineShortLine = findViewById(R.id.live_timeline_short_line);
            contentCardLayout = findViewById(R.id.live_content_card_layout);
            contentLayout = findViewById(R.id.live_content_layout);
        }

        public void bindPosition(int position) {
            // Ordinary list rows bind as neither pinned nor reply.
            final LiveMetaDataEntity metaData = items.get(position);
            bindItem(metaData, false);
        }

        public void bindItem(final LiveMetaDataEntity metaData, boolean isTop) {
            bindData(metaData, isTop, false);
        }

        public void bindData(final LiveMetaDataEntity metaData, boolean isTop, boolean isReplyItem) {
            if (metaData == null) {
                return;
            }

            // A pinned entry reached as an ordinary row is collapsed to zero height and hidden, so
            // it shows only where bound with isTop true; the else branch restores full size
            // because the view may come back from a collapsed row.
            if(!isTop && !isReplyItem && isTopItem(metaData)) {
                setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                rootLayout.setVisibility(View.GONE);
            } else {
                setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootLayout.setVisibility(View.VISIBLE);
            }
            // A reply card drops the avatar, counters and timeline and uses the reply background
            // with no padding; the main-card branch restores all of them for recycled views.
            if (isReplyItem) {
                avatarView.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                messageTimeView.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                timelineLine.setVisibility(View.GONE);
                contentCardLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_reply_shape));
                contentLayout.setBackgroundColor(Color.WHITE);
                contentLayout.setPadding(0, 0, 0, 0);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
                messageTimeView.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                timelineLine.setVisibility(View.VISIBLE);
                contentCardLayout.setBackgroundColor(Color.WHITE);
                contentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
                contentLayout.setPadding(0, 0, imageSpacing, 0);
                // The tag holds the avatar URL this recycled view already shows, so the image
                // loads only when the URL changes.
                String prevAvatar = (String) avatarView.getTag(R.id.live_item_avatar);
                if (prevAvatar == null || !prevAvatar.equals(metaData.getAvatar())) {
                    ImageLoaderUtils.loadImage(context, metaData.getAvatar(), avatarView, R.drawable
                            .icon_comment, imageOptions);
                    avatarView.setTag(R.id.live_item_avatar, metaData.getAvatar());
                }
            }

            // Three cases: an empty date hides the day label and shows the short timeline line;
            // today's date hides both; any other date shows the date text without the short line.
            if (TextUtils.isEmpty(metaData.date) || isToday(metaData.date)) {
                messageTimeView.setVisibility(View.GONE);
                if (isToday(metaData.date)) {
                    timelineShortLine.setVisibility(View.GONE);
                } else {
                    timelineShortLine.setVisibility(View.VISIBLE);
                }
            } else {
                messageTimeView.setText(metaData.date);
                timelineShortLine.setVisibility(View.GONE);
            }

            userNameView.setText(metaData.getName());
            // A null or empty type name hides the badge.
            String typeName = TextUtils.isEmpty(metaData.getType_name()) ? "" : metaData
                    .getType_name();
            if ("".equals(typeName)) {
                userTypeView.setVisibility(View.GONE);
            } else {
                userTypeView.setVisibility(View.VISIBLE);
                userTypeView.setText(typeName);
            }
            // count
            if (shareCount > 0) {
                shareCountView.setVisibility(View.GONE);
                shareCountView.setText("" + shareCount);
            } else {
                shareCountView.setVisibility(View.GONE);
            }
            // Share taps post the entry text on the bus for the screen to handle.
            shareIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EBLiveShareEntity(metaData.getText()));
                }
            });
            if (likeCount > 0) {
                likeCountView.setVisibility(View.GONE);
                likeCountView.setText("" + likeCount);
            } else {
                likeCountView.setVisibility(View.GONE);
            }

            // Click order: an already liked post only re-applies the checked icon and shows a
            // toast; a logged-in user sends a like request; otherwise the entry is marked unliked
            // and the login dialog opens.
            likeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLiked(metaData)) {
                        setLikeIcon(likeIcon, true);
                        ToastUtils.show(activity, getResources().getString(R.string.live_no_more_digg));
                    } else if (ActivityUtils.isLogin(activity)) {
                        digg(metaData);
                    } else {
                        metaData.setLiked(false);
                        setLikeIcon(likeIcon, false);
                        showLoginDialog();
                    }
                }
            });
            // The icon reflects likesMap at bind time; a like that succeeds or is refused as a
            // repeat updates the map.
            setLikeIcon(likeIcon, isLiked(metaData));
            commentCountView.setVisibility(View.GONE);
            // Opens the reply screen with request code 500; rtype is post in studio mode and
            // comment otherwise, and rid and reply_nick identify the entry being answered.
            commentIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LiveReplyCommentActivity.class);
                    intent.putExtra("liveid", liveId);
                    intent.putExtra("rtype", isLiveStudio ? "post" : "comment");
                    intent.putExtra("rid", metaData.getId());
                    intent.putExtra("reply_nick", metaData.getName());
                    activity.startActivityForResult(intent, 500);
                }
            });

            publishedView.setText(formatPublishTime(metaData.getPublished_ts()));

            // A reply card never shows a mark or its own reply, so replies nest only one level
            // deep.
            if (isReplyItem) {
                markView.setVisibility(View.GONE);
                replyContainer.setVisibility(View.GONE);
            } else {
                // reply
                if (metaData.getReplied() != null) {
                    // Mark rules: a replied entry gets the ranking icon in studio mode, a pinned
                    // entry gets the top icon, which replaces it, and an entry that is neither
                    // pinned nor replied hides the mark.
                    if (isLiveStudio) {
                        markView.setVisibility(View.VISIBLE);
                        markView.setImageResource(R.drawable.all_media_live_ranking);
                    } else {
                        markView.setVisibility(View.GONE);
                    }
                    bindReplyItem(replyContainer, metaData.getReplied());
                } else {
                    replyContainer.setVisibility(View.GONE);
                }
                if (isTop) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setImageResource(R.drawable.all_media_live_top);
                }
                if (!isTop && metaData.getReplied() == null) {
                    markView.setVisibility(View.GONE);
                }
            }

            // content
            if (TextUtils.isEmpty(metaData.getText())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(metaData.getText());
            }
            // images
            if ("image".equals(metaData.getMediatype())
                    && metaData.getImages() != null
                    && metaData.getImages().size() != 0) {
                // Images need mediatype image and a non-empty list; bindImages picks a single
                // scaled image or a grid.
                imageLayout.setVisibility(View.VISIBLE);
                bindImages(imageLayout, metaData.getImages(), isReplyItem);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
            // video
            if ("video".equals(metaData.getMediatype()) && metaData.getMdaddr() != null &&
                    !TextUtils.isEmpty(metaData.getMdaddr().getUrl())) {
                // Video needs mediatype video and a non-empty media URL; the thumb tag keeps a
                // recycled view from reloading the same thumbnail.
                videoLayout.setVisibility(View.VISIBLE);
                String prevThumb = (String) videoThumbView.getTag(R.id.live_item_video_thumb);
                if (prevThumb == null || !prevThumb.equals(metaData.getMdaddr().getThumb())) {
                    ImageLoaderUtils.loadImage(context, metaData.getMdaddr().getThumb(), videoThumbView,
                            R.drawable.loading_big_default_bg, ImageOptionsUtils.getListOptions(2));
                    videoThumbView.setTag(R.id.live_item_video_thumb, metaData.getMdaddr().getThumb());
                }
                // Tapping plays the entry's media URL, titled with the adapter's title.
                videoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LiveVideoPalyActivity.class);
                        intent.putExtra("url", metaData.getMdaddr().getUrl());
                        intent.putExtra("title", LiveStudioAdapter.this.title);
                        context.startActivity(intent);
                    }
                });
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            // audio
            if ("audio".equals(metaData.getMediatype()) && metaData.getMdaddr() != null && !TextUtils.isEmpty(metaData.getMdaddr().getUrl())) {
                // Audio uses the same media-address check; bindAudio reads the shared playing
                // state.
                audioLayout.setVisibility(View.VISIBLE);
                bindAudio(metaData.getMdaddr());
            } else {
                audioLayout.setVisibility(View.GONE);
            }

            // Reply cards sit on white, main cards on the f0f0f0 list colour.
            if (isReplyItem) {
                rootLayout.setBackgroundColor(Color.WHITE);
            } else {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            }
        }

        private void bindAudio(final LiveCommonEntity entity) {
            // The unplayed indicator shows until the clip's URL is in playedAudioList.
            if(playedAudioList != null && playedAudioList.contains(entity.getUrl())) {
                audioIndicatorView.setVisibility(View.GONE);
            } else {
                audioIndicatorView.setVisibility(View.VISIBLE);
            }
            // Only the tracked clip's row shows the stored duration, with a stop icon while it
            // plays; every other row shows its own duration and a play icon.
            if (entity.getUrl().equals(playingAudioUrl)) {
                audioLengthView.setText(formatDuration(audioDuration));
                setAudioIcon(!audioPlaying);
            } else {
                audioLengthView.setText(formatDuration(entity.getDuration()));
                setAudioIcon(true);
            }

            audioLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tracked clip toggles pause and resume through the audio service
                    // bus, and resume also posts live state 1. Tapping another clip starts it,
                    // makes it the tracked clip and records it as played.
                    if (entity.getUrl().equals(playingAudioUrl)) {
                        if (audioPlaying) {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PAUSE));
                            setAudioIcon(true);
                        } else {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RESUME_PLAYING));
                            EventBus.getDefault().post(new EBLiveStateEntity(1));
                            setAudioIcon(false);
                        }
                        audioPlaying = !audioPlaying;
                    } else {
                        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, new
                                EBAudioItemEntity(entity.getUrl(), entity.getDuration() + "")));
                        EventBus.getDefault().post(new EBLiveStateEntity(1));
                        playingAudioUrl = entity.getUrl();
                        audioDuration = entity.getDuration();
                        audioPlaying = true;
                        setAudioIcon(false);
                        audioIndicatorView.setVisibility(View.GONE);
                        addPlayedAudio(entity.getUrl());
                    }
                    // Redraws all rows so the previously tracked clip's row returns to its play
                    // icon.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * true (a paused or idle clip) draws the text_icon_video_play glyph and false (a playing
         * clip) draws text_icon_video_stop. The status icon is the same either way.
         */
        private void setAudioIcon(boolean showPlay) {
            if (showPlay) {
                BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, audioImageView, R.string.text_icon_audio_status, R.color.color_999999, true);
                BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, audioPlayView, R.string.text_icon_video_play, R.color.color_cf0505, true);
            } else {
                BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, audioImageView, R.string.text_icon_audio_status, R.color.color_999999, true);
                BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, audioPlayView, R.string.text_icon_video_stop, R.color.color_cf0505, true);
            }
        }

        /**
         * Liked shows the checked glyph in color_d92f44, unliked the unchecked glyph in grey; a
         * null view is ignored.
         */
        private void setLikeIcon(TextView liveLikeIcon, boolean liked) {
            if (liveLikeIcon != null) {
                if (liked) {
                    BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, liveLikeIcon,
                            R.string.text_icon_like_checked, R.color.color_d92f44, true);
                } else {
                    BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, liveLikeIcon,
                            R.string.text_icon_like_unchecked, R.color.color_666666, true);
                }
            }
        }

        private boolean isLiked(LiveMetaDataEntity metaData) {
            // A missing map and a missing id both mean not liked; the Boolean is unboxed only
            // after the null check.
            return likesMap != null && likesMap.get(metaData.getId()) != null ? likesMap.get
                    (metaData.getId()) : false;
        }

        private void markLiked(LiveMetaDataEntity metaData) {
            // The map is created lazily so a like works even if setLikesMap was never called.
            if (likesMap == null) {
                likesMap = new HashMap<>();
            }
            likesMap.put(metaData.getId(), true);
        }

        private void showLoginDialog() {
            // Alert with no title, the please-login message and a login button; confirming opens
            // the login screen, while the other button only dismisses.
            DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(
                    R.string.please_login), activity.getString(R.string.login), null, new
                    DialogUtils.OnAlertDialogListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        private void digg(final LiveMetaDataEntity metaData) {
            // Sends the like with site, content and live ids, the member id and the post id as
            // text; isLiveStudio is passed through to the request.
            final int postId = metaData.getId();
            ApiRequest.getInstance().diggLivePost(activity, shareSiteId,
                    contentId, liveId, AccountUtils.getMemberId(activity),
                    "" + postId, isLiveStudio, new LiveCommonCallback() {
                        @Override
                        public void onFailure(String error) {
                            // The server error can not digg again means the post was already
                            // liked, so it is marked liked locally and the list redraws; any other
                            // error is shown as a toast.
                            if ("can not digg again".equals(error)) {
                                metaData.setLiked(true);
                                markLiked(metaData);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.show(activity, error);
                            }
                        }

                        @Override
                        public void onSuccess(LiveCommonEntity entity) {
                            // A success counts only when the entity is present and the check on
                            // its stat URL passes; then the like is kept in memory, saved per
                            // site, member, content and live id, the stat URL is requested, and
                            // live state 3 is posted.
                            if (entity != null && !com.a.a.a.a.e.a(entity.getStaturl())) {
                                metaData.setLiked(true);
                                markLiked(metaData);
                                LiveDataStore.saveLikes(context, shareSiteId, AccountUtils.getMemberId(activity), contentId, liveId, likesMap);
                                AsyncHttpClient client = new AsyncHttpClient(
                                        "http://m.api.newsapp.example/v2/".startsWith("https"));
                                client.get(activity, entity.getStaturl(), new com.loopj.android.http.h());
                                EventBus.getDefault().post(new EBLiveStateEntity(3));
                            }
                        }
                    });
        }

        /**
         * Each bind rebuilds the reply card: old children are removed and a fresh LiveItemView is
         * bound as a reply, which hides its own reply container.
         */
        private void bindReplyItem(FrameLayout live_item_reply, LiveMetaDataEntity metaData) {
            if (metaData != null) {
                live_item_reply.setVisibility(View.VISIBLE);
                live_item_reply.removeAllViews();
                LiveItemView view = new LiveItemView(context);
                view.bindData(metaData, false, true);
                live_item_reply.addView(view);
            }
        }

        /**
         * Tag keys for up to nine grid slots; slots past the ninth get no thumb tag.
         */
        private final int[] imageViewIds = {
                R.id.image1,
                R.id.image2,
                R.id.image3,
                R.id.image4,
                R.id.image5,
                R.id.image6,
                R.id.image7,
                R.id.image8,
                R.id.image9,
        };

        /**
         * A single image keeps its aspect ratio within maxImageWidth, and its preview opens a
         * one-item list at index 0.
         */
        private void bindSingleImage(LinearLayout layout, final LiveCommonEntity image) {
            final ArrayList<String> photos = new ArrayList<>();
            photos.add(image.getUrl());
            layout.removeAllViews();
            final ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            imageView.setMaxWidth(maxImageWidth);
            imageView.setAdjustViewBounds(true);
            layout.addView(imageView);
            imageLoader.displayImage(image.getUrl(), imageView, ImageOptionsUtils
                    .getListOptions(2), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int h = bitmap.getHeight();
                    int w = bitmap.getWidth();
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // Images no taller than three widths fill maxImageWidth: 800x600 at width 960
                    // gets height 720. Taller ones are capped at three widths high: 300x1200 gets
                    // height 2880 and width 720.
                    if (h < w * 3) {
                        lp.width = maxImageWidth;
                        lp.height = (int) (lp.width * ((float) h / w));
                    } else {
                        lp.height = maxImageWidth * 3;
                        lp.width = (int) (lp.height * ((float) w / h));
                    }
                    imageView.setLayoutParams(lp);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicPreviewActivity.class);
                    intent.putStringArrayListExtra("photoList", photos);
                    intent.putExtra("index", 0);
                    AnimationUtil.setActivityAnimation(activity, 0);
                    context.startActivity(intent);
                }
            });
        }

        private void bindImages(LinearLayout layout, List<LiveCommonEntity> images, boolean reply) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layout.setLayoutParams(lp);
            // One image goes through bindSingleImage; otherwise the thumbnails go into square
            // cells.
            if (images.size() == 1) {
                bindSingleImage(layout, images.get(0));
            } else {
                final ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    photos.add(images.get(i).getUrl());
                }
                layout.removeAllViews();
                LinearLayout itemLayout = null;
                // Two or four images use two columns, any other count three. Reply cards shrink
                // the cells: with imageSpacing 30, half 465 becomes 435 and third 300 becomes 300
                // - 60 / 3 = 280.
                boolean half = images.size() == 2 || images.size() == 4;
                int width = half ? (reply ? halfImageWidth - imageSpacing : halfImageWidth) : (reply ? imageWidth - 2 * imageSpacing / 3 : imageWidth);
                int sep = half ? 2 : 3;
                for (int i = 0; i < images.size(); i++) {
                    // A new row starts at every sep-th image; rows after the first get a top
                    // margin of imageSpacing and are one cell tall.
                    if (i % sep == 0) {
                        itemLayout = new LinearLayout(activity);
                        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams infoLayoutLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, width);
                        if (i == 0) {
                            infoLayoutLp.setMargins(0, 0, 0, 0);
                        } else {
                            infoLayoutLp.setMargins(0, imageSpacing, 0, 0);
                        }
                        itemLayout.setLayoutParams(infoLayoutLp);
                        layout.addView(itemLayout);
                    }
                    ImageView imgView = new ImageView(activity);
                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(width, width);
                    // In two columns the right cell gets a left margin; in three columns the
                    // middle cell (indices 1, 4, 7) gets margins on both sides.
                    if (half && i % 2 == 1) {
                        imgLp.setMargins(imageSpacing, 0, 0, 0);
                    } else if (i % 3 == 1) {
                        imgLp.setMargins(imageSpacing, 0, imageSpacing, 0);
                    } else {
                        imgLp.setMargins(0, 0, 0, 0);
                    }
                    imgView.setLayoutParams(imgLp);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (itemLayout != null) {
                        itemLayout.addView(imgView);
                    }
                    // Grid cells show the thumbnail, while the preview receives the full URLs
                    // collected in photos.
                    String imgUrl = images.get(i).getThumb();
                    String prevThumb = null;
                    if (i < imageViewIds.length) {
                        prevThumb = (String) imgView.getTag(imageViewIds[i]);
                    }
                    if (prevThumb == null || !prevThumb.equals(imgUrl)) {
                        ImageLoaderUtils.loadImage(context, imgUrl, imgView, R.drawable
                                .loading_big_default_bg, ImageOptionsUtils.getListOptions(2));
                        if (i < imageViewIds.length) {
                            imgView.setTag(imageViewIds[i], imgUrl);
                        }
                    }
                    // The index is copied into a final so each click opens the preview at its own
                    // image.
                    final int index = i;
                    imgView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PicPreviewActivity.class);
                            intent.putStringArrayListExtra("photoList", photos);
                            intent.putExtra("index", index);
                            AnimationUtil.setActivityAnimation(activity, 0);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
