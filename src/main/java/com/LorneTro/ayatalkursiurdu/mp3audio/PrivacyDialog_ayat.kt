/*
 * Shows the bundled privacy policy in a title-less dialog and stores in SharedPreferences whether
 * it was accepted. A WebView loads the page through WebViewAssetLoader, and the button row is made
 * visible once the page has been scrolled to its bottom. Opened with "splash", the dialog can't be
 * cancelled and its button moves on only when the checkbox is checked: it saves acceptance and
 * hands control back to the splash activity. Opened from anywhere else, it is a cancellable viewer
 * with a CLOSE button. isPrivacyShown_yaseen reads the flag that setPrivacyShown_yaseen writes,
 * and it is false until first written.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.SplashActivity_ayat

class PrivacyDialog_ayat {


    companion object {
        private const val PRIVACY_SHOW_PREF_NAME_yaseen = "PRIVACY_SHOW_PREF"
        private const val SHOWN_yaseen = "SHOWN"

        fun isPrivacyShown_yaseen(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PRIVACY_SHOW_PREF_NAME_yaseen, Context.MODE_PRIVATE)
            return prefs.getBoolean(SHOWN_yaseen, false)
        }

        fun setPrivacyShown_yaseen(context: Context, enable: Boolean?) {
            val prefs = context.getSharedPreferences(PRIVACY_SHOW_PREF_NAME_yaseen, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Passing null throws a NullPointerException here.
            editor.putBoolean(SHOWN_yaseen, enable!!)
            // apply writes to disk in the background but updates the in-memory value at once, so
            // isPrivacyShown_yaseen sees it right away.
            editor.apply()
        }
    }

    fun onPrivacyMPClick_ayat(context: Activity, from: String) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.privacy_ayat)
        val checkbox = dialog.findViewById<CheckBox>(R.id.checkbox)
        val yestv = dialog.findViewById<TextView>(R.id.yestv)
        val rl = dialog.findViewById<RelativeLayout>(R.id.rl)
        // Any value other than exactly "splash" switches to viewer mode.
        if (from != "splash") {
            yestv.text = "CLOSE"
            checkbox.visibility = View.GONE
            dialog.setCancelable(true)
        }

        val myWebView: WebView = dialog.findViewById(R.id.webview)
        myWebView.settings.builtInZoomControls = false
        myWebView.settings.allowFileAccess = false
        myWebView.settings.allowContentAccess = false
        myWebView.isHorizontalScrollBarEnabled = false


        val assetLoader = WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(context)).build()



        myWebView.webViewClient = LocalContentWebViewClient_yaseen(assetLoader)
        myWebView.loadUrl("https://appassets.androidplatform.net/assets/privacy_ayat.html")

        // show the buttons once the page has been scrolled to the bottom
        myWebView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if ((myWebView.contentHeight.toFloat() * context.resources.displayMetrics.density).toDouble() - myWebView.height <= myWebView.scrollY) {
                // contentHeight is in CSS pixels, so it is scaled by density to compare with view
                // pixels. With contentHeight 1000, density 2 and a view 800 high, the row appears
                // once scrollY reaches 1200. This listener never hides the row again.
                rl.visibility = View.VISIBLE
            }
        }


        yestv.setOnClickListener(View.OnClickListener {
            // In splash mode the activity passed in must be a SplashActivity_ayat, or the cast
            // below throws ClassCastException.
            if (from == "splash") {
                if (checkbox.isChecked) {
                    dialog.dismiss()
                    setPrivacyShown_yaseen(context, true)
                    (context as SplashActivity_ayat).moveToStart_ayat()
                } else {
                    Toast.makeText(context, "You couldn't move in without accepting privacy policy", Toast.LENGTH_SHORT).show()
                }
            } else {
                dialog.dismiss()
            }
        })


        // back key navigates the web view history
        myWebView.setOnKeyListener(View.OnKeyListener { view, keyCode, event -> // Check if the key event was the Back button and if there's history
            if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
                myWebView.goBack()
                return@OnKeyListener true
            }


            // If it wasn't the Back key or there's no web page history, bubble up to the default
            // system behavior
            false
        })


        // Set after setContentView and before show, so the window wraps the dialog's content.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The activity behind the dialog stays undimmed.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.show()
    }

    private class LocalContentWebViewClient_yaseen(private val assetLoader: WebViewAssetLoader) : WebViewClientCompat() {
        override fun shouldInterceptRequest(view: WebView,
                                            request: WebResourceRequest): WebResourceResponse? {
            // Returns null for URLs that no handler matches, which lets the WebView load them
            // normally.
            return assetLoader.shouldInterceptRequest(request.url)
        }
    }




}
