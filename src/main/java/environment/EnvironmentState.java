/*
 * Whether the user's environment choice has been made and closed.
 */
package environment;

public enum EnvironmentState {
    NOT_SELECTED,
    SELECTED
}
