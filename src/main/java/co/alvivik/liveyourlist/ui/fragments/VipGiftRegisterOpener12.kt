package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import co.alvivik.liveyourlist.ui.activities.BrowserActivity

/**
 * Opens the VIP gift register URL in BrowserActivity; requireContext throws if the fragment is
 * detached.
 */
class VipGiftRegisterOpener12(private val fragment: SummitSpeakerContentFragment) : () -> Unit {
    override fun invoke() {
        BrowserActivity.newIntent(
            fragment.requireContext(),
            Uri.parse(fragment.speakerContent.vipGift.formatVipGiftRegisterUrl)
        ).apply(fragment::startActivity)
    }
}
