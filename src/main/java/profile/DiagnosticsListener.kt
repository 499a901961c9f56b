package profile

/** What the profile installer reports to. */
interface DiagnosticsListener {
    fun onDiagnostic()

    /**
     * Listeners must accept null data, since the type allows it.
     */
    fun onResult(code: Int, data: Any?)
}
