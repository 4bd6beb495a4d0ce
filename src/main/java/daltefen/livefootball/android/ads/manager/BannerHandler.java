/*
 * Keeps a pool of regular banners and a separate pool of odds banners, and chooses which banner to
 * show. getBanner either keeps or reuses an already shown banner while the current banner's
 * duration is still running, or draws a new one by weight from banners whose show-again delay has
 * passed. Candidates pass through shared filters: advertisers excluded with
 * removeCurrentBookmakerForSearch, the selected advertiser, the sports reported by BannerManager,
 * games-detail-only banners unless BannerManager allows them, and a preference for banners with
 * defined sports. currentBanner, displayedBanners and lastBannerDisplayedTime carry state from one
 * call to the next.
 */
package daltefen.livefootball.android.ads.manager;

import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BasicBanner;
import daltefen.livefootball.android.ads.model.EmptyBanner;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.android.ads.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.joda.time.DateTime;

public class BannerHandler {
    private List<Banner> banners = new ArrayList<>();
    private List<Banner> oddsBanners = new ArrayList<>();
    /**
     * Maps tracker id to the last banner instance shown under that id, with its display time.
     * handleNewBanners does not clear it, so show-again delays carry over to a new banner list.
     */
    private Map<String, Banner> displayedBanners = new HashMap<>();
    private DateTime lastBannerDisplayedTime = new DateTime();
    private EmptyBanner emptyBanner = new EmptyBanner();
    private Random random = new Random();
    /**
     * While true, tryToFindBanner returns its weighted pick even if that banner's show-again delay
     * has not passed.
     */
    private boolean isFirstCall = true;
    /**
     * Zero means no advertiser filter in getBookmakerBanners.
     */
    private int advertiser;
    /**
     * Used as a set of excluded advertiser ids: get returns 0 for absent keys, and
     * filterDisplayedBookmakers keeps only banners whose advertiser lookup gives 0.
     */
    private SparseIntArray displayedBookmakers = new SparseIntArray();
    /**
     * Starts as the empty banner, so its display time and duration decide which branch the first
     * getBanner call takes.
     */
    private Banner currentBanner = emptyBanner;

    public BannerHandler() {

    }

    /**
     * Replaces the pool with one banner, but unlike handleNewBanners leaves the excluded
     * advertisers in place.
     */
    public synchronized void addBanner(Banner banner) {
        banners.clear();
        banners.add(banner);
    }

    public int sizeBanners() {
        return banners.size();
    }

