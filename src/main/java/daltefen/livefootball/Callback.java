/*
 * Single-method listener that receives a result as a plain Object, which the receiver must cast.
 */
package daltefen.livefootball;

public interface Callback {
    void onSuccess(Object result);
}
