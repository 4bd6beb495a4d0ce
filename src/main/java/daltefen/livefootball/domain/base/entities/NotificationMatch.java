/*
 * A Match that also exposes its sport and one or more notification keys.
 */
package daltefen.livefootball.domain.base.entities;

public interface NotificationMatch extends Match {

    String getNotificationKey();

    int getSport();

    String[] getNotificationKeys();

}
