package com.telsator.iba.revistas.library;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid of folio covers.
 */
public class CoverGridView extends GridView {

    /**
     * Only the code constructor exists. Inflating from layout XML needs the (Context,
     * AttributeSet) constructor, so this view can't be declared in a layout.
     */
    public CoverGridView(Context context) {
        super(context);
    }
}
