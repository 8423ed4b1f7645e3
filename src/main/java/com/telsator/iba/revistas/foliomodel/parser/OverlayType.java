package com.telsator.iba.revistas.foliomodel.parser;

/**
 * The kinds of overlay in folio content.
 */
public enum OverlayType {
    APPLICATION
}
