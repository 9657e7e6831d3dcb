/*
 * Integer helpers for stepped ranges: mod gives a non-negative remainder, and
 * progressionLastElement finds the last value a stepped progression actually reaches.
 */
package app.util

public fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Reducing each operand first keeps the subtraction between -c and c, so it cannot overflow.
    return mod(mod(a, c) - mod(b, c), c)
}

public fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Example: start 1, end 10, step 4 gives 10 - differenceModulo(10, 1, 4) = 10 - 1 = 9, the last of
 * 1, 5, 9.
 */
public fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    if (step > 0) {
        return if (start >= end) end else end - differenceModulo(end, start, step)
    } else if (step < 0) {
        return if (start <= end) end else end + differenceModulo(start, end, -step)
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

public fun progressionLastElement(start: Long, end: Long, step: Long): Long {

    if (step > 0) {
        return if (start >= end) end else end - differenceModulo(end, start, step)
    } else if (step < 0) {
        return if (start <= end) end else end + differenceModulo(start, end, -step)
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * For positive b the result lies in 0 until b: mod(-7, 3) turns -1 into 2.
 */
public fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

public fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
