/*
 * Adds nothing to MyBaseActivity; subclasses get its image options, waiting box and toast helper.
 */
package com.elvorio.wsy;

public abstract class UIBaseActivity extends MyBaseActivity {
}
