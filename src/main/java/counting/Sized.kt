/*
 * Declares one method that reports an item count.
 */
package counting

interface Sized {
    fun size():Int
}
