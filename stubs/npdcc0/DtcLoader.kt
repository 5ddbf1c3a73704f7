// Stand-in for the code protector's runtime, which can't be had. Its native library bound the
// `external` members to their bodies; those bodies are Kotlin now, so there is nothing to bind.
package npdcc0

object DtcLoader {
    @JvmStatic
    fun registerNativesForClass(index: Int, clazz: Class<*>) {
    }
}
