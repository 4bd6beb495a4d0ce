/*
 * Immutable holder for one shortcut's id, labels, icon and target class; null id or labels become
 * empty strings.
 */
package daltefen.livefootball.ui.utils;

public class ShortCut {

    public final int icon;
    public final Class aClass;
    public final String id;
    public final String shortLabel;
    public final String longLabel;

    public ShortCut(String id, String shortLabel, String longLabel, int icon, Class aClass) {
        this.id = (id == null) ? "" : id;
        this.shortLabel = (shortLabel == null) ? "" : shortLabel;
        this.longLabel = (longLabel == null) ? "" : longLabel;
        this.icon = icon;
        this.aClass = aClass;
    }

}
