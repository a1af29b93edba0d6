/*
 * Abstract Moxy activity base that the app's screens can extend.
 */
package ui.base;

import moxy.MvpAppCompatActivity;

public abstract class BaseActivity extends MvpAppCompatActivity {
}
