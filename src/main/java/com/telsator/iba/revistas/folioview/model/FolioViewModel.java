package com.telsator.iba.revistas.folioview.model;

import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.signal.ChangeSignalMessage;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the reader: the folio being read.
 */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    /**
     * Guarded by this object's lock.
     */
    private Folio _currentFolio = null;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public synchronized Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Sets the folio being read and, when it is another one, dispatches the old and the new folio.
     */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio;
        // The swap is done under the lock, but the dispatch happens outside it, so handlers run
        // without holding the lock.
        synchronized (this) {
            oldFolio = _currentFolio;
            _currentFolio = folio;
        }
        // A reference comparison: setting the same folio again, or null when it is already null,
        // dispatches nothing.
        if (oldFolio != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }
}
