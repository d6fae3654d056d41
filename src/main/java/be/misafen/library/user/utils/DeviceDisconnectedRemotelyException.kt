/*
 * UserException whose fixed message reports a remote device disconnection.
 */
package be.misafen.library.user.utils

class DeviceDisconnectedRemotelyException: UserException("Device was disconnected remotely.")
