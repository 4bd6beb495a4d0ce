/*
 * Turns incoming push messages about a match into system notifications. onMessageReceived drops a
 * message that lacks pid or mid, or whose match is not subscribed, and then checks the user's
 * notification setting. sendNotification records a finished match when sts is "2" and sets up the
 * channel on Android O. Next, setAndSendNotification builds one or two notifications from the
 * bundle and posts each one. Tapping a notification opens the detail screen for the sport named by
 * spc. Titles come from the sco JSON and msg, the text comes from tms, and det can override that
 * text.
 */
package daltefen.livefootball.broadcast;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.activities.basket.BasketDetailActivity;
import daltefen.livefootball.ui.activities.cricket.CricketDetailActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyDetailActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerDetailActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;
import daltefen.livefootball.ui.activities.tennis.TennisDetailActivity;
import daltefen.livefootball.ui.utils.PreferencesUtils;
import daltefen.livefootball.utils.VersionUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends GcmListenerService {

    /**
     * Assigned in sendNotification, so createNotificationChannel and setAndSendNotification must
     * only run after that assignment.
     */
    private NotificationManager mNotificationManager;
    private static final String TAG = GcmIntentService.class.getSimpleName();
    /**
     * Each notification is posted under a fresh random id, so a new one does not replace an
     * earlier one.
     */
    private Random randomGenerator = new Random();
    /**
     * Used both for the channel and for every builder, so posted notifications land in that
     * channel on Android O and later.
     */
    public static final String channelId = "livescore_channel_01";


    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // Subscription is checked first; the user's global notification switch is checked after
        // it.
        if (canWeShowNotification(bundle)) {
            try {
                // If reading the preference throws, the catch below still shows the notification.
                if (PreferencesUtils.areNotificationsEnable(getApplicationContext())) {
                    sendNotification(bundle);
                }
            } catch (Exception ex) {
                sendNotification(bundle);
            }
        }
    }

    /**
     * Runs before every notification. Android updates only the name and description of a channel
     * that already exists, so the lights and vibration set here take effect when the channel is
     * first created.
     */
    @TargetApi(26)
    private void createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, "LiveScore", importance);
        channel.setDescription("LiveScore notifications");
        channel.enableLights(PreferencesUtils.isLightEnable(getApplicationContext()));
        channel.setLightColor(Color.BLUE);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        // After the pattern, which turns vibration on by itself.
        channel.enableVibration(PreferencesUtils.isVibrationEnable(getApplicationContext()));
        mNotificationManager.createNotificationChannel(channel);
    }


    /**
     * Needs both pid and mid. For pid "12" and mid "345", it looks up the subscription key
     * "12-345". When no subscription is stored at all, every match with both keys passes.
     */
    private boolean canWeShowNotification(Bundle bundle) {
        boolean result;
        if (bundle.containsKey("pid") && bundle.containsKey("mid")) {
            if (CacheSingleton.getInstance().isNotificationSet()) {
                String matchId = "" + bundle.getString("pid") + "-" + bundle.getString("mid");
                result = CacheSingleton.getInstance().isNotificationSubscribed(matchId);
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void sendNotification(Bundle bundle) {
        // Must be fetched before the channel is created and notifications are posted, since both
        // use this field.
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (VersionUtils.hasO()) {
            createNotificationChannel();
        }
        try {
            String sts = null;
            if (bundle.containsKey("sts")) {
                sts = bundle.getString("sts");
            }
            // If pid or mid does not parse as a number, the exception skips setAndSendNotification
            // as well, so no notification is shown.
            if (sts != null && sts.equals("2")) {
                int pid = Integer.parseInt(bundle.getString("pid"));
                long mid = Long.parseLong(bundle.getString("mid"));
                GCMNotificationSingleton.getInstance(getApplicationContext()).setFinishedNotification(mid, pid);
            }
            setAndSendNotification(bundle);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    private void setAndSendNotification(Bundle bundle) {
        Intent intent = getMatchDetailSportIntent(bundle);
        // The request code comes from the current time cast to int, so each PendingIntent stays
        // distinct. FLAG_UPDATE_CURRENT replaces the extras if two requests happen to share a
        // code.
        PendingIntent contentIntent =
                PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // If building any one of them throws, none of the notifications is posted.
            List<NotificationCompat.Builder> builders = createNotificationsDependSport(bundle);
            for (NotificationCompat.Builder builder : builders) {
                Notification notification = builder
                        .setContentIntent(contentIntent)
                        .setChannelId(channelId)
                        .build();
                int randomInt = randomGenerator.nextInt();
                mNotificationManager.notify(randomInt, notification);

            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Starts with the plain home-screen intent. If spc is missing or not numeric, that intent is
     * returned without match extras. For an unknown sport number, getIntent also gives the home
     * screen, but with the extras added.
     */
    private Intent getMatchDetailSportIntent(Bundle bundle) {
        Intent intent = new Intent(this, SoccerHomeActivity.class);
        try {
            int sportId = Integer.parseInt(bundle.getString("spc"));
            String pid = bundle.getString("pid");
            String mid = bundle.getString("mid");
            String pidMidMatchId = "" + pid + "-" + mid;
            String countryCode = bundle.getString("ccd");
            intent = getIntent(sportId, getApplicationContext());
            intent.putExtra("match_id", pidMidMatchId);
            intent.putExtra("flag_code", countryCode);
            intent.putExtra("isOpenFromNotification", true);
            // Reuses an existing instance of the target activity and clears the activities above
            // it, so it does not stack a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception ex) {
            // falls back to the home screen intent
        }
        return intent;
    }

    /**
     * Builds the main notification's title from sco alone when msg is absent, or from msg combined
     * with the score when msg is present. Tennis with both msg and sco puts an extra score
     * notification ahead of the main one. The text is tms unless det overrides it. Any parse error
     * is wrapped and rethrown, so setAndSendNotification then posts nothing.
     */
    private List<NotificationCompat.Builder> createNotificationsDependSport(Bundle bundle) throws Exception {
        try {
            List<NotificationCompat.Builder> builders = new LinkedList<>();
            String period;
            String msg;
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_icon);
            NotificationCompat.Builder builder = getBuilder(icon);
            JSONObject obj;
            // A missing or non-numeric spc throws here, which ends the whole build.
            int sportId = Integer.parseInt(bundle.getString("spc"));
            String tms = bundle.getString("tms");
            StringBuilder title = new StringBuilder();

            // Handles score-only pushes; when msg is present, the block further down builds the
            // title instead.
            if(bundle.containsKey("sco") && !bundle.containsKey("msg"))
            {
                obj = new JSONObject(bundle.getString("sco"));

                // When c is "1", the title is "Score correction: " plus m. When c is absent, it is
                // "Goal: " plus m. When c holds any other value, the title stays empty.
                if(sportId == Sport.SOCCER) //Soccer
                {
                    String value = obj.getString("m");
                    if(obj.has("c"))
                    {
                        if(obj.getString("c").equals("1"))
                        {
                            title.append("Score correction: ");
                            title.append(value);
                        }

                    }
                    else
                    {
                        title.append("Goal: ");
                        title.append(obj.getString("m"));
                    }
                } else if (sportId == Sport.HOCKEY) // Hockey
                {
                    String value = obj.getString("m");
                    if(obj.has("c"))
                    {
                        if(obj.getString("c").equals("1"))
                        {
                            title.append("Score correction: ");
                            title.append(value);
                        }

                    }
                    else
                    {
                        title.append("Goal: ");
                        title.append(obj.getString("m"));
                    }
                } else if (sportId == Sport.BASKETBALL) // Basketball
                {
                    // Same as soccer and hockey, except that the prefix when c is absent is
                    // "Score: " instead of "Goal: ".
                    String value = obj.getString("m");
                    if(obj.has("c"))
                    {
                        if(obj.getString("c").equals("1"))
                        {
                            title.append("Score correction: ");
                            title.append(value);
                        }

                    }
                    else
                    {
                        title.append("Score: ");
                        title.append(obj.getString("m"));
                    }
                } else if (sportId == Sport.TENNIS) // Tennis
                {
                    createTennisMessage(title,obj);
                } else if (sportId == Sport.CRICKET) { // Cricket
                    // Cricket uses m as the title with no prefix, and leaves the title empty when
                    // m is absent.
                    if (obj.has("m")) {
                        title.append(obj.getString("m"));
                    }
                }
            }

            if (bundle.containsKey("msg")) {
                // Adds a separate score notification built by createTennisMessage, with tms as its
                // text. The main notification then carries msg alone as its title.
                if (sportId == Sport.TENNIS && bundle.containsKey("sco")) {
                    NotificationCompat.Builder tennisScoreBuilder = getBuilder(icon);
                    JSONObject tennisObject = new JSONObject(bundle.getString("sco"));
                    StringBuilder tennisMsg = new StringBuilder();
                    createTennisMessage(tennisMsg, tennisObject);
                    tennisScoreBuilder.setContentTitle(tennisMsg.toString());
                    tennisScoreBuilder.setContentText(tms);
                    builders.add(tennisScoreBuilder);
                    title.append(bundle.getString("msg"));
                } else if ((sportId == Sport.SOCCER || sportId == Sport.HOCKEY) && bundle.containsKey("sco") && bundle.containsKey("sts")) {
                    obj = new JSONObject(bundle.getString("sco"));
                    String sts = bundle.getString("sts");
                    // When sts is not "2" and both p and m are present, the title becomes "msg: p"
                    // and m moves into the text as "tms: m". A finished match skips this branch
                    // and uses the m branch below.
                    if(obj.has("p") && obj.has("m") && sts != null && !sts.equals("2"))
                    {
                        period = obj.getString("p");
                        msg = bundle.getString("msg");
                        title.append(msg);
                        title.append(": ");
                        title.append(period);
                        tms += ": " + obj.getString("m");
                    }
                    else if(obj.has("m"))
                    {
                        // When c is "1", the title is a score correction. When c is absent, the
                        // title is "msg: m". When c holds any other value, the title stays empty.
                        msg = bundle.getString("msg");
                        String value = obj.getString("m");
                        if(obj.has("c"))
                        {
                            if(obj.getString("c").equals("1"))
                            {
                                title.append("Score correction: ");
                                title.append(value);
                            }

                        }
                        else
                        {
                            title.append(msg);
                            title.append(": ");
                            title.append(value);
                        }
                    }
                     else {
                        // Neither p nor m is present, so msg is used alone.
                        title.append(bundle.getString("msg"));
                    }

                } else if (sportId == Sport.CRICKET && bundle.containsKey("sco")) {
                    // Cricket shows msg, followed by ": " and m when the score has m.
                    title.append(bundle.getString("msg"));
                    JSONObject cricketObject = new JSONObject(bundle.getString("sco"));
                    if (cricketObject.has("m")) {
                        title.append(": ");
                        title.append(cricketObject.getString("m"));
                    }
                } else {
                    // Any other sport, or a message without the needed sco or sts, shows msg
                    // unchanged.
                    title.append(bundle.getString("msg"));
                }
            }
            // The title can be empty here, for example after a correction flag other than "1".
            builder.setContentTitle(title.toString());
            builder.setContentText(tms);

            // At most one override applies: i joins its entries into the text, c is appended to
            // tms after a space, and m replaces the text.
            if (bundle.containsKey("det")) {
                JSONObject detail = new JSONObject(bundle.getString("det"));
                if (detail.has("i")) {
                    JSONArray icons = detail.getJSONArray("i");

                    StringBuilder cards = new StringBuilder();
                    for (int i = 0; i < icons.length(); i++) {
                        // An entry that is not a String throws here; the catch at the end wraps
                        // that exception.
                        String iconText = (String) icons.get(i);
                        cards.append(iconText);
                    }
                    builder.setContentText(cards.toString());
                } else if (detail.has("c")) {
                    String time = tms + " " + detail.getString("c");
                    builder.setContentText(time);
                }
                else if(detail.has("m"))
                {
                    String time = detail.getString("m");
                    builder.setContentText(time);
                }
            }
            builders.add(builder);
            return builders;
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Each default is its own bit, so adding them matches OR-ing them; sound plus vibrate gives 1
     * + 2 = 3. If reading the preferences throws, defaults become -1, which is DEFAULT_ALL. On
     * Android O and later, the channel's settings take the place of these defaults.
     */
    private NotificationCompat.Builder getBuilder(Bitmap icon) {
        int defaults = 0;
        try {
            if (PreferencesUtils.isSoundEnable(getApplicationContext())) {
                defaults = Notification.DEFAULT_SOUND;
            }
            if (PreferencesUtils.isVibrationEnable(getApplicationContext())) {
                defaults += Notification.DEFAULT_VIBRATE;
            }
            if(PreferencesUtils.isLightEnable(getApplicationContext()))
            {
                defaults += Notification.DEFAULT_LIGHTS;
            }
        } catch (Exception ex) {
            defaults = -1;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // Uses a different small-icon resource from Lollipop onward.
        if (VersionUtils.hasLollipop()) {
            builder.setSmallIcon(R.drawable.ic_notification_icon_lolipop);
        } else {
            builder.setSmallIcon(R.drawable.ic_notification_icon);
        }
        builder.setLargeIcon(icon).setAutoCancel(true).setDefaults(defaults);
        return builder;
    }

    /**
     * With both m and s, it writes "Match: m, Set: s", and adds ", TB: t" when t is present.
     * Otherwise it writes only the first of m, s or t that is present, with its own label. If none
     * is present, nothing is appended.
     */
    private void createTennisMessage(StringBuilder msg , JSONObject tennisObject) throws JSONException {
        if(tennisObject.has("m") && tennisObject.has("s"))
        {
            msg.append("Match: ");
            msg.append(tennisObject.getString("m"));
            msg.append(", Set: ");
            msg.append(tennisObject.getString("s"));
            if(tennisObject.has("t"))
            {
                msg.append(", TB: ");
                msg.append(tennisObject.getString("t"));
            }
        }
        else if(tennisObject.has("m"))
        {
            msg.append("Match score: ");
            msg.append(tennisObject.getString("m"));
        }
        else if(tennisObject.has("s"))
        {
            msg.append("Set score: ");
            msg.append(tennisObject.getString("s"));
        }
        else if(tennisObject.has("t"))
        {
            msg.append("Tiebreak score: ");
            msg.append(tennisObject.getString("t"));
        }
    }

    /**
     * Any sport number not matched below keeps the home-screen intent.
     */
    private static Intent getIntent(int sportType, Context context) {
        Intent intent;
        intent = new Intent(context, SoccerHomeActivity.class);
        if (sportType == Sport.SOCCER) {
            intent = new Intent(context, SoccerDetailActivity.class);
        } else if (sportType == Sport.HOCKEY) {
            intent = new Intent(context, HockeyDetailActivity.class);
        } else if (sportType == Sport.BASKETBALL) {
            intent = new Intent(context, BasketDetailActivity.class);
        } else if (sportType == Sport.TENNIS) {
            intent = new Intent(context, TennisDetailActivity.class);
        } else if (sportType == Sport.CRICKET) {
            intent = new Intent(context, CricketDetailActivity.class);
        }
        return intent;
    }
}
