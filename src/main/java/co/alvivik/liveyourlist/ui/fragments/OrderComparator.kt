package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CourseLesson

class OrderComparator : Comparator<CourseLesson> {
    override fun compare(o1: CourseLesson, o2: CourseLesson): Int {
        // Ascending by order, with lessons whose order is null first.
        return compareValues(o1.order, o2.order)
    }
}
