package factory

import android.app.Dialog

/**
 * Builds the base library's dialogs for one context.
 */
interface DialogFactory {
    /**
     * A dialog showing the loading layout, not yet shown.
     */
    fun createLoadingDialog(): Dialog
}