    /**
     * Clearing the exclusions makes every advertiser eligible again for the new list.
     */
    public synchronized void handleNewBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        displayedBookmakers.clear();
    }

    /**
     * The show-again threshold is passed in by the caller, and it must be exceeded strictly, not
     * merely reached.
     */
    public boolean isTimeToShowNextBanner(int showAgainAfter, DateTime currentDateTime) {
        int displayedBannerSeconds = TimeUtils.secondsBetween(currentDateTime, currentBanner.getDisplayTime());
        return displayedBannerSeconds > showAgainAfter;
    }

    public void setFirstCall(boolean firstCall) {
        isFirstCall = firstCall;
    }

    public int getSecondsBetweenLastBannerDisplayTimeAndCurrentTime(DateTime currentTime) {
        return TimeUtils.secondsBetween(currentTime, lastBannerDisplayedTime);
    }

    public void setAdvertiser(int advertiser) {
        this.advertiser = advertiser;
    }

    public void clearAdvertiser() {
        advertiser = 0;
    }

    /**
     * Example: with advertiser 7, put(7, 7) makes get(7) return 7, so filterDisplayedBookmakers
     * drops advertiser 7 from then on. Clearing the filter lets later picks come from any other
     * advertiser.
     */
    public void removeCurrentBookmakerForSearch() {
        displayedBookmakers.put(advertiser, advertiser);
        clearAdvertiser();
    }

    public int getRemainingSecondsFromCurrentBannerToDisplay(DateTime currentTime) {
        int displayedSeconds = TimeUtils.secondsBetween(currentTime, currentBanner.getDisplayTime());
        // Duration minus elapsed seconds: a duration of 30 with 12 seconds elapsed gives 18.
        return (int) (currentBanner.getDuration() - displayedSeconds);
    }

    public synchronized Banner getBanner(DateTime currentTime) {

        // Reuse branch while the current banner's duration has not run out; otherwise a fresh
        // weighted draw.
        if (isTimeToGetSameBanner(currentTime)) {
            List<Banner> displayedBannersList = new ArrayList<>(displayedBanners.values());
            if (displayedBookmakers.size() > 0) {
                displayedBannersList = filterDisplayedBookmakers(displayedBannersList);
            }
            if (displayedBannersList.isEmpty()) {
                // Every banner already shown belongs to an excluded advertiser. The timestamp here
                // is the wall clock, not currentTime.
                lastBannerDisplayedTime = new DateTime();
                return new EmptyBanner();
            }
            // Prefer an already displayed banner, otherwise pick a new one from all banners
            List<Banner> candidates = removeNotSupportSports(getBookmakerBanners(displayedBannersList));
            if (!BannerManager.getInstance().getCanGetDetailBannersOnly()) {
                candidates = getBannersWithoutDetailType(candidates);
            }
            candidates = getBannersWhichHaveDefineSportOrRest(candidates);
            Banner randomBanner;
            if (candidates.size() > 0) {
                // HashMap values have no defined order, so which of several candidates comes first
                // is unspecified.
                randomBanner = candidates.get(0);
            } else {
                // This fallback draws from the whole pool without the show-again filter used in
                // the else branch.
                randomBanner = tryToFindBanner(this.banners);
            }
            if (!BannerManager.getInstance().getCanGetDetailBannersOnly()) {
                if (randomBanner instanceof BasicBanner) {
                    if (randomBanner.isGamesDetailOnly()) {
                        lastBannerDisplayedTime = new DateTime();
                        return emptyBanner;
                    }
                }
            }
            if (randomBanner instanceof EmptyBanner) {
                lastBannerDisplayedTime = new DateTime();
                return emptyBanner;
            }
            // Only a different banner object resets the display time. Returning the same banner
            // keeps its original time, so its duration keeps counting down.
            if (randomBanner instanceof BasicBanner && randomBanner != currentBanner){
                currentBanner = randomBanner;
                currentBanner.setDisplayTime(currentTime);
                displayedBanners.put(currentBanner.getTrackerId(), currentBanner);
            }
            return currentBanner;
        } else {
            List<Banner> filterBanners = filterBannersWhichCanBeShowAgain(this.banners, currentTime);
            Banner randomBanner = tryToFindBanner(filterBanners);
            // Set even when the draw yields the empty banner.
            lastBannerDisplayedTime = currentTime;
            if (randomBanner instanceof BasicBanner) {
                currentBanner = randomBanner;
                currentBanner.setDisplayTime(lastBannerDisplayedTime);
                displayedBanners.put(currentBanner.getTrackerId(), currentBanner);
            }
            return randomBanner;
        }
    }

    /**
     * The advertiser exclusion is dropped if it would leave nothing to choose from.
     */
    private Banner tryToFindBanner(List<Banner> displayedBannersList) {
        if (displayedBookmakers.size() > 0) {
            List<Banner> tmp = filterDisplayedBookmakers(displayedBannersList);
            if (!tmp.isEmpty()) {
                displayedBannersList = tmp;
            }
        }
        List<Banner> banners = getBookmakerBanners(displayedBannersList);
        banners = removeNotSupportSports(banners);
        if (!BannerManager.getInstance().getCanGetDetailBannersOnly()) {
            banners = getBannersWithoutDetailType(banners);
        }
        // Removing the current banner comes before the defined-sports preference, so a repeat is
        // avoided only among banners that are otherwise equal candidates.
        banners = removeCurrentBanner(banners);
        banners = getBannersWhichHaveDefineSportOrRest(banners);

        // Weighted random pick; falls back to the empty banner if nothing is hit
        Banner randomBanner = emptyBanner;
        // Example: weights 1 and 3 sum to 4; nextFloat 0.5 gives 2; subtracting 1 leaves 1,
        // subtracting 3 leaves -2, so the second banner is picked. An empty list leaves
        // emptyBanner in place.
        float sumWeight = 0;
        for (int i = 0, size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            sumWeight += banner.getWeight();
        }
        float remainingWeight = sumWeight * random.nextFloat();
        int i = 0;
        for (int size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            float weight = banner.getWeight();
            remainingWeight -= weight;
            if (remainingWeight <= 0) {
                randomBanner = banner;
                break;
            }
        }
        // After the first call, a pick still inside its show-again delay is replaced by the empty
        // banner.
        if (!isBannerAllowedForTake(randomBanner) && !isFirstCall) {
            randomBanner = emptyBanner;
        }
        // The caller receives newInstance of the pick, not the pooled object.
        return randomBanner.newInstance();
    }

    private List<Banner> filterDisplayedBookmakers(List<Banner> displayedBannersList) {
        List<Banner> banners = new ArrayList<>();
        for (int i = 0, size = displayedBannersList.size(); i < size; i++) {
            Banner banner = displayedBannersList.get(i);
            if (displayedBookmakers.get(banner.getAdvertiserId()) == 0) {
                banners.add(banner);
            }
        }
        return banners;
    }

    private List<Banner> getBookmakerBanners(List<Banner> oldList) {
        // Without a selected advertiser the same list object is returned unfiltered.
        if (advertiser == 0) {
            return oldList;
        }
        List<Banner> banners = new ArrayList<>();
        for (int i = 0, size = oldList.size(); i < size; i++) {
            Banner banner = oldList.get(i);
            if (banner.getAdvertiserId() == advertiser) {
                banners.add(banner);
            }
        }
        return banners;
    }

    /**
     * Keeps banners marked only UNKNOWN, or sharing at least one sport with BannerManager's actual
     * sports. Null entries are dropped.
     */
    private List<Banner> removeNotSupportSports(List<Banner> banners) {
        List<Banner> availableBanners = new ArrayList<>();
        for (int i = 0, size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            List<Sport> supportedSports = Arrays.asList(BannerManager.getInstance().getActualSports());
            if (banner != null) {
                Sport[] bannerSports = banner.getSports();
                if (bannerSports.length == 1 && bannerSports[0] == Sport.UNKNOWN) {
                    availableBanners.add(banner);
                } else {
                    for (Sport s : bannerSports) {
                        if (supportedSports.contains(s)) {
                            availableBanners.add(banner);
                            break;
                        }
                    }
                }

            }
        }
        return availableBanners;
    }

    /**
     * A banner never displayed is always eligible. Otherwise its showAgainAfter seconds must have
     * passed: with 60 required and 45 elapsed, it is left out.
     */
    private List<Banner> filterBannersWhichCanBeShowAgain(List<Banner> banners, DateTime currentTime) {
        List<Banner> availableBanners = new ArrayList<>();
        for (int i = 0, size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            if (displayedBanners.containsKey(banner.getTrackerId())) {
                Banner displayedBanner = displayedBanners.get(banner.getTrackerId());
                long freeFor = banner.getShowAgainAfter();
                int displayedBannerTime = TimeUtils.secondsBetween(displayedBanner.getDisplayTime(), currentTime);
                if (displayedBannerTime >= freeFor) {
                    availableBanners.add(banner);
                }
            } else {
                availableBanners.add(banner);
            }
        }
        return availableBanners;
    }

    private List<Banner> getBannersWithoutDetailType(List<Banner> banners) {
        List<Banner> filterBanners = new ArrayList<>();
        for (int i = 0, size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            if (!banner.isGamesDetailOnly()) {
                filterBanners.add(banner);
            }
        }
        return filterBanners;
    }

    /**
     * Banners are compared by portrait URL. A list of one is returned untouched, so a sole banner
     * may repeat. An empty current banner keeps everything.
     */
    private List<Banner> removeCurrentBanner(List<Banner> banners) {
        if (banners.size() > 1) {
            List<Banner> tmp = new ArrayList<>();
            for (int i = 0, size = banners.size(); i < size; i++) {
                Banner banner = banners.get(i);
                if (!banner.getPortraitUrl().equals(currentBanner.getPortraitUrl()) || currentBanner instanceof EmptyBanner) {
                    tmp.add(banner);
                }
            }
            return tmp;
        }
        return banners;
    }

    /**
     * Returns banners with defined sports if any exist, else the UNKNOWN-only ones. Empty input
     * gives an empty list.
     */
    private List<Banner> getBannersWhichHaveDefineSportOrRest(List<Banner> banners) {
        List<Banner> defineSportsBanners = new ArrayList<>();
        List<Banner> undefinedSportsBanners = new ArrayList<>();
        for (int i = 0, size = banners.size(); i < size; i++) {
            Banner banner = banners.get(i);
            Sport[] bannerSports = banner.getSports();
            if (bannerSports.length == 1 && bannerSports[0] == Sport.UNKNOWN) {
                undefinedSportsBanners.add(banner);
            } else {
                defineSportsBanners.add(banner);
            }
        }
        if (defineSportsBanners.size() > 0) {
            return defineSportsBanners;
        } else {
            return undefinedSportsBanners;
        }
    }

    /**
     * True while elapsed seconds are below the current banner's duration.
     */
    private boolean isTimeToGetSameBanner(DateTime currentTime) {
        int displayedSeconds = TimeUtils.secondsBetween(currentBanner.getDisplayTime(), currentTime);
        return displayedSeconds < currentBanner.getDuration();
    }

    /**
     * The banner becomes allowed only once the seconds since its display time strictly exceed
     * showAgainAfter.
     */
    private boolean isBannerAllowedForTake(Banner randomBanner) {
        int seconds = TimeUtils.secondsBetween(new DateTime(), randomBanner.getDisplayTime());
        return seconds > randomBanner.getShowAgainAfter();
    }

    public void handleNewOddsBanners(List<Banner> banners) {
        oddsBanners.clear();
        for (Banner banner : banners) {
            // The pool holds the result of newInstance for each given banner.
            oddsBanners.add(banner.newInstance());
        }
    }

    /**
     * Unlike tryToFindBanner, the odds pick returns the pooled object itself and ignores
     * show-again delays and advertiser exclusions.
     */
    public Banner getRandomOddsBanner() {
        if (oddsBanners == null) {
            return new EmptyBanner();
        } else {
            List<Banner> availableBanners = removeNotSupportSports(oddsBanners);
            Banner randomBanner = getRandomBannerCalculateByWeight(availableBanners);
            return randomBanner == null ? emptyBanner : randomBanner;
        }
    }

    /**
     * Same draw as getRandomOddsBanner, restricted to the selected advertiser when one is set.
     */
    public Banner getOddsBannerForCurrentBookmaker() {
        if (oddsBanners == null) {
            return new EmptyBanner();
        } else {
            List<Banner> availableBanners = removeNotSupportSports(oddsBanners);
            availableBanners = getBookmakerBanners(availableBanners);
            Banner randomBanner = getRandomBannerCalculateByWeight(availableBanners);
            return randomBanner == null ? emptyBanner : randomBanner;
        }
    }

    @Nullable
    private Banner getRandomBannerCalculateByWeight(List<Banner> availableBanners) {
        Banner randomBanner = null;
        float sumWeight = 0;
        for (int i = 0, size = availableBanners.size(); i < size; i++) {
            Banner banner = availableBanners.get(i);
            sumWeight += banner.getWeight();
        }
        float remainingWeight = sumWeight * random.nextFloat();
        int i = 0;
        for (int size = availableBanners.size(); i < size; i++) {
            randomBanner = availableBanners.get(i);
            float weight = randomBanner.getWeight();
            remainingWeight -= weight;
            if (remainingWeight <= 0) {
                break;
            }
        }
        return randomBanner;
    }
}
