package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RangeMathTest {

    @Test
    fun progressionLastElementMatchesKotlinRanges() {
        // Step above zero, including a negative start (mod of a negative dividend) and an empty range.
        assertEquals((0..10 step 3).last, progressionLastElement(0, 10, 3))
        // The elements are -7, -4 and -1, so the last is -1. The negative start needs a true
        // modulo here.
        assertEquals((-7..0 step 3).last, progressionLastElement(-7, 0, 3))
        // Equal bounds hold one element, the start.
        assertEquals(5, progressionLastElement(5, 5, 2))
        assertEquals((0L..10L step 3).last, progressionLastElement(0L, 10L, 3L))
        // Step below zero.
        assertEquals((10 downTo 0 step 3).last, progressionLastElement(10, 0, -3))
        // The elements are 3, -1 and -5, so the last is -5.
        assertEquals((3 downTo -8 step 4).last, progressionLastElement(3, -8, -4))
        // An empty downward range gives its end, as Kotlin's .last does.
        assertEquals(7, progressionLastElement(2, 7, -1))
        assertEquals((10L downTo 0L step 3).last, progressionLastElement(10L, 0L, -3L))
        // Step of zero.
        assertThrows(IllegalArgumentException::class.java) { progressionLastElement(0, 1, 0) }
        assertThrows(IllegalArgumentException::class.java) { progressionLastElement(0L, 1L, 0L) }
    }
}
