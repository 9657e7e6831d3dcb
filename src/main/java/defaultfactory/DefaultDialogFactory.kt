package defaultfactory

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.ixvotix.baselib.R
import com.ixvotix.baselib.databinding.ByDialogLoadingBinding
import factory.DialogFactory

/**
 * The context must be an Activity for the dialogs to be shown: a dialog needs a window token.
 */
class DefaultDialogFactory(private val context: Context) : DialogFactory {

    override fun createLoadingDialog(): Dialog {
        // Inflated without a parent, so the root's layout_width and layout_height are dropped. The
        // dialog window sizes the view once setContentView attaches it.
        val binding = ByDialogLoadingBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.by_dialog_loading, null)
        )
        return Dialog(context, R.style.CustomDialog).apply {
            setContentView(binding.root)
        }
    }
}
