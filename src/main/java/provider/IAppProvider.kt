package provider

import android.content.Context
import android.view.View
import component.AppComponent
import factory.DialogFactory
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * Implemented by the Application: the base activities, fragments and dialogs cast
 * applicationContext to it to get the app-wide fragment animator, title bar and dialog helpers.
 */
interface IAppProvider {
    /**
     * The animator every base activity and fragment hands to setFragmentAnimator.
     */
    fun createFragmentAnimator(): FragmentAnimator

    /**
     * The bar a base screen adds when it asks for one; the caller picks the type it expects.
     */
    fun <TitleBar : View?> createTitleBar(context: Context): TitleBar

    /**
     * Pass the screen's own context, not the Application. The dialogs built from it need an
     * Activity's window token, and DefaultAppComponent passes its screen context here.
     */
    fun createDialogFactory(context: Context): DialogFactory

    /**
     * A screen's dialog component, made once per screen and dismissed when the screen goes away.
     */
    fun createAppComponent(context: Context): AppComponent
}
