/*
 * Extends Sized without adding any members.
 */
package counting

interface ExtendedSized : Sized
