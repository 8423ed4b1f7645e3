package com.telsator.iba.revistas.content.overlays;

/**
 * Makes the animator sets of overlays; one is shared by the app.
 */
public class AnimatorSetFactory {
}
