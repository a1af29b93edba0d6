package viewmodel;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import environment.Environment;
import environment.EnvironmentProvider;
import environment.EnvironmentState;

/**
 * Publishes the environment's state each time the environment's preferences change.
 */
public final class MainViewModel extends ViewModel implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Environment environment = EnvironmentProvider.instance.get();
    private final MutableLiveData<EnvironmentState> state = new MutableLiveData<>();

    public MainViewModel() {
        // The preferences hold their listeners weakly: the activity holds this view model.
        this.environment.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public final LiveData<EnvironmentState> getState() {
        return this.state;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.state.setValue(this.environment.getState());
    }
}
