/*
 * Receives the version notices that VersionManager has picked for display.
 */
package daltefen.livefootball.android.ads.parser.version;

import daltefen.livefootball.android.ads.model.Version;

public interface VersionManagerListener {
	void newVersionsToShow(Version[] versions);
}
