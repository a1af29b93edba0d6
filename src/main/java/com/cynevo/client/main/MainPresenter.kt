package com.cynevo.client.main

import android.content.Intent
import android.util.Log
import com.cynevo.client.base.view.BasePresenter
import com.cynevo.client.network.ServerAPI
import security.RootChecker
import usecase.ClearWebStorageAndCookiesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import environment.Environment
import environment.EnvironmentProvider
import environment.EnvironmentState
import moxy.InjectViewState
import moxy.presenterScope
import callback.SelectionCallback
import api.ServiceFactory
import java.net.URI

/**
 * Presenter that chooses the first screen from the launching intent, a saved URL or an environment
 * choice, and runs checks off the main thread before switching back to update the view.
 */
@InjectViewState
class MainPresenter(
    private val clearWebStorageAndCookiesUseCase: ClearWebStorageAndCookiesUseCase,
) : BasePresenter<MainView>() {

    companion object {
        private val TAG = MainPresenter::class.java.simpleName
    }

    fun clearWebStorage() {
        clearWebStorageAndCookiesUseCase.execute()
    }

    fun onEnvironmentChanged(event: EnvironmentState?) {
        Log.d(TAG, "Environment changed: $event")
    }

    /**
     * Returns null, and shows nothing, when the intent has no URL or the URL is not a service URL.
     */
    fun handleDeepLink(intent: Intent?): Unit? =
        extractUrl(intent)?.let {
            loadUrl(it, true)
        }

    /**
     * observeViewModel is called before openUrl, so it is in place before any fragment opens.
     */
    fun processIntent(intent: Intent) {
        viewState.observeViewModel()
        val url = extractUrl(intent)
        openUrl(url)
    }

    override fun onViewAttached() {
        viewState.observePermissions()
    }

    /**
     * Either branch shows progress first and hides it on the main thread once the target is
     * resolved.
     */
    private fun loadUrl(url: String, isDeepLink: Boolean) {
        viewState.showProgress()
        (presenterScope + Dispatchers.IO).launch {
            // The server may redirect to another URL; on failure the original URL is used
            val targetUrl = try {
                val api = ServiceFactory.instance.create(url.toBaseUrl(), ServerAPI::class.java)
                // A non-successful response, an empty body or a null visitUrl all fall back to the
                // original url.
                api.checkSwTEnabled(url).takeIf { it.isSuccessful }?.body()?.visitUrl ?: url
            } catch (e: Throwable) {
                Log.d(TAG, "checkSwTRequest failed: ${e.message}", e)
                url
            }
            withContext(Dispatchers.Main) {
                viewState.hideProgress()
                // For example, a deep link that stays on the same URL reloads it in place, while
                // any redirect to a different URL opens externally, whether or not it came from a
                // deep link.
                when {
                    isDeepLink && targetUrl == url -> viewState.reloadUrlData(targetUrl, false)
                    !isDeepLink && targetUrl == url -> viewState.openWebFragment(targetUrl)
                    else -> viewState.openExternalUrl(targetUrl)
                }
            }
        }
    }

    /**
     * The root check runs on IO; hideProgress runs after the exit dialog (if any), so the progress
     * indicator is cleared whether or not the device is rooted.
     */
    fun checkRootBeer(rootBeer: RootChecker) {
        viewState.showProgress()
        (presenterScope + Dispatchers.IO).launch {
            if (rootBeer.isRooted) {
                withContext(Dispatchers.Main) {
                    viewState.showExitDialog()
                }
            }
            withContext(Dispatchers.Main) {
                viewState.hideProgress()
            }
        }
    }

    /**
     * An environment with no selection yet gets a dialog whose callback later opens either the
     * home screen or the chosen URL.
     */
    private fun checkEnvironmentAndLoad() {
        val environment = EnvironmentProvider.instance.get()
        if (!environment.isSelected) {
            viewState.showCallbackDialog(EnvironmentCallback(environment, this))
        } else {
            showContent()
        }
    }

    /**
     * A non-blank webUrl query parameter takes priority over the full data URI.
     */
    private fun extractUrl(intent: Intent?): String? {
        intent?.data?.let { data ->
            val queryString = data.getQueryParameter("webUrl")
            // A link that leads off the service's servers is no link
            return (queryString?.takeIf { it.isNotBlank() } ?: data.toString()).takeIf { EnvironmentProvider.instance.isServiceUrl(it) }
        }
        return null
    }

    /**
     * The URL from the intent comes first, then a saved URL, and only then the environment check.
     */
    private fun openUrl(url: String?) {
        val environment = EnvironmentProvider.instance.get()
        if (url.isNullOrEmpty()) {
            if (environment.savedUrl.isNullOrEmpty()) {
                checkEnvironmentAndLoad()
            } else {
                viewState.openWebFragment(environment.savedUrl ?: "")
            }
        } else {
            loadUrl(url, false)
        }
    }

    private fun String.toBaseUrl(): String {
        val uri = URI(this)
        return "${uri.scheme}://${uri.host}" + if (uri.port != -1) ":${uri.port}" else ""
    }

    private fun showContent() {
        viewState.showHomeFragment()
    }

    /**
     * Both outcomes close the environment after acting; onUrlSelected saves the URL so a later
     * launch without one opens it directly.
     */
    private class EnvironmentCallback(
        private val environment: Environment,
        private val presenter: MainPresenter,
    ) : SelectionCallback {
        override fun onCancel() {
            presenter.showContent()
            environment.close()
        }

        override fun onUrlSelected(url: String) {
            environment.saveUrl(url)
            presenter.viewState.openWebFragment(url)
            environment.close()
        }
    }
}
