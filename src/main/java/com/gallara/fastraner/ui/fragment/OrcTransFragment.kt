package com.gallara.fastraner.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.AdPos
import app.common.AppPrefs
import app.common.ReferrerTracker
import app.common.openPictureSelector
import app.common.showToast
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.databinding.ActivityOcrBinding
import com.gallara.fastraner.ui.activity.LanguageActivity
import com.gallara.fastraner.ui.dialog.PermissionDialog
import com.gallara.fastraner.ui.dialog.TranslateWaitingDialog
import com.gallara.fastraner.viewmodel.OcrTransViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * The photo translation tab: a camera preview to capture from (or a gallery picture), whose text
 * OcrTransViewModel recognises and translates block by block; the translation is shown over the
 * picture.
 */
class OrcTransFragment : BaseFragment<ActivityOcrBinding>() {

    /**
     * Scoped to this fragment, so it outlives configuration changes but not the fragment.
     */
    private val model: OcrTransViewModel by viewModels()

    /**
     * Made with each view and bound to its lifecycle, so the camera closes with the view.
     */
    private lateinit var cameraController: LifecycleCameraController

    // The controller is only told to switch the torch, so the fragment keeps what it asked for.
    private var torchOn = false

    /**
     * Replaced on every recognize, so only the latest dialog is finished or stopped.
     */
    private var waitingDialog: TranslateWaitingDialog? = null

