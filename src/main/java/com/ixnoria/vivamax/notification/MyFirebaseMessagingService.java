/*
 * Turns incoming push messages into system notifications that open SplashActivity, after first
 * offering each message and each new token to SmartPush. A message SmartPush does not claim has
 * its data map turned into a ContentBean when it carries a contentId, into a NetcoreNotification
 * parsed from the smtPayload JSON, or into null. checkThumbnail then picks an image URL from that
 * object and, when there is one, loads it with Glide on the main thread before calling
 * buildNotification with the bitmap, or with null if there is no URL or the load fails.
 * buildNotification fills in title, body and click target, drops the message if either text is
 * empty, and posts it on one high-importance channel.
 */
package com.ixnoria.vivamax.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pritanor.android.smartechpush.SmartPush;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.NetcoreNotification;
import com.ixnoria.vivamax.utils.ChangeLanguageHelper;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "FCMService";

    private boolean isFromBraze;

    /**
     * One id is shared by the channel created on Android O and later and by every builder, so the
     * two must stay equal.
     */
    private final String NOTIFICATION_CHANNEL_ID = "com.ixnoria.vivamax";

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Each refreshed token is handed to SmartPush, which gets the service through a
        // WeakReference.
        SmartPush.getInstance(new WeakReference<>(this)).setDevicePushToken(s);
    }

    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        // SmartPush returns true when it takes the message itself; the app builds its own
        // notification only when it returns false.
        boolean isSmartechData = SmartPush.getInstance(new WeakReference<>(this)).handleRemotePushNotification(remoteMessage);
        if (!isSmartechData) {
            initNotification(remoteMessage);
        }
    }

    private void initNotification(final RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LogUtils.d(TAG, 	"key: " + entry.getKey() + "   value: " + entry.getValue());
        }
        // The result may be a ContentBean, a NetcoreNotification or null, and later steps branch
        // on its runtime type.
        final Object contentBean = buildContentBean(map);
        checkThumbnail(contentBean, map);
    }

    private Object buildContentBean(Map<String, String> map) {
        Object contentBean = null;
        // A contentId key wins: if it is present, smtPayload is ignored even when also sent, and
        // any missing key leaves its field null.
        if (map.get("contentId") != null) {
            ContentBean cb = new ContentBean();
            cb.setContentId(map.get("contentId"));
            cb.setTitle(map.get("title"));
            cb.setDescription(map.get("description"));
            cb.setImageLandscape(map.get("imageLandscape"));
            cb.setImagePortrait(map.get("imagePortrait"));
            cb.setContentType(map.get("contentType"));

            contentBean = cb;
        } else if (map.get("smtPayload") != null) {
            String jsonText = map.get("smtPayload");

            // The JSON payload is parsed and returned at once, with no fields copied from the map.
            return new Gson().fromJson(jsonText, NetcoreNotification.class);
        }

        // Null here means neither contentId nor smtPayload was present.
        return contentBean;
    }

    private void checkThumbnail(Object contentBean, final Map<String, String> map) {
        // With no bean there is no image to fetch, so the notification uses the map's raw title
        // and description.
        if (contentBean == null) {
            buildNotification(contentBean, map, null);
        } else {
            String imageUrl = "";
            // A NetcoreNotification supplies its media URL; a ContentBean supplies its landscape
            // image, and the portrait image is never used here.
            if (contentBean instanceof NetcoreNotification) {
                imageUrl = ((NetcoreNotification) contentBean).getMediaUrl();
            } else {
                imageUrl = ((ContentBean) contentBean).getImageLandscape();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                buildNotification(contentBean, map, null);
            } else {
                final String finalImage = imageUrl;
                // Glide's into() must run on the main thread, while onMessageReceived runs on a
                // background thread, so the load is posted to the main looper; buildNotification
                // therefore runs on the main thread in this branch only.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getBaseContext())
                                .load(finalImage)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // The drawable is converted because BigPictureStyle takes
                                        // a Bitmap.
                                        buildNotification(contentBean, map, GlideUtils.drawableToBitmap(resource));
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed download still shows the notification, just
                                        // without a picture.
                                        buildNotification(contentBean, map, null);
                                    }
                                });
                    }
                });
            }
        }
    }

    private void buildNotification(Object contentBean, Map<String, String> map, Bitmap resource) {
        // These map values are the defaults and are replaced below for a NetcoreNotification.
        String title = map.get("title");
        String body = map.get("description");
        // The cast keeps the low 32 bits of the millisecond clock, so the value may be negative;
        // it is both the PendingIntent request code and the notification id, so a new message adds
        // a notification rather than replacing the last one, unless two arrive in the same
        // millisecond.
        int requestCode = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // PendingIntents are matched on action and data but not extras, so a unique action such as
        // notification_click_123456 stops FLAG_UPDATE_CURRENT from overwriting an earlier
        // notification's contentId.
        intent.setAction("notification_click_" + requestCode);
        if (contentBean instanceof ContentBean) {
            intent.putExtra("contentId", contentBean == null ? "" : ((ContentBean) contentBean).getContentId());
            intent.putExtra("contentType", contentBean == null ? "" : ((ContentBean) contentBean).getContentType());
        } else if (contentBean instanceof NetcoreNotification) {
            String deeplink = ((NetcoreNotification) contentBean).getDeeplink();
            // The deeplink becomes the intent data only when it is non-empty.
            if (!TextUtils.isEmpty(deeplink)) intent.setData(Uri.parse(deeplink));

            title = ((NetcoreNotification) contentBean).getTitle();
            body = ((NetcoreNotification) contentBean).getBody();
        }
        // A message with an empty title or body is dropped silently, even after an image was
        // downloaded.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) return;

        PendingIntent pendingIntent = null;
        // From O on the intent is marked immutable; Android 12 and later reject a PendingIntent
        // that states neither mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The delay is 0 ms, then vibrate 1000, pause 1000, vibrate 1000; on O and later the
        // channel's own pattern and sound apply instead.
        long[] pattern = {0, 1000, 1000, 1000};

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset settings the device
            // already holds for it, so later edits here do not reach existing installs.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "channel_name", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(getColor(R.color.colorGray6));
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setVibrate(pattern);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBuilder.setSmallIcon(R.drawable.ic_logo_notification);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        }

        // The expanded picture style is added only when a bitmap arrived.
        if (resource != null) {
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
            bigPicture.setBigContentTitle(title);
            bigPicture.setSummaryText(body);
            bigPicture.bigPicture(resource);
            notificationBuilder.setStyle(bigPicture);
        }
        Notification notification = notificationBuilder.build();
        if (notificationManager != null) {
            try {
                // A failure to post is printed and swallowed, so the service keeps running.
                notificationManager.notify(requestCode, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The newly attached base context is passed to ChangeLanguageHelper after super, so the
        // service already holds it.
        ChangeLanguageHelper.attach(base);
    }
}
