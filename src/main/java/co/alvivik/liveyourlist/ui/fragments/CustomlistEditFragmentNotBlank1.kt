package co.alvivik.liveyourlist.ui.fragments

/**
 * True only if s has a non-whitespace character, so "  " fails.
 */
internal object CustomlistEditFragmentNotBlank1 : (String) -> Boolean
{
    override fun invoke(s: String): Boolean {
        return s.trim().isNotEmpty()
    }
}
