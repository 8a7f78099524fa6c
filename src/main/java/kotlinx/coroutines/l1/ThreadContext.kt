@file:JvmName("r")

package kotlinx.coroutines.l1

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Marker for a context that holds no thread context elements
private val a_4 = n("ZERO")

// Yields the single element when there is exactly one, otherwise the number of elements
private val b_3: (Any?, CoroutineContext.Element) -> Any? = { o, element ->
    if (element is ThreadContextElement<*>) {
        // A non-Int accumulator is the one element already seen, so it counts as 1 and the second
        // element yields 2.
        val intValue = o as? Int ?: 1
        if (intValue == 0) element else intValue + 1
    } else {
        o
    }
}

private val c_4: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>?  = { g, element ->  g ?: (element as? ThreadContextElement<*>)  }

private val d_5: (u, CoroutineContext.Element) -> u = { state, element  ->
    if (element is ThreadContextElement<*>) {
            state.a(element.updateThreadContext(state.b()))
    }

    state
}

private val e: (u, CoroutineContext.Element) -> u  = { state, element ->
    if (element is ThreadContextElement<*>) {
        @Suppress("UNCHECKED_CAST")
        val threadContextElement = element as ThreadContextElement<Any?>
        threadContextElement.restoreThreadContext(state.b(), state.d())
    }

    state
}

public fun a(context: CoroutineContext, oldState: Any?) {
    if(oldState === a_4) return
    if(oldState is u) {
        oldState.c()
        context.fold(oldState, e)
    } else {
        // Any other old state came from a single element, so the first element found is the one
        // that produced it.
        val element = context.fold(null, c_4)
        @Suppress("NULL_FOR_NONNULL_TYPE", "UNCHECKED_CAST")
        val threadContextElement = element as ThreadContextElement<Any?>
        threadContextElement.restoreThreadContext(context, oldState)
    }

}

public fun b(context: CoroutineContext): Any {
    return context.fold(0, b_3)!!
}

public fun c(context: CoroutineContext, oldState: Any?): Any? {
    // A null old state means the count was not supplied, so it is computed from the context here.
    val countOrElement = oldState ?: b(context)

    return when {
        countOrElement == 0  -> a_4
        countOrElement is Int -> context.fold(u(context, countOrElement), d_5)
        else -> {
            @Suppress("NULL_FOR_NONNULL_TYPE", "UNCHECKED_CAST")
            val threadContextElement = countOrElement as ThreadContextElement<Any?>
            threadContextElement.updateThreadContext(context)
        }
    }
}
