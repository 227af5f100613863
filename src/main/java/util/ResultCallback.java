/*
 * Callback that hands a single string result to its implementer.
 */
package util;

public interface ResultCallback {
    void onResult(String string);
}
