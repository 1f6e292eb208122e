package app.brand

/**
 * Writes the brand names in a text as each brand spells them: "MINI" and "BMW" always in capitals.
 */
object BrandSpelling {
    private val miniName = Regex("\\bmini\\b", RegexOption.IGNORE_CASE)
    private val bmwName = Regex("\\bbmw\\b", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun applyMiniSpelling(text: String): String = miniName.replace(text, "MINI")

    @JvmStatic
    fun applyBmwSpelling(text: String?): String? = text?.let { bmwName.replace(it, "BMW") }
}
