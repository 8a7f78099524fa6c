/*
 * Checks that putting a context onto the current thread sets each thread-local to its element's
 * value, and that restoring with the returned state brings back the earlier values, for one
 * element and for two combined.
 */
package kotlinx.coroutines.l1

import kotlinx.coroutines.asContextElement
import org.junit.Assert.assertEquals
import org.junit.Test

class ThreadContextTest {
    private val name = ThreadLocal<String>()
    private val level = ThreadLocal<Int>()

    @Test
    fun oneElementIsUpdatedAndRestored() {
        // This outer value is what the restore step must bring back.
        name.set("outer")
        val context = name.asContextElement("inner")

        val oldState = updateThreadContext(context, null)
        assertEquals("inner", name.get())

        restoreThreadContext(context, oldState)
        assertEquals("outer", name.get())
    }

    @Test
    fun severalElementsAreUpdatedAndRestoredTogether() {
        name.set("outer")
        level.set(1)
        val context = name.asContextElement("inner") + level.asContextElement(2)

        // Here the second argument comes from threadContextElements(context), where the
        // one-element test passes null.
        val oldState = updateThreadContext(context, threadContextElements(context))
        assertEquals("inner", name.get())
        assertEquals(2, level.get())

        restoreThreadContext(context, oldState)
        assertEquals("outer", name.get())
        assertEquals(1, level.get())
    }
}
