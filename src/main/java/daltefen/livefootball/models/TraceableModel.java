/*
 * Gives a model a description string, which the loaders send to analytics tracking before each
 * load.
 */
package daltefen.livefootball.models;

public interface TraceableModel {
    String getTrackingDescription();
}
