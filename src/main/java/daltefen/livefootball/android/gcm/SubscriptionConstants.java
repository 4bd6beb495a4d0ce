/*
 * Integer codes for the three subscription kinds (match, team and stage) and for the platforms a
 * subscription belongs to.
 */
package daltefen.livefootball.android.gcm;

public interface SubscriptionConstants {
    int SUBSCRIPTION_TYPE_MATCH = 1;
    int SUBSCRIPTION_TYPE_TEAM = 2;
    int SUBSCRIPTION_TYPE_STAGE = 3;

    int PLATFORM_LIVESCORE = 2;
    int PLATFORM_EVENT_CHAMPIONS_LEAGUE = 4;
    int PLATFORM_EVENT_EUROPA_LEAGUE = 6;
    int PLATFORM_EVENT_EURO = 8;
    int PLATFORM_EVENT_WORLD_CUP = 10;
}
