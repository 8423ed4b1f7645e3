/*
 * Declares a class that holds two empty public static nested classes and nothing else.
 */
package com.telsator.iba.revistas.content.overlays.binding;

public class OverlayActionTasks {
    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
