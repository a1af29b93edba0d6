/*
 * Moxy-enabled fragment base class that adds no behaviour of its own.
 */
package ui.base;

import moxy.MvpAppCompatFragment;

public class BaseFragment extends MvpAppCompatFragment {
}
