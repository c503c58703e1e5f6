/*
 * Every callback here either returns false or does nothing. Because onCreateActionMode returns
 * false, the system cancels the mode, so the other three methods are not expected to run.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Refuses the text selection action mode, so the cut/copy/paste toolbar never appears.
 */
internal class DisableCopyAndPasteCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {}
}
