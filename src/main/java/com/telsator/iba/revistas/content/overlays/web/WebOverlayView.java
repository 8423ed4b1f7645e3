/*
 * Declares an empty public class with no members or behaviour.
 */
package com.telsator.iba.revistas.content.overlays.web;

public class WebOverlayView {
}
