/*
 * Makes a new MainViewModel on each provide call.
 */
package viewmodel;

public final class ViewModelModule {
    public static final class Provider {
        public static MainViewModel provide() {
            return new MainViewModel();
        }
    }
}
