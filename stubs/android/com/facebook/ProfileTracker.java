package com.facebook;

/**
 * Plain stand-in for the Facebook SDK (a sign-in service, not to be had here): the profile
 * tracker, used as a field type only.
 */
public abstract class ProfileTracker {
}
