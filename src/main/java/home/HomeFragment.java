/*
 * Shows the Sign in and Sign up buttons. Each click goes to a LandingPresenter, which answers
 * through navigate with a string resource, and the fragment turns that into a URL that the host's
 * openWebFragment opens. The host is captured in onAttach and dropped in onDetach, so a navigate
 * that arrives while the fragment is detached does nothing. Moxy creates the presenter lazily
 * under a fixed tag.
 */
package home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynevo.client.R;
import com.cynevo.client.landing.LandingPresenter;
import com.cynevo.client.main.MainView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import moxy.ktx.MoxyKtxDelegate;

import ui.base.BaseFragment;

/**
 * The landing screen: Sign in and Sign up open their pages on the web screen of the hosting
 * MainView.
 */
public final class HomeFragment extends BaseFragment implements LandingView {
    public static final Companion companion = new Companion(null);
    /**
     * Also used in the error message onAttach throws.
     */
    private static final String logTag = "HomeFragment";
    /**
     * Property metadata that the Moxy delegate's getValue needs; index 0 is the landingPresenter
     * property.
     */
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(HomeFragment.class, "landingPresenter", "getLandingPresenter()Lcom/cynevo/client/landing/LandingPresenter;", 0))};
    /**
     * The tag is the presenter's class name plus ".presenter", and PresenterFactory builds the
     * presenter when Moxy has none stored under that tag.
     */
    private final MoxyKtxDelegate landingPresenter$delegate = new MoxyKtxDelegate<>(getMvpDelegate(), LandingPresenter.class.getName() + ".presenter", PresenterFactory.instance);
    private MainView mainView;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final String getLogTag() {
            return HomeFragment.logTag;
        }
    }

    /**
     * Function the delegate calls to create a new LandingPresenter.
     */
    static final class PresenterFactory extends Lambda<LandingPresenter> implements Function0<LandingPresenter> {
        static final PresenterFactory instance = new PresenterFactory();

        PresenterFactory() {
            super(0);
        }

        @Override
        public final LandingPresenter invoke() {
            return new LandingPresenter();
        }
    }

    private final LandingPresenter getLandingPresenter() {
        return (LandingPresenter) this.landingPresenter$delegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Fails at attach time, rather than at the first navigate, when the host cannot open web
        // pages.
        if (!(context instanceof MainView)) {
            throw new IllegalStateException(logTag + " must implement MainView");
        }
        this.mainView = (MainView) context;
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to a destroyed activity.
        this.mainView = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is not added to the container here; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_sign_in).setOnClickListener(v -> getLandingPresenter().showSignIn());
        view.findViewById(R.id.btn_sign_up).setOnClickListener(v -> getLandingPresenter().showSignUp());
        return view;
    }

    @Override
    public void navigate(int res) {
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.openWebFragment(getString(res));
        }
    }
}
