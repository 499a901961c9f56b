package loading

/** The parameters a model is loaded with: the size of its context window, in tokens. */
class ModelParams(val contextSize: Long)
