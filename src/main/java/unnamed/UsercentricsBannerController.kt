/*
 * Creates the banner's container view, layout and dialog once at construction, fills the container
 * with first- or second-layer view models on request, and tears everything down on hide. The show
 * methods rely on the dialog presenter, so they must run before dismissDialogEffectively clears
 * it. A back press closes the banner through the banner API and passes the mapped response to the
 * coordinator.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.Window
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.banner.UCBannerContainerView

internal class UsercentricsBannerController(
    private val context: Context,
    private val theme: BannerTheme,
    private val settings: UsercentricsBannerSettings?,
    styleRes: Int?,
    showCloseButton: Boolean,
    private val coordinator: BannerCoordinator,
    private val uiHolder: UiHolder,
) {
    /**
     * Captured at construction so applyStatusBarColor can restore the activity's original color;
     * it is null when the context is not an Activity.
     */
    private val statusBarColor: Int? = (context as? Activity)?.window?.statusBarColor
    /**
     * Resolved once, then used for both the container styling and the dialog type.
     */
    private val deviceType = DeviceTypeResolver.resolve(context)
    /**
     * Computed from the configuration on first use and then fixed, even if the device rotates
     * later.
     */
    private val isLargeScreen: Boolean by lazy {
        isLandscape() || isTablet()
    }

    private var dialogPresenter: DialogPresenter? = DialogPresenterImpl()
    private var containerView: UCBannerContainerView? = null
    private var bannerLayout: BannerLayout? = null
    private var dialog: ThemedDialog? = null

    /**
     * Defaults to BOTH when the settings or general settings are missing or give no mode.
     */
    val layerMode: LayerMode by lazy {
        settings?.generalSettings?.layerMode ?: LayerMode.BOTH
    }

    init {
        val containerView = UCBannerContainerView(context, theme, deviceType).apply {
            id = R.id.ucBannerContainer
            visibility = View.INVISIBLE
        }

        with(containerView) {
            val bannerLayout = BannerLayoutImpl(
                context = this.context,
                theme = theme,
                styleRes = styleRes,
                rootView = this,
                showCloseButton = showCloseButton,
            )
            this@UsercentricsBannerController.containerView = this
            this@UsercentricsBannerController.bannerLayout = bannerLayout

            // Back press is allowed but outside touches are not, and night mode is forced off.
            val dialog = DialogFactory.create(
                type = deviceType,
                view = bannerLayout.getRootView(),
                isCancelable = true,
                isTouchedOutsideEnabled = false,
                isNightModeEnabled = false,
                onBackPressed = {
                    val response = uiHolder.bannerApi.close()
                    coordinator.handleResponse(ResponseMapper.map(response))
                }
            )

            this@UsercentricsBannerController.dialog = dialog

            bannerLayout.show()
        }
    }

    fun hideBanner() {
        containerView?.hideViews()

        // When a layout exists, teardown waits for its dismiss listener; when none remains,
        // dismissDialogEffectively runs at once.
        bannerLayout?.setOnDismissListener {
            dismissDialogEffectively()
        } ?: dismissDialogEffectively()

        // This runs immediately rather than after the dismiss listener fires.
        applyStatusBarColor()
    }

    /**
     * Releases the presenter before dismissing the dialog, then drops every view reference; a
     * repeat call does nothing because every field is then null.
     */
    fun dismissDialogEffectively() {
        dialogPresenter?.release()
        dialog?.dismiss()
        dialogPresenter = null
        dialog = null
        containerView = null
        bannerLayout = null
    }

    private fun isLandscape(): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun isTablet(): Boolean = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun applyStatusBarColor() {
        // Acts only when the settings give a status bar color; even then it restores the color
        // saved at construction instead of applying that setting.
        settings?.generalSettings?.statusBarColor?.let {
            val window: Window? = (context as? Activity)?.window
            window?.run {
                // Restore the color the activity had before the banner was shown
                this@UsercentricsBannerController.statusBarColor?.let { color -> this.statusBarColor = color }
            }
        }
    }

    /**
     * Builds the first-layer view model from the holder's banner config, button and aria labels
     * plus the caller's first-layer options, without a second-layer model or scope, then adds it
     * to the container.
     */
    fun showFirstLayer(layout: FirstLayerData) {
        val config = uiHolder.config.settings.bannerConfig
        val api = uiHolder.bannerApi
        val firstLayerButtonLabels = uiHolder.config.settings.uiConfig.firstLayerButtonLabels
        val data = settings?.firstLayerOptions

        val firstLayerViewModel = FirstLayerViewModel(
            bannerLayoutData = layout,
            config = config,
            api = api,
            buttonLabels = firstLayerButtonLabels,
            theme = theme,
            data = data,
            secondLayerViewModel = null,
            layerMode = layerMode,
            coordinator = coordinator,
            dialogHandler = dialogPresenter!!,
            isLargeScreen = isLargeScreen,
            ariaLabels = uiHolder.config.settings.uiConfig.ariaLabels,
            scope = null
        )

        containerView?.addFirstLayer(
            firstLayerViewModel,
            layout,
            settings?.firstLayerOptions?.customViewListener,
            settings?.firstLayerOptions?.customCSSProvider
        )
    }

    /**
     * Takes texts, categories and language from uiHolder and options from settings, with no banner
     * callback or SDK instance.
     */
    fun showSecondLayer(layout: SecondLayerData) {
        val viewModel = SecondLayerViewModel(
            context = context,
            dialogHandler = dialogPresenter!!,
            bannerApi = uiHolder.bannerApi,
            texts = uiHolder.texts,
            categories = uiHolder.config.settings.categories,
            language = uiHolder.config.language,
            data = settings?.secondLayerOptions,
            layout = layout,
            bannerCallback = null,
            uiConfig = uiHolder.config.settings.uiConfig,
            theme = theme,
            isLargeScreen = isLargeScreen,
            coordinator = coordinator,
            layerMode = layerMode,
            ucSdk = null
        )

        containerView?.addSecondLayer(viewModel)
    }
}
