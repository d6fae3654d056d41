/*
 * A Kodein type token that captures Tracker. The file-level suppressions silence visibility errors
 * about its TypeReference superclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.elletec.app.ui.section.podcasts

import be.elletec.app.logic.analytic.Tracker

import org.kodein.type.TypeReference

class TrackerTypeReference : TypeReference<Tracker>()
