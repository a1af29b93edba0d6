/*
 * Exposes the id of the container that holds each screen's fragment.
 */
package res;

import com.cynevo.client.R;

public final class ViewIds {
    public static final int CONTAINER = R.id.container;
}
