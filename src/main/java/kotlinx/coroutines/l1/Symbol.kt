package kotlinx.coroutines.l1

// A marker value that is told apart by identity and shows its name
internal class n(private val a: String) {
    override fun toString(): String = a
}
