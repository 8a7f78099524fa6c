package kotlinx.coroutines.l1

import kotlin.coroutines.CoroutineContext

// The old values of several thread context elements, kept in the order the context folds them
internal class ThreadState(private val context: CoroutineContext, count: Int) {
    private val values = arrayOfNulls<Any?>(count)
    private var index = 0

    // Appends the old value of the next element
    fun append(value: Any?) {
        values[index++] = value
    }

    fun context(): CoroutineContext = context

    // Starts the restore from the first value
    fun start() {
        index = 0
    }

    // Takes the next value to restore
    fun take(): Any? = values[index++]
}
