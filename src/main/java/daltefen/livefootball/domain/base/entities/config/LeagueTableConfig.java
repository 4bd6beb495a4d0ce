/*
 * The Builder fills four maps, and build hands those same map objects to the new
 * LeagueTableConfig. The built object only reads them, through package-private lookups that Config
 * calls. Custom phases sit three levels deep: category, then group, then rank key. A lookup walks
 * down those levels before checking the rank against the phase's promotions. Since the maps are
 * shared, puts made on the builder after build also show in the built object.
 */
package daltefen.livefootball.domain.base.entities.config;

import java.util.HashMap;
import java.util.Map;

/**
 * League table part of the config: phases and phase infos by id, colours by colour id, and custom
 * phases by category (sport), group (country code) and rank key (league code).
 */
public class LeagueTableConfig {

    private final Map<Integer, Phase> phases;
    private final Map<Integer, PhaseInfo> phaseInfos;
    private final Map<String, String> colors;
    private final Map<String, Map<String, Map<String, CustomPhase>>> customPhases;

    private LeagueTableConfig(Builder builder) {
        phases = builder.phases;
        phaseInfos = builder.phaseInfos;
        colors = builder.colors;
        customPhases = builder.customPhases;
    }

    boolean containsPhase(int phaseId) {
        return phases.containsKey(phaseId);
    }

    Phase getPhase(int phaseId) {
        return phases.get(phaseId);
    }

    String getPhaseColor(String colorId) {
        return colors.get(colorId);
    }

    boolean containsPhaseInfo(int phaseInfoId) {
        return phaseInfos.containsKey(phaseInfoId);
    }

    PhaseInfo getPhaseInfo(int phaseInfoId) {
        return phaseInfos.get(phaseInfoId);
    }

    boolean containsCustomPhases(String category, String groupId) {
        // Both levels are checked, so the chained get in getCustomPhaseOrNull never meets a
        // missing inner map.
        return customPhases.containsKey(category) && customPhases.get(category).containsKey(groupId);
    }

    /**
     * The custom phase of the league, if the rank is one of its promotions.
     */
    CustomPhase getCustomPhaseOrNull(String category, String groupId, String rankKey, int rank) {
        if (!containsCustomPhases(category, groupId)) {
            return null;
        }
        // The group may have no entry for this rank key, which gives null here and then a null
        // result.
        CustomPhase customPhase = customPhases.get(category).get(groupId).get(rankKey);
        if (customPhase != null) {
            // A linear scan: with promotions {1, 2}, rank 2 returns this phase and rank 3 falls
            // through to null. An empty promotions array never matches.
            for (int promotion : customPhase.promotions) {
                if (promotion == rank) {
                    return customPhase;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Map<Integer, Phase> phases = new HashMap<>();
        private final Map<Integer, PhaseInfo> phaseInfos = new HashMap<>();
        private final Map<String, String> colors = new HashMap<>();
        private final Map<String, Map<String, Map<String, CustomPhase>>> customPhases = new HashMap<>();

        public Builder addPhase(Phase phase) {
            // Keyed by the phase's own id, so a second phase with the same id replaces the first.
            phases.put(phase.id, phase);
            return this;
        }

        public Builder addPhaseInfo(int phaseInfoId, PhaseInfo phaseInfo) {
            phaseInfos.put(phaseInfoId, phaseInfo);
            return this;
        }

        public Builder addColor(String colorId, String hex) {
            colors.put(colorId, hex);
            return this;
        }

        public Builder addCustomPhase(String category, String groupId, CustomPhase customPhase) {
            // The category and group maps are created on first use, so no setup call is needed for
            // a new sport or country.
            Map<String, Map<String, CustomPhase>> groups = customPhases.get(category);
            if (groups == null) {
                groups = new HashMap<>();
                customPhases.put(category, groups);
            }
            Map<String, CustomPhase> group = groups.get(groupId);
            if (group == null) {
                group = new HashMap<>();
                groups.put(groupId, group);
            }
            // Keyed by rankKey, so a second custom phase for the same league in the same group
            // replaces the first rather than adding its ranks.
            group.put(customPhase.rankKey, customPhase);
            return this;
        }

        public LeagueTableConfig build() {
            return new LeagueTableConfig(this);
        }
    }
}
