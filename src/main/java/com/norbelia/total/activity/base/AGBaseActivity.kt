package com.norbelia.total.activity.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import com.norbelia.total.bean.ActionBarAndStatusBar
import dagger.hilt.internal.GeneratedComponentManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The base of the app's screens: lays the screen out against the system bars as
 * getActionBarAndStatusBar() says, shows a loading dialog, registers the screen with EventBus when
 * it has @Subscribe methods, and builds its view models through the app component.
 */
abstract class AGBaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    open fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.JustStatusBar

    /** The view that is padded below the status bar when the screen draws behind it. */
    open fun getEdgeToEdgeFlexView(): View? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as GeneratedComponentManager<*>).generatedComponent() as ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (getActionBarAndStatusBar()) {
            ActionBarAndStatusBar.FullScreen -> {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
            }
            ActionBarAndStatusBar.NoActionBar -> WindowCompat.setDecorFitsSystemWindows(window, false)
            ActionBarAndStatusBar.JustStatusBar -> Unit
        }
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val flexView = getEdgeToEdgeFlexView() ?: return
        if (getActionBarAndStatusBar() != ActionBarAndStatusBar.NoActionBar) return
        val top = flexView.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(flexView) { view, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top + statusBar, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    fun showLoading() {
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            loadingDialog = this
        }
        if (!dialog.isShowing) dialog.show()
    }

    /** The loading dialog, titled [text] (a progress note such as "Uploading:40%"). */
    fun showLoading(text: String) {
        showLoading()
        loadingDialog?.setTitle(text)
    }

    fun showLoading(@StringRes text: Int) = showLoading(getString(text))

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
