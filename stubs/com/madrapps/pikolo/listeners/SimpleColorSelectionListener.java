// Stand-in for com.madrapps.pikolo.listeners.SimpleColorSelectionListener, replacing the unserved
// Pikolo colour picker library. Only the callback the app overrides is kept.
package com.madrapps.pikolo.listeners;

public abstract class SimpleColorSelectionListener {

    public abstract void onColorSelected(int color);
}
