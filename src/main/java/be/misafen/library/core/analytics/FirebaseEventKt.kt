package be.misafen.library.core.analytics
