/*
 * Navigation event for the page's request to close the screen.
 */
package navigation;

public final class CloseScreenEvent implements NavigationEvent {
}
