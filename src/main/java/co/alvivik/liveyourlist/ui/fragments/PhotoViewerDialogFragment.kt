package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.GalleryPhoto
import co.alvivik.liveyourlist.databinding.FragmentPhotoFullscreenBinding
import co.alvivik.liveyourlist.utilities.loadImageFromUrl

/**
 * Full-screen view of one gallery photo. GalleryFragment hands over the sorted photos under
 * "intent_photos" and the tapped position under "intent_selected"; it puts this fragment into
 * its container, so it shows as a page and Back returns to the grid.
 */
class PhotoViewerDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(bundle: Bundle): PhotoViewerDialogFragment {
            val fragment = PhotoViewerDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: FragmentPhotoFullscreenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val photoBinding = FragmentPhotoFullscreenBinding.inflate(inflater, container, false)
        binding = photoBinding
        return photoBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val photos = requireArguments().getParcelableArrayList<GalleryPhoto>("intent_photos") ?: ArrayList()
        val selected = requireArguments().getInt("intent_selected", 0)
        binding!!.fullscreen.loadImageFromUrl(photos[selected].url, R.drawable.default_not_available)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
