/*
 * Checks app.text's take and takeLast: they keep up to n characters from either end, give the
 * whole string when n is larger, and throw IllegalArgumentException for a negative n.
 */
package app.text

import app.text.take
import app.text.takeLast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TextSlicesTest {
    @Test
    fun takeAndTakeLastSliceFromEachEnd() {
        assertEquals("he", "hello".take(2))
        assertEquals("lo", "hello".takeLast(2))
        assertEquals("hello", "hello".take(9))
        assertEquals("hello", "hello".takeLast(9))
    }

    @Test
    fun negativeCountThrows() {
        assertThrows(IllegalArgumentException::class.java) { "hello".take(-1) }
        assertThrows(IllegalArgumentException::class.java) { "hello".takeLast(-1) }
    }
}
