package be.misafen.sdk.validation.domain

/**
 * The builder that [IVersionValidationBuilder]'s chained calls return.
 */
interface IValidationBuilder : IVersionValidationBuilder
