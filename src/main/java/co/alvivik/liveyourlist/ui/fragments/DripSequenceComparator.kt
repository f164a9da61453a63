package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CourseLesson

class DripSequenceComparator : Comparator<CourseLesson> {
    override fun compare(o1: CourseLesson, o2: CourseLesson): Int {
        // Ascending by drip_sequence; compareValues puts null values before any others.
        return compareValues(o1.drip_sequence, o2.drip_sequence)
    }
}
