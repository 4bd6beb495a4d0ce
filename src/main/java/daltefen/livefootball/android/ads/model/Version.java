/*
 * Holds one application version entry and classifies it as an update of this app, a release of
 * another app, or a delete request for a package. Each check tests whether fields are non-null and
 * non-empty. equals and hashCode use all five fields, and toStringForCache flattens them into one
 * pipe-separated line.
 */
package daltefen.livefootball.android.ads.model;

public class Version {
    public final String versionOfApplication;
    public final String notificationText;
    public final String linkOfApplication;
    public final String nameOfApplication;
    public final String packageName;

    public Version(String versionOfApplication,
                   String notificationText,
                   String linkOfApplication,
                   String nameOfApplication,
                   String packageName) {
        this.versionOfApplication = versionOfApplication;
        this.notificationText = notificationText;
        this.linkOfApplication = linkOfApplication;
        this.nameOfApplication = nameOfApplication;
        this.packageName = packageName;
    }

    /**
     * True when version and link are non-empty and the name is null or empty. For example, version
     * "3.1" with an empty name and a set link gives true, while any non-empty name gives false, so
     * it never overlaps isNewVersionOfOtherApp.
     */
    public boolean isNewVersionOfCurrentApp() {
        return versionOfApplication != null && versionOfApplication.length() != 0 &&
                (nameOfApplication == null || nameOfApplication.length() == 0) &&
                linkOfApplication != null && linkOfApplication.length() > 0;
    }

    /**
     * Requires name, version and link all to be non-empty; the non-empty name is what separates it
     * from isNewVersionOfCurrentApp.
     */
    public boolean isNewVersionOfOtherApp() {
        return nameOfApplication != null && nameOfApplication.length() > 0 &&
                versionOfApplication != null && versionOfApplication.length() > 0 &&
                linkOfApplication != null && linkOfApplication.length() > 0;
    }

    /**
     * Looks only at packageName and notificationText, independent of the two version checks, so
     * one entry can satisfy both kinds of test.
     */
    public boolean shouldDelete() {
        return packageName != null && packageName.length() > 0 &&
                notificationText != null && notificationText.length() > 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Version version = (Version) o;

        return  versionOfApplication.equals(version.versionOfApplication) &&
                notificationText.equals(version.notificationText) &&
                linkOfApplication.equals(version.linkOfApplication) &&
                nameOfApplication.equals(version.nameOfApplication) &&
                packageName.equals(version.packageName);
    }

    @Override
    public int hashCode() {
        // Folds the five field hashes with the multiplier 31, over the same fields equals
        // compares, so equal objects get equal hashes.
        int result = versionOfApplication.hashCode();
        result = 31 * result + notificationText.hashCode();
        result = 31 * result + linkOfApplication.hashCode();
        result = 31 * result + nameOfApplication.hashCode();
        result = 31 * result + packageName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Version{" +
                "versionOfApplication='" + versionOfApplication + '\'' +
                ", notificationText='" + notificationText + '\'' +
                ", linkOfApplication='" + linkOfApplication + '\'' +
                ", nameOfApplication='" + nameOfApplication + '\'' +
                '}';
    }

    /**
     * Joins the five fields with "|" in constructor order and writes null as an empty string. For
     * example, ("3.1", null, "L", null, "p") gives "3.1||L||p".
     */
    public String toStringForCache() {
        return new StringBuilder()
                .append(versionOfApplication == null ? "" : versionOfApplication)
                .append("|")
                .append(notificationText == null ? "" : notificationText)
                .append("|")
                .append(linkOfApplication == null ? "" : linkOfApplication)
                .append("|")
                .append(nameOfApplication == null ? "" : nameOfApplication)
                .append("|")
                .append(packageName == null ? "" : packageName)
                .toString();
    }
}
