package navigation;

/**
 * A navigation the page asks the app for.
 */
public interface NavigationEvent {
}
