/*
 * Reports whether an object has finished its setup step.
 */
package be.elletec.app.domain.interfaces

interface IInitialized {
    fun isInitialized(): Boolean
}
