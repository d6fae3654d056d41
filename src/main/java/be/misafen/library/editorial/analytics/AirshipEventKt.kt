package be.misafen.library.editorial.analytics
