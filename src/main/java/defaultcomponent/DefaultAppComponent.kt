package defaultcomponent

import android.app.Dialog
import android.content.Context
import component.AppComponent
import provider.IAppProvider

/**
 * Shows the base library's loading dialog (by_dialog_loading) over the screen it was made for.
 */
class DefaultAppComponent(private val context: Context) : AppComponent {

    // Built on the first show(): every screen makes a component, and most never show it.
    private var loadingDialog: Dialog? = null

    override fun show() {
        // The dialog is built only on the first call and reused after that. The cast requires the
        // Application to implement IAppProvider.
        val dialog = loadingDialog
            ?: (context.applicationContext as IAppProvider).createDialogFactory(context)
                .createLoadingDialog().also { loadingDialog = it }
        dialog.show()
    }

    override fun dismiss() {
        loadingDialog?.let {
            // The isShowing check makes dismiss do nothing for a dialog that was built but is
            // already hidden.
            if (it.isShowing) it.dismiss()
        }
    }
}
