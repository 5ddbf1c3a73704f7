// Stand-in for the code protector's runtime, which can't be had. Its class initializers set up
// native state for the `external` members; those bodies are Kotlin now, so these do nothing.
package npdcc0.hidden

object Hidden0 {
    @JvmStatic
    fun special_clinit_2_10(clazz: Class<*>) {
    }

    @JvmStatic
    fun special_clinit_1_50(clazz: Class<*>) {
    }
}
