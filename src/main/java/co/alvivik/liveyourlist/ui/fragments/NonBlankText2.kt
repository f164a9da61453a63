package co.alvivik.liveyourlist.ui.fragments

/**
 * True only if text has a non-whitespace character; "   " gives false.
 */
private val NonBlankText2 = { text: String -> text.trim().isNotEmpty() }
