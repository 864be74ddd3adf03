/*
 * Shows the about page by requesting the about content from RaceSystemClient and loading the first
 * element of the result into a WebView with JavaScript and DOM storage enabled. A viewport meta
 * tag is prefixed to that content first. The subscription is kept in aboutDisposable until
 * onDestroy, and a failed request shows its message as a toast.
 */
package com.belderex.race.ui.activities.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Base64
import android.webkit.WebViewClient
import com.belderex.race.R
import com.belderex.race.api.RaceSystemClient
import com.belderex.race.ext.rx.applySchedulersSingle
import com.belderex.race.ext.ui.toast
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.ui.base.BaseActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override val layoutRes: Int = R.layout.activity_about

    private var aboutDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.webViewClient = WebViewClient()

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"

        val apiClient: RaceSystemClient by ApiClientProvider()

        aboutDisposable = apiClient.getAbout()
            .applySchedulersSingle()
            .subscribe({
                // The viewport tag pins the width to the device width and the scale to 1.0, so the
                // page is not shown zoomed out.
                val data =
                    "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0'></header>${it[0]}"
                // Base64, so a '#' or '%' in the HTML is not read as part of the data URL.
                webView.loadData(Base64.encodeToString(data.toByteArray(), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            }, {
                toast(message = it.message)
            })
    }

    override fun onDestroy() {
        // Disposing stops the success or error callback from touching webView or showing a toast
        // once the activity is destroyed.
        aboutDisposable?.dispose()
        super.onDestroy()
    }
}
