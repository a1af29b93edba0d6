/*
 * Marker interface that adds nothing to DialogCallback's two methods.
 */
package callback;

import callbacks.DialogCallback;

public interface SelectionCallback extends DialogCallback {
}
