/*
 * Stateless singleton that carries no data and serves only as an event marker.
 */
package be.elletec.app.logic.event

object FactoriesLoadedEvent
