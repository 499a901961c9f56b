package accessibility

/** Accessibility role of CompatWrapper; tag 4 answers through [NodeProvider]. */
interface AccessibilityCallback
