@file:JvmName("CustomlistAddFragmentKt")

package co.alvivik.liveyourlist.ui.fragments

/**
 * Journal prompts; SaveCustomlistAction writes the same text as literals.
 */
private const val JOURNAL_QUESTION1 = "How did you do today?"
private const val JOURNAL_QUESTION2 = "What can you do differently to make this list more impactful?"
