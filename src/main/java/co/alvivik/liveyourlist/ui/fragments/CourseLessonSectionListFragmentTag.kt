/*
 * Declares a TAG string, private to this file, naming the lesson section list fragment.
 */
package co.alvivik.liveyourlist.ui.fragments

private const val TAG = "CourseLessonSectionListFragment"
