/*
 * Applies configured stage phase colors and descriptions to league table views. For each id it
 * checks Config, maps the phase's color key to a color string with getPhaseColor and parses it. In
 * the table method, with two or three ids an unknown phase gets color 0 and an empty description,
 * and the last setColors argument stays the array length. With one id, or with none or more than
 * three, colors are cleared with count 0. The legend method sets one entry and does nothing for an
 * unknown phase.
 */
package daltefen.livefootball.ui.utils;

import android.graphics.Color;

import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.ui.LeagueTablePhasesLegendView;
import daltefen.livefootball.ui.LeagueTableView;

public class StagePhasesSettings {

    public static void setStagePhasesColorAndContentDescription(LeagueTableView leagueTableView, int[] stagePhases,
                                                                Config config) {
        // Every slot is filled even when a phase is unknown, so the count passed on is still 3.
        if (stagePhases.length == 3) {
            int stagePhase0 = stagePhases[0];
            int stagePhase1 = stagePhases[1];
            int stagePhase2 = stagePhases[2];

            int stagePhase0Color = (config.containsPhase(stagePhase0)) ?
                    parseQuietlyColor(config.getPhaseColor(config.getPhase(stagePhase0).color)) : 0;
            int stagePhase1Color = (config.containsPhase(stagePhase1)) ?
                    parseQuietlyColor(config.getPhaseColor(config.getPhase(stagePhase1).color)) : 0;
            int stagePhase2Color = (config.containsPhase(stagePhase2)) ?
                    parseQuietlyColor(config.getPhaseColor(config.getPhase(stagePhase2).color)) : 0;

            String stagePhase0Description = (config.containsPhase(stagePhase0)) ?
                    config.getPhase(stagePhase0).description : "";
            String stagePhase1Description = (config.containsPhase(stagePhase1)) ?
                    config.getPhase(stagePhase1).description : "";
            String stagePhase2Description = (config.containsPhase(stagePhase2)) ?
                    config.getPhase(stagePhase2).description : "";

            // Example: ids [1, 7, 9] with 7 unknown call setColors(c1, 0, c9, 3) and descriptions
            // (d1, "", d9).
            leagueTableView.setColors(stagePhase0Color, stagePhase1Color, stagePhase2Color, 3);
            leagueTableView.setStagePhasesDescription(stagePhase0Description, stagePhase1Description, stagePhase2Description);

        } else if (stagePhases.length == 2) {
            int stagePhase0 = stagePhases[0];
            int stagePhase1 = stagePhases[1];

            int stagePhase0Color = (config.containsPhase(stagePhase0)) ?
                    parseQuietlyColor(config.getPhaseColor(config.getPhase(stagePhase0).color)) : 0;
            int stagePhase1Color = (config.containsPhase(stagePhase1)) ?
                    parseQuietlyColor(config.getPhaseColor(config.getPhase(stagePhase1).color)) : 0;

            String stagePhase0Description = (config.containsPhase(stagePhase0)) ?
                    config.getPhase(stagePhase0).description : "";
            String stagePhase1Description = (config.containsPhase(stagePhase1)) ?
                    config.getPhase(stagePhase1).description : "";

            // The unused third color slot is padded with 0 and the count is 2.
            leagueTableView.setColors(stagePhase0Color, stagePhase1Color, 0, 2);
            leagueTableView.setStagePhasesDescription(stagePhase0Description, stagePhase1Description);

        } else if (stagePhases.length == 1) {
            int stagePhase0 = stagePhases[0];
            // With a single id, an unknown phase is handled like no phases: count 0 and no
            // description call.
            if (config.containsPhase(stagePhase0)) {
                int stagePhase0Color = parseQuietlyColor(
                        config.getPhaseColor(config.getPhase(stagePhase0).color));
                String stagePhase0Description = (config.containsPhase(stagePhase0)) ?
                        config.getPhase(stagePhase0).description : "";

                leagueTableView.setColors(stagePhase0Color, 0, 0, 1);
                leagueTableView.setStagePhasesDescription(stagePhase0Description);
            } else {
                leagueTableView.setColors(0, 0, 0, 0);
            }
        } else {
            // Empty arrays and arrays longer than three land here: all colors 0, count 0, and
            // setStagePhasesDescription is not called.
            leagueTableView.setColors(0, 0, 0, 0);
        }
    }

    public static void setStagePhasesColorAndContentDescription(int phase, LeagueTablePhasesLegendView phasesLegendView,
                                                                Config config) {
        // An unknown phase sets nothing, leaving whatever legend the view already shows.
        if (config.containsPhase(phase)) {
            phasesLegendView.setLegend(parseQuietlyColor(
                    config.getPhaseColor(config.getPhase(phase).color)), config.getPhase(phase).description);
        }
    }

    // Returns 0 when the color string cannot be parsed
    private static int parseQuietlyColor(String color) {
        try {
            // 0 is fully transparent black as an ARGB int, so a bad color string renders invisible
            // rather than throwing.
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