    private val languageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // An OK result without a language returns here, so the back ad is skipped in that case
            // only.
            val lang = result.data?.getParcelableExtra<LanguageBean>("lang") ?: return@registerForActivityResult
            // Option 1 comes from the target picker and anything else from the source picker.
            if (result.data?.getIntExtra("option", 0) == 1)
                model.targetLangData.value = lang
            else
                model.originLangData.value = lang
        }
        // As on the text tab, leaving the picker may show the back ad whatever the result.
        showBackAd()
    }

    /**
     * A refusal opens the dialog that leads to the app's settings page.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            startPreview()
        } else {
            PermissionDialog { openAppSettings() }.show(childFragmentManager, "permissionDialog")
        }
    }

    // Back from the settings page, the preview starts if the permission was granted there.
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // If the permission is still missing nothing happens, and the preview stays off until the
        // next check.
        if (hasCameraPermission()) startPreview()
    }

    /**
     * Same as TranslateFragment: waits for the resumed state so the ad is not shown over the
     * returning activity.
     */
    private fun showBackAd() = lifecycleScope.launchWhenResumed {
        // The back ad shows only when ReferrerTracker reports isFromFacebook.
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.BackI.showInterstitial(requireActivity())
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityOcrBinding {
        return ActivityOcrBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        model.originLangData.observe(viewLifecycleOwner) {
            binding.languageSelect.tsFrom.text = it.name
            // Every change, the first observed value included, is saved to AppPrefs.
            AppPrefs.ocrOriginLang = it.name
        }

        model.targetLangData.observe(viewLifecycleOwner) {
            binding.languageSelect.tsTo.text = it.name
            AppPrefs.ocrTargetLang = it.name
        }

        // textData is set before statusData, so the text is ready when 1 arrives.
        model.statusData.observe(viewLifecycleOwner) { status ->
            when (status) {
                // Any other status value is ignored.
                1 -> showResult()
                -1, -2, -3 -> showTranslateError()
            }
        }
    }

    override fun setupClickListeners() {
        binding.languageSelect.tsFrom.setOnClickListener {
            // Option 0 is the source picker and allows auto-detect; option 1, the target, does
            // not.
            openLanguagePicker(0, binding.languageSelect.tsFrom.text.toString(), true)
        }
        binding.languageSelect.tsTo.setOnClickListener {
            openLanguagePicker(1, binding.languageSelect.tsTo.text.toString(), false)
        }

        binding.captureIcon.setOnClickListener {
            capture()
        }
        binding.selectedImageIcon.setOnClickListener {
            // Picks one picture with no camera by default. A picture that fails to decode is
            // dropped without any message.
            openPictureSelector(requireActivity()) { result ->
                result.firstOrNull()?.let(::decode)?.let(::recognize)
            }
        }
        binding.lightIcon.setOnClickListener {
            torchOn = !torchOn
            // cameraController is assigned in setupViews, which runs after the listeners are set
            // but before any click can arrive.
            cameraController.enableTorch(torchOn)
            binding.lightIcon.isSelected = torchOn
        }

        binding.copyIcon.setOnClickListener {
            ClipboardUtils.copyText(binding.resultText.text)
            requireContext().showToast("Text Copied")
        }
        binding.closeIcon.setOnClickListener {
            showCamera()
        }
    }

    override fun setupViews() {
        cameraController = LifecycleCameraController(requireContext())
        binding.preview.controller = cameraController
        showCamera()

        // show the guide mask only once; like the text tab's, tapping it runs the tab's action
        if (SPUtils.getInstance().getBoolean("showMask2", true)) {
            binding.maskGroup.visibility = View.VISIBLE
            binding.maskClickIcon.setOnClickListener {
                binding.maskGroup.visibility = View.GONE
                SPUtils.getInstance().put("showMask2", false)
                // The click runs capture, so a missing permission is asked for here.
                binding.captureIcon.performClick()
            }
        }

        // MainActivity may select this tab before the fragment has a view, so the camera is
        // checked here for a shown tab as well as in onTabShown.
        if (!isHidden) checkCameraPermission()
    }

    /**
     * Called by MainActivity when this tab is selected.
     */
    fun onTabShown() {
        // Before the view exists, setupViews makes this check itself.
        if (view != null) checkCameraPermission()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The camera (and its torch) is let go while another tab shows; onTabShown binds it again.
        if (hidden && view != null) {
            // Unbinding closes the camera, so the torch flag and icon are reset to off.
            cameraController.unbind()
            torchOn = false
            binding.lightIcon.isSelected = false
        }
    }

    private fun hasCameraPermission() = ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    private fun checkCameraPermission() {
        if (hasCameraPermission()) {
            startPreview()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startPreview() {
        // Bound to the view's lifecycle, not the fragment's, so the camera closes in
        // onDestroyView.
        cameraController.bindToLifecycle(viewLifecycleOwner)
    }

    private fun openAppSettings() {
        // The package URI points the settings screen at this app's own details page.
        settingsLauncher.launch(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)
            )
        )
    }

    private fun openLanguagePicker(option: Int, lastLang: String, autoDetect: Boolean) {
        val i = Intent(requireContext(), LanguageActivity::class.java).apply {
            putExtra("autoDetect", autoDetect)
            putExtra("option", option)
            putExtra("lastLang", lastLang)
        }
        languageLauncher.launch(i)
    }

    /**
     * Without the permission there is no camera to capture from, so the permission is asked
     * for instead.
     */
    private fun capture() {
        if (!hasCameraPermission()) {
            checkCameraPermission()
            return
        }
        cameraController.takePicture(
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The bitmap is taken before close, since the proxy's buffers are released on
                    // close.
                    val bitmap = image.toBitmap()
                    image.close()
                    recognize(bitmap)
                }

                override fun onError(exception: ImageCaptureException) {
                    requireContext().showToast(getString(R.string.translate_failed))
                }
            })
    }

    /**
     * The picker copies the picture into the app's sandbox on Android Q+ (androidQToPath);
     * otherwise its path is a file path or a content URI.
     */
    private fun decode(media: LocalMedia): Bitmap? {
        // An empty sandbox path falls back to the original one.
        val path = media.androidQToPath?.takeIf { it.isNotEmpty() } ?: media.path
        return if (PictureMimeType.isContent(path)) {
            // use closes the stream, and an unopenable URI yields null.
            requireContext().contentResolver.openInputStream(Uri.parse(path))?.use(BitmapFactory::decodeStream)
        } else {
            // decodeFile returns null for a missing or unreadable file.
            BitmapFactory.decodeFile(path)
        }
    }

    /**
     * Shows the picture, dimmed, over the preview and hands it to the view model, which answers
     * through statusData.
     */
    private fun recognize(bitmap: Bitmap) {
        binding.ocrBitmapIcon.setImageBitmap(bitmap)
        binding.ocrBitmapIcon.visibility = View.VISIBLE
        binding.grayView.visibility = View.VISIBLE
        // Shown on the activity's fragment manager, so it is not tied to this tab's child
        // fragments.
        waitingDialog = TranslateWaitingDialog()
        waitingDialog?.show(requireActivity().supportFragmentManager, "translationDialog")
        // Setting value requires the main thread; the capture callback runs on the main executor
        // for this.
        model.bitmapData.value = bitmap
    }

    private fun showResult() {
        // runs the waiting dialog to 100 %, then it closes itself
        waitingDialog?.restartAnimator()
        binding.resultText.text = model.textData.value
        binding.resultScroll.visibility = View.VISIBLE
        binding.closeIcon.visibility = View.VISIBLE
        // The OrcI interstitial is offered after every successful result.
        AdPos.OrcI.showInterstitial(requireActivity())
    }

    /**
     * No text (-1), timeout (-2) or no network (-3): the dialog closes and the camera is back.
     */
    private fun showTranslateError() {
        waitingDialog?.stopLoading()
        requireContext().showToast(getString(R.string.translate_failed))
        // Only hides the result views; the camera binding is left as it was.
        showCamera()
    }

    /**
     * Back to the live preview: the picture, its grey backdrop and the result panel are hidden.
     */
    private fun showCamera() {
        binding.ocrBitmapIcon.visibility = View.GONE
        binding.grayView.visibility = View.GONE
        binding.resultScroll.visibility = View.GONE
        binding.closeIcon.visibility = View.GONE
    }
}
