/*
 * Calls Throwable.addSuppressed by reflection, doing nothing when no such public method is found,
 * and supplies Random.Default; the members are open so a subclass can replace either.
 */
package app.util

import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressedExceptions {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): Random {
        return Random.Default
    }

    object SuppressedMethodHolder {

        /**
         * These lookups run once, when the holder object is first accessed.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed"
                    && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
