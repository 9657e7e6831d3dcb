package component

/**
 * A screen's loading dialog. Every base screen makes one and dismisses it on teardown, so
 * dismiss() must be safe when show() was never called.
 */
interface AppComponent {
    /**
     * Shows the loading dialog over the screen this component was made for.
     */
    fun show()

    /**
     * Must do nothing when no dialog exists or it is already hidden.
     */
    fun dismiss()
}
