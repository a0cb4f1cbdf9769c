package app.text

// Returns the last n characters, or the whole string when n exceeds its length.
fun String.takeLast(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    return substring(length - n.coerceAtMost(length))
}

/**
 * Returns the first n characters, or the whole string when n exceeds its length.
 */
fun String.take(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    return substring(0, n.coerceAtMost(length))
}
