/*
 * Contract for delivering a result, storing keyed values, resetting, and deriving a callback tied
 * to an int and a string key.
 */
package unnamed;

public interface Callback {
    public void onResult(Object result);
    public void putValue(String key, Object object);
    public void reset();
    public Callback withKey(int key, String key1);
}
