/*
 * Shows a single image full-screen with a caption line and closes the hosting activity when
 * tapped. newInstance stores the image as JSON plus two flags in the arguments Bundle, and lazy
 * properties read them back on first use. onViewCreated starts loading the image from largeUrl.
 * Only once that load's callback runs are the scale and the dismiss tap set up, so neither exists
 * before the image is loaded.
 */
package be.elletec.app.ui.photos.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import be.misafen.library.editorial.entity.Image
import be.elletec.app.databinding.PhotoFullScreenFragmentBinding
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.ui.BaseFragment
import com.google.gson.Gson

class PhotoFullScreenFragment :
    BaseFragment<PhotoFullScreenFragmentBinding>() {

    companion object {
        private const val EXTRA_IMAGE = "EXTRA_IMAGE"
        private const val EXTRA_ZOOMABLE = "EXTRA_ZOOMABLE"

        // Whether the hosting screen was opened from MainActivity
        private const val EXTRA_CONTEXT = "EXTRA_CONTEXT"

        fun newInstance(
            image: Image, zoomable: Boolean, isMainActivity: Boolean,
        ): PhotoFullScreenFragment {
            return PhotoFullScreenFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_IMAGE, Gson().toJson(image))
                    putBoolean(EXTRA_ZOOMABLE, zoomable)
                    putBoolean(EXTRA_CONTEXT, isMainActivity)
                }
            }
        }
    }

    private val imageString by lazy {
        // A missing image argument throws IllegalStateException with this message on first access,
        // which happens in onViewCreated.
        requireArguments().getString(EXTRA_IMAGE) ?: error("An image should be provided")
    }
    private val zoomable by lazy { requireArguments().getBoolean(EXTRA_ZOOMABLE) }
    /**
     * Defaults to true, the same as the activity's flag.
     */
    private val isMainActivity by lazy { requireArguments().getBoolean(EXTRA_CONTEXT, true) }

    override fun buildViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
    ): PhotoFullScreenFragmentBinding {
        return PhotoFullScreenFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = Gson().fromJson(imageString, Image::class.java)
        binding.imageViewPhoto.loadAndSetImage(requireContext(), image.largeUrl) {
            resetScale()
            setDismissClick()
        }
        // Shows the caption when the screen was opened from MainActivity and the credit otherwise.
        binding.textViewCaption.text = if (isMainActivity) image.caption else image.credit
    }

    private fun setDismissClick() {
        // When zoom is on, only taps outside the photo close the screen, so taps on the photo stay
        // free for zoom gestures. Otherwise a tap on the root view closes it.
        if (zoomable) {
            binding.imageViewPhoto.setOnOutsidePhotoTapListener {
                requireActivity().finish()
            }
            return
        }
        binding.root.setOnClickListener {
            requireActivity().finish()
        }
    }

    fun resetScale() {
        binding.imageViewPhoto.apply {
            // The minimum is lowered first so that the 0.85 target is not below it. The photo then
            // animates to slightly smaller than its fitted size, and zooming is turned on or off
            // according to the flag.
            minimumScale = 0.85F
            setScale(0.85F, true)
            isZoomable = zoomable
        }
    }
}
