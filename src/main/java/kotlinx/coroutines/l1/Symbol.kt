package kotlinx.coroutines.l1

// A marker value that is told apart by identity and shows its name
internal class Symbol(private val symbol: String) {
    override fun toString(): String = symbol
}
