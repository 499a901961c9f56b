package loader

/** What the emoji metadata loader reports to. */
fun interface MetadataCallback {
    /**
     * Implementations must accept a null throwable, since the type allows it.
     */
    fun onFailed(throwable: Throwable?)
}
