/*
 * Process-wide in-memory cache, reached through getInstance, for sports menus, static reference
 * data, match notification states and the stages a user follows per sport. Notifications live only
 * in memory, and adding or removing one calls back the registered listener. Menus, followed stage
 * ids and their sorted list positions are serialized with Java object streams to private app
 * files. Until the matching load method runs, reads return null or empty results, and a failed
 * load also falls back to empty data. Following or unfollowing a stage updates both the id set and
 * the position map so the two stay in step.
 */
package daltefen.livefootball.cache;

import android.content.Context;

import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.StagesMenu;
import daltefen.livefootball.domain.base.entities.StaticData;
import daltefen.livefootball.utils.CloseableUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class CacheSingleton {
    private static CacheSingleton gcmNotificationSingleton;

    /**
     * Set true once loadMenuToCache finishes, even when it fell back to an empty menu, and reset
     * by clearMenu.
     */
    private boolean isMenuCacheLoaded = false;
    /**
     * Set by putNotification and not cleared on removal, so isNotificationSet also checks that the
     * map is non-empty.
     */
    private boolean isNotificationSet = false;
    /**
     * Set by either load method for followed stages, whether the read succeeded or not.
     */
    private boolean isFollowedStagesLoaded;
    /**
     * Shared dirty flag for both followed-stage files: following, unfollowing or putting a sorted
     * map sets it, both store methods write only when it is set, and nothing here clears it.
     */
    private boolean isFollowedStagesChanged;
    private StaticData staticData;
    /**
     * Private file used by both writeMenu and loadMenuToCache.
     */
    private String menuFile = "menu.menu";
    private CacheSingletonListener listener;
    private CacheMenu sportMenus;
    /**
     * Keyed by CacheNotification.rowKey.
     */
    private Map<String, CacheNotification> notificationsCache = new HashMap<>();
    /**
     * Sport type to followed stage ids; stays null until a stage is followed or loadFollowedStages
     * runs.
     */
    private Map<Integer, Set<Long>> followedStages;
    // Key = sportType , value = map, where key = stageId, value = adapterPosition in combine list
    private Map<Integer, Map<Long, Integer>> sortedFollowedStages = new HashMap<>();

    private CacheSingleton() {
    }

    public void setListener(CacheSingletonListener listener) {
        this.listener = listener;
    }

    /**
     * Lazily creates the single instance; the method lock guards only this creation.
     */
    public static synchronized CacheSingleton getInstance() {
        if (gcmNotificationSingleton == null) {
            gcmNotificationSingleton = new CacheSingleton();
        }

        return gcmNotificationSingleton;
    }


    public boolean isMenuCacheLoaded() {
        return isMenuCacheLoaded;
    }

    public boolean isNotificationSet() {
        return isNotificationSet && notificationsCache != null && !notificationsCache.isEmpty();
    }

    public boolean isStaticDataLoaded() {
        return staticData != null;
    }

    public boolean isNotificationSubscribedOrMatchIsInMyMatches(NotificationMatch match) {
        // True if the match's single notification key, or any entry of its key array, has a cached
        // entry that is subscribed or in my matches.
        return notificationsCache != null && (isInCache(match.getNotificationKey())
                || isNotificationSubscribedOrMatchIsInMyMatches(match.getNotificationKeys()));
    }

    private boolean isInCache(String key) {
        // A key counts when its entry exists and either flag is still set, so an unsubscribed
        // match that is still in my matches is found.
        return notificationsCache.containsKey(key)
                && (notificationsCache.get(key).isSubscribed
                || notificationsCache.get(key).isInMyMatches);
    }

    public boolean isNotificationSubscribedOrMatchIsInMyMatches(String[] keys) {
        if (notificationsCache == null) {
            return false;
        }
        for (int i = 0; i < keys.length; i++) {
            if (isInCache(keys[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isNotificationSubscribed(String key) {
        return notificationsCache != null && notificationsCache.containsKey(key)
                && notificationsCache.get(key).isSubscribed;
    }

    public boolean isFollowStage(long stageId, int sportType) {
        if (followedStages != null) {
            Set<Long> stages = followedStages.get(sportType);
            return stages != null && stages.contains(stageId);
        }
        return false;
    }

    public boolean isFollowStagesLoaded() {
        // Both load methods set the same flag, so this becomes true after either one has run.
        return followedStages != null && isFollowedStagesLoaded && sortedFollowedStages != null;
    }

    public void setStaticData(StaticData staticData) {
        this.staticData = staticData;
    }

    public void putNotification(CacheNotification notification) {
        if (notificationsCache == null) {
            notificationsCache = new HashMap<>();
        }
        // A notification whose rowKey is already cached replaces the earlier entry.
        notificationsCache.put(notification.rowKey, notification);
        isNotificationSet = true;
        fireNotificationsChanged();
    }

    public void removeNotification(CacheNotification notification) {
        if (notificationsCache != null) {
            notificationsCache.remove(notification.rowKey);
            fireNotificationsChanged();
        }
    }

    public void removeNotification(String key) {
        if (notificationsCache != null) {
            notificationsCache.remove(key);
            fireNotificationsChanged();
        }
    }

    private void fireNotificationsChanged() {
        if (listener != null) {
            listener.onNotificationsChanged();
        }
    }

    public void unSubscribeNotification(String key) {
        // Only clears the subscribed flag: the entry stays, isInCache can still return true
        // through isInMyMatches, and the listener is not called.
        if (notificationsCache != null && notificationsCache.containsKey(key)) {
            notificationsCache.get(key).isSubscribed = false;
        }
    }

    public void addStageToMyStages( long stageId, int sportType) {
        if (followedStages == null) {
            followedStages = new HashMap<>();
        }
        Set<Long> stages = followedStages.get(sportType);
        if (stages == null) {
            stages = new HashSet<>();
            followedStages.put(sportType, stages);
        }
        stages.add(stageId);
        isFollowedStagesChanged = true;
        // Gives the new stage the position after the current highest one in its sport's sorted
        // map; if that map is missing or empty, no position is recorded.
        addLastSortedAdapterPositionToStage(stageId, sportType);
    }

    public void removeStageToMyStages( long stageId, int sportType) {
        if (followedStages != null) {
            Set<Long> stages = followedStages.get(sportType);
            if (stages != null) {
                stages.remove(stageId);
                isFollowedStagesChanged = true;
                // Removes the stage's position and closes the gap it leaves in the ordering.
                removedStageFromSortedMapAndReoderAdapterPositions(stageId, sportType);
            }
        }
    }

    public void addSportMenuToCache(StagesMenu sportMenu, int sportType) {
        if (sportMenus == null) {
            // The timestamp is taken only when the container is first created, so later additions
            // don't extend its lifetime for the expiry check on load.
            sportMenus = new CacheMenu(new DateTime().getMillis());
        }
        // A null menu, or one without stages, is not stored, and any earlier menu for that sport
        // stays in place.
        if (sportMenu != null && sportMenu.hasStages()) {
            sportMenus.setMenu(sportMenu, sportType);
        }
    }

    /**
     * Save menu to file
     */
    public void writeMenu(Context context) {
        String filename = menuFile;
        // Nothing is written when no menu was ever added, or after clearMenu.
        if (sportMenus == null) {
            return;
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any previous file with this name.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sportMenus);

            oos.close();
            fos.close();
        } catch (Exception e) {
            // Write errors are only printed; the in-memory menu is kept.
            e.printStackTrace();
        } finally {
            CloseableUtils.closeQuietly(fos, oos);
        }
    }

    /**
     * Load menu from file
     */
    public void loadMenuToCache(Context context) {
        String filename = menuFile;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();

            // Unexpected content or an expired menu is replaced with an empty container stamped
            // with the current time.
            if (obj instanceof CacheMenu) {
                sportMenus = (CacheMenu) obj;
                if (isTimeToClearMenu(sportMenus)) {
                    sportMenus = new CacheMenu(new DateTime().getMillis());
                }
            } else {
                sportMenus = new CacheMenu(new DateTime().getMillis());
            }
            isMenuCacheLoaded = true;
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file, which is normal before the first write, or any read error leaves an
            // empty menu and still marks the cache loaded.
            sportMenus = new CacheMenu(new DateTime().getMillis());
            isMenuCacheLoaded = true;
        } finally {
            CloseableUtils.closeQuietly(fis, ois);
        }
    }

    public void clearMenu(Context context) {
        // After this, getStageMenuOrNull returns null for every sport until a menu is added or
        // loaded again.
        context.deleteFile(menuFile);
        sportMenus = null;
        isMenuCacheLoaded = false;
    }

    public void storeFollowedStages(Context context) {
        // Shares isFollowedStagesChanged with storeFollowedSortedStages, so a change to either
        // structure causes both files to be written.
        if (followedStages != null && isFollowedStagesChanged) {


            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = context.openFileOutput("followedStages", Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(followedStages);

                oos.close();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtils.closeQuietly(fos, oos);
            }
        }
    }

    public void loadFollowedStages(Context context) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput("followedStages");
            ois = new ObjectInputStream(fis);
            followedStages = (Map<Integer, Set<Long>>) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file on first run, or any read error, yields an empty map.
            followedStages = new HashMap<>();
        } finally {
            CloseableUtils.closeQuietly(fis, ois);
        }
        // Set even after a failed read, because the empty fallback map can be used.
        isFollowedStagesLoaded = true;
    }

    public void storeFollowedSortedStages(Context context) {
        if (sortedFollowedStages != null && isFollowedStagesChanged) {


            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = context.openFileOutput("followedSortedStages", Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(sortedFollowedStages);

                oos.close();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtils.closeQuietly(fos, oos);
            }
        }
    }

    public void loadFollowedSortedStages(Context context) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput("followedSortedStages");
            ois = new ObjectInputStream(fis);
            sortedFollowedStages = (Map<Integer, Map<Long, Integer>>) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or any read error yields an empty position map.
            sortedFollowedStages = new HashMap<>();
        } finally {
            CloseableUtils.closeQuietly(fis, ois);
        }
        isFollowedStagesLoaded = true;
    }

    public List<CacheNotification> getMyMatches(int sportType) {
        // Collects notifications flagged as in my matches for the given sport, in the map's
        // iteration order. The result is a new list, or an immutable empty list when the cache is
        // empty.
        if (notificationsCache != null && notificationsCache.size() > 0) {
            List<CacheNotification> notification = new ArrayList<>();
            for (CacheNotification noti : notificationsCache.values()) {
                if (noti.isInMyMatches && noti.sport == sportType) {
                    notification.add(noti);
                }
            }
            return notification;
        }

        return Collections.emptyList();
    }

    public Set<Long> getMyStagesIds(int sportType) {

        // Returns the stored set itself, so edits made through it change the cache without setting
        // isFollowedStagesChanged; the empty fallback is immutable.
        return followedStages != null && followedStages.get(sportType) != null ?
                followedStages.get(sportType) : Collections.<Long>emptySet();
    }

    public Map<Long, Integer> getSortedMyStagesIds(int sportType) {

        if (sortedFollowedStages == null) {
            return Collections.emptyMap();
        }
        if (sortedFollowedStages.containsKey(sportType)) {
            // Likewise returns the live per-sport position map, not a copy.
            return sortedFollowedStages.get(sportType);
        }
        return Collections.emptyMap();
    }

    public void putSortedMyStagesIds(int sport, Map<Long, Integer> map) {
        if (sortedFollowedStages != null) {
            // The map is stored by reference and marks the followed stages as changed, so the next
            // store writes it.
            sortedFollowedStages.put(sport, map);
            isFollowedStagesChanged = true;
        }

    }

    public String getWicketStatusOrNull(String id) {
        return staticData != null ? staticData.getCricketWicketStatusOrNull(id) : null;
    }


    public String getCountryOrNull(String id, int sportType) {
        return staticData != null ? staticData.getCountryName(id, sportType) : null;
    }

    public StagesMenu getStageMenuOrNull(int sport) {
        return sportMenus != null ? sportMenus.getMenuOrNull(sport) : null;
    }


    /**
     * Example: positions {10→0, 11→1, 12→2} plus stage 13 give 13→3. Because max starts at 0, a
     * map holding only position 0 also yields 1.
     */
    private void addLastSortedAdapterPositionToStage(long stageId, int sportType) {
        if (sortedFollowedStages == null || !sortedFollowedStages.containsKey(sportType)) {
            return;
        }
        Map<Long, Integer> map = sortedFollowedStages.get(sportType);
        if (map.isEmpty()) {
            return;
        }
        Collection<Integer> positions = map.values();
        int max = 0;
        for (Integer pos : positions) {
            max = pos > max ? pos : max;
        }
        map.put(stageId, max + 1);
    }

    private void removedStageFromSortedMapAndReoderAdapterPositions(long stageId, int sportType) {
        if (sortedFollowedStages == null || !sortedFollowedStages.containsKey(sportType)) {
            return;
        }
        Map<Long, Integer> map = sortedFollowedStages.get(sportType);
        if (map.isEmpty()) {
            return;
        }
        // Example: {10→0, 11→1, 12→2} with 11 removed gives {10→0, 12→1}; an id that is not in the
        // map changes nothing.
        Integer removedPosition = map.remove(stageId);
        if (removedPosition != null) {
            // need to decrement all positions greater than removedPosition
            Set<Map.Entry<Long, Integer>> entries = map.entrySet();
            for (Map.Entry<Long, Integer> entry : entries) {
                Integer position = entry.getValue();
                if (position != null && removedPosition < position) {
                    map.put(entry.getKey(), position - 1);
                }
            }
        }

    }

    private boolean isTimeToClearMenu(CacheMenu sportMenus) {
        // Adding two hours to now makes a menu expire after 23 elapsed hours. Stored 23 h ago
        // gives 25 whole hours, which is over 24, so it is cleared; stored 22.5 h ago gives 24, so
        // it is kept.
        return Hours.hoursBetween(new DateTime(sportMenus.storedTime), new DateTime()
                .plusHours(2)).getHours() > 24;
    }


    /**
     * In-memory state for one match notification, keyed in the cache by rowKey. Both flags start
     * true, and the singleton clears isSubscribed through unSubscribeNotification.
     */
    public static class CacheNotification {
        final String rowKey;
        public final int provider;
        public final long matchId;
        public final int sport;

        boolean isSubscribed;
        boolean isInMyMatches;

        public CacheNotification(String rowKey, int provider, long matchId, int sport) {
            this.rowKey = rowKey;
            this.provider = provider;
            this.matchId = matchId;
            this.sport = sport;
            this.isSubscribed = true;
            this.isInMyMatches = true;
        }
    }

    /**
     * Called after putNotification and after either removeNotification, but not on unsubscribe.
     */
    public interface CacheSingletonListener {
        void onNotificationsChanged();
    }


}
