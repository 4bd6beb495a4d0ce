/*
 * Checks how BannerHandler picks banners for the sport set on BannerManager's shared instance:
 * which banners are eligible on home and detail screens, and how long one stays before another
 * replaces it. The NewProcess rule forgets that shared instance before each test, so the sport and
 * detail flag set here do not reach other tests.
 */
package daltefen.livefootball.android.ads.manager;

import static org.junit.Assert.assertEquals;

import daltefen.livefootball.NewProcess;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BasicBanner;
import daltefen.livefootball.android.ads.model.Sport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerHandlerTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void choiceKeepsToTheScreensSportAndScopeAndSkipsUnweightedBanners() {
        BannerManager.getInstance().setSport(Sport.HOCKEY);
        List<Banner> banners = Arrays.asList(banner("soccer", Sport.SOCCER, 1, false),
                banner("detail", Sport.HOCKEY, 1, true), banner("unweighted", Sport.HOCKEY, 0, false),
                banner("hockey", Sport.HOCKEY, 1, false));
        Set<String> home = new HashSet<>();
        Set<String> detail = new HashSet<>();
        // Forty fresh handlers per screen kind give the draws repeated chances; for the equality
        // below, the detail set must hold both eligible banners at least once.
        for (int i = 0; i < 40; i++) {
            BannerManager.getInstance().setCanGetDetailBanners(false);
            home.add(draw(banners));
            BannerManager.getInstance().setCanGetDetailBanners(true);
            detail.add(draw(banners));
        }

        // On home only hockey is eligible: soccer is the wrong sport, unweighted has weight 0, and
        // detail is for the detail screen only.
        assertEquals(Collections.singleton("hockey"), home);
        assertEquals(new HashSet<>(Arrays.asList("hockey", "detail")), detail);
    }

    @Test
    public void aBannerStaysForItsDurationThenRestsWhileAnotherShows() {
        BannerManager.getInstance().setSport(Sport.SOCCER);
        BannerHandler handler = new BannerHandler();
        handler.handleNewBanners(Arrays.asList(banner("a", Sport.SOCCER, 1, false), banner("b", Sport.SOCCER, 1, false)));
        DateTime start = new DateTime();

        String first = handler.getBanner(start).getTrackerId();
        String other = first.equals("a") ? "b" : "a";
        // Duration 30 s, shown again after 60 s.
        assertEquals(first, handler.getBanner(start.plusSeconds(20)).getTrackerId());
        // At 60 s the first banner's 30 s are over and it rests, so the other shows. At 130 s the
        // first has been free since 90 s, while the other, shown from 60 s, rests until 150 s.
        assertEquals(other, handler.getBanner(start.plusSeconds(60)).getTrackerId());
        assertEquals(first, handler.getBanner(start.plusSeconds(130)).getTrackerId());
    }

    private static String draw(List<Banner> banners) {
        BannerHandler handler = new BannerHandler();
        handler.handleNewBanners(banners);
        return handler.getBanner(new DateTime()).getTrackerId();
    }

    private static Banner banner(String id, Sport sport, float weight, boolean detailOnly) {
        return new BasicBanner.Builder().type(3).weight(weight).duration(30).showAgainAfter(60)
                .isGamesDetailOnly(detailOnly).sports(new Sport[]{sport})
                .portraitUrl("http://ads.example/banner/" + id + ".html").trackingID(id).build();
    }
}
