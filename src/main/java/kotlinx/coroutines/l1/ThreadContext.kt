/*
 * Switches per-thread values in and out for every ThreadContextElement in a coroutine context.
 * threadContextElements reduces the context to 0, the lone element, or an element count.
 * updateThreadContext uses that result to return a marker, call the single element directly, or
 * collect each element's previous value in a ThreadState. restoreThreadContext must receive that
 * returned value with the same context and branches on its kind in the same way.
 */
package kotlinx.coroutines.l1

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Marker for a context that holds no thread context elements
private val NO_THREAD_ELEMENTS = Symbol("ZERO")

// Yields the single element when there is exactly one, otherwise the number of elements
private val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        // Folding from 0: the first element turns 0 into itself; the second makes as? Int fail, so
        // 1 + 1 gives 2; a third gives 3.
        val intValue = countOrElement as? Int ?: 1
        if (intValue == 0) element else intValue + 1
    } else {
        countOrElement
    }
}

private val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>?  = { found, element ->  found ?: (element as? ThreadContextElement<*>)  }

private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element  ->
    if (element is ThreadContextElement<*>) {
            // Each element's returned previous value is saved in fold order for restoreState to
            // hand back.
            state.append(element.updateThreadContext(state.context()))
    }

    state
}

private val restoreState: (ThreadState, CoroutineContext.Element) -> ThreadState  = { state, element ->
    if (element is ThreadContextElement<*>) {
        @Suppress("UNCHECKED_CAST")
        val threadContextElement = element as ThreadContextElement<Any?>
        // The value taken from the state goes back to the element that produced it during
        // updateState.
        threadContextElement.restoreThreadContext(state.context(), state.take())
    }

    state
}

public fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if(oldState === NO_THREAD_ELEMENTS) return
    if(oldState is ThreadState) {
        oldState.start()
        context.fold(oldState, restoreState)
    } else {
        val element = context.fold(null, findOne)
        @Suppress("NULL_FOR_NONNULL_TYPE", "UNCHECKED_CAST")
        val threadContextElement = element as ThreadContextElement<Any?>
        threadContextElement.restoreThreadContext(context, oldState)
    }

}

public fun threadContextElements(context: CoroutineContext): Any {
    return context.fold(0, countAll)!!
}

public fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is taken as an already computed result of threadContextElements, saving
    // a second fold.
    val countOrElement = oldState ?: threadContextElements(context)

    return when {
        countOrElement == 0  -> NO_THREAD_ELEMENTS
        countOrElement is Int -> context.fold(ThreadState(context, countOrElement), updateState)
        else -> {
            @Suppress("NULL_FOR_NONNULL_TYPE", "UNCHECKED_CAST")
            val threadContextElement = countOrElement as ThreadContextElement<Any?>
            threadContextElement.updateThreadContext(context)
        }
    }
}
