/*
 * Holds mutable start and end indexes, which expandRange changes in place.
 */
package be.elletec.app.entity

data class AdPositions(var start: Int, var end: Int)
