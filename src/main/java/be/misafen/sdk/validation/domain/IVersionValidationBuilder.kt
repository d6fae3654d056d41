/*
 * Declares how version validation is configured: a lifecycle owner, version name, package name and
 * callback are registered, then buildVersionValidation is called with a base URL.
 */
package be.misafen.sdk.validation.domain

import androidx.lifecycle.LifecycleOwner

import be.misafen.sdk.validation.utils.VersionDebugOption

interface IVersionValidationBuilder {

    fun registerLifecycleOwner(owner:LifecycleOwner):IValidationBuilder
    fun removeLifecycleOwner()
    fun addVersionName(versionName:String): IValidationBuilder
    fun addPackageName(packageName:String): IValidationBuilder
    fun addVersionValidationCallback(callback:IVersionValidationCallback): IValidationBuilder
    /**
     * debugMode defaults to null, so callers may omit it.
     */
    fun buildVersionValidation(baseUrl:String, debugMode: VersionDebugOption? = null)
    //check
    fun isVersionValidationInstantiated(): Boolean
    fun isVersionCallbackInstantiated():Boolean
    fun isLifecycleOwnerRegistered():Boolean
    //get
    fun giveMeLifecycleOwner():LifecycleOwner?
}
