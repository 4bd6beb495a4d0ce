/*
 * Parses a JSON configuration string into a Config. createConfig reads the tracking block of the
 * section named by the app field into a Config.Builder. It then reads the league table section
 * into a LeagueTableConfig.Builder, whose result is attached to that same Config.Builder, along
 * with that section's ad settings. Any exception while parsing or casting discards everything read
 * so far and yields a Config built from an empty builder. Each helper turns one JSON object into a
 * phase, a phase info, a colour or a custom phase.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.domain.base.entities.config.CustomPhase;
import daltefen.livefootball.domain.base.entities.config.LeagueTableConfig;
import daltefen.livefootball.domain.base.entities.config.Phase;
import daltefen.livefootball.domain.base.entities.config.PhaseInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JsonConfigParser {

    /**
     * Name of the top-level section holding the tracking settings; the two-argument createConfig
     * overwrites it, and the new value stays for later calls.
     */
    private String app = "LIVESCORE_Android";

    public Config createConfig(String json) {
        JSONObject config, trackingConfig;

        try {
            JSONParser parser = new JSONParser();
            JSONObject mainConfig = (JSONObject) parser.parse(json);
            // Created before either section is read, so both sections can add to it.
            final Config.Builder configBuilder = new Config.Builder();

            // Every key in this section is optional; a missing key just means the matching builder
            // method is not called.
            if (mainConfig.containsKey(app)) {
                config = (JSONObject) mainConfig.get(app);

                if (config.containsKey("tracking")) {
                    trackingConfig = (JSONObject) config.get("tracking");

                    if (trackingConfig.containsKey("flurry")) {
                        configBuilder.flurryId((String) trackingConfig.get("flurry"));
                    }

                    if (trackingConfig.containsKey("ga")) {
                        configBuilder.googleAnalyticsId((String) trackingConfig.get("ga"));
                    }

                    if (trackingConfig.containsKey("admob")) {
                        configBuilder.admob((String) trackingConfig.get("admob"));
                    }

                    if (trackingConfig.containsKey("ls")) {
                        JSONObject analyticsConfig = (JSONObject) trackingConfig.get("ls");

                        if (analyticsConfig.containsKey("url")) {
                            configBuilder.trackingUrl((String) analyticsConfig.get("url"));
                        }

                        if (analyticsConfig.containsKey("product_id")) {
                            configBuilder.productId((String) analyticsConfig.get("product_id"));
                        }

                        if (analyticsConfig.containsKey("max_retries")) {
                            // Numbers are read as Number and truncated to int, since json-simple
                            // parses whole numbers as Long; booleans must be real JSON true or
                            // false, because a string such as "true" fails the cast and ends the
                            // whole parse.
                            configBuilder.maxRetries(((Number) analyticsConfig.get("max_retries")).intValue());
                        }

                        if (analyticsConfig.containsKey("retry_period")) {
                            configBuilder.retryPeriod(((Number) analyticsConfig.get("retry_period")).intValue());
                        }

                        if (analyticsConfig.containsKey("enabled")) {
                            configBuilder.enabledTracking((Boolean) analyticsConfig.get("enabled"));
                        }

                        if (analyticsConfig.containsKey("batch_size")) {
                            configBuilder.batchSize(((Number) analyticsConfig.get("batch_size")).intValue());
                        }
                    }

                    if (trackingConfig.containsKey("heyzap")) {
                        configBuilder.heyzapID((String) trackingConfig.get("heyzap"));
                    }

                    if (trackingConfig.containsKey("heyzap_enabled")) {
                        configBuilder.enableHeyZap((Boolean) trackingConfig.get("heyzap_enabled"));
                    }

                    if (trackingConfig.containsKey("admob_app_id")) {
                        configBuilder.admobAppID((String) trackingConfig.get("admob_app_id"));
                    }

                    if (trackingConfig.containsKey("dfp")) {
                        configBuilder.dfpID((String) trackingConfig.get("dfp"));
                    }

                    if (trackingConfig.containsKey("crashlytics_enabled")) {
                        configBuilder.isEnableFabric((Boolean) trackingConfig.get("crashlytics_enabled"));
                    }
                }

            }

            // This section is read independently of the first; when it is absent, no league table
            // config is set.
            if (mainConfig.containsKey("LIVESCORE")) {
                config = (JSONObject) mainConfig.get("LIVESCORE");

                final LeagueTableConfig.Builder leagueTableConfigBuilder = new LeagueTableConfig.Builder();

                if (config.containsKey("phases")) {
                    JSONObject phases = (JSONObject) config.get("phases");
                    String phaseId;
                    JSONObject phase;
                    Phase p;

                    // Each phase key must be numeric because createPhase parses it with
                    // Integer.parseInt; a non-numeric key throws, and the default Config is
                    // returned.
                    for (Iterator it = phases.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        phaseId = (String) entry.getKey();
                        phase = (JSONObject) entry.getValue();

                        p = createPhase(phaseId, phase);

                        leagueTableConfigBuilder.addPhase(p);
                    }
                }

                if (config.containsKey("phase_info")) {
                    JSONObject phaseInfoContainer = (JSONObject) config.get("phase_info");
                    String phaseInfoId;
                    JSONObject phaseInfo;
                    PhaseInfo pi;

                    for (Iterator it = phaseInfoContainer.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        phaseInfoId = (String) entry.getKey();
                        phaseInfo = (JSONObject) entry.getValue();

                        pi = createPhaseInfo(phaseInfo);

                        // Keys are turned into int ids here rather than in the helper, and a
                        // non-numeric key leads to the same fallback.
                        leagueTableConfigBuilder.addPhaseInfo(Integer.parseInt(phaseInfoId), pi);
                    }
                }

                if (config.containsKey("phase_colors")) {
                    JSONObject phaseColors = (JSONObject) config.get("phase_colors");
                    String colorId;
                    JSONObject color;
                    String hexCode;

                    for (Iterator it = phaseColors.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        colorId = (String) entry.getKey();
                        color = (JSONObject) entry.getValue();

                        hexCode = createColor(color);

                        // Colour ids stay strings; an entry without "hex" adds a null hex code.
                        leagueTableConfigBuilder.addColor(colorId, hexCode);
                    }
                }

                // Ad settings live in this section but are written to the outer Config.Builder,
                // not to the league table builder.
                if (config.containsKey("ads")) {
                    JSONObject ads = (JSONObject) config.get("ads");
                    if (ads.containsKey("url")) {
                        configBuilder.adsUri((String) ads.get("url"));
                    }
                    if (ads.containsKey("banner_request_timeout")) {
                        configBuilder.bannerRequestTimeOut(((Number) ads.get("banner_request_timeout")).intValue());
                    }
                }

                if (config.containsKey("custom_phases")) {
                    JSONObject customPhases = (JSONObject) config.get("custom_phases");
                    String categoryName;
                    String groupId;
                    JSONObject groupContainer;
                    String rankKey;
                    CustomPhase customPhase;

                    // Custom phases nest three levels: category name, then group id, then rank
                    // key, whose value is an object mapping a phase id to an array of positions.
                    for (Iterator it = customPhases.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry categoryEntry = (Map.Entry) it.next();
                        categoryName = (String) categoryEntry.getKey();

                        for (Iterator it2 = ((JSONObject) categoryEntry.getValue()).entrySet().iterator(); it2.hasNext(); ) {
                            Map.Entry groupEntry = (Map.Entry) it2.next();
                            groupContainer = (JSONObject) groupEntry.getValue();
                            groupId = (String) groupEntry.getKey();

                            for (Iterator it3 = groupContainer.entrySet().iterator(); it3.hasNext(); ) {
                                Map.Entry groupData = (Map.Entry) it3.next();
                                rankKey = (String) groupData.getKey();


                                customPhase = createCustomPhase(rankKey, (JSONObject) groupData.getValue());

                                // createCustomPhase returns null for an empty object, and such
                                // ranks are skipped.
                                if(customPhase != null){
                                    leagueTableConfigBuilder.addCustomPhase(categoryName, groupId, customPhase);
                                }

                            }

                        }

                    }

                }

                // Built only after all four sub-blocks, so the league table config holds every
                // phase, info, colour and custom phase read above.
                configBuilder.leagueTableConfig(leagueTableConfigBuilder.build());

            }

            return configBuilder.build();

        } catch (Exception e) {
        }

        // Reached only when an exception was thrown; the result holds none of the values read
        // before the failure.
        return new Config.Builder().build();
    }

    public Config createConfig(final String json, final String app) {
        // A null or empty app keeps the current section name, whether that is the default or one
        // set by an earlier call.
        this.app = app == null || app.length() == 0 ? this.app : app;
        return createConfig(json);
    }

    private Phase createPhase(String phaseId, JSONObject phase) {
        // The id comes from the map key; "pos" and "lpos" are cast to Long because json-simple
        // yields Long for whole numbers, and a missing key passes null.
        return new Phase(Integer.parseInt(phaseId), (String) phase.get("des"), (String) phase.get("col"),
                (Long) phase.get("pos"), (Long) phase.get("lpos"));
    }

    private PhaseInfo createPhaseInfo(JSONObject phaseInfo) {
        return new PhaseInfo((String) phaseInfo.get("des"));
    }

    private String createColor(JSONObject phaseColor) {
        return (String) phaseColor.get("hex");
    }

    /**
     * Uses only the first entry of data, which for a HashMap-backed JSONObject is no fixed pick
     * when there are several; e.g. {"5": [1, 2]} gives phase id 5 and promotions [1, 2].
     */
    private CustomPhase createCustomPhase(String rankKey, JSONObject data){
        int phaseId = 0;
        int[] promotions = {};

        Iterator iterator = data.entrySet().iterator();

        if(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();

            // A non-numeric key throws NumberFormatException, which ends the whole createConfig
            // call with the default Config.
            phaseId = Integer.valueOf((String) entry.getKey());

            JSONArray positions = (JSONArray) entry.getValue();
            int arraySize = positions.size();

            promotions = new int[arraySize];

            Number received;

            for(int i = 0; i < arraySize; i++){
                received = (Number) positions.get(i);
                promotions[i] = received.intValue();
            }

            return new CustomPhase(phaseId, promotions, rankKey);

        }

        return null;


    }
}
