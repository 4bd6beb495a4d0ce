/*
 * Reads single-bit flags from a football match-info bit field; each method masks one bit. Example:
 * 0x68 (0x40 | 0x20 | 0x8) reports incidents, line-ups and confirmed line-ups and no other
 * feature. That value also reports covered live, because that check tests for a clear bit.
 */
package daltefen.livefootball.domain.utils;

public class MatchInfoUtils {

    public static boolean isCoveredLive(long matchInfoFootball) {
        final long coveredMask = 0x1000L;
        // This test is inverted compared with the other checks: it is true when bit 0x1000 is
        // clear and false when it is set.
        return (matchInfoFootball & coveredMask) == 0;
    }

    public static boolean areNotificationsEnabled(long matchInfoFootball) {
        final long notificationsMask = 2;
        return (matchInfoFootball & notificationsMask) != 0;
    }

    public static boolean hasIncidents(long matchInfoFootball) {
        final long incidentsMask = 8;
        return (matchInfoFootball & incidentsMask) != 0;
    }

    public static boolean hasSubstitutions(long matchInfoFootball) {
        final long substitutionsMask = 0x10;
        return (matchInfoFootball & substitutionsMask) != 0;
    }

    public static boolean hasLineUps(long matchInfoFootball) {
        final long lineUpsMask = 0x20;
        return (matchInfoFootball & lineUpsMask) != 0;
    }

    public static boolean hasNotConfirmedLineUps(long matchInfoFootball) {
        // Not-confirmed (0x80) and confirmed (0x40) line-ups are separate bits, so both or neither
        // may be set; nothing here makes them exclusive.
        final long notConfirmedLineUpsMask = 0x80;
        return (matchInfoFootball & notConfirmedLineUpsMask) != 0;
    }

    public static boolean hasConfirmedLineUps(long matchInfoFootball) {
        final long confirmedLineUpsMask = 0x40;
        return (matchInfoFootball & confirmedLineUpsMask) != 0;
    }

    public static boolean hasStatistics(long matchInfoFootball) {
        final long statisticsMask = 0x100;
        return (matchInfoFootball & statisticsMask) != 0;
    }

    public static boolean hasCommentaries(long matchInfoFootball) {
        final long commentariesMask = 0x200;
        return (matchInfoFootball & commentariesMask) != 0;
    }

    public static boolean hasOdds(long matchInfoFootball) {
        final long oddsMask = 0x400;
        return (matchInfoFootball & oddsMask) != 0;
    }

    public static boolean isPlayedOnNeutralVenue(long matchInfoFootball) {
        final long matchInfoMask = 0x800;
        return (matchInfoFootball & matchInfoMask) != 0;
    }

}
