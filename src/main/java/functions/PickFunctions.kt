package functions

/** A function without arguments that gives a value, e.g. the options read each time a picker starts. */
typealias NoArgFunction<T> = () -> T

/** A function that takes the result, e.g. the picked images. */
typealias BooleanCallback<T> = (T) -> Unit
